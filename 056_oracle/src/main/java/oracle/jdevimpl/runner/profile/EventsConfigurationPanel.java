/*
 * Edits the list of events to profile as one text field on a run-configuration settings page.
 * onEntry copies the configuration's events into the field, and onExit stores the trimmed text
 * back.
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
 * The Events page of the profiler settings of a run configuration: the events to profile.
 */
public class EventsConfigurationPanel extends DefaultTraversablePanel
{
  private final JLabel label = new JLabel();
  private final JTextField field = new JTextField(20);

  public EventsConfigurationPanel()
  {
    super();
    setLayout(new BorderLayout());
    ResourceUtils.resLabel(label, field, ProfArb.getString(ProfArb.EVENTS_LABEL));
    JPanel row = new JPanel(new BorderLayout(5, 0));
    row.add(label, BorderLayout.WEST);
    row.add(field, BorderLayout.CENTER);
    add(row, BorderLayout.NORTH);
  }

  private static ProfileConfiguration getProfileConfiguration(TraversableContext tc)
  {
    // The configuration is looked up again from the traversal context on each entry and exit
    // rather than kept in a field.
    return ProfileConfiguration.getInstance(RunConfigurationEditorUtil.getRunConfiguration(tc));
  }

  public void onEntry(TraversableContext tc)
  {
    // String.valueOf turns whatever getEvents returns into the field's text.
    field.setText(String.valueOf(getProfileConfiguration(tc).getEvents()));
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    // Surrounding spaces are trimmed before the value is stored.
    getProfileConfiguration(tc).setEvents(field.getText().trim());
  }
}
