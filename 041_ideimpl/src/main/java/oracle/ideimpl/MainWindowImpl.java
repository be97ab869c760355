package oracle.ideimpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationEvent;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeArgs;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ideimpl.docking.DockStationImpl;
import oracle.ideimpl.editor.EditorManagerImpl;
import oracle.ideimpl.print.PrintManagerImpl;
import oracle.ideimpl.resource.IdeImplMenuArb;

/**
 * The IDE's main window: the menu bar with the standard top-level menus (addins add their
 * items to them through {@link oracle.ide.controller.MenuManager#getJMenu(String)}), the
 * status bar, and the views registered with it. Closing it ends the IDE.
 */
public final class MainWindowImpl extends IdeMainWindow {
  private final List _views = new ArrayList();
  private final List _activeViewListeners = new ArrayList();
  private final List _activationListeners = new ArrayList();
  private final List _dynamicMenuListeners = new ArrayList();
  private View _lastActiveView;
  /**
   * The items the dynamic menu listeners give for the active view; shown while there are any.
   */
  private JMenu _dynamicMenu;
  /**
   * What is maximized in the window: 0 for nothing, else the kind of window.
   */
  private int _maximizedWindowType;

  private final ControllerContext _controllerContext = new ControllerContext() {
    public List getControllerProviders(View view) {
      // The main window's own view, after the view itself (which the action asks before its
      // providers).
      List providers = new ArrayList();
      if (view != getIdeMainWindowView()) {
        providers.add(getIdeMainWindowView());
      }
      return providers;
    }
  };

  public MainWindowImpl() {
    super();
  }

  public void initialize() {
    super.initialize();
    // Painting is reported to the profiler only when asked for.
    if (ProfileIDs.PROFILE_PAINT || ProfileIDs.PROFILE_ADDDIRTYREGION) {
      RepaintManager.setCurrentManager(new ProfilingRepaintManager());
    }
    setTitle(getMainTitle());
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        Ide.quit();
      }

      public void windowActivated(WindowEvent e) {
        fireIdeActivation(true);
      }

