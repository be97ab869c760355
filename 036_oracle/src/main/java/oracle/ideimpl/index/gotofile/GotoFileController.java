/*
 * Registers a Go to File command and menu item, and opens the Go to File dialog when that command
 * fires. The constructor builds the action from the localized label and attaches this controller
 * so the command's events reach handleEvent and update, then places the item in the Navigate menu.
 * Both handlers recognize only GOTO_FILE_CMD_ID and return false for any other command.
 */
package oracle.ideimpl.index.gotofile;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.Menubar;
import oracle.ideimpl.IdeMenus;
import oracle.ideimpl.index.res.IndexingArb;

/**
 * Handles the "Go to File" menu item.
 *
 * @see GotoFileDialog
 */
public class GotoFileController implements Controller {
    public static final int GOTO_FILE_CMD_ID;
    static {
        // Resolved once when the class loads; the same ID creates the action and is matched in
        // both handlers.
        GOTO_FILE_CMD_ID =
            Ide.findOrCreateCmdID(
                "oracle.ideimpl.index.gotofile.GotoFileController.GotoFileCmd");
    }

    public GotoFileController() {
      // add a goto-file command
        final String gotoFileName = IndexingArb.getString(IndexingArb.GOTO_FILE_MENUITEM);
        // The label marks its mnemonic with '&'; the key code is taken from that marker, and the
        // marker is stripped for the displayed name.
        final int gotoFileMnemonic = StringUtils.getMnemonicKeyCode(gotoFileName);
        final IdeAction gotoFileAction = 
            IdeAction.get(GOTO_FILE_CMD_ID, null,
                          StringUtils.stripMnemonic(gotoFileName),
                          IdeMainWindow.ACTION_CATEGORY_NAVIGATE, new Integer(gotoFileMnemonic), 
                          IndexingArb.getInstance(), null, null, true);
        gotoFileAction.addController(this);

        Menubar menubar = Ide.getMenubar();
        JMenuItem gotoFileMenuItem =
            menubar.createMenuItem(gotoFileAction, MenuConstants.WEIGHT_NAVIGATE_GO_TO_FILE);

        JMenu navigateMenu = IdeMenus.findOrCreateJMenu("Navigate");
        menubar.add(gotoFileMenuItem, navigateMenu,
                    MenuConstants.SECTION_NAVIGATE_GOTO_ELEMENT);
    }

    public boolean handleEvent(IdeAction action, Context context) {
        if (action.getCommandId() == GOTO_FILE_CMD_ID) {
            GotoFileDialog.showDialog(context);
            return true;
        }
        return false;
    }

    public boolean update(IdeAction action, Context context) {
        if (action.getCommandId() == GOTO_FILE_CMD_ID) {
            // The command is enabled in every context.
            return true;
        }
        return false;
    }
}
