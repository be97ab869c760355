/*
 * Builds a grid of check boxes, text fields and editable group combo boxes, fills it from a
 * breakpoint or from the stored defaults, checks the entries, and writes them back to the
 * breakpoint and, if asked, to the defaults. The expected order is loadFrom, then anythingInvalid,
 * then commitTo. The panel keeps no copy of the values beyond its widgets. An item listener on the
 * log, enable and disable boxes enables their dependent controls only while the box is ticked.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.util.ResourceUtils;

/**
 * The Actions page of the breakpoint dialog: what a hit does (halt, beep,
 * log with a tag, an expression and the stack, enable or disable a group of
 * breakpoints), and whether these become the defaults for new breakpoints.
 */
final class BreakpointActionsPanel extends JPanel implements ItemListener
{
  private final JCheckBox haltCheckBox = new JCheckBox();
  private final JCheckBox beepCheckBox = new JCheckBox();
  private final JCheckBox logCheckBox = new JCheckBox();
  private final JLabel tagLabel = new JLabel();
  private final JTextField tagField = new JTextField(20);
  private final JLabel expressionLabel = new JLabel();
  private final JTextField expressionField = new JTextField(20);
  private final JCheckBox stackCheckBox = new JCheckBox();
  private final JCheckBox enableCheckBox = new JCheckBox();
  /**
   * Editable, so a group name not yet in the list can be typed; its value is read from the editor,
   * not from the selection.
   */
  private final JComboBox enableComboBox;
  private final JCheckBox disableCheckBox = new JCheckBox();
  private final JComboBox disableComboBox;
  private final JCheckBox saveCheckBox = new JCheckBox();

