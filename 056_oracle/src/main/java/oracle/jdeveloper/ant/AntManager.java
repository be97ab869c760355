package oracle.jdeveloper.ant;

import java.net.URL;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.compiler.ant.AntConfiguration;

/**
 * Runs Ant and reads buildfiles for the IDE. The Ant addin makes the one
 * instance; getAntManager returns null until it has.
 */
public abstract class AntManager
{
  private static AntManager s_antManager;

  protected AntManager()
  {
    s_antManager = this;
  }

  /**
   * @return the IDE's Ant manager, or null when Ant support is not loaded.
   */
  public static AntManager getAntManager()
  {
    return s_antManager;
  }

  /**
   * @return the targets and properties of the buildfile, read in the
   * context of the project (which may be null); null when the buildfile
   * cannot be read.
   */
  public abstract AntContext getAntContext(URL buildfile, Project project);

  /**
   * Starts Ant on the configuration and returns without waiting for it.
   *
   * @param listener told when the build starts and finishes; may be null.
   */
  public abstract void runAntNonBlocking(Context context,
                                         AntRunConfiguration configuration,
                                         AntListener listener);

  /**
   * As runAntNonBlocking(Context, AntRunConfiguration, AntListener);
   * when reloadBuffers is set, open buffers whose files the build changed
   * are reloaded after it.
   */
  public abstract void runAntNonBlocking(Context context,
                                         AntRunConfiguration configuration,
                                         AntListener listener,
                                         boolean reloadBuffers);

  /**
   * Runs one target of the buildfile with the settings of the context's
   * project, without waiting for it.
   *
   * @param target the target, or null for the buildfile's default.
   * @param listener told when the build starts and finishes; may be null.
   */
  public abstract void runAntNonBlocking(Context context, URL buildfile,
                                         String target, AntListener listener);

  /**
   * @return the project's buildfile, or null when none is set.
   */
  public URL getProjectBuildfile(Project project)
  {
    return AntConfiguration.getAntConfiguration(project).getProjectBuildfile();
  }

  /**
   * @return the target make runs on the project's buildfile, or null for
   * the buildfile's own default.
   */
  public String getDefaultTarget(Project project)
  {
    return AntConfiguration.getAntConfiguration(project).getMakeTarget();
  }

  /**
   * @return the names of the targets the project lists in the menus.
   */
  public List getTargetList(Project project)
  {
    return AntConfiguration.getAntConfiguration(project).getTargetList();
  }
}
