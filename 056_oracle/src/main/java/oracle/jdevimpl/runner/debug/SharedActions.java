/*
 * Creates the debugger's pause, resume, terminate and garbage-collect actions and routes their
 * events. A single instance made at class load registers itself as the controller of each action
 * when that action is first requested. For any of the four command ids, handleEvent and update go
 * to the active view's controller if it implements SharedActionController. Otherwise they go to
 * the controllers added through addController, in insertion order, until one returns true. Actions
 * with other command ids are never handled here and return false.
 */
package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.resource.IdeArb;

public class SharedActions implements Controller
{
    /**
     * Marker interface: when a view's controller implements it, that controller alone decides
     * shared actions for the view, and the registered controllers are not consulted.
     */
    public interface SharedActionController extends Controller {}
    
    /**
     * Static and null until the matching getter runs, so each action is built at most once and
     * shared by every caller of the getters.
     */
    private static IdeAction actionDebugPause;
    private static IdeAction actionDebugResume;
    private static IdeAction actionDebugGC;
    private static IdeAction actionDebugReset;
    
    public final static int DEBUG_PAUSE_CMD_ID  = Ide.findOrCreateCmdID("DebugPauseCommand");
    public final static int DEBUG_RESUME_CMD_ID = Ide.findOrCreateCmdID("DebugResumeCommand");
    public final static int DEBUG_RESET_CMD_ID  = Ide.findOrCreateCmdID("DebugResetCommand");
    public final static int DEBUG_GC_CMD_ID     = Ide.findOrCreateCmdID("DebugGCCommand");
    
    // valid constraint values for getCmdID() method
    private final static int SUSPEND   = 0;
    private final static int RESUME    = 1;
    private final static int TERMINATE = 2;
    private final static int GC        = 3;

    private final static int NUM_CMDS  = 4;

    /**
     * Order matches the SUSPEND, RESUME, TERMINATE and GC indices, so getCmdID returns positions
     * that line up with those constants.
     */
    private final static int[] actionIDs = { DEBUG_PAUSE_CMD_ID,
                                             DEBUG_RESUME_CMD_ID,
                                             DEBUG_RESET_CMD_ID,
                                             DEBUG_GC_CMD_ID
                                           };

    /**
     * Fallback controllers, asked in the order they were added; addController rejects a controller
     * already present, so none is asked twice.
     */
    private ArrayList<Controller> controllers;
    private void initFields() { this.controllers = new ArrayList<Controller>(); }
    
    /**
     * Built eagerly during class initialization, so getInstance only returns this object and never
     * creates one.
     */
    private static final SharedActions instance = new SharedActions();
    private SharedActions()
    {
        this.initFields();
    }

    public synchronized static SharedActions getInstance()
    {
        return instance;
    }

    /**
     * contains compares with equals, so a controller equal to one already listed is ignored and
     * keeps its original position.
     */
    public void addController(Controller controller)
    {
        if(!controllers.contains(controller))
            controllers.add(controller);
    }

    /**
     * Removing a controller that was never added leaves the list unchanged.
     */
    public void removeController(Controller controller)
    {
        controllers.remove(controller);
    }

    /**
     * Calls each getter only for its side effect of creating and registering the action; later
     * calls create nothing because the fields are no longer null.
     */
    public void initialize()
    {
        // register shared actions
        getSuspendAction();
        getResumeAction();
        getTerminateAction();
        getGcAction();
    }

    /**
     * The controller registration sits inside the null check, so this instance is added to the
     * action once, on creation, not on every call.
     */
    public IdeAction getSuspendAction()
    {
        if (actionDebugPause == null)
        {
            actionDebugPause =
                    IdeAction.get(
                            DEBUG_PAUSE_CMD_ID, null,
                            DbgArb.getString(DbgArb.DEBUG_PAUSE_MENUITEM),
                            DbgArb.getString(DbgArb.DEBUG_MENU),
                            DbgArb.getInteger(DbgArb.DEBUG_PAUSE_MENUITEM_MNEMONIC),
                            DbgArb.getInstance(),
                            12,
                            null, false);
            actionDebugPause.addController(this);
        }

        return actionDebugPause;
    }

