/*
 * Builds the IDE's main frame and its shared chrome: the menubar, toolbar and status bar are
 * created lazily through overridable factory methods, and the root pane's action and input maps
 * are replaced so key bindings resolve to IDE actions. initialize() must run first; it creates
 * both maps, then registers an IdeViewHandler for active-view changes and a NodeReloader for
 * window activation. The rest of the IDE sees the window as a View whose methods delegate back to
 * it. Requests to refresh visible actions are collapsed by one shared timer into a single pass
 * over all visible views.
 */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.StatusBar;
import oracle.ide.controls.StatusBarControl;
import oracle.ide.controls.Toolbar;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.MultiInputMap;
import oracle.ide.keyboard.MultiMapAdapter;
import oracle.ide.model.NodeUtil;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.javatools.controls.MainWindow;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * The IdeMainWindow provides the main menu, the toolbar, the status bar, and
 * root action map and input maps for the IDE. It also serves as the manager
 * for all Views (Navigators, Panel Tabs, Panel Windows, and Editors).
 */
public abstract class IdeMainWindow extends MainWindow implements Addin {
  /**  The File menu */
  public static final String MENU_FILE = "File";
  /**  The File->Recent menu */
  public static final String MENU_FILE_REOPEN = "FileReopen";
  /**  The Edit menu */
  public static final String MENU_EDIT ="Edit";
  /**  The View menu */
  public static final String MENU_VIEW = "View";
  /**  The View Options menu */
  public static final String MENU_VIEW_OPTIONS = "ViewOptions";
  /**  The View Toolbars menu */
  public static final String MENU_VIEW_TOOLBARS = "ViewToolbars";
  /**  The Search menu */
  public static final String MENU_SEARCH = "Search";
  /**  The Navigate menu */
  public static final String MENU_NAVIGATE = "Navigate";
  /**  The Run menu */
  public static final String MENU_RUN = "Run";
  /**  The Tools menu */
  public static final String MENU_TOOLS = "Tools";
  /**  The Window menu */
  public static final String MENU_WINDOW ="Window";
  /**  The Help menu */
  public static final String MENU_HELP = "Help";

  /**
   * Unlike the fixed MENU_ ids above, these category labels come from the resource bundle, so
   * their text depends on the locale loaded when the class is initialized.
   */
  public static final String ACTION_CATEGORY_FILE     = IdeArb.getString(IdeArb.FILE_MENU);
  public static final String ACTION_CATEGORY_EDIT     = IdeArb.getString(IdeArb.EDIT_MENU);
  public static final String ACTION_CATEGORY_VIEW     = IdeArb.getString(IdeArb.VIEW_MENU);
  public static final String ACTION_CATEGORY_SEARCH   = IdeArb.getString(IdeArb.SEARCH_MENU);
  public static final String ACTION_CATEGORY_NAVIGATE = IdeArb.getString(IdeArb.NAVIGATE_MENU);
  public static final String ACTION_CATEGORY_TOOLS    = IdeArb.getString(IdeArb.TOOLS_MENU);
  public static final String ACTION_CATEGORY_WINDOWS  = IdeArb.getString(IdeArb.WINDOWS_MENU);
  public static final String ACTION_CATEGORY_HELP     = IdeArb.getString(IdeArb.HELP_MENU);

