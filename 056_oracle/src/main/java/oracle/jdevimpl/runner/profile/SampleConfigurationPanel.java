/*
 * Edits the sample interval of the run configuration in a single labelled text field. onEntry
 * shows the stored value, which is 20 when none was set. onExit parses the field and stores the
 * number. Both fetch the profile configuration again from the traversable context instead of
 * keeping it.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.runner.RunConfigurationEditorUtil;

/**
 * The Sample page of the profiler settings of a run configuration: how often the profiler samples the running program.
 */
public class SampleConfigurationPanel extends DefaultTraversablePanel
{
  private final JLabel label = new JLabel();
  private final JTextField field = new JTextField(20);

  public SampleConfigurationPanel()
  {
    super();
    setLayout(new BorderLayout());
    ResourceUtils.resLabel(label, field, ProfArb.getString(ProfArb.SAMPLE_INTERVAL_LABEL));
    JPanel row = new JPanel(new BorderLayout(5, 0));
    row.add(label, BorderLayout.WEST);
    row.add(field, BorderLayout.CENTER);
    add(row, BorderLayout.NORTH);
  }

  private static ProfileConfiguration getProfileConfiguration(TraversableContext tc)
  {
    return ProfileConfiguration.getInstance(RunConfigurationEditorUtil.getRunConfiguration(tc));
  }

  public void onEntry(TraversableContext tc)
  {
    field.setText(String.valueOf(getProfileConfiguration(tc).getSampleInterval()));
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    try
    {
      // The text is trimmed before parsing, so " 50 " stores 50. Any text that parseInt accepts is
      // stored as it is.
      getProfileConfiguration(tc).setSampleInterval(Integer.parseInt(field.getText().trim()));
    }
    catch (NumberFormatException e)
    {
      // Non-numeric text, or a number outside the int range, leaves nothing stored, and the
      // exception message is the field's label text.
      throw new TraversalException(ProfArb.getString(ProfArb.SAMPLE_INTERVAL_LABEL));
    }
  }
}
