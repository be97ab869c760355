package oracle.jdevimpl.ant;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.NodeUtil;
import oracle.ide.model.Project;
import oracle.ide.runner.RunProcessListener;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdeveloper.ant.AntListener;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.runner.AntProcess;

/**
 * The IDE's Ant manager: runs buildfiles in the background and reads what
 * the IDE shows of a buildfile.
 */
public class AntManagerImpl extends AntManager
{
  private final List _antListeners = Collections.synchronizedList(new ArrayList());

  public AntManagerImpl()
  {
  }

  /**
   * The listeners told of every build.
   */
  public List getAntListeners()
  {
    synchronized (_antListeners)
    {
      return new ArrayList(_antListeners);
    }
  }

  public AntContext getAntContext(URL buildfile, Project project)
  {
    return (buildfile != null) ? new AntContextImpl(buildfile, project) : null;
  }

  public void runAntNonBlocking(Context context, AntRunConfiguration configuration,
                                AntListener listener)
  {
    runAntNonBlocking(context, configuration, listener, true);
  }

  /**
   * Starts Ant and returns; with <code>reloadBuffers</code>, the open files
   * the build changed are reloaded when it finishes.
   */
  public void runAntNonBlocking(Context context, AntRunConfiguration configuration,
                                AntListener listener, boolean reloadBuffers)
  {
    final AntProcess process = new AntProcess(configuration, context, listener);
    if (reloadBuffers)
    {
      final HashMap timestampMap = new HashMap();
      NodeUtil.storeAllTimestamps(timestampMap);
      process.setRunProcessListener(new RunProcessListener()
      {
        public void processFinished(int exitCode)
        {
          NodeUtil.reloadBuffers(timestampMap);
          process.setRunProcessListener(null);
        }
      });
    }
    process.start();
  }

  /**
   * Runs one target (the default one when null) of a buildfile with the
   * project's Ant settings.
   */
  public void runAntNonBlocking(Context context, URL buildfile, String target,
                                AntListener listener)
  {
    AntRunConfiguration configuration = new AntRunConfiguration();
    Project project = context.getProject();
    if (project != null)
    {
      AntRunConfiguration.getInstance(project).copyTo(configuration);
    }
    configuration.setBuildfile(buildfile);
    configuration.setTargetList((target != null) ? Collections.singletonList(target)
                                                 : Collections.EMPTY_LIST);
    runAntNonBlocking(context, configuration, listener);
  }
}
