package oracle.dbtools.sqlworksheet.scriptRunner;

import java.awt.KeyboardFocusManager;
import java.net.URL;
import java.util.logging.Logger;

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
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Handles the script output toolbar actions for the active script runner pane. createActions
 * creates the clear and save actions and registers this controller on them and on the existing
 * action with command id 16. It then adds all three to the "ScriptRunner.Toolbar" that
 * ScriptRunnerPane installs. For each event, getPane finds the pane as the active sub page of a
 * SqlEditor view. handleEvent then dispatches on the command id to clear, saveFile or printOutput
 * on that pane.
 */
public class ScriptRunnerController implements Controller {
    private Logger logger = Logger.getLogger(ScriptRunnerController.class.getName());

    final static int CLEAR_CMD_ID = Ide.findOrCreateCmdID("scriptrunner.clear");

    final static int SCRIPTRUNNER_SAVE_CMD_ID =
        Ide.findOrCreateCmdID("scriptrunner.save_output");

    final static int SCRIPT_CLEAR_CMD_ID = Ide.findOrCreateCmdID("scriptrunner.doclear");

    private static IdeAction clearAction;
    private static IdeAction saveAction;
    
    public void createActions ()
    {
        IdeAction.find(16).addController(this);
        
        String category = ConnectionArb.getString(ConnectionArb.DB_MENU_ACTION_CATEGORY);
        String label = SQLWorksheetArb.getString(SQLWorksheetArb.SCRIPTRUNNER_OUTPUT_CLEAR);
        // The mnemonic key code is read from the localized label before stripMnemonic removes the
        // marker from the displayed name.
        Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(label));
        clearAction = IdeAction.get(CLEAR_CMD_ID, null, StringUtils.stripMnemonic(label), category, mnemonic,
                                    SQLWorksheetArb.getInstance(), 16, null, false);

        clearAction.addController(this);

        label = SQLWorksheetArb.getString(SQLWorksheetArb.SAVE_FILE);
        mnemonic = new Integer(StringUtils.getMnemonicKeyCode(label));
        saveAction =  IdeAction.get(SCRIPTRUNNER_SAVE_CMD_ID, null, StringUtils.stripMnemonic(label), category, mnemonic, 
            SQLWorksheetArb.getInstance(), 18, null, false);
        
       
        saveAction.addController(this);

        // the buttons of the script output's tool bar (ScriptRunnerPane)
        ToolbarManager manager = ToolbarManager.getToolbarManager();
        manager.addToolbarItem("ScriptRunner.Toolbar", clearAction);
        manager.addToolbarItem("ScriptRunner.Toolbar", saveAction);
        manager.addToolbarItem("ScriptRunner.Toolbar", IdeAction.find(16));
    }

    public boolean handleEvent(IdeAction action, Context context) {
        boolean handled = false;
      
        ScriptRunnerPane pane = getPane(context);
        int saveState = 0;
        if (pane != null) {

            // Both clear command ids, the toolbar one and scriptrunner.doclear, empty the pane the
            // same way.
            if ((action.getCommandId() == SCRIPT_CLEAR_CMD_ID) ||
                (action.getCommandId() == CLEAR_CMD_ID)) {
                pane.clear();
                handled = true;
            } else if (action.getCommandId() == SCRIPTRUNNER_SAVE_CMD_ID) {
                URLChooser saveDialog = DialogUtil.newURLChooser();
                saveState = saveDialog.showSaveDialog(pane);
                
                // Only a return of 0 from showSaveDialog leads to reading the selected URL and
                // writing the output; any other return still counts as handled.
                if(saveState == 0) 
                {
                    URL srFileName = saveDialog.getSelectedURL();
                    pane.saveFile(srFileName);
                }
                handled = true;
            } else if (action.getCommandId() == 16) {
                pane.printOutput();
                handled = true;
            } else {
                // Any other command id shows an information dialog with the action's Name value
                // and leaves handled false.
                MessageDialog.information(Ide.getMainWindow(), "Not Yet Implemented", (String)action.getValue("Name"), null);
            }
            logger.info("HandleEvent Script Runner\n");
        }
        // Without a pane nothing is done or logged, and false is returned.
        return handled;
    }
    public boolean update(IdeAction action, Context context) {
        
        // An action is enabled only when a pane is active; otherwise its enabled state is left
        // unchanged and false is returned.
        if (getPane(context) != null) {
            action.setEnabled(true);
            return true;
        }
        return false;
    }

    private ScriptRunnerPane getPane(Context context) {
        View view = context.getView();
        if (view instanceof SqlEditor) {
            SqlEditor editor = (SqlEditor)context.getView();
            java.awt.Component subPage = editor.getActiveSubPage();
            if (subPage instanceof ScriptRunnerPane) {
                return (ScriptRunnerPane)subPage;
            }
        }

        return null;
    }

    /**
     * Walks up from the keyboard focus owner through getParent until it reaches a Window or null,
     * so true means the focus is inside root or is root itself.
     */
    private boolean checkFocus(ScriptRunnerPane root) {
        java.awt.Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        java.awt.Component temp = focusOwner;
        while (temp != null) {
            if (temp == root)
                return true;
            temp = (temp instanceof java.awt.Window) ? null : temp.getParent();
        }
        return false;
    }
}
