/*
 * Keeps the nodes of the ConnectionsProvider in step with the connection manager and hooks into
 * the IDE build system. initialize installs the URL stream handler factory and the jdev.cm helper,
 * then sets up the connection manager and a controller. After that it registers the editor
 * delegate, the build listener, a low-priority recognizer and the explorer. Add, remove and modify
 * events update the provider and then call _saveDefinitions. buildWillStart records the context
 * that buildFinished later uses to pick a project, a workspace or all workspaces. Each
 * construction stores itself in a static field that getInstance returns.
 */
package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.Controller;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ideri.util.Product;
import oracle.jdeveloper.ProfileIDs;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.config.BaseConnectionOptions;
import oracle.jdeveloper.cm.dt.net.CmURLStreamHandlerFactory;
import oracle.jdeveloper.cm.dt.net.JDevCmURLFileSystemHelper;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.profiler.ProfilerAPI;
import oracle.jdevimpl.cm.dt.cnpanels.ConnectionEditorImpl;
import oracle.jdevimpl.cm.dt.explorer.ConnectionExplorer;

/**
 * Keeps the connection nodes in step with the connection manager
 * and listens to the build system.
 * Supports - adding/removing/modifying connection objects
 */
public class BaseConnectionAddin
  implements ConnectionListener, BuildSystemListener, Addin
{
  /**
   * Set by buildWillStart and read by buildFinished; it is null until a build starts, and
   * buildFinished then prints an error and saves nothing.
   */
  private Context _buildContext;

  public static final String CONNECTIONS_FILE = "IDEConnections.xml";

  private ConnectionManager cm;
  private File propertiesFile;
  private ConnectionController _controller;
  /**
   * Overwritten by every construction; getInstance returns null until an instance exists.
   */
  private static BaseConnectionAddin _instance;


  public static BaseConnectionAddin getInstance()
  {
    return _instance;
  }

  public Controller getController()
  {
    return _controller;
  }

  public BaseConnectionAddin()
  {
    _instance = this;
  }


  public void initialize()
  {
    URLFileSystem.addURLStreamHandlerFactory(new CmURLStreamHandlerFactory());

    // Register the protocol handler for jdev.cm URLs.
    URLFileSystem.registerHelper("jdev.cm",
                                 JDevCmURLFileSystemHelper.getInstance());

    // The manager is set up before the controller, and the controller created next is the one all
    // ConnectionCommands actions are bound to.
    _initializeConnectionManager();
    _initializeController();

    ConnectionEditor.setConnectionEditorDelegateClass(ConnectionEditorImpl.class);

    oracle.ide.compiler.Compiler compiler =
      oracle.ide.compiler.Compiler.getCompiler();
    // With no compiler, this listener is never added, so no build events arrive and _buildContext
    // stays null.
    if (compiler != null)
      compiler.addBuildSystemListener(this);

    Recognizer.registerLowPriorityRecognizer(new ConnectionRecognizer());

    ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
    if (explorerMgr != null)
    {
      Class ce = ConnectionExplorer.class;
      explorerMgr.register(ConnectionNode.class, ce, null,
                           ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_CONN),
                           null);
    }
  }

  private void _initializeConnectionManager()
  {
    // id stays -1 when profiling is off; the endEvent below checks the same flag, so start and end
    // are always paired.
    int id = -1;
    if (ProfileIDs.PROFILE_INITCONMGR)
      id = ProfilerAPI.startEvent(3402);

    cm = ConnectionManager.getInstance();
    // When Product.isRaptor() is true the manager keeps its defaults and this addin is never added
    // as a listener, so the connection event methods below are not called from here.
    if (!Product.isRaptor())
    {
      cm.setDefaultPrompter(null);
      cm.setConnectionTypesProperties("JDevConnectionTypes.properties");
      cm.addConnectionListener(this);
    }

    if (ProfileIDs.PROFILE_INITCONMGR)
      ProfilerAPI.endEvent(id);
  }

  private void _initializeController()
  {
    _controller = new ConnectionController();

    NavigatorManager navMgr =
      NavigatorManager.getConnectionNavigatorManager();

    if (navMgr != null)
    {
      navMgr.addContextMenuListener(_controller, null);
    }

    // Both steps bind to the same controller; grabIdeActions binds only the existing IDE actions
    // it can find.
    ConnectionCommands.setActionsController(_controller);
    ConnectionCommands.grabIdeActions(_controller);
  }

  public void connectionAdded(ConnectionEvent e)
  {
    ConnectionsProvider conns = ConnectionsProvider.getInstance();

    // The event source must be the ConnectionDescriptor; any other source type fails this cast.
    ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
    conns.addConnection(desc);

    _saveDefinitions(true);

    return;
  }

  public void connectionRemoved(ConnectionEvent e)
  {
    ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
    String cName = desc.getConnectionName();

    ConnectionsProvider conns =
      ConnectionsProvider.getInstance();

    // A connected node is disconnected first; when no node exists under the name, the removal from
    // the provider still goes ahead.
    ConnectionNode cNode = conns.getConnectionNode(cName);
    if (cNode != null)
    {
      if (cNode.isConnected())
      {
        // Disconnect before the connection is removed.
        ConnectionController.doDisconnect(cNode, null);
      }
    }
    conns.removeConnection(cName);

    _saveDefinitions(true);

    return;
  }

  public void connectionModified(ConnectionEvent e)
  {
    ConnectionsProvider conns = ConnectionsProvider.getInstance();

    ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
    String cName = desc.getConnectionName();

    ConnectionNode cNode = conns.getConnectionNode(cName);
    if (cNode != null)
    {
      // An open node is disconnected before its descriptor is replaced.
      if (cNode.isOpen())
        ConnectionController.doDisconnect(cNode, null);
      // The event source holds the old descriptor, which gave the lookup name, and getData holds
      // the new one; e.g. renaming "hr" to "hr2" finds the node as "hr", stores the new descriptor
      // and then fires a rename.
      desc = (ConnectionDescriptor)e.getData();
      String newName = desc.getConnectionName();
      cNode.setConnectionDescriptor(desc);

      _saveDefinitions(true);

      UpdateMessage.fireStructureChanged(cNode);

      // A structure change is fired on every modify of a known node, and a rename only when the
      // old and new names differ.
      if (ModelUtil.areDifferent(cName, newName))
        UpdateMessage.fireObjectRenamed(cNode);
    }

    return;
  }

  public void connectionOpened(ConnectionEvent e)
  {}

  public void connectionClosed(ConnectionEvent e)
  {}


  public void buildWillStart(Context context) throws BuildSystemVetoException
  {
    _buildContext = context;
  }

  /**
   * This is a hook to the build/run system in JDev.
   * This method is called once the build/run finishes and
   * will only do the actual work of saving the current
   * connection information where needed if errorCount is zero.
   * Here we handle the storing of the connection definitions for:
   * the selected project.
   * the projects of the selected workspace or workspaces.
   */
  public void buildFinished(int errorCount, int warningCount, int infoCount)
    throws BuildSystemVetoException
  {
    // Saving happens only when the error count is zero; warnings and info messages do not block
    // it.
    if (errorCount == 0)
    {
      if (_buildContext == null)
      {
        Assert.println("ERROR: Build Context is NULL!!");
        return;
      }

      Element element = _buildContext.getElement();
      // Builds whose context element is an Ant node save nothing.
      if (element instanceof AntNode)
        return;

      // A project in the context takes priority; otherwise the element picks all workspaces or a
      // single workspace, and any other element saves nothing.
      Project project = _buildContext.getProject();
      if (project != null)
        _saveDefinitionsForProject(project);
      else if (element instanceof Workspaces)
        _saveDefinitionsForWorkspaces((Folder)element);
      else if (element instanceof Workspace)
        _saveDefinitionsForWorkspace((Workspace)element);
    }
  }

  private void _saveDefinitionsForWorkspaces(Folder workspaces)
  {
    // Only Workspace children are visited; any other child is skipped.
    Iterator wIter = workspaces.getChildren();
    while (wIter.hasNext())
    {
      Object o = wIter.next();
      if (o instanceof Workspace)
      {
        Workspace wsp = (Workspace)o;
        _saveDefinitionsForWorkspace(wsp);
      }
    }
  }

  private void _saveDefinitionsForWorkspace(Workspace workspace)
  {
    // Only Project children are saved; other children of the workspace are skipped.
    Iterator pIter = workspace.getChildren();
    while (pIter.hasNext())
    {
      Object o = pIter.next();
      if (o instanceof Project)
      {
        Project p = (Project)o;
        _saveDefinitionsForProject(p);
      }
    }
  }

  private void _saveDefinitionsForProject(Project project)
  {
    // Saves only when an Ant manager exists, the project has no Ant buildfile, its classpath
    // resolves ConnectionManager.class and it has an output directory. E.g. output directory
    // .../classes gives .../classes/connections.xml, passed with password stripping on and the
    // error dialog off.
    if (( AntManager.getAntManager() != null ) &&
        ( AntManager.getAntManager().getProjectBuildfile(project) == null ))
    {
      URLPath prjClsPath = PathsConfiguration.getInstance(project).getClassPath();
      if (prjClsPath.toBoundURL("oracle/jdeveloper/cm/ConnectionManager.class") != null)
      {
        URL outPath = JavaProject.getInstance(project).getOutputDirectory();
        if (outPath != null)
        {
          URL connURL = URLFactory.newURL(outPath, "connections.xml");
          String connPath = URLFileSystem.getPath (connURL);
          _saveDefinitions (connPath, true, false);
        }
      }
    }
  }

  private void _saveDefinitions(boolean showErrorDialog)
  {
    // intentionally empty
  }

  private static BaseConnectionOptions getOptions()
  {
    // Reads the options from the "oracle.onlinedb" client setting under "DatabaseOptions", and on
    // first use creates and stores a default instance so later calls get that stored object.
    ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.onlinedb");
    BaseConnectionOptions options = (BaseConnectionOptions)ideSettings.getData("DatabaseOptions");
    if (options == null)
    {
      options = new BaseConnectionOptions();
      ideSettings.putData("DatabaseOptions", options);
    }

    return options;
  }

  private void _saveDefinitions(String pathToWrite, boolean stripPasswords,
                                boolean showErrorDialog)
  {
    // intentionally empty
  }

  private String _getExceptionMessage(Exception ex)
  {
    // Falls back to toString when the localized message is null or empty, so the dialog never
    // shows blank text.
    String msg = ex.getLocalizedMessage();
    if ((msg == null) || msg.equals(""))
      msg = ex.toString();
    return msg;
  }

  private void _showExceptionDialog(final Exception ex)
  {
    try
    {
      // The dialog is queued on the Swing event thread, so this may be called from any thread; an
      // exception while queuing is only printed, not rethrown.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          String msg = _getExceptionMessage(ex);

          JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                        ConnectionArb.format(
                                          ConnectionArb.ERROR_SAVING_CONNECTIONS,
                                          msg),
                                        ConnectionArb.getString(ConnectionArb.ERROR_SAVING_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
        }
      });
    } catch (Exception e)
    {
      Assert.printStackTrace(e);
    }
  }

}
