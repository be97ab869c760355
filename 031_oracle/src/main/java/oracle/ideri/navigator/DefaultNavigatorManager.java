package oracle.ideri.navigator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.navigator.Extension;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.explorer.ChildFilterHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.net.URLFilter;

/**
 * Manages one navigator: makes its window when it is first shown, docks it, and owns its
 * context menu and its show action, which it carries out.
 */
public abstract class DefaultNavigatorManager extends NavigatorManager implements Controller
{
  private NavigatorWindow _window;
  private ContextMenu _contextMenu;
  private IdeAction _showAction;
  private IdeAction _toggleToolbarAction;
  private boolean _addinsLoaded;
  private final List _windows = new ArrayList();
  private final Map _filters = new HashMap();
  private final Map _extensions = new HashMap();
  private final Map _childFilterFactories = new HashMap();
  private final Map _filterClasses = new HashMap();

  protected DefaultNavigatorManager()
  {
  }

  /**
   * Makes the show action and lets this manager carry it out; registers the factory of its window.
   */
  public void initialize()
  {
    _showAction = createShowNavigatorAction();
    if (_showAction != null)
    {
      _showAction.addController(this);
    }
    // A layout that lists the navigator's view brings its window back through this factory.
    DockStation station = DockStation.getDockStation();
    if (station != null)
    {
      station.registerDockableFactory(getViewCategory(), new DockableFactory()
      {
        public Dockable getDockable(ViewId viewId)
        {
          return viewId.equals(getDefaultViewId()) ? getNavigatorWindow() : null;
        }

        public void install()
        {
        }
      });
    }
    _toggleToolbarAction = createToggleToolbarAction();
    if (_toggleToolbarAction != null)
    {
      _toggleToolbarAction.putValue("Check", Boolean.TRUE);
      _toggleToolbarAction.addController(this);
      Menubar menubar = Ide.getMenubar();
      if (menubar != null)
      {
        menubar.add(menubar.createMenuItem(_toggleToolbarAction, getToggleToolbarMenuWeight()),
                    MenuManager.getJMenu(IdeMainWindow.MENU_VIEW_TOOLBARS));
      }
      // The inits fill the tool bars with actions that addins initialized later make (Add to
      // Project): the windows made before all addins are show their tool bars then.
      Ide.addIdeListener(new IdeAdapter()
      {
        public void addinsLoaded(IdeEvent e)
        {
          _addinsLoaded = true;
          setToolbarVisible(isToolbarVisible());
        }
      });
    }
  }

  public IdeAction getShowAction()
  {
    return _showAction;
  }

  /**
   * Returns the action that shows the navigator, or null.
   */
  protected IdeAction createShowNavigatorAction()
  {
    return null;
  }

  /**
   * Returns the name the navigator shows; by default its view category.
   */
  protected String getDefaultName()
  {
    return getViewCategory();
  }

  /**
   * Returns the type of the navigator's view ID.
   */
  protected String getViewCategory()
  {
    return getClass().getName();
  }

  /**
   * Returns the file of the navigator's key bindings, or null.
   */
  protected String getAcceleratorFile()
  {
    return null;
  }

  /**
   * Returns the action of the View > Toolbars item that shows or hides the tool bars of the
   * navigator's windows, or null for none.
   */
  protected IdeAction createToggleToolbarAction()
  {
    return null;
  }

  /**
   * Returns the weight of the menu item that shows or hides the navigator's tool bar.
   */
  protected float getToggleToolbarMenuWeight()
  {
    return Float.MAX_VALUE;
  }

  /**
   * Makes the navigator's window; by default on the context of the active view.
   */
  protected NavigatorWindow createNavigatorWindow()
  {
    return createNavigatorWindow(Context.newIdeContext(),
                                 new ViewId(getViewCategory(), getDefaultName()));
  }

  /**
   * Makes the navigator's window on the root element.
   * @param showRoot true if the tree shows the root element itself
   * @param defaultVisibility how the window shows in a new layout
   */
  protected NavigatorWindow createNavigatorWindow(Element root, boolean showRoot, int defaultVisibility)
  {
    DefaultNavigatorWindow window = (DefaultNavigatorWindow)
      createNavigatorWindow(new Context(root), new ViewId(getViewCategory(), getDefaultName()));
    window.setDefaultVisibility(defaultVisibility);
    // The tree is made here, so it gets this manager's filters first.
    window.setManager(this, _filters);
    window.getTreeExplorer().getJTree().setRootVisible(showRoot);
    return window;
  }

