/*
 * Keeps three controls in step with the JavaImportOptions object that the traversable context
 * holds under "JavaImportOptions". onEntry copies the stored values into the controls, and onExit
 * writes the controls back. In between, updateEnabled makes each control below depend on the ones
 * above it. The options object is only changed on exit, so values edited on the page and then
 * abandoned never reach it.
 */
package oracle.jdevimpl.java.imports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * The Imports page under Java: edits the JavaImportOptions kept under "JavaImportOptions"
 * (grouping of imports and the package depth groups collapse below), which the coding style
 * migration carries into the coding style profile.
 */
public final class JavaImportOptionsPanel extends DefaultTraversablePanel
{
  private final JCheckBox groupImports = new JCheckBox();
  private final JCheckBox collapseGroups = new JCheckBox();
  /**
   * The depth runs from 1 to 20 in steps of 1.
   */
  private final JSpinner packageDepth = new JSpinner(new SpinnerNumberModel(1, 1, 20, 1));

  public JavaImportOptionsPanel()
  {
    setHelpID("f1_idedidesetimports_html");
    setLayout(new GridBagLayout());
    ResourceUtils.resButton(groupImports, JavaArb.getString(JavaArb.CHECKBOX_GROUP_IMPORTS));
    ResourceUtils.resButton(collapseGroups, JavaArb.getString(JavaArb.CHECKBOX_COLLAPSE_GROUPS));
    JLabel depthLabel = new JLabel();
    ResourceUtils.resLabel(depthLabel, packageDepth, JavaArb.getString(JavaArb.LABEL_PACKAGE_DEPTH));

    // Both check boxes refresh which controls are enabled as soon as they change.
    groupImports.addItemListener(e -> updateEnabled());
    collapseGroups.addItemListener(e -> updateEnabled());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 5, 0);
    add(groupImports, c);
    // The left insets of 0, 20 and 40 indent each row under the one it depends on. Without a
    // gridy, each check box takes the next row down.
    c.insets = new Insets(0, 20, 5, 0);
    add(collapseGroups, c);
    c.gridwidth = 1;
    c.gridy = 2;
    c.insets = new Insets(0, 40, 5, 5);
    add(depthLabel, c);
    c.gridx = 1;
    c.insets = new Insets(0, 0, 5, 0);
    add(packageDepth, c);
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 2;
    c.weightx = 1;
    c.weighty = 1;
    // This empty panel takes all the extra width and height, which keeps the rows packed at the
    // top left.
    add(new JPanel(), c);
  }

  /**
   * The depth is enabled only when both boxes are ticked. With grouping off, both other controls
   * are disabled.
   */
  private void updateEnabled()
  {
    collapseGroups.setEnabled(groupImports.isSelected());
    packageDepth.setEnabled(groupImports.isSelected() && collapseGroups.isSelected());
  }

  public void onEntry(TraversableContext tc)
  {
    JavaImportOptions options = findOptions(tc);
    groupImports.setSelected(options.getGroupImports());
    collapseGroups.setSelected(options.getCollapseGroups());
    // A stored depth below 1 shows as 1; for example, 0 becomes 1. There is no upper clamp here.
    packageDepth.setValue(Integer.valueOf(Math.max(1, options.getPackageDepth())));
    // setSelected fires item events only when the state changes, so the enabling is refreshed here
    // explicitly.
    updateEnabled();
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavaImportOptions options = findOptions(tc);
    options.setGroupImports(groupImports.isSelected());
    options.setCollapseGroups(collapseGroups.isSelected());
    options.setPackageDepth(((Number) packageDepth.getValue()).intValue());
  }

  private static JavaImportOptions findOptions(TraversableContext tc)
  {
    // Assumes the context holds a JavaImportOptions under this key; any other object fails the
    // cast.
    return (JavaImportOptions) tc.find("JavaImportOptions");
  }
}
