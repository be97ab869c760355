/*
 * Acts as the IDE's single debugger add-in: it creates the debug actions and menus, serves as
 * their controller, and sends each command either to the active debugging process or to debugger
 * windows it creates on demand. initialize runs first and registers debug connectors, default
 * settings, actions, menus and the debugging layout. mainWindowOpened later loads breakpoints and
 * attaches the view, project, build and context-menu listeners; mainWindowClosing and shutdown
 * undo that work. Three lists track debugging listeners, processes still connecting and processes
 * running, and processSelected and processUnselected move the activeDebuggingProcess field that
 * the pause, resume and step commands act on. Breakpoints and watchpoints are created and toggled
 * from gutter clicks and editor and structure menus, and are kept in step with the active
 * workspace and project, while static helpers at the end serve the debugger windows with column
 * sizing, tree-table selection, popups and HTML output.
 */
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
import oracle.ide.Context;
import oracle.ide.docking.DockUtil;
import oracle.ide.util.Assert;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.runner.RunManager;
import java.awt.event.MouseEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import oracle.ide.IdeConstants;
import oracle.ide.IdeEvent;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.Explorer;
import oracle.ide.log.LogManager;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.runner.RunLogPage;
import oracle.jdevimpl.debugger.jdi.JDIConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;
import oracle.ide.runner.RunnableItem;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ViewSelectionEvent;
import oracle.javatools.editor.gutter.Gutter;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.runner.Source;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import oracle.ide.ExtensionRegistry;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.layout.Layouts;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.DebuggerAdapter;
import oracle.ide.runner.DebuggerStartCallback;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.runner.run.JRunner;
import java.util.Collections;
import java.util.Comparator;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.resource.IdeArb;
import oracle.ideri.util.Product;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.runner.RunMgrArb;
import javax.swing.Action;
import javax.swing.event.MenuEvent;
import oracle.ide.AddinManager;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Node;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.ViewId;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.model.PackagedSource;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import java.awt.Container;
import oracle.ide.layout.Layout;
import oracle.ide.log.LogWindow;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.java.explorer.ClassElement;
import oracle.jdevimpl.java.explorer.FieldElement;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.WaitCursor;
import oracle.ide.util.IdeUtil;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.jdevimpl.debugger.support.DebugCapabilities;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;

/**
 * Implements the listener, controller and add-in interfaces on one object, so build, view, editor,
 * gutter, menu, context-menu and shutdown events all reach the same state; the constructor rejects
 * a second instance.
 */
