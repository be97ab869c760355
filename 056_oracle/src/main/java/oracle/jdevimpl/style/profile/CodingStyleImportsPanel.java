/*
 * Edits the import settings of the profile found under "Profile" in the traversal context: wide
 * imports, grouping, and the package depth that imports are grouped by. onEntry fills the controls
 * from the profile, and onExit writes them back.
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
 *  This panel lets the user set how a coding style profile writes and
 *  groups import statements.
 */
public class CodingStyleImportsPanel extends DefaultTraversablePanel
{
  private JCheckBox useWideImports = new JCheckBox();
  private JCheckBox groupImports = new JCheckBox();
  /**
   * Depth ranges from 0 to 16, starting at 0. The model yields Integer values, which onExit casts.
   */
  private JSpinner packageDepth = new JSpinner(new SpinnerNumberModel(0, 0, 16, 1));

  public CodingStyleImportsPanel()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 5, 5);

    ResourceUtils.resButton(useWideImports, CodingStyleArb.getString(5));
    ResourceUtils.resButton(groupImports, CodingStyleArb.getString(6));
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridy = 0;
    add(useWideImports, gbc);
    gbc.gridy = 1;
    add(groupImports, gbc);

    JLabel depthLabel = new JLabel();
    ResourceUtils.resLabel(depthLabel, packageDepth, CodingStyleArb.getString(7));
    // Reset from REMAINDER so the depth label and spinner share the last row. The weights on that
    // row take the spare space and keep the grid in the top left corner.
    gbc.gridwidth = 1;
    gbc.gridy = 2;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(depthLabel, gbc);
    gbc.weightx = 1;
    add(packageDepth, gbc);

    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
  }

  public void onEntry(TraversableContext dataContext)
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    useWideImports.setSelected(profile.getUseWideImports());
    groupImports.setSelected(profile.getGroupImports());
    // A profile with no stored depth shows 0. Grouping shows ticked when it was never set, because
    // its getter defaults to true.
    packageDepth.setValue(Integer.valueOf(profile.getGroupPackageDepth()));
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    profile.setUseWideImports(useWideImports.isSelected());
    profile.setGroupImports(groupImports.isSelected());
    // Writes all three values unconditionally, so a profile that relied on the defaults now stores
    // them explicitly.
    profile.setGroupPackageDepth(((Integer)packageDepth.getValue()).intValue());
  }
}
