package oracle.jdevimpl.ant.runner;

import java.net.URL;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.jdeveloper.ant.AntListener;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdevimpl.ant.AntArb;

/**
 * A run of Ant on a buildfile, with the targets, properties and options of
 * an Ant run configuration. Ant runs in a JVM of its own (see AntStarter);
 * the project is not built before.
 */
public class AntProcess extends JRunProcess
{
  private final AntRunConfiguration _antConfiguration;
  private final AntListener _listener;
  private AntLogPage _logPage;

  public AntProcess(AntRunConfiguration configuration, Context context)
  {
    this(configuration, context, null);
  }

  /**
   * @param listener told when the build starts and finishes, or null
   */
  public AntProcess(AntRunConfiguration configuration, Context context,
                    AntListener listener)
  {
    super(context);
    _antConfiguration = configuration;
    _listener = listener;
  }

  public AntRunConfiguration getAntRunConfiguration()
  {
    return _antConfiguration;
  }

  public AntListener getAntListener()
  {
    return _listener;
  }

  public String getProcessLabelPrefix()
  {
    return AntArb.getString(70);
  }

  public synchronized LogPage getLogPage()
  {
    if (_logPage == null)
    {
      ViewId viewId = new ViewId("AntLogPage" + System.identityHashCode(this), getRunTitle()); // NOI18N
      _logPage = new AntLogPage(this, viewId, getIcon());
    }
    return _logPage;
  }

  /**
   * Ant builds what its buildfile says; the project is not built first.
   */
  protected boolean compile()
  {
    return true;
  }

  public boolean canRun(String runType, Object target, Node node, List errors)
  {
    return node instanceof AntNode;
  }

  /**
   * The target is the buildfile's node, started by an AntStarter.
   */
  protected void determineTargetAndStarter(Class starterFactorySubClass)
  {
    determineTargetAndStarterAlready = true;
    starter = null;
    URL buildfile = _antConfiguration.getBuildfile();
    if (buildfile == null)
    {
      return;
    }
    Node node;
    try
    {
      node = NodeFactory.findOrCreate(AntNode.class, buildfile);
    }
    catch (Exception e)
    {
      errors.add(e.getMessage());
      return;
    }
    AntStarterFactory factory = new AntStarterFactory();
    Object resources = factory.canStart(this, node, errors);
    if (resources != null)
    {
      starter = (JStarter)factory.createStarter(this, node, resources);
    }
  }
}