  protected NavigatorWindow createNavigatorWindow(Context context, ViewId viewId)
  {
    return new DefaultNavigatorWindow(context, viewId.getId());
  }

  /**
   * Returns the ID of the navigator's main view.
   */
  public ViewId getDefaultViewId()
  {
    return new ViewId(getViewCategory(), getDefaultName());
  }

  /**
   * Returns a factory that makes this manager's navigator windows for view IDs of its kind.
   */
  protected DockableFactory createDockableFactory()
  {
    return new DockableFactory()
    {
      public Dockable getDockable(ViewId viewId)
      {
        NavigatorWindow window = createNavigatorWindow(Context.newIdeContext(), viewId);
        if (window instanceof DefaultNavigatorWindow)
        {
          ((DefaultNavigatorWindow) window).setManager(DefaultNavigatorManager.this, _filters);
        }
        configureNavigator(window);
        windowMade(window);
        return window;
      }

      public void install()
      {
      }
    };
  }

  /**
   * Hosts the dockable of the view (made through the factory registered for its type) in this
   * manager's navigator window. The window is made through the dock station, which gives it its
   * layout kept at the last Exit: a dockable that layout brought back is hosted already.
   */
  protected void registerHostedDockable(ViewId viewId)
  {
    DockStation station = DockStation.getDockStation();
    Dockable window = station != null ? station.getDockable(getDefaultViewId())
                                      : getNavigatorWindow();
    Dockable dockable = station != null && station.findDockable(viewId) == null ?
      station.getDockable(viewId) : null;
    if (dockable instanceof DockableWindow && window instanceof DefaultNavigatorWindow)
    {
      ((DefaultNavigatorWindow) window).addHostedWindow((DockableWindow) dockable);
    }
  }

  /**
   * Sets how the navigator window sorts its nodes; by default it keeps the elements' order.
   */
  protected void initNavigatorWindowComparator(DefaultNavigatorWindow navigator)
  {
  }

  /**
   * Sets up a new navigator window; subclasses add to it.
   */
  protected void configureNavigator(NavigatorWindow navigator)
  {
  }

  /**
   * Returns where the navigator docks when it is first shown.
   */
  protected DockingParam createNavigatorDockingParam()
  {
    return new DockingParam();
  }

  public synchronized NavigatorWindow getNavigatorWindow()
  {
    if (_window == null)
    {
      _window = createNavigatorWindow();
      if (_window instanceof DefaultNavigatorWindow)
      {
        ((DefaultNavigatorWindow) _window).setManager(this, _filters);
      }
      configureNavigator(_window);
      windowMade(_window);
    }
    return _window;
  }

  /**
   * The window follows the toggle of its tool bar; made once all addins are, it shows it at once.
   */
  private void windowMade(NavigatorWindow window)
  {
    _windows.add(window);
    if (_addinsLoaded)
    {
      window.setToolbarVisible(isToolbarVisible());
    }
  }

  private boolean isToolbarVisible()
  {
    return Boolean.valueOf(Ide.getProperty(getViewCategory() + ".Toolbar.visible", "true"))
      .booleanValue();
  }

  private void setToolbarVisible(boolean visible)
  {
    Ide.setProperty(getViewCategory() + ".Toolbar.visible", String.valueOf(visible));
    for (Iterator it = _windows.iterator(); it.hasNext(); )
    {
      ((NavigatorWindow) it.next()).setToolbarVisible(visible);
    }
  }

  public synchronized ContextMenu getContextMenu()
  {
    // The Applications navigator shows the workspace navigator's menu, to which the listeners for
    // the nodes of applications and projects add themselves.
    NavigatorManager workspaceManager = NavigatorManager.getWorkspaceNavigatorManager();
    if (this == NavigatorManager.getApplicationNavigatorManager() && workspaceManager != null &&
        workspaceManager != this)
    {
      return workspaceManager.getContextMenu();
    }
    if (_contextMenu == null)
    {
      _contextMenu = new ContextMenu();
    }
    return _contextMenu;
  }

