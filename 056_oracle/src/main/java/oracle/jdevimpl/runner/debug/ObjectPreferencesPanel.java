/*
 * Edits the debugger's display preferences for one class, which are stored by class name in the
 * shared ObjectPreferences. The static entry point builds the panel and loads the current value
 * expression, expand expression and field setting into it. It runs the dialog, and only when it is
 * confirmed writes the edited values back. It then saves the preferences and refreshes the open
 * data windows so the change shows at once.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.debugger.support.DebugClassInfo;

/**
 * The object preferences of a class: the expression shown as an object's
 * value, the expressions shown when it is expanded, and whether its fields
 * are shown.
 */
final class ObjectPreferencesPanel extends JPanel
{
  private final JTextField valueField = new JTextField(30);
  private final JTextField expandField = new JTextField(30);
  private final JCheckBox fieldsCheckBox = new JCheckBox();

  /**
   * Grid of four rows: the class name across both columns, two label and field rows whose fields
   * take the extra width (weightx 1), and the check box across both columns.
   */
  private ObjectPreferencesPanel(DebugClassInfo clazz)
  {
    super(new GridBagLayout());
    Insets insets = new Insets(2, 2, 2, 2);
    JLabel info = new JLabel(clazz.getName());
    JLabel valueLabel = new JLabel();
    // The label text comes from the debugger's resource strings through ResourceUtils, with the
    // text field passed as the label's field.
    ResourceUtils.resLabel(valueLabel, valueField,
                           DbgArb.getString(DbgArb.OBJECT_PREFERENCES_RADIO_VALUE_EXPRESSION));
    JLabel expandLabel = new JLabel();
    ResourceUtils.resLabel(expandLabel, expandField,
                           DbgArb.getString(DbgArb.OBJECT_PREFERENCES_CHECK_EXPAND_EXPRESSION));
    ResourceUtils.resButton(fieldsCheckBox, DbgArb.getString(DbgArb.OBJECT_PREFERENCES_CHECK_EXPAND_FIELDS));
    add(info, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                                     GridBagConstraints.NONE, insets, 0, 0));
    add(valueLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, insets, 0, 0));
    add(valueField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(expandLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, insets, 0, 0));
    add(expandField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(fieldsCheckBox, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, insets, 0, 0));
  }

  /**
   * Edits the preferences of the class; OK saves them.
   */
  static void showObjectPreferencesDialog(DebugClassInfo clazz, boolean sortFieldsByName)
  {
    // Preferences come from the JDebugger instance and are keyed by the class name string.
    ObjectPreferences preferences = JDebugger.getInstance().getObjectPreferences();
    String className = clazz.getName();
    ObjectPreferencesPanel panel = new ObjectPreferencesPanel(clazz);
    String value = preferences.getValueExpression(className);
    String expand = preferences.getExpandExpression(className);
    // An expression that is not set appears as an empty field.
    panel.valueField.setText(value != null ? value : "");
    panel.expandField.setText(expand != null ? expand : "");
    // The check box shows fields, so it is the inverse of the stored hideAllFields flag.
    panel.fieldsCheckBox.setSelected(!preferences.getHideAllFields(className));
    JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(),
                                                DbgArb.getString(DbgArb.OBJECT_PREFERENCES_TITLE),
                                                JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    // Cancelling leaves the preferences untouched.
    if (!WizardLauncher.runDialog(dialog))
      return;
    String newValue = panel.valueField.getText().trim();
    String newExpand = panel.expandField.getText().trim();
    // Input is trimmed, and a blank field is stored as null, which clears that expression for the
    // class.
    preferences.setValueExpression(className, newValue.length() > 0 ? newValue : null);
    preferences.setExpandExpression(className, newExpand.length() > 0 ? newExpand : null);
    // Inverted back to the stored flag.
    preferences.setHideAllFields(className, !panel.fieldsCheckBox.isSelected());
    // Saved before the refresh, so the data windows redraw with the new settings.
    preferences.save();
    JDebugger.getInstance().updateDataWindows();
  }
}
