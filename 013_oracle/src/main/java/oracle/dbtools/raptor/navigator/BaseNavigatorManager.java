/*
 * Base for database navigator managers. A static list records every manager constructed, and a
 * static list records every filter description. addFilter registers a filter on each manager
 * already in the list and also stores it, and initialize() registers every stored description on
 * its own manager. The static block seeds six element-to-filter pairs. Each manager builds
 * DatabaseNavigatorWindow views, docks them next to the workspace navigator or the explorer, adds
 * a View menu item and installs a connection prompter.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFilter;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public abstract class BaseNavigatorManager extends DefaultNavigatorManager
{
  /**
   * Plain ArrayLists, appended to by the constructor and by addFilter. Nothing in this class
   * removes entries.
   */
  private static List<BaseNavigatorManager> s_mgrs = new ArrayList();

  private static List<FilterDesc> s_filters = new ArrayList();

  static
  {
    addFilter(DatabaseConnection.class, ConnectionFilter.class, null);
    addFilter(ObjectFolder.class, ObjectFilter.class, null);
    addFilter(ObjectNode.class, ObjectNodeFilter.class, null);
    addFilter(OtherSchemasFolder.class, OtherSchemasFilter.class, null);
    addFilter(SchemaFolder.class, SchemaFilter.class, null);
    addFilter(CatalogFolder.class, CatalogFilter.class, null);
  }

  /**
   * Example: a filter added while two managers exist is registered on both at once and stored, so
   * a manager that runs initialize() later picks it up from s_filters.
   */
  public static void addFilter(Class elemClass, Class filterClass, URLFilter urlFilter)
  {
    for (BaseNavigatorManager mgr : s_mgrs) {
      mgr.registerFilter(elemClass, filterClass, urlFilter);
    }
    s_filters.add(new FilterDesc(elemClass, filterClass, urlFilter));
  }

  /**
   * TextNode subclasses are also bound to the code editor and registered with the PL/SQL type.
   */
  public static void registerObjectNodeClass(String type, Class elemClass)
  {
    addFilter(elemClass, ObjectNodeFilter.class, null);

    if (TextNode.class.isAssignableFrom(elemClass)) {
      AddinManager mgr = AddinManager.getAddinManager();
      EditorAddin addin = (EditorAddin)mgr.getAddin(CodeEditorAddin.class);
      EditorManager.getEditorManager().extend(addin, new Class[] { elemClass });
      CodeEditor.registerNodeType(elemClass, CodeEditor.TYPE_PLSQL);
    }
  }

  protected float getToggleToolbarMenuWeight()
  {
    return MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR;
  }

  /**
   * Adds itself to s_mgrs before any subclass constructor body runs.
   */
  protected BaseNavigatorManager()
  {
    s_mgrs.add(this);
  }

  protected String getAcceleratorFile()
  {
    return super.getAcceleratorFile();
  }

  /**
   * True only when the context's view is a DatabaseNavigatorWindow.
   */
  static boolean isDatabaseNavigatorContext(Context c)
  {
    return c.getView() instanceof DatabaseNavigatorWindow;
  }

  protected DefaultNavigatorWindow createNavigatorWindow(Context context, ViewId viewId)
  {
    return new DatabaseNavigatorWindow(context, viewId.getId(), getDefaultName());
  }

  /**
   * The window passed in must be a DatabaseNavigatorWindow, or the cast throws. The values
   * returned by getGUI and getJTree are discarded.
   */
  protected void configureNavigator(NavigatorWindow navigator)
  {
    DatabaseNavigatorWindow w = (DatabaseNavigatorWindow)navigator;
    w.setDefaultVisibility(0);

    navigator.getGUI();
    TreeExplorer treeExp = navigator.getTreeExplorer();
    treeExp.getJTree();
  }

  protected DockingParam createNavigatorDockingParam()
  {
    DockingParam param = new DockingParam();

    NavigatorManager navMgr = NavigatorManager.getWorkspaceNavigatorManager();

    // Docks relative to the workspace navigator's window when there is one. Otherwise it docks
    // relative to the explorer's default view, and the host stays null when there is no
    // ExplorerManager.
    if ((navMgr != null) && (navMgr.getNavigatorWindow() != null)) {
      param.setPosition(navMgr.getNavigatorWindow(), 4, 0);
    }
    else
    {
      ExplorerManager mgr = ExplorerManager.getExplorerManager();

      Dockable host = null;
      if (mgr != null) {
        ViewId id = mgr.getDefaultViewId();
        host = DockStation.getDockStation().findDockable(id);
      }
      param.setPosition(host, 2, 0);
    }

    return param;
  }

  public void initialize()
  {
    super.initialize();
    IdeAction action = getShowAction();
    Menubar menuMgr = Ide.getMenubar();
    JMenuItem menuItem = menuMgr.createMenuItem(action, MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR);
    JMenu viewMenu = MenuManager.getJMenu("View");
    menuMgr.add(menuItem, viewMenu, MenuConstants.SECTION_VIEW_NAVIGATOR);

    // Replays every filter stored so far, including the six from the static block.
    for (FilterDesc desc : s_filters) {
      registerFilter(desc.m_elemClass, desc.m_filterClass, desc.m_urlFilter);
    }

    // Each call installs a new ConnectionPrompt, replacing any prompter set before.
    Connections.getInstance().setPrompter(new ConnectionPrompt());
  }

  /**
   * Stores one element class, filter class and URL filter, which are fixed once built.
   */
  private static class FilterDesc
  {
    private Class m_elemClass;
    private Class m_filterClass;
    private URLFilter m_urlFilter;

    private FilterDesc(Class elemClass, Class filterClass, URLFilter urlFilter)
    {
      this.m_elemClass = elemClass;
      this.m_filterClass = filterClass;
      this.m_urlFilter = urlFilter;
    }
  }

  static class DatabaseNavigatorWindow extends DefaultNavigatorWindow {
    private String m_title;
    private Controller m_controller;
    private URL _lastSaveAsLocation;

    DatabaseNavigatorWindow(Context context, String id, String title) {
      super(context, id);
      this.m_title = title;
    }

    public String getTitleName()
    {
      return this.m_title;
    }

    /**
     * Empty override, so a right-click on blank space shows no popup.
     */
    protected void showPopupInBlankSpace(ContextMenu contextMenu, MouseEvent e)
    {
    }

    /**
     * Wraps the base controller once and then returns the same wrapper on every call.
     */
    public Controller getController()
    {
      if (this.m_controller == null) {
        this.m_controller = new DatabaseNavigatorController(super.getController());
      }
      return this.m_controller;
    }

    /**
     * For a node whose URL yields a name, sets "selectedURL" to that name plus ".sql" inside
     * _lastSaveAsLocation. Only this method sets that location, to the user.home directory, so a
     * node named EMP gives EMP.sql there. Any exception is swallowed, and the context is returned
     * without the property.
     */
    public Context getContext(EventObject event)
    {
      Context ctx = super.getContext(event);

      Node node = ctx.getNode();
      if ((node != null) && (node.getURL() != null)) {
        String name = DBURLFormatHelper.getName(node.getURL());
        if (name != null) {
          try {
            if (this._lastSaveAsLocation == null) {
              this._lastSaveAsLocation = URLFactory.newDirURL(System.getProperty("user.home"));
            }

            URL url = URLFactory.newURL(this._lastSaveAsLocation, name + ".sql");
            ctx.setProperty("selectedURL", url);
          }
          catch (Exception ex) {
          }
        }
      }
      return ctx;
    }
  }
}
