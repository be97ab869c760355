/*
 * Holds the command ids and IdeAction objects for the connections navigator menus. Ids are
 * obtained by name through Ide.findOrCreateCmdID when the class initializes. Each action takes
 * both its label and its mnemonic key from one resource string, with the mnemonic marker removed
 * from the label. The class cannot be instantiated. BaseConnectionAddin passes its controller to
 * setActionsController and grabIdeActions, and AppServerAddin's menu listener uses
 * actionNewIasConn.
 */
package oracle.jdevimpl.cm.dt;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Contains the various actions needed for the Navigator menu.
 */
public final class ConnectionCommands
{
  /**
   * Each id is found or created from its string name when the class loads, so code that asks for
   * the same name gets the same command.
   */
  public static final int NEW_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsNewCommand");
  public static final int IMPORT_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsImportCommand");
  public static final int EXPORT_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsExportCommand");
  public static final int NEW_DBCONN_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsNewDatabaseCommand");
  public static final int NEW_IASCONN_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionsNewIasCommand");
  
  public static final int CBR_CONNECT_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionBrowserConnectCommand");
  public static final int CBR_DISCONNECT_COMMAND_NAME =
    Ide.findOrCreateCmdID("ConnectionBrowserDisconnectCommand");

  /**
   * The string name is kept public beside its id so callers can refer to the command by name as
   * well as by id.
   */
  public static final String SQLEDITOR_CMD = "ConnectionSqlEditorCommand";

  /**
   * Command ID for the SQL Editor in the Connections Navigator.
   */
  public static final int SQLEDITOR_CMD_ID =
    Ide.findOrCreateCmdID(SQLEDITOR_CMD);

  public static final String FILTER_CMD = "ConnectionCommands.FILTER";

  /**
   * Command ID for the connection filter action.
   */
  public static final int FILTER_CMD_ID = Ide.findOrCreateCmdID(FILTER_CMD);

  private ConnectionCommands()
  {
  }

  /**
   * The label is the resource string with its mnemonic marker stripped, and the mnemonic key code
   * comes from the same string, so label and shortcut stay in step.
   */
  static final IdeAction actionNew =
    IdeAction.get(NEW_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW))));
  static final IdeAction actionExport =
    IdeAction.get(EXPORT_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_EXPORT))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_EXPORT))));
  static final IdeAction actionImport =
    IdeAction.get(IMPORT_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_IMPORT))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_IMPORT))));
  
  static final IdeAction actionConnect =
    IdeAction.get(CBR_CONNECT_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_CBR_CONNECT))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_CBR_CONNECT))));
  static final IdeAction actionDisconnect =
    IdeAction.get(CBR_DISCONNECT_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_CBR_DISCONNECT))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_CBR_DISCONNECT))));

  static final IdeAction actionNewDbConn =
    IdeAction.get(NEW_DBCONN_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW_DB))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW_DB))));
  static final IdeAction actionNewIasConn =
    IdeAction.get(NEW_IASCONN_COMMAND_NAME,
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW_IAS))),
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.CONNECTIONS_NEW_IAS))));
  /**
   * Unlike the other actions, this one names a command class as a string and passes ConnectionArb
   * as its resource source; the remaining arguments go to IdeAction.get as given.
   */
  public static final IdeAction ACTION_FILTER =
    IdeAction.get(FILTER_CMD_ID, "oracle.jdevimpl.cm.dt.browser.jdbc.FilterCommand",
                  (StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.FILTER_SCHEMAS))),
                  null,
                  new Integer(StringUtils.getMnemonicKeyCode(ConnectionArb.getString(ConnectionArb.FILTER_SCHEMAS))),
                  ConnectionArb.getInstance(), 254, null, false
    );

  /**
   * These three start null and are set only by grabIdeActions; each stays null if the IDE has no
   * action for its id.
   */
  static IdeAction actionIdeProperties;
  static IdeAction actionIdeRefresh;
  static IdeAction actionIdeDelete;

 /**
  * Associates all the actions with the specified Actions controller..
  * @param controller The controller to associate the actions with.
  */
  static void setActionsController(Controller controller)
  {
    // Every action defined in this class is bound here, including actionNewIasConn, which
    // AppServerAddin's popup menu uses.
    actionConnect.addController(controller);
    actionDisconnect.addController(controller);
    actionExport.addController(controller);
    actionImport.addController(controller);
    actionNew.addController(controller);
    actionNewIasConn.addController(controller);
    actionNewDbConn.addController(controller);
    ACTION_FILTER.addController(controller);
  }

  static void grabIdeActions(Controller controller)
  {
    // Existing IDE actions are looked up by numeric command id, and each is bound only when found,
    // so a missing action is skipped instead of failing.
    actionIdeProperties = IdeAction.find(56);
    if (actionIdeProperties != null)
      actionIdeProperties.addController(controller);

    actionIdeRefresh = IdeAction.find(51);
    if (actionIdeRefresh != null)
      actionIdeRefresh.addController(controller);

    actionIdeDelete = IdeAction.find(20);
    if (actionIdeDelete != null)
      actionIdeDelete.addController(controller);
  }

}
