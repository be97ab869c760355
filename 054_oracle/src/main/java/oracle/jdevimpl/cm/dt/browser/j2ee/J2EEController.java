/*
 * Adds Start, Stop and Undeploy commands to the connection navigator's context menu when a single
 * deployed J2EE object is selected, and carries them out. One shared instance registers as the
 * popup listener and as the controller of the three actions. menuWillShow adds the items, update
 * enables each one from the object's current state, and handleEvent passes the chosen command to
 * the object's StateManageableObject. The menu items are created on the first qualifying popup and
 * reused after that, and nothing is registered when there is no connection navigator manager.
 */
package oracle.jdevimpl.cm.dt.browser.j2ee;

import javax.enterprise.deploy.shared.CommandType;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.j2ee.DeployedObjectNode;
import oracle.jdeveloper.cm.dt.browser.j2ee.Jsr77Exception;
import oracle.jdeveloper.cm.dt.browser.j2ee.StateManageableObject;

/**
 * Context menu and action controller for deployed J2EE objects
 * in the connection navigator.
 */
public class J2EEController
    implements Controller, ContextMenuListener
{
    /**
     * Created by the first getInstance call, so the constructor's registration with the navigator
     * and the actions happens only at that point.
     */
    private static J2EEController INSTANCE;

    //command names
    public static final int START_COMMAND_NAME = Ide.findOrCreateCmdID("j2ee-start-application");
    public static final int STOP_COMMAND_NAME = Ide.findOrCreateCmdID("j2ee-stop-application");
    public static final int UNDEPLOY_COMMAND_NAME = Ide.findOrCreateCmdID("j2ee-undeploy-application");

    // IdeAction objects
    /**
     * IdeAction for Start command.
     */
    private static final IdeAction ACTION_START = IdeAction.get(START_COMMAND_NAME,
                                                                StringUtils.stripMnemonic(
                                                                  ConnectionArb.getString(ConnectionArb.JSR88_ACTION_START)),
                                                                new Integer(StringUtils.getMnemonicKeyCode(
                                                                ConnectionArb.getString(ConnectionArb.JSR88_ACTION_START))));
    /**
     * IdeAction for Stop command.
     */
    private static final IdeAction ACTION_STOP = IdeAction.get(STOP_COMMAND_NAME,
                                                               StringUtils.stripMnemonic(
                                                               ConnectionArb.getString(ConnectionArb.JSR88_ACTION_STOP)),
                                                               new Integer(StringUtils.getMnemonicKeyCode(
                                                               ConnectionArb.getString(ConnectionArb.JSR88_ACTION_STOP))));
    /**
     * IdeAction for Undeploy command.
     */
    private static final IdeAction ACTION_UNDEPLOY = IdeAction.get(UNDEPLOY_COMMAND_NAME,
                                                                   StringUtils.stripMnemonic(
                                                                       ConnectionArb.getString(
               ConnectionArb.JSR88_ACTION_UNDEPLOY)),
                                                                      new Integer(StringUtils.getMnemonicKeyCode(
                                                                      ConnectionArb.getString(ConnectionArb.JSR88_ACTION_UNDEPLOY))));
    // menu items
    private JMenuItem menuStart;
    private JMenuItem menuStop;
    private JMenuItem menuUndeploy;
    /**
     * Set once buildMenus has created the three items, so later popups reuse the same JMenuItem
     * instances instead of making new ones.
     */
    private boolean _menusBuilt;

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object, so the listener and controllers are registered only once.
     */
    public static final J2EEController getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new J2EEController();
            }
            return INSTANCE;
    }

    private J2EEController(){
        // register as context menu listener
        NavigatorManager mgr = NavigatorManager.getConnectionNavigatorManager();
        // Without a connection navigator manager the instance neither listens for popups nor
        // controls the three actions, so the commands never appear or run through it.
        if (mgr != null){
            mgr.addContextMenuListener(this,null);
            // register as action controller
            // Node selection check done in update method
            ACTION_START.addController(this);
            ACTION_STOP.addController(this);
            ACTION_UNDEPLOY.addController(this);
        }
    }

    /**
     * Controller method to run when menu item selected.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        // Null unless the context holds exactly one selected DeployedObjectNode; in that case the
        // action is ignored.
        DeployedObjectNode node = getNode(context);
        if (node != null) {
            //execute the command if the selection is appropriate
            int cmdId = action.getCommandId();
            if(cmdId == START_COMMAND_NAME){
                _modifyApplicationState(node, CommandType.START);
            }
            else if(cmdId == STOP_COMMAND_NAME) {
                _modifyApplicationState(node, CommandType.STOP);
            }
            else if(cmdId == UNDEPLOY_COMMAND_NAME) {
                _modifyApplicationState(node, CommandType.UNDEPLOY);
            }
        }
        // Returns false in every case, including after a command has run.
        return false;
    }

    /**
     * Controller method to update menu items appearance.
     */
    public boolean update(IdeAction action, Context context) {
        DeployedObjectNode node = getNode(context);
        if(node != null) {
            // smo may be null; each branch then disables its action rather than failing.
            StateManageableObject smo = node.getManageableObject();
            int cmdId = action.getCommandId();
            if(cmdId == START_COMMAND_NAME)  {
                    //application can be started only if it is stopped
                action.setEnabled((smo != null) && (smo.getState() == 3));
                // Returning true tells the framework this controller has set the enabled state.
                // For any other command, or when there is no single deployed node, false is
                // returned and the action is left untouched here.
                return true;
            }
            else if(cmdId == STOP_COMMAND_NAME) {
                //application can be stopped only if it is running
                action.setEnabled((smo != null) && (smo.getState() == 1));
                return true;
            }
            else if(cmdId == UNDEPLOY_COMMAND_NAME) {
                // Undeploy availability comes from the object itself rather than from the numeric
                // state, so it can be enabled independently of Start and Stop.
                action.setEnabled((smo != null) && (smo.canUndeploy()));
                return true;
            }
        }
        return false;
    }

    /**
     * Context menu listener method to build menu items.
     */
    public void menuWillShow(ContextMenu popup) {
        Context context = popup.getContext();
        DeployedObjectNode node = getNode(context);
        // The items appear only for a single deployed node that has a manageable object; otherwise
        // the popup gets none of them.
        if (node != null && node.getManageableObject() != null) {
            // The popup itself serves as the MenuManager that creates the items, so they are built
            // by the first popup that qualifies.
            buildMenus(popup);
            popup.add(menuStart);
            popup.add(menuStop);
            popup.add(menuUndeploy);
        }
    }

    /**
     * Context menu listener method required to implement interface.
     */
    public void menuWillHide(ContextMenu popup) {
        // no op
    }

    /**
     * Context menu listener method required to implement interface.
     */
    public boolean handleDefaultAction(Context context) {
        // The default action on a node is never handled here.
        return false;
    }

    /**
     * Create menu item instances.
     * @param mgr MenuManager from menu manager that controls popup.
     */
    private void buildMenus(MenuManager mgr){
        // This guard makes creation happen once; later calls ignore the manager they are given.
        if (!_menusBuilt){
            menuStart = mgr.createMenuItem(ACTION_START);
            menuStop = mgr.createMenuItem(ACTION_STOP);
            menuUndeploy = mgr.createMenuItem(ACTION_UNDEPLOY);
            _menusBuilt = true;
        }
    }

    /**
     * Starts, stops or undeploys the application of the given node.
     */
    private void _modifyApplicationState(DeployedObjectNode node, CommandType command) {
        StateManageableObject smo = node.getManageableObject();
        // Only Jsr77Exception is caught and shown in a dialog over the main window; any other
        // exception from start, stop or undeploy propagates to the caller of handleEvent.
        try {
            // A null manageable object means no command runs and no error is shown; a command type
            // other than these three also does nothing.
            if((CommandType.START.equals(command)) && (smo != null)) {
                smo.start();
            }
            else if((CommandType.STOP.equals(command)) && (smo != null)) {
                smo.stop();
            }
            else if(CommandType.UNDEPLOY.equals(command) && (smo != null)) {
                smo.undeploy();
            }

        }
        catch(Jsr77Exception ex) {
            // reported to the user
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
        }
    }

    private static DeployedObjectNode getNode(Context context) {
        // For example, two selected nodes give sel.length 2, so null is returned; a null context
        // or a null selection array also yields null.
        Element sel[] = context != null ? context.getSelection() : null;
        return (sel != null && sel.length == 1 && sel[0] instanceof DeployedObjectNode) ? (DeployedObjectNode)sel[0] : null;
    }
}
