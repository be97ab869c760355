/*
 * Runs a target as a process with its own page in the log window, and while it runs puts a toolbar
 * holding a shared Terminate action at the top of that run log page. startTarget builds the shared
 * controller and action once, then setToolbar listens to DebugWindowSettings so the toolbar shows
 * or hides as that setting changes. finished undoes this through removeToolbar before the
 * superclass finishes. The controller finds the process from the context's view or else from the
 * log window's current page, so the one action acts on whichever run page is in front.
 */
package oracle.jdeveloper.runner;

import java.util.List;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.model.Node;
import oracle.ide.resource.IdeArb;
import oracle.ide.runner.RunLogPage;
import oracle.ide.runner.RunProcess;
import oracle.ide.view.View;
import oracle.jdevimpl.runner.debug.DebugWindowSettings;
import oracle.jdevimpl.runner.run.RunArb;

public class RunningProcess extends JRunProcess
{
    /**
     * Shared by all instances and created once in makeActions; a non-null value means
     * actionTerminate is already registered.
     */
    private static Controller controller;
    private static IdeAction actionTerminate;
    private static final int TERMINATE_CMD_ID =
        Ide.findOrCreateCmdID("RunTerminateProcessCommand");

    private DebugWindowSettings debugWindowSettings;
    private ChangeListener changeListener;
    private Toolbar logPageToolbar;
    /**
     * True between setToolbar and removeToolbar; while false, updateToolbarVisibility ignores
     * setting changes.
     */
    private boolean logPageToolbarSet;

    public RunningProcess(Context context)
    {
        super(context);
    }

    /*
      RunProcess API
     */

    @Override
    public boolean canRun(String runType, Object cookie, Node node, List errors)
    {
        // Accepts every run type, cookie and node, and adds nothing to errors.
        return true;
    }

    public String getProcessLabelPrefix()
    {
        return RunArb.getString(RunArb.PROCESS_LABEL_PREFIX);
    }

    public Icon getIcon()
    {
        return RunArb.getIcon(RunArb.PROCESS_ICON);
    }

    /**
     * Built on the first request and then shared by all instances.
     */
    private static HelpInfo helpInfo;
    public HelpInfo getHelpInfo()
    {
        if (helpInfo == null)
            helpInfo = new HelpInfo("f1_run_log_runnerprocess_html");
        return helpInfo;
    }

    /*
      RunningProcess API
     */

    @Override
    protected boolean startTarget()
    {
        // The actions and toolbar are set up only when the superclass start succeeds; otherwise
        // false is returned and nothing is added.
        if (super.startTarget()) {
            makeActions();
            setToolbar();
            return true;
        } else
            return false;
    }    

    @Override
    public void finished()
    {
        // The toolbar and settings listener are removed before the superclass finishes.
        removeToolbar();
        super.finished();
    }

    /* End of API */    

    private static Controller makeController()
    {
        return new Controller()
        {
            public boolean update(IdeAction action, Context context)
            {
                RunningProcess proc = getRunningProcess(context);
                if (proc != null) {
                    int cmdId = action.getCommandId();
                    // Only the terminate command is handled, and it is enabled exactly when the
                    // found process can terminate; any other command, or no process, falls through
                    // to disabled.
                    if (cmdId == TERMINATE_CMD_ID ) {
                        action.setEnabled(proc.canTerminate());
                        return true;
                    }
                }
                action.setEnabled(false);
                return true;
            }

            public boolean handleEvent(IdeAction action, Context context)
            {
                RunningProcess proc = getRunningProcess(context);
                if (proc !=null) {
                    int cmdId = action.getCommandId();
                    if (cmdId == TERMINATE_CMD_ID ) {
                        proc.terminate();
                        return true;
                    }
                }
                // Returns true even when no process or command matched, so the event counts as
                // handled either way.
                return true;
            }

            private RunningProcess getRunningProcess(Context context)
            {
                RunLogPage logPage = null;

                // first check if the context's view is a run log page
                if (context != null) {
                    View view = context.getView();
                    if ((Object) view instanceof RunLogPage) {
                        logPage = (RunLogPage) (Object) view;
                    }
                }
                // otherwise use the current page of the log window
                if (logPage == null) {
                    // Fallback used when the context is null or its view is not a run log page.
                    LogWindow logWindow =
                        LogManager.getLogManager().getLogWindow();
                    if (logWindow != null) {
                        LogPage page = logWindow.getPage();
                        if (page instanceof RunLogPage)
                            logPage = (RunLogPage) page;
                    }
                }
                
                if (logPage != null) {
                    RunProcess runProcess = logPage.getRunProcess();
                    // A run page owned by another kind of RunProcess yields null, which disables
                    // Terminate.
                    if (runProcess instanceof RunningProcess)
                        return (RunningProcess) runProcess;
                }
                return null;
            }
        };
    }

    /**
     * Synchronized and guarded by controller, so concurrent first starts create one controller and
     * one action, and the controller is added to the action only once.
     */
    private static synchronized void makeActions()
    {
        if (controller != null)
            return;
        controller = makeController();
        actionTerminate =
            IdeAction.get(TERMINATE_CMD_ID, null, IdeArb.getString(146),
                null, IdeArb.getInteger(147), 
                IdeArb.getInstance(), 148,
                null, false);
        actionTerminate.addController(controller);
    }
    
    private void setToolbar()
    {
        debugWindowSettings = DebugWindowSettings.getInstance();
        changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateToolbarVisibility();
            }
        };
        // The listener is added before the toolbar is first shown so later setting changes reach
        // updateToolbarVisibility.
        debugWindowSettings.addChangeListener(changeListener);
        logPageToolbarSet = true;
        LogPage lp = getLogPage();
        if (lp instanceof RunLogPage) {
            RunLogPage logPage = (RunLogPage)lp;
            boolean show = debugWindowSettings.isShowToolbarInLogWindow();
            // When the setting is off, passing null leaves the page's north area empty.
            logPage.setNorthComponent(show ? getLogPageToolbar() : null);
        }
    }

    private void removeToolbar()
    {
        // Clearing logPageToolbarSet keeps a late setting change from putting the toolbar back
        // after removal.
        debugWindowSettings.removeChangeListener(changeListener);
        changeListener = null;
        debugWindowSettings = null;
        logPageToolbarSet = false;
        LogPage lp = getLogPage();
        if (lp instanceof RunLogPage) {
            RunLogPage logPage = (RunLogPage)lp;
            logPage.setNorthComponent(null);
        }
        clearLogPageToolbar();
    }

    private void updateToolbarVisibility()
    {
        if (logPageToolbarSet) {
            LogPage lp = getLogPage();
            if (lp instanceof RunLogPage) {
                RunLogPage logPage = (RunLogPage)lp;
                boolean show = debugWindowSettings.isShowToolbarInLogWindow();
                logPage.setNorthComponent(show ? getLogPageToolbar() : null);
            }
        }
    }
    
    private Toolbar getLogPageToolbar()
    {
        // Built once per process around the shared terminate action; clearLogPageToolbar resets it
        // so the next call builds a new one.
        if (logPageToolbar == null) {
            logPageToolbar = new Toolbar();
            logPageToolbar.add(actionTerminate);
            logPageToolbar.validate();
        }
        return logPageToolbar;
    }
    
    private void clearLogPageToolbar()
    {
        if (logPageToolbar != null) {
            // The old toolbar is disposed, emptied and revalidated before the reference is
            // dropped.
            logPageToolbar.dispose();
            logPageToolbar.removeAll();
            logPageToolbar.validate();
            logPageToolbar = null;
        }
    }
}