  /**
   * @param groupNames the breakpoint groups to choose from
   * @param showSave whether to offer "Save as Default"
   * @param owner the dialog the panel is in
   */
  BreakpointActionsPanel(String[] groupNames, boolean showSave, Object owner)
  {
    super(new GridBagLayout());
    // A null group list becomes an empty array, so the combo box starts empty but still accepts
    // typed names.
    enableComboBox = new JComboBox(groupNames != null ? groupNames : new String[0]);
    enableComboBox.setEditable(true);
    disableComboBox = new JComboBox(groupNames != null ? groupNames : new String[0]);
    disableComboBox.setEditable(true);

    ResourceUtils.resButton(haltCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_HALT));
    ResourceUtils.resButton(beepCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_BEEP));
    ResourceUtils.resButton(logCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_LOG));
    ResourceUtils.resLabel(tagLabel, tagField, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_LOG_TAG));
    ResourceUtils.resLabel(expressionLabel, expressionField,
                           DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_LOG_EXPRESSION));
    ResourceUtils.resButton(stackCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_LOG_STACK));
    ResourceUtils.resButton(enableCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_ENABLEOTHER));
    ResourceUtils.resButton(disableCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_DISABLEOTHER));
    ResourceUtils.resButton(saveCheckBox, DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ACTION_SAVE));

    Insets insets = new Insets(2, 2, 2, 2);
    // The 22-pixel left inset sets the tag, expression and stack controls in under the log box
    // they depend on.
    Insets indented = new Insets(2, 22, 2, 2);
    // y counts grid rows; a label and its field share a row, so only the second add of each pair
    // advances it.
    int y = 0;
    add(haltCheckBox, gbc(0, y++, 2, insets));
    add(beepCheckBox, gbc(0, y++, 2, insets));
    add(logCheckBox, gbc(0, y++, 2, insets));
    add(tagLabel, gbc(0, y, 1, indented));
    add(tagField, gbc(1, y++, 1, insets));
    add(expressionLabel, gbc(0, y, 1, indented));
    add(expressionField, gbc(1, y++, 1, insets));
    add(stackCheckBox, gbc(0, y++, 2, indented));
    add(enableCheckBox, gbc(0, y, 1, insets));
    add(enableComboBox, gbc(1, y++, 1, insets));
    add(disableCheckBox, gbc(0, y, 1, insets));
    add(disableComboBox, gbc(1, y++, 1, insets));
    if (showSave)
      add(saveCheckBox, gbc(0, y++, 2, insets));
    // An empty label takes all spare width and height in the last row, which pushes the rows above
    // to the top-left instead of centering them.
    add(new JLabel(), new GridBagConstraints(0, y, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, insets, 0, 0));

    // Listeners are attached only here and updateEnabled is not called, so every control starts
    // enabled until loadFrom or setLog runs.
    logCheckBox.addItemListener(this);
    enableCheckBox.addItemListener(this);
    disableCheckBox.addItemListener(this);
  }

  /**
   * Column 1 holds the fields and combo boxes: a width-1 cell there gets weightx 1.0 and
   * horizontal fill so it stretches with the panel. For example gbc(1, 3, 1, insets) stretches,
   * while gbc(0, 0, 2, insets) keeps its natural size.
   */
  private static GridBagConstraints gbc(int x, int y, int width, Insets insets)
  {
    return new GridBagConstraints(x, y, width, 1, width == 1 && x == 1 ? 1.0 : 0.0, 0.0,
                                  GridBagConstraints.WEST,
                                  x == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                                  insets, 0, 0);
  }

  public void itemStateChanged(ItemEvent e)
  {
    updateEnabled();
  }

  /**
   * Recomputes every dependent enabled state from the current check boxes, so it can be called any
   * number of times.
   */
  private void updateEnabled()
  {
    boolean log = logCheckBox.isSelected();
    tagLabel.setEnabled(log);
    tagField.setEnabled(log);
    expressionLabel.setEnabled(log);
    expressionField.setEnabled(log);
    stackCheckBox.setEnabled(log);
    enableComboBox.setEnabled(enableCheckBox.isSelected());
    disableComboBox.setEnabled(disableCheckBox.isSelected());
  }

  /**
   * The direct refresh is needed because setSelected fires no item event when the value does not
   * change.
   */
  void setLog(boolean log)
  {
    logCheckBox.setSelected(log);
    updateEnabled();
  }

  /**
   * Reads the editor's item, so typed text counts even if it was never committed as the selection;
   * null becomes "" and whitespace is trimmed, e.g. "  grp " gives "grp".
   */
  private static String text(JComboBox comboBox)
  {
    Object item = comboBox.getEditor().getItem();
    return item != null ? item.toString().trim() : "";
  }

  /**
   * Shows the breakpoint's actions; a new breakpoint (null) gets the
   * defaults of the settings.
   */
  void loadFrom(Breakpoint bp, BreakpointsWindowSettings settings)
  {
    boolean halt, beep, log, stack;
    String tag, expression, enableOther, disableOther;
    if (bp != null)
    {
      halt = bp.isActionHalt();
      beep = bp.isActionBeep();
      log = bp.isActionLog();
      tag = bp.getActionLogTag();
      expression = bp.getActionLogExpr();
      stack = bp.isActionLogStack();
      enableOther = bp.getActionEnableOther();
      disableOther = bp.getActionDisableOther();
    }
    else
    {
      halt = settings.getDefaultActionHalt();
      beep = settings.getDefaultActionBeep();
      log = settings.getDefaultActionLog();
      tag = settings.getDefaultActionLogTag();
      expression = settings.getDefaultActionLogExpr();
      stack = settings.getDefaultActionLogStack();
      enableOther = settings.getDefaultActionEnableOther();
      disableOther = settings.getDefaultActionDisableOther();
    }
    haltCheckBox.setSelected(halt);
    beepCheckBox.setSelected(beep);
    logCheckBox.setSelected(log);
    tagField.setText(tag != null ? tag : "");
    expressionField.setText(expression != null ? expression : "");
    stackCheckBox.setSelected(stack);
    // A group action counts as on only for a non-empty name: null or "" leaves the box clear and
    // the editor blank.
    enableCheckBox.setSelected(enableOther != null && enableOther.length() > 0);
    enableComboBox.getEditor().setItem(enableOther != null ? enableOther : "");
    disableCheckBox.setSelected(disableOther != null && disableOther.length() > 0);
    disableComboBox.getEditor().setItem(disableOther != null ? disableOther : "");
    // Needed because setSelected notifies listeners only on a change; if the boxes already held
    // these values, the dependent controls would keep their old state.
    updateEnabled();
  }

  /**
   * The message of the first invalid entry, or null.
   */
  String anythingInvalid()
  {
    // Checks run in a fixed order and the first failure wins: log expression, then enable group,
    // then disable group. The expression is validated only when logging is on and it is not blank;
    // the tag and stack are never checked.
    String expression = expressionField.getText().trim();
    if (logCheckBox.isSelected() && expression.length() > 0 && !Evaluator.validate(expression))
      return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_LOG_EXPRESSION_INVALID);
    // A ticked box with a whitespace-only name such as "  " is an error, because text() trims it
    // to "".
    if (enableCheckBox.isSelected() && text(enableComboBox).length() == 0)
      return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_ENABLEOTHER_BLANK);
    if (disableCheckBox.isSelected() && text(disableComboBox).length() == 0)
      return DbgArb.getString(DbgArb.BREAKPOINT_OPTIONS_ERROR_DISABLEOTHER_BLANK);
    return null;
  }

  /**
   * Sets the breakpoint's actions; with "Save as Default" they become the
   * defaults too.
   */
  void commitTo(Breakpoint bp, BreakpointsWindowSettings settings)
  {
    // An unticked group action is stored as null on the breakpoint, while commitDefaultsTo stores
    // "" for the same case; loadFrom treats both as off. Tag and expression are written even when
    // logging is off, so they come back when it is turned on again.
    String enableOther = enableCheckBox.isSelected() ? text(enableComboBox) : null;
    String disableOther = disableCheckBox.isSelected() ? text(disableComboBox) : null;
    bp.setActionHalt(haltCheckBox.isSelected());
    bp.setActionBeep(beepCheckBox.isSelected());
    bp.setActionLog(logCheckBox.isSelected());
    bp.setActionLogTag(tagField.getText().trim());
    bp.setActionLogExpr(expressionField.getText().trim());
    bp.setActionLogStack(stackCheckBox.isSelected());
    bp.setActionEnableOther(enableOther);
    bp.setActionDisableOther(disableOther);
    // When the save box was not added it cannot be ticked, so defaults are not written from here.
    if (saveCheckBox.isSelected())
      commitDefaultsTo(settings);
  }

  /**
   * Makes the shown actions the defaults for new breakpoints.
   */
  void commitDefaultsTo(BreakpointsWindowSettings settings)
  {
    settings.setDefaultActionHalt(haltCheckBox.isSelected());
    settings.setDefaultActionBeep(beepCheckBox.isSelected());
    settings.setDefaultActionLog(logCheckBox.isSelected());
    settings.setDefaultActionLogTag(tagField.getText().trim());
    settings.setDefaultActionLogExpr(expressionField.getText().trim());
    settings.setDefaultActionLogStack(stackCheckBox.isSelected());
    settings.setDefaultActionEnableOther(enableCheckBox.isSelected() ? text(enableComboBox) : "");
    settings.setDefaultActionDisableOther(disableCheckBox.isSelected() ? text(disableComboBox) : "");
  }
}
