package oracle.jdevimpl.runner.debug;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.EditorListener;
import oracle.ide.model.Observer;
import oracle.ide.resource.IdeArb;
import oracle.ide.runner.Debugger;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideri.util.Product;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Main debugger add-in. It registers as controller for every action it creates, and listens to the
 * build system, views, editors, gutter clicks, cursor moves and menus to keep those actions
 * current.
 */
public final class JDebugger extends Debugger
  implements BuildSystemListener, ViewSelectionListener,
  IdeListener, ShutdownHook, Addin, CursorListener, Observer,
  MenuListener, CEToolTipProvider, GutterClickListener, EditorListener,
  Controller, ContextMenuListener, ActiveViewListener {

  /*
   * viewDebuggerActions holds the actions that show up on the
   * View > Debugger submenu, sorted by name.
   */
  private static List<IdeAction> viewDebuggerActions = new ArrayList<>();

  /**
   * Placeholder entry for the drop-down list of the Debug Project action.
   */
  private static IdeAction actionEmpty;

  /**
   * Command IDs are looked up by name once, when the class loads. Each name must stay unique to
   * its command, because the same name always resolves to the same ID.
   */
  private static final int VIEW_BREAKPOINTS_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugBreakpointsCommand");
  private static IdeAction actionViewBreakpoints;

  private static final int VIEW_THREADS_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugThreadsCommand");
  private static IdeAction actionViewThreads;

  private static final int VIEW_STACK_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugStackCommand");
  private static IdeAction actionViewStack;

  private static final int VIEW_SMART_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugSmartCommand");
  private static IdeAction actionViewSmart;

  private static final int VIEW_LOCALS_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugLocalsCommand");
  private static IdeAction actionViewLocals;

  private static final int VIEW_WATCHES_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugWatchesCommand");
  private static IdeAction actionViewWatches;

  private static final int VIEW_CLASSES_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugClassesCommand");
  private static IdeAction actionViewClasses;

  private static final int VIEW_HEAP_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugHeapCommand");
  private static IdeAction actionViewHeap;

  private static final int VIEW_MONITORS_CMD_ID =
    Ide.findOrCreateCmdID("ViewDebugMonitorsCommand");
  private static IdeAction actionViewMonitors;

  private static final int DEBUG_PROJECT_CMD_ID =
    Ide.findOrCreateCmdID("DebugProjectCommand");
  private static IdeAction actionDebugProject;

  private static final int DEBUG_SELECTION_CMD_ID =
    Ide.findOrCreateCmdID("DebugSelectionCommand");
  private static IdeAction actionDebugSelection;
  private static IdeAction actionDebugToggleBreakpoint;
  private static IdeAction actionDebugPause;
  private static IdeAction actionDebugResume;

  private static final int DEBUG_DETACH_CMD_ID =
    Ide.findOrCreateCmdID("DebugDetachCommand");
  private static IdeAction actionDebugDetach;
  private static IdeAction actionDebugReset;

  private static final int DEBUG_STEPOVER_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepOverCommand");
  private static IdeAction actionDebugStepOver;

  private static final int DEBUG_STEPOVERBC_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepOverBCCommand");
  private static IdeAction actionDebugStepOverBC;

  private static final int DEBUG_STEPINTO_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepIntoCommand");
  private static IdeAction actionDebugStepInto;

  private static final int DEBUG_STEPINTOBC_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepIntoBCCommand");
  private static IdeAction actionDebugStepIntoBC;

  private static final int DEBUG_STEPOUT_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepOutCommand");
  private static IdeAction actionDebugStepOut;

  private static final int DEBUG_STEPTOENDOFMETHOD_CMD_ID =
    Ide.findOrCreateCmdID("DebugStepToEndOfMethodCommand");
  private static IdeAction actionDebugStepToEndOfMethod;

  private static final int DEBUG_CONTINUESTEP_CMD_ID =
    Ide.findOrCreateCmdID("DebugContinueStepCommand");
  private static IdeAction actionDebugContinueStep;

  private static final int DEBUG_RUNTOCURSOR_CMD_ID =
    Ide.findOrCreateCmdID("DebugRunToCursorCommand");
  private static IdeAction actionDebugRunToCursor;

  private static final int DEBUG_SETNEXTSTATEMENT_CMD_ID =
    Ide.findOrCreateCmdID("DebugSetNextStatementCommand");
  private static IdeAction actionDebugSetNextStatement;

  private static final int DEBUG_SHOWIP_CMD_ID =
    Ide.findOrCreateCmdID("DebugShowIPCommand");
  private static IdeAction actionDebugShowIP;

  private static IdeAction actionDebugGC;
  private static IdeAction actionNavigatorStopListening;

  static private IdeAction actionCodeEditorGutterToggleBreakpoint;
  static private IdeAction actionCodeEditorToggleWatchpoint;
  static private IdeAction actionCodeEditorGutterEnableBreakpoint;
  static private IdeAction actionCodeEditorGutterDisableBreakpoint;
  static private IdeAction actionCodeEditorGutterEditBreakpoint;

  static private IdeAction actionCodeEditorWatch;
  static private IdeAction actionCodeEditorInspect;

  static private IdeAction actionStructureCreateWatchpoint;
  
  /**
   * Builds every menu, toolbar and popup action this debugger owns and makes this instance their
   * controller. It must run only once: viewDebuggerActions is static and only ever appended to, so
   * a second call would list each View action twice.
   */
  private void makeActions() {
    String category = DbgArb.getString(0);
    SharedActions sharedDebugActions = SharedActions.getInstance();
        
    // Resolved on each call rather than held in a static field. Only actionEmpty uses it.
    int EMPTY_DEBUG_PROJECT_CMD_ID =
                             Ide.findOrCreateCmdID("DebugProjectCommandEmpty");
    actionEmpty =
      IdeAction.get(EMPTY_DEBUG_PROJECT_CMD_ID, null,
                    RunMgrArb.getString(2),
                    category, null, null, null, false);

    actionDebugProject =
      IdeAction.get(DEBUG_PROJECT_CMD_ID,
                    null,
                    DbgArb.getString(2),
                    category,
                    DbgArb.getInteger(4),
                    DbgArb.getInstance(),
                    5,
                    null, false);
    // The context-free name is the same string as the label, so the action reads the same when no
    // project is selected.
    actionDebugProject.putValue("NoCtxName",
                                DbgArb.getString(2));
    actionDebugProject.addController(this);
    // The drop-down list starts with only the empty placeholder.
    actionDebugProject.putValue("ActionMenuActions",
                                new IdeAction[]{actionEmpty});

    actionDebugSelection =
      IdeAction.get(DEBUG_SELECTION_CMD_ID,
                    null,
                    DbgArb.getString(6),
                    category,
                    DbgArb.getInteger(8),
                    DbgArb.getInstance(),
                    9,
                    null, false);
    actionDebugSelection.putValue("NoCtxName",
                                  DbgArb.getString(6));
    actionDebugSelection.addController(this);
    
    // Uses the same command ID, strings and icon as actionCodeEditorGutterToggleBreakpoint further
    // down. Change both together, or the main menu and the gutter popup will show different labels
    // for one command.
    actionDebugToggleBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(133),
                    category,
                    DbgArb.getInteger(134),
                    DbgArb.getInstance(),
                    135,
                    null, false);
    actionDebugToggleBreakpoint.addController(this);

    // Pause, Resume, Terminate and GC are not created here. They come from SharedActions, so their
    // labels and icons are defined there.
    actionDebugPause = sharedDebugActions.getSuspendAction();
    actionDebugResume = sharedDebugActions.getResumeAction();
    
    actionDebugDetach =
      IdeAction.get(DEBUG_DETACH_CMD_ID,
                    null,
                    DbgArb.getString(16),
                    category,
                    DbgArb.getInteger(17),
                    DbgArb.getInstance(),
                    18,
                    null, false);
    actionDebugDetach.addController(this);
    
    actionDebugReset = sharedDebugActions.getTerminateAction();

    actionDebugStepOver =
      IdeAction.get(DEBUG_STEPOVER_CMD_ID,
                    null,
                    DbgArb.getString(19),
                    category,
                    DbgArb.getInteger(20),
                    DbgArb.getInstance(),
                    21,
                    null,
                    false);
    actionDebugStepOver.addController(this);
    
    actionDebugStepOverBC =
      IdeAction.get(DEBUG_STEPOVERBC_CMD_ID,
                    null,
                    DbgArb.getString(22),
                    category,
                    DbgArb.getInteger(23),
                    DbgArb.getInstance(),
                    24,
                    null,
                    false);
    actionDebugStepOverBC.addController(this);

    actionDebugStepInto =
      IdeAction.get(DEBUG_STEPINTO_CMD_ID,
                    null,
                    DbgArb.getString(25),
                    category,
                    DbgArb.getInteger(26),
                    DbgArb.getInstance(),
                    27,
                    null,
                    false);
    actionDebugStepInto.addController(this);

    actionDebugStepIntoBC =
      IdeAction.get(DEBUG_STEPINTOBC_CMD_ID,
                    null,
                    DbgArb.getString(28),
                    category,
                    DbgArb.getInteger(29),
                    DbgArb.getInstance(),
                    30,
                    null,
                    false);
    actionDebugStepIntoBC.addController(this);

    actionDebugStepOut =
      IdeAction.get(DEBUG_STEPOUT_CMD_ID,
                    null,
                    DbgArb.getString(31),
                    category,
                    DbgArb.getInteger(32),
                    DbgArb.getInstance(),
                    33,
                    null,
                    false);
    actionDebugStepOut.addController(this);
    
    actionDebugStepToEndOfMethod =
      IdeAction.get(DEBUG_STEPTOENDOFMETHOD_CMD_ID,
                    null,
                    DbgArb.getString(34),
                    category,
                    DbgArb.getInteger(35),
                    DbgArb.getInstance(),
                    36,
                    null,
                    false);
    actionDebugStepToEndOfMethod.addController(this);

    actionDebugContinueStep =
      IdeAction.get(DEBUG_CONTINUESTEP_CMD_ID,
                    null,
                    DbgArb.getString(37),
                    category,
                    DbgArb.getInteger(38),
                    DbgArb.getInstance(),
                    39,
                    null,
                    false);
    actionDebugContinueStep.addController(this);

    actionDebugRunToCursor =
      IdeAction.get(DEBUG_RUNTOCURSOR_CMD_ID,
                    null,
                    DbgArb.getString(40),
                    category,
                    DbgArb.getInteger(41),
                    DbgArb.getInstance(),
                    42,
                    null,
                    false);
    actionDebugRunToCursor.addController(this);
    
    actionDebugSetNextStatement =
      IdeAction.get(DEBUG_SETNEXTSTATEMENT_CMD_ID,
                    null,
                    DbgArb.getString(47),
                    category,
                    DbgArb.getInteger(48),
                    DbgArb.getInstance(),
                    49,
                    null,
                    false);
    actionDebugSetNextStatement.addController(this);

    actionDebugShowIP =
      IdeAction.get(DEBUG_SHOWIP_CMD_ID,
                    null,
                    DbgArb.getString(50),
                    category,
                    DbgArb.getInteger(51),
                    DbgArb.getInstance(),
                    52,
                    null,
                    false);
    actionDebugShowIP.addController(this);

    actionDebugGC = sharedDebugActions.getGcAction();
    // One call on SharedActions adds this instance as controller. Unlike the actions built here,
    // those shared actions get no addController call of their own.
    sharedDebugActions.addController(this);

    String ACTION_CATEGORY_VIEW = IdeMainWindow.ACTION_CATEGORY_VIEW;

    // This is the only View action created with true as the last argument; every other action here
    // passes false.
    actionViewBreakpoints =
      IdeAction.get(VIEW_BREAKPOINTS_CMD_ID,
                    null,
                    DbgArb.getString(58),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(59),
                    DbgArb.getInstance(),
                    60,
                    null,
                    true);
    actionViewBreakpoints.addController(this);

    actionViewThreads =
      IdeAction.get(VIEW_THREADS_CMD_ID,
                    null,
                    DbgArb.getString(61),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(62),
                    DbgArb.getInstance(),
                    63,
                    null,
                    false);
    actionViewThreads.addController(this);

    actionViewStack =
      IdeAction.get(VIEW_STACK_CMD_ID,
                    null,
                    DbgArb.getString(64),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(65),
                    DbgArb.getInstance(),
                    66,
                    null,
                    false);
    actionViewStack.addController(this);

    actionViewSmart =
      IdeAction.get(VIEW_SMART_CMD_ID,
                    null,
                    DbgArb.getString(70),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(71),
                    DbgArb.getInstance(),
                    72,
                    null,
                    false);
    actionViewSmart.addController(this);

    // Locals takes its icon from JavaIcons rather than DbgArb, so the icon index refers to that
    // class's table.
    actionViewLocals =
      IdeAction.get(VIEW_LOCALS_CMD_ID,
                    null,
                    DbgArb.getString(73),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(74),
                    JavaIcons.getInstance(),
                    2,
                    null,
                    false);
    actionViewLocals.addController(this);

    actionViewWatches =
      IdeAction.get(VIEW_WATCHES_CMD_ID,
                    null,
                    DbgArb.getString(75),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(76),
                    DbgArb.getInstance(),
                    77,
                    null,
                    false);
    actionViewWatches.addController(this);

    // Classes also takes its icon from JavaIcons, at a different index than Locals.
    actionViewClasses =
      IdeAction.get(VIEW_CLASSES_CMD_ID,
                    null,
                    DbgArb.getString(78),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(79),
                    JavaIcons.getInstance(),
                    0,
                    null,
                    false);
    actionViewClasses.addController(this);

    actionViewHeap =
      IdeAction.get(VIEW_HEAP_CMD_ID,
                    null,
                    DbgArb.getString(80),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(81),
                    DbgArb.getInstance(),
                    82,
                    null,
                    false);
    actionViewHeap.addController(this);

    actionViewMonitors =
      IdeAction.get(VIEW_MONITORS_CMD_ID,
                    null,
                    DbgArb.getString(83),
                    ACTION_CATEGORY_VIEW,
                    DbgArb.getInteger(84),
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
    // Threads, Classes, Heap and Monitors appear in the submenu only when Product.isRaptor() is
    // false. The actions are still created and controlled either way.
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
        // A raw Comparator receives Objects. This bridge casts them and passes them to the typed
        // overload below.
        return compare((IdeAction)o, (IdeAction)o1);
      }

      // Each action must have a non-null String NAME. A null name throws NullPointerException, and
      // a non-String name throws ClassCastException, in the middle of makeActions.
      // String.compareTo is case-sensitive: "Zeta" sorts before "alpha".
      public int compare(IdeAction o1, IdeAction o2) {
        String name1 = (String)o1.getValue(IdeAction.NAME);
        String name2 = (String)o2.getValue(IdeAction.NAME);
        return name1.compareTo(name2);
      }
    });

    // codeEditor popup menu debugger actions
    actionCodeEditorGutterToggleBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(133),
                    category,
                    DbgArb.getInteger(134),
                    DbgArb.getInstance(),
                    135,
                    null, false);
    actionCodeEditorGutterToggleBreakpoint.addController(this);

    actionCodeEditorToggleWatchpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_TOGGLEWATCHPOINT_CMD_ID,
                    null,
                    DbgArb.getString(136),
                    category,
                    DbgArb.getInteger(137),
                    DbgArb.getInstance(),
                    138,
                    null, false);
    actionCodeEditorToggleWatchpoint.addController(this);

    actionCodeEditorGutterEnableBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_ENABLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(139),
                    category,
                    DbgArb.getInteger(141),
                    DbgArb.getInstance(),
                    142,
                    null, false);
    actionCodeEditorGutterEnableBreakpoint.addController(this);

    actionCodeEditorGutterDisableBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_DISABLEBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(143),
                    category,
                    DbgArb.getInteger(145),
                    DbgArb.getInstance(),
                    146,
                    null, false);
    actionCodeEditorGutterDisableBreakpoint.addController(this);

    actionCodeEditorGutterEditBreakpoint =
      IdeAction.get(CODE_EDITOR_GUTTER_EDITBREAKPOINT_CMD_ID,
                    null,
                    DbgArb.getString(147),
                    category,
                    DbgArb.getInteger(149),
                    DbgArb.getInstance(),
                    150,
                    null, false);
    actionCodeEditorGutterEditBreakpoint.addController(this);

    actionCodeEditorWatch =
      IdeAction.get(CODE_EDITOR_WATCH_CMD_ID,
                    null,
                    DbgArb.getString(151),
                    category,
                    DbgArb.getInteger(152),
                    DbgArb.getInstance(),
                    153,
                    null, false);
    actionCodeEditorWatch.addController(this);

    actionCodeEditorInspect=
      IdeAction.get(CODE_EDITOR_INSPECT_CMD_ID,
                    null,
                    DbgArb.getString(154),
                    category,
                    DbgArb.getInteger(155),
                    DbgArb.getInstance(),
                    156,
                    null, false);
    actionCodeEditorInspect.addController(this);

    // structure pane popup menu debugger action
    actionStructureCreateWatchpoint =
      IdeAction.get(STRUCTURE_CREATEWATCHPOINT_CMD_ID,
                    null,
                    DbgArb.getString(163),
                    category,
                    DbgArb.getInteger(164),
                    DbgArb.getInstance(),
                    165,
                    null, false);
    actionStructureCreateWatchpoint.addController(this);
  }

  /**
   * Creates the navigator Stop Listening action once. Later calls return right away, so it is safe
   * to call whenever a debugging listener appears.
   */
  void makeDebuggingListenerActions() {
    
    // A non-null field means the action already exists and already has this instance as its
    // controller. Building it again would register the controller twice.
    if (actionNavigatorStopListening != null)
      return;
    
    actionNavigatorStopListening =
      IdeAction.get(NAVIGATOR_STOPLISTENING_CMD_ID,
                    null,
                    DbgArb.getString(127),
                    (String)null,
                    DbgArb.getInteger(128),
                    DbgArb.getInstance(),
                    129,
                    null, false);
    actionNavigatorStopListening.addController(this);
  }

  /**
   * Lazily creates the navigator Detach action and all log window debugging actions in one pass.
   */
  private void makeDebuggingProcessActions() {

    // Only the Detach field is checked, but it stands for the whole set. Every log window action
    // below is assigned in the same call, right after it. Any new action added here must be
    // created in this method, after Detach, or the guard will no longer cover it.
    if (actionNavigatorDetachDebugger != null)
      return;
    
    actionNavigatorDetachDebugger =
      IdeAction.get(NAVIGATOR_DETACHDEBUGGER_CMD_ID,
                    null,
                    DbgArb.getString(130),
                    (String)null,
                    DbgArb.getInteger(131),
                    DbgArb.getInstance(),
                    132,
                    null, false);
    actionNavigatorDetachDebugger.addController(this);

    // The label and mnemonic come from DbgArb, but the icon comes from IdeArb at the same index
    // that actionLogWindowReset uses.
    actionLogWindowCancelDebugConnection =
      IdeAction.get(LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID,
                    null,
                    DbgArb.getString(166),
                    (String)null,
                    DbgArb.getInteger(167),
                    IdeArb.getInstance(),
                    148,
                    null, false);
    actionLogWindowCancelDebugConnection.addController(this);

    actionLogWindowShowIP =
      IdeAction.get(LOG_WINDOW_SHOWIP_CMD_ID,
                    null,
                  DbgArb.getString(168),
                    (String)null,
                  DbgArb.getInteger(169),
                    DbgArb.getInstance(),
                    170,
                    null, false);
    actionLogWindowShowIP.addController(this);

    actionLogWindowResume =
      IdeAction.get(LOG_WINDOW_RESUME_CMD_ID,
                    null,
                    DbgArb.getString(171),
                    (String)null,
                    DbgArb.getInteger(172),
                    DbgArb.getInstance(),
                    173,
                    null, false);
    actionLogWindowResume.addController(this);

    actionLogWindowStepOver =
      IdeAction.get(LOG_WINDOW_STEPOVER_CMD_ID,
                    null,
                    DbgArb.getString(174),
                    (String)null,
                    DbgArb.getInteger(175),
                    DbgArb.getInstance(),
                    176,
                    null, false);
    actionLogWindowStepOver.addController(this);

    actionLogWindowStepInto =
      IdeAction.get(LOG_WINDOW_STEPINTO_CMD_ID,
                    null,
                    DbgArb.getString(177),
                    (String)null,
                    DbgArb.getInteger(178),
                    DbgArb.getInstance(),
                    179,
                    null, false);
    actionLogWindowStepInto.addController(this);

    actionLogWindowStepOut =
      IdeAction.get(LOG_WINDOW_STEPOUT_CMD_ID,
                    null,
                    DbgArb.getString(180),
                    (String)null,
                    DbgArb.getInteger(181),
                    DbgArb.getInstance(),
                    182,
                    null, false);
    actionLogWindowStepOut.addController(this);

    actionLogWindowStepToEndOfMethod =
      IdeAction.get(LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID,
                    null,
                    DbgArb.getString(183),
                    (String)null,
                    DbgArb.getInteger(184),
                    DbgArb.getInstance(),
                    185,
                    null, false);
    actionLogWindowStepToEndOfMethod.addController(this);

   actionLogWindowStepOverBC =
      IdeAction.get(LOG_WINDOW_STEPOVERBC_CMD_ID,
                    null,
                    DbgArb.getString(186),
                    (String)null,
                    DbgArb.getInteger(187),
                    DbgArb.getInstance(),
                    188,
                    null, false);
    actionLogWindowStepOverBC.addController(this);

    actionLogWindowStepIntoBC =
      IdeAction.get(LOG_WINDOW_STEPINTOBC_CMD_ID,
                    null,
                    DbgArb.getString(189),
                    (String)null,
                    DbgArb.getInteger(190),
                    DbgArb.getInstance(),
                    191,
                    null, false);
    actionLogWindowStepIntoBC.addController(this);

    actionLogWindowPause =
      IdeAction.get(LOG_WINDOW_PAUSE_CMD_ID,
                    null,
                    DbgArb.getString(192),
                    (String)null,
                    DbgArb.getInteger(193),
                    DbgArb.getInstance(),
                    194,
                    null, false);
    actionLogWindowPause.addController(this);

    // Reset takes its label, mnemonic and icon from IdeArb rather than DbgArb.
    actionLogWindowReset =
      IdeAction.get(LOG_WINDOW_RESET_CMD_ID,
                    null,
                    IdeArb.getString(146),
                    (String)null,
                    IdeArb.getInteger(147),
                    IdeArb.getInstance(),
                    148,
                    null, false);
    actionLogWindowReset.addController(this);

    actionLogWindowGC =
      IdeAction.get(LOG_WINDOW_GC_CMD_ID,
                    null,
                    DbgArb.getString(195),
                    (String)null,
                    DbgArb.getInteger(196),
                    DbgArb.getInstance(),
                    197,
                    null, false);
    actionLogWindowGC.addController(this);
  }

  /**
   * Adds the View > Debugger submenu. It must run after makeActions, so that viewDebuggerActions
   * is already filled and sorted.
   */
  private void addViewDebuggerSubMenu() {
    Menubar menubar = Ide.getMenubar();
    viewDebuggerSubMenu = menubar.createSubMenu(DbgArb.getString(56),
                                                 DbgArb.getInteger(57),
                                                 JDeveloperMenuConstants.WEIGHT_VIEW_DEBUGGER);
    // This instance listens to the submenu as a MenuListener. The listener is added before the
    // first item and before the submenu is attached to View.
    viewDebuggerSubMenu.addMenuListener(this);
    // Only the first action by sorted name is added as an item here. If the list is empty, the
    // submenu is attached with no items.
    if (viewDebuggerActions.size() > 0)
      viewDebuggerSubMenu.add(menubar.createMenuItem(viewDebuggerActions.get(0)));

    // The submenu goes under the View menu, in the debug/run section, at the debugger weight given
    // when it was created.
    menubar.add(viewDebuggerSubMenu,
                MenuManager.getJMenu("View"),
                JDeveloperMenuConstants.SECTION_VIEW_DEBUG_RUN);
  }  
}
