/*
 * Edits the prefix and suffix added to generated field, static field, parameter and local variable
 * names of the profile found under "Profile" in the traversal context. The grid has a heading row
 * over the prefix and suffix columns and one row per kind of name. onEntry fills the text fields
 * from the profile, and onExit writes back their trimmed text.
 */
package oracle.jdevimpl.style.profile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 *  This panel lets the user set the prefixes and suffixes that a coding
 *  style profile puts around generated field, parameter and variable names.
 */
public class CodingStyleNamingPanel extends DefaultTraversablePanel
{
  private JTextField fieldPrefix = new JTextField(8);
  private JTextField fieldSuffix = new JTextField(8);
  private JTextField staticFieldPrefix = new JTextField(8);
  private JTextField staticFieldSuffix = new JTextField(8);
  private JTextField parameterPrefix = new JTextField(8);
  private JTextField parameterSuffix = new JTextField(8);
  private JTextField localVariablePrefix = new JTextField(8);
  private JTextField localVariableSuffix = new JTextField(8);

  public CodingStyleNamingPanel()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 5, 5);

    // Row 0 holds only the two column headings, placed over columns 1 and 2 where addRow puts the
    // prefix and suffix fields.
    gbc.gridy = 0;
    gbc.gridx = 1;
    add(new JLabel(CodingStyleArb.getString(8)), gbc);
    gbc.gridx = 2;
    add(new JLabel(CodingStyleArb.getString(9)), gbc);

    addRow(1, CodingStyleArb.getString(10), fieldPrefix, fieldSuffix, gbc);
    addRow(2, CodingStyleArb.getString(11), staticFieldPrefix, staticFieldSuffix, gbc);
    addRow(3, CodingStyleArb.getString(12), parameterPrefix, parameterSuffix, gbc);
    addRow(4, CodingStyleArb.getString(13), localVariablePrefix, localVariableSuffix, gbc);

    // Pushes the rows to the top left corner.
    gbc.gridy = 5;
    // An empty label in column 3, below the last row, takes all the spare width and height.
    gbc.gridx = 3;
    gbc.weightx = 1;
    gbc.weighty = 1;
    add(new JLabel(), gbc);

    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
  }

  /**
   * Lays out one row: the label in column 0, tied to the prefix field, then the prefix and suffix
   * fields. The shared constraints are changed in place, but gridy and gridx are set before each
   * add, so values from earlier rows do not carry over.
   */
  private void addRow(int row, String text, JTextField prefix,
                      JTextField suffix, GridBagConstraints gbc)
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, prefix, text);
    gbc.gridy = row;
    gbc.gridx = 0;
    add(label, gbc);
    gbc.gridx = 1;
    add(prefix, gbc);
    gbc.gridx = 2;
    add(suffix, gbc);
  }

  public void onEntry(TraversableContext dataContext)
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    // The profile's getters return an empty string for unset affixes, so an unset value shows as
    // an empty field.
    fieldPrefix.setText(profile.getFieldPrefix());
    fieldSuffix.setText(profile.getFieldSuffix());
    staticFieldPrefix.setText(profile.getStaticFieldPrefix());
    staticFieldSuffix.setText(profile.getStaticFieldSuffix());
    parameterPrefix.setText(profile.getParameterPrefix());
    parameterSuffix.setText(profile.getParameterSuffix());
    localVariablePrefix.setText(profile.getLocalVariablePrefix());
    localVariableSuffix.setText(profile.getLocalVariableSuffix());
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    CodingStyleProfile profile =
      ((CodingStyleProfile)dataContext.find("Profile"));
    // Text is trimmed before it is stored, so " m_ " is saved as "m_" and an all-blank field
    // stores an empty string.
    profile.setFieldPrefix(fieldPrefix.getText().trim());
    profile.setFieldSuffix(fieldSuffix.getText().trim());
    profile.setStaticFieldPrefix(staticFieldPrefix.getText().trim());
    profile.setStaticFieldSuffix(staticFieldSuffix.getText().trim());
    profile.setParameterPrefix(parameterPrefix.getText().trim());
    profile.setParameterSuffix(parameterSuffix.getText().trim());
    profile.setLocalVariablePrefix(localVariablePrefix.getText().trim());
    profile.setLocalVariableSuffix(localVariableSuffix.getText().trim());
  }
}