  private Image _mainIcon;
  /**
   * Presents this frame as a View: each method forwards to the window, except that action updates
   * go through the debounce timer and the toolbar is created and owned here.
   */
  private View _view = new View(NAME_ID_PROP) {
    public void close() {
      IdeMainWindow.this.close();
    }
    public void show() {
      IdeMainWindow.this.show();
    }
    public void updateTitle(Object ctx) {
      IdeMainWindow.this.updateTitle(ctx);
    }
    public boolean isVisible() {
      return IdeMainWindow.this.isVisible();
    }
    public Component getGUI() {
      return IdeMainWindow.this;
    }
    public void updateVisibleActions(UpdateMessage updateMessage) {
      // If scheduling fails, the error is shown in a dialog owned by the window and is not passed
      // to the caller.
      try {
        UpdateVisibleActions.scheduleUpdate(updateMessage);
      }
      catch (Exception e) {
        ExceptionDialog.showExceptionDialog(IdeMainWindow.this, e);
      }
    }
    public Toolbar getToolbar() {
        // The toolbar is created on first request and added to the north of the content pane only
        // once, and later calls return the same instance. Its initial visibility comes from the
        // MainWindow.Toolbar.visible property, which defaults to true, and the action found by ID
        // 36 has its state set to match when it is registered.
        if (_toolbar == null) {
            _toolbar = IdeMainWindow.this.createToolbar();
            String visibleProp = Ide.getProperty("MainWindow.Toolbar.visible", "true");
            boolean visible = Boolean.valueOf(visibleProp).booleanValue();
            _toolbar.setVisible(visible);
            IdeAction action = IdeAction.find(36);
            if (action != null) {
                action.setState(visible);
            }
            IdeMainWindow.this.getContentPane().add(_toolbar, BorderLayout.NORTH);
        }
        return _toolbar;
    }

    public void setToolbarVisible(boolean visible) {
        Toolbar _toolbar = getToolbar();
        if (_toolbar != null) {
            getToolbar().setVisible(visible);
            // The value is written as TRUE or FALSE, and Boolean.valueOf ignores case, so
            // getToolbar reads it back correctly on the next creation.
            Ide.setProperty("MainWindow.Toolbar.visible", (visible ? "TRUE" : "FALSE"));
        }
    }

  };

  private static final String NAME_ID_PROP = "MainWindow";

  public final View getIdeMainWindowView() {

      return _view;
  }

  /**
   * Hides and releases the frame only; ending the IDE is done by terminateIde.
   */
  public void close() {
      setVisible(false);
      dispose();
  }

  /**
   * Does nothing here, so subclasses override it to set the frame title; both updateTitle() and
   * the View adapter route through it.
   */
  public void updateTitle(Object ctx) {
  }

  public final void updateTitle() {
      updateTitle(getLastActiveView());
  }

  /**
   * Calls getStatusBar, so the bar is created if it does not exist yet, then stores the choice in
   * MainWindow.Statusbar.visible for updateStatusBarAction to read.
   */
  public void setStatusBarVisible(boolean visible) {
      StatusBar statusBar = getStatusBar();
      if (statusBar != null) {
          statusBar.getGUI().setVisible(visible);
          Ide.setProperty("MainWindow.Statusbar.visible", (visible ? "TRUE" : "FALSE"));
      }
  }
  //---------------------------------------------------------------------------
  // IdeMainWindow implementation
  //---------------------------------------------------------------------------

  private NodeReloader _nodeReloader;

  public IdeMainWindow() {
  }

  /**
   * Called after the addin's initialize method completes. Subclasses
   * should implement this method if they wish to perform addin 
   * initialization that depends on another addin
   *
   * @param args the arguments passed to the IDE
   */
  protected void postInitialize(IdeArgs args){
  }

  /**
   * Creates the root input map and registers the view handler and the
   * node reloader with this window.
   */
  @Override
  public void initialize() {
    // The order matters: both root maps must exist before views and listeners are registered, and
    // _viewHandler must be set before getLastActiveNavigator is called, or that call throws a
    // NullPointerException.
    super.initialize();
    getActionMap();
    getInputMap(); //create inputmap, etc.
    _viewHandler = new IdeViewHandler();
    addActiveViewListener(_viewHandler);
    _nodeReloader = new NodeReloader();
    addIdeActivationListener(_nodeReloader);
  }

  public String getMainTitle() {
    return IdeUtil.getProgramName();
  }

  public void setMainTitle(String title) {
    IdeUtil.setProgramName(title);
    setTitle(getMainTitle());
  }

  public Image getMainIcon() {
    return _mainIcon;
  }

  public void setMainIcon(Image image) {
    _mainIcon = image;
    setIconImage(getMainIcon());
  }

  public interface ControllerContext {

    /**
     * Returns the controller providers for the given view.
     */
    List getControllerProviders(View view);
  }

  /**
   * <p>Accesses the {@link oracle.ide.controller.Menubar} for this class.</p>
   */
  protected final Menubar getMenubar() {
    if (_menubar == null) {
      _menubar = createMenubar();
    }
    return _menubar;
  }

  protected Menubar createMenubar() {
    return new Menubar(this.getIdeMainWindowView());
  }

  protected Toolbar createToolbar() {
    return new Toolbar();
  }

