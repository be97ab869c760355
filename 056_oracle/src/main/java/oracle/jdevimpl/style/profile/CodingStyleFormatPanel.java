/*
 * Edits the tab size, indent size, tab replacement and brace placement of the profile found under
 * "Profile" in the traversal context. onEntry copies the profile's values into the controls, and
 * onExit copies them back. Edits reach the profile only when onExit runs.
 */
package oracle.jdevimpl.style.profile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 *  This panel lets the user set the indentation and brace placement of a
 *  coding style profile.
 */
public class CodingStyleFormatPanel extends DefaultTraversablePanel
{
  /**
   * Tab size allows 1 to 32 and starts at 8. Indent size allows 0 to 32 and starts at 2. Both
   * models hold Integer values, which onExit casts.
   */
  private JSpinner tabSize = new JSpinner(new SpinnerNumberModel(8, 1, 32, 1));
  private JSpinner indentSize = new JSpinner(new SpinnerNumberModel(2, 0, 32, 1));
  private JCheckBox useTabs = new JCheckBox();
  private JCheckBox braceAlone = new JCheckBox();

  public CodingStyleFormatPanel()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 5, 5);

    JLabel tabLabel = new JLabel();
    ResourceUtils.resLabel(tabLabel, tabSize, CodingStyleArb.getString(1));
    gbc.gridy = 0;
    add(tabLabel, gbc);
    add(tabSize, gbc);

    JLabel indentLabel = new JLabel();
    ResourceUtils.resLabel(indentLabel, indentSize, CodingStyleArb.getString(2));
    gbc.gridy = 1;
    add(indentLabel, gbc);
    add(indentSize, gbc);

    ResourceUtils.resButton(useTabs, CodingStyleArb.getString(3));
    ResourceUtils.resButton(braceAlone, CodingStyleArb.getString(4));
    // The two check boxes each take the rest of their row. The last one carries the weights, so it
    // takes the spare space and keeps the grid in the top left corner.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridy = 2;
    add(useTabs, gbc);
    gbc.gridy = 3;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(braceAlone, gbc);

    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
  }

  public void onEntry(TraversableContext dataContext)
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    tabSize.setValue(Integer.valueOf(profile.getTabSize()));
    indentSize.setValue(Integer.valueOf(profile.getIndentSize()));
    useTabs.setSelected(profile.getIndentReplaceWithTabs());
    // Only the block brace position is read: 1 ticks the box, and any other value clears it.
    braceAlone.setSelected(profile.getBlockBracePosition() == 1);
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    profile.setTabSize(((Integer)tabSize.getValue()).intValue());
    profile.setIndentSize(((Integer)indentSize.getValue()).intValue());
    profile.setIndentReplaceWithTabs(useTabs.isSelected());
    // One choice covers all four kinds of brace, as the migrated settings do.
    int position = braceAlone.isSelected() ? 1 : 0;
    // For example, a profile with block position 1 and class position 0 shows the box ticked.
    // Leaving the page then sets all four positions to 1.
    profile.setArrayBracePosition(position);
    profile.setBlockBracePosition(position);
    profile.setClassBracePosition(position);
    profile.setMethodBracePosition(position);
  }
}
