/*
 * Copies one run configuration's launch settings into Swing fields when the page is entered, and
 * writes them back when it is left. Both onEntry and onExit use the configuration that
 * RunConfigurationEditor.getRunConfiguration finds in the traversable context. The layout is a
 * two-column GridBagLayout built from top to bottom with a running row counter: a runnable chooser
 * across both columns, four label and text-field rows, a checkbox and a filler.
 */
package oracle.jdevimpl.runner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * The Launch Settings page of the run configuration editor: the default
 * run target, the virtual machine, java options, program arguments, run
 * directory and remote debugging and profiling.
 */
final class RunConfigurationLaunchPanel extends DefaultTraversablePanel
{
  /**
   * Loads and commits the run-target part of the configuration itself; this page only passes
   * onEntry and onExit on to it.
   */
  private final DefaultRunnablePanel runnablePanel = new DefaultRunnablePanel();
  private final JTextField vmField = new JTextField(10);
  private final JTextField javaOptionsField = new JTextField(30);
  private final JTextField programArgumentsField = new JTextField(30);
  private final JTextField runDirectoryField = new JTextField(30);
  private final JCheckBox remoteCheckBox = new JCheckBox();

  public RunConfigurationLaunchPanel()
  {
    super();
    setLayout(new GridBagLayout());
    Insets insets = new Insets(2, 2, 2, 2);
    // Row counter. Each add uses its current value and addRow returns the next free row, so rows
    // appear in the order of these calls.
    int y = 0;
    add(runnablePanel, new GridBagConstraints(0, y++, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL, insets, 0, 0));
    y = addRow(y, RunMgrArb.RUN_CONFIGURATION_LAUNCH_VM_LABEL, vmField, insets);
    y = addRow(y, RunMgrArb.RUN_CONFIGURATION_LAUNCH_JAVA_OPTIONS_LABEL, javaOptionsField, insets);
    y = addRow(y, RunMgrArb.RUN_CONFIGURATION_LAUNCH_PROGRAM_ARGUMENTS_LABEL,
               programArgumentsField, insets);
    y = addRow(y, RunMgrArb.RUN_CONFIGURATION_LAUNCH_RUN_DIRECTORY_LABEL, runDirectoryField, insets);
    ResourceUtils.resButton(remoteCheckBox,
      RunMgrArb.getString(RunMgrArb.RUN_CONFIGURATION_LAUNCH_REMOTE_DEBUGGING_PROFILING_CHECKBOX));
    add(remoteCheckBox, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, insets, 0, 0));
    // An empty label with weighty 1.0 takes all the spare height, which keeps the rows packed at
    // the top.
    add(new JLabel(), new GridBagConstraints(0, y, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, insets, 0, 0));
  }

  /**
   * Puts the label in column 0 at its natural size and the field in column 1 with weightx 1.0, so
   * only the fields widen. resLabel links the label to its field. Returns y + 1; for example, row
   * 1 in gives row 2 back.
   */
  private int addRow(int y, int labelKey, JTextField field, Insets insets)
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, field, RunMgrArb.getString(labelKey));
    add(label, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.NONE, insets, 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL, insets, 0, 0));
    return y + 1;
  }

  public void onEntry(TraversableContext tc)
  {
    RunConfiguration configuration = RunConfigurationEditor.getRunConfiguration(tc);
    runnablePanel.loadFrom(configuration, oracle.ide.Ide.getActiveProject());
    vmField.setText(configuration.getVirtualMachine());
    javaOptionsField.setText(configuration.getJavaOptions());
    programArgumentsField.setText(configuration.getProgramArguments());
    // A null run directory shows as an empty field instead of going through the path conversion.
    runDirectoryField.setText(configuration.getRunDirectory() != null
      ? oracle.ide.net.URLFileSystem.getPlatformPathName(configuration.getRunDirectory()) : "");
    remoteCheckBox.setSelected(configuration.isRemoteDebuggingProfiling());
  }

  public void onExit(TraversableContext tc)
  {
    RunConfiguration configuration = RunConfigurationEditor.getRunConfiguration(tc);
    runnablePanel.commitTo(configuration);
    // Text is trimmed before it is stored, so a field holding only spaces is saved as an empty
    // string.
    configuration.setVirtualMachine(vmField.getText().trim());
    configuration.setJavaOptions(javaOptionsField.getText().trim());
    configuration.setProgramArguments(programArgumentsField.getText().trim());
    String dir = runDirectoryField.getText().trim();
    // An empty directory field stores null, the same state that onEntry turns back into an empty
    // field. Any other text becomes a directory URL.
    configuration.setRunDirectory(dir.length() > 0 ? oracle.ide.net.URLFactory.newDirURL(dir) : null);
    configuration.setRemoteDebuggingProfiling(remoteCheckBox.isSelected());
  }
}