      public void windowDeactivated(WindowEvent e) {
        fireIdeActivation(false);
      }
    });

    createMenus();
    // The docked windows (and the editors between them) fill the window; addins dock into it
    // and open their editors in it.
    EditorManagerImpl.getInstance().initialize();
    // The current editor is the active view: the IDE's actions work on its document.
    EditorManagerImpl.getInstance().addEditorListener(new EditorListener() {
      public void editorOpened(Editor editor) {
      }

      public void editorActivated(Editor editor) {
        registerView(editor);
        setLastActiveView(editor);
      }

      public void editorDeactivated(Editor editor) {
      }

      public void editorClosed(Editor editor) {
        unregisterView(editor);
      }
    });
    // The view whose window gets the focus is the active view too: the current editor or a docked
    // window (a navigator, the log...), so the actions of its menus reach its controller.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
      "permanentFocusOwner", new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          Component c = (Component)e.getNewValue();
          Editor editor = EditorManagerImpl.getInstance().getCurrentEditor();
          Object dockable = DockStationImpl.getInstance().findDockable(c);
          if (c != null && editor != null && editor.getGUI() != null &&
              SwingUtilities.isDescendingFrom(c, editor.getGUI())) {
            setLastActiveView(editor);
          } else if (dockable instanceof View) {
            setLastActiveView((View)dockable);
          }
        }
      });
    new PrintManagerImpl().initialize();
    // The layouts (the design layout and those addins add, such as debugging) come with the window.
    oracle.ideimpl.layout.LayoutsImpl.createInstance();
    DockStationImpl dockStation = DockStationImpl.getInstance();
    dockStation.initialize();
    dockStation.install(this, null, null);
    getContentPane().add(getStatusBar().getGUI(), BorderLayout.SOUTH);
    // The tool bar is made with the window, so it is laid out, and has its height, by the time
    // addins add to it when the window opens.
    getIdeMainWindowView().getToolbar();
    // The standard freeze (pin) action, which views such as the help window's dynamic links
    // toggle through their local copies of it.
    IdeActions.getViewFreezeAction();
    // The previous and next page of the active editor, which editors with pages (the worksheet's
    // result tabs) handle.
    IdeActions.getWindowPreviousEditorFrameAction();
    IdeActions.getWindowNextEditorFrameAction();
    new MemoryMonitor(getStatusBar()).startMonitor();
    registerView(getIdeMainWindowView());

    // Four fifths of the screen, centred.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(screen.width * 4 / 5, screen.height * 4 / 5);
    setLocationRelativeTo(null);
  }

  protected void postInitialize(IdeArgs args) {
    super.postInitialize(args);
    // Addins may have added menus and items; lay the menu bar out again.
    getJMenuBar().revalidate();
  }

  /**
   * Makes the top-level menus in their usual order and places the IDE's own actions in them,
   * one section per group, File > Exit and Help > About last.
   */
  private void createMenus() {
    Menubar menubar = getMenubar();
    setJMenuBar((JMenuBar)menubar.getGUI(true));
    IdeMenus.createStandardMenus();
    // View > Toolbars lists the toolbars to show (extensions add theirs).
    JMenu toolbars = menubar.createSubMenu(IdeImplMenuArb.getString(IdeImplMenuArb.TOOLBARS),
                                           IdeImplMenuArb.getInteger(IdeImplMenuArb.TOOLBARS_MNEMONIC));
    MenuManager.setMenuId(toolbars, MENU_VIEW_TOOLBARS);
    menubar.add(toolbars, IdeMenus.findOrCreateJMenu(MENU_VIEW), 1);
    Object[][] groups = {
      { MENU_FILE, IdeActions.getFileOpenAction() },
      { MENU_FILE, IdeActions.getFileCloseAction(), IdeActions.getFileCloseAllAction() },
      { MENU_FILE, IdeActions.getFileSaveAction(), IdeActions.getFileSaveAsAction(),
        IdeActions.getFileSaveAllAction() },
      { MENU_FILE, IdeActions.getFileRenameAction(), IdeActions.getFileRevertAction(),
        IdeActions.getFileRemoveFromIDEAction(), IdeActions.getFileRemoveFromDiskAction(),
        IdeActions.getFileReloadNodesAction() },
      { MENU_EDIT, IdeActions.getEditUndoAction(), IdeActions.getEditRedoAction() },
      { MENU_EDIT, IdeActions.getEditCutAction(), IdeActions.getEditCopyAction(),
        IdeActions.getEditCopyPathAction(), IdeActions.getEditPasteAction(),
        IdeActions.getEditDeleteAction(), IdeActions.getEditSelectAllAction() },
      { MENU_EDIT, IdeActions.getEditPropertiesAction() },
      { MENU_VIEW_TOOLBARS, IdeActions.getViewMainToolbarAction() },
      { MENU_VIEW, IdeActions.getViewStatusBarAction() },
      { MENU_VIEW, IdeActions.getViewRefreshAction() },
      { MENU_SEARCH, IdeActions.getSearchFindAction(), IdeActions.getSearchFindNextAction(),
        IdeActions.getSearchFindPreviousAction(), IdeActions.getSearchReplaceAction() },
      { MENU_SEARCH, IdeActions.getSearchIncrementalFindForwardAction(),
        IdeActions.getSearchIncrementalFindBackwardAction() },
      { MENU_SEARCH, IdeActions.getSearchFindInFilesAction(),
        IdeActions.getReplaceInFilesAction() },
      { MENU_NAVIGATE, IdeActions.getNavigateGoToLineAction() },
      { MENU_TOOLS, IdeActions.getToolsPreferencesAction() },
      { MENU_TOOLS, IdeActions.getToolsProjectPropertiesAction(),
        IdeActions.getToolsDefaultProjectPropertiesAction() },
    };
    for (int i = 0; i < groups.length; i++) {
      for (int j = 1; j < groups[i].length; j++) {
        menubar.add(menubar.createMenuItem((IdeAction)groups[i][j], j),
                    IdeMenus.findOrCreateJMenu((String)groups[i][0]), i + 1);
      }
    }
    // File > Reopen, after Open, lists the files opened before (filled as it opens).
    menubar.add(IdeMenus.findOrCreateJMenu(MENU_FILE_REOPEN), IdeMenus.findOrCreateJMenu(MENU_FILE), 1);
    FileOpenHistory.getInstance();
    _dynamicMenu = menubar.createMenu(IdeImplMenuArb.getString(IdeImplMenuArb.DYNAMIC_MENU),
                                      IdeImplMenuArb.getInteger(IdeImplMenuArb.DYNAMIC_MENU_MNEMONIC),
                                      5.5f, "Dynamic");
    _dynamicMenu.setVisible(false);
    menubar.add(_dynamicMenu);
    // filled before the menu bar's own listener updates the items' actions
    _dynamicMenu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        gatherDynamicItems();
      }

      public void menuDeselected(MenuEvent e) {
      }

      public void menuCanceled(MenuEvent e) {
      }
    });
    // View > Toolbar and View > Status Bar show and hide them.
    Controller barsController = new Controller() {
      public boolean handleEvent(IdeAction action, Context context) {
        boolean visible = !action.getState();
        if (action.getCommandId() == 36) {
          getIdeMainWindowView().setToolbarVisible(visible);
        } else {
          setStatusBarVisible(visible);
        }
        action.setState(visible);
        return true;
      }

      public boolean update(IdeAction action, Context context) {
        action.setEnabled(true);
        return true;
      }
    };
    IdeActions.getViewMainToolbarAction().addController(barsController);
    IdeActions.getViewStatusBarAction().addController(barsController);
    menubar.add(menubar.createMenuItem(IdeActions.getFileExitAction()),
                IdeMenus.findOrCreateJMenu(MENU_FILE));
    menubar.add(menubar.createMenuItem(IdeActions.getHelpAboutAction()),
                IdeMenus.findOrCreateJMenu(MENU_HELP));
    Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(
      MainWindowImpl.class.getClassLoader(), "oracle/ideimpl/accelerators.xml");
  }

  /**
   * Closing the window ends the IDE once the caller (the exit command) is done.
   */
  public void close() {
    super.close();
    if (!Ide.isQuitting()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          terminateIde();
        }
      });
    }
  }

  private void fireIdeActivation(boolean activated) {
    IdeActivationListener[] listeners;
    synchronized (_activationListeners) {
      listeners = (IdeActivationListener[])_activationListeners.toArray(
        new IdeActivationListener[_activationListeners.size()]);
    }
    IdeActivationEvent event = new IdeActivationEvent(this);
    for (int i = 0; i < listeners.length; i++) {
      if (activated) {
        listeners[i].activated(event);
      } else {
        listeners[i].deactivated(event);
      }
    }
  }

  /**
   * Makes the view the last active one and tells the active view listeners.
   */
  private void setLastActiveView(View view) {
    View old = _lastActiveView;
    if (old == view) {
      return;
    }
    _lastActiveView = view;
    ActiveViewListener[] listeners;
    synchronized (_activeViewListeners) {
      listeners = (ActiveViewListener[])_activeViewListeners.toArray(
        new ActiveViewListener[_activeViewListeners.size()]);
    }
    ActiveViewEvent event = new ActiveViewEvent(this, old, view);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].activeViewChanged(event);
    }
    updateTitle();
    if (_dynamicMenu != null) {
      _dynamicMenu.setVisible(gatherDynamicItems() > 0);
    }
  }

  /**
   * Fills the dynamic menu with the items the listeners give for the active view; returns their
   * number.
   */
  private int gatherDynamicItems() {
    DynamicMenuListener[] listeners;
    synchronized (_dynamicMenuListeners) {
      listeners = (DynamicMenuListener[])_dynamicMenuListeners.toArray(
        new DynamicMenuListener[_dynamicMenuListeners.size()]);
    }
    _dynamicMenu.getPopupMenu().removeAll();
    Context context = Context.newIdeContext(_lastActiveView);
    int count = 0;
    for (int i = 0; i < listeners.length; i++) {
      JComponent[] items = listeners[i].gatherDynamicActions(context);
      for (int j = 0; items != null && j < items.length; j++) {
        getMenubar().add(items[j], _dynamicMenu);
        count++;
      }
    }
    return count;
  }

  public int getMaximizedWindowType() {
    return _maximizedWindowType;
  }

  public void setMaximizedWindowType(int maximizedWindowType) {
    _maximizedWindowType = maximizedWindowType;
  }

  /**
   * True while a window fills the main window in place of the normal layout.
   */
  public boolean isMaximized() {
    return _maximizedWindowType != 0;
  }

  public void registerView(View view) {
    synchronized (_views) {
      if (!_views.contains(view)) {
        _views.add(view);
      }
    }
    if (_lastActiveView == null) {
      setLastActiveView(view);
    }
  }

  public void unregisterView(View view) {
    synchronized (_views) {
      _views.remove(view);
    }
    if (_lastActiveView == view) {
      setLastActiveView(getIdeMainWindowView());
    }
  }

  public View getLastActiveView() {
    return _lastActiveView;
  }

  public List getVisibleViews() {
    List visible = new ArrayList();
    synchronized (_views) {
      for (int i = 0; i < _views.size(); i++) {
        View view = (View)_views.get(i);
        if (view.isVisible()) {
          visible.add(view);
        }
      }
    }
    return visible;
  }

  public ControllerContext getControllerContext() {
    return _controllerContext;
  }

  public void addActiveViewListener(ActiveViewListener l) {
    synchronized (_activeViewListeners) {
      _activeViewListeners.add(l);
    }
  }

  public void removeActiveViewListener(ActiveViewListener l) {
    synchronized (_activeViewListeners) {
      _activeViewListeners.remove(l);
    }
  }

  public void addIdeActivationListener(IdeActivationListener l) {
    synchronized (_activationListeners) {
      _activationListeners.add(l);
    }
  }

  public void removeIdeActivationListener(IdeActivationListener l) {
    synchronized (_activationListeners) {
      _activationListeners.remove(l);
    }
  }

  public void addDynamicMenuListener(DynamicMenuListener l) {
    synchronized (_dynamicMenuListeners) {
      _dynamicMenuListeners.add(l);
    }
  }

  public void removeDynamicMenuListener(DynamicMenuListener l) {
    synchronized (_dynamicMenuListeners) {
      _dynamicMenuListeners.remove(l);
    }
  }
}
