package oracle.jdevimpl.runner.debug;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockUtil;
import oracle.ide.editor.EditorListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.runner.Debugger;
import oracle.ide.util.Assert;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.runner.RunManager;

/**
 * This is one controller for all debugger commands. Every id that update handles needs a matching
 * branch in handleEvent, and both methods return false for ids that belong to neither.
 */
public final class JDebugger extends Debugger implements BuildSystemListener,
                                                         ViewSelectionListener,
                                                         IdeListener,
                                                         ShutdownHook,
                                                         Addin,
                                                         CursorListener,
                                                         Observer,
                                                         MenuListener,
                                                         CEToolTipProvider,
                                                         GutterClickListener,
                                                         EditorListener,
                                                         Controller,
                                                         ContextMenuListener,
                                                         ActiveViewListener {

    private Project activeProject;
    /**
     * This is null whenever no debugging process is active. Every process command below checks it
     * and becomes a no-op that still reports itself handled.
     */
    private DebuggingProcess activeDebuggingProcess;

    /**
     * Ids are looked up by name once, when the class loads, and compared with == below. A name
     * typo yields a separate id that no menu action will carry.
     */
    private static final int VIEW_BREAKPOINTS_CMD_ID      = Ide.findOrCreateCmdID("ViewDebugBreakpointsCommand");
    private static final int VIEW_THREADS_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugThreadsCommand");
    private static final int VIEW_STACK_CMD_ID            = Ide.findOrCreateCmdID("ViewDebugStackCommand");
    private static final int VIEW_SMART_CMD_ID            = Ide.findOrCreateCmdID("ViewDebugSmartCommand");
    private static final int VIEW_LOCALS_CMD_ID           = Ide.findOrCreateCmdID("ViewDebugLocalsCommand");
    private static final int VIEW_WATCHES_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugWatchesCommand");
    private static final int VIEW_CLASSES_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugClassesCommand");
    private static final int VIEW_HEAP_CMD_ID             = Ide.findOrCreateCmdID("ViewDebugHeapCommand");
    private static final int VIEW_MONITORS_CMD_ID         = Ide.findOrCreateCmdID("ViewDebugMonitorsCommand");

    private static final int DEBUG_PROJECT_CMD_ID         = Ide.findOrCreateCmdID("DebugProjectCommand");
    private static          int[] debugProjectCmdIds      = new int[0];
    private static final int DEBUG_SELECTION_CMD_ID       = Ide.findOrCreateCmdID("DebugSelectionCommand");
    private static final int DEBUG_PAUSE_CMD_ID           = Ide.findOrCreateCmdID("DebugPauseCommand");
    private static final int DEBUG_RESUME_CMD_ID          = Ide.findOrCreateCmdID("DebugResumeCommand");
    private static final int DEBUG_DETACH_CMD_ID          = Ide.findOrCreateCmdID("DebugDetachCommand");
    private static final int DEBUG_RESET_CMD_ID           = Ide.findOrCreateCmdID("DebugResetCommand");
    private static final int DEBUG_STEPOVER_CMD_ID        = Ide.findOrCreateCmdID("DebugStepOverCommand");
    private static final int DEBUG_STEPOVERBC_CMD_ID      = Ide.findOrCreateCmdID("DebugStepOverBCCommand");
    private static final int DEBUG_STEPINTO_CMD_ID        = Ide.findOrCreateCmdID("DebugStepIntoCommand");
    private static final int DEBUG_STEPINTOBC_CMD_ID      = Ide.findOrCreateCmdID("DebugStepIntoBCCommand");
    private static final int DEBUG_STEPOUT_CMD_ID         = Ide.findOrCreateCmdID("DebugStepOutCommand");
    private static final int DEBUG_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID("DebugStepToEndOfMethodCommand");
    private static final int DEBUG_CONTINUESTEP_CMD_ID    = Ide.findOrCreateCmdID("DebugContinueStepCommand");
    private static final int DEBUG_RUNTOCURSOR_CMD_ID     = Ide.findOrCreateCmdID("DebugRunToCursorCommand");
    private static final int DEBUG_SETNEXTSTATEMENT_CMD_ID= Ide.findOrCreateCmdID("DebugSetNextStatementCommand");
    private static final int DEBUG_SHOWIP_CMD_ID          = Ide.findOrCreateCmdID("DebugShowIPCommand");
    private static final int DEBUG_GC_CMD_ID              = Ide.findOrCreateCmdID("DebugGCCommand");
    private static final int CONTEXTMENU_DEBUG_CMD_ID      = Ide.findOrCreateCmdID("ContextMenuDebug");
    private static final int NAVIGATOR_STOPLISTENING_CMD_ID  = Ide.findOrCreateCmdID("NavigatorStopListening");
    private static final int NAVIGATOR_DETACHDEBUGGER_CMD_ID = Ide.findOrCreateCmdID("NavigatorDetachDebugger");
    private static final int CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID  = Ide.findOrCreateCmdID("DebugCodeEditorToggleBreakpointCommand");
    private static final int CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID  = Ide.findOrCreateCmdID("DebugCodeEditorToggleWatchpointCommand");
    private static final int CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID  = Ide.findOrCreateCmdID("DebugCodeEditorEnableBreakpointCommand");
    private static final int CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID("DebugCodeEditorDisableBreakpointCommand");
    private static final int CODE_EDITOR_WATCH_CMD_ID                    = Ide.findOrCreateCmdID("DebugCodeEditorWatchCommand");

    /**
     * Called when an action is invoked
     */
    public boolean handleEvent(IdeAction action, Context context) {
        // handleEvent expects update to have run first and enabled the action. Any command whose
        // enabled state update does not compute can still fail this check.
        Assert.check(action.isEnabled());
        int cmdId = action.getCommandId();

        if (cmdId == VIEW_BREAKPOINTS_CMD_ID) {
          viewBreakpoints();
          return true;
        }
        if (cmdId == VIEW_THREADS_CMD_ID) {
          DockUtil.showDockableWindow(getThreadsWindow(true));
          return true;
        }
        if (cmdId == VIEW_STACK_CMD_ID) {
          DockUtil.showDockableWindow(getStackWindow(true));
          return true;
        }
        if (cmdId == VIEW_SMART_CMD_ID) {
          DockUtil.showDockableWindow(getSmartWindow(true));
          return true;
        }
        if (cmdId == VIEW_LOCALS_CMD_ID) {
          DockUtil.showDockableWindow(getLocalsWindow(true));
          return true;
        }
        if (cmdId == VIEW_WATCHES_CMD_ID) {
          viewWatches();
          return true;
        }
        if (cmdId == VIEW_CLASSES_CMD_ID) {
          DockUtil.showDockableWindow(getClassesWindow(true));
          return true;
        }
        if (cmdId == VIEW_HEAP_CMD_ID) {
          viewHeap();
          return true;
        }
        if (cmdId == VIEW_MONITORS_CMD_ID) {
          viewMonitors();
          return true;
        }
        if (cmdId == DEBUG_PROJECT_CMD_ID) {
          // A null context starts the project debug. The selection and context menu commands
          // instead pass the context that they want to debug.
          startProcess(null);
          return true;
        }
        // The ids are held in a static, non-final array that starts empty, so this branch matches
        // nothing until the array is filled. Each such action carries its RunConfiguration in
        // "UserData".
        if (RunManager.arrayContains(debugProjectCmdIds, cmdId)) {
          RunConfiguration runConfig = (RunConfiguration)action.getValue("UserData");
          // The chosen configuration becomes active before the process starts, so the start below
          // behaves as the project debug command with that configuration.
          RunConfigurations.setActiveRunConfiguration(activeProject, runConfig);
          startProcess(null);
          return true;
        }
        if (cmdId == DEBUG_SELECTION_CMD_ID) {
          startProcess(context);
          return true;
        }
        if (cmdId == DEBUG_PAUSE_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.pause();
          return true;
        }
        if (cmdId == DEBUG_RESUME_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.resume();
          return true;
        }
        if (cmdId == DEBUG_DETACH_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.detach();
          return true;
        }
        if (cmdId == DEBUG_RESET_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.terminate();
          return true;
        }
        if (cmdId == DEBUG_STEPOVER_CMD_ID) {
          // Step commands forward the triggering event's time along with the request. Continue
          // step, pause and resume do not take it.
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepOver(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_STEPOVERBC_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepOverBC(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_STEPINTO_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepInto(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_STEPINTOBC_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepIntoBC(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_STEPOUT_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepOut(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_STEPTOENDOFMETHOD_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.stepToEndOfMethod(getEventTime(context));
          return true;
        }
        if (cmdId == DEBUG_CONTINUESTEP_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.continueStep();
          return true;
        }
        if (cmdId == DEBUG_RUNTOCURSOR_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.runToCursor(context);
          return true;
        }
        if (cmdId == DEBUG_SETNEXTSTATEMENT_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.setNextStatement(context);
          return true;
        }
        if (cmdId == DEBUG_SHOWIP_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.showIP();
          return true;
        }
        if (cmdId == DEBUG_GC_CMD_ID) {
          if (activeDebuggingProcess != null)
            activeDebuggingProcess.gc();
          return true;
        }
        if (cmdId == CONTEXTMENU_DEBUG_CMD_ID) {
          // The context menu stores its own context in "UserData"; that context replaces the one
          // passed in and is cleared before starting, so a later invocation without a fresh value
          // sees null instead of an old context.
          context = (Context) action.getValue("UserData");
          action.putValue("UserData", null);
          startProcess(context);
          return true;
        }
        if (cmdId == NAVIGATOR_STOPLISTENING_CMD_ID) {
          stopListening(context);
          return true;
        }
        if (cmdId == NAVIGATOR_DETACHDEBUGGER_CMD_ID) {
          detachDebugger(context);
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID) {
          // The same method both checks and performs. Passing a null action here means "perform",
          // while update passes the action and uses the boolean result as the enabled state. Keep
          // both uses in step when changing it.
          toggleBreakpointFromCodeEditor(context, null);
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID) {
          toggleWatchpointFromCodeEditor(context, null);
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID) {
          enableBreakpointFromCodeEditor(context, null);
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID) {
          disableBreakpointFromCodeEditor(context, null);
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID) {
          editBreakpointFromCodeEditor(context, null);
          return true;
        }
        if (cmdId == CODE_EDITOR_WATCH_CMD_ID) {
          watchFromCodeEditor(context);
          return true;
        }
        if (cmdId == CODE_EDITOR_INSPECT_CMD_ID) {
          inspectFromCodeEditor(context);
          return true;
        }
        if (cmdId == STRUCTURE_CREATEWATCHPOINT_CMD_ID) {
          createWatchpointFromStructure(context, null);
          return true;
        }
        // All log window commands go through one method keyed by cmdId. A new log window id has to
        // be added here, in update, and in that method.
        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID ||
            cmdId == LOG_WINDOW_SHOWIP_CMD_ID ||
            cmdId == LOG_WINDOW_RESUME_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOVER_CMD_ID ||
            cmdId == LOG_WINDOW_STEPINTO_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOUT_CMD_ID ||
            cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID ||
            cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID ||
            cmdId == LOG_WINDOW_PAUSE_CMD_ID ||
            cmdId == LOG_WINDOW_RESET_CMD_ID ||
            cmdId == LOG_WINDOW_GC_CMD_ID) {
          doLogWindowAction(context, cmdId);
          return true;
        }
        // Built-in IDE commands that this controller claims but does nothing for
        if (cmdId == 5 ||
            cmdId == 6 ||
            cmdId == 18 ||
            cmdId == 17 ||
            cmdId == 78 ||
            cmdId == 19) {
          // Returning true claims these ids even though nothing is done. update keeps them
          // disabled, so the assertion above would normally block a call that gets this far.
          return true;
        }
    
        // Returning false leaves the command unhandled by this controller.
        return false;
    }

    /**
     * Called when the state of an action is updated
     */
    public boolean update(IdeAction action, Context context) {
        int cmdId = action.getCommandId();

        if (cmdId == DEBUG_PROJECT_CMD_ID) {
          updateDebugProjectAction(action);
          return true;
        }
        // The state marks only the currently active run configuration as selected. Every other
        // configuration's action is cleared.
        if (RunManager.arrayContains(debugProjectCmdIds, cmdId)) {
          RunConfiguration runConfig = (RunConfiguration)action.getValue("UserData");
          boolean active = RunConfigurations.isActiveRunConfiguration(activeProject, runConfig);
          action.setState(active);
          return true;
        }
        if (cmdId == DEBUG_SELECTION_CMD_ID) {
          updateDebugSelectionAction(action, context);
          return true;
        }
        if (cmdId == DEBUG_PAUSE_CMD_ID) {
          // The && short-circuits, so the process is queried only when it exists. The enabled
          // state then reflects what that process allows right now.
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canPause());
          return true;
        }
        if (cmdId == DEBUG_RESUME_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canResume());
          return true;
        }
        if (cmdId == DEBUG_DETACH_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canDetach());
          return true;
        }
        if (cmdId == DEBUG_RESET_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canTerminate());
          return true;
        }
        // The bytecode variant shares the source-level check, so both are enabled together.
        if (cmdId == DEBUG_STEPOVER_CMD_ID ||
            cmdId == DEBUG_STEPOVERBC_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canStepOver());
          return true;
        }
        // Step into and its bytecode variant are likewise enabled by the same check.
        if (cmdId == DEBUG_STEPINTO_CMD_ID ||
            cmdId == DEBUG_STEPINTOBC_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canStepInto());
          return true;
        }
        if (cmdId == DEBUG_STEPOUT_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canStepOut());
          return true;
        }
        if (cmdId == DEBUG_STEPTOENDOFMETHOD_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canStepToEndOfMethod());
          return true;
        }
        if (cmdId == DEBUG_CONTINUESTEP_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canContinueStep());
          return true;
        }
        if (cmdId == DEBUG_RUNTOCURSOR_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canRunToCursor(context));
          return true;
        }
        if (cmdId == DEBUG_SETNEXTSTATEMENT_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canSetNextStatement(context));
          return true;
        }
        if (cmdId == DEBUG_SHOWIP_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canShowIP());
          return true;
        }
        if (cmdId == DEBUG_GC_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canGC());
          return true;
        }
        // The breakpoints window is always available. The other debugging windows depend on
        // canShowDebuggingWindows.
        if (cmdId == VIEW_BREAKPOINTS_CMD_ID) {
          action.setEnabled(true);
          return true;
        }
        if (cmdId == VIEW_THREADS_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        if (cmdId == VIEW_CLASSES_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        if (cmdId == VIEW_STACK_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        if (cmdId == VIEW_SMART_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        if (cmdId == VIEW_LOCALS_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        if (cmdId == VIEW_WATCHES_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows());
          return true;
        }
        // The heap and monitors windows need an extra condition beyond the general debugging
        // window check.
        if (cmdId == VIEW_HEAP_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows() && canShowHeapWindow());
          return true;
        }
        if (cmdId == VIEW_MONITORS_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows() && canShowMonitorsWindow());
          return true;
        }
        if (cmdId == CONTEXTMENU_DEBUG_CMD_ID) {
          // This reads the context stored in "UserData" but leaves it in place, because
          // handleEvent still needs it and is the step that clears it.
          context = (Context) action.getValue("UserData");
          updateContextMenuDebugAction(action, context);
          return true;
        }
        if (cmdId == NAVIGATOR_STOPLISTENING_CMD_ID) {
          action.setEnabled(canStopListening(context));
          return true;
        }
        if (cmdId == NAVIGATOR_DETACHDEBUGGER_CMD_ID) {
          action.setEnabled(canDetachDebugger(context));
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID) {
          action.setEnabled(toggleBreakpointFromCodeEditor(context, action));
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID) {
          action.setEnabled(toggleWatchpointFromCodeEditor(context, action));
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID) {
          action.setEnabled(enableBreakpointFromCodeEditor(context, action));
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID) {
          action.setEnabled(disableBreakpointFromCodeEditor(context, action));
          return true;
        }
        if (cmdId == CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID) {
          action.setEnabled(editBreakpointFromCodeEditor(context, action));
          return true;
        }
        // Watch and inspect need a process that is stopped, not just one that exists.
        if (cmdId == CODE_EDITOR_WATCH_CMD_ID ||
            cmdId == CODE_EDITOR_INSPECT_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.isStopped());
          return true;
        }
        if (cmdId == STRUCTURE_CREATEWATCHPOINT_CMD_ID) {
          action.setEnabled(createWatchpointFromStructure(context, action));
          return true;
        }

        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID ||
            cmdId == LOG_WINDOW_SHOWIP_CMD_ID ||
            cmdId == LOG_WINDOW_RESUME_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOVER_CMD_ID ||
            cmdId == LOG_WINDOW_STEPINTO_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOUT_CMD_ID ||
            cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID ||
            cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID ||
            cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID ||
            cmdId == LOG_WINDOW_PAUSE_CMD_ID ||
            cmdId == LOG_WINDOW_RESET_CMD_ID ||
            cmdId == LOG_WINDOW_GC_CMD_ID) {
          action.setEnabled(canDoLogWindowAction(context, cmdId));
          return true;
        }

        // Built-in IDE commands that this controller keeps disabled
        if (cmdId == 5 ||
            cmdId == 6 ||
            cmdId == 18 ||
            cmdId == 17 ||
            cmdId == 78 ||
            cmdId == 19) {
          // This list must match the one in handleEvent. An id in only one of the two would either
          // be left unclaimed or be claimed without a disabled state.
          action.setEnabled(false);
          return true;
        }
        
        // Ids not listed here are left for other controllers to update.
        return false;
    }
}
