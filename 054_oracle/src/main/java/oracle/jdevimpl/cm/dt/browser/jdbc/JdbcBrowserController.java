/*
 * Single shared controller that connects the connection navigator's context menu and a set of
 * browser actions to the JdbcBrowser of the selected element's connection. Its constructor
 * registers it as context-menu listener and as controller of the actions, so none of the routing
 * below applies until getInstance has run once. Action events, enablement checks and menu display
 * all find the browser from the selected element's URL and hand the work to it, doing nothing when
 * no browser is found. Menu items are built once, when the first menu is shown for a browsable
 * node, and kept in static fields. The default action on a placeholder entry asks the user whether
 * to filter that folder or show all of its objects.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.net.URL;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.DatabaseMenuConstants;
import oracle.jdevimpl.cm.dt.ConnectionCommands;

public final class JdbcBrowserController implements ContextMenuListener, 
                                                    Controller 
{  
  /**
   * Each command ID is resolved once, at class load, from its string key, and the actions below
   * are bound to these IDs.
   */
  public static final int PURGE_COMMAND_NAME =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.PURGE"); // NOMAGICSTRING
  public static final int UNDROP_COMMAND_NAME =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.UNDROP"); // NOMAGICSTRING
  public static final int DROP_COMMAND_NAME =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.DROP"); // NOMAGICSTRING
  public static final int NEW_BODY_COMMAND_NAME =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.NEW_BODY"); // NOMAGICSTRING
  public static final int NEWOBJECT_COMMAND =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.NEWOBJECT"); // NOMAGICSTRING
  public static final int EDITOBJECT_COMMAND =
    Ide.findOrCreateCmdID("oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser.EDITOBJECT"); // NOMAGICSTRING

  /**
   * Each action takes its label from a ConnectionArb string with the mnemonic marker removed, and
   * its mnemonic key code from the same string.
   */
  private static final IdeAction
    actionPurge =
      IdeAction.get(PURGE_COMMAND_NAME,
        StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_PURGE)),
          new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_PURGE)))),
    actionUndrop =
      IdeAction.get(UNDROP_COMMAND_NAME,
        StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_UNDROP)),
          new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_UNDROP)))),
    actionDrop =
      IdeAction.get(DROP_COMMAND_NAME,
        StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_DROP)),
          new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_DROP))));

  /**
   * These two are not created here: the constructor fetches existing actions by ID, so they stay
   * null until the singleton is built.
   */
  private static IdeAction
    actionRefresh,
    actionDelete;

  private static final
    IdeAction actionNewBody =
    IdeAction.get(NEW_BODY_COMMAND_NAME,
                  StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_CREATE_BODY)),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_CREATE_BODY)))
    );

  /**
   * Assigned in the static block below; the new-object action is labelled with the new-table
   * string, and per-type labels come from getCreateLabel instead.
   */
  static final IdeAction actionNewObject;
  static final IdeAction actionEditObject;

  static 
  {
    actionNewObject =
      IdeAction.get(NEWOBJECT_COMMAND,
                    StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.NEW_TABLE_MENU)),
                    new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.NEW_TABLE_MENU))));
    actionEditObject =
      IdeAction.get(EDITOBJECT_COMMAND,
                    StringUtils.stripMnemonic("&Edit..."), // NOMAGICSTRING
                    new Integer(StringUtils.getMnemonicKeyCode("&Edit...")));
  }

  /**
   * These stay null until buildMenus runs from the first menuWillShow call that finds a browser.
   */
  static JMenuItem
    MENU_PURGE,
    MENU_UNDROP,
    MENU_DROP,
    MENU_REFRESH,
    MENU_NEWOBJECT,
    MENU_EDITOBJECT,
    MENU_FILTER;

  public static JMenuItem MENU_NEWBODY;
  
  private static JdbcBrowserController _instance;
  
  /**
   * Synchronized, so concurrent first calls create only one instance; a second instance would
   * register a second context-menu listener and a second controller on every action.
   */
  public static synchronized JdbcBrowserController getInstance()
  {  
    if (_instance == null) 
    {         
      _instance = new JdbcBrowserController();
    }
 
    return _instance;
  }

  /**
   * Written only inside the synchronized buildMenus; menuWillShow reads it without a lock, and
   * buildMenus checks it again before building.
   */
  private static boolean menusBuilt = false;  

  /**
   * Matching is exact and case-sensitive, so "TABLE" returns the new-table label, while "table" or
   * an unlisted type such as "PACKAGE" returns null.
   */
  static String getCreateLabel(String objType)
  {
    String label = null;

    if ("SEQUENCE".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_SEQUENCE_MENU);
    else if ("SYNONYM".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_SYNONYM_MENU);
    else if ("INDEX".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_INDEX_MENU);
    else if ("TABLE".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_TABLE_MENU);
    else if ("VIEW".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_VIEW_MENU);
    else if ("TRIGGER".equals(objType))
      label = ConnectionArb.getString(ConnectionArb.NEW_TRIGGER_MENU);

    return label;
  }


  /**
   * If the connection navigator manager is missing, no context-menu hook is installed, but the
   * actions still get this controller.
   */
  private JdbcBrowserController() 
  {
    NavigatorManager mgr = NavigatorManager.getConnectionNavigatorManager();
    if (mgr != null)
      mgr.addContextMenuListener(this, null);
 
    actionDrop.addController(this);
    actionPurge.addController(this);
    actionUndrop.addController(this);
    
    // Refresh is only used later to build a menu item and gets no controller here; delete may not
    // exist, so the controller is attached only when it is found.
    actionRefresh = IdeAction.find(51);
    actionDelete = IdeAction.find(20);  
    if (actionDelete != null)
    {
      actionDelete.addController(this);
    }

    actionNewObject.addController(this);
    actionEditObject.addController(this);
    actionNewBody.addController(this);
  }
 
  /**
   * A table URL under a connection resolves to that connection's browser; a URL with no connection
   * node yields null.
   */
  private static JdbcBrowser _getBrowserForDispatch(URL url)
  {  
    ConnectionNode parentNode = CmUtil.getConnectionNode(url);
    JdbcBrowser result = null;
    
    // Only nodes below the connection node dispatch to a browser; the
    // connection node itself does not.
    if ((parentNode != null) && (ModelUtil.areDifferent(url, parentNode.getURL()))) 
    {
      result = JdbcBrowser.getBrowser(parentNode);
    } 
 
    return result;
  }

  /**
   * A null context, or an element that is not Locatable, yields null, so the callers below treat
   * the action as not theirs.
   */
  private JdbcBrowser _getBrowserForDispatch(Context ctx) 
  {  
    Element elem = (ctx != null) ? ctx.getElement() : null;

    JdbcBrowser result = elem instanceof Locatable
      ? _getBrowserForDispatch(((Locatable)elem).getURL())
      : null;
   
    return result;
  }

  /**
   * Returns false when no browser applies; otherwise the browser's own result is returned.
   */
  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    boolean result = false;

    JdbcBrowser browser = _getBrowserForDispatch(context);
    if (browser != null)
    {
      result = browser.handleEvent(ideAction, context);
    }

    return result;
  }

  /**
   * Enablement follows the same routing: without a browser the action is reported as not handled
   * here.
   */
  public boolean update(IdeAction ideAction, Context context)
  {  
    JdbcBrowser browser = _getBrowserForDispatch(context);

    if (browser != null)
    {
      return browser.update(ideAction, context);
    }

    return false;
  }

  /**
   * Builds every menu item in one pass so that all of them exist together; refresh gets the
   * database-context weight and filter gets weight 1.0.
   */
  private synchronized void buildMenus(MenuManager mgr)
  {
    if (!menusBuilt)
    {
      MENU_PURGE = mgr.createMenuItem(actionPurge);
      MENU_UNDROP = mgr.createMenuItem(actionUndrop);
      MENU_DROP = mgr.createMenuItem(actionDrop);
      MENU_REFRESH =
        mgr.createMenuItem(actionRefresh, DatabaseMenuConstants.WEIGHT_DB_CTX_REFRESH);
      MENU_NEWBODY = mgr.createMenuItem(actionNewBody);
      MENU_NEWOBJECT = mgr.createMenuItem(actionNewObject);
      MENU_EDITOBJECT = mgr.createMenuItem(actionEditObject);
      MENU_FILTER =
        mgr.createMenuItem(ConnectionCommands.ACTION_FILTER, 1.0f); // NOMAGICNUMBER
      menusBuilt = true;
    }
  }

  /**
   * Only the first selected element's URL chooses the browser, once JdbcBrowser.arrayInstanceOf
   * has accepted the selection as Locatable.
   */
  public void menuWillShow(ContextMenu popup) 
  {
    Context context = popup.getContext();
    Element[] sel = (context != null) ? context.getSelection() : null;

    if (!JdbcBrowser.arrayInstanceOf(sel, Locatable.class))
    {
      return;
    }

    JdbcBrowser browser = _getBrowserForDispatch(((Locatable)sel[0]).getURL());
    if (browser != null)
    {
      if (!menusBuilt) 
      {
        // The popup doubles as the MenuManager that creates the items, so the items are built only
        // when a menu is actually shown.
        buildMenus(popup);
      }
      browser.menuWillShow(sel, popup);
    }
  }

  public void menuWillHide(ContextMenu popup) 
  {
  }

  /**
   * Only a selection of exactly one DummyEntry is handled. In that case the method returns true
   * even when the user cancels or no folder node is found, so the default action counts as
   * consumed; any other selection returns false.
   */
  public boolean handleDefaultAction(Context context)
  {
    Element[] sel = context.getSelection();
    if (sel != null && sel.length == 1 && sel[0] instanceof DummyEntry)
    {
      int ret = LargeFetchPanel.promptUser();
      if (ret == LargeFetchPanel.ACTION_FILTER)
      {
        // prompt user w/ FilterDialog
        TNode parentTN = getFolderTNode(context);
        if (parentTN == null)
        {
          return true;
        }
        // The filter command runs against the folder that holds the placeholder, not the
        // placeholder itself, and keeps the original view.
        Context newCtx = new Context(parentTN.getData());
        newCtx.setView(context.getView());

        Command c = CommandProcessor.createCommand(FilterCommand.class.getName(),
                                                   newCtx);
        try
        {
          CommandProcessor.getInstance().invoke(c);
        }
        catch (Exception e)
        {
        }
      }
      else if (ret == LargeFetchPanel.ACTION_SHOWALL)
      {
        TNode parentTN = getFolderTNode(context);
        if (parentTN != null)
        {
          // Show-all applies only when the folder's child filter implements LargeFetchSupport, as
          // ObjectFilter does. The refresh then lets the folder fetch its children again without
          // the placeholder cut-off. The view must be a NavigatorWindow for the cast to succeed.
          ChildFilter filter = parentTN.getChildFilter();
          if (filter instanceof LargeFetchSupport)
          {
            ((LargeFetchSupport)filter).setShowAll(true);
            TreeExplorer exp =
              ((NavigatorWindow)context.getView()).getTreeExplorer();
            exp.refresh(parentTN);
          }
        }        
      }
      return true;
    }
    return false;
  }

  /**
   * Returns null when FilterCommand finds no tree node for the context; otherwise it returns the
   * parent of that node, which is the folder holding the selected entry.
   */
  private static TNode getFolderTNode(Context context)
  {
    TNode parentTN = null;
    TNode tn = FilterCommand.getTreeNode(context);
    if (tn != null)
    {
      parentTN = tn.getParent();
    }
    return parentTN;
  }
}