  protected final StatusBar getStatusBar() {
    // _statusBar is assigned before updateStatusBarAction runs, so that method's own getStatusBar
    // call returns the new bar instead of recursing.
    if (_statusBar == null) {
        _statusBar = createStatusBar();
        updateStatusBarAction();
    }
    return _statusBar;
  }
  protected void updateStatusBarAction() {
     // Applies the saved visibility, which defaults to true, to the bar, and mirrors it on the
     // action with ID 69 when that action is registered.
     String visibleProp = Ide.getProperty("MainWindow.Statusbar.visible", "true");
     boolean visible = Boolean.valueOf(visibleProp).booleanValue();
     getStatusBar().getGUI().setVisible(visible);
     IdeAction action = IdeAction.find(69);
     if (action != null) {
          action.setState(visible);
      }
  }

  protected StatusBar createStatusBar() {
    return new StatusBarControl();
  }
    
  protected ActionMap getActionMap() {
    if (_actionMap == null) {
      // A key bound in the input map names an IDE action: by its command name, or by its
      // command ID (an Integer, or a name that is a number). The action is updated for the
      // active view before the key runs it.
      _actionMap = new ActionMap() {
        public Action get(Object key) {
          // Explicit entries and the parent chain take priority; only keys still unresolved fall
          // through to IDE actions. Example: the key "42" finds no action by that name, matches
          // the digit pattern and is looked up as ID 42. An Integer 42 is first tried as the name
          // "42". Keys of any other type return whatever the parent chain gives.
          Action action = super.get(key);
          if (action == null && (key instanceof String || key instanceof Integer)) {
            String name = String.valueOf(key);
            IdeAction ideAction = IdeAction.find(name);
            if (ideAction == null && name.matches("\\d+")) {
              ideAction = IdeAction.find(Integer.parseInt(name));
            }
            if (ideAction != null) {
              ideAction.updateAction();
            }
            action = ideAction;
          }
          return action;
        }
      };
      // The root pane's previous map becomes the parent, so bindings already installed there still
      // resolve. NULL_ACTION is put under its bind key so keys bound to that name find an action
      // in this map.
      ActionMap original = getRootPane().getActionMap();
      _actionMap.setParent(original);
      _actionMap.put(MultiInputMap.NULL_ACTION_BIND,
                     MultiInputMap.NULL_ACTION);
      getRootPane().setActionMap(_actionMap);
    }
    return _actionMap;
  }

