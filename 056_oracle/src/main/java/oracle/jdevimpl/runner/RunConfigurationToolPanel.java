/*
 * Shows two before-run flags of a run configuration as checkboxes. onEntry copies them from the
 * configuration in the traversable context, and onExit writes the checkbox states back. A
 * single-column GridLayout stacks a heading label above the two checkboxes.
 */
package oracle.jdevimpl.runner;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * The Tool Settings page of the run configuration editor: what happens
 * before the run (make the project, clear the log). The tools' own pages
 * (debugger, profiler) are its children.
 */
final class RunConfigurationToolPanel extends DefaultTraversablePanel
{
  private final JCheckBox makeProjectCheckBox = new JCheckBox();
  private final JCheckBox clearLogCheckBox = new JCheckBox();

  public RunConfigurationToolPanel()
  {
    super();
    // GridLayout(0, 1) means one column and as many rows as there are components, so items stack
    // in the order they are added.
    JPanel panel = new JPanel(new GridLayout(0, 1));
    panel.add(new JLabel(RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_TOOL_BEFORE_RUNNING_HEADING)));
    ResourceUtils.resButton(makeProjectCheckBox,
      RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_TOOL_COMPILE_BEFORE_RUN_CHECKBOX));
    ResourceUtils.resButton(clearLogCheckBox,
      RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_TOOL_CLEAR_LOG_BEFORE_RUN_CHECKBOX));
    panel.add(makeProjectCheckBox);
    panel.add(clearLogCheckBox);
    add(panel);
  }

  public void onEntry(TraversableContext tc)
  {
    RunConfiguration configuration = RunConfigurationEditor.getRunConfiguration(tc);
    makeProjectCheckBox.setSelected(configuration.isCompileBeforeRun());
    clearLogCheckBox.setSelected(configuration.isClearLogBeforeRun());
  }

  /**
   * Writes both flags every time, whether or not the user changed them.
   */
  public void onExit(TraversableContext tc)
  {
    RunConfiguration configuration = RunConfigurationEditor.getRunConfiguration(tc);
    configuration.setCompileBeforeRun(makeProjectCheckBox.isSelected());
    configuration.setClearLogBeforeRun(clearLogCheckBox.isSelected());
  }
}
