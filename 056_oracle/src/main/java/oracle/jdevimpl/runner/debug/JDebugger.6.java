package oracle.jdevimpl.runner.debug;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.EditorListener;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideri.util.Product;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * Debugger addin that owns the Debug menu, its actions and context submenus, the debugger options
 * pages, and the tracking of the active workspace, project and their breakpoints.
 */
public final class JDebugger
  extends Debugger
  implements
    BuildSystemListener,
    ViewSelectionListener, IdeListener,
    ShutdownHook,
    Addin,
    CursorListener,
    Observer,
    MenuListener,
    CEToolTipProvider,
    GutterClickListener,
    EditorListener,
    Controller,
    ContextMenuListener,         // For provider for popup context menus in main menu
    ActiveViewListener
{
  private DebugWindowSettings dbgSettings;

  private List<DebuggingProcess> debuggingProcesses;
  private List<DebuggingProcess> debuggingProcessesConnecting;

  private Workspace activeWorkspace;
  private Project activeProject;

  /**
   * Breakpoints of the active workspace and project, as returned by Breakpoint.getBreakpoints.
   * Their icons are shown while they are active.
   */
  private List[] activeBreakpoints;
  private BreakpointsWindow breakpointsWindow;
  /**
   * Menus and their build flags are static, so menus are built once for all instances.
   */
  private static JMenu viewDebuggerSubMenu;
  private static boolean viewDebuggerSubMenuBuilt = false;
  private static List<IdeAction> viewDebuggerActions = new ArrayList<IdeAction>();

  private static JMenu debugMenu;
  private static boolean debugMenuBuilt = false;
  private static JMenu debugContextSubMenu;
  private static boolean debugContextSubMenuAdded = false;
  private static boolean debugContextSubMenuBuilt = false;

  private static IdeAction actionDebugProject;
  private static IdeAction actionDebugSelection;
  private static IdeAction actionDebugToggleBreakpoint;
  private static IdeAction actionDebugPause;
  private static IdeAction actionDebugResume;
  private static IdeAction actionDebugDetach;
  private static IdeAction actionDebugStepOver;
  private static IdeAction actionDebugStepInto;
  private static IdeAction actionDebugStepOut;
  private static IdeAction actionDebugStepToEndOfMethod;
  private static IdeAction actionDebugContinueStep;
  private static IdeAction actionDebugRunToCursor;
  private static IdeAction actionDebugSetNextStatement;
  private static IdeAction actionDebugShowIP;
  private static IdeAction actionDebugGC;

  private void addDebugMenu()
  {
    Menubar menubar = Ide.getMenubar();
    // debugMenu is static, so this menu is shared by every instance. It is filled lazily on first
    // selection through the listener added below.
    this.debugMenu = menubar.createMenu(DbgArb.getString(0),
                                        DbgArb.getInteger(1),
                                        JDeveloperMenuConstants.WEIGHT_DEBUG_MENU,
                                        JDeveloperMenuConstants.SECTION_DEBUG_ADDINS);
    this.debugMenu.addMenuListener(this);
    menubar.add(this.debugMenu);
  } // addDebugMenu()

  private void declareShortcuts()
  {
    KeyStrokeContextRegistry keyStrokeContextRegistry =
      Ide.getKeyStrokeContextRegistry();
    // The accelerator file is loaded through this class's class loader, so the path resolves
    // against the addin's own classpath.
    keyStrokeContextRegistry.addAcceleratorDefinitionFile(this.getClass().getClassLoader(),
                                                          "oracle/jdevimpl/runner/debug/accelerators.xml");
  } // declareShortcuts


  ///////////////////////
  // IDE Settings
  ///////////////////////

  static String getExtensionID()
  {
    return AddinManager.getAddinManager().getExtensionIDForAddin(JDebugger.class);
  }

  private void initializeIDESettings()
  {
    ClientSetting clientSetting =
      ClientSetting.findOrCreate(AddinManager.getAddinManager().getExtensionForAddin(this).getID());

    // Each settings object is created only when its key is absent, so options already stored for
    // this extension are kept. The keys must match the ones the windows and panels read back.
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
    Navigable debuggerNavigable =
      new Navigable(DbgArb.getString(730),
                    DebugWindowSettingsPanel.class);

      Navigable navigable =
        new Navigable(DbgArb.getString(747),
                      BreakpointsWindowSettingsPanel.class);

        Navigable navigable2 =
          new Navigable(DbgArb.getString(748),
                        BreakpointsWindowSettingsPanel2.class);
        navigable.addChildNavigable(navigable2);

      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(770),
                                StackWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(797),
                                SmartWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(777),
                                LocalsWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(796),
                                WatchWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(801),
                                InspectorWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

    // Raptor shows only the general, breakpoint, stack, smart, locals, watch and inspector pages.
    // The threads, classes, heap, monitors and diagram pages are registered only outside it.
    if (!Product.isRaptor())
    {
      navigable = new Navigable(DbgArb.getString(763),
                                ThreadsWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(802),
                                ClassesWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(822),
                                HeapWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(827),
                                MonitorsWindowDataSettingsPanel.class);

        navigable2 = new Navigable(DbgArb.getString(828),
                                   MonitorsWindowThreadsSettingsPanel.class);
        navigable.addChildNavigable(navigable2);

      debuggerNavigable.addChildNavigable(navigable);

      navigable = new Navigable(DbgArb.getString(776),
                                DiagramWindowSettingsPanel.class);
      debuggerNavigable.addChildNavigable(navigable);
    }

    // The debugger page tree goes under the IDE settings. The debug configuration pages built next
    // form a separate tree, added to the run configuration tools.
    IdeSettings.registerUI(debuggerNavigable);


    // navigable and navigable2 are reused here; the pages created above are already attached to
    // their parents.
    navigable =
      new Navigable(DbgArb.getString(907),
                    DebugConfigurationPanel.class);

    navigable2 =
      new Navigable(DbgArb.getString(379),
                    RemoteDebugSettingsPanel.class);
    navigable.addChildNavigable(navigable2);

    Runner.getRunner().addRunConfigurationToolNavigable(navigable);
  } // registerPanels


  //////////////////////////////////////
  // Tracking Project and Breakpoints
  //////////////////////////////////////

  private void activeProjectChanged()
  {
    // Detach from the old workspace and project before reassigning, so this observer is never left
    // attached to both. If nothing changed, it is detached and then attached again to the same
    // objects.
    if (this.activeWorkspace != null)
      this.activeWorkspace.detach(this);
    if (this.activeProject != null)
      this.activeProject.detach(this);

    // Keep the previous pair so the check below can tell whether the workspace or project really
    // changed.
    Workspace prevWorkspace = this.activeWorkspace;
    Project prevProject = this.activeProject;

    this.activeWorkspace = Ide.getActiveWorkspace();
    this.activeProject = Ide.getActiveProject();

    if (this.activeWorkspace != null)
      this.activeWorkspace.attach(this);
    if (this.activeProject != null)
      this.activeProject.attach(this);

    updateRunConfigurationList();
    checkCommandsBecauseActiveProjectChanged();

    // If the workspace or project changed, or if there were no breakpoints,
    // (re)gather and (re)show the breakpoints
    if (this.activeWorkspace != prevWorkspace ||
        this.activeProject != prevProject ||
        this.activeBreakpoints.length == 0)
    {
      // The icons of the old list are hidden before it is replaced, otherwise markers of the
      // previous workspace or project would stay in the editors.
      Breakpoint.hideBreakpointIcons(this.activeBreakpoints);

      this.activeBreakpoints =
        Breakpoint.getBreakpoints(this.activeWorkspace, this.activeProject);

      Breakpoint.showBreakpointIcons(this.activeBreakpoints);

      // The Breakpoints window may not exist yet. If not, it picks up the list when it is created,
      // so only an existing window is updated here.
      if (this.breakpointsWindow != null)
        this.breakpointsWindow.setBreakpoints(this.activeWorkspace, this.activeProject,
                                              this.activeBreakpoints);
    }
  } // activeProjectChanged

  private void debugWindowSettingsChanged()
  {
    // Before the Debug menu is built there is nothing to add or remove. buildDebugMenu reads the
    // same setting when it runs, and debugContextSubMenuAdded records the result so later setting
    // changes can undo it.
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

    updateToolTipProvider();

    boolean isShowToolbarInLogWindow = this.dbgSettings.isShowToolbarInLogWindow();
    // The connecting list and the connected list can each be null. Processes in both lists get the
    // same toolbar visibility.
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
   * Tracing is applied to each live process while it is paused. Processes passed as null or not
   * live are skipped. The command-state check runs once afterwards rather than once per process.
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
        JDebugger.mav$checkCommandsBecauseTracingChanged(JDebugger.this);
      }
    };
    pauseAndInvoke(runWhilePaused, runOnceLater);

    // Passing false returns null when the Classes window does not exist, and then there is nothing
    // to refresh.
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
   * Each lazily built menu removes this listener before building, so its items are created once,
   * on its first opening, and never duplicated on later openings.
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


  private void buildDebugMenu()
  {
    if (!debugMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();

      // Actions are updated against the context of the last active view, so their enabled state
      // and labels are correct the first time the menu is shown.
      Context[] context = new Context[1];
      context[0] = Ide.getMainWindow().getLastActiveView().getContext();

      // The Debug Project item is left out of the Raptor product; every other item is added in all
      // products.
      if (!Product.isRaptor())
      {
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

      // The Breakpoints submenu is filled now. The other window submenus are filled only when this
      // submenu is first opened, through the listener added next.
      debugContextSubMenu = menubar.createSubMenu(DbgArb.getString(86),
                                                  DbgArb.getInteger(87));
      debugContextSubMenu.addMenuListener(this);

      JMenu subMenu = menubar.createSubMenu(DbgArb.getString(88),
                                            DbgArb.getInteger(89));
      BreakpointsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      // The context submenu is always created but only placed on the main menu when the setting
      // asks for it. The flag lets debugWindowSettingsChanged remove or re-add it later.
      if (dbgSettings.isContextMenusOnMainMenu())
      {
        menubar.add(debugContextSubMenu, debugMenu, JDeveloperMenuConstants.SECTION_DEBUG_GARBAGE);
        debugContextSubMenuAdded = true;
      }

      // Set only after every item has been added. debugWindowSettingsChanged checks this flag
      // before touching the menu.
      debugMenuBuilt = true;
    }
  } // buildDebugMenu

  private void buildViewDebuggerSubMenu()
  {
    if (!viewDebuggerSubMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();

      Context context = Ide.getMainWindow().getLastActiveView().getContext();
      int size = viewDebuggerActions.size();
      // Element 0 of viewDebuggerActions is never added here; only actions from index 1 onward
      // become submenu items.
      for (int i = 1; i < size; i++)
      {
        IdeAction action = viewDebuggerActions.get(i);
        update(action, context);
        viewDebuggerSubMenu.add(menubar.createMenuItem(action));
      }

      viewDebuggerSubMenuBuilt = true;
      // The list is dropped once the submenu is built. The built flag above guarantees this loop
      // never runs again, so nothing here reads the null list.
      viewDebuggerActions = null;
    }
  } // buildViewDebuggerSubMenu

  /**
   * This relies on debugContextSubMenu having been created by buildDebugMenu. It is only reached
   * from menuSelected for that submenu, so the submenu exists by then.
   */
  private static void buildDebugContextSubMenu()
  {
    if (!debugContextSubMenuBuilt)
    {
      Menubar menubar = Ide.getMenubar();
      JMenu subMenu;

      subMenu = menubar.createSubMenu(DbgArb.getString(90),
                                      DbgArb.getInteger(91));
      ThreadsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(92),
                                      DbgArb.getInteger(93));
      StackWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(100),
                                      DbgArb.getInteger(101));
      SmartWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(96),
                                      DbgArb.getInteger(97));
      LocalsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(98),
                                      DbgArb.getInteger(99));
      WatchWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(102),
                                      DbgArb.getInteger(103));
      InspectorWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(104),
                                      DbgArb.getInteger(105));
      ClassesWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(106),
                                      DbgArb.getInteger(107));
      HeapWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      subMenu = menubar.createSubMenu(DbgArb.getString(108),
                                      DbgArb.getInteger(109));
      MonitorsWindow.addContextMenuToMainMenu(menubar, subMenu);
      debugContextSubMenu.add(subMenu);

      debugContextSubMenuBuilt = true;
    }
  } // buildDebugContextSubMenu

  /**
   * Enabled only when a process can be started with no particular context. The label names the
   * active project, or uses the generic text when no project is active.
   */
  private void updateDebugProjectAction(IdeAction action)
  {
    action.setEnabled(canStartProcess(null));

    String name;
    if (this.activeProject != null)
    {
      String projectShortLabel = activeProject.getShortLabel();
      name = DbgArb.format(3, projectShortLabel);
    }
    else
    {
      name = DbgArb.getString(2);
    }
    action.putValue(Action.NAME, name);
  } // updateDebugProjectAction

  /**
   * Disabled when the context project's run configuration uses remote debugging, and when the
   * runnable node is itself a project, which Debug Project covers. The label names the node only
   * when the debugging starter could run it.
   */
  private void updateDebugSelectionAction(IdeAction action, Context context)
  {
    Project project = context.getProject();
    if (project != null && RunConfiguration.getInstance(project).isRemoteDebuggingProfiling())
    {
      action.setEnabled(false);
      action.putValue(Action.NAME, DbgArb.getString(6));
      return;
    }
    // node may be null, in which case the generic label is used below.
    Node node = RunProcess.getContextNodeForRun(context);
    if (node instanceof Project)
    {
      action.setEnabled(false);
      action.putValue(Action.NAME, DbgArb.getString(6));
      return;
    }

    action.setEnabled(canStartProcess(context));

    String name;
    if ((node != null) &&
        Runner.getRunner().couldNodeBeRunnable(node, DebuggingProcess.starterFactorySubClass))
    {
      String nodeShortLabel = node.getShortLabel();
      name = DbgArb.format(7, nodeShortLabel);
    }
    else
    {
      name = DbgArb.getString(6);
    }

    action.putValue(Action.NAME, name);
  } // updateDebugSelectionAction
}
