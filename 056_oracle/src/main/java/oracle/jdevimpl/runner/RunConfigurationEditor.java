package oracle.jdevimpl.runner;

import java.awt.Component;
import java.awt.Container;

import oracle.ide.panels.MDDAdapter;
import oracle.ide.panels.MDDEvent;
import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.Traversable;
import oracle.ide.runner.Runner;
import oracle.ide.util.Namespace;
import oracle.javatools.util.SwingUtils;
import oracle.jdeveloper.runner.RunConfiguration;

public class RunConfigurationEditor
{
  private final RunConfiguration runConfigurationOriginal;
  private final boolean _allowEdit;

  private final static String RUN_CONFIGURATION_KEY = "run-configuration";

  /**
   * The caller's configuration is kept, and the dialog edits a copy of it.
   */
  RunConfigurationEditor(final RunConfiguration runConfiguration, boolean allowEdit)
  {
    runConfigurationOriginal = runConfiguration;
    _allowEdit = allowEdit;
  }

  /**
   * Show the dialog and returns true if the OK button was pressed.
   * Otherwise, it must have been the Cancel button that was pressed.
   */
  boolean showDialog()
  {
    String title;
    if (_allowEdit)
    {
      title = RunMgrArb.getString(RunMgrArb.EDIT_RUN_CONFIGURATION_TITLE_EDIT);
    }
    else
    {
      title = RunMgrArb.getString(RunMgrArb.EDIT_RUN_CONFIGURATION_TITLE_VIEW);
    }

    MDDPanel mddPanel = new MDDPanel(getNavigables());
    mddPanel.addMDDListener( new MDDAdapter() 
    {
      public void traversableEntered(MDDEvent event)
      {
        // In read-only mode, each page is disabled every time it is entered.
        if (!_allowEdit)
        {
          Traversable t = event.getTraversable();
          if (t instanceof Container)
          {
            setPanelEnabled( (Container)t, false);
          }
        }
      }
    });

    Namespace namespace = new Namespace();
    // Panels edit a copy, so Cancel leaves the original untouched. The copy is stored in the
    // namespace, where panels fetch it through getRunConfiguration.
    RunConfiguration runConfigurationCopy = new RunConfiguration();
    runConfigurationOriginal.copyTo(runConfigurationCopy);
    setRunConfiguration(namespace, runConfigurationCopy);
    TDialogLauncher launcher = new TDialogLauncher(
      SwingUtils.getMainWindow(),
      title,
      mddPanel,
      namespace);

    mddPanel.expandTree1ToDepth(3);

    launcher.setInitialSize(700, 500);

    if (launcher.showDialog())
    {
      if (_allowEdit)
      {
//      Commit the changes back to the original run configuration.
        runConfigurationCopy.copyTo(runConfigurationOriginal);
        return true;
      }
      else
      {
//        OK pressed in a read-only dialog: nothing to commit.
        return false;
      }
    }
    else
    {
      return false;
    }
  } // end of method

  // enables or disables the visible child containers, recursively
  private static void setPanelEnabled(Container container, boolean enable)
  {
    // Children are handled before their container. Hidden children and components that are not
    // Containers keep their state. An exception inside a subtree is ignored, and the container is
    // still set.
    Component[] comps = container.getComponents();

    for (int i=0; i<comps.length; i++)
    {
      if (comps[i] instanceof Container)
      {
        if (comps[i].isVisible())   // only set for visible comps
        {
          try
          { setPanelEnabled( (Container)comps[i], enable); }
          catch (Exception e)
          { }
          comps[i].setEnabled(enable);
        }
      }
    }
  }


  /** This returns the top-level navigables of the run configuration dialog */
  private static Navigable[] getNavigables()
  {
    // Two top-level pages, launch and tool, each holding the runner-supplied child pages in array
    // order.
    Runner runner = Runner.getRunner();

    Navigable runtimeEditorNavigable =
      new Navigable(RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_LAUNCH_SETTINGS),
                    RunConfigurationLaunchPanel.class);

    Navigable[] launchChildNavigables = runner.getRunConfigurationLaunchNavigables();
    for (int i=0, len=launchChildNavigables.length; i<len; i++)
    {
      runtimeEditorNavigable.addChildNavigable(launchChildNavigables[i]);
    }

    Navigable toolsEditorNavigable = 
      new Navigable(RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_TOOL_SETTINGS),
                    RunConfigurationToolPanel.class);

    Navigable[] toolChildNavigables = runner.getRunConfigurationToolNavigables();
    for (int i=0, len=toolChildNavigables.length; i<len; i++)
    {
      toolsEditorNavigable.addChildNavigable(toolChildNavigables[i]);
    }

    return new Navigable[] { runtimeEditorNavigable, toolsEditorNavigable };
  } /* getNavigables */


  /**
   * Returns the run configuration associated with the given namespace.
   */
  public static RunConfiguration getRunConfiguration(
    final Namespace namespace)
  {
    // Uses the same key that setRunConfiguration stores under.
    return (RunConfiguration)namespace.find(RUN_CONFIGURATION_KEY);
  }


  /**
   * Associates the given run configuration with the namespace.
   */
  private static void setRunConfiguration(
    final Namespace namespace,
    final RunConfiguration runConfiguration)
  {
    namespace.put(RUN_CONFIGURATION_KEY, runConfiguration);
  }
} /* class RunConfigurationEditor */
