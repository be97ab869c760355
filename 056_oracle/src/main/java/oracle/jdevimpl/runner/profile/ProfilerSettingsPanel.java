/*
 * Shows one checkbox for each event table column. onEntry sets the boxes from the column flags of
 * the settings, and onExit writes the boxes back into that same array in place, because
 * getEventColumnVisible returns the settings' own array.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * The Profiler page of the IDE settings: the columns the event profile
 * shows.
 */
public class ProfilerSettingsPanel extends DefaultTraversablePanel
{
  /**
   * The label order must match the index order of the visible flags: id, comment, position, start,
   * end, duration.
   */
  private static final int[] COLUMN_LABELS = {
    ProfArb.EVENT_COL_EVENT, ProfArb.EVENT_COL_MESSAGE, ProfArb.EVENT_COL_LOCATION,
    ProfArb.EVENT_COL_START, ProfArb.EVENT_COL_END, ProfArb.EVENT_COL_DURATION };

  private final JCheckBox[] columns = new JCheckBox[COLUMN_LABELS.length];

  public ProfilerSettingsPanel()
  {
    super();
    JPanel panel = new JPanel(new GridLayout(0, 1));
    for (int i = 0; i < columns.length; i++)
    {
      columns[i] = new JCheckBox(ProfArb.getString(COLUMN_LABELS[i]));
      panel.add(columns[i]);
    }
    add(panel);
  }

  private static ProfilerSettings getSettings(TraversableContext tc)
  {
    // Prefers the settings object held by the traversable context and falls back to the stored
    // instance when the context has none.
    Object settings = tc.find(ProfilerSettings.KEY_SETTINGS);
    return settings instanceof ProfilerSettings ? (ProfilerSettings) settings
                                                : ProfilerSettings.getInstance();
  }

  public void onEntry(TraversableContext tc)
  {
    boolean[] visible = getSettings(tc).getEventColumnVisible();
    for (int i = 0; i < columns.length; i++)
      columns[i].setSelected(visible == null || i >= visible.length || visible[i]);
  }

  public void onExit(TraversableContext tc)
  {
    boolean[] visible = getSettings(tc).getEventColumnVisible();
    // Only indices present in both the boxes and the array are written; any extra entries keep
    // their value.
    for (int i = 0; visible != null && i < columns.length && i < visible.length; i++)
      visible[i] = columns[i].isSelected();
  }
}
