/*
 * Shows the stack window options as checkboxes on a preferences page: four column-visibility boxes
 * in a titled two-column grid, then a show-packages box, then a filler label. onEntry copies
 * values into the boxes from the StackWindowSettings found under its KEY_SETTINGS in the traversal
 * context. onExit writes the boxes back into that same object. The columns panel must be built
 * before the misc panel, because it fills the shared Insets that the misc panel uses for its left
 * and right margins.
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
import javax.swing.border.Border;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Various options for the stack window.
 */
public final class StackWindowSettingsPanel extends DefaultTraversablePanel
{
  private void initFields()
  {
    showColumnClassCheckBox = new JCheckBox();
    showColumnMethodCheckBox = new JCheckBox();
    showColumnFilenameCheckBox = new JCheckBox();
    showColumnLineCheckBox = new JCheckBox();
    showPackagesCheckBox = new JCheckBox();
    spacerLabel = new JLabel();
  }

  public StackWindowSettingsPanel()
  {
    initFields();
    // Links this page to its help topic so context help can find it.
    HelpSystem.getHelpSystem().registerTopic(this,
      "f1_deb_stackwindowsetpanel_html");
    this.setLayout(new GridBagLayout());
    ResourceUtils.resButton(showColumnClassCheckBox,
      DbgArb.getString(DbgArb.STACK_SETTINGS_SHOW_COLUMN_CLASS_CHECKBOX));
    ResourceUtils.resButton(showColumnMethodCheckBox,
      DbgArb.getString(DbgArb.STACK_SETTINGS_SHOW_COLUMN_METHOD_CHECKBOX));
    ResourceUtils.resButton(showColumnFilenameCheckBox,
      DbgArb.getString(DbgArb.STACK_SETTINGS_SHOW_COLUMN_FILENAME_CHECKBOX)
    );
    ResourceUtils.resButton(showColumnLineCheckBox,
      DbgArb.getString(DbgArb.STACK_SETTINGS_SHOW_COLUMN_LINE_CHECKBOX));
    ResourceUtils.resButton(showPackagesCheckBox,
      DbgArb.getString(DbgArb.STACK_SETTINGS_SHOW_PACKAGES_CHECKBOX));
    spacerLabel.setEnabled(false);
    // One constraint object serves all rows: it spans the full width (REMAINDER), stretches
    // horizontally, anchors west, has 5 pixels of side inset and no vertical weight yet.
    GridBagConstraints gbc = new GridBagConstraints
      (0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
       new Insets(0, 5, 0, 5), 0, 0);
    // Starts at zero, and makeChooseColumnsPanel fills it with the titled border's insets before
    // makeMiscPanel reads it.
    Insets borderInsets = new Insets(0, 0, 0, 0);
    this.add(makeChooseColumnsPanel(borderInsets), gbc);
    // GridBagLayout keeps its own copy of the constraints on add, so changing gbc here affects
    // only later rows. This step places the misc panel one row down with a 10-pixel gap above it.
    gbc.gridy++;
    gbc.insets.top = 10;
    this.add(makeMiscPanel(borderInsets), gbc);
    gbc.gridy++;
    // Only the spacer gets vertical weight, so it takes any extra height and keeps the two panels
    // at the top.
    gbc.weighty = 1.0;
    this.add(spacerLabel, gbc);
  }

  private JPanel makeChooseColumnsPanel(Insets borderInsets)
  {
    // Zero rows means as many as needed, so the four boxes form two rows: Class and Method, then
    // Filename and Line.
    JPanel p = new JPanel(new GridLayout(0, 2, 0, 0));
    Border b = BorderFactory.createTitledBorder
      (RunMgrArb.getString(RunMgrArb.COMMON_SETTINGS_COLUMNS));
    p.setBorder(b);
    // Passes the border's insets out through the caller's object; a null argument skips this.
    if (borderInsets != null)
    {
      Insets bi = b.getBorderInsets(p);
      borderInsets.top = bi.top;
      borderInsets.left = bi.left;
      borderInsets.bottom = bi.bottom;
      borderInsets.right = bi.right;
    }
    p.add(showColumnClassCheckBox);
    p.add(showColumnMethodCheckBox);
    p.add(showColumnFilenameCheckBox);
    p.add(showColumnLineCheckBox);
    return p;
  }

  private JPanel makeMiscPanel(Insets borderInsets)
  {
    JPanel p = new JPanel(new GridLayout(0, 1, 0, 0));
    // Uses the titled border's left and right insets so the show-packages box lines up with the
    // column boxes above; top and bottom are 0.
    p.setBorder(BorderFactory.createEmptyBorder
      (0, borderInsets.left, 0, borderInsets.right));
    p.add(showPackagesCheckBox);
    return p;
  }

  public void onEntry(TraversableContext tc)
  {
    // The context must hold a StackWindowSettings under KEY_SETTINGS; if the entry is missing, the
    // next line throws NullPointerException.
    StackWindowSettings settings = (StackWindowSettings)
      tc.find(StackWindowSettings.KEY_SETTINGS);
    boolean[] columnVisible = settings.getColumnVisible();
    // Only indices 0 to 3 are shown, in the same order as the boxes: Class, Method, Filename,
    // Line.
    showColumnClassCheckBox.setSelected(columnVisible[0]);
    showColumnMethodCheckBox.setSelected(columnVisible[1]);
    showColumnFilenameCheckBox.setSelected(columnVisible[2]);
    showColumnLineCheckBox.setSelected(columnVisible[3]);
    showPackagesCheckBox.setSelected(settings.isShowPackages());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    StackWindowSettings settings = (StackWindowSettings)
      tc.find(StackWindowSettings.KEY_SETTINGS);
    // This array belongs to the settings object, so the assignments below change the settings
    // directly without a setter call.
    boolean[] columnVisible = settings.getColumnVisible();
    columnVisible[0] = showColumnClassCheckBox.isSelected();
    columnVisible[1] = showColumnMethodCheckBox.isSelected();
    columnVisible[2] = showColumnFilenameCheckBox.isSelected();
    columnVisible[3] = showColumnLineCheckBox.isSelected();
    settings.setShowPackages(showPackagesCheckBox.isSelected());
  }

  private JCheckBox showColumnClassCheckBox;
  private JCheckBox showColumnMethodCheckBox;
  private JCheckBox showColumnFilenameCheckBox;
  private JCheckBox showColumnLineCheckBox;
  private JCheckBox showPackagesCheckBox;

  // Filler which sits at the bottom of the dialog and
  // consumes any remaining vertical space.
  private JLabel spacerLabel;
}
