package oracle.jdevimpl.db.sqlplus;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.db.DBIcons;
import oracle.ide.db.model.DatabaseNode;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.panels.Navigable;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.MenuSpec;
import oracle.ide.util.ModelUtil;
import oracle.ide.wizard.Wizard;
import oracle.ide.wizard.WizardManager;
import oracle.jdeveloper.cm.ConnectionManager;

/**
 * Wizard and controller that invokes SQL*Plus on a connection or on a SQL file.
 */
public final class SqlPlusAddin
  extends Wizard
  implements Controller, Addin
{
  /** Label of the SQL*Plus menu item */
  private final static String SQLPLUS_LABEL = SqlPlusRes.getString( SqlPlusRes.SQLPLUS_SQLPLUS );

  /**
   * The resource label carries a mnemonic marker. The display name and the key code are both taken
   * from that one label, so they stay consistent.
   */
  private static final String _name     = StringUtils.stripMnemonic(SQLPLUS_LABEL);
  private static final Integer _mnemonic = new Integer(StringUtils.getMnemonicKeyCode(SQLPLUS_LABEL));

  /**
   *   Command ID for a SQL*PLUS command action
   */
  public static final int SQLPLUS_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsSqlPlusCommand");

  /**
   * SQL*Plus extension ID.
   */
  public static final String EXTENSION_ID =
    "oracle.jdeveloper.db.sqlplus";

  /**
   * SQL*Plus Invoke action
   */
  static final IdeAction SQLPLUS_ACTION =
    IdeAction.get(SQLPLUS_COMMAND_NAME, _name, _mnemonic);

  /**
   *  Called by the addin loading sub-system to open up the addin. One time
   *  initialization is done by this call. This method is called on extension
   *  start up.
   */
  public void initialize()
    {
    // register the wizard
    WizardManager wm = WizardManager.getInstance();
    // initialize runs once at extension start-up, so this wizard instance is registered only once.
    wm.registerWizard(this);

    // Create IDE actions for SQL*PLUS commands
    SQLPLUS_ACTION.addController(this);

    // set up the ClientSettings object for SqlPlusOptions
    ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.jdeveloper.db.sqlplus");
    // Default options are seeded only when none are stored, so a saved SQL*Plus path survives a
    // restart.
    if (!ideSettings.hasData(SqlPlusOptions.KEY_SETTINGS))
    {
      ideSettings.putData(SqlPlusOptions.KEY_SETTINGS, new SqlPlusOptions());
    }
    // the SQL*Plus page of the preferences
    ClientSetting.registerUI(new Navigable(_name, SqlPlusOptionsPanel.class));

    // The SQL*Plus items join the context menus of the connections navigator (connection nodes)
    // and of the editors (SQL files) once every addin, the navigator's among them, is loaded.
    Ide.addIdeListener(new IdeAdapter()
    {
      public void addinsLoaded(IdeEvent e)
      {
        SqlPlusContextMenuListener listener = new SqlPlusContextMenuListener();
        NavigatorManager connections = NavigatorManager.getConnectionNavigatorManager();
        if (connections != null)
          connections.addContextMenuListener(listener);
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(listener);
      }
    });
  }

  // Short label to be used in menus ?
  public String getShortLabel()
  {
    return _name;
  }

  @Override
  public boolean isAvailable(Context context)
  {
    return SqlPlusUtils.canInvokeSqlPlus(context);
  }

  //***************************************************************
  // Interface oracle.ide.wizard.Wizard methods
  //***************************************************************

  @Override
  public boolean invoke(Context context)
  {
    // A null context returns false without calling into SqlPlusUtils.
    return (context != null && SqlPlusUtils.invokeSqlPlus(context));
  }

  /** Return the Icon for the addin */
  public Icon getIcon()
  {
    return getMenuSpecification().getIcon();
  }

  /**
   * The MenuSpec returned by this identifies the menu into which the Wizard should
   * be added.
   */
  public MenuSpec getMenuSpecification()
  {
    // The spec is created lazily on first use and reused afterwards.
    if (_menuSpec == null)
    {
      _menuSpec = new MenuSpec(_name, _mnemonic, null);
    }
    return _menuSpec;
  }

  private MenuSpec _menuSpec;

  //***************************************************************
  // Controller Interface
  //***************************************************************
  /** Run SQL*Plus for the SQL*Plus command */
  public boolean handleEvent(IdeAction ideaction, Context ideContext)
  {
    boolean bret = false;
    int publishCmd = ideaction.getCommandId();
    // Only the SQL*Plus command is handled here; any other command returns false.
    if (publishCmd == SQLPLUS_COMMAND_NAME) bret = _doSqlPlus(ideContext);
    return bret;
  }

  public boolean update(IdeAction ideaction, Context context)
  {
    // The enabled state is never set here. It is set directly on SQLPLUS_ACTION while the context
    // menus are built.
    return false;
  }

  //*******************************************************************
  // Static Helper Methods
  //*******************************************************************

  /**
   *  Build a "SQL*Plus" menu item in this popup menu
   */
  static void _addSqlPlus(ContextMenu popup)
  {
    String menuText = SqlPlusRes.getString(SqlPlusRes.SQLPLUS_RUNWITH);
    int menuMnemonic = StringUtils.getMnemonicKeyCode(menuText);
    JMenu menu = popup.createSubMenu(StringUtils.stripMnemonic(menuText), new Integer(menuMnemonic));

    // Build one menu item for each Oracle JDBC connection we find
    String[] cns = _getOracleJdbcConnections();
    // All of these items share SQLPLUS_ACTION. Each item's text is a connection name, and
    // _doSqlPlus reads that text back from the event source to pick the connection.
    int cnsLen = cns.length;
    Icon connectionIcon = DBIcons.getIcon(7);

    for (int i=0; i < cnsLen; i++)
    {
      JMenuItem mi = popup.createMenuItem(SQLPLUS_ACTION);
      mi.setText(cns[i]);
      mi.setIcon(connectionIcon);
      menu.add(mi);
    }

    // With no connections, the submenu is replaced by one disabled item with the same label, so
    // the entry stays visible.
    if (cnsLen > 0)
      {
      // The action is shared, so this enabled state applies to every menu item built from it.
      SQLPLUS_ACTION.setEnabled(true);
      addMenuItem(popup, menu);
      }
    else
      {
      SQLPLUS_ACTION.setEnabled(false);
      JMenuItem item = popup.createMenuItem(SQLPLUS_ACTION);
      String text = SqlPlusRes.getString(SqlPlusRes.SQLPLUS_RUNWITH);
      item.setText(StringUtils.stripMnemonic(text));
      item.setMnemonic(StringUtils.getMnemonicKeyCode(text));
      addMenuItem(popup, item);
      }
  }

  private static void addMenuItem(ContextMenu popup, JMenuItem item)
  {
    Context ctx = popup.getContext();
    // Items are added only in a navigator or an editor (the code editor, the SQL worksheet of a
    // file); in any other view nothing is added.
    if (ctx.getView() instanceof NavigatorWindow)
      {
        popup.add(item);
      }
    else if (ctx.getView() instanceof Editor)
      {
        popup.add(item, MenuConstants.SECTION_RUN_CTXT_MENU);
      }
  }

  /**
   * Get list of Oracle JDBC connections.
   *
   * @return  the list of Oracle JDBC connection names
   */
  private static String[] _getOracleJdbcConnections()
  {

    String[] temp = new String[0];
    try
    {
        // An IOException leaves the empty array, which produces the single disabled menu item.
        temp = ConnectionManager.getInstance ().getConnectionNames (null, true);
    }
    catch (IOException ioEx)
    {
      // no connections available
    }
    return temp;
  }

  private boolean _doSqlPlus(Context ctx)
  {
    String connName = null;
    // A connection-tree node supplies its connection directly. Otherwise the connection name comes
    // from the text of the menu item that was clicked.
    Element element = getElement(ctx);
    if (element instanceof DatabaseNode)
    {
      connName = ((DatabaseNode)element).getConnectionName();
    }
    SqlPlusInfo info = null;
    if (ModelUtil.hasLength(connName))
    {
      info = new SqlPlusInfo(SqlPlusUtils.getSqlPlusPath(), connName);
    }
    else
    {
      try
      {
        // This assumes the event came from a JMenuItem. Any failure here is logged and leaves info
        // null, so nothing runs.
        JMenuItem mi = (JMenuItem)ctx.getEvent().getSource();
         String sqlConnName = mi.getText();
        Node node = ctx.getNode();
        // If the user declines or the save fails, SQL*Plus is not started for this file.
        if ((node != null) && (sqlConnName != null) && checkForSave(node))
        {
          URL sqlFile = node.getURL();
          info = new SqlPlusInfo(SqlPlusUtils.getSqlPlusPath(), sqlConnName, sqlFile);
        }
      }
      catch (Exception ex)
      {
        oracle.ide.util.Assert.printStackTrace(ex);
      }
    }
    // The command reports itself as handled even when info is incomplete and nothing is run.
    if (info != null && info.isComplete())
      SqlPlusRunner.runPlus(info);

    return true;
  }

  static Element getElement(Context ctx)
  {
    Element elem = null;
    if (ctx != null)
    {
      Element sel[] = ctx.getSelection();
      // An empty selection or a multiple selection yields null.
      if (sel != null && sel.length == 1)
        elem = sel[0];
    }
    return elem;
  }

  private static boolean checkForSave(Node node)
  {
    // Because we fire a command to save the editor we need
    // to check if it is open first.
    boolean result = true;
    // Only an open node with unsaved changes triggers the prompt; in every other case the result
    // stays true.
    if (node.isOpen() && node.isDirty())
    {
      result = false;
      // this is like a "do you want to save" dialog
      CheckBoxListModel mdl = new CheckBoxListModel();
      mdl.addElement(node, node.getIcon(), true, true,
        oracle.ide.net.URLFileSystem.getPlatformPathName(node.getURL()));
      // YES_OPTION saves the file and NO_OPTION continues without saving. Any other response, such
      // as cancel, leaves the result false.
      int response = SelectFilesPanel.showDialog(
        IdeArb.getString(IdeArb.SAVE_MODIFIED_FILES), // Title
        IdeArb.format(IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT,
          mdl.findTextForElement(0)), // get the name of the "selected" file
          IdeArb.getString(IdeArb.SELECT_FILES_PANEL_SAVE_MESSAGE),  // header
        mdl,   // a list with just this one file
        true);
      if (response == JOptionPane.YES_OPTION)
      {
        Command saveCmd = CommandProcessor.createCommand(
          "oracle.ide.cmd.SaveCommand", Context.newIdeContext(node));
        try
        {
          // The result is true only when the save command returns Command.OK.
          result = CommandProcessor.getInstance().invoke(saveCmd)
            == Command.OK;
        }
        catch (Exception ex)
        {
          // the save failed, result stays false
        }
      }
      else if (response == JOptionPane.NO_OPTION)
      {
        result = true;
      }
    }
    return result;
  }
}