    public IdeAction getResumeAction()
    {
        if (actionDebugResume == null)
        {
            actionDebugResume =
                    IdeAction.get(
                            DEBUG_RESUME_CMD_ID, null,
                            DbgArb.getString(DbgArb.DEBUG_RESUME_MENUITEM),
                            DbgArb.getString(DbgArb.DEBUG_MENU),
                            DbgArb.getInteger(DbgArb.DEBUG_RESUME_MENUITEM_MNEMONIC),
                            DbgArb.getInstance(),
                            15,
                            null, false);
            actionDebugResume.addController(this);
        }

        return actionDebugResume;
    }

    /**
     * Unlike the other three, the label comes from IdeArb rather than DbgArb, and no mnemonic is
     * passed.
     */
    public IdeAction getTerminateAction()
    {
        if (actionDebugReset == null)
        {
            actionDebugReset =
                    IdeAction.get(
                            DEBUG_RESET_CMD_ID, null,
                            IdeArb.getString(IdeArb.TERMINATE),
                            DbgArb.getString(DbgArb.DEBUG_MENU),
                            null,
                            IdeArb.getInstance(),
                            148,
                            null, false);
            actionDebugReset.addController(this);
        }

        return actionDebugReset;
    }

    public IdeAction getGcAction()
    {
        if (actionDebugGC == null)
        {
            actionDebugGC =
                    IdeAction.get(
                            DEBUG_GC_CMD_ID, null,
                            DbgArb.getString(DbgArb.DEBUG_GC_MENUITEM),
                            DbgArb.getString(DbgArb.DEBUG_MENU),
                            DbgArb.getInteger(DbgArb.DEBUG_GC_MENUITEM_MNEMONIC),
                            DbgArb.getInstance(),
                            55,
                            null, false);
            actionDebugGC.addController(this);
        }

        return actionDebugGC;
    }

    /**
     * Linear search over actionIDs: for DEBUG_RESUME_CMD_ID the loop breaks at id 1 and returns 1;
     * for an unknown id the loop runs out with id equal to NUM_CMDS (4) and returns -1.
     */
    private int getCmdID(int actionId)
    {
        int id;
        for (id = 0; id < NUM_CMDS; id++)
        {
            if (actionIDs[id] == actionId)
                break;
        }

        return id == NUM_CMDS ? -1 : id;
    }

    /**
     * Matches on the command id alone, so any IdeAction that carries one of the four ids counts as
     * shared.
     */
    private boolean isSharedAction(IdeAction action)
    {
        int id = action.getCommandId();
        return((id == DEBUG_PAUSE_CMD_ID)    ||
               (id == DEBUG_RESUME_CMD_ID)   ||
               (id == DEBUG_RESET_CMD_ID)    ||
               (id == DEBUG_GC_CMD_ID));
    }

    /**
     * If the view's controller is a SharedActionController, its result is returned as is, even
     * false, and the list is skipped; otherwise the first registered controller returning true
     * wins, and an empty list gives false.
     */
    public boolean handleEvent(IdeAction action, Context context)
    {
        if(isSharedAction(action))
        {
            Controller controller = context.getView().getController();

            if(controller instanceof SharedActionController)
                return controller.handleEvent(action, context);
            else
                for(Controller aController : controllers)
                    if(aController.handleEvent(action, context))
                         return true;
            
        }
        return false;
    }


    /**
     * Same routing as handleEvent, applied to enabling and state updates instead of execution.
     */
    public boolean update(IdeAction action, Context context)
    {
        if(isSharedAction(action))
        {
            Controller controller = context.getView().getController();

            if(controller instanceof SharedActionController)
                return controller.update(action, context);
            else
                for(Controller aController : controllers)
                    if(aController.update(action, context))
                         return true;
        }
        return false;
    }
}
