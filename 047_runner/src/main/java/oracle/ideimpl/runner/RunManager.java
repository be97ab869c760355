package oracle.ideimpl.runner;

import javax.swing.Icon;
import javax.swing.JMenu;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.Layouts;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ideimpl.resource.RunMgrArb;

/*
 * The run manager: the processes the IDE runs, in the Processes folder
 * shown by the Run Manager window. It adds the Run menu, whose
 * Run Manager item shows the window, and handles the Terminate action
 * of the window's context menu.
 */

public final class RunManager
  extends BaseRunnerFolder
  implements Addin, Controller
{
  /**
   * The run manager; set when the IDE creates the addin.
   */
  static RunManager runner;

  static final int VIEW_RUN_MANAGER_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.VIEW_RUN_MANAGER_CMD_ID");
  static final int NAVIGATOR_TERMINATE_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.NAVIGATOR_TERMINATE_CMD_ID");
  static final int RUN_STOP_ON_ERROR_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_STOP_ON_ERROR_CMD_ID");
  static final int RUN_STOP_ON_EXCEPTION_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_STOP_ON_EXCEPTION_CMD_ID");
  static final int RUN_STOP_ON_DEBUGGER_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_STOP_ON_DEBUGGER_CMD_ID");
  static final int RUN_TRANSFER_ERRORS_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_TRANSFER_ERRORS_CMD_ID");
  static final int RUN_STOP_IN_CHROME_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_STOP_IN_CHROME_CMD_ID");
  static final int RUN_GARBAGE_COLLECT_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.RUN_GARBAGE_COLLECT_CMD_ID");

  public RunManager()
  {
    runner = this;
    processes = new Processes(this);
    add(processes);
    Runner.setRunner(new RunnerImpl(this));
  }

  public String getShortLabel()
  {
    return RunMgrArb.getString(RunMgrArb.RUN_MANAGER_LABEL);
  }

  public Icon getIcon()
  {
    return RunMgrArb.getIcon(RunMgrArb.VIEW_RUN_MANAGER_MENUITEM_ICON);
  }

  //------------------------------------------------
  // Addin

  public void initialize()
  {
    IdeAction viewAction = IdeAction.get(
      VIEW_RUN_MANAGER_CMD_ID, null,
      RunMgrArb.getString(RunMgrArb.VIEW_RUN_MANAGER_MENUITEM),
      IdeMainWindow.ACTION_CATEGORY_VIEW,
      RunMgrArb.getInteger(RunMgrArb.VIEW_RUN_MANAGER_MENUITEM_MNEMONIC),
      RunMgrArb.getIcon(RunMgrArb.VIEW_RUN_MANAGER_MENUITEM_ICON), null, true);
    viewAction.addController(this);

    IdeAction terminateAction = IdeAction.get(
      NAVIGATOR_TERMINATE_CMD_ID, null,
      RunnerBundle.get(RunnerBundle.TERMINATE), null, null, null, null, false);
    terminateAction.addController(this);

    // Without the main window (a headless start) there is no menu bar.
    Menubar menubar = Ide.getMenubar();
    if ( menubar != null )
    {
      JMenu runMenu = MenuManager.getJMenu(IdeMainWindow.MENU_RUN);
      if ( runMenu == null )
      {
        // Between Navigate (5) and Tools (6) among the standard menus.
        runMenu = menubar.createMenu(
          RunMgrArb.getString(RunMgrArb.RUN_MENU),
          RunMgrArb.getInteger(RunMgrArb.RUN_MENU_MNEMONIC),
          5.5f, IdeMainWindow.MENU_RUN);
        menubar.add(runMenu);
      }
      menubar.add(menubar.createMenuItem(viewAction), runMenu);
    }
  }

  //------------------------------------------------
  // Controller

  public boolean handleEvent(IdeAction action, Context context)
  {
    int id = action.getCommandId();
    if ( id == VIEW_RUN_MANAGER_CMD_ID )
    {
      viewRunManager();
      return true;
    }
    if ( id == NAVIGATOR_TERMINATE_CMD_ID )
    {
      RunProcess process = getSelectedProcess(context);
      if ( process != null && process.canTerminate() )
      {
        process.terminate();
      }
      return true;
    }
    return false;
  }

  /**
   * Terminate is enabled for a selected process that can still be
   * terminated; the run manager's other actions belong to their own
   * controllers.
   */
  public boolean update(IdeAction action, Context context)
  {
    int id = action.getCommandId();
    if ( id == NAVIGATOR_TERMINATE_CMD_ID )
    {
      RunProcess process = getSelectedProcess(context);
      action.setEnabled(process != null && process.canTerminate());
      return true;
    }
    if ( id == VIEW_RUN_MANAGER_CMD_ID )
    {
      action.setEnabled(true);
      return true;
    }
    return false;
  }

  private static RunProcess getSelectedProcess(Context context)
  {
    if ( context == null )
    {
      return null;
    }
    Element[] sel = context.getSelection();
    if ( sel != null && sel.length > 0 && sel[ sel.length - 1 ] instanceof RunProcess )
    {
      return (RunProcess)sel[ sel.length - 1 ];
    }
    return null;
  }

  //------------------------------------------------
  // The processes

  Folder getProcessesFolder()
  {
    return processes;
  }

  /**
   * Makes the process the active one (telling it, and the one active before), shows its layout
   * (none: the design layout) and selects it in the Run Manager window, if the window was made.
   */
  boolean selectProcess(RunProcess pProcess)
  {
    RunProcess previous = activeProcess;
    activeProcess = pProcess;
    if (previous != null && previous != pProcess)
      previous.unselected();
    if (pProcess != null)
      pProcess.selected();
    Layouts layouts = Layouts.getLayouts();
    if (layouts != null)
      layouts.setActiveLayout(pProcess != null ? pProcess.getProcessLayout() : null);
    if ( window != null )
    {
      window.getTreeExplorer().refresh(window.getTreeExplorer().getRoot());
      return window.selectProcess(pProcess);
    }
    return false;
  }

  /**
   * The Run Manager window, or null before it was first shown.
   */
  RunManagerWindow getWindow()
  {
    return window;
  }

  boolean isActiveRunProcess(RunProcess pProcess)
  {
    return pProcess != null && pProcess == activeProcess;
  }

  /**
   * Shows the Run Manager window, making and docking it the first time.
   */
  void viewRunManager()
  {
    if ( window == null )
    {
      Context context = new Context();
      context.setElement(this);
      window = new RunManagerWindow(context, this);
      window.getContextMenu().addContextMenuListener(new RunnerContextMenuListener());
    }
    DockStation station = DockStation.getDockStation();
    station.setDockableVisible(window, true);
    station.activateDockable(window);
  }

  //------------------------------------------------
  // Instance data

  private final Processes processes;
  private RunProcess activeProcess;
  private RunManagerWindow window;
}
