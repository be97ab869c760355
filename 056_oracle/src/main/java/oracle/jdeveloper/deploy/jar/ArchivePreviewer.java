package oracle.jdeveloper.deploy.jar;

import java.io.PrintWriter;

import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.common.ProfileDeployer;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.jar.ArchivePreviewPacket;

/**
 * Archive preview class.
 * This deployer creates a preview packet via a JarUtil.
 * <p>
 *
 * @see oracle.jdevimpl.deploy.common.ProfileDeployer
 * @see oracle.jdeveloper.deploy.jar.ArchiveProfile
 * @see oracle.jdeveloper.deploy.jar.JarDeployerFactory
 */
public class ArchivePreviewer extends ProfileDeployer
{
  /**
   * Stays null until deployImpl completes without an exception.
   */
  protected transient ArchivePreviewPacket _previewPacket = null;

  public ArchivePreviewer(int deploySequence, DeployShell shell)
  {
    super(deploySequence, shell);
  }

  /**
   * deployImpl called through prepareImpl.
   *
   * @param deploySequence
   * @param dsh
   * @throws DeployException
   */
  @Override
  @SuppressWarnings("deprecation")
 public void deployImpl(int deploySequence, DeployShell dsh)
    throws DeployException
  {
    try
    {
      ArchiveProfile profile = (ArchiveProfile)dsh.getProfile();
      JarUtil jarUtil = createJarUtil(dsh,profile);

      PrintWriter log = dsh.getLog();

      log.println(DeployArb.getString(DeployArb.MSG_RUNNING_DEPENDENCY_ANALYSIS));

      // File groups are added before the subtype hook runs, so subclasses receive a JarUtil that
      // already holds the file-group content.
      processFileGroups(dsh, profile.getFileGroups(), jarUtil);
      processProfileSubtype(jarUtil);

      // Set only on success. A failure above leaves the previous value in place.
      _previewPacket = new ArchivePreviewPacket(jarUtil);

    }
    catch (Exception e)
    {
      // DeployException passes through unwrapped. Any other exception is wrapped.
      if (e instanceof DeployException) throw (DeployException)e;
      else throw new DeployException(e);
    }
  }

  /**
   * Allow profile subtypes to process any extra content they might
   * have in their sub-subclasses.  Does nothing in this implementation.
   *
   * @param jarUtil
   *
   */
  protected void processProfileSubtype(JarUtil jarUtil)
  {
    // do nothing
  }

  public ArchivePreviewPacket getPreviewPacket()
  {
    // Calling this before a successful deploy fails the assertion.
    Assert.check(_previewPacket != null,
                  "ArchivePreviewer should be deployed first");
    return _previewPacket;
  }
}