  /**
   * Docks the navigator if it is not shown, brings it to the front and selects the context's
   * element in it; a context outside any application is opened in the default workspace.
   */
  public NavigatorWindow showNavigator(Context context)
  {
    NavigatorWindow window = getNavigatorWindow();
    DockStation station = DockStation.getDockStation();
    if (station != null)
    {
      if (!station.isDockableVisible(window))
      {
        station.dock(window, createNavigatorDockingParam());
        station.setDockableVisible(window, true);
      }
      station.activateDockable(window);
    }
    if (context != null)
    {
      if (context.getWorkspace() == null)
      {
        context = new Context(context);
        context.setWorkspace(Ide.getDefaultWorkspace());
      }
      window.openContext(context);
    }
    return window;
  }

  public void openNavigator(Context context)
  {
    showNavigator(context);
  }

  public void addContextMenuListener(ContextMenuListener listener)
  {
    getContextMenu().addContextMenuListener(listener);
  }

  public void addContextMenuListener(ContextMenuListener listener, Class elementClass)
  {
    getContextMenu().addContextMenuListener(listener, elementClass);
  }

  public void registerExtension(Extension extension, Class elementClass)
  {
    synchronized (_extensions)
    {
      _extensions.put(elementClass, extension);
    }
  }

  /**
   * Lets the extension registered for the class of the first element selected update the
   * context.
   */
  Context applyExtension(Context context)
  {
    Element[] selection = context.getSelection();
    if (selection == null || selection.length == 0 || selection[0] == null)
    {
      return context;
    }
    Extension extension = null;
    synchronized (_extensions)
    {
      for (Iterator it = _extensions.entrySet().iterator(); it.hasNext() && extension == null; )
      {
        Map.Entry entry = (Map.Entry) it.next();
        if (((Class) entry.getKey()).isInstance(selection[0]))
        {
          extension = (Extension) entry.getValue();
        }
      }
    }
    return extension != null ? extension.updateContext(context, ExplorerContext.getTNodes(context))
                             : context;
  }

  /**
   * Shows, under elements of the class, only the children whose URL the filter accepts; a node
   * of such an element gets its own child filter of the filter class (a DefaultFilter gives the
   * children).
   */
  public void registerFilter(Class elementClass, Class filterClass, URLFilter urlFilter)
  {
    synchronized (_filters)
    {
      _filters.put(elementClass, urlFilter);
    }
    synchronized (_filterClasses)
    {
      _filterClasses.put(elementClass, filterClass);
    }
  }

  /**
   * Shows, under elements of the class, the children the factory supplies instead of the
   * elements' own children.
   */
  public void registerFilter(Class elementClass, ChildFilterFactory factory)
  {
    synchronized (_childFilterFactories)
    {
      _childFilterFactories.put(elementClass, factory);
    }
  }

  /**
   * Returns the factory registered for the type or a supertype; where a filter class is
   * registered instead, a factory that gives the children a tree of this manager shows.
   */
  public ChildFilterFactory getChildFilterFactoryForType(Class type)
  {
    synchronized (_childFilterFactories)
    {
      for (Object o : _childFilterFactories.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        if (((Class) e.getKey()).isAssignableFrom(type))
        {
          return (ChildFilterFactory) e.getValue();
        }
      }
    }
    synchronized (_filterClasses)
    {
      for (Object o : _filterClasses.keySet())
      {
        if (((Class) o).isAssignableFrom(type))
        {
          ChildFilterFactory factory = new ChildFilterFactory();
          factory.addChildFilterHelper(new ChildFilterHelper()
          {
            public void initChildren(Context context, List children)
            {
              TNode node = (TNode) new ElementTreeModel(context.getElement(), _filters, null, null,
                                                        _filterClasses).getRoot();
              for (Enumeration e = node.getChildren(); e.hasMoreElements(); )
              {
                children.add(((TNode) e.nextElement()).getData());
              }
            }
          });
          return factory;
        }
      }
    }
    return null;
  }

  Map getChildFilterFactories()
  {
    return _childFilterFactories;
  }

  Map getFilterClasses()
  {
    return _filterClasses;
  }

  /**
   * Carries out the show action and the tool bars' toggle.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action == _showAction)
    {
      showNavigator(context);
      return true;
    }
    if (action == _toggleToolbarAction)
    {
      setToolbarVisible(!isToolbarVisible());
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    if (action == _showAction)
    {
      action.setEnabled(true);
      return true;
    }
    if (action == _toggleToolbarAction)
    {
      action.setEnabled(true);
      action.setState(isToolbarVisible());
      return true;
    }
    return false;
  }
}
