package oracle.ide;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;

import oracle.ide.config.DTCache;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.Preferences;
import oracle.ide.config.IdeSettings;
import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.controller.Controller;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.StatusBar;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.layout.IdeProperties;
import oracle.ide.model.IdeSystem;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFactory;
import oracle.ide.util.HistoryList;

/**
 * The IDE: the one place where the running IDE's core, main window, settings, workspaces,
 * active project, actions and command IDs are found. {@link #startup(IdeCore)} starts it.
 */
public final class Ide
{
  private Ide()
  {
  }

  private static IdeCore _ideCore;
  private static IdeMainWindow _mainWindow;
  private static IdeSettings _settings;
  private static IdeProperties _ideProperties;
  private static IdeSystem _system;
  private static Workspace _activeWorkspace;
  private static Project _activeProject;
  private static Project _defaultProject;
  private static Workspace _defaultWorkspace;
  private static DTCache _dtCache;
  private static WaitCursor _waitCursor;
  private static KeyStrokeContextRegistry _keyStrokeContextRegistry;
  private static Controller _ideController;
  private static final ActionMap _ideActionMap = new ActionMap();
  private static final Map _cmdIDs = new HashMap();
  private static final Map _cmdNames = new HashMap();
  /**
   * IDs up to 99 are the IDE's standard commands (the actions of IdeActions and the callers that
   * find them by number); named commands get IDs after them.
   */
  private static int _nextCmdID = 100;
  private static final List _ideListeners = new ArrayList();
  private static final Map _historyLists = new HashMap();

  private static volatile boolean _starting;
  private static volatile boolean _running;
  private static volatile boolean _quitting;

  /**
   * Command ID of the System node's actions.
   */
  public static final int SYSTEM_CMD_ID = findOrCreateCmdID("SYSTEM_CMD_ID");

  static synchronized void setIdeCore(IdeCore ideCore)
  {
    _ideCore = ideCore;
  }

  /**
   * Starts the IDE with the core: installs its addin manager, reads the settings and the
   * system node, makes the main window when the arguments ask for a user interface,
   * initializes the addins and shows the window.
   */
  public static void startup(IdeCore ideCore)
  {
    setIdeCore(ideCore);
    _starting = true;
    try
    {
      ideCore.getAddinManager();
      getSettings();
      getSystem();
      if (ideCore.getIdeArgs().getCreateUI())
      {
        _mainWindow = ideCore.createMainWindow();
        if (_mainWindow != null)
        {
          _mainWindow.initialize();
        }
      }
      ideCore.initProductAndUserAddins();
      // The IDE runs once its addins are initialized: the listeners told so register with it.
      _running = true;
      fireIdeEvent(0);
      if (_mainWindow != null)
      {
        _mainWindow.postInitialize(ideCore.getIdeArgs());
        _mainWindow.setVisible(true);
        fireIdeEvent(1);
      }
    }
    finally
    {
      _starting = false;
    }
  }

