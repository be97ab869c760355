/*
 * Builds the preferences page for the Threads tab: column checkboxes from a
 * ThreadsPanelSettingsPanel, a thread group structure checkbox, and a filler label. onEntry and
 * onExit fetch the ThreadsWindowSettings under its KEY_SETTINGS from the traversal context. They
 * pass its nested ThreadsPanelSettings to the helper and handle the flag themselves. The layout
 * matches the stack window page: one full-width column, a 10-pixel gap before the second row, and
 * all extra height given to the filler.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * Various options for the threads panel.
 */
public final class ThreadsWindowSettingsPanel extends DefaultTraversablePanel
{
  private void initFields()
  {
    threadsPanel = new ThreadsPanelSettingsPanel();
    showThreadGroupStructureCheckBox = new JCheckBox();
    spacerLabel = new JLabel();
  }

  public ThreadsWindowSettingsPanel()
  {
    initFields();
    HelpSystem.getHelpSystem().registerTopic(this,
      "f1_deb_threadswindowsetpanel_html");
    this.setLayout(new GridBagLayout());
    ResourceUtils.resButton(showThreadGroupStructureCheckBox,
      DbgArb.getString(DbgArb.THREADS_SETTINGS_SHOW_THREAD_GROUP_STRUCTURE_CHECKBOX));
    spacerLabel.setEnabled(false);
    GridBagConstraints gbc = new GridBagConstraints
      (0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 5, 0, 5), 0, 0);
    // makeChooseColumnsPanel fills this with the titled border's insets, so it must run before
    // makeMiscPanel reads the left and right values.
    Insets borderInsets = new Insets(0, 0, 0, 0);
    this.add(threadsPanel.makeChooseColumnsPanel(borderInsets), gbc);
    gbc.gridy++;
    gbc.insets.top = 10;
    this.add(makeMiscPanel(borderInsets), gbc);
    gbc.gridy++;
    gbc.weighty = 1.0;
    this.add(spacerLabel, gbc);
  }

  private JPanel makeMiscPanel(Insets borderInsets)
  {
    JPanel p = new JPanel(new GridLayout(0, 1, 0, 0));
    // Indents the checkbox by the titled border's side insets so it lines up with the column boxes
    // above.
    p.setBorder(BorderFactory.createEmptyBorder
      (0, borderInsets.left, 0, borderInsets.right));
    p.add(showThreadGroupStructureCheckBox);
    return p;
  }

  public void onEntry(TraversableContext tc)
  {
    ThreadsWindowSettings s = (ThreadsWindowSettings)
      tc.find(ThreadsWindowSettings.KEY_SETTINGS);
    threadsPanel.onEntry(s.getThreadsPanelSettings());
    showThreadGroupStructureCheckBox.setSelected(s.isShowThreadGroupStructure());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    ThreadsWindowSettings s = (ThreadsWindowSettings)
      tc.find(ThreadsWindowSettings.KEY_SETTINGS);
    // The helper writes column visibility into the nested object's array in place, while the flag
    // goes through its setter.
    threadsPanel.onExit(s.getThreadsPanelSettings());
    s.setShowThreadGroupStructure(showThreadGroupStructureCheckBox.isSelected());
  }

  ThreadsPanelSettingsPanel threadsPanel;
  JCheckBox showThreadGroupStructureCheckBox;

  // Filler which sits at the bottom of the dialog and
  // consumes any remaining vertical space.
  JLabel spacerLabel;
}