public final class JDebugger extends Debugger implements BuildSystemListener, ViewSelectionListener, IdeListener,
                                                         ShutdownHook, Addin, CursorListener, Observer, MenuListener,
                                                         CEToolTipProvider, GutterClickListener, EditorListener,
                                                         Controller, ContextMenuListener, ActiveViewListener
{
    /**
     * Set by the constructor and returned by getInstance; stays null until the add-in object has
     * been constructed.
     */
    private static JDebugger instance;
    /**
     * Created in initialize; used to float inspector windows and, on its first opening, the
     * monitors window.
     */
    private DebugDockableFactory debugDockableFactory;
    /**
     * Built lazily by getDebugLayout and tagged with the debugLayout property, which
     * isDebuggingLayout reads back to recognise this layout among the IDE's layouts.
     */
    private IdeLayout debugLayout;

    //
    // settings
    //

    private DebugWindowSettings dbgSettings;
    /**
     * Shared by the debugger windows; created on first use by getContextMenu, and hidden by
     * processUnselected if its popup is still showing when the active process goes away.
     */
    private static ContextMenu contextMenu;

    static URL lastSavedFile = null;
  /**
   * Replaced in activeProjectChanged; while set, this object is attached to it as an observer, so
   * a rename arrives in update(Object, UpdateMessage) and is passed on to Breakpoint.
   */
  private Workspace       activeWorkspace;
  /**
   * Same lifecycle as activeWorkspace. Also the project whose run configurations fill the Debug
   * Project list and whose active configuration the radio entries show.
   */
  private Project         activeProject;
    // Becomes null when there is no focused view
    private View               activeView          = null;
    /**
     * The code editor behind the last active view, or null. This object listens to its cursor so
     * run-to-cursor and set-next-statement are rechecked as the caret moves; activeViewChanged
     * removes the listener before switching editors.
     */
    private CodeEditor         activeCodeEditor    = null;

    /**
     * One list per breakpoint group returned by Breakpoint.getBreakpoints for the active workspace
     * and project. It starts as an empty array rather than null, so loops over it work before
     * anything is gathered, and a length of 0 makes activeProjectChanged regather on every call.
     */
    private List[] activeBreakpoints = new List[0];
    /**
     * Non-null only while the last active view is an inspector window; it is told
     * inspectorActiveView(false) when focus leaves and inspectorActiveView(true) when focus
     * arrives.
     */
    private InspectorWindow    activeInspector     = null;
    /**
     * The process that main-menu debug commands act on. processSelected sets it; processUnselected
     * and debuggingProcessFinished clear it. While it is null, update disables pause, resume,
     * step, watch and inspect, and handleEvent ignores them.
     */
    private DebuggingProcess activeDebuggingProcess;

    // volatile is used for this variable which is accessed by many threads.  We might get
    // stale values without it, and it does not hurt to make it volatile
    private volatile int duringClassRedefinition;

    /**
     * True while this object is registered as a tooltip provider on every open code editor.
     * updateToolTipProvider changes the flag and the registrations together; editorOpened and
     * editorClosed read it so editors opened or closed later match.
     */
    private boolean            isToolTipProvider;
    /**
     * Created on the first tooltip request and then kept; its cached state is cleared when
     * tooltips are switched off.
     */
    private ToolTipEvaluator   toolTipEvaluator   = null;
  /**
   * Maps each DebugBreakpoint handed out for a process to the Breakpoint it was put for. Created
   * on the first put; breakpointChanged uses it to route events from a process back to the owning
   * Breakpoint.
   */
  private Map             breakpointForDebugBreakpoint;

    /**
     * Processes that have started running, in start order; null until the first one. isDebugging,
     * pauseAndInvoke, shutdown and the log page lookups all read it.
     */
    private List<DebuggingProcess> debuggingProcesses;
    /**
     * Processes between debuggingProcessBeforeConnecting and debuggingProcessAfterConnecting; the
     * cancel-connection command finds its process here by log page.
     */
    private List<DebuggingProcess> debuggingProcessesConnecting;
    /**
     * Listeners added by listenerStarted and removed by listenerStopped; shutdown stops any still
     * present.
     */
    private List<DebuggingListener> debuggingListeners;
    /**
     * Guarded by synchronizing on the list itself, since add, remove and the snapshot in
     * getDebuggerListeners may run on different threads; a listener already present is not added
     * again.
     */
    private List debuggerListeners = new ArrayList();

 
    /**
     * Created by getBreakpointsWindow(true). When it exists, new breakpoints are added through it
     * so it lists them; otherwise createBreakpoint and createWatchpoint call addBreakpoint
     * directly.
     */
    private     BreakpointsWindow breakpointsWindow;
    /**
     * This and the window fields below stay null until their get...Window(true) call creates them;
     * callers that only notify a window test for null first, so a window the user never opened is
     * never built.
     */
    private     ThreadsWindow threadsWindow;
  private StackWindow     stackWindow;

    private SmartWindow smartWindow;

    private LocalsWindow localsWindow;
    private WatchWindow watchWindow;
    private ClassesWindow classesWindow;
    private HeapWindow heapWindow;

    private MonitorsWindow monitorsWindow;

    private DiagramWindow diagramWindow;
  /**
   * Raw list of InspectorWindow objects, created by the first addInspectorWindow;
   * getInspectorWindows hands out an iterator over a copy.
   */
  private List            inspectorWindows;

    /**
     * Loaded lazily by getObjectPreferences; shutdown saves it only if it was loaded.
     */
    private ObjectPreferences objectPreferences;
  /**
   * Holds only the first view action until the user first opens it; menuSelected then fills in the
   * rest once, guarded by viewDebuggerSubMenuBuilt.
   */
  private static JMenu viewDebuggerSubMenu;
    private static boolean viewDebuggerSubMenuBuilt = false;
    /**
     * Created empty by addDebugMenu and filled by buildDebugMenu on its first selection;
     * debugMenuBuilt records that it has been filled.
     */
    private static JMenu debugMenu;
    private static boolean debugMenuBuilt = false;
    /**
     * Created by buildDebugMenu. debugContextSubMenuAdded records whether it is currently part of
     * debugMenu, so debugWindowSettingsChanged adds or removes it only once per change of the
     * setting; debugContextSubMenuBuilt guards filling its window submenus.
     */
    private static JMenu debugContextSubMenu;
    private static boolean debugContextSubMenuAdded = false;
    private static boolean debugContextSubMenuBuilt = false;

    /**
     * Static and shared: outside code adds and removes providers through the public methods, and
     * debuggingProcessCreated adds a SmartJava provider with the first process.
     * getSmartDataProviders returns this live list.
     */
    private static List<SmartDataProvider> smartDataProviders   = new ArrayList<SmartDataProvider>();
    /**
     * Same pattern as smartDataProviders; a ToolTipJava provider is added when the first debugging
     * process is created.
     */
    private static List<ToolTipExpressionProvider>
                                           toolTipExpressionProviders   = new ArrayList<ToolTipExpressionProvider>();

    /**
     * Filled and sorted by name in makeActions. Entry 0 goes into the View submenu at startup and
     * the rest on its first opening, after which the field is set to null.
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

    /**
     * Its ActionMenuActions value holds the per-run-configuration actions, a separator and the
     * manage command, rebuilt by updateRunConfigurationList when the active project or its
     * properties change.
     */
    private static IdeAction actionDebugProject;

  /**
   * Placeholder entry shown in the Debug Project list when the active project has no visible run
   * configurations.
   */
  private static IdeAction actionEmpty;
    private static IdeAction actionDebugSelection;
    private static IdeAction actionDebugToggleBreakpoint;
    /**
     * Pause, resume, terminate and garbage-collect come from SharedActions rather than being
     * created here; makeActions adds this object as a controller of the shared set.
     */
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

    /*****************************************************************
     **************************** ACTIONS ****************************
     *****************************************************************/
    private static IdeAction actionDebugRunToCursor   = null; // runs to cursor location in code editor
    /**
     * Like run-to-cursor, rechecked when the active view changes and when the caret moves while a
     * process is active.
     */
    private static IdeAction actionDebugSetNextStatement  = null;
  
  private static IdeAction actionDebugShowIP;
    private static IdeAction actionDebugGC;

    /**
     * Created on first use by insertRunnableItems and shared by every popup; its UserData value
     * carries the popup's context between update and handleEvent.
     */
    private static IdeAction actionContextMenuDebug    = null;
    public static Component debugContextMenu; // item created dynamically for context menu

    /**
     * Created by makeDebuggingListenerActions; menuWillShow checks for null because it may not
     * exist yet.
     */
    private static IdeAction      actionNavigatorStopListening     = null;
    /**
     * Created by makeDebuggingProcessActions, together with the log window actions, when the first
     * debugging process is created.
     */
    private static IdeAction      actionNavigatorDetachDebugger  = null;

    /**
     * Created by the first popup that needs them and reused on later popups.
     */
    private static JMenuItem menuitemNavigatorStopListening = null;
    private static JMenuItem menuitemNavigatorDetachDebugger = null;

    private static IdeAction actionCodeEditorGutterToggleBreakpoint    = null;
    private static IdeAction actionCodeEditorToggleWatchpoint    = null;
    private static IdeAction actionCodeEditorGutterEnableBreakpoint    = null;
    private static IdeAction actionCodeEditorGutterDisableBreakpoint    = null;
    private static IdeAction actionCodeEditorGutterEditBreakpoint      = null;
    private static IdeAction actionCodeEditorWatch        = null;
    private static IdeAction actionCodeEditorInspect = null;

    /**
     * Cached the same way as the navigator items: built once on first need, then added to each
     * popup in which the matching action is enabled.
     */
    private static JMenuItem menuitemCodeEditorGutterToggleBreakpoint = null;
    private static JMenuItem menuitemCodeEditorToggleWatchpoint    = null;
    private static JMenuItem menuitemCodeEditorGutterEnableBreakpoint = null;
    private static JMenuItem menuitemCodeEditorGutterDisableBreakpoint = null;
    private static JMenuItem menuitemCodeEditorGutterEditBreakpoint = null;
    private static JMenuItem menuitemCodeEditorRunToCursor = null;
    private static JMenuItem menuitemCodeEditorSetNextStatement = null;
    private static JMenuItem menuitemCodeEditorWatch = null;
    private static JMenuItem menuitemCodeEditorInspect = null;

    /**
     * Offered in a structure explorer's popup only when the selected field has no watchpoint yet.
     */
    private static IdeAction actionStructureCreateWatchpoint = null;
    private static JMenuItem menuitemStructureCreateWatchpoint = null;

    /**
     * Created by makeDebuggingProcessActions and placed on each process's log page toolbar; each
     * one acts on the process that owns the log page, not on activeDebuggingProcess.
     */
    private static IdeAction actionLogWindowCancelDebugConnection   = null;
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
    private static JMenuItem menuitemLogWindowCancelDebugConnection = null;

    /**
     * Command ids are looked up by name when the class loads; handleEvent and update compare each
     * action's command id against these ints.
     */
    private static final int VIEW_BREAKPOINTS_CMD_ID = Ide.findOrCreateCmdID( "ViewDebugBreakpointsCommand" );
    private static final int VIEW_THREADS_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugThreadsCommand");
    private static final int VIEW_STACK_CMD_ID            = Ide.findOrCreateCmdID("ViewDebugStackCommand");
    private static final int VIEW_SMART_CMD_ID            = Ide.findOrCreateCmdID("ViewDebugSmartCommand");
    private static final int VIEW_LOCALS_CMD_ID           = Ide.findOrCreateCmdID("ViewDebugLocalsCommand");
    private static final int VIEW_WATCHES_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugWatchesCommand");
    private static final int VIEW_CLASSES_CMD_ID          = Ide.findOrCreateCmdID("ViewDebugClassesCommand");
    private static final int VIEW_HEAP_CMD_ID             = Ide.findOrCreateCmdID("ViewDebugHeapCommand");
    private static final int VIEW_MONITORS_CMD_ID         = Ide.findOrCreateCmdID("ViewDebugMonitorsCommand");

    /**
     * updateRunConfigurationList builds the per-configuration ids from the same text plus an
     * index, such as DebugProjectCommand0 and DebugProjectCommand1.
     */
    private static final String DEBUG_PROJECT_CMD_PREFIX = "DebugProjectCommand";
    private static final int DEBUG_PROJECT_CMD_ID = Ide.findOrCreateCmdID( DEBUG_PROJECT_CMD_PREFIX );
    /**
     * Ids of the current per-configuration actions, index i for visible configuration i; reset to
     * an empty array when there are none, so arrayContains finds no stale id.
     */
    private static int[] debugProjectCmdIds = new int[0];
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
    private static final int DEBUG_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID(  "DebugStepToEndOfMethodCommand" );
    private static final int DEBUG_CONTINUESTEP_CMD_ID    = Ide.findOrCreateCmdID("DebugContinueStepCommand");
    private static final int DEBUG_RUNTOCURSOR_CMD_ID     = Ide.findOrCreateCmdID("DebugRunToCursorCommand");

  private static final int DEBUG_SETNEXTSTATEMENT_CMD_ID =
    Ide.findOrCreateCmdID("DebugSetNextStatementCommand");
    private static final int DEBUG_SHOWIP_CMD_ID          = Ide.findOrCreateCmdID("DebugShowIPCommand");
    private static final int DEBUG_GC_CMD_ID              = Ide.findOrCreateCmdID("DebugGCCommand");

    /**
     * Used by the Debug item inserted into navigator and editor popups; its context travels in the
     * action's UserData value.
     */
    private static final int CONTEXTMENU_DEBUG_CMD_ID = Ide.findOrCreateCmdID("ContextMenuDebug");


    private static final int NAVIGATOR_STOPLISTENING_CMD_ID    = Ide.findOrCreateCmdID( "NavigatorStopListening" );
    private static final int NAVIGATOR_DETACHDEBUGGER_CMD_ID = Ide.findOrCreateCmdID( "NavigatorDetachDebugger" );

    private static final int CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorToggleBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorToggleWatchpointCommand" );
    private static final int CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorEnableBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorDisableBreakpointCommand" );
    private static final int CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorEditBreakpointCommand" );
    private static final int CODE_EDITOR_WATCH_CMD_ID                    = Ide.findOrCreateCmdID("DebugCodeEditorWatchCommand");
    private static final int CODE_EDITOR_INSPECT_CMD_ID = Ide.findOrCreateCmdID( "DebugCodeEditorInspectCommand" );

    private static final int STRUCTURE_CREATEWATCHPOINT_CMD_ID = Ide.findOrCreateCmdID( "DebugStructureCreateWatchpointCommand" );

    private static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowCancelDebugConnectionCommand" );
    private static final int LOG_WINDOW_SHOWIP_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowShowIPCommand" );
    private static final int LOG_WINDOW_RESUME_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowResumeCommand" );
    private static final int LOG_WINDOW_STEPOVER_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepOverCommand" );
    private static final int LOG_WINDOW_STEPINTO_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepIntoCommand" );  
  
  private static final int LOG_WINDOW_STEPOUT_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepOutCommand");
    private static final int LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowStepToEndOfMethodCommand" );
    private static final int LOG_WINDOW_STEPOVERBC_CMD_ID  = Ide.findOrCreateCmdID( "DebugLogWindowStepOverBCCommand" );   
  
  private static final int LOG_WINDOW_STEPINTOBC_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepIntoBCCommand");
    private static final int LOG_WINDOW_PAUSE_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowPauseCommand" );
    private static final int LOG_WINDOW_RESET_CMD_ID = Ide.findOrCreateCmdID( "DebugLogWindowResetCommand" );  
  
  private static final int LOG_WINDOW_GC_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowGCCommand");

    //
    // variables used by this class that may be used by others
    //
    static final String ACTION_OWNER = "Debugger.actionOwner";
    static final String DEBUGGER_ID = "Debugger";
    /**
     * Same text as the property name that getDebugLayout sets and isDebuggingLayout reads.
     */
    static final String DEBUG_LAYOUT_KEY = "debugLayout";

    /**
     * True until debuggingProcessCreated first runs, which clears it and does one-time setup;
     * volatile so a change made on one thread is seen by others.
     */
    volatile boolean firstDebuggingProcessCreated = true;


    /**
     * Throws SingletonClassException if an instance already exists, so only one debugger add-in
     * object can be made.
     */
    public JDebugger() throws SingletonClassException
    {
        if ( instance != null )
            throw new SingletonClassException( "oracle.jdevimpl.runner.debug.JDebugger" );

        // Published before initialize runs, so getInstance works as soon as construction finishes.
        instance = this;
    }

    public static JDebugger getInstance()
    {
        return instance;
    }

    /**
     * Called when an action is invoked
     */
    public boolean handleEvent(IdeAction action, Context context) {
        // Checks that an action reaching here is enabled; enablement is decided by update below.
        Assert.check(action.isEnabled());
        // Dispatch is a chain of id comparisons. Each matched branch returns true, claiming the
        // command even when nothing happens because no process is active; false at the end leaves
        // the command to other controllers.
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
        // A null context makes createDebuggingProcess start from the active project rather than
        // from a selection.
        if (cmdId == DEBUG_PROJECT_CMD_ID) {
          startProcess(null);
          return true;
        }
        // A per-run-configuration entry: that configuration is made active before starting, so the
        // new process uses it. For example, choosing the entry whose id was made from
        // DebugProjectCommand1 activates the configuration stored on that action.
        if (RunManager.arrayContains(debugProjectCmdIds, cmdId)) {
          RunConfiguration runConfig = (RunConfiguration)action.getValue("UserData");
          RunConfigurations.setActiveRunConfiguration(activeProject, runConfig);
          startProcess(null);
          return true;
        }
        if (cmdId == DEBUG_SELECTION_CMD_ID) {
          startProcess(context);
          return true;
        }
        // Process commands do nothing when no process is active; update disables them in that
        // state.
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
        // getEventTime passes the triggering ActionEvent's time stamp, or 0 when the event is not
        // an ActionEvent.
        if (cmdId == DEBUG_STEPOVER_CMD_ID) {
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
        // The context was stored on the shared action by insertRunnableItems when the popup was
        // built; it replaces the passed context and is cleared at once so the action does not keep
        // the popup's context.
        if (cmdId == CONTEXTMENU_DEBUG_CMD_ID) {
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
        // The FromCodeEditor helpers have two modes: with a null action they make the change, with
        // an action, as update passes, they only report whether it applies and may relabel the
        // action.
        if (cmdId == CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID) {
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
        // Log window commands act on the process owning the run log page found from the context,
        // not on activeDebuggingProcess.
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
          return true;
        }
    
        return false;
    }

    /**
     * Called when the state of an action is updated
     */
    public boolean update(IdeAction action, Context context) {
        // Mirror of handleEvent: each branch sets the enabled or selected state for one command
        // family and returns true; false at the end leaves the action to other controllers.
        int cmdId = action.getCommandId();

        if (cmdId == DEBUG_PROJECT_CMD_ID) {
          // Also relabels the action with the active project's short name.
          updateDebugProjectAction(action);
          return true;
        }
        // Per-configuration entries are radio items: their state shows which configuration is
        // active rather than whether they can run.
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
          // Each process command is enabled only when an active process exists and reports that it
          // can do that command now.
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
        // The bytecode step variants share the source-level can-step checks.
        if (cmdId == DEBUG_STEPOVER_CMD_ID ||
            cmdId == DEBUG_STEPOVERBC_CMD_ID) {
          action.setEnabled(activeDebuggingProcess != null && activeDebuggingProcess.canStepOver());
          return true;
        }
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
        // Viewing breakpoints needs no process, so it is always enabled.
        if (cmdId == VIEW_BREAKPOINTS_CMD_ID) {
          action.setEnabled(true);
          return true;
        }
        // The other debugger windows need an active process.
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
        if (cmdId == VIEW_HEAP_CMD_ID) {
          // Heap and monitors also depend on capabilities reported by the active process's virtual
          // machine.
          action.setEnabled(canShowDebuggingWindows() && canShowHeapWindow());
          return true;
        }
        if (cmdId == VIEW_MONITORS_CMD_ID) {
          action.setEnabled(canShowDebuggingWindows() && canShowMonitorsWindow());
          return true;
        }
        if (cmdId == CONTEXTMENU_DEBUG_CMD_ID) {
          // As in handleEvent, the popup's context comes from the action's UserData value rather
          // than the passed context.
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
          // The helper gets the action, so it only tests whether the command applies here and may
          // set a more specific label.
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
        if (cmdId == CODE_EDITOR_WATCH_CMD_ID ||
            cmdId == CODE_EDITOR_INSPECT_CMD_ID) {
          // Watch and inspect evaluate expressions, which needs a process that is stopped.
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
          action.setEnabled(false);
          return true;
        }
        
        return false;
    }
    

    // ContextMenuListener interface

    /**
     * This method is the ContextMenuListener interface implementation.
     */
    public void menuWillShow(ContextMenu popup) {
        // Adds debug items to navigator, editor, gutter, structure explorer and run log popups.
        // Each item is added only if its action is enabled after update runs against this popup's
        // context, and its menu item is created on first need and cached in a static field.
        Context context = popup.getContext();
        View view = context.getView();

        if (view instanceof NavigatorWindow) {
            if (context.getElement() != null || context.getNode() != null) {
                // Run and debug entries for the selected node come first, then the listener and
                // process items.
                addRunAndDebugToContextMenu(popup, context);
                
                // Null until a debugging listener or process has been created, because these
                // actions are made lazily.
                if (actionNavigatorStopListening != null) {
                    update(actionNavigatorStopListening, context);

                    if (actionNavigatorStopListening.isEnabled()) {
                        if (menuitemNavigatorStopListening == null)  {
                            menuitemNavigatorStopListening = popup.createMenuItem(actionNavigatorStopListening);
                        }
                        popup.add(menuitemNavigatorStopListening, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                    }
                }
                if (actionNavigatorDetachDebugger != null) {
                    update(actionNavigatorDetachDebugger, context);

                    if (actionNavigatorDetachDebugger.isEnabled()) {
                        if (menuitemNavigatorDetachDebugger == null)  {
                            menuitemNavigatorDetachDebugger = popup.createMenuItem(actionNavigatorDetachDebugger);
                        }
                        popup.add(menuitemNavigatorDetachDebugger, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                    }
                }
            }
        }
        else if (view instanceof Editor) {
            if (context.getElement() != null || context.getNode() != null) {
                addRunAndDebugToContextMenu(popup, context);
                
                // The editor actions are created in makeActions during initialize, so unlike the
                // navigator actions they need no null check.
                update(actionCodeEditorToggleWatchpoint, context);

                if (actionCodeEditorToggleWatchpoint.isEnabled()) {
                    if (menuitemCodeEditorToggleWatchpoint == null)  {
                        menuitemCodeEditorToggleWatchpoint = popup.createMenuItem(actionCodeEditorToggleWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                    }
                    popup.add(menuitemCodeEditorToggleWatchpoint, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionDebugRunToCursor, context);

                if (actionDebugRunToCursor.isEnabled()) {
                    if (menuitemCodeEditorRunToCursor == null)  {
                        menuitemCodeEditorRunToCursor = popup.createMenuItem(actionDebugRunToCursor, JDeveloperMenuConstants.WEIGHT_DEBUG_RUN_TO_CURSOR);
                    }
                    popup.add(menuitemCodeEditorRunToCursor, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionDebugSetNextStatement, context);

                if (actionDebugSetNextStatement.isEnabled()) {
                    if (menuitemCodeEditorSetNextStatement == null) {
                        menuitemCodeEditorSetNextStatement = popup.createMenuItem(actionDebugSetNextStatement, JDeveloperMenuConstants.WEIGHT_DEBUG_SET_NEXT_STATEMENT);
                    }
                    popup.add(menuitemCodeEditorSetNextStatement, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionCodeEditorWatch, context);

                if (actionCodeEditorWatch.isEnabled()) {
                    if (menuitemCodeEditorWatch == null)  {
                        menuitemCodeEditorWatch = popup.createMenuItem(actionCodeEditorWatch, JDeveloperMenuConstants.WEIGHT_DEBUG_VIEW_WATCH);
                    }
                    popup.add(menuitemCodeEditorWatch, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
                update(actionCodeEditorInspect, context);

                if (actionCodeEditorInspect.isEnabled()) {
                    if (menuitemCodeEditorInspect == null)  {
                        menuitemCodeEditorInspect = popup.createMenuItem(actionCodeEditorInspect, JDeveloperMenuConstants.WEIGHT_DEBUG_VIEW_INSPECT);
                    }
                    popup.add(menuitemCodeEditorInspect, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }                
            }
        }
        else if (view instanceof CodeEditorGutter.GutterView) {
            if (context.getElement() != null || context.getNode() != null) {
                if (!CodeEditorGutter.isMarkDroppingDown(context)) {
                    // don't put up a context menu if it is likely
                    //   that the user really meant "document-level drop"
                    update(actionCodeEditorGutterToggleBreakpoint, context);

                    if (actionCodeEditorGutterToggleBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterToggleBreakpoint == null)  {
                            menuitemCodeEditorGutterToggleBreakpoint = popup.createMenuItem(actionCodeEditorGutterToggleBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterToggleBreakpoint, 3.0F);
                    }
                    
                    update(actionCodeEditorToggleWatchpoint, context);

                    if (actionCodeEditorToggleWatchpoint.isEnabled()) {
                        if (menuitemCodeEditorToggleWatchpoint == null)  {
                            menuitemCodeEditorToggleWatchpoint = popup.createMenuItem(actionCodeEditorToggleWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorToggleWatchpoint, 3.0F);
                    }
                    
                    update(actionCodeEditorGutterEnableBreakpoint, context);

                    if (actionCodeEditorGutterEnableBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterEnableBreakpoint == null)  {
                            menuitemCodeEditorGutterEnableBreakpoint = popup.createMenuItem(actionCodeEditorGutterEnableBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_ENABLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterEnableBreakpoint, 3.0F);
                    }
                    update(actionCodeEditorGutterDisableBreakpoint, context);

                    if (actionCodeEditorGutterDisableBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterDisableBreakpoint == null)  {
                            menuitemCodeEditorGutterDisableBreakpoint = popup.createMenuItem(actionCodeEditorGutterDisableBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_ENABLE_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterDisableBreakpoint, 3.0F);
                    }
                    update(actionCodeEditorGutterEditBreakpoint, context);

                    if (actionCodeEditorGutterEditBreakpoint.isEnabled()) {
                        if (menuitemCodeEditorGutterEditBreakpoint == null)  {
                            menuitemCodeEditorGutterEditBreakpoint = popup.createMenuItem(actionCodeEditorGutterEditBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_EDIT_BREAKPOINT);
                        }
                        popup.add(menuitemCodeEditorGutterEditBreakpoint, 3.0F);
                    }
                }
            }
        }
        else if (view instanceof Explorer) { // a structure explorer
            if (context.getElement() != null || context.getNode() != null) {
                update(actionStructureCreateWatchpoint, context);

                if (actionStructureCreateWatchpoint.isEnabled()) {
                    if (menuitemStructureCreateWatchpoint == null)  {
                        menuitemStructureCreateWatchpoint = popup.createMenuItem(actionStructureCreateWatchpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT);
                    }
                    popup.add(menuitemStructureCreateWatchpoint, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
            }
        }
        else if (view instanceof RunLogPage) {
            // The cancel item is offered only when this log page belongs to a process that is
            // still connecting.
            DebuggingProcess connectingDebuggingProcess =
                findDebuggingProcess((RunLogPage) view, true);
            if (connectingDebuggingProcess != null) {
                update(actionLogWindowCancelDebugConnection, context);

                if (actionLogWindowCancelDebugConnection.isEnabled()) {
                    if (menuitemLogWindowCancelDebugConnection == null)  {
                        menuitemLogWindowCancelDebugConnection = popup.createMenuItem(actionLogWindowCancelDebugConnection);
                    }
                    popup.add(menuitemLogWindowCancelDebugConnection, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);
                }
            }
        }
    }
    
    /**
     * This method is the ContextMenuListener interface implementation.
     */
    public void menuWillHide(ContextMenu popup) {
        // Runs after any popup this object decorates has closed.
        RunnableItem.reset();
    }   
    
    /**
     * Returning false leaves double clicks to other handlers.
     */
    public boolean handleDefaultAction(Context c) {
        return false; // do nothing for double click
    }

    /***********************************************************
     ********************** HELPER METHODS *********************
     ***********************************************************/
    private void insertRunnableItems(ContextMenu popup, Context context)
    {
        // Add runnable items, if any
        JMenuItem menuitemContextMenuDebug = null;
        
        // The shared action is created on the first popup and controlled by this object from then
        // on.
        if (actionContextMenuDebug == null) {
            actionContextMenuDebug = IdeAction.get(CONTEXTMENU_DEBUG_CMD_ID, null,
                                                   DbgArb.getString(DbgArb.CONTEXTMENU_DEBUG_MENUITEM),
                                                   null, DbgArb.getInteger(DbgArb.CONTEXTMENU_DEBUG_MENUITEM_MNEMONIC),
                                                   DbgArb.getInstance(),
                                                   121, null, false);
            actionContextMenuDebug.putValue("NoCtxName", DbgArb.getString(DbgArb.CONTEXTMENU_DEBUG_MENUITEM));
            actionContextMenuDebug.addController(this);
        }
        // The popup's context is stored on the action before update, so update and later
        // handleEvent see this popup's selection rather than the global one.
        actionContextMenuDebug.putValue("UserData", context);                                            
        update(actionContextMenuDebug, context);

        if (actionContextMenuDebug.isEnabled()) {
            menuitemContextMenuDebug = 
                popup.createMenuItem(actionContextMenuDebug, JDeveloperMenuConstants.WEIGHT_DEBUG_DEBUG_FILE);
            popup.add(menuitemContextMenuDebug, JDeveloperMenuConstants.SECTION_DEBUG_CTXT_MENU);

            // The solver may have assigned its own label to the new item; the label text is set
            // back to the resource string.
            MnemonicSolver solver = popup.getMnemonicSolver();
            if (solver != null) {
                MnemonicSolver.MenuLabel mlabel = solver.findMenuLabel(menuitemContextMenuDebug);
                if (mlabel != null) {
                    mlabel.setText(DbgArb.getString(DbgArb.CONTEXTMENU_DEBUG_MENUITEM));
                }
            }
        }
        else { 
            // clear the context held by the shared action
            actionContextMenuDebug.putValue("UserData", null);
        }
    }

    // the next 2 listeners track the addition / removal of code editors
    public void editorOpened(Editor editor) {
        // Only code editors get gutter click and tooltip hooks.
        if (editor instanceof CodeEditor) {
            CodeEditor ceditor = (CodeEditor)editor;
            
            // Paired with gutterDestroyed in editorClosed.
            SourceIcon.gutterCreated(ceditor);
            
            CodeEditorGutter gutter = ceditor.getGutter();
            
            // I am listening for clicks so I can toggle breakpoints
            gutter.addGutterClickListener(this);
            
            // A newly opened editor joins tooltip providing only if it is switched on now;
            // updateToolTipProvider handles editors already open.
            if (isToolTipProvider) {
                ceditor.addCEToolTipProvider(this);
            }           
        }
    }
    
    
    public void editorActivated(Editor editor) {
    }
    
    public void editorDeactivated(Editor editor) {
    }
    
    /**
     * Removes exactly the registrations editorOpened made for a code editor.
     */
    public void editorClosed(Editor editor) {
        if (editor instanceof CodeEditor) {
            CodeEditor ceditor = (CodeEditor)editor;
            
            SourceIcon.gutterDestroyed(ceditor);
            
            CodeEditorGutter gutter = ceditor.getGutter();
            
            gutter.removeGutterClickListener(this);
            if (isToolTipProvider) {
                ceditor.removeCEToolTipProvider(this);
            }               
        }
    }    
                                   
    // GutterClickListener interface
    /**
     * This method is the GutterClickListener interface implementation.
     */
    public void lineClicked(Gutter gutter, int clickedLine, MouseEvent event) {
        // Only code editor gutters are handled; other gutters are ignored.
        if (gutter instanceof CodeEditorGutter) {
            // Clicks on the gutter toggle the breakpoint on that line
            CodeEditorGutter codeEditorGutter = (CodeEditorGutter)gutter;
            Context context = codeEditorGutter.getContext();

            // The clicked line is passed as the offset argument that toggleBreakpoint and
            // findBreakpointByIconLocation match icons against.
            if (context != null)
                toggleBreakpoint(context, codeEditorGutter.getCodeEditor(), clickedLine);
        }
    }

    /**
     * This method is the CEToolTipProvider interface implementation.
     */
    public String getToolTipText(CodeEditor codeEditor, MouseEvent mouseEvent, int offset) {
        // Tooltips are computed only while a process is stopped, no class redefinition is running
        // and the setting allows them; null means no tooltip.
        if (shouldProvideToolTip()) {
            if (toolTipEvaluator == null) 
                toolTipEvaluator = new ToolTipEvaluator(this);

            String toolTip = toolTipEvaluator.getToolTip(codeEditor, offset);

            return toolTip;
        }
        else
            return null;
    }
    
    // ActiveViewListener interface
    public void activeViewChanged(ActiveViewEvent e) {
        // Listeners on the previous view and editor are removed first, so selection and caret
        // events from a view that is no longer active stop updating commands.
        if (activeView != null) {
            activeView.removeViewSelectionListener(this);
        }
        if (activeCodeEditor != null) {
            activeCodeEditor.removeCursorListener(this);
        }

        if (activeInspector != null) 
            activeInspector.inspectorActiveView(false);        

        // The event is not used, which lets mainWindowOpened call this with null; the current view
        // is read from the main window instead.
        activeView = Ide.getMainWindow().getLastActiveView();

        if (activeView != null) {
            Context context = activeView.getContext();
            // A view that is not a code editor yields null here, so cursor tracking stops.
            activeCodeEditor = Source.getCodeEditorFromContext(context);
        }
        else
            activeCodeEditor = null;

        if (activeView instanceof InspectorWindow)
            activeInspector = (InspectorWindow)activeView;
        else
            activeInspector = null;

        if (activeView != null) {
            activeView.addViewSelectionListener(this);
        }
        if (activeCodeEditor != null) {
            activeCodeEditor.addCursorListener(this);
        }

        if (activeInspector != null) 
            activeInspector.inspectorActiveView(true);            
        
        // Rechecks the project actions, run-to-cursor, set-next-statement and the log page
        // commands for the new view.
        checkCommandsBecauseActiveViewChanged();
    }

    /**
     * This method is the ViewSelectionListener interface implementation.
     */
    public void viewSelectionChanged(ViewSelectionEvent e) {
        // A selection change may change what Debug Selection would run.
        checkCommandsBecauseViewSelectionChanged();
    }
    
    // Observer interface

    /**
     * This method is the Observer interface implementation.
     */
    public void update(Object observed, final UpdateMessage change) {
        // May be called off the event thread -> must wrap for AWT thread.
        Runnable runnable = new Runnable() {
                // Observer calls may arrive off the event thread; this body runs on the event
                // thread, either at once or queued.
                public void run() {
                    int messageID = change.getMessageID();
                    // Active-project changes come from the IDE system object; renames come from
                    // the workspace or project that activeProjectChanged attached this object to.
                    if (observed == Ide.getSystem()) {
                        if (messageID == IdeConstants.ACTIVE_PROJECT_CHANGED) {
                            // Msg says active project changed.
                            activeProjectChanged();
                        }
                    }
                    else if (observed instanceof Workspace) {
                        if (messageID == UpdateMessage.OBJECT_RENAMED) {
                            Breakpoint.breakpointOwnerRenamed(change);
                        }
                    }   
                    else if (observed instanceof Project) {
                        if (messageID == UpdateMessage.OBJECT_RENAMED) {
                            Breakpoint.breakpointOwnerRenamed(change);
                        }
                    }
                }
            };
        // Runs inline when already on the event thread, so the update is not delayed.
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }
    
    // IdeListener interface
    /**
     * This method is the IdeListener interface implementation.
     */
    public void addinsLoaded(IdeEvent e) {
    }
    
    /**
     * This method is the IdeListener interface implementation.
     */
    public void mainWindowOpened(IdeEvent e) {
        // Removing this listener first means the setup below runs once, on the first main window
        // opening.
        Ide.removeIdeListener(this);
        
        // Breakpoints are loaded before activeProjectChanged below gathers and shows them.
        Breakpoint.loadBreakpoints();
        
        registerPanels();
        SourceIcon.createHighlightStyles();
          
        // main window opened -> so set the current editor, etc.
        activeViewChanged(null);
        // Gathers breakpoints and run configurations for whatever project is active when the
        // window opens.
        activeProjectChanged();
        
        // From here on, active-project changes arrive through update(Object, UpdateMessage).
        Ide.getSystem().attach(this);
        Ide.getMainWindow().addActiveViewListener(this);
        
        // Build start and finish events refresh the debug actions, because canStartProcess refuses
        // while the compiler is busy.
        oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
        if (compiler != null)
            compiler.addBuildSystemListener(this);
        
        // Each context menu this object decorates is registered here and deregistered in
        // mainWindowClosing; menuWillShow tells them apart by the view in the popup's context.
        if (NavigatorManager.getWorkspaceNavigatorManager() != null)
            NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(this, null);
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(this);
        LogManager.getLogManager().getContextMenu().addContextMenuListener(this);
        CodeEditorGutter.getGutterContextMenu().addContextMenuListener(this);
        ExplorerManager.getExplorerManager().getContextMenu().addContextMenuListener(this);
        
        // Register for the refactoring information
        RefactoringManager refactoringManager = RefactoringManager.getRefactoringManager();
        // The refactoring manager may be missing, and breakpoints may have no handler (they have no
        // usages to update); either way nothing is registered.
        if (refactoringManager != null && Breakpoint.getRefactoringHandler() != null)
            refactoringManager.registerUrlHandler(Breakpoint.getRefactoringHandler(), 0.5D);
        
        // Watches project opening and property changes; only events for the active project matter,
        // because only its run configurations and tracing settings feed the debug actions.
        Project.addProjectChangeListener("",
                                         new ProjectChangeListener() {
                // Start listening to active project changes
                public void projectOpened(Project project) {
                    if (project == activeProject)
                        updateNowOrLater();
                }

                public void projectPropertiesChanged(ProjectChangeEvent e) {
                    if (e.getProject() == activeProject)
                    updateNowOrLater();
                }

                // Same event-thread rule as update(Object, UpdateMessage): run inline on it,
                // otherwise queue.
                private void updateNowOrLater() {             
                    Runnable runnable = new Runnable() {
                            public void run() {
                                updateRunConfigurationList();
                                // Property changes may alter tracing settings, so they are pushed
                                // to the live processes.
                                JDebugger.this.tracingChanged();

                                checkCommandsBecauseActiveProjectChanged();         
                            }
                        };
                    if (SwingUtilities.isEventDispatchThread())
                        runnable.run();
                    else
                        SwingUtilities.invokeLater(runnable);
                }
            });    
    }        
    
    
    
    /**
	 * This method is the IdeListener interface implementation.
	 */
    public void mainWindowClosing(IdeEvent e) {
        // Undoes the observer, active-view, build and context-menu registrations made in
        // mainWindowOpened.
        Ide.getSystem().detach(this);
        Ide.getMainWindow().removeActiveViewListener(this);
            
        oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
        if (compiler != null)
            compiler.removeBuildSystemListener(this);              
      
        if (NavigatorManager.getWorkspaceNavigatorManager() != null)
            NavigatorManager.getWorkspaceNavigatorManager().removeContextMenuListener(this);
        EditorManager.getEditorManager().getContextMenu().removeContextMenuListener(this);
        LogManager.getLogManager().getContextMenu().removeContextMenuListener(this);
        CodeEditorGutter.getGutterContextMenu().removeContextMenuListener(this);
        ExplorerManager.getExplorerManager().getContextMenu().removeContextMenuListener(this);
    }    

    /**
     * This method is the CursorListener interface implementation.
     */
    public void cursorUpdate(CodeEditor codeEditor) {
        // Only run-to-cursor and set-next-statement depend on the caret.
        checkCommandsBecauseCursorMoved();
    }

  /**
   * Runs when the add-in loads, before the main window opens. Order matters: default settings must
   * exist before DebugWindowSettings.getInstance reads them, and makeActions must fill
   * viewDebuggerActions before addViewDebuggerSubMenu uses it.
   */
  @Override
  public void initialize()
  {
    // Makes this object the debugger that the Debugger base class hands out.
    Debugger.setDebugger(this);
    // The JPDA debugger (factory 1) debugs Java through the JDK's JDI. The virtual machines the
    // debugger starts itself (factory 0) are given the JPDA options, so JDI attaches to them too.
    DebugFactory.registerDebugConnector(0, JDIConnector.class, "1.0");
    DebugFactory.registerDebugConnector(1, JDIConnector.class, "1.0");
    // The remote protocol "mozillaFireFox" (factory 4) debugs JavaScript in a browser that runs
    // the debuggee extension.
    DebugFactory.registerDebugConnector(4,
      oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnector.class, "1.0");
    // Seeds missing settings entries with defaults, keeping any stored ones.
    initializeIDESettings();
    dbgSettings = DebugWindowSettings.getInstance();
    // A settings change may move the context submenu, toggle tooltips and change toolbar
    // visibility; debugWindowSettingsChanged applies all three.
    dbgSettings.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          debugWindowSettingsChanged();
        }
      });
    makeActions();
    declareShortcuts();
    addViewDebuggerSubMenu();
    addDebugMenu();
    debugDockableFactory = new DebugDockableFactory(this);
    // Called for its side effect of creating and registering the debugging layout.
    getDebugLayout();
    EditorManager.getEditorManager().addEditorListener(this);
    // mainWindowOpened finishes the setup later through this registration.
    Ide.addIdeListener(this);
    // shutdown runs at exit through this hook.
    ExitCommand.addShutdownHook(this);
  }

  /**
   * Never blocks exit, even while processes are running; shutdown terminates them.
   */
  public boolean canShutdown()
  {
    return true;
  }

  /**
   * Stops listeners, terminates processes, saves object preferences and breakpoints, then tells
   * each window that was created to shut down.
   */
  public void shutdown()
  {
    EditorManager.getEditorManager().removeEditorListener(this);
    if(debuggingListeners != null)
    {
      // Walks from the end so that, if stopping a listener removes it from the list, the remaining
      // indices stay valid.
      for(int i = debuggingListeners.size()-1; i >=0 ; i--)
      {
        DebuggingListener debuggingListener = debuggingListeners.get(i);
        debuggingListener.stopListening();
      }
    }
    if(debuggingProcesses != null)
    {
      // Same reverse walk for processes, in case terminating one removes it from the list through
      // debuggingProcessFinished.
      for(int i = debuggingProcesses.size() - 1; i >= 0; i--)
      {
        DebuggingProcess debuggingProcess = debuggingProcesses.get(i);
        debuggingProcess.terminate();
      }
    }
    if(objectPreferences != null)
    {
      // Saved only if getObjectPreferences loaded it during this session.
      objectPreferences.save();
    }
    // Breakpoints are saved after listeners and processes have been stopped.
    Breakpoint.saveBreakpoints();
    if(breakpointsWindow != null)
    {
      breakpointsWindow.shutDown();
    }
    if(threadsWindow != null)
    {
      threadsWindow.shutDown();
    }
    if(stackWindow != null)
    {
      stackWindow.shutDown();
    }
    if(smartWindow != null)
    {
      smartWindow.shutDown();
    }
    if(localsWindow != null)
    {
      localsWindow.shutDown();
    }
    if(watchWindow != null)
    {
      watchWindow.shutDown();
    }
    if(classesWindow != null)
    {
      classesWindow.shutDown();
    }
    if(heapWindow != null)
    {
      heapWindow.shutDown();
    }
    if(monitorsWindow != null)
    {
      monitorsWindow.shutDown();
    }
    if(diagramWindow != null)
    {
      diagramWindow.shutDown();
    }
    if(inspectorWindows != null)
    {
      for(Iterator iterator = inspectorWindows.iterator(); iterator.hasNext();)
      {
        InspectorWindow inspectorWindow = (InspectorWindow)iterator.next();
        inspectorWindow.shutDown();
      }

    }
  }

  @Override
  public void buildWillStart(Context context) {
    // The update is queued on the event thread; canStartProcess now reports false because the
    // compiler is busy.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateDebugActions();
        }
      });
  }

  @Override
  public void buildFinished(int errorCount, int warningCount, int infoCount) {    
    // Waits on a separate thread for the build system to finish its work, so the event thread is
    // not blocked, then refreshes the debug actions on the event thread; an interrupted wait still
    // leads to the refresh.
    new Thread("JDebuggerWaitForCompiler" ) {
      @Override
      public void run() {
        try {
          UnifiedBuildSystem.getInstance().join(0L);
        }
        catch (InterruptedException ex) {
          // ignored
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              updateDebugActions();
            }
          });
      }
    }.start();
  }
  
  public JMenu getDebugMenu()
  {
    return debugMenu;
  }

  /**
   * Synchronized so two first callers cannot each create a menu.
   */
  public synchronized ContextMenu getContextMenu()
  {
    // Created lazily on first use.
    if(contextMenu == null)
    {
      contextMenu = new ContextMenu();
    }
    return contextMenu;
  }

  /**
   * Counts only processes that have started; connecting ones are not included.
   */
  public boolean isDebugging()
  {
    if(debuggingProcesses != null)
      return !debuggingProcesses.isEmpty();
    else
      return false;
  }

  /**
   * Unlike startProcess, the caller supplies the context and a callback, and no active-project
   * substitution is done.
   */
  public void startDebugger(Context context, DebuggerStartCallback callBack)
  {
    DebuggingProcess process = new DebuggingProcess(context, callBack);
    process.start();
  }

  /**
   * A null project redefines the classes in every live process.
   */
  public void redefineClasses(Map compilerMap)
  {
    redefineClasses(null, compilerMap);
  }

  public void redefineClasses(final Project project, final Map compilerMap)
    {
    // With a project, redefinition is limited to processes whose project shares its output
    // directory or has it on the run class path.
    final URL outputDirectory = project == null ? null :
                                JavaProject.getInstance(project).getOutputDirectory();

    // The compiler's map is copied so every paused process gets the same snapshot, even if the
    // caller changes its map afterwards.
    final Map nameToGuts = new HashMap();
    nameToGuts.putAll(compilerMap);

    // Counts the redefinitions in progress; decremented once the paused work has run.
    duringClassRedefinition++;
      
    // Runs once per process while it is paused; processes that are no longer live are skipped.
    RunWhilePaused runWhilePaused = new RunWhilePaused() {
      public void run(DebuggingProcess debuggingProcess, boolean live) {
        if (live) {
          Project jproject = debuggingProcess.getJProject();
          // Only redefine in processes whose project has the same output
          // directory or has that directory on its run class path.
          if (outputDirectory == null ||
              URLFileSystem.equals(outputDirectory,
                                    JavaProject.getInstance(jproject).getOutputDirectory())
              || PathsConfiguration.getInstance(jproject).getRunClassPath().contains(outputDirectory)) {
            // After redefinition, the breakpoint icons for that process's workspace and project
            // and the breakpoints window status are refreshed.
            debuggingProcess.redefineClasses(nameToGuts);
            Breakpoint.updateBreakpointIcons(Breakpoint.getBreakpoints
                                             (debuggingProcess.getWorkspace(),
                                              debuggingProcess.getProject()));
            updateBreakpointsWindowStatus();
          }
        }
      }
    };

    // Runs once, after every process has run the callback; until then the counter is above 0 and
    // shouldProvideToolTip returns false.
    Runnable runOnceLater = new Runnable() {
      public void run() {
        duringClassRedefinition--;
      }
    };

    // With no running processes pauseAndInvoke still queues runOnceLater, so the counter always
    // comes back down.
    pauseAndInvoke(runWhilePaused, runOnceLater);
  }

  /**
   * Returns true if the specified string has proper structure for a stack trace
   * line that we can parse and use for showing the source file; otherwise,
   * returns false.
   */
  public boolean isStackTraceLine(String line)
  {
    try
    {
      // For "at pkg.Foo.bar(Foo.java:42)" it finds the space before pkg, the dot before bar, the
      // colon after Foo.java and the closing parenthesis; any missing piece or empty part gives
      // false.
      int openParen = line.indexOf('(');
      if (openParen != -1)
      {
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        // dot > space + 1 rules out an empty class name and colon > openParen + 1 an empty file
        // name; lines such as "(Native Method)" have no colon and fail here.
        if (space != -1 && dot != -1 && colon != -1 &&
                            dot > space + 1 && colon > openParen + 1)
        {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1)
          {
            // A non-numeric line number throws and is caught, so the method returns false.
            int lineNumber = Integer.parseInt(line.substring(colon+1, closeParen));
            String classname = line.substring(space+1, dot);
            String filename = line.substring(openParen+1, colon);
            return true;
          }
        }
      }
    }
    catch (Exception ex)
    {
    }
    return false;
  }

  /**
   * Parses a stack trace line of the form "at pkg.Class.method(File.java:42)"
   * and shows the source file at that line. Returns false if the line cannot
   * be parsed or the source cannot be shown.
   */
  public boolean showSourceFileForStackTraceLine(Workspace workspace,
                                                 Project project, String line)
    {

    // Trace for "at pkg.Foo.bar(Foo.java:42)": classname is pkg.Foo, filename is Foo.java,
    // lineNumber is 42, and pkg becomes pkg. A class name without a dot gives an empty package.
    try {
      int openParen = line.indexOf('(');
      if (openParen != -1) {
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        if (space != -1 && dot != -1 && colon != -1 &&
            dot > space + 1 && colon > openParen + 1) {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1) {
            int lineNumber = Integer.parseInt(line.substring(colon + 1, closeParen));
            String classname = line.substring(space + 1, dot);
            String filename = line.substring(openParen + 1, colon);
            String pkg;
            // The package is everything before the last dot of the class name.
            int lastDot = classname.lastIndexOf('.');
            if (lastDot != -1) {
              pkg = classname.substring(0, lastDot);
            }
            else {
              pkg = "";
            }
            // The class name in a stack trace line is taken as fully qualified.
            return Source.showSourceFile(workspace, project, pkg,
                                                   classname, filename, lineNumber,
                                                   false, null);
          }
        }
      }
    }
    catch (Exception ex) {
    }
    return false;
  }

  /**
   * Like showSourceFileForStackTraceLine, but only parses the line and finds the
   * source URL, with the line number as its reference part, so the source can be
   * shown later. Returns null if the line cannot be parsed.
   */
  public URL parseStackTraceLine(Workspace workspace, Project project,
                                                 String line)
  {
    // Parses exactly as showSourceFileForStackTraceLine does, but only locates the source instead
    // of opening it; any exception during parsing or lookup yields null.
    try {
      int openParen = line.indexOf('(');
      if (openParen != -1) {
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        if (space != -1 && dot != -1 && colon != -1 &&
            dot > space + 1 && colon > openParen + 1) {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1) {
            int lineNumber = Integer.parseInt(line.substring(colon + 1, closeParen));
            String classname = line.substring(space + 1, dot);
            String filename = line.substring(openParen + 1, colon);
            String pkg;
            int lastDot = classname.lastIndexOf('.');
            if (lastDot != -1) {
              pkg = classname.substring(0, lastDot);
            }
            else {
              pkg = "";
            }
            // The class name in a stack trace line is taken as fully qualified.
            URL url = Source.findSourceFile(workspace, project, pkg, filename);
            URL urlWithLine = URLFactory.replaceRefPart(url, Integer.toString(lineNumber));
            return urlWithLine;
          }
        }
      }
    }
    catch (Exception ex) {
    }
    return null;
  }

  /**
   * Shows the source for a URL produced by parseStackTraceLine, whose
   * reference part holds the line number.
   */
  public boolean showSourceFileForStackTraceLine(Workspace workspace,
                                                 Project project, URL urlWithLine)
    {
    // Stays 0 when the reference part is missing or not a number.
    int lineNumber = 0;
    try {
      String ref = urlWithLine.getRef();
      lineNumber = Integer.parseInt(ref);
    }
    catch(Exception e) { }
    // The reference part is removed before the URL is used to open the file.
    URL url = URLFactory.replaceRefPart(urlWithLine, null);
    return Source.showSourceFile(workspace, project, url, lineNumber, true);
  }

  public void addSmartDataProvider(SmartDataProvider smartDataProvider)
  {
    // The provider list is static, so a provider stays registered for every process until removed.
    smartDataProviders.add(smartDataProvider);
  }

  public void removeSmartDataProvider(SmartDataProvider smartDataProvider)
  {
    smartDataProviders.remove(smartDataProvider);
  }

  public void addToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider)
  {
    toolTipExpressionProviders.add(toolTipExpressionProvider);
  }

  public void removeToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider)
  {
    toolTipExpressionProviders.remove(toolTipExpressionProvider);
  }

  public void addRunAndDebugToContextMenu(ContextMenu popup, Context context)
  {
    // Run items are inserted before debug items.
    JRunner.getInstance().insertRunnableItems(popup, context);
    insertRunnableItems(popup, context);
  }

  public void addDebuggerListener(DebuggerAdapter debuggerListener)
  {
    synchronized(debuggerListeners)
    {
      // A listener already present is not added a second time.
      if(debuggerListeners.contains(debuggerListener) != true)
        debuggerListeners.add(debuggerListener);
    }
  }

  public void removeDebuggerListener(DebuggerAdapter debuggerListener)
  {
    synchronized(debuggerListeners)
    {
      debuggerListeners.remove(debuggerListener);
    }
  }

  public Object evaluateNumericExpression(String expression)
  {
    JavaEvaluator evaluator = new JavaEvaluator(new DebugContext(), false);
    Object value = evaluator.evaluate(expression);
    // Only an EvaluationInfo result yields a value; any other result returns null.
    if(value instanceof EvaluationInfo)
    {
      EvaluationInfo eval = (EvaluationInfo)value;
      return eval.getWrappedValue();
    }
    else
    {
      return null;
    }
  }

  public void addObjectPreferencesExpression(String className, String expression, boolean select)
  {
    // Ensures the preferences are loaded; the expression is always added as a suggestion and
    // becomes the chosen one only when select is true.
    getObjectPreferences();
    objectPreferences.addValueExpressionSuggestion(className, expression);
    if(select == true)
    {
      objectPreferences.setValueExpression(className, expression);
    }
  }

  public void addObjectPreferencesExpansion(String className, String expansion, boolean select)
  {
    // Same as addObjectPreferencesExpression, for the expansion expression.
    getObjectPreferences();
    objectPreferences.addExpandExpressionSuggestion(className, expansion);
    if(select == true)
    {
      objectPreferences.setExpandExpression(className, expansion);
    }
  }
  
  DebuggerAdapter[] getDebuggerListeners()
  {
    synchronized(debuggerListeners)
    {
      // Returns a snapshot array so listeners can be called without holding the lock.
      return (DebuggerAdapter[])debuggerListeners.toArray(new DebuggerAdapter[debuggerListeners.size()]);
    }
  }

  synchronized IdeLayout getDebugLayout()
  {
    // Created once; synchronized so concurrent first callers share one layout.
    if(debugLayout == null)
    {
      ExtensionRegistry r = ExtensionRegistry.getOracleRegistry();
      URL url = r.getSystemDirectory("oracle.ide");
      // The layout file is Debugging.layout in the IDE system directory.
      String filename = url.getPath() + "Debugging" + ".layout";
      debugLayout = new IdeLayout(URLFactory.newFileURL(filename), DbgArb.getString(DbgArb.DEBUG_LAYOUT),
                                  DbgArb.getInstance(), 601);
      // This property marks the layout so isDebuggingLayout recognises it.
      debugLayout.setProperty("debugLayout", Boolean.toString(true));
      Layouts.getLayouts().add(debugLayout);
    }
    return debugLayout;
  }
  
  /**
   * Creates the main-menu, view, editor and structure actions and makes this object their
   * controller. Log window and navigator actions are not made here; they wait for the first
   * process or listener.
   */
  private void makeActions() {
    String category = DbgArb.getString(DbgArb.DEBUG_MENU);
    SharedActions sharedDebugActions = SharedActions.getInstance();
        
    // The placeholder has its own command id, and this object is not its controller.
    int EMPTY_DEBUG_PROJECT_CMD_ID =
                             Ide.findOrCreateCmdID("DebugProjectCommandEmpty");
    actionEmpty =
      IdeAction.get(EMPTY_DEBUG_PROJECT_CMD_ID, null,
                    RunMgrArb.getString(RunMgrArb.EMPTY_RUN_CONFIGURATION_MENUITEM),
                    category, null, null, null, false);

    actionDebugProject =
      IdeAction.get(DEBUG_PROJECT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_PROJECT_MENUITEM_1),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_PROJECT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    5,
                    null, false);
    actionDebugProject.putValue("NoCtxName",
                                DbgArb.getString(DbgArb.DEBUG_PROJECT_MENUITEM_1));
    actionDebugProject.addController(this);
    // Until updateRunConfigurationList runs, the Debug Project list holds only the placeholder.
    actionDebugProject.putValue("ActionMenuActions",
                                new IdeAction[]{actionEmpty});

    actionDebugSelection =
      IdeAction.get(DEBUG_SELECTION_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_SELECTION_MENUITEM_1),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_SELECTION_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    9,
                    null, false);
    actionDebugSelection.putValue("NoCtxName",
                                  DbgArb.getString(DbgArb.DEBUG_SELECTION_MENUITEM_1));
    actionDebugSelection.addController(this);
    
    actionDebugToggleBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    135,
                    null, false);
    actionDebugToggleBreakpoint.addController(this);

    // Taken from the shared action set rather than created here.
    actionDebugPause = sharedDebugActions.getSuspendAction();
    actionDebugResume = sharedDebugActions.getResumeAction();
    
    actionDebugDetach =
      IdeAction.get(DEBUG_DETACH_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_DETACH_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_DETACH_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    18,
                    null, false);
    actionDebugDetach.addController(this);
    
    actionDebugReset = sharedDebugActions.getTerminateAction();

    actionDebugStepOver =
      IdeAction.get(DEBUG_STEPOVER_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPOVER_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPOVER_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    21,
                    null,
                    false);
    actionDebugStepOver.addController(this);
    
    actionDebugStepOverBC =
      IdeAction.get(DEBUG_STEPOVERBC_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPOVERBC_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPOVERBC_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    24,
                    null,
                    false);
    actionDebugStepOverBC.addController(this);

    actionDebugStepInto =
      IdeAction.get(DEBUG_STEPINTO_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPINTO_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPINTO_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    27,
                    null,
                    false);
    actionDebugStepInto.addController(this);

    actionDebugStepIntoBC =
      IdeAction.get(DEBUG_STEPINTOBC_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPINTOBC_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPINTOBC_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    30,
                    null,
                    false);
    actionDebugStepIntoBC.addController(this);

    actionDebugStepOut =
      IdeAction.get(DEBUG_STEPOUT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPOUT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPOUT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    33,
                    null,
                    false);
    actionDebugStepOut.addController(this);
    
    actionDebugStepToEndOfMethod =
      IdeAction.get(DEBUG_STEPTOENDOFMETHOD_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_STEPTOENDOFMETHOD_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_STEPTOENDOFMETHOD_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    36,
                    null,
                    false);
    actionDebugStepToEndOfMethod.addController(this);

    actionDebugContinueStep =
      IdeAction.get(DEBUG_CONTINUESTEP_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_CONTINUESTEP_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_CONTINUESTEP_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    39,
                    null,
                    false);
    actionDebugContinueStep.addController(this);

    actionDebugRunToCursor =
      IdeAction.get(DEBUG_RUNTOCURSOR_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_RUNTOCURSOR_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_RUNTOCURSOR_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    42,
                    null,
                    false);
    actionDebugRunToCursor.addController(this);
    
    actionDebugSetNextStatement =
      IdeAction.get(DEBUG_SETNEXTSTATEMENT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_SETNEXTSTATEMENT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_SETNEXTSTATEMENT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    49,
                    null,
                    false);
    actionDebugSetNextStatement.addController(this);

    actionDebugShowIP =
      IdeAction.get(DEBUG_SHOWIP_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.DEBUG_SHOWIP_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.DEBUG_SHOWIP_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    52,
                    null,
                    false);
    actionDebugShowIP.addController(this);

    actionDebugGC = sharedDebugActions.getGcAction();
    // One call makes this object a controller of all the shared actions.
    sharedDebugActions.addController(this);

    String ACTION_CATEGORY_VIEW = IdeMainWindow.ACTION_CATEGORY_VIEW;

    actionViewBreakpoints =
      IdeAction.get(VIEW_BREAKPOINTS_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_BREAKPOINTS_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_BREAKPOINTS_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    60,
                    null,
                    true);
    actionViewBreakpoints.addController(this);

    actionViewThreads =
      IdeAction.get(VIEW_THREADS_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_THREADS_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_THREADS_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    63,
                    null,
                    false);
    actionViewThreads.addController(this);

    actionViewStack =
      IdeAction.get(VIEW_STACK_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_STACK_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_STACK_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    66,
                    null,
                    false);
    actionViewStack.addController(this);

    actionViewSmart =
      IdeAction.get(VIEW_SMART_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_SMART_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_SMART_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    72,
                    null,
                    false);
    actionViewSmart.addController(this);

    actionViewLocals =
      IdeAction.get(VIEW_LOCALS_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_LOCALS_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_LOCALS_MENUITEM_MNEMONIC),
                    JavaIcons.getInstance(),
                    2,
                    null,
                    false);
    actionViewLocals.addController(this);

    actionViewWatches =
      IdeAction.get(VIEW_WATCHES_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_WATCHES_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_WATCHES_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    77,
                    null,
                    false);
    actionViewWatches.addController(this);

    actionViewClasses =
      IdeAction.get(VIEW_CLASSES_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_CLASSES_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_CLASSES_MENUITEM_MNEMONIC),
                    JavaIcons.getInstance(),
                    0,
                    null,
                    false);
    actionViewClasses.addController(this);

    actionViewHeap =
      IdeAction.get(VIEW_HEAP_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_HEAP_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_HEAP_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    82,
                    null,
                    false);
    actionViewHeap.addController(this);

    actionViewMonitors =
      IdeAction.get(VIEW_MONITORS_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.VIEW_MONITORS_MENUITEM),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(DbgArb.VIEW_MONITORS_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    85,
                    null,
                    false);
    actionViewMonitors.addController(this);

    // add to the list of view debugger actions
    viewDebuggerActions.add(actionViewBreakpoints);
    viewDebuggerActions.add(actionViewStack);
    viewDebuggerActions.add(actionViewSmart);
    viewDebuggerActions.add(actionViewLocals);
    viewDebuggerActions.add(actionViewWatches);
    // When Product.isRaptor() is true, the threads, classes, heap and monitors views are left out
    // of the menu.
    if (Product.isRaptor() == false) {
      viewDebuggerActions.add(actionViewThreads);
      viewDebuggerActions.add(actionViewClasses);
      viewDebuggerActions.add(actionViewHeap);
      viewDebuggerActions.add(actionViewMonitors);
    }

    // sort the actions by name
    Collections.sort(viewDebuggerActions, new Comparator() {
      @Override
      public int compare(Object o, Object o1) {
        // The comparator is raw: this Object form casts and delegates to the IdeAction form below.
        return compare((IdeAction)o, (IdeAction)o1);
      }

      public int compare(IdeAction o1, IdeAction o2) {
        String name1 = (String)o1.getValue(IdeAction.NAME);
        String name2 = (String)o2.getValue(IdeAction.NAME);
        // Case-sensitive comparison of display names; after sorting, entry 0 is the one added to
        // the View submenu at startup.
        return name1.compareTo(name2);
      }
    });

    // codeEditor popup menu debugger actions
    actionCodeEditorGutterToggleBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_TOGGLEBREAKPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    135,
                    null, false);
    // Uses the same command id as actionDebugToggleBreakpoint, so both lead to
    // toggleBreakpointFromCodeEditor.
    actionCodeEditorGutterToggleBreakpoint.addController(this);

    actionCodeEditorToggleWatchpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_TOGGLEWATCHPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_TOGGLEWATCHPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    138,
                    null, false);
    actionCodeEditorToggleWatchpoint.addController(this);

    actionCodeEditorGutterEnableBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    142,
                    null, false);
    actionCodeEditorGutterEnableBreakpoint.addController(this);

    actionCodeEditorGutterDisableBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    146,
                    null, false);
    actionCodeEditorGutterDisableBreakpoint.addController(this);

    actionCodeEditorGutterEditBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_EDITBREAKPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_EDITBREAKPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    150,
                    null, false);
    actionCodeEditorGutterEditBreakpoint.addController(this);

    actionCodeEditorWatch =
      IdeAction.get(CODE_EDITOR_WATCH_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_WATCH_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_WATCH_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    153,
                    null, false);
    actionCodeEditorWatch.addController(this);

    actionCodeEditorInspect=
      IdeAction.get(CODE_EDITOR_INSPECT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.CODE_EDITOR_INSPECT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.CODE_EDITOR_INSPECT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    156,
                    null, false);
    actionCodeEditorInspect.addController(this);

    // structure pane popup menu debugger action
    actionStructureCreateWatchpoint =
      IdeAction.get(STRUCTURE_CREATEWATCHPOINT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.STRUCTURE_CREATEWATCHPOINT_MENUITEM),
                    category,
                    DbgArb.getInteger(DbgArb.STRUCTURE_CREATEWATCHPOINT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    165,
                    null, false);
    actionStructureCreateWatchpoint.addController(this);
  }

  /**
   * Returns at once if the action already exists, so each listener start can call it.
   */
  void makeDebuggingListenerActions() {
    
    if (actionNavigatorStopListening != null)
      return;
    
    actionNavigatorStopListening =
      IdeAction.get(NAVIGATOR_STOPLISTENING_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.NAVIGATOR_STOPLISTENING_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.NAVIGATOR_STOPLISTENING_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    129,
                    null, false);
    actionNavigatorStopListening.addController(this);
  }

  /**
   * Called from debuggingProcessCreated for the first process; later calls return at once.
   */
  private void makeDebuggingProcessActions() {

    if (actionNavigatorDetachDebugger != null)
      return;
    
    actionNavigatorDetachDebugger =
      IdeAction.get(NAVIGATOR_DETACHDEBUGGER_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.NAVIGATOR_DETACHDEBUGGER_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.NAVIGATOR_DETACHDEBUGGER_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    132,
                    null, false);
    actionNavigatorDetachDebugger.addController(this);

    actionLogWindowCancelDebugConnection =
      IdeAction.get(LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_CANCEL_DEBUG_CONNECTION_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_CANCEL_DEBUG_CONNECTION_MENUITEM_MNEMONIC),
                    IdeArb.getInstance(),
                    148,
                    null, false);
    actionLogWindowCancelDebugConnection.addController(this);

    actionLogWindowShowIP =
      IdeAction.get(LOG_WINDOW_SHOWIP_CMD_ID,
                    null,
                  DbgArb.getString(DbgArb.LOG_WINDOW_SHOWIP_MENUITEM),
                    (String)null,
                  DbgArb.getInteger(DbgArb.LOG_WINDOW_SHOWIP_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    170,
                    null, false);
    actionLogWindowShowIP.addController(this);

    actionLogWindowResume =
      IdeAction.get(LOG_WINDOW_RESUME_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_RESUME_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_RESUME_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    173,
                    null, false);
    actionLogWindowResume.addController(this);

    actionLogWindowStepOver =
      IdeAction.get(LOG_WINDOW_STEPOVER_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPOVER_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPOVER_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    176,
                    null, false);
    actionLogWindowStepOver.addController(this);

    actionLogWindowStepInto =
      IdeAction.get(LOG_WINDOW_STEPINTO_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPINTO_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPINTO_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    179,
                    null, false);
    actionLogWindowStepInto.addController(this);

    actionLogWindowStepOut =
      IdeAction.get(LOG_WINDOW_STEPOUT_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPOUT_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPOUT_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    182,
                    null, false);
    actionLogWindowStepOut.addController(this);

    actionLogWindowStepToEndOfMethod =
      IdeAction.get(LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPTOENDOFMETHOD_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPTOENDOFMETHOD_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    185,
                    null, false);
    actionLogWindowStepToEndOfMethod.addController(this);

   actionLogWindowStepOverBC =
      IdeAction.get(LOG_WINDOW_STEPOVERBC_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPOVERBC_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPOVERBC_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    188,
                    null, false);
    actionLogWindowStepOverBC.addController(this);

    actionLogWindowStepIntoBC =
      IdeAction.get(LOG_WINDOW_STEPINTOBC_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_STEPINTOBC_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_STEPINTOBC_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    191,
                    null, false);
    actionLogWindowStepIntoBC.addController(this);

    actionLogWindowPause =
      IdeAction.get(LOG_WINDOW_PAUSE_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_PAUSE_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_PAUSE_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    194,
                    null, false);
    actionLogWindowPause.addController(this);

    // Labelled with the IDE's terminate text rather than a debugger string.
    actionLogWindowReset =
      IdeAction.get(LOG_WINDOW_RESET_CMD_ID,
                    null,
                    IdeArb.getString(IdeArb.TERMINATE),
                    (String)null,
                    IdeArb.getInteger(IdeArb.TERMINATE_MNEMONIC),
                    IdeArb.getInstance(),
                    148,
                    null, false);
    actionLogWindowReset.addController(this);

    actionLogWindowGC =
      IdeAction.get(LOG_WINDOW_GC_CMD_ID,
                    null,
                    DbgArb.getString(DbgArb.LOG_WINDOW_GC_MENUITEM),
                    (String)null,
                    DbgArb.getInteger(DbgArb.LOG_WINDOW_GC_MENUITEM_MNEMONIC),
                    DbgArb.getInstance(),
                    197,
                    null, false);
    actionLogWindowGC.addController(this);
  }

  private void addViewDebuggerSubMenu() {
    Menubar menubar = Ide.getMenubar();
    viewDebuggerSubMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.DEBUG_VIEW_MENU),
                                                 DbgArb.getInteger(DbgArb.DEBUG_VIEW_MENU_MNEMONIC),
                                                 JDeveloperMenuConstants.WEIGHT_VIEW_DEBUGGER);
    // Listening lets menuSelected build the rest of the submenu on its first opening.
    viewDebuggerSubMenu.addMenuListener(this);
    // Only the first action goes in at startup so the submenu is not empty;
    // buildViewDebuggerSubMenu adds the rest from index 1.
    if (viewDebuggerActions.size() > 0)
      viewDebuggerSubMenu.add(menubar.createMenuItem(viewDebuggerActions.get(0)));

    menubar.add(viewDebuggerSubMenu,
                MenuManager.getJMenu("View"),
                JDeveloperMenuConstants.SECTION_VIEW_DEBUG_RUN);
  }

  private void addDebugMenu()
  {
    Menubar menubar = Ide.getMenubar();
    this.debugMenu = menubar.createMenu(DbgArb.getString(DbgArb.DEBUG_MENU),
                                        DbgArb.getInteger(DbgArb.DEBUG_MENU_MNEMONIC),
                                        JDeveloperMenuConstants.WEIGHT_DEBUG_MENU,
                                        JDeveloperMenuConstants.SECTION_DEBUG_ADDINS);
    // menuSelected fills the menu the first time it is opened.
    this.debugMenu.addMenuListener(this);
    menubar.add(this.debugMenu);
  } // addDebugMenu()

  private void declareShortcuts()
  {
    KeyStrokeContextRegistry keyStrokeContextRegistry =
      Ide.getKeyStrokeContextRegistry();
    // Keyboard shortcuts come from an XML file loaded through this class's class loader.
    keyStrokeContextRegistry.addAcceleratorDefinitionFile(this.getClass().getClassLoader(),
                                                          "oracle/jdevimpl/runner/debug/accelerators.xml");
  } // declareShortcuts


  ///////////////////////
  // IDE Settings
  ///////////////////////

  static String getExtensionID()
  {
    // Asks the add-in manager for the extension id that holds this add-in class.
    return AddinManager.getAddinManager().getExtensionIDForAddin(JDebugger.class);
  }

  private void initializeIDESettings()
  {
    // Each window's settings key gets a default object only when no data is stored under it, so
    // saved user settings survive.
    ClientSetting clientSetting =
      ClientSetting.findOrCreate(AddinManager.getAddinManager().getExtensionForAddin(this).getID());

    if (!clientSetting.hasData("DebugWindowOptions"))
    {
      clientSetting.putData("DebugWindowOptions",
                            new DebugWindowSettings());
    }
    if (!clientSetting.hasData("BreakpointsWindowOptions"))
    {
      clientSetting.putData("BreakpointsWindowOptions",
                            new BreakpointsWindowSettings());
    }
    if (!clientSetting.hasData("InspectorWindowOptions"))
    {
      clientSetting.putData("InspectorWindowOptions",
                            new InspectorWindowSettings());
    }
    if (!clientSetting.hasData("LocalsWindowOptions"))
    {
      clientSetting.putData("LocalsWindowOptions",
                            new LocalsWindowSettings());
    }
    if (!clientSetting.hasData("SmartWindowOptions"))
    {
      clientSetting.putData("SmartWindowOptions",
                            new SmartWindowSettings());
    }
    if (!clientSetting.hasData("StackWindowOptions"))
    {
      clientSetting.putData("StackWindowOptions",
                            new StackWindowSettings());
    }
    if (!clientSetting.hasData("WatchWindowOptions"))
    {
      clientSetting.putData("WatchWindowOptions",
                            new WatchWindowSettings());
    }
    if (!clientSetting.hasData("ThreadsWindowOptions"))
    {
      clientSetting.putData("ThreadsWindowOptions",
                            new ThreadsWindowSettings());
    }
    if (!clientSetting.hasData("ClassesWindowOptions"))
    {
      clientSetting.putData("ClassesWindowOptions",
                            new ClassesWindowSettings());
    }
    if (!clientSetting.hasData("HeapWindowOptions"))
    {
      clientSetting.putData("HeapWindowOptions",
                            new HeapWindowSettings());
    }
    if (!clientSetting.hasData("MonitorsWindowOptions"))
    {
      clientSetting.putData("MonitorsWindowOptions",
                            new MonitorsWindowSettings());
    }
    if (!clientSetting.hasData("DiagramWindowOptions"))
    {
      clientSetting.putData("DiagramWindowOptions",
                            new DiagramWindowSettings());
    }
  } // initializeIDESettings


  ///////////////////////
  // Options Panels
  ///////////////////////

  private static void registerPanels()
  {
    // Builds one Debugger options page with child pages; Breakpoints and Monitors each get a child
    // page of their own.
    Navigable debuggerNavigable =
      new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_DEBUGGER),
                    DebugWindowSettingsPanel.class);

      Navigable navigable =
        new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_BREAKPOINTS),
                      BreakpointsWindowSettingsPanel.class);

        Navigable childNavigable =
          new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_BREAKPOINTS_ACTIONS),
                        BreakpointsWindowSettingsPanel2.class);
        navigable.addChildNavigable(childNavigable);

      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_STACK),
                                StackWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_SMART),
                                SmartWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_LOCALS),
                                LocalsWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_WATCHES),
                                WatchWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_INSPECTOR),
                                InspectorWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

    // Threads, classes, heap, monitors and diagram pages are registered only when
    // Product.isRaptor() is false, matching the view actions left out in makeActions.
    if (!Product.isRaptor())
    {
      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_THREADS),
                                ThreadsWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_CLASSES),
                                ClassesWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_HEAP),
                                HeapWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_MONITORS),
                                MonitorsWindowDataSettingsPanel.class);

        childNavigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_MONITORS_THREADS),
                                   MonitorsWindowThreadsSettingsPanel.class);
        navigable.addChildNavigable(childNavigable);

      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_DIAGRAM),
                                DiagramWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);
    }

    // The whole tree is registered at once, after all children are attached.
    IdeSettings.registerUI(debuggerNavigable);


    // navigable and childNavigable are reused here; the pages created above are already attached to
    // their parents.
    navigable =
      new Navigable(DbgArb.getString(DbgArb.RUN_CONFIGURATION_DEBUGGER),
                    DebugConfigurationPanel.class);

    childNavigable =
      new Navigable(DbgArb.getString(DbgArb.RUN_CONFIGURATION_DEBUGGER_REMOTE),
                    RemoteDebugSettingsPanel.class);
    navigable.addChildNavigable(childNavigable);

    // The debugger and remote pages go into the run configuration settings, not the IDE options.
    Runner.getRunner().addRunConfigurationToolNavigable(navigable);
  } // registerPanels


  //////////////////////////////////////
  // Tracking Project and Breakpoints
  //////////////////////////////////////

  private void activeProjectChanged()
  {
    // Detaches from the old workspace and project first, so their rename notices stop arriving.
    if (this.activeWorkspace != null)
      this.activeWorkspace.detach(this);
    if (this.activeProject != null)
      this.activeProject.detach(this);

    // The previous pair is kept to decide below whether breakpoints must be regathered.
    Workspace prevWorkspace = this.activeWorkspace;
    Project prevProject = this.activeProject;

    this.activeWorkspace = Ide.getActiveWorkspace();
    this.activeProject = Ide.getActiveProject();

    if (this.activeWorkspace != null)
      this.activeWorkspace.attach(this);
    if (this.activeProject != null)
      this.activeProject.attach(this);

    // Rebuilds the per-configuration Debug Project entries for the new project.
    updateRunConfigurationList();
    checkCommandsBecauseActiveProjectChanged();

    // If the workspace or project changed, or if there were no breakpoints,
    // (re)gather and (re)show the breakpoints
    if (this.activeWorkspace != prevWorkspace ||
        this.activeProject != prevProject ||
        this.activeBreakpoints.length == 0)
    {
      // Old icons are hidden before the array is replaced, so breakpoints of the previous project
      // lose their gutter icons.
      Breakpoint.hideBreakpointIcons(this.activeBreakpoints);

      this.activeBreakpoints =
        Breakpoint.getBreakpoints(this.activeWorkspace, this.activeProject);

      Breakpoint.showBreakpointIcons(this.activeBreakpoints);

      // An open breakpoints window is switched to the new set; a window not yet created reads the
      // fields when it is built.
      if (this.breakpointsWindow != null)
        this.breakpointsWindow.setBreakpoints(this.activeWorkspace, this.activeProject,
                                              this.activeBreakpoints);
    }
  } // activeProjectChanged

  private void debugWindowSettingsChanged()
  {
    // Before the menu is built nothing needs moving, because buildDebugMenu checks the setting
    // itself.
    if (debugMenuBuilt)
    {
      if (this.dbgSettings.isContextMenusOnMainMenu())
      {
        if (!debugContextSubMenuAdded)
        {
          debugMenu.add(debugContextSubMenu);
          debugContextSubMenuAdded = true;
        }
      }
      else if (debugContextSubMenuAdded)
      {
        debugMenu.remove(debugContextSubMenu);
        debugContextSubMenuAdded = false;
      }
    }

    // The tooltip setting may have changed.
    updateToolTipProvider();

    // Toolbar visibility is pushed to connecting and running processes alike.
    boolean isShowToolbarInLogWindow = this.dbgSettings.isShowToolbarInLogWindow();
    if (this.debuggingProcessesConnecting != null)
    {
      for (int i = this.debuggingProcessesConnecting.size() - 1; i >= 0; i--)
      {
        DebuggingProcess debuggingProcess = this.debuggingProcessesConnecting.get(i);
        debuggingProcess.updateToolbarVisibility(isShowToolbarInLogWindow);
      }
    }
    if (this.debuggingProcesses != null)
    {
      for (int i = this.debuggingProcesses.size() - 1; i >= 0; i--)
      {
        DebuggingProcess debuggingProcess = this.debuggingProcesses.get(i);
        debuggingProcess.updateToolbarVisibility(isShowToolbarInLogWindow);
      }
    }
  } // debugWindowSettingsChanged

  /**
   * Called when project properties change. Each live process applies its tracing settings while
   * paused, and once all are done the step commands are rechecked on the event thread.
   */
  void tracingChanged()
  {
    // Apply the tracing settings to each live process while it is paused
    RunWhilePaused runWhilePaused = new RunWhilePaused()
    {
      public void run(DebuggingProcess debuggingProcess, boolean live)
      {
        if (debuggingProcess != null && live)
        {
          debuggingProcess.setTracing();
        }
      }
    };
    Runnable runOnceLater = new Runnable()
    {
      public void run()
      {
        JDebugger.this.checkCommandsBecauseTracingChanged();
      }
    };
    pauseAndInvoke(runWhilePaused, runOnceLater);

    // false means an unopened classes window is not created just to be notified.
    ClassesWindow classesWindow = getClassesWindow(false);
    if (classesWindow != null)
    {
      classesWindow.tracingChanged();
    }
  } // tracingChanged


  /////////////////////////////////////////////
  // Debug Menu and Related Actions
  /////////////////////////////////////////////

  public void menuCanceled(MenuEvent e) { }
  public void menuDeselected(MenuEvent e) { }

  /**
   * Each menu removes this listener before building, so each is built on its first selection only.
   */
  public void menuSelected(MenuEvent e)
  {
    Object source = e.getSource();
    if (source == debugMenu)
    {
      debugMenu.removeMenuListener(this);
      buildDebugMenu();
    }
    else if (source == viewDebuggerSubMenu)
    {
      viewDebuggerSubMenu.removeMenuListener(this);
      buildViewDebuggerSubMenu();
    }
    else if (source == debugContextSubMenu)
    {
      debugContextSubMenu.removeMenuListener(this);
      buildDebugContextSubMenu();
    }
  } // menuSelected


  /**
   * Fills the Debug menu on its first selection, guarded by debugMenuBuilt.
   */
  private void buildDebugMenu()
  {
    if (!debugMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();

      // One-element holder used by updateIfNotVisible; here it is filled up front from the last
      // active view.
      Context[] context = new Context[1];
      context[0] = Ide.getMainWindow().getLastActiveView().getContext();

      // The Debug Project item is left out when Product.isRaptor() is true.
      if (!Product.isRaptor())
      {
        // updateIfNotVisible refreshes only actions that isActionVisible does not list; the listed
        // ones are kept current by the checkCommands methods.
        updateIfNotVisible(actionDebugProject, context);
        menubar.add(menubar.createMenuItem(actionDebugProject, JDeveloperMenuConstants.WEIGHT_DEBUG_DEBUG_PROJECT), debugMenu , 1.0f);
      }
      updateIfNotVisible(actionDebugSelection, context);
      menubar.add(menubar.createMenuItem(actionDebugSelection, JDeveloperMenuConstants.WEIGHT_DEBUG_DEBUG_FILE), debugMenu, 1.0f);

      updateIfNotVisible(actionDebugToggleBreakpoint, context);
      menubar.add(menubar.createMenuItem(actionDebugToggleBreakpoint, JDeveloperMenuConstants.WEIGHT_DEBUG_TOGGLE_BREAKPOINT), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_BREAKPOINT);

      updateIfNotVisible(actionDebugPause, context);
      menubar.add(menubar.createMenuItem(actionDebugPause, JDeveloperMenuConstants.WEIGHT_DEBUG_PAUSE), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PAUSE_RESUME);
      updateIfNotVisible(actionDebugResume, context);
      menubar.add(menubar.createMenuItem(actionDebugResume, JDeveloperMenuConstants.WEIGHT_DEBUG_RESUME), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PAUSE_RESUME);
      updateIfNotVisible(actionDebugDetach, context);
      menubar.add(menubar.createMenuItem(actionDebugDetach, JDeveloperMenuConstants.WEIGHT_DEBUG_DETACH), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PAUSE_RESUME);

      updateIfNotVisible(actionDebugStepOver, context);
      menubar.add(menubar.createMenuItem(actionDebugStepOver, JDeveloperMenuConstants.WEIGHT_DEBUG_STEP_OVER), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_STEP);
      updateIfNotVisible(actionDebugStepInto, context);
      menubar.add(menubar.createMenuItem(actionDebugStepInto, JDeveloperMenuConstants.WEIGHT_DEBUG_STEP_INTO), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_STEP);
      updateIfNotVisible(actionDebugStepOut, context);
      menubar.add(menubar.createMenuItem(actionDebugStepOut, JDeveloperMenuConstants.WEIGHT_DEBUG_STEP_OUT), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_STEP);
      updateIfNotVisible(actionDebugStepToEndOfMethod, context);
      menubar.add(menubar.createMenuItem(actionDebugStepToEndOfMethod, JDeveloperMenuConstants.WEIGHT_DEBUG_STEP_TO_END_OF_METHOD), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_STEP);
      updateIfNotVisible(actionDebugContinueStep, context);
      menubar.add(menubar.createMenuItem(actionDebugContinueStep, JDeveloperMenuConstants.WEIGHT_DEBUG_CONTINUE_STEP), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_STEP);

      updateIfNotVisible(actionDebugRunToCursor, context);
      menubar.add(menubar.createMenuItem(actionDebugRunToCursor, JDeveloperMenuConstants.WEIGHT_DEBUG_RUN_TO_CURSOR), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PRECISION);
      updateIfNotVisible(actionDebugSetNextStatement, context);
      menubar.add(menubar.createMenuItem(actionDebugSetNextStatement, JDeveloperMenuConstants.WEIGHT_DEBUG_SET_NEXT_STATEMENT), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PRECISION);
      updateIfNotVisible(actionDebugShowIP, context);
      menubar.add(menubar.createMenuItem(actionDebugShowIP, JDeveloperMenuConstants.WEIGHT_DEBUG_FIND_EXECUTION_POINT), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_PRECISION);

      updateIfNotVisible(actionDebugGC, context);
      menubar.add(menubar.createMenuItem(actionDebugGC, JDeveloperMenuConstants.WEIGHT_DEBUG_GARBAGE_COLLECT), debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_GARBAGE);

      // The context submenu is always built, but it is attached to the menu only when the setting
      // asks for it.
      debugContextSubMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.DEBUG_CONTEXT_MENU),
                                                  DbgArb.getInteger(DbgArb.DEBUG_CONTEXT_MENU_MNEMONIC));
      debugContextSubMenu.addMenuListener(this);

      JMenu subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_BREAKPOINTS_SUBMENU),
                                            DbgArb.getInteger(DbgArb.CONTEXT_BREAKPOINTS_SUBMENU_MNEMONIC));
      // The breakpoints context submenu is filled now; the other window submenus wait for
      // buildDebugContextSubMenu.
      BreakpointsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      if (dbgSettings.isContextMenusOnMainMenu())
      {
        menubar.add(debugContextSubMenu, debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_GARBAGE);
        // Recorded so debugWindowSettingsChanged does not add it twice.
        debugContextSubMenuAdded = true;
      }

      debugMenuBuilt = true;
    }
  } // buildDebugMenu

  private void buildViewDebuggerSubMenu()
  {
    if (!viewDebuggerSubMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();

      // Each remaining action is updated against the last active view's context before its item is
      // created.
      Context context = Ide.getMainWindow().getLastActiveView().getContext();
      int size = viewDebuggerActions.size();
      // Starts at 1 because addViewDebuggerSubMenu already added entry 0.
      for (int i = 1; i < size; i++)
      {
        IdeAction action = viewDebuggerActions.get(i);
        update(action, context);
        viewDebuggerSubMenu.add(menubar.createMenuItem(action));
      }

      viewDebuggerSubMenuBuilt = true;
      // The list is dropped once the submenu is complete; the built flag keeps this from running
      // again.
      viewDebuggerActions = null;
    }
  } // buildViewDebuggerSubMenu

  /**
   * Static because it touches only static menu fields. Adds one submenu per debugger window, each
   * filled from that window's own context menu.
   */
  private static void buildDebugContextSubMenu()
  {
    if (!debugContextSubMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();
      JMenu subMenu;

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_THREADS_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_THREADS_SUBMENU_MNEMONIC));
      ThreadsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_STACK_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_STACK_SUBMENU_MNEMONIC));
      StackWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_SMART_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_SMART_SUBMENU_MNEMONIC));
      SmartWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_LOCALS_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_LOCALS_SUBMENU_MNEMONIC));
      LocalsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_WATCHES_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_WATCHES_SUBMENU_MNEMONIC));
      WatchWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_INSPECTOR_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_INSPECTOR_SUBMENU_MNEMONIC));
      InspectorWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_CLASSES_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_CLASSES_SUBMENU_MNEMONIC));
      ClassesWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_HEAP_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_HEAP_SUBMENU_MNEMONIC));
      HeapWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(DbgArb.CONTEXT_MONITORS_SUBMENU),
                                      DbgArb.getInteger(DbgArb.CONTEXT_MONITORS_SUBMENU_MNEMONIC));
      MonitorsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      debugContextSubMenuBuilt = true;
    }
  } // buildDebugContextSubMenu

  private void updateDebugProjectAction(IdeAction action)
  {
    // canStartProcess(null) asks whether the active project could be debugged.
    action.setEnabled(canStartProcess(null));

    String name;
    if (this.activeProject != null)
    {
      String projectShortLabel = activeProject.getShortLabel();
      // With an active project the label names it by short label; otherwise the generic label is
      // used.
      name = DbgArb.format(DbgArb.DEBUG_PROJECT_MENUITEM_2, projectShortLabel);
    }
    else
    {
      name = DbgArb.getString(DbgArb.DEBUG_PROJECT_MENUITEM_1);
    }
    action.putValue(Action.NAME, name);
  } // updateDebugProjectAction

  private void updateDebugSelectionAction(IdeAction action, Context context)
  {
    Project project = context.getProject();
    // A selection in a project set up for remote debugging or profiling is not debugged this way;
    // the action is disabled with the generic label.
    if (project != null && RunConfiguration.getInstance(project).isRemoteDebuggingProfiling())
    {
      action.setEnabled(false);
      action.putValue(Action.NAME, DbgArb.getString(DbgArb.DEBUG_SELECTION_MENUITEM_1));
      return;
    }
    Node node = RunProcess.getContextNodeForRun(context);
    // A project node is left to the Debug Project action.
    if (node instanceof Project)
    {
      action.setEnabled(false);
      action.putValue(Action.NAME, DbgArb.getString(DbgArb.DEBUG_SELECTION_MENUITEM_1));
      return;
    }

    action.setEnabled(canStartProcess(context));

    String name;
    // The label names the node only when the runner says it could run with the debugger's starter
    // factory.
    if ((node != null) &&
        Runner.getRunner().couldNodeBeRunnable(node, DebuggingProcess.starterFactorySubClass))
    {
      String nodeShortLabel = node.getShortLabel();
      name = DbgArb.format(DbgArb.DEBUG_SELECTION_MENUITEM_2, nodeShortLabel);
    }
    else
    {
      name = DbgArb.getString(DbgArb.DEBUG_SELECTION_MENUITEM_1);
    }

    action.putValue(Action.NAME, name);
  }


    
  
    /**
     * Lists the commands whose state the checkCommands methods keep current through
     * updateIfVisible. Actions not listed here, such as detach, continue-step, run-to-cursor and
     * set-next-statement, are skipped by updateIfVisible and refreshed by updateIfNotVisible
     * instead.
     */
    private boolean isActionVisible(IdeAction action) {
      int commandId = action.getCommandId();
      return (
            // Run commands
            commandId == DEBUG_PROJECT_CMD_ID ||
            commandId == DEBUG_RESUME_CMD_ID ||
            commandId == DEBUG_STEPOVER_CMD_ID ||
            commandId == DEBUG_STEPINTO_CMD_ID ||
            commandId == DEBUG_STEPOUT_CMD_ID ||
            commandId == DEBUG_STEPTOENDOFMETHOD_CMD_ID ||
            commandId == DEBUG_PAUSE_CMD_ID ||
            commandId == DEBUG_RESET_CMD_ID ||
            commandId == DEBUG_GC_CMD_ID ||
            
            // RunLogPage view commands, which are shown when Log view is visible
            commandId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID ||
            commandId == LOG_WINDOW_SHOWIP_CMD_ID ||
            commandId == LOG_WINDOW_RESUME_CMD_ID ||
            commandId == LOG_WINDOW_STEPOVER_CMD_ID ||
            commandId == LOG_WINDOW_STEPINTO_CMD_ID ||
            commandId == LOG_WINDOW_STEPOUT_CMD_ID ||
            commandId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID ||
            commandId == LOG_WINDOW_STEPOVERBC_CMD_ID ||
            commandId == LOG_WINDOW_STEPINTOBC_CMD_ID ||
            commandId == LOG_WINDOW_PAUSE_CMD_ID ||
            commandId == LOG_WINDOW_RESET_CMD_ID ||        
            commandId == LOG_WINDOW_GC_CMD_ID);
    }  

    /**
     * ctx is a one-element holder shared across a run of calls, so at most one context is fetched
     * from the main window per run.
     */
    private void updateIfVisible(IdeAction action, Context[] ctx) {
      if (isActionVisible(action)) {
        // we need it, create a new context or reuse it
        if (ctx[0] == null) {
          ctx[0] = Ide.getMainWindow().getLastActiveView().getContext();
        }
        update(action, ctx[0]);
      }
    }  
    
    /**
     * The opposite filter of updateIfVisible, used while building the Debug menu.
     */
    private void updateIfNotVisible(IdeAction action, Context[] ctx) {
      // Updates the action only when it is not one of the visible commands
      if (! isActionVisible(action)) {
        // we need it, create a new context or reuse it
        if (ctx[0] == null) {
          ctx[0] = Ide.getMainWindow().getLastActiveView().getContext();
        }
        update(action, ctx[0]);
      }
    } 

    /**
     * Only the Debug Project and Debug Selection actions depend on the project.
     */
    private void checkCommandsBecauseActiveProjectChanged() {
      updateDebugActions();      
    }

    private void checkCommandsBecauseActiveViewChanged() {
        // Besides the project actions, the new view can change run-to-cursor, set-next-statement
        // and the log page commands.
        updateDebugActions();      
      
        Context[] ctx = new Context[1];
        

        updateIfVisible(actionDebugRunToCursor, ctx);
        updateIfVisible(actionDebugSetNextStatement, ctx);
     
        checkCommandsForTopLogPage();
        
      }      
 
    private void checkCommandsBecauseViewSelectionChanged() {
        updateDebugActions();
    }
    
    private void checkCommandsBecauseCursorMoved() {
      // Without an active process the caret position cannot matter, so nothing is rechecked.
      if (activeDebuggingProcess != null) {
        Context[] ctx = new Context[1];
        
        updateIfVisible(actionDebugRunToCursor, ctx);
        updateIfVisible(actionDebugSetNextStatement, ctx);          
      }
    }      
 
  
  
    /**
     * Example: while one class redefinition is pending the counter is 1 and this returns false,
     * even with a stopped process and the setting on.
     */
    private boolean shouldProvideToolTip() {
        if (duringClassRedefinition==0 && 
            activeDebuggingProcess != null && 
            activeDebuggingProcess.isStopped() &&
            dbgSettings.isShowToolTipInCodeEditor()) {
          return true;
        } else {
          return false;
        }   
    }     
    
  
    private void updateToolTipProvider() {

      boolean should = shouldProvideToolTip();
      // Registrations change only when the answer changes, so repeated calls never register twice.
      if (isToolTipProvider != should) {
          // the provider state changes
          isToolTipProvider = should;
          // Applies the change to every open code editor; editors opened or closed later follow
          // through the editor listener methods.
          CodeEditor[] ceditors = SourceIcon.getOpenCodeEditors();
          if (isToolTipProvider) {

              // we need to start providing tooltips (i.e. add ourself to
              // each open editor)
              for (int i = ceditors.length-1;  i >= 0;  --i) 
                ceditors[i].addCEToolTipProvider(this);
          }
          else {
              // we need to stop providing tooltips (i.e. remove ourself from
              // each open editor)
              if (toolTipEvaluator != null)
                toolTipEvaluator.clearEvaluator();
              
              for (int i = ceditors.length-1;  i >= 0;  --i) 
                ceditors[i].removeCEToolTipProvider(this);

          }
      }
    }  
    
    /**
     * Called from processSelected and processUnselected; rechecks tooltips and the process
     * commands against the new active process.
     */
    private void checkCommandsBecauseActiveDebuggingProcessChanged() {

      updateToolTipProvider();   

      Context[] context = new Context[1];          
      updateIfVisible(actionDebugPause, context);
      updateIfVisible(actionDebugResume, context);      
      updateIfVisible(actionDebugDetach, context);
      updateIfVisible(actionDebugReset, context);
      updateIfVisible(actionDebugStepOver, context);
      updateIfVisible(actionDebugStepOverBC, context);
      updateIfVisible(actionDebugStepInto, context);
      updateIfVisible(actionDebugStepIntoBC, context);
      updateIfVisible(actionDebugStepOut, context);
      updateIfVisible(actionDebugStepToEndOfMethod, context);
      updateIfVisible(actionDebugContinueStep, context);
      updateIfVisible(actionDebugRunToCursor, context);
      updateIfVisible(actionDebugSetNextStatement, context);
      updateIfVisible(actionDebugShowIP, context);
      updateIfVisible(actionDebugGC, context);
      
    
      
    }
      
    /**
     * If the DebuggingProcess changes then all the commands that modify or query the state of 
     * the debuggee need to be updated.
     */
    void checkCommandsBecauseDebuggingProcessStateChanged(DebuggingProcess debuggingProcess) {

    // State changes of other processes leave the main commands alone, since those follow only the
    // active process.
    if (debuggingProcess == activeDebuggingProcess) {
      //resend enable to debug actions based on running state
      updateToolTipProvider();

      Context[] context = new Context[1];
      updateIfVisible(actionDebugPause, context);
      updateIfVisible(actionDebugResume, context);      
      updateIfVisible(actionDebugDetach, context);
      updateIfVisible(actionDebugReset, context);
      updateIfVisible(actionDebugStepOver, context);
      updateIfVisible(actionDebugStepOverBC, context);
      updateIfVisible(actionDebugStepInto, context);
      updateIfVisible(actionDebugStepIntoBC, context);
      updateIfVisible(actionDebugStepOut, context);
      updateIfVisible(actionDebugStepToEndOfMethod, context);
      updateIfVisible(actionDebugContinueStep, context);
      updateIfVisible(actionDebugRunToCursor, context);
      updateIfVisible(actionDebugSetNextStatement, context);
      updateIfVisible(actionDebugShowIP, context);
      updateIfVisible(actionDebugGC, context);
      
    }

      // The top log page may belong to any process, so it is rechecked in every case.
      checkCommandsForTopLogPage();
    }

    
    /**
     * Examines the state of the top RunLogPage to see if it tracks a DebuggingProcess.
     */
    private void checkCommandsForTopLogPage() {
      
      // Only the run log page currently showing in the IDE log window is examined.
      LogPage lp = LogManager.getIdeLogWindow().getPage();
      if (lp instanceof RunLogPage) {

          // Allow the log window actions through if they exist
          Context[] context = new Context[1];
          // The context comes from the log page's own view, so canDoLogWindowAction finds that
          // page.
          context[0] = lp.getLogPageView().getContext();
              
          // is this a debugging process
          DebuggingProcess dProcess = findDebuggingProcess((RunLogPage)lp, true);
          if (dProcess != null) {
            updateIfVisible(actionLogWindowCancelDebugConnection, context);     
          }
          
          // The step and control buttons apply to a process that has started, not one still
          // connecting.
          dProcess = findDebuggingProcess((RunLogPage)lp, false);
          if (dProcess != null) {
            updateIfVisible(actionLogWindowShowIP, context);
            updateIfVisible(actionLogWindowResume, context);      
            updateIfVisible(actionLogWindowStepOver, context);
            updateIfVisible(actionLogWindowStepInto, context);
            updateIfVisible(actionLogWindowStepOut, context);
            updateIfVisible(actionLogWindowStepToEndOfMethod, context);
            updateIfVisible(actionLogWindowStepOverBC, context);
            updateIfVisible(actionLogWindowStepIntoBC, context);
            updateIfVisible(actionLogWindowPause, context);
            updateIfVisible(actionLogWindowReset, context);        
            updateIfVisible(actionLogWindowGC, context);        
          
          }
       }
    }      
    

    /**
     * Only the step commands and the log page commands are rechecked after a tracing change.
     */
    private void checkCommandsBecauseTracingChanged() {
      Context[] ctx = new Context[1];        
      updateIfVisible(actionDebugStepOver, ctx);
      updateIfVisible(actionDebugStepOverBC, ctx);
      updateIfVisible(actionDebugStepInto, ctx);
      updateIfVisible(actionDebugStepIntoBC, ctx);
      updateIfVisible(actionDebugStepToEndOfMethod, ctx);
      checkCommandsForTopLogPage();
    }

    /**
     * For a context, asks whether its node is runnable under the debugger; without one, an active
     * project is enough, and otherwise the node of the last active view is tested.
     */
    private boolean canStartProcess(Context contextIn) {
      
      // can't start a debugging process while java compiler is busy
      oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
      if ((compiler != null) && compiler.isBusy(null))
        return false;
      
      Context context = contextIn;
      
      Node contextNode;
      if (context != null) {
        // When the context's node is its own project, the context is dropped and the project
        // branch below is used.
        contextNode = RunProcess.getContextNodeForRun(context);
        // if the context is a Project, then just test the activeProject
        if (contextNode instanceof Project && contextNode == context.getProject())
            context = null;
      }
      boolean startEnabled = false;
      if (context != null) {
        // see if context can be run
        startEnabled = isContextNodeRunnable(context);
      } 
      else {
        // An active project is enough; its run configuration decides what runs.
        if(activeProject != null)
          startEnabled = true;
       else {
          // the activeProject is null - test the context of the last active view
          Context activeProjectContext = new Context(Ide.getMainWindow().getLastActiveView().getContext());
  
          if (activeProjectContext != null) {
              startEnabled = isContextNodeRunnable(activeProjectContext);
          }
        }
      }
      return startEnabled;
    }

    /**
     * True only when the node exists and the runner says it could run with the debugger's starter
     * factory.
     */
    private boolean isContextNodeRunnable(Context context) {
      Node contextNode = RunProcess.getContextNodeForRun(context);
      
      if (contextNode != null) {
        if (Runner.getRunner().couldNodeBeRunnable(contextNode, DebuggingProcess.starterFactorySubClass))
          return true;
      }
      
      return false;
    }
    
    /**
     * Creates and starts a process for the context, or for the active project when the context is
     * null.
     */
    private void startProcess(Context context) {     
      DebuggingProcess dProcess = createDebuggingProcess(context);
      dProcess.start();
    }
    
    private DebuggingProcess createDebuggingProcess(Context context) {
      // A context whose run node is the active project is dropped, so the run uses the project
      // like Debug Project does.
      if((activeProject != null) && (context != null)) {
        Node contextNode = RunProcess.getContextNodeForRun(context);
        // if the node is the active project, run without a context
        if(contextNode == activeProject)
          context = null;
      }
      
      if (context != null) {
        Workspace w = context.getWorkspace();
        Project p = context.getProject();
        
        // A context missing its workspace or project takes both from the active pair, so the two
        // always come from the same place.
        if (w == null || p == null) {
          w = activeWorkspace;
          p = activeProject;
        }
        
        // The caller's context object is changed in place.
        context.setWorkspace(w);
        context.setProject(p); 
      }
      
      DebuggingProcess debuggingProcess = new DebuggingProcess(context);
      
      return debuggingProcess;
    }
  
    /**
     * True only when the selection is non-empty and every selected element is a debugging
     * listener; a mixed selection disables the command.
     */
    private boolean canStopListening(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingListener) {
            // Do nothing
          } 
          else
            return false;
        }
        return true;
      }
      return false;
    }
    
    /**
     * Elements that are not listeners are skipped.
     */
    private void stopListening(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingListener) {
            DebuggingListener debuggingListener = (DebuggingListener)element;
            debuggingListener.stopListening();
          }
        }
      }
    }
    
    /**
     * Like canStopListening, but each element must be a debugging process that can detach now.
     */
    private boolean canDetachDebugger(Context context) {
      
      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingProcess) {
            DebuggingProcess debuggingProcess = (DebuggingProcess)element;
            if (debuggingProcess.canDetach())
              ; // Do nothing
            else
              return false;
          } 
          else
            return false;
        }
        return true;
      }
      return false;
    }
    
    /**
     * Each process is detached only if it still reports canDetach.
     */
    private void detachDebugger(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingProcess) {
            DebuggingProcess debuggingProcess = (DebuggingProcess)element;
            if (debuggingProcess.canDetach()) {
              debuggingProcess.detach();
            }
          }
        }
      }
    }

    /**
     * forceCreate false only returns the existing window, possibly null. A new window starts from
     * the active workspace, project and breakpoint lists.
     */
    BreakpointsWindow getBreakpointsWindow(boolean forceCreate) {

      if (breakpointsWindow == null && forceCreate) {
        breakpointsWindow = new BreakpointsWindow(activeWorkspace, 
                  activeProject, activeBreakpoints);
      }
      
      return breakpointsWindow;
    }


  /**
   * The stack window is linked if it already exists; getStackWindow links a stack window created
   * later.
   */
  ThreadsWindow getThreadsWindow(boolean forceCreate) {

      if (threadsWindow == null && forceCreate) {
          threadsWindow = new ThreadsWindow();
          if (stackWindow != null)
            threadsWindow.setStackWindow(stackWindow);
        }
    
      
      return threadsWindow;
    }
  
  
  /**
   * Threads are created before stack, and the new stack window is linked to each neighbour that
   * already exists; the neighbour getters link in the other direction, so any creation order ends
   * fully wired.
   */
  StackWindow getStackWindow(boolean forceCreate) {
    
     // the threads window is created before the stack window
     getThreadsWindow(forceCreate);
     if (stackWindow == null && forceCreate) {
       stackWindow = new StackWindow();
      
       // Allow the threadsWindow to put on selection requests on the stack
       if (threadsWindow != null)
         threadsWindow.setStackWindow(stackWindow);
       // Allow the stackWindow to put selection requests on locals
       if (localsWindow != null)
         stackWindow.setLocalsWindow(localsWindow);
      
       // Allow the stackWindow to put selection requests on watches
       if (watchWindow != null)
         stackWindow.setWatchWindow(watchWindow);      
     }
      
     return stackWindow;
   }
  
  
  SmartWindow getSmartWindow(boolean forceCreate) {
    if (smartWindow == null && forceCreate) {
      smartWindow = new SmartWindow();
      
      // A window created while a process is active is passed to that process through
      // smartWindowCreated.
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.smartWindowCreated(smartWindow);
    }
    return smartWindow;
  }
  
  
  LocalsWindow getLocalsWindow(boolean forceCreate) {
    
    // Through getStackWindow, creating locals first creates the threads and stack windows.
    getStackWindow(forceCreate);
    
    if (localsWindow == null && forceCreate) {
      localsWindow = new LocalsWindow();
      
      // Allow the stackWindow to put selection requests on locals
      if (stackWindow != null)
        stackWindow.setLocalsWindow(localsWindow);
    }
    
    return localsWindow;
  }
  
  WatchWindow getWatchWindow(boolean forceCreate) {
    
    // Same as getLocalsWindow: threads and stack come first, then the stack window is linked to
    // watches.
    getStackWindow(forceCreate);
    
    if (watchWindow == null && forceCreate) {
      watchWindow = new WatchWindow();
      
      // Allow the stackWindow to put selection requests on watches
      if (stackWindow != null)
        stackWindow.setWatchWindow(watchWindow);
    }
    
    return watchWindow;
  }


  ClassesWindow getClassesWindow(boolean forceCreate) {
    if (classesWindow == null && forceCreate) {
      classesWindow = new ClassesWindow();
      
      // As with the smart, heap and monitors windows, the active process is told about the new
      // window.
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.classesWindowCreated(classesWindow);
    }
    return classesWindow;
  }
  
  
  HeapWindow getHeapWindow(boolean forceCreate) {
    if (heapWindow == null && forceCreate) {
      heapWindow = new HeapWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.heapWindowCreated(heapWindow);
    }
    return heapWindow;
  }
  
  
  MonitorsWindow getMonitorsWindow(boolean forceCreate) {
    if (monitorsWindow == null && forceCreate) {
      monitorsWindow = new MonitorsWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.monitorsWindowCreated(monitorsWindow);
    }
    return monitorsWindow;
  }
 
  
  DiagramWindow getDiagramWindow(boolean forceCreate) {

    if (diagramWindow == null && forceCreate) {
      // Only the stack window is linked to the diagram window, and only if it already exists.
      diagramWindow = new DiagramWindow();

      // Allow the stackWindow to show diagrams
      if (stackWindow != null)
        stackWindow.setDiagramWindow(diagramWindow);
    }

    return diagramWindow;
  }

    /**
     * Shows the watch window first, creating it if needed, then adds the expression and returns
     * its item.
     */
    public EvaluatorItem addWatch(Object expression) {
        viewWatches();
        getWatchWindow(true);
        return watchWindow.addWatch(expression);
    }

    public boolean removeWatch(EvaluatorItem ei) {
      // Creates the window if needed so the removal always has a target.
      getWatchWindow(true);
      return watchWindow.removeWatch(ei);
    }

    
    public InspectorWindow inspect(Object expression) {
      // Each inspection gets a fresh window id, and the window is floated because updateLayout is
      // true.
      String windowId = InspectorWindow.getNewInspectorWindowId();
      InspectorWindow inspectorWindow = new InspectorWindow(windowId, expression);
      addInspectorWindow(inspectorWindow, true);
      return inspectorWindow;
    }


    //
    // UI Support Methods.
    //

    private void updateDebugActions() {
      // Refreshes the Debug Project and Debug Selection actions, sharing one context lookup.
      Context[] ctx = new Context[1];

      // update the debug projects actions, which can affect both menus and debug toolbar
      updateIfVisible(actionDebugProject, ctx);
      updateIfVisible(actionDebugSelection, ctx);
    }
    
    private void updateContextMenuDebugAction(IdeAction action, Context context) {
      // Enabled only when the runner allows run and debug actions for this context and a process
      // could start.
      boolean enabled = Runner.getRunner().enableRunDebugActions(context, 
                            DebuggingProcess.starterFactorySubClass)  &&
                        canStartProcess(context);

      action.setEnabled(enabled);
      if (enabled) {
        oracle.ide.model.Project project = context.getProject();
        if(project != null) {

          // An enabled item for a project set up for remote debugging or profiling gets the remote
          // label; every other case gets the plain label.
          RunConfiguration runConfig = RunConfiguration.getInstance(project);
          // remote debugging gets its own menu label
          if(runConfig.isRemoteDebuggingProfiling()) {
            action.putValue(IdeAction.NAME, DbgArb.getString(DbgArb.CONTEXTMENU_DEBUG_MENUITEM_REMOTE));
            return;
          }
        }
      }
      action.putValue(IdeAction.NAME, DbgArb.getString(DbgArb.CONTEXTMENU_DEBUG_MENUITEM));
    }

  //
  // Inspector windows.
  //

  private void addInspectorWindow(InspectorWindow inspectorWindow,
                                  boolean updateLayout)
  {
    // The list is created on first use.
    if (inspectorWindows == null)
      inspectorWindows = new ArrayList();

    inspectorWindows.add(inspectorWindow);

    // The stack window is forced into existence because each inspector is handed to it through
    // newInspectorWindow.
    getStackWindow(true);
    stackWindow.newInspectorWindow(inspectorWindow);

    // getInspectorWindow passes false, so windows made there are not floated.
    if (updateLayout)
      debugDockableFactory.floatWindow(inspectorWindow);
  }

  /**
   * Returns the window with this id, or creates and registers a new one with that id and no
   * expression.
   */
  InspectorWindow getInspectorWindow(String windowId)
  {
    if (inspectorWindows != null)
    {
      Iterator i = inspectorWindows.iterator();
      while (i.hasNext())
      {
        InspectorWindow inspectorWindow = (InspectorWindow)i.next();
        if (windowId.equals(inspectorWindow.getId()))
          return inspectorWindow;
      }
    }

    InspectorWindow inspectorWindow = new InspectorWindow(windowId, null);
    addInspectorWindow(inspectorWindow, false);
    return inspectorWindow;
  }

  void removeInspectorWindow(InspectorWindow inspectorWindow)
  {
    if (inspectorWindows != null)
    {
      inspectorWindows.remove(inspectorWindow);
      // Taken out of the list before removeInspector is called on it.
      inspectorWindow.removeInspector();
    }
  }

  Iterator getInspectorWindows()
  {
    if (inspectorWindows != null)
    {
      // Iterates a copy so callers may close windows while iterating.
      List clone = (List) ((ArrayList) inspectorWindows).clone();
      return clone.iterator();
    }
    else
      return new ArrayList().iterator();
  }

  //
  // Breakpoints
  //

  /**
   * Returns the DebuggingProcess instances whose Workspace and Project
   * contain the given Breakpoint
   */
  DebuggingProcess[] getDebuggingProcessesForBreakpoint(Breakpoint bp)
  {
    // A process is added once, as soon as any of its breakpoint lists contains the breakpoint.
    List result = new ArrayList();
    if(debuggingProcesses != null)
    {
      Iterator itr = debuggingProcesses.iterator();
      while(itr.hasNext())
      {
        DebuggingProcess dp = (DebuggingProcess)itr.next();
        List[] bps = Breakpoint.getBreakpoints(dp.getWorkspace(), dp.getProject());
        for(int m = 0, n = bps.length; m < n; ++m)
        {
          if(bps[m].contains(bp))
          {
            result.add(dp);
            break;
          }
        }
      }
    }
    return (DebuggingProcess[]) result.toArray(new DebuggingProcess[result.size()]);
  }

  /**
   * Registers the breakpoint with its owner, puts it, then checks its class or package against the
   * tracing include and exclude lists and, if it is excluded, asks whether to open the tracing
   * dialog.
   */
  void addBreakpoint(Breakpoint bp, Runnable runOnceLater)
  {
    // Add this breakpoint to the list first, then put it.
    Breakpoint.addBreakpointToOwner(bp, true);

    // runOnceLater is passed through to putBreakpoint.
    bp.putBreakpoint(runOnceLater);

    // Check if there are any include/exclude filters restricting this class
    String bpClass1 = null;
    String bpClass2 = null;
    int bpType = bp.getType();
    // Type 0 is the package-and-file kind made in createBreakpoint. For package pkg.sub and file
    // Foo.java, bpClass1 is pkg.sub and bpClass2 is pkg.sub.Foo, so both package and class are
    // checked.
    if (bpType == 0)
    {
      bpClass1 = bp.getPackage();
      // TODO: Should get the inner class names as well
      String file = bp.getFile();
      int newIndex = file.indexOf('.');
      if (newIndex != -1)
        file = file.substring(0, newIndex);
      bpClass2 = bpClass1 + "." + file;
    }
    else if (bpType == 1)
    {
      // Type 1 takes the class from the method string: pkg.Foo.bar gives pkg.Foo; a string without
      // a dot leaves bpClass1 null and skips the check.
      String method = bp.getMethod();
      int index = method.lastIndexOf('.');
      if (index != -1)
        bpClass1 = method.substring(0, index);
    }
    else if (bpType == 7)
    {
      // The method string ends with "<class>.<method>(<signature>)", possibly preceded by a space
      String fqMethodName = bp.getMethod();
      // Example: for "void pkg.Foo.bar(int)" the last space before the parenthesis puts iClass at
      // p, and the last dot before it gives pkg.Foo.
      int iSignature = fqMethodName.indexOf("(");
      if(iSignature != -1)
      {
        int iClass = fqMethodName.lastIndexOf(" ", iSignature) + 1;  // could be -1 + 1
        if(iClass != -1) {
          int iDot = fqMethodName.lastIndexOf(".", iSignature);
          if(iDot != -1)
            bpClass1 = fqMethodName.substring(iClass, iDot);
        }
      }
    }
    else if (bpType == 4)
      bpClass1 = bp.getClassName();

    // When no class could be worked out there is nothing to check.
    if (bpClass1 != null || bpClass2 != null)
    {
      // Get the DebugConfiguration that will be used for the Run
      boolean active = (activeDebuggingProcess == null
        || activeDebuggingProcess.canSetTracing());
      DebugConfiguration debugConfig = null;
      // When the active process cannot change tracing, no configuration is checked and no prompt
      // appears; with no process, the active project's configuration is used.
      if (active)
      {
        if (activeDebuggingProcess != null)
          debugConfig = activeDebuggingProcess.getDebugConfiguration();
        else if (activeProject != null)
          debugConfig = DebugConfiguration.getInstance(activeProject);
      }

      if (debugConfig != null)
      {
        List includeList = debugConfig.getTracingIncludeList();
        List excludeList = debugConfig.getTracingExcludeList();

        // The breakpoint is flagged if either its class or its package is not debuggable under the
        // include and exclude lists.
        if ((bpClass1 != null && !DebugShared.isClassOrPackageDebuggable(bpClass1,
             includeList, excludeList)) || (bpClass2 != null
             && !DebugShared.isClassOrPackageDebuggable(bpClass2, includeList,
             excludeList)))
        {
          RunConfiguration runConfig = debugConfig.getRunConfiguration();
          // The message names the run configuration and the Step Over label, and adds the
          // shared-configuration text when the configuration is not custom.
          String message = DbgArb.format(DbgArb.BREAKPOINT_TRACING_DISABLED_MESSAGE_0,
            runConfig.getName(), DbgArb.getString(DbgArb.DEBUG_STEPOVER_MENUITEM));
          message += DbgArb.getString(DbgArb.TRACING_DISABLED_MESSAGE_1);
          if (!runConfig.isCustom())
            message += DbgArb.format(DbgArb.TRACING_DISABLED_MESSAGE_SHARED,
              runConfig.getName());
          message += DbgArb.getString(DbgArb.TRACING_DISABLED_MESSAGE_ASK);
          String title = DbgArb.getString(DbgArb.BREAKPOINT_TRACING_DISABLED_TITLE);
          // Only a yes answer opens the tracing dialog; the breakpoint stays added either way.
          boolean answer = MessageDialog.confirm(Ide.getMainWindow(), message, title, null);
          if (answer)
            TracingPanel.showTracingDialog(debugConfig);
        }
      }
    }
  }

  /**
   * This and the three methods below do nothing until the breakpoints window exists.
   */
  void updateBreakpointsWindow()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.everythingChanged();
  }

  void updateBreakpointsWindowDescription()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointDescriptionChanged();
  }

  void updateBreakpointsWindowStatus()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointStatusChanged();
  }

  void updateBreakpointsWindowInstanceFilters()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointInstanceFiltersChanged();
  }

  /**
   * watchp TRUE keeps only type 6, FALSE skips type 6, null takes any type. A match whose owner
   * URL equals the current scope's is returned at once; otherwise the last match from any scope is
   * returned, or null.
   */
  private Breakpoint findBreakpointByIconLocation(CodeEditor editor, int offset, Boolean watchp)
  {
    Breakpoint result = null;
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    for(int i = 0, in = activeBreakpoints.length; i < in; ++i)
    {
      Iterator itr = activeBreakpoints[i].iterator();
      while(itr.hasNext())
      {
        Breakpoint bp = (Breakpoint)itr.next();
        // Type 6 is a field watchpoint
        if(watchp != null
           && (watchp.booleanValue()? bp.getType() != 6
                                    : bp.getType() == 6))
          continue;
        if(bp.matchesIconLocation(editor, offset))
        {
          // A null owner URL, the global scope, accepts the first match.
          if(ownerURL == null || URLFileSystem.equals(ownerURL, bp.getOwnerURL()))
            return bp;
          result = bp;
        }
      }
    }
    return result;
  }

  private void toggleBreakpoint(Context c, CodeEditor editor, int offset)
  {
    // Looks only at breakpoints that are not type 6, so a watchpoint on the same line is left
    // alone.
    Breakpoint bp = findBreakpointByIconLocation(editor, offset, Boolean.FALSE);
    if (bp != null) {
      bp.removeBreakpoint();
      // The breakpoints window is told after the removal so its list matches.
      updateBreakpointsWindow();
    } else
      createBreakpoint(c, offset);
  }

  /**
   * Creates a breakpoint at the given Context c
   */
  private void createBreakpoint(Context c, int offset)
  {
    // The owner URL decides whether the new breakpoint belongs to the workspace, the project or
    // the global scope.
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    Node node = c.getNode();

    if (node != null)
    {
      Breakpoint bp = null;

      // Packaged source nodes get a type 0 breakpoint by package, file name and line; none is made
      // when either name cannot be found or the file name is empty.
      if (usePackageFileLine(node))
      {
        String packageName = Source.getPackageFromNode(node, c.getProject());
        String fileName = Source.getFilenameFromNode(node);
        if (packageName != null && fileName != null && fileName.length() > 0)
        {
          bp = new Breakpoint(ownerURL, 0,
            packageName, fileName, offset);
        }
      }
      else
      {
        URL url = node.getURL();
        boolean nodeIsBytecodeDisassembly = false;
        // When no bytecode helper is available, every other node gets a type 5 breakpoint below.
        BytecodeFileSystemHelper h =
          BytecodeFileSystemHelper.getInstance(false);
        if(h != null)
        {
          String methodName = BytecodeFileSystemHelper.getMethodName(url);
          // A method name in the URL marks a bytecode disassembly view: the line is converted to a
          // bytecode offset, and -1 means the line has none, so no breakpoint is made.
          if (methodName != null)
          {
            nodeIsBytecodeDisassembly = true;
            int offsetBC = h.getBytecodeOffsetFromLine(url, offset);
            if(offsetBC != -1)
            {
              bp = new Breakpoint(ownerURL, 7,
                methodName, offsetBC);
            }
          }
        }

        // Any other node gets a type 5 breakpoint by URL and line.
        if (!nodeIsBytecodeDisassembly)
        {
          bp = new Breakpoint(ownerURL, 5, url, offset);
        }
      }

      if (bp != null)
      {
        // With the breakpoints window open, it adds the breakpoint so it appears in its list;
        // otherwise addBreakpoint is called directly.
        if (breakpointsWindow != null)
          breakpointsWindow.addNewBreakpoint(bp);
        else
          addBreakpoint(bp, null);
      }
    }
  }

  /**
   * Looks for a type 6 breakpoint on exactly this class and field name, so a simple class name
   * does not match a qualified one; owner URL preference works as in findBreakpointByIconLocation.
   */
  Breakpoint findWatchpoint(String className, String fieldName)
  {
    Breakpoint result = null;
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    for(int i = 0, n = activeBreakpoints.length; i < n; ++i)
    {
      Iterator itr = activeBreakpoints[i].iterator();
      while(itr.hasNext())
      {
        Breakpoint bp = (Breakpoint)itr.next();
        if(bp.getType() != 6
           || !bp.getClassName().equals(className)
           || !bp.getFieldName().equals(fieldName))
          continue;
        if(ownerURL == null || URLFileSystem.equals(ownerURL, bp.getOwnerURL()))
          return bp;
        result = bp;
      }
    }
    return result;
  }

  /**
   * Creates a watchpoint on the given field of the given class.
   */
  private void createWatchpoint(String className, String fieldName)
  {
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    // A type 6 breakpoint on this class and field, owned by the current scope's URL.
    Breakpoint bp =
      new Breakpoint(ownerURL, 6, className, fieldName, false, true);
    if (breakpointsWindow != null)
      breakpointsWindow.addNewBreakpoint(bp);
    else
      addBreakpoint(bp, null);
  }

  private void toggleWatchpoint(String className, String fieldName)
  {
    // An existing watchpoint is removed; otherwise one is created.
    Breakpoint bp = findWatchpoint(className, fieldName);
    if (bp != null) {
      bp.removeBreakpoint();
      updateBreakpointsWindow();
    } else
      createWatchpoint(className, fieldName);
  }

  /**
   * Scope workspace returns the active workspace's URL unless it is null or the IDE's default
   * workspace; scope project does the same for the project; every other case returns null.
   * Example: scope project with the default project active gives null.
   */
  static URL getNewBreakpointOwnerURL(Workspace activeWorkspace, Project activeProject)
  {
    BreakpointsWindowSettings settings = BreakpointsWindowSettings.getInstance();
    String scope = settings.getBreakpointScope();
    if(scope.equals("workspace")
       && activeWorkspace != null
       && activeWorkspace != Ide.getDefaultWorkspace())
      return activeWorkspace.getURL();
    else if(scope.equals("project")
            && activeProject != null
            && activeProject != Ide.getDefaultProject())
      return activeProject.getURL();
    else
      return null;
  }

  static boolean usePackageFileLine(Node node)
  {
    // Only PackagedSource nodes use breakpoints by package, file and line.
    if(node instanceof PackagedSource)
      return true;
    return false;
  }

  void breakpointHasBeenPut(Breakpoint breakpoint,
                            DebugBreakpoint debugBreakpoint)
  {
    // Created by the first put.
    if(breakpointForDebugBreakpoint == null)
      breakpointForDebugBreakpoint = new HashMap();
    breakpointForDebugBreakpoint.put(debugBreakpoint, breakpoint);
  }

  void breakpointHasBeenRemoved(Breakpoint breakpoint,
                                DebugBreakpoint debugBreakpoint)
  {
    // Checks that a put came before any removal.
    Assert.check(breakpointForDebugBreakpoint != null);
    breakpointForDebugBreakpoint.remove(debugBreakpoint);
  }

  Breakpoint findBreakpoint(DebugBreakpoint debugBreakpoint)
  {
    if(breakpointForDebugBreakpoint != null)
      return (Breakpoint)breakpointForDebugBreakpoint.get(debugBreakpoint);
    else
      return null;
  }

  void breakpointChanged(DebugBreakpoint debugBreakpoint,
    DebuggingProcess dp)
  {
    // Events for DebugBreakpoints not in the map are ignored.
    Breakpoint breakpoint = findBreakpoint(debugBreakpoint);
    if(breakpoint != null)
    {
      breakpoint.changed(debugBreakpoint, dp);
      updateBreakpointsWindow();
    }
  }

  void viewBreakpoints()
  {
    DockUtil.showDockableWindow(getBreakpointsWindow(true));
  }

  //
  // Watches
  //

  void viewWatches()
  {
    DockUtil.showDockableWindow(getWatchWindow(true));
  }

  //
  // Heap
  //

  void viewHeap()
  {
    DockUtil.showDockableWindow(getHeapWindow(true));
  }

  //
  // Monitors
  //

  void viewMonitors()
  {
    // On the first opening no dockable with this ViewId exists yet, so the window is floated;
    // later openings show it wherever it was left.
    boolean firstTime = DockStation.getDockStation().getDockable(new ViewId("Debugger.MonitorsWindow")) == null;
    DockableWindow dw = getMonitorsWindow(true);
    if (firstTime)
      debugDockableFactory.floatWindow(dw);
    else
      DockUtil.showDockableWindow(dw);
  }

  //
  // Debugging listeners.
  //

  void listenerStarted(DebuggingListener debuggingListener)
  {
    // Created with the first listener.
    if(debuggingListeners == null)
      debuggingListeners = new ArrayList();
    debuggingListeners.add(debuggingListener);
  }

  void listenerStopped(DebuggingListener debuggingListener)
  {
    // A stop must follow a start, so the list must already exist.
    Assert.check(debuggingListeners != null);
    debuggingListeners.remove(debuggingListener);
  }

  //
  // Debugging processes.
  //

  void debuggingProcessCreated()
  {
    if (firstDebuggingProcessCreated)
    {
      // Cleared first, so this setup runs for the first process only: the log window and navigator
      // detach actions are created and the Java smart data and tooltip providers are registered.
      firstDebuggingProcessCreated = false;

      //
      // Create the debugging process actions.
      //

      makeDebuggingProcessActions();


      //
      // Add Java smart data providers
      //
      addSmartDataProvider(new SmartJava());

      //
      // Add Java tooltip providers
      //
      addToolTipExpressionProvider(new ToolTipJava());
    }
  }

  //
  // When a debugging process is about to connect, it is added to
  // debuggingProcessesConnecting.
  //

  void debuggingProcessBeforeConnecting(DebuggingProcess dp)
  {
    // Created with the first connecting process.
    if (debuggingProcessesConnecting == null)
      debuggingProcessesConnecting = new ArrayList();
    debuggingProcessesConnecting.add(dp);

    //
    //  Add the cancel button to the log page toolbar.
    //
    Toolbar toolbar = dp.getLogPageToolbar();
    if(toolbar != null)
    {
      // Only the cancel button goes on the toolbar while connecting; clearLogPageToolbar removes
      // it in debuggingProcessAfterConnecting.
      toolbar.add(actionLogWindowCancelDebugConnection);
      toolbar.validate();

      checkCommandsForTopLogPage();
    }
  }

  //
  // After a debugging process connected, it is removed from
  // debuggingProcessesConnecting.
  //
  void debuggingProcessAfterConnecting(DebuggingProcess dp)
  {
    // debuggingProcessStarted adds the normal buttons afterwards.
    if (debuggingProcessesConnecting != null)
      debuggingProcessesConnecting.remove(dp);

    //
    //  Clear the log page toolbar.
    //
    dp.clearLogPageToolbar();
  }

  //
  // When a debugging process starts running, it is added to debuggingProcesses.
  //
  void debuggingProcessStarted(DebuggingProcess dp)
  {
    // Created with the first started process.
    if (debuggingProcesses == null)
      debuggingProcesses = new ArrayList();
    debuggingProcesses.add(dp);

    //
    //  Add the debugging buttons to the log page toolbar.
    //
    Toolbar toolbar = dp.getLogPageToolbar();
    if(toolbar != null)
    {
      // Adds the step and control buttons and rechecks them for the top log page.
      addNormalButtons(toolbar);
      checkCommandsForTopLogPage();
    }

    //  Create the threads and stack windows.
    getThreadsWindow(true).getGUI();
    // Every process start makes sure the threads and stack windows exist and calls getGUI on each.
    getStackWindow(true).getGUI();
  }

  /**
   * Button order is fixed; the bytecode step buttons are added only when the bytecode helper is
   * available.
   */
  private void addNormalButtons(Toolbar toolbar)
  {
    toolbar.add(actionLogWindowShowIP);
    toolbar.add(actionLogWindowResume);
    toolbar.add(actionLogWindowStepOver);
    toolbar.add(actionLogWindowStepInto);
    toolbar.add(actionLogWindowStepOut);
    toolbar.add(actionLogWindowStepToEndOfMethod);
    // Show byte code step commands only if the bytecode helper is available
    if(BytecodeFileSystemHelper.getInstance(false) != null)
    {
      toolbar.add(actionLogWindowStepOverBC);
      toolbar.add(actionLogWindowStepIntoBC);
    }
    toolbar.add(actionLogWindowPause);
    toolbar.add(actionLogWindowReset);
    toolbar.add(actionLogWindowGC);
    // validate lays the toolbar out again after its buttons change.
    toolbar.validate();
  }

  void addStepBytecodeActions()
  {
    // Rebuilds the toolbars of running processes so they gain the bytecode step buttons, then
    // refreshes those two actions for the top log page.
    if(debuggingProcesses != null)
    {
      Iterator itr = debuggingProcesses.iterator();
      while(itr.hasNext())
      {
        DebuggingProcess dp = (DebuggingProcess)itr.next();
        Toolbar toolbar = dp.getLogPageToolbar();
        if(toolbar != null)
        {
          // Rebuild the toolbar so that it includes the bytecode step buttons
          toolbar.dispose();
          // The old buttons are removed before the full set, bytecode steps included, is added
          // back.
          toolbar.removeAll();
          addNormalButtons(toolbar);
        }
      }

      LogPage page = LogManager.getIdeLogWindow().getPage();
      if(page instanceof RunLogPage)
      {
        Context[] ca = new Context[]{page.getLogPageView().getContext()};
        updateIfVisible(actionLogWindowStepOverBC, ca);
        updateIfVisible(actionLogWindowStepIntoBC, ca);
      }
    }
  }

  //
  // Asks each debugging process to invoke the given callback while paused;
  // runOnceLater is invoked on the event thread after all of them are done.
  //

  void pauseAndInvoke(RunWhilePaused callback, Runnable runOnceLater)
  {
    DebuggingProcess[] dps;
    // Takes a snapshot of the running processes, so processes starting or finishing during the
    // callbacks do not change this round.
    if (debuggingProcesses != null)
      dps = debuggingProcesses.toArray(new DebuggingProcess[debuggingProcesses.size()]);
    else
      dps = new DebuggingProcess[0];

    pauseAndInvoke(dps, callback, runOnceLater);
  }

  /**
   * countDown is a one-element array so the anonymous wrapper can decrement it. Example with three
   * processes: it starts at 3, each callback lowers it by one, and the third queues runOnceLater
   * on the event thread.
   */
  static void pauseAndInvoke(DebuggingProcess[] dps, final RunWhilePaused runWhilePaused, final Runnable runOnceLater)
  {
    final int n = dps.length;
    // With no processes the else branch below queues runOnceLater directly, so callers always get
    // it.
    if(n > 0)
    {
      final int[] countDown = new int[1];
      countDown[0] = n;
      RunWhilePaused wrapper = new RunWhilePaused()
        {
          public void run(DebuggingProcess dp, boolean live)
          {
            if (dp != null && live)
              runWhilePaused.run(dp, live);
            // Decremented even for a process that is not live, so runOnceLater still fires once
            // every process has answered.
            --countDown[0];
            if(countDown[0] == 0 && runOnceLater != null)
              SwingUtilities.invokeLater(runOnceLater);
          }
        };

      // Each process gets the same wrapper; when and on which thread it runs is up to
      // runWhilePaused.
      for(int i = 0; i < n; ++i)
        dps[i].runWhilePaused(wrapper);
    }
    else if(runOnceLater != null)
      SwingUtilities.invokeLater(runOnceLater);
  }

  //
  // Returns the debugging process that owns the given virtual machine; or
  // null if there is none.
  //

  DebuggingProcess findDebuggingProcess(DebugVirtualMachine vm)
  {
    // Virtual machines are compared by identity.
    if (debuggingProcesses != null)
    {
      Iterator i = debuggingProcesses.iterator();
      while (i.hasNext())
      {
        DebuggingProcess debuggingProcess = (DebuggingProcess)i.next();
        if (debuggingProcess.getVM() == vm)
          return debuggingProcess;
      }
    }

    return null;
  }

  //
  // Finds the debugging process associated with the run log page, among
  // the connecting or the started processes.
  //

  DebuggingProcess findDebuggingProcess(RunLogPage logPage, boolean connecting)
  {
    // connecting true searches the processes still connecting, false those that have started;
    // either list may still be null.
    List dps = connecting? debuggingProcessesConnecting : debuggingProcesses;
    if (dps != null)
    {
      Iterator i = dps.iterator();
      while (i.hasNext())
      {
        DebuggingProcess debuggingProcess = (DebuggingProcess)i.next();
        if (debuggingProcess.getLogPage() == logPage)
          return debuggingProcess;
      }
    }
    return null;
  }

  //
  // Makes the given debugging process the active debugging process.
  //

  void processSelected(DebuggingProcess dp)
  {
    // Switches the main commands to this process and refreshes breakpoint icons for its workspace
    // and project.
    activeDebuggingProcess = dp;

    Workspace workspace = dp.getWorkspace();
    Project project = dp.getProject();
    List[] bps = Breakpoint.getBreakpoints(workspace, project);
    Breakpoint.updateBreakpointIcons(bps);

    if (breakpointsWindow != null)
      breakpointsWindow.processSelectionChanged();

    checkCommandsBecauseActiveDebuggingProcessChanged();
  }

  void processUnselected(DebuggingProcess debuggingProcess)
  {
    // Cleared first, so the icon refresh and command checks below see no active process.
    activeDebuggingProcess = null;
    SourceIcon.removeColumn(2);

    // Hide any popup menu in the source margin.
    Container popupMenu = contextMenu != null ? contextMenu.getGUI(false) : null;
    // A debugger popup still showing is hidden when the active process goes away.
    if (popupMenu != null && popupMenu.isVisible()) {
      popupMenu.setVisible(false);
    }

    // Update breakpoint icons.
    Workspace workspace = debuggingProcess.getWorkspace();
    Project project = debuggingProcess.getProject();
    List[] breakpoints = Breakpoint.getBreakpoints(workspace, project);
    Breakpoint.updateBreakpointIcons(breakpoints);

    if (breakpointsWindow != null) {
      breakpointsWindow.processSelectionChanged();
    }

    checkCommandsBecauseActiveDebuggingProcessChanged();
  }

  void debuggingProcessFinished(DebuggingProcess debuggingProcess)
  {
    // If the finished process was active, the main commands lose their target; unlike
    // processUnselected, the commands are not rechecked here.
    if (activeDebuggingProcess == debuggingProcess) {
      activeDebuggingProcess = null;
      SourceIcon.removeColumn(2);
    }
    if (debuggingProcesses != null) {
      debuggingProcesses.remove(debuggingProcess);
    }

    // Its log page loses the debugger buttons.
    debuggingProcess.clearLogPageToolbar();

    if (threadsWindow != null) {
      threadsWindow.processFinished(debuggingProcess);
    }
    if (smartWindow != null) {
      smartWindow.processFinished(debuggingProcess);
    }
    if (classesWindow != null) {
      classesWindow.processFinished(debuggingProcess);
    }
    if (heapWindow != null) {
      heapWindow.processFinished(debuggingProcess);
    }
    if (monitorsWindow != null) {
      monitorsWindow.processFinished(debuggingProcess);
    }
    if (diagramWindow != null) {
      diagramWindow.processFinished(debuggingProcess);
    }
  }

  boolean isActiveDebuggingProcess(DebuggingProcess debuggingProcess)
  {
    if (activeDebuggingProcess != null) {
      // Compared with equals; false when no process is active.
      return activeDebuggingProcess.equals(debuggingProcess);
    }
    return false;
  }

  DebuggingProcess getActiveDebuggingProcess()
  {
    return activeDebuggingProcess;
  }

  boolean canShowDebuggingWindows()
  {
    // The debugger windows other than breakpoints need an active process.
    return activeDebuggingProcess != null;
  }

  static boolean isDebuggingLayout(Layout layout)
  {
    // A layout without the property counts as not debugging, because the default is the text
    // false.
    String debugLayoutProperty =
      layout.getProperty("debugLayout",
                         Boolean.toString(false /* defaultValue */));

    return Boolean.toString(true).equals(debugLayoutProperty);
  }

  /**
   * Needs both an active process and a layout marked as the debugging layout.
   */
  boolean canShowDebuggingWindows(Layout layout)
  {
    return canShowDebuggingWindows() && isDebuggingLayout(layout);
  }

  boolean canShowHeapWindow()
  {
    // An exception from the VM capability query counts as false.
    if (activeDebuggingProcess != null) {
      try {
        DebugVirtualMachine vm = activeDebuggingProcess.getVM();
        if (vm != null) {
          return vm.getCapabilities().canGetHeap();
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  boolean canShowMonitorsWindow()
  {
    if (activeDebuggingProcess != null) {
      try {
        DebugVirtualMachine vm = activeDebuggingProcess.getVM();
        if (vm != null) {
          return vm.getCapabilities().canGetMonitors();
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  /**
   * If the user right-clicked on a gutter mark in the code editor and that
   * mark is a breakpoint or watchpoint, then this method returns that
   * breakpoint. Otherwise it returns null.
   */
  private Breakpoint getBreakpointFromGutterMarkRightClick(Context context)
  {
    // Only a context from a gutter view can carry a mark, and its user data must be a SourceIcon
    // for a breakpoint to be returned.
    View contextView = context.getView();
    if ((Object) contextView instanceof CodeEditorGutter.GutterView) {
      GutterMark mark = CodeEditorGutter.getMarkForContext(context);
      if (mark != null) {
        Object o = mark.getUserData();
        if (o instanceof SourceIcon) {
          SourceIcon sourceIcon = (SourceIcon) o;
          return sourceIcon.getBreakpoint();
        }
      }
    }
    return null;
  }

  private boolean toggleBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    // If the user right-clicked on an icon from a breakpoint, then ignore
    // the source line and use this breakpoint. Type 6 is a watchpoint.
    Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
    if (bp != null && bp.getType() != 6) {
      if (action == null) {
        bp.removeBreakpoint();
        updateBreakpointsWindow();
      }
      return true;
    }

    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        if (action == null) {
          toggleBreakpoint(context, codeEditor, line);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Toggles a watchpoint on a Java field. The field comes from the caret, or for a gutter click
   * from the first non-blank character of that line, so clicking beside a field declaration finds
   * that field.
   */
  private boolean toggleWatchpointFromCodeEditor(Context context, IdeAction action)
  {
    // If the user right-clicked on an icon from a watchpoint, then ignore
    // the source line and use this watchpoint.
    Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
    if (bp != null && bp.getType() == 6) {
      if (action == null) {
        bp.removeBreakpoint();
        updateBreakpointsWindow();
      }
      return true;
    }

    // Check if a java file was selected in an editor.
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      Node editorNode = Source.getNodeFromCodeEditor(context);
      if (editorNode instanceof JavaSourceNode) {
        // Check if the caret is on the name of a field declaration.
        // If the user did a gutter-click, then get the field name
        // from the start of the line.

        int editorOffset = 0;
        View contextView = context.getView();
        if ((Object) contextView instanceof CodeEditorGutter.GutterView) {
          int line = Source.getLineFromCodeEditor(context);
          if (line == 0) {
            return false;
          }
          editorOffset = getLineStartOffsetSkipWhite(codeEditor, line);
        } else {
          editorOffset = codeEditor.getCaretPosition();
        }

        SourceFieldVariable sourceFieldVariable = null;

        Project project = context.getProject();
        if (project != null) {
          JavaManager javaManager = JavaManager.getJavaManager(project);
          SourceFile sourceFile = javaManager.getSourceFile(editorNode.getURL());
          if (sourceFile != null) {
            SourceElement sourceElement = sourceFile.getElementAt(editorOffset);

            // The element must be a name. A name inside a field variable is that field; a name
            // inside a type reference of a field declaration takes the first variable, so with the
            // caret on int in "int count, total;" the watchpoint goes on count.
            if (sourceElement instanceof SourceName) {
              sourceElement = sourceElement.getParent();
              if (sourceElement instanceof SourceFieldVariable) {
                sourceFieldVariable = (SourceFieldVariable) sourceElement;
              }
              else if (sourceElement instanceof SourceTypeReference) {
                sourceElement = sourceElement.getParent();
                if (sourceElement instanceof SourceFieldDeclaration) {
                  Iterator itVariables =
                    ((SourceFieldDeclaration) sourceElement).getVariables()
                                                            .iterator();
                  if (itVariables.hasNext()) {
                    sourceFieldVariable = (SourceFieldVariable) itVariables.next();
                  }
                }
              }
            }

            if (sourceFieldVariable != null) {
              SourceClass sourceClass = sourceFieldVariable.getEnclosingClass();
              String className = sourceClass.getName();
              // A simple class name is qualified with the file's package, so Foo in package pkg
              // becomes pkg.Foo; a name that already has a dot is kept.
              if (className.indexOf(".") == -1) {
                SourcePackage sourcePackage = sourceFile.getSourcePackage();
                if (sourcePackage != null) {
                  className = sourcePackage.getName() + "." + className;
                }
              }
              String fieldName = sourceFieldVariable.getName();
              if (action == null) {
                toggleWatchpoint(className, fieldName);
              }
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Offered only for a breakpoint or watchpoint that is disabled now; with an action the label
   * says breakpoint or watchpoint by type, without one the breakpoint is enabled.
   */
  private boolean enableBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          // Without a right-clicked mark, any breakpoint at the line, of any type, is used.
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        if (bp != null && !bp.isEnabledNow()) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_ENABLEWATCHPOINT_MENUITEM));
            }
            else {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_ENABLEBREAKPOINT_MENUITEM));
            }
          }
          else {
            bp.setEnabled(true);
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Mirror of enableBreakpointFromCodeEditor for a breakpoint that is enabled now.
   */
  private boolean disableBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        if (bp != null && bp.isEnabledNow()) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_DISABLEWATCHPOINT_MENUITEM));
            }
            else {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_DISABLEBREAKPOINT_MENUITEM));
            }
          }
          else {
            bp.setEnabled(false);
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Any breakpoint at the location can be edited; editing opens it in the breakpoints window,
   * creating that window if needed.
   */
  private boolean editBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        if (bp != null) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_EDITWATCHPOINT_MENUITEM));
            }
            else {
              action.putValue("Name", DbgArb.getString(DbgArb.CODE_EDITOR_EDITBREAKPOINT_MENUITEM));
            }
          }
          else {
            getBreakpointsWindow(true).editBreakpoint(bp);
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Only creates, never removes: applies when the selected element is a field with no watchpoint,
   * and qualifies the class name with its package the same way the editor path does.
   */
  private boolean createWatchpointFromStructure(Context context, IdeAction action)
  {
    Element element = context.getElement();
    if (element instanceof FieldElement) {
      FieldElement fieldElement = (FieldElement) element;
      ClassElement classElement = fieldElement.getEnclosingClass();

      String className = classElement.getSymbolName();
      if (className.indexOf(".") == -1) {
        String pkg = classElement.getPackageName();
        if (pkg != null && pkg.length() > 0) {
          className = pkg + "." + className;
        }
      }
      String fieldName = fieldElement.getSymbolName();
      Breakpoint bp = findWatchpoint(className, fieldName);
      if (bp == null) {
        if (action == null) {
          createWatchpoint(className, fieldName);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * The accessible name of a tree row that can expand, with its state:
   * "name, expanded" or "name, collapsed".
   */
  static String fixTreeCellAccessibleName(String accessibleName, boolean expanded)
  {
    // A null name stays null; otherwise the state text is added through a resource format.
    if (accessibleName == null)
      return null;
    return DbgArb.format(expanded ? DbgArb.ACCESSIBILITY_BRANCH_EXPANDED
                                  : DbgArb.ACCESSIBILITY_BRANCH_COLLAPSED, accessibleName);
  }

  /**
   * Joins the lines of a selection after trimming each one, with no separator: "foo." on one line
   * and "  bar()" on the next become "foo.bar()", and blank lines add nothing.
   */
  static String trimExpression(String expression)
  {
    StringBuffer buffer = new StringBuffer();
    String[] parts = expression.split("[\r\n]");
    for (int i=0; i<parts.length; i++) {
      buffer.append(parts[i].trim());
    }
    return buffer.toString();
  }

  private void watchFromCodeEditor(Context context)
  {
    // Only while the active process is stopped; without an editor or a selection the dialog opens
    // with an empty expression.
    if (activeDebuggingProcess != null && activeDebuggingProcess.isStopped()) {
      String expression = "";
      CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
      if (codeEditor != null) {
        expression = codeEditor.getSelectedText();
        if (expression != null) {
          expression = trimExpression(expression);
        } else {
          expression = "";
        }
      }
      getWatchWindow(true);
      // The window is shown only if the dialog added a watch.
      if (watchWindow.addWatchDialog(expression)) {
        viewWatches();
      }
    }
  }

  private void inspectFromCodeEditor(Context context)
  {
    if (activeDebuggingProcess != null && activeDebuggingProcess.isStopped()) {
      String expression = "";
      CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
      if (codeEditor != null) {
        expression = codeEditor.getSelectedText();
        if (expression != null) {
          expression = trimExpression(expression);
        } else {
          expression = "";
        }
      }
      // A null result inspects nothing.
      expression = InspectorWindow.inspectDialog(expression);
      if (expression != null) {
        inspect(expression);
      }
    }
  }

  /**
   * Prefers a run log page that is itself the context's view; otherwise uses the page showing in
   * the log window, if that is a run log page.
   */
  private static RunLogPage getRunLogPage(Context context)
  {
    // Try a view in the active context.
    View view = context.getView();
    if ((Object) view instanceof RunLogPage) {
      return (RunLogPage) (Object) view;
    }

    // Try the log window if it exists.
    LogWindow logWindow = LogManager.getLogManager().getLogWindow();
    if (logWindow != null) {
      LogPage logPage = logWindow.getPage();
      if (logPage instanceof RunLogPage) {
        return (RunLogPage) logPage;
      }
    }
    return null;
  }

  /**
   * The cancel command checks a connecting process, all others a started one; the bytecode step
   * commands reuse the ordinary step checks.
   */
  private boolean canDoLogWindowAction(Context context, int cmdId)
  {
    if (context != null) {
      RunLogPage runLogPage = getRunLogPage(context);
      if (runLogPage != null) {
        // Some actions check for a connecting process, while others
        // check for a running process.
        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID) {
          DebuggingProcess debuggingProcess = findDebuggingProcess(runLogPage,
                                                                   true /* connecting */);
          if (debuggingProcess != null) {
            return debuggingProcess.canCancelConnection();
          }
        } else {
          DebuggingProcess debuggingProcess = findDebuggingProcess(runLogPage,
                                                                   false /* connecting */);
          if (debuggingProcess != null) {
            if (cmdId == LOG_WINDOW_SHOWIP_CMD_ID) {
              return debuggingProcess.canShowIP();
            } else if (cmdId == LOG_WINDOW_RESUME_CMD_ID) {
              return debuggingProcess.canResume();
            } else if (cmdId == LOG_WINDOW_STEPOVER_CMD_ID) {
              return debuggingProcess.canStepOver();
            } else if (cmdId == LOG_WINDOW_STEPINTO_CMD_ID) {
              return debuggingProcess.canStepInto();
            } else if (cmdId == LOG_WINDOW_STEPOUT_CMD_ID) {
              return debuggingProcess.canStepOut();
            } else if (cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID) {
              return debuggingProcess.canStepToEndOfMethod();
            } else if (cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID) {
              return debuggingProcess.canStepOver();
            } else if (cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID) {
              return debuggingProcess.canStepInto();
            } else if (cmdId == LOG_WINDOW_PAUSE_CMD_ID) {
              return debuggingProcess.canPause();
            } else if (cmdId == LOG_WINDOW_RESET_CMD_ID) {
              return debuggingProcess.canTerminate();
            } else if (cmdId == LOG_WINDOW_GC_CMD_ID) {
              return debuggingProcess.canGC();
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Same lookup as canDoLogWindowAction; each command goes to the process owning the log page,
   * with step commands given the event time.
   */
  private void doLogWindowAction(Context context, int cmdId)
  {
    if (context != null) {
      RunLogPage runLogPage = getRunLogPage(context);
      if (runLogPage != null) {
        // Some actions check for a connecting process, while others
        // check for a running process.
        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID) {
          DebuggingProcess debuggingProcess =
            findDebuggingProcess(runLogPage, true /* connecting */);
          if (debuggingProcess != null) {
            debuggingProcess.cancelConnection();
          }
        } else {
          DebuggingProcess debuggingProcess =
            findDebuggingProcess(runLogPage, false /* connecting */);
          if (debuggingProcess != null) {
            if (cmdId == LOG_WINDOW_SHOWIP_CMD_ID) {
              debuggingProcess.showIP();
            } else if (cmdId == LOG_WINDOW_RESUME_CMD_ID) {
              debuggingProcess.resume();
            } else if (cmdId == LOG_WINDOW_STEPOVER_CMD_ID) {
              debuggingProcess.stepOver(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPINTO_CMD_ID) {
              debuggingProcess.stepInto(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPOUT_CMD_ID) {
              debuggingProcess.stepOut(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID) {
              debuggingProcess.stepToEndOfMethod(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID) {
              debuggingProcess.stepOverBC(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID) {
              debuggingProcess.stepIntoBC(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_PAUSE_CMD_ID) {
              debuggingProcess.pause();
            } else if (cmdId == LOG_WINDOW_RESET_CMD_ID) {
              debuggingProcess.terminate();
            } else if (cmdId == LOG_WINDOW_GC_CMD_ID) {
              debuggingProcess.gc();
            }
          }
        }
      }
    }
  }

    /**
     * Stack and monitors contents depend on the frames, so both are told everything changed.
     */
    void stackFramesPopped() {
        if (stackWindow != null) {
            stackWindow.everythingChanged();
        }
        if (monitorsWindow != null) {
            monitorsWindow.everythingChanged();
        }
    }

    public Action getActionDebugProject() {
        return actionDebugProject;
    }

    /**
     * Opens the URL for writing in the IDE's encoding and writes the head and opening body tag;
     * the caller writes the body, then calls printHtmlFooter and closes the writer.
     */
    static PrintWriter printHtmlHeader(URL url, String title) throws IOException {
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                                             new BufferedOutputStream(URLFileSystem.openOutputStream(url)),
                                             IdeUtil.getIdeIanaEncoding()));
        pw.println("<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">");
        pw.println("<html>");
        pw.println("<head>");
        // Include a 'content="text/html; charset=..."' attribute
        pw.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" +
                   IdeUtil.getIdeIanaEncoding() + "\">");
        pw.println("<meta name=\"Author\" content=\"JDeveloper Debugger\">");
        pw.println("<title>" + title + "</title>");
        pw.println("</head>");
        pw.println("<body>");

        return pw;
    }

    /**
     * Writes the closing body and html tags; it neither flushes nor closes the writer.
     */
    static void printHtmlFooter(PrintWriter pw) {
        pw.println("</body>");
        pw.println("</html>");
    }

    /**
     * Null entries are skipped. Each action gets the controller and records it as owner under the
     * same key text as ACTION_OWNER.
     */
    static void setControllerForActions(IdeAction[] actions, Controller controller) {

        for (int i = 0; i < actions.length; i++) {
            IdeAction action = actions[i];
            if (action != null) {
                action.addController(controller);
                //The owner is set to the controller so the update method can compare
                //the values and only the owning controller gives input.
                action.putValue("Debugger.actionOwner", controller);
            }
        }
    }

    /**
     * Reverses setControllerForActions and also disables each action.
     */
    static void clearControllerForActions(IdeAction[] actions, Controller controller) {
        for (int i = 0; i < actions.length; i++) {
            IdeAction action = actions[i];
            if (action != null) {
                action.removeController(controller);
                action.putValue("Debugger.actionOwner", null);
                action.setEnabled(false);
            }
        }
    }
    
    /**
     * Before showing the menu, moves the selection to the row under the mouse unless it is already
     * selected.
     */
    void showContextMenu(MouseEvent e, DockableWindow dw, JFastTreeTable treeTable) {
        // Move treeTable selection to path where mouse is over.
        if (treeTable != null && treeTable.isEnabled() && e.getSource() == treeTable) {
            JTree tree = treeTable.getTree();

            int y = e.getY();
            int w = treeTable.getWidth();
            // getPathForLocation needs a point over a node, so points every 20 pixels along the
            // row at the mouse's y are tried; each path found and not already selected is selected
            // later on the event thread.
            for (int x = 20; x < w; x += 20) {
                TreePath treePath = tree.getPathForLocation(x, y);
                if (treePath != null) {
                    boolean alreadySelected = false;
                    TreePath[] treePaths = tree.getSelectionPaths();
                    if (treePaths != null) {
                        for (int i = treePaths.length - 1; i >= 0; i--) {
                            if (treePath.equals(treePaths[i])) {
                                alreadySelected = true;
                                break;
                            }
                        }
                    }
                    if (!alreadySelected) {
                        selectTreeTablePath(treeTable, treePath, false);
                    }
                }
            }
        }
        showContextMenu(e, dw);
    }

    /**
     * Replaces the selection with the right-clicked row; a click below the last row gives row -1
     * and leaves the selection alone.
     */
    void showContextMenu(MouseEvent e, DockableWindow dw, JTable table) {
        // Move table selection to row where mouse is over.
        if (table != null && table.isEnabled() && e.getSource() == table) {
            // Change selection to the record that was right-clicked on.
            int row = table.rowAtPoint(e.getPoint());
            if (row != -1 && table.isEnabled()) {
                ListSelectionModel listSelectionModel = table.getSelectionModel();
                listSelectionModel.clearSelection();
                listSelectionModel.addSelectionInterval(row, row);
            }

        }
        showContextMenu(e, dw);
    }

    /**
     * The window is activated first, and the menu is shown in a later event, so the context is
     * built from the mouse event with that window as the last active view.
     */
    void showContextMenu(MouseEvent e, DockableWindow dw) {
        DockStation.getDockStation().activateDockable(dw);
        final MouseEvent e2 = e;
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Context context = Ide.getMainWindow().getLastActiveView().getContext(e2);
                    ContextMenu debuggerContextMenu = getContextMenu();
                    debuggerContextMenu.show(context);
                }
            });
    }

    /**
     * Both the scroll and the selection are queued on the event thread, the scroll first.
     */
    void selectTreeTablePath(JFastTreeTable treeTable, final TreePath treePath, boolean scrollToVisible) {
        final JTree tree = treeTable.getTree();

        if (scrollToVisible) {
            // Scroll so that selected node is visible.
            // If final tree selection is on last node which is expandable,
            //   then need to 'done later' so that the 'expand' is completed before scrolling.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int row = tree.getRowForPath(treePath);
                        Rectangle r = treeTable.getCellRect(row, 0, true);
                        if (r != null) {
                            treeTable.scrollRectToVisible(r);
                        }
                    }
                });
        }

        // The selection change is queued too, after any scroll.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tree.setSelectionPath(treePath);
                }
            });
    }

    /**
     * Spreads spare viewport width: half to the first column, the rest evenly over the others.
     * Example: a 500-pixel viewport over three 100-pixel columns leaves 200; the first column gets
     * 100 to reach 200, the other two get 50 each to reach 150. Integer division drops any
     * remainder.
     */
    static void adjustColumnsAfterResize(JScrollPane scrollPane, JTable table) {
        // Check table column sizes after any resize (or hide/show columns),
        //   and adjust the widths to keep the table totally filled.
        int tableWidth = 0;
        // With auto-resize on, the sum of preferred widths is used; with it off, the table's
        // actual width.
        if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
            TableColumnModel tableColumnModel = table.getColumnModel();
            Enumeration e = tableColumnModel.getColumns();
            while (e.hasMoreElements()) {
                TableColumn column = (TableColumn)e.nextElement();
                tableWidth += column.getPreferredWidth();
            }
        } else {
            tableWidth = table.getWidth();
        }

        int extra = scrollPane.getViewport().getWidth() - tableWidth;
        // Nothing changes when the table already fills the viewport or overflows it.
        if (extra > 0) {
            boolean firstColumn = true;
            TableColumnModel tableColumnModel = table.getColumnModel();
            Enumeration e = tableColumnModel.getColumns();
            while (e.hasMoreElements()) {
                TableColumn column = (TableColumn)e.nextElement();

                int width = column.getPreferredWidth();
                if (firstColumn) {
                    int remainingColumnCount = tableColumnModel.getColumnCount() - 1;
                    // Give half of remaining space to first column.
                    int extraForFirstColumn;
                    if (remainingColumnCount > 0) {
                        extraForFirstColumn = extra/2;
                    } else {
                        extraForFirstColumn = extra;
                        extra = 0;
                    }
                    width += extraForFirstColumn;
                    extra -= extraForFirstColumn;
                    // From here on, extra is the share per remaining column, not the total.
                    if (extra > 0 && remainingColumnCount > 0) {
                        extra = extra / remainingColumnCount;
                    }
                    firstColumn = false;
                } else {
                    // Give each remaining column its share of the remaining space.
                    width += extra;
                }

                column.setPreferredWidth(width);

                // The loop stops once there is nothing left to add, including a one-column table
                // whose first column took it all.
                if (extra <= 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * Adds a header popup listing the columns whose model index is flagged in showColumnInMenu;
     * each check mark shows whether that column is in the column model now, and toggling it calls
     * the listener to show or hide by model index.
     */
    static void addColumnsMenu(JTable table, ColumnMenuListener columnMenuListener, final boolean[] showColumnInMenu) {
        // Show (assuming current column count allows), a menu of all table columns
        // when the user right clicks on the column header.
        // Menu entries will be the name of the column (header?)
        // with a checkbox showing whether the column is hidden, and if so, a menu
        // item selection will make that column visible again.

        final int showColumnInMenuLength = showColumnInMenu.length;
        // First try to calculate what columns are available on context menu.
        final List<TableColumn> allColumns = new ArrayList<TableColumn>();
        TableColumnModel tableColumnModel = table.getColumnModel();
        Enumeration e = tableColumnModel.getColumns();
        while (e.hasMoreElements()) {
            TableColumn column = (TableColumn)e.nextElement();
            int modelIndex = column.getModelIndex();
            // Columns whose model index is past the end of the array are never listed. The list is
            // taken once, so columns added later do not appear.
            if (modelIndex < showColumnInMenuLength && showColumnInMenu[modelIndex]) {
                allColumns.add(column);
            }
        }

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
            private void maybeShowPopup(MouseEvent e) {
                // Checked on both press and release because platforms differ on which one is the
                // popup trigger.
                if (!e.isPopupTrigger())
                    return;
                JPopupMenu menu = new JPopupMenu();
                TableColumnModel shownColumns = table.getColumnModel();
                for (final TableColumn column : allColumns) {
                    boolean showing = false;
                    // A column counts as showing only if that same TableColumn object is still in
                    // the model.
                    for (int i = 0; i < shownColumns.getColumnCount(); i++) {
                        if (shownColumns.getColumn(i) == column)
                            showing = true;
                    }
                    final JCheckBoxMenuItem item =
                        new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), showing);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            if (item.isSelected())
                                columnMenuListener.showColumn(column.getModelIndex());
                            else
                                columnMenuListener.hideColumn(column.getModelIndex());
                        }
                    });
                    menu.add(item);
                }
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /**
     * A left double-click counts in any column but the first; in the first it counts only inside
     * the selected row's label bounds, widened to 1000 pixels so space right of the label also
     * counts.
     */
    static boolean isDoubleClickInTreeTable(JFastTreeTable treeTable, MouseEvent e) {
        if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 &&
            e.getClickCount() == 2) {
            // For TreeTable expand/collapse nodes
            // Double click on node label at col zero:
            int columnAtX = treeTable.getColumnModel().getColumnIndexAtX(e.getX());
            // The column under the mouse is converted to a model column, so the tree column is
            // recognised even after columns are moved.
            int column = treeTable.convertColumnIndexToModel(columnAtX);
            if (column == 0) {
                JTree tree = treeTable.getTree();
                TreePath treePath = tree.getSelectionPath();
                if (treePath != null) {
                    Rectangle r = tree.getPathBounds(treePath);
                    r.width = 1000;
                    Point p = e.getPoint();
                    if (r.contains(p)) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    ObjectPreferences getObjectPreferences() {
        // Loaded from storage on first use.
        if (objectPreferences == null) {
            objectPreferences = new ObjectPreferences();
            objectPreferences.load();
        }
        return objectPreferences;
    }

    void setUseFilters(boolean useFilters) {
        // The setting is stored first, then pushed to each open data window and every inspector.
        dbgSettings.setUseFilters(useFilters);
        if (smartWindow != null) {
            smartWindow.setUseFilters(useFilters);
        }
        if (localsWindow != null) {
            localsWindow.setUseFilters(useFilters);
        }
        if (watchWindow != null) {
            watchWindow.setUseFilters(useFilters);
        }
        if (inspectorWindows != null) {
            Iterator i = inspectorWindows.iterator();
            while (i.hasNext()) {
                InspectorWindow inspectorWindow = (InspectorWindow)i.next();
                inspectorWindow.setUseFilters(useFilters);
            }
        }
        if (heapWindow != null) {
            heapWindow.setUseFilters(useFilters);
        }
        if (monitorsWindow != null) {
            monitorsWindow.setUseFilters(useFilters);
        }
        if (diagramWindow != null) {
            diagramWindow.setUseFilters(useFilters);
        }
    }

    /**
     * The wait cursor shows for the whole update, and finally hides it even if a window update
     * throws.
     */
    void dataHasBeenModified() {
        // If an object field is modified,
        // we also need to tell the other windows everything changed,
        // eg to update User View.
        WaitCursor wc = Ide.getWaitCursor();
        wc.show();
        try {
            // Debugger data windows
            updateDataWindows();
            if (threadsWindow != null) {
                threadsWindow.everythingChanged();
            }

            if (classesWindow != null) {
                classesWindow.everythingChanged();
            }
        } finally {
            wc.hide();
        }
    }

    /**
     * Notifies each data window that exists; threads and classes are handled by
     * dataHasBeenModified.
     */
    void updateDataWindows() {
        // Update Debugger data windows;
        // these may need to update if data modified by user.
        if (smartWindow != null) {
            smartWindow.everythingChanged();
        }

        if (localsWindow != null) {
            localsWindow.everythingChanged();
        }

        if (watchWindow != null) {
            watchWindow.everythingChanged();
        }

        if (inspectorWindows != null) {
            Iterator i = inspectorWindows.iterator();
            while (i.hasNext()) {
                InspectorWindow inspectorWindow = (InspectorWindow)i.next();
                inspectorWindow.everythingChanged();
            }
        }

        if (heapWindow != null) {
            heapWindow.everythingChanged();
        }

        if (monitorsWindow != null) {
            monitorsWindow.everythingChanged();
        }

        if (diagramWindow != null) {
            diagramWindow.everythingChanged();
        }
    }

    static List<SmartDataProvider> getSmartDataProviders() {
        // Returns the live static list, not a copy.
        return smartDataProviders;
    }

    static List<ToolTipExpressionProvider> getToolTipExpressionProviders() {
        return toolTipExpressionProviders;
    }
    
    /**
     * Uses the VM's unique id when it supports them, otherwise the object's address when
     * supported, with 0 for no number. A VM that supports unique ids but returns 0 gives 0 without
     * trying the address.
     */
    static long getObjectNumber(DebugDataCompositeInfo dci) {
        // This code applies for object/array/string
        DebugVirtualMachine vm = dci.getVM();
        DebugCapabilities capabilities = vm.getCapabilities();
        if (capabilities.canGetUniqueIDs()) {
            // Prefer the VM's unique ID for the object when it has one.
            long uniqueID = dci.getUniqueID();
            if (uniqueID != 0) {
                return uniqueID;
            }
        } else if (capabilities.canGetAddresses()) {
            // Otherwise fall back to the address of the object,
            // which identifies this object by a number.
            long address = dci.getAddressOfObject();
            if (address != 0) {
                return address;
            }
        }
        return 0;
    }

    /**
     * Null when the class is unknown or has no source element.
     */
    private static URL getUrlForClassSourceFile(Project jproject, String className) {
        JavaManager javaManager = JavaManager.getJavaManager(jproject);
        JavaClass javaClass = javaManager.getClass(className);
        if (javaClass != null) {
            SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
            if (sourceClass != null) {
                return sourceClass.getURL();
            }
        }
        return null;
    }

    /**
     * Returns the directory of the first class in the package that has source; null if none has
     * source or the package declares no classes.
     */
    private static URL getUrlForPackage(Project jproject, String packageName) {
        JavaManager javaManager = JavaManager.getJavaManager(jproject);
        JavaPackage javaPackage = javaManager.getPackage(packageName);
        Collection classes = javaPackage.getDeclaredClasses();
        if (classes != null && classes.size() > 0) {
            Iterator it = classes.iterator();
            while (it.hasNext()) {
                JavaClass javaClass = (JavaClass)it.next();
                if (javaClass != null) {
                    SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
                    // Class definition may have only binary? (e.g. .class file in an ARCHIVE)
                    if (sourceClass != null) {
                        URL urlClass = sourceClass.getURL();
                        return URLFileSystem.getParent(urlClass);
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

     /**
      * One file name per URL, in the same order.
      */
     private static String[] getFileNamesFromUrls(URL[] urls) {
         int length = urls.length;
        String[] fileNames = new String[length];
        for (int i = 0; i < length; i++) {
            fileNames[i] = URLFileSystem.getFileName(urls[i]);
        }
        return fileNames;
    }

    /**
     * 0 when the context's event is not an ActionEvent.
     */
    private static long getEventTime(Context context) {
        Object event = context.getEvent();
        if (event instanceof ActionEvent) {
            return ((ActionEvent)event).getWhen();
        }
        return 0L;
    }

    /**
     * Offset of the first non-whitespace character of the line. Example: for "    int x;" starting
     * at offset 100 the result is 104. Any exception while reading the line leaves the offset
     * where the loop stopped.
     */
    static int getLineStartOffsetSkipWhite(CodeEditor codeEditor, int line) {
        int offset = codeEditor.getLineStartOffset(line);
        try {
            String lineOfText = codeEditor.getText(offset, codeEditor.getLineEndOffset(line) - offset);
            // Advance past leading whitespace; a blank line ends at the index check.
            for (int i = 0; Character.isWhitespace(lineOfText.charAt(i)); i++, offset++) {
            }
        } catch (Exception e) {
        }
        return offset;
    }

    /**
     * Rebuilds the Debug Project menu from the active project's run configurations.
     */
    private void updateRunConfigurationList() {
        // Get list of project run configurations
        IdeAction[] actions = null;

        // A closed or missing project gets only the placeholder entry.
        if (activeProject != null && activeProject.isOpen()) {
            RunConfigurations runConfigurations = RunConfigurations.getInstance(activeProject);
            RunConfiguration[] runConfigs = runConfigurations.getVisibleRunConfigurations();
            int runConfigsLength = runConfigs.length;

            if (runConfigsLength > 0) {
                // Update the Debug menu
                debugProjectCmdIds = new int[runConfigsLength];
                // Each configuration gets an action whose id depends only on its position, so the
                // entry at index 0 always has the id made from DebugProjectCommand0.
                actions = new IdeAction[runConfigsLength];
                String category = DbgArb.getString(DbgArb.DEBUG_MENU);
                Context context = Ide.getMainWindow().getLastActiveView().getContext();
                for (int i = 0; i < runConfigsLength; i++) {
                    RunConfiguration runConfiguration = runConfigs[i];
                    String name = runConfiguration.getName();

                    // Each run configuration position has its own command Id.
                    int cmdId = Ide.findOrCreateCmdID("DebugProjectCommand" + i);
                    // The configuration is also stored as UserData, where handleEvent and update
                    // read it back.
                    IdeAction action = IdeAction.get(cmdId, null,
                                                     name, category, null,
                                                     null,
                                                     runConfiguration, true);
                    action.putValue(Action.NAME, name);

                    // Preserve the run config for later.
                    action.putValue("UserData", runConfiguration);

                    // Marks the action as a radio item; update sets its state from whether its
                    // configuration is active.
                    action.putValue("Radio", Boolean.TRUE);
                    action.addController(this);
                    debugProjectCmdIds[i] = cmdId;
                    actions[i] = action;
                    // Updated now against the last active view's context, so the right entry is
                    // marked before the menu opens.
                    update(action, context);
                }
            }
        }

        if (actions == null) {
            // None defined, then only visible entry will be 'actionEmpty'
            debugProjectCmdIds = new int[0];
            actions = new IdeAction[] { actionEmpty };
        }

        // Add a separator between the run configurations, and the 'manage' command.
        // We change the actions array directly instead of creating a 2nd list
        // and then copying list contents to array.
        int i = actions.length;
        // Appends a separator slot and the manage command. Example: two configurations give four
        // entries, both configurations, null for the separator, then manage.
        IdeAction[] newActions = new IdeAction[i+2];
        // Copy previous actions, and add null for separator action.
        System.arraycopy(actions, 0, newActions, 0, i);
        actions = newActions;
        actions[i++] = null;
        // Add 'manage' command
        actions[i++] = RunManager.getManageRunConfigurationsAction();
        // Replaces the whole list shown under Debug Project.
        actionDebugProject.putValue("ActionMenuActions", actions);
    }

    /**
     * Access to control debug window's capability.
     * @param feature String name of feature
     * @return boolean true if feature enabled.
     */
    static boolean isSecretFeatureEnabled(String feature) {
        // True when the named IDE property is set to any value.
        return (Ide.getProperty(feature) != null);
    } // updateDebugSelectionAction

}