  private static void fireIdeEvent(int which)
  {
    IdeListener[] listeners;
    synchronized (_ideListeners)
    {
      listeners = (IdeListener[]) _ideListeners.toArray(new IdeListener[_ideListeners.size()]);
    }
    IdeEvent event = new IdeEvent(_mainWindow != null ? (Object) _mainWindow : Ide.class);
    for (int i = 0; i < listeners.length; i++)
    {
      try
      {
        switch (which)
        {
          case 0:
            listeners[i].addinsLoaded(event);
            break;
          case 1:
            listeners[i].mainWindowOpened(event);
            break;
          default:
            listeners[i].mainWindowClosing(event);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static void addIdeListener(IdeListener listener)
  {
    synchronized (_ideListeners)
    {
      if (listener != null && !_ideListeners.contains(listener))
      {
        _ideListeners.add(listener);
      }
    }
  }

  public static void removeIdeListener(IdeListener listener)
  {
    synchronized (_ideListeners)
    {
      _ideListeners.remove(listener);
    }
  }

  public static boolean isStarting()
  {
    return _starting;
  }

  public static boolean isRunning()
  {
    return _running;
  }

  public static boolean isQuitting()
  {
    return _quitting;
  }

  /**
   * Ends the IDE: tells the listeners the main window closes, saves the system files (settings,
   * preferences, layouts, file history and properties), closes the main window and stops the VM.
   */
  public static void terminate()
  {
    _quitting = true;
    fireIdeEvent(2);
    SaveAllCommand.saveSystemFiles();
    if (_mainWindow != null)
    {
      _mainWindow.close();
    }
    _running = false;
    if (!Boolean.getBoolean("ide.noexit"))
    {
      System.exit(0);
    }
  }

  /**
   * Asks the IDE to exit through its exit action, so the user can save first.
   */
  public static void quit()
  {
    // 4 is the command ID of File > Exit (IdeActions.getFileExitAction).
    oracle.ide.controller.IdeAction exit = oracle.ide.controller.IdeAction.find(4);
    if (exit != null)
    {
      try
      {
        exit.performAction(Context.newIdeContext());
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    terminate();
  }

  /**
   * Returns true when the launcher can start the IDE again (it set
   * <code>ide.restart.supported</code>).
   */
  public static boolean canRestart()
  {
    return Boolean.getBoolean("ide.restart.supported");
  }

  /**
   * Ends the IDE with the exit status that tells the launcher to start it again.
   */
  public static void restart()
  {
    if (!canRestart())
    {
      return;
    }
    System.setProperty("ide.noexit", "true");
    terminate();
    System.exit(Integer.getInteger("ide.restart.status", 100).intValue());
  }

  public static IdeArgs getIdeArgs()
  {
    return _ideCore != null ? _ideCore.getIdeArgs() : new IdeArgs();
  }

  public static String getProductID()
  {
    return _ideCore != null ? _ideCore.getProductID() : "oracle.ide";
  }

  public static IdeMainWindow getMainWindow()
  {
    return _mainWindow;
  }

  public static Menubar getMenubar()
  {
    return _mainWindow != null ? _mainWindow.getMenubar() : null;
  }

  public static Toolbar getToolbar()
  {
    return _mainWindow != null ? _mainWindow.getIdeMainWindowView().getToolbar() : null;
  }

  public static StatusBar getStatusBar()
  {
    return _mainWindow != null ? _mainWindow.getStatusBar() : null;
  }

  public static NavigatorWindow getLastActiveNavigator()
  {
    return _mainWindow != null ? _mainWindow.getLastActiveNavigator() : null;
  }

  public static synchronized WaitCursor getWaitCursor()
  {
    if (_waitCursor == null)
    {
      _waitCursor = new WaitCursor(_mainWindow);
    }
    return _waitCursor;
  }

  public static synchronized KeyStrokeContextRegistry getKeyStrokeContextRegistry()
  {
    if (_keyStrokeContextRegistry == null)
    {
      _keyStrokeContextRegistry = new KeyStrokeContextRegistry();
    }
    return _keyStrokeContextRegistry;
  }

  /**
   * Returns the map of all IDE actions, by command ID.
   */
  public static ActionMap getIdeActionMap()
  {
    return _ideActionMap;
  }

  /**
   * Returns the controller asked last about every action: the IDE's own.
   */
  public static synchronized Controller getIdeController()
  {
    if (_ideController == null)
    {
      _ideController = new IdeController();
    }
    return _ideController;
  }

  /**
   * Returns the command ID registered for the name, registering a new one the first time.
   */
  public static int findOrCreateCmdID(String cmdName)
  {
    synchronized (_cmdIDs)
    {
      Integer id = (Integer) _cmdIDs.get(cmdName);
      if (id == null)
      {
        id = Integer.valueOf(_nextCmdID++);
        _cmdIDs.put(cmdName, id);
        _cmdNames.put(id, cmdName);
      }
      return id.intValue();
    }
  }

  /**
   * Registers a new command ID for the name.
   * @throws IllegalArgumentException if the name is registered already.
   */
  public static int createCmdID(String cmdName)
  {
    synchronized (_cmdIDs)
    {
      if (_cmdIDs.containsKey(cmdName))
      {
        throw new IllegalArgumentException("Command ID exists: " + cmdName);
      }
      return findOrCreateCmdID(cmdName);
    }
  }

  /**
   * Returns the command ID registered for the name, or null.
   */
  public static Integer findCmdID(String cmdName)
  {
    synchronized (_cmdIDs)
    {
      return (Integer) _cmdIDs.get(cmdName);
    }
  }

  /**
   * Returns the name the command ID was registered under, or null.
   */
  public static String findCmdName(int cmdID)
  {
    synchronized (_cmdIDs)
    {
      return (String) _cmdNames.get(Integer.valueOf(cmdID));
    }
  }

  /**
   * Returns the IDE's settings, read from the user's settings file the first time.
   */
  public static synchronized IdeSettings getSettings()
  {
    if (_settings == null)
    {
      _settings = new IdeSettings(new File(getSystemDirectory(), IdeSettings.FILE_NAME));
      // The environment options, kept in the preferences, are read under their settings key too.
      _settings.putLegacyData(EnvironOptions.KEY_SETTINGS, getEnvironOptions());
    }
    return _settings;
  }

  public static synchronized IdeProperties getIdeProperties()
  {
    if (_ideProperties == null)
    {
      _ideProperties = new IdeProperties(new File(getSystemDirectory(), "ide.ui.properties"));
    }
    return _ideProperties;
  }

  public static String getProperty(String key)
  {
    return getIdeProperties().getProperty(key);
  }

  public static String getProperty(String key, String defaultValue)
  {
    return getIdeProperties().getProperty(key, defaultValue);
  }

  public static void setProperty(String key, String value)
  {
    getIdeProperties().setProperty(key, value);
  }

  public static EnvironOptions getEnvironOptions()
  {
    return EnvironOptions.getInstance(Preferences.getPreferences());
  }

  public static synchronized DTCache getDTCache()
  {
    if (_dtCache == null)
    {
      _dtCache = new DTCache();
      _dtCache.load();
    }
    return _dtCache;
  }

  /**
   * Returns the history list stored under the name.
   */
  public static HistoryList loadHistoryList(String name)
  {
    synchronized (_historyLists)
    {
      HistoryList list = (HistoryList) _historyLists.get(name);
      if (list == null)
      {
        list = new HistoryList(new File(new File(getSystemDirectory(), "history"), name));
        _historyLists.put(name, list);
      }
      return list;
    }
  }

  /**
   * Returns the system node, which holds the Workspaces and the preferences.
   */
  public static synchronized IdeSystem getSystem()
  {
    if (_system == null)
    {
      File file = new File(getSystemDirectory(), IdeSystem.FILENAME);
      _system = new IdeSystem(URLFactory.newFileURL(file));
    }
    return _system;
  }

  public static synchronized Workspaces getWorkspaces()
  {
    Workspaces workspaces = (Workspaces) getSystem().getChild(Workspaces.class);
    if (workspaces == null)
    {
      // An open node read from workspaces.xml, so File > Exit saves it with the other system
      // nodes once it took out the new applications not saved.
      try
      {
        workspaces = NodeFactory.findOrCreate(Workspaces.class,
          URLFactory.newFileURL(new File(getSystemDirectory(), Workspaces.FILENAME)));
        workspaces.open();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      getSystem().add(workspaces);
    }
    return workspaces;
  }

  public static Workspace getActiveWorkspace()
  {
    return _activeWorkspace;
  }

  public static void setActiveWorkspace(Workspace workspace)
  {
    _activeWorkspace = workspace;
    _activeProject = workspace != null ? workspace.currentActiveProject() : null;
  }

  /**
   * Returns the active project, or the default project when none is active.
   */
  public static Project getActiveProject()
  {
    return _activeProject != null ? _activeProject : getDefaultProject();
  }

  public static void setActiveProject(Project project)
  {
    _activeProject = project;
    if (_activeWorkspace != null && project != null)
    {
      _activeWorkspace.setActiveProject(project);
    }
    // Announced as a navigator's selection announces it (IdeViewHandler), so the items that
    // name the active project follow it.
    UpdateMessage change = new UpdateMessage(IdeConstants.ACTIVE_PROJECT_CHANGED, null);
    change.getModifyObjects().add(project);
    change.getModifyObjects().add(_activeWorkspace);
    getSystem().notifyObservers(getSystem(), change);
  }

  /**
   * Returns the project that holds the settings new projects start with.
   */
  public static synchronized Project getDefaultProject()
  {
    if (_defaultProject == null)
    {
      _defaultProject = new Project();
      _defaultProject.setURL(URLFactory.newFileURL(new File(getSystemDirectory(), "default" + Project.EXT)));
    }
    return _defaultProject;
  }

  public static synchronized Workspace getDefaultWorkspace()
  {
    if (_defaultWorkspace == null)
    {
      _defaultWorkspace = new Workspace();
      _defaultWorkspace.setURL(URLFactory.newFileURL(new File(getSystemDirectory(), "default" + Workspace.EXT)));
    }
    return _defaultWorkspace;
  }

  public static String getProgramName()
  {
    return ProductInformation.getProductInformation().getName();
  }

  public static String getProgramShortName()
  {
    return ProductInformation.getProductInformation().getShortName();
  }

  /**
   * The versions of the IDE's parts: one (name, version) pair for each loaded extension.
   */
  public static VersionInfo getVersionInfo()
  {
    return new VersionInfo();
  }

  public static final class VersionInfo
  {
    private VersionInfo()
    {
    }

    public java.util.Iterator getVersionPairs()
    {
      java.util.List pairs = new java.util.ArrayList();
      ExtensionRegistry registry = ExtensionRegistry.getOracleRegistry();
      if (registry != null)
      {
        for (java.util.Iterator i = registry.getExtensions().iterator(); i.hasNext(); )
        {
          javax.ide.extension.Extension e = (javax.ide.extension.Extension) i.next();
          pairs.add(new oracle.javatools.util.Pair(e.getName() != null ? e.getName() : e.getID(),
                                                   String.valueOf(e.getVersion())));
        }
      }
      return pairs.iterator();
    }

    public String toString()
    {
      return Version.VER_FULL;
    }
  }

  /**
   * Returns the directory of the IDE's own settings (the system directory of the product),
   * ending in a separator.
   */
  public static String getSystemDirectory()
  {
    File dir = new File(ExtensionRegistry.getSystemRoot(), getProductID());
    return dir.getAbsolutePath() + File.separator;
  }

  /**
   * Returns the user's directory, ending in a separator.
   */
  public static String getUserHomeDirectory()
  {
    File dir = new File(System.getProperty("ide.user.dir", System.getProperty("user.home")));
    return dir.getAbsolutePath() + File.separator;
  }

  public static String getHomeDirectory()
  {
    return System.getProperty("ide.home.dir", System.getProperty("user.dir"));
  }

  public static String getOracleHomeDirectory()
  {
    return new File(getHomeDirectory()).getParent();
  }

  public static String getBinDirectory()
  {
    return new File(getHomeDirectory(), "bin").getAbsolutePath();
  }

  public static String getLibDirectory()
  {
    return new File(getHomeDirectory(), "lib").getAbsolutePath();
  }

  /**
   * Returns the directory new workspaces are made in.
   */
  public static String getWorkDirectory()
  {
    return System.getProperty("ide.work.dir",
      new File(getUserHomeDirectory(), "dbide-work").getAbsolutePath());
  }

  /**
   * Runs the runnable on the event dispatch thread and waits for it.
   */
  static void invokeAndWait(Runnable r)
  {
    if (EventQueue.isDispatchThread())
    {
      r.run();
      return;
    }
    try
    {
      EventQueue.invokeAndWait(r);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
