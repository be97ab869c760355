package oracle.jdevimpl.deploy;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.JarPackaging;

/**
 * Base of the deployers that work on one profile of a project. The file
 * groups of the profile are collected into a JarUtil the same way as in
 * {@link oracle.jdevimpl.deploy.common.ProfileDeployer}, whose processing
 * this class runs with this deployer's shell.
 */
public abstract class ProfileDeployer
  extends oracle.jdevimpl.deploy.common.ProfileDeployer
  implements Deployer
{
  private final Project _project;

  /**
   * Creates a ProfileDeployer for a profile of <code>project</code>.
   */
  protected ProfileDeployer(Project project)
  {
    super(0, newShell(project));
    _project = project;
  }

  private static oracle.jdeveloper.deploy.DeployShell newShell(Project project)
  {
    Context context = new Context(project);
    DeployUtil.setProfileDataContainer(context, project);
    return new oracle.jdeveloper.deploy.DeployShell(context);
  }

  /**
   * Finds the project and the profile node a profile dependency names.
   * @param projectOut receives the project
   * @param profileOut receives the node whose data is the profile
   * @return false when either cannot be found
   */
  protected static boolean profileDepExists(ProfileDep dep, Project[] projectOut,
                                            Node[] profileOut)
  {
    try
    {
      Node project = NodeFactory.findOrCreate(dep.getProjectURL());
      Node profile = NodeFactory.findOrCreate(dep.getProfileURL());
      if (project instanceof Project && profile != null && profile.getData() instanceof Profile)
      {
        projectOut[0] = (Project)project;
        profileOut[0] = profile;
        return true;
      }
    }
    catch (Exception e)
    {
      // an unknown or unreadable dependency does not exist
    }
    return false;
  }

  /**
   * Returns the project the profile belongs to.
   */
  protected Project getProject()
  {
    return _project;
  }

  /**
   * The shell of the processing: the project's context with the log and
   * the assembly flag of <code>dsh</code>.
   */
  private oracle.jdeveloper.deploy.DeployShell toShell(DeployShell dsh)
  {
    oracle.jdeveloper.deploy.DeployShell shell = newShell(_project);
    shell.setLog(dsh.getLog());
    shell.put("isAssembly", Boolean.valueOf(dsh.getFlag("isAssembly")));
    return shell;
  }

  /**
   * Adds the files of <code>fileGroups</code> to <code>jarUtil</code>.
   */
  protected void processFileGroups(DeployShell dsh, FileGroups fileGroups,
                                   JarUtil jarUtil)
  {
    processFileGroups(toShell(dsh), fileGroups, jarUtil);
  }

  /**
   * Creates the JarUtil for <code>profile</code>, with its archive options
   * applied.
   */
  protected JarUtil createJarUtil(DeployShell dsh, JarPackaging profile)
  {
    return createJarUtil(toShell(dsh), profile);
  }
}
