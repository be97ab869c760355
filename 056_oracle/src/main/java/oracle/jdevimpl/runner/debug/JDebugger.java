package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorListener;
import oracle.ide.exception.SingletonClassException;
import oracle.ide.layout.IdeLayout;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.SmartDataProvider;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;

/**
 * One object takes on every one of these listener and provider roles. It can therefore be
 * registered with each IDE service in turn, and all callbacks arrive at the same state.
 */
public final class JDebugger extends Debugger implements BuildSystemListener, ViewSelectionListener, IdeListener,
                                                         ShutdownHook, Addin, CursorListener, Observer, MenuListener,
                                                         CEToolTipProvider, GutterClickListener, EditorListener,
                                                         Controller, ContextMenuListener, ActiveViewListener
{
    /**
     * Static, so every caller reaches the same object through getInstance.
     */
    private static JDebugger instance;
    private DebugDockableFactory debugDockableFactory;
    private IdeLayout debugLayout;
    private DebugWindowSettings dbgSettings;
    private static ContextMenu contextMenu;

    /**
     * Static and package-visible, so it is shared across the package. It is null until a file URL
     * is stored.
     */
    static URL lastSavedFile = null;

    private Workspace activeWorkspace;
    private Project activeProject;
    private View activeView;
    private CodeEditor activeCodeEditor;

    /**
     * Starts as an empty array rather than null. Code reading it before any breakpoints are set
     * sees zero entries.
     */
    private List[] activeBreakpoints = new List[0];

    private InspectorWindow activeInspector;
    private DebuggingProcess activeDebuggingProcess;
    /**
     * Volatile, so a value written on one thread is seen by other threads without taking a lock.
     */
    private volatile int duringClassRedefinition;

    private boolean isToolTipProvider;

    private ToolTipEvaluator toolTipEvaluator;
    private Map breakpointForDebugBreakpoint;

    /**
     * These lists are not created here, so they are null until assigned. debuggerListeners, by
     * contrast, is created eagerly.
     */
    private List<DebuggingProcess> debuggingProcesses;
    private List<DebuggingProcess> debuggingProcessesConnecting;
    private List<DebuggingListener> debuggingListeners;
    private List debuggerListeners = new ArrayList();

    private BreakpointsWindow breakpointsWindow;
    private ThreadsWindow threadsWindow;
    private StackWindow stackWindow;
    private SmartWindow smartWindow;
    private LocalsWindow localsWindow;
    private WatchWindow watchWindow;
    private ClassesWindow classesWindow;
    private HeapWindow heapWindow;
    private MonitorsWindow monitorsWindow;
    private DiagramWindow diagramWindow;
    private List inspectorWindows;

    private ObjectPreferences objectPreferences;


    private static JMenu viewDebuggerSubMenu;
    /**
     * Each menu has a matching flag, and every flag starts false. A flag marks whether its menu's
     * items have been built yet, so they are built only once. The context submenu also has a
     * separate flag for having been added.
     */
    private static boolean viewDebuggerSubMenuBuilt = false;
    private static JMenu debugMenu;
    private static boolean debugMenuBuilt = false;
    private static JMenu debugContextSubMenu;
    /**
     * Adding the submenu to the context menu is tracked apart from building its contents, so the
     * two steps can happen at different times.
     */
    private static boolean debugContextSubMenuAdded = false;
    private static boolean debugContextSubMenuBuilt = false;

    /**
     * These provider lists are static and created at class load. They exist before any JDebugger
     * is constructed and are shared by the single instance.
     */
    private static List<SmartDataProvider> smartDataProviders   = new ArrayList<SmartDataProvider>();
    private static List<ToolTipExpressionProvider>
                                           toolTipExpressionProviders   = new ArrayList<ToolTipExpressionProvider>();

    /**
     * Filled with the view actions. The list is created at class load, and it starts empty.
     */
    private static List<IdeAction> viewDebuggerActions               = new ArrayList<IdeAction>();
    private static IdeAction actionViewBreakpoints;
    private static IdeAction actionViewThreads;
    private static IdeAction actionViewStack;
    private static IdeAction actionViewSmart;
    private static IdeAction actionViewLocals;
    private static IdeAction actionViewWatches;
    private static IdeAction actionViewClasses;
    private static IdeAction actionViewHeap;
    private static IdeAction actionViewMonitors;

    private static IdeAction actionDebugProject;
    private static IdeAction actionEmpty;
    private static IdeAction actionDebugSelection;
    private static IdeAction actionDebugToggleBreakpoint;
    private static IdeAction actionDebugPause;
    private static IdeAction actionDebugResume;
    private static IdeAction actionDebugDetach;
    private static IdeAction actionDebugReset;
    private static IdeAction actionDebugStepOver;
    private static IdeAction actionDebugStepOverBC;
    private static IdeAction actionDebugStepInto;
    private static IdeAction actionDebugStepIntoBC;
    private static IdeAction actionDebugStepOut;
    private static IdeAction actionDebugStepToEndOfMethod;
    private static IdeAction actionDebugContinueStep;
    private static IdeAction actionDebugRunToCursor;
    private static IdeAction actionDebugSetNextStatement;
    private static IdeAction actionDebugShowIP;
    private static IdeAction actionDebugGC;


    private static IdeAction actionContextMenuDebug;
    public static Component debugContextMenu;


    private static IdeAction actionNavigatorStopListening;
    private static IdeAction actionNavigatorDetachDebugger;
    private static JMenuItem menuitemNavigatorStopListening;
    private static JMenuItem menuitemNavigatorDetachDebugger;

    private static IdeAction actionCodeEditorGutterToggleBreakpoint;
    private static IdeAction actionCodeEditorToggleWatchpoint;
    private static IdeAction actionCodeEditorGutterEnableBreakpoint;
    private static IdeAction actionCodeEditorGutterDisableBreakpoint;
    private static IdeAction actionCodeEditorGutterEditBreakpoint;
    private static IdeAction actionCodeEditorWatch;
    private static IdeAction actionCodeEditorInspect;
    private static JMenuItem menuitemCodeEditorGutterToggleBreakpoint;
    private static JMenuItem menuitemCodeEditorToggleWatchpoint;
    private static JMenuItem menuitemCodeEditorGutterEnableBreakpoint;
    private static JMenuItem menuitemCodeEditorGutterDisableBreakpoint;
    private static JMenuItem menuitemCodeEditorGutterEditBreakpoint;
    private static JMenuItem menuitemCodeEditorRunToCursor;
    private static JMenuItem menuitemCodeEditorSetNextStatement;
    private static JMenuItem menuitemCodeEditorWatch;
    private static JMenuItem menuitemCodeEditorInspect;

    private static IdeAction actionStructureCreateWatchpoint;
    private static JMenuItem menuitemStructureCreateWatchpoint;

    private static IdeAction actionLogWindowCancelDebugConnection;
    private static IdeAction actionLogWindowShowIP;
    private static IdeAction actionLogWindowResume;
    private static IdeAction actionLogWindowStepOver;
    private static IdeAction actionLogWindowStepInto;
    private static IdeAction actionLogWindowStepOut;
    private static IdeAction actionLogWindowStepToEndOfMethod;
    private static IdeAction actionLogWindowStepOverBC;
    private static IdeAction actionLogWindowStepIntoBC;
    private static IdeAction actionLogWindowPause;
    private static IdeAction actionLogWindowReset;
    private static IdeAction actionLogWindowGC;
    private static JMenuItem menuitemLogWindowCancelDebugConnection;

    /**
     * Each ID is looked up or registered under its string name when the class is loaded, before
     * the constructor runs. The same name always yields the same ID, so renaming a string gives a
     * different command.
     */
    private static final int VIEW_BREAKPOINTS_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugBreakpointsCommand" );
    private static final int VIEW_THREADS_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugThreadsCommand" );
    private static final int VIEW_STACK_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugStackCommand" );
    private static final int VIEW_SMART_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugSmartCommand" );
    private static final int VIEW_LOCALS_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugLocalsCommand" );
    private static final int VIEW_WATCHES_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugWatchesCommand" );
    private static final int VIEW_CLASSES_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugClassesCommand" );
    private static final int VIEW_HEAP_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugHeapCommand" );
    private static final int VIEW_MONITORS_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugMonitorsCommand" );

    /**
     * Kept as a named constant because the same string serves both as this command's name and as a
     * prefix.
     */
    private static final String DEBUG_PROJECT_CMD_PREFIX = "DebugProjectCommand";
    private static final int DEBUG_PROJECT_CMD_ID = Ide.findOrCreateCmdID( DEBUG_PROJECT_CMD_PREFIX );
    /**
     * Starts empty, so code that walks these IDs does nothing until entries are added.
     */
    private static int[] debugProjectCmdIds = {};

    private static final int DEBUG_SELECTION_CMD_ID = Ide.findOrCreateCmdID( "DebugSelectionCommand" );
    private static final int DEBUG_PAUSE_CMD_ID = Ide.findOrCreateCmdID( "DebugPauseCommand" );
    private static final int DEBUG_RESUME_CMD_ID = Ide.findOrCreateCmdID( "DebugResumeCommand" );
    private static final int DEBUG_DETACH_CMD_ID = Ide.findOrCreateCmdID( "DebugDetachCommand" );
    private static final int DEBUG_RESET_CMD_ID = Ide.findOrCreateCmdID( "DebugResetCommand" );
    private static final int DEBUG_STEPOVER_CMD_ID = Ide.findOrCreateCmdID( "DebugStepOverCommand" );
    private static final int DEBUG_STEPOVERBC_CMD_ID = Ide.findOrCreateCmdID( "DebugStepOverBCCommand" );
    private static final int DEBUG_STEPINTO_CMD_ID = Ide.findOrCreateCmdID( "DebugStepIntoCommand" );
    private static final int DEBUG_STEPINTOBC_CMD_ID = Ide.findOrCreateCmdID( "DebugStepIntoBCCommand" );
    private static final int DEBUG_STEPOUT_CMD_ID = Ide.findOrCreateCmdID( "DebugStepOutCommand" );
    private static final int DEBUG_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID(  "DebugStepToEndOfMethodCommand" );
    private static final int DEBUG_CONTINUESTEP_CMD_ID = Ide.findOrCreateCmdID( "DebugContinueStepCommand" );
    private static final int DEBUG_RUNTOCURSOR_CMD_ID = Ide.findOrCreateCmdID( "DebugRunToCursorCommand" );
    private static final int DEBUG_SETNEXTSTATEMENT_CMD_ID = Ide.findOrCreateCmdID( "DebugSetNextStatementCommand" );
    private static final int DEBUG_SHOWIP_CMD_ID = Ide.findOrCreateCmdID( "DebugShowIPCommand" );
    private static final int DEBUG_GC_CMD_ID = Ide.findOrCreateCmdID( "DebugGCCommand" );


    private static final int CONTEXTMENU_DEBUG_CMD_ID = Ide.findOrCreateCmdID( "ContextMenuDebug" );


    private static final int NAVIGATOR_STOPLISTENING_CMD_ID    = Ide.findOrCreateCmdID( "NavigatorStopListening" );
    private static final int NAVIGATOR_DETACHDEBUGGER_CMD_ID = Ide.findOrCreateCmdID( "NavigatorDetachDebugger" );

    private static final int CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorToggleBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorToggleWatchpointCommand" );
    private static final int CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorEnableBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorDisableBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorEditBreakpointCommand" );
    private static final int CODE_EDITOR_WATCH_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorWatchCommand" );
    private static final int CODE_EDITOR_INSPECT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorInspectCommand" );

    private static final int STRUCTURE_CREATEWATCHPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugStructureCreateWatchpointCommand" );

    private static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowCancelDebugConnectionCommand" );
    private static final int LOG_WINDOW_SHOWIP_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowShowIPCommand" );
    private static final int LOG_WINDOW_RESUME_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowResumeCommand" );
    private static final int LOG_WINDOW_STEPOVER_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepOverCommand" );
    private static final int LOG_WINDOW_STEPINTO_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepIntoCommand" );
    private static final int LOG_WINDOW_STEPOUT_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowStepOutCommand" );
    private static final int LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowStepToEndOfMethodCommand" );
    private static final int LOG_WINDOW_STEPOVERBC_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepOverBCCommand" );
    private static final int LOG_WINDOW_STEPINTOBC_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepIntoBCCommand" );
    private static final int LOG_WINDOW_PAUSE_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowPauseCommand" );
    private static final int LOG_WINDOW_RESET_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowResetCommand" );
    private static final int LOG_WINDOW_GC_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowGCCommand" );

    //
    // variables used by this class that may be used by others
    //
    static final String ACTION_OWNER = "Debugger.actionOwner";
    static final String DEBUGGER_ID = "Debugger";
    /**
     * This is the key under which the debugger layout is stored. Changing it means a layout saved
     * under the old key is no longer found.
     */
    static final String DEBUG_LAYOUT_KEY = "debugLayout";

    /**
     * Volatile for the same reason. It starts as true before any debugging process exists.
     */
    volatile boolean firstDebuggingProcessCreated = true;


    /**
     * Only one JDebugger may ever be built. A second construction throws SingletonClassException,
     * and the first object stays the one that getInstance returns.
     */
    public JDebugger() throws SingletonClassException
    {
        // The check and the assignment are not synchronized together. Construction is expected to
        // happen once, from a single thread.
        if ( instance != null )
            throw new SingletonClassException( "oracle.jdevimpl.runner.debug.JDebugger" );

        // The instance is published only after the check passes. This keeps a rejected second
        // construction from replacing the first.
        instance = this;
    }

    /**
     * Returns null until the constructor has run once. After that it always returns the same
     * object, because nothing shown clears the field.
     */
    public static JDebugger getInstance()
    {
        return instance;
    }


}
