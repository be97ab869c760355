/*
 * Provides the Run command as both an addin and a controller. initialize registers the Java
 * starter factories and places the Run Project action in the Run menu. The context menu action is
 * created only the first time insertRunnableItems finds a runnable node. handleEvent starts a
 * RunningProcess for either command, and update enables both commands with the runner's
 * enableRunDebugActions check. getInstance returns the most recently constructed instance,
 * constructing one only when there is none.
 */
package oracle.jdevimpl.runner.run;

import javax.swing.JMenu;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.model.Node;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdeveloper.runner.RunningProcess;
import oracle.jdevimpl.runner.RunManager;

/**
 * The Run command: Run > Run Project runs the project's run target (or the
 * selected file), and the context menu of a runnable file gets "Run". Each
 * run is a RunningProcess with its own log page. On start it registers the
 * Java starter factories (a class with main, a jar) with the run manager.
 */
public final class JRunner implements Addin, Controller
{
  /**
   * Ids are found or created by name, so each lookup with the same name gives the same command id.
   */
  static final int RUN_CMD_ID = Ide.findOrCreateCmdID("JRunner.RUN_CMD_ID");
  static final int CONTEXTMENU_RUN_CMD_ID = Ide.findOrCreateCmdID("JRunner.CONTEXTMENU_RUN_CMD_ID");

  private static JRunner s_instance;

  private IdeAction actionRun;
  private IdeAction actionContextMenuRun;

  public JRunner()
  {
    // Each construction replaces the shared instance, so getInstance returns the instance the IDE
    // created instead of making a second one.
    s_instance = this;
  }

  public static synchronized JRunner getInstance()
  {
    if (s_instance == null)
      s_instance = new JRunner();
    return s_instance;
  }

  public void initialize()
  {
    RunManager.registerStarterFactories();
    actionRun = IdeAction.get(RUN_CMD_ID, null, RunArb.getString(RunArb.RUN_PROJECT_MENUITEM),
                              null,
                              Integer.valueOf(RunArb.getString(RunArb.RUN_PROJECT_MENUITEM_MNEMONIC).charAt(0)),
                              RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON), null, true);
    actionRun.addController(this);
    Menubar menubar = Ide.getMenubar();
    JMenu runMenu = MenuManager.getJMenu(IdeMainWindow.MENU_RUN);
    // Without a menubar or a Run menu, the action still exists and is handled but appears in no
    // menu.
    if (menubar != null && runMenu != null)
      menubar.add(menubar.createMenuItem(actionRun, 1.0f), runMenu);
  }

  private IdeAction getContextMenuRunAction()
  {
    // Created on first use and then kept, so later context menus reuse the same action.
    if (actionContextMenuRun == null)
    {
      actionContextMenuRun =
        IdeAction.get(CONTEXTMENU_RUN_CMD_ID, null, RunArb.getString(RunArb.CONTEXTMENU_RUN),
                      null,
                      Integer.valueOf(RunArb.getString(RunArb.CONTEXTMENU_RUN_MNEMONIC).charAt(0)),
                      RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON), null, true);
      actionContextMenuRun.addController(this);
    }
    return actionContextMenuRun;
  }

  /**
   * Adds "Run" to the context menu when its node can be run.
   */
  public void insertRunnableItems(ContextMenu popup, Context context)
  {
    Node node = RunProcess.getContextNodeForRun(context);
    Runner runner = Runner.getRunner();
    // The item is added only when a runner exists, a node can be taken from the context, and the
    // runner says that node could be run by a Java starter factory.
    if (runner != null && node != null
        && runner.couldNodeBeRunnable(node, JStarterFactory.class))
    {
      popup.add(popup.createMenuItem(getContextMenuRunAction()));
    }
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (cmdId == RUN_CMD_ID || cmdId == CONTEXTMENU_RUN_CMD_ID)
    {
      // With no context or no project the command still counts as handled, but nothing runs.
      if (context == null || context.getProject() == null)
        return true;
      // The process gets a new Context built from the event's context.
      new RunningProcess(new Context(context)).start();
      return true;
    }
    // Returning false leaves commands other than the two Run ids to other controllers.
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (cmdId == RUN_CMD_ID || cmdId == CONTEXTMENU_RUN_CMD_ID)
    {
      Runner runner = Runner.getRunner();
      // Both commands share one enablement rule, and a missing runner disables them.
      action.setEnabled(runner != null
                        && runner.enableRunDebugActions(context, JStarterFactory.class));
      return true;
    }
    return false;
  }
}
