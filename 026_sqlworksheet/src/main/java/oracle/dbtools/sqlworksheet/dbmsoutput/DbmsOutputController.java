/*
 * Routes the DBMS output toolbar's commands to the DbmsOutputPane that is the active subpage of
 * the active SqlEditor. createActions registers enable, clear and save actions by command name,
 * and adds the existing print action (16), with this controller on each and all on
 * "DBMSOutput.Toolbar". handleEvent and update both go through getPane, so this controller neither
 * handles nor enables any command unless such a pane is active. The enable command toggles, and
 * the _enabled map, not the pane, decides which way it goes.
 */
package oracle.dbtools.sqlworksheet.dbmsoutput;

import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.ToolbarManager;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.view.View;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Handles enable/disable, clear, save-output and print for the DBMS output pane of the active
 * SqlEditor.
 */
public class DbmsOutputController implements Controller {
    /**
     * The id is looked up by name through the IDE, and created on first use, so every lookup of
     * "dbmsoutput.enable" yields the same id.
     */
    final static int ENABLE_CMD_ID = Ide.findOrCreateCmdID("dbmsoutput.enable");

    final static int CLEAR_CMD_ID = Ide.findOrCreateCmdID("dbmsoutput.clear");

    final static int SAVE_CMD_ID = Ide.findOrCreateCmdID("dbmsoutput.save_output");

    /** The panes whose output is on. */
    private final Map<DbmsOutputPane, Boolean> _enabled = new WeakHashMap<DbmsOutputPane, Boolean>();

    public void createActions() {
        ToolbarManager manager = ToolbarManager.getToolbarManager();
        String category = ConnectionArb.getString(ConnectionArb.DB_MENU_ACTION_CATEGORY);
        String label = SQLWorksheetArb.getString(SQLWorksheetArb.DBMS_OUTPUT_TOGGLE);
        // stripMnemonic removes the mnemonic marker from the label for the action's name, and
        // getMnemonicKeyCode supplies that marker's key as the action's mnemonic.
        IdeAction action = IdeAction.get(ENABLE_CMD_ID, null, StringUtils.stripMnemonic(label), category,
                                         new Integer(StringUtils.getMnemonicKeyCode(label)),
                                         SQLWorksheetArb.getInstance(), 4, null, false);
        action.addController(this);
        manager.addToolbarItem("DBMSOutput.Toolbar", action);

        // The clear and save actions are built the same way; the save label is the shared
        // SAVE_FILE string that OWAOutputController also uses.
        label = SQLWorksheetArb.getString(SQLWorksheetArb.SQLWORKSHEET_CLEAR);
        action = IdeAction.get(CLEAR_CMD_ID, null, StringUtils.stripMnemonic(label), category,
                               new Integer(StringUtils.getMnemonicKeyCode(label)),
                               SQLWorksheetArb.getInstance(), 6, null, false);
        action.addController(this);
        manager.addToolbarItem("DBMSOutput.Toolbar", action);

        label = SQLWorksheetArb.getString(SQLWorksheetArb.SAVE_FILE);
        action = IdeAction.get(SAVE_CMD_ID, null, StringUtils.stripMnemonic(label), category,
                               new Integer(StringUtils.getMnemonicKeyCode(label)),
                               SQLWorksheetArb.getInstance(), 18, null, false);
        action.addController(this);
        manager.addToolbarItem("DBMSOutput.Toolbar", action);
        // print (16) goes to the pane when it is the active one
        IdeAction.find(16).addController(this);
        manager.addToolbarItem("DBMSOutput.Toolbar", IdeAction.find(16));
    }

    /**
     * Acts only when the active subpage is a DbmsOutputPane.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        // Returning false leaves the event unhandled by this controller, which matters for the
        // print action it shares with other toolbars.
        DbmsOutputPane pane = getPane(context);
        if (pane == null) {
            return false;
        }
        int cmdId = action.getCommandId();
        if (cmdId == ENABLE_CMD_ID) {
            // A key in the map means output is on. The first press puts TRUE and enables, the next
            // finds the key, disables and removes it. Since the map is weak, a pane no longer
            // referenced elsewhere drops out on its own.
            if (_enabled.containsKey(pane)) {
                pane.disableDbmsOutput();
                _enabled.remove(pane);
            } else {
                pane.enableDbmsOutput();
                _enabled.put(pane, Boolean.TRUE);
            }
            return true;
        } else if (cmdId == CLEAR_CMD_ID) {
            pane.clear();
            return true;
        } else if (cmdId == SAVE_CMD_ID) {
            // A cancelled dialog saves nothing, yet the command still counts as handled.
            URLChooser saveDialog = DialogUtil.newURLChooser();
            if (saveDialog.showSaveDialog(pane) == URLChooser.APPROVE_OPTION) {
                URL url = saveDialog.getSelectedURL();
                pane.saveFile(url);
            }
            return true;
        } else if (cmdId == 16) {
            pane.printOutput();
            return true;
        }
        return false;
    }

    /**
     * update only ever enables. With no active pane it returns false and leaves the action's
     * enabled state untouched.
     */
    public boolean update(IdeAction action, Context context) {
        if (getPane(context) != null) {
            action.setEnabled(true);
            return true;
        }
        return false;
    }

    /**
     * A null context, a view that is not a SqlEditor, or an active subpage of another type all
     * give null.
     */
    private DbmsOutputPane getPane(Context context) {
        View view = context != null ? context.getView() : null;
        if (view instanceof SqlEditor) {
            java.awt.Component subPage = ((SqlEditor)view).getActiveSubPage();
            if (subPage instanceof DbmsOutputPane) {
                return (DbmsOutputPane)subPage;
            }
        }
        return null;
    }
}
