package oracle.jdevimpl.runner;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Project;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.runner.Runner;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * Helpers shared by the run and debug menus: the "Manage Run
 * Configurations..." command that ends each run configuration submenu, and
 * a lookup of the command ids given to the configurations' menu items.
 */
public final class RunManager implements Controller
{
  private static final int MANAGE_RUN_CONFIGURATIONS_CMD_ID =
    Ide.findOrCreateCmdID("RunManager.MANAGE_RUN_CONFIGURATIONS_CMD_ID");

  private static IdeAction actionManageRunConfigurations;

  private RunManager()
  {
  }

  /**
   * Registers the Java starter factory with the run manager: a Java file
   * whose class has a main method.
   */
  public static void registerStarterFactories()
  {
    Runner runner = Runner.getRunner();
    if (runner != null)
    {
      runner.registerStarterFactory(JavaSourceNode.class, new ApplicationStarterFactory());
    }
  }

  /**
   * Whether value is one of the entries of array.
   */
  public static boolean arrayContains(int[] array, int value)
  {
    for (int i = 0; i < array.length; i++)
    {
      if (array[i] == value)
        return true;
    }
    return false;
  }

  /**
   * The "Manage Run Configurations..." action; made on first use and shared by
   * every menu that lists run configurations. It opens the active project's
   * properties at the Run/Debug page.
   */
  public static synchronized IdeAction getManageRunConfigurationsAction()
  {
    if (actionManageRunConfigurations == null)
    {
      actionManageRunConfigurations =
        IdeAction.get(MANAGE_RUN_CONFIGURATIONS_CMD_ID, null,
                      RunMgrArb.getString(RunMgrArb.MANAGE_RUN_CONFIGURATIONS_MENUITEM),
                      null,
                      RunMgrArb.getInteger(RunMgrArb.MANAGE_RUN_CONFIGURATIONS_MENUITEM_MNEMONIC),
                      null, null, true);
      actionManageRunConfigurations.addController(new RunManager());
    }
    return actionManageRunConfigurations;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action.getCommandId() == MANAGE_RUN_CONFIGURATIONS_CMD_ID)
    {
      Project project = Ide.getActiveProject();
      if (project != null)
      {
        String[] path = { RunMgrArb.getString(RunMgrArb.PROJECT_PROPERTIES_RUN_DEBUG) };
        ProjectPropertiesDialog.showDialog(Ide.getMainWindow(), project, path);
      }
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    if (action.getCommandId() == MANAGE_RUN_CONFIGURATIONS_CMD_ID)
    {
      action.setEnabled(Ide.getActiveProject() != null);
      return true;
    }
    return false;
  }
}