  protected InputMap getInputMap() {
    // Built once. The root pane's WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map keeps its own bindings
    // and gains the global MultiInputMap as its parent, which is filled from the keystroke options
    // now and again each time they change. Because the listener is added only on first creation,
    // it is never registered twice.
    if (_inputMap == null) {
      _topInputMap = new MultiInputMap(true);

      KeyStrokeOptions kso =
        Ide.getSettings().getKeyStrokeOptions();

      kso.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e){
            refreshInputMap();
          }
        });
      _inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      _inputMap.setParent(_topInputMap);

      refreshInputMap();
    }
    return _inputMap;
  }

  protected final void terminateIde() {
    Ide.terminate();
  }

  private IdeViewHandler _viewHandler;

  abstract public void registerView(View view);
  abstract public void unregisterView(View view);
  abstract public View getLastActiveView();
  abstract public List getVisibleViews();
  abstract public ControllerContext getControllerContext();
  abstract public void addActiveViewListener(ActiveViewListener l);
  abstract public void removeActiveViewListener(ActiveViewListener l);
  abstract public void addIdeActivationListener(IdeActivationListener l);
  abstract public void removeIdeActivationListener(IdeActivationListener l);
  abstract public void addDynamicMenuListener(DynamicMenuListener l);
  abstract public void removeDynamicMenuListener(DynamicMenuListener l);

  NavigatorWindow getLastActiveNavigator() {
    return _viewHandler.getLastActiveNavigator();
  }

  /**
   * Returns the snapshot taken at the last deactivation, or null if the IDE has not been
   * deactivated yet.
   */
  Map getTimestampMap() {
    return _nodeReloader.getTimestampMap();
  }

  // Implementation details:
  private Menubar       _menubar;
  private Toolbar       _toolbar;
  private StatusBar     _statusBar;
  private ActionMap     _actionMap;
  private InputMap      _inputMap;
  private MultiInputMap _topInputMap;

  private void refreshInputMap() {
    // The keystroke options are fetched from the current settings on every refresh, not taken from
    // the instance the listener was registered on.
    KeyStrokeOptions kso =
      Ide.getSettings().getKeyStrokeOptions();
    MultiMapAdapter.fillGlobalMap(_topInputMap, kso);
  }

  public static final void updateVisibleActions () {

        // Entry point for code outside the window; the request is tagged as coming from a user
        // extension.
        updateVisibleActions(Controller.UPDATE_FROM_USER_EXTENSION);
  }

  public static final void updateVisibleActions(int updateSource) {

  	// Does nothing before a main window exists. Otherwise the request goes through the View
  	// adapter, which defers it to the shared timer.
  	if(Ide.getMainWindow() != null) {
        Ide.getMainWindow().getIdeMainWindowView().updateVisibleActions(new UpdateMessage(updateSource, null));
    }   
  }

    /**
     * Debounces action updates: each request restarts one non-repeating 250 ms Swing timer and
     * replaces the pending message, so a burst collapses into one update carrying the last
     * message. Example: requests at 0, 100 and 200 ms produce one update at about 450 ms with the
     * 200 ms message, and the earlier messages are dropped.
     */
    private static class UpdateVisibleActions implements ActionListener {
        private static final int UPDATE_INTERVAL = 250;
        private static Timer _timer;
        private static UpdateMessage _updateMessage;
        private static int updateCount = 0;

        static void scheduleUpdate(UpdateMessage updateMessage) {
            synchronized (UpdateVisibleActions.class) {
                if (_timer == null) {
                    _timer = new Timer(UPDATE_INTERVAL, new UpdateVisibleActions());
                    _timer.setRepeats(false);
                }
                _timer.restart();
                _updateMessage = updateMessage;
            }
        }
        
        public void actionPerformed(ActionEvent e) {
            UpdateMessage updateMessage;
            synchronized (UpdateVisibleActions.class) {
                // The timer is cleared and the message taken and reset under the same lock as
                // scheduleUpdate. A request arriving afterwards therefore builds a fresh timer
                // with its own message.
                _timer = null;
                updateMessage = _updateMessage;
                _updateMessage = null;
            }
            fireUpdate(updateMessage);
        }
        
        private void fireUpdate(UpdateMessage updateMessage) {
            // The counter only labels the timing output; it changes only in the timer callback,
            // which Swing runs on the event thread.
            updateCount++;
            Assert.startTiming("IdeMainWindow.updateVisibleActions()", "(" + updateCount + ") Updating all visible actions",
                               false);
            try {
                IdeMainWindow mainWindow = Ide.getMainWindow();
                if (mainWindow != null) {
                    for (Iterator iter = mainWindow.getVisibleViews().iterator();
                      iter.hasNext();) {
                        View view = (View)iter.next();
                        if(view != mainWindow.getIdeMainWindowView()) {
                            view.updateVisibleActions(updateMessage);
                        } else {
                            // special case for mainWindow toolbars
                            // there may not be active views, but we still need
                            // to handle
                            View.updateToolbarActions(view.getToolbar());
                        }
                    }
                }
            }
            finally {
                Assert.endTiming("IdeMainWindow.updateVisibleActions()",
                                 "(" + updateCount + ") Updated all visible actions",
                                 "  ", false);
            }
        }
    }

  /**
   * Works across the IDE losing and regaining focus. On deactivation it can save everything, then
   * stores node timestamps in a fresh map. On activation, if auto-reload of external changes is
   * enabled, that snapshot goes to IdeController.reloadNodes together with the silent-reload
   * preference.
   */
  private final static class NodeReloader implements IdeActivationListener {
    private HashMap _timestampMap;

    public void activated(IdeActivationEvent e) {
      EnvironOptions envOpts =
        EnvironOptions.getInstance(Preferences.getPreferences());
      if(envOpts.getAutoReloadExtMod()) {
          IdeController.reloadNodes(_timestampMap,
                                envOpts.getSilentReload(),
                                false);
      }
    }

    public void deactivated(IdeActivationEvent e) {
      EnvironOptions envOpts =
        EnvironOptions.getInstance(Preferences.getPreferences());
      if (envOpts.getSaveOnDeactivation()) {
          // A failed save is only logged, and the timestamps are still recorded.
          try {
              SaveAllCommand.saveAll();
          }
          catch (Exception e1) {
              Assert.printStackTrace(e1);
          }
      }

      // The snapshot is taken after saving, so it records the state the save left behind.
      _timestampMap = new HashMap();
      NodeUtil.storeAllTimestamps(_timestampMap);
    }

    public Map getTimestampMap() {
        return _timestampMap;
    }
  }
}
