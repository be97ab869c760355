/*
 * Builds and runs a modal panel that lets the user change a debugged variable. The new value can
 * be typed as text, entered as an object address, or, for enum and java.lang.Boolean types, picked
 * from a fixed list of constants. showModifyValueDialog builds the panel, wraps it in a one-page
 * wizard dialog and returns the launcher's result. The constructor classifies the type as a
 * primitive code, an enum or a Boolean and fills the combo box to match. Edits, selections and
 * checkbox toggles all go to processChange, which re-runs canOk to enable or disable OK. When the
 * dialog signals it is closing, a vetoable listener calls setDataNewValue, and a failed write
 * vetoes the close.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.HistoryList;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.debugger.shared.DebugSharedPrimitives;
import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;

final class ModifyValueDialog extends JPanel implements ItemListener, DocumentListener, ActionListener {
    /**
     * Field name that the constructor treats as the enum's array of constants; the hash codes of
     * its elements decide which other fields count as constants.
     */
    private static final String SYNTHETIC_ENUM_MARKER = "$v";
    private static final String JAVA_LANG_BOOLEAN_STRING = "java.lang.Boolean";
    private JEWTDialog dlg;
    private DebugClassInfo clazz;
    /**
     * Holds one of the PRIMITIVE_ codes, or -1 for non-primitive types; canOk switches on it to
     * pick a decoder.
     */
    private int primitive;

    private DebugDataInfo data;
    private boolean canModifyDataWithString;
    private boolean canSetAddressOfObject;
    private boolean canSetAddressOfObjectToNull;

    /**
     * Full text shown as the current value; canOk compares a Boolean selection against it so that
     * OK stays disabled while the value is unchanged.
     */
    private String currentText;
    private boolean isEnum;
    private boolean isBoolean;

    /**
     * Name of the enum constant whose data hash matches the edited data, or null when there is no
     * match; OK stays disabled while this name is selected.
     */
    private String currentEnumValue;
    /**
     * Keys are the hash codes of the elements in the constants array. Each entry starts as null
     * and is filled in with the matching field once that field is found.
     */
    private Map<Integer, DebugFieldInfo> enumHashCode2ValuesMap;
    private Map<String, DebugFieldInfo> enumName2ValuesMap;
    /**
     * Constant names in the order the fields were returned; these become the combo box items.
     */
    private List<String> enumValueNames;

    /**
     * Persisted entry history; it is loaded only for free-text types, so it stays null for enum
     * and Boolean types.
     */
    private HistoryList newValueHistoryList;
    private JComboBox newValueComboBox;
    /**
     * Editor component of the combo box; canOk reads its text even when the combo box is not
     * editable.
     */
    private JTextField newValueEditor;
    private JCheckBox addressCheckBox;

    /**
     * Creates the panel and sets the OK button's initial state from canOk before the dialog is
     * shown. Returns whatever WizardLauncher.runDialog reports for the closed dialog.
     */
    static boolean showModifyValueDialog(String typeName, String name, String currentValue, String currentAddress,
                                         DebugClassInfo clazz, DebugDataInfo data, boolean canModifyDataWithString,
                                         boolean canSetAddressOfObject, boolean canSetAddressOfObjectToNull) {
        ModifyValueDialog panel =
            new ModifyValueDialog(typeName, name, currentValue, currentAddress, clazz, data, canModifyDataWithString,
                                  canSetAddressOfObject, canSetAddressOfObjectToNull);
        String msgName = DbgArb.getString(DbgArb.MODIFY_VALUE_TITLE);
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.newValueEditor, msgName);
        // Must run before any edit event reaches processChange, because processChange calls
        // methods on dlg.
        panel.setJEWTDialog(dlg);
        dlg.setOKButtonEnabled(panel.canOk());

        HelpSystem.getHelpSystem().registerTopic(panel, "f1_deb_modifyvaluedialog_html");
        return WizardLauncher.runDialog(dlg);
    }

    /**
     * Writes newValue through modifyDataWithString without opening a dialog. On failure it shows a
     * three-line error message over the main window and returns false.
     */
    static boolean toggleValue(DebugDataInfo data, String newValue) {
        if (data.modifyDataWithString(newValue)) {
            return true;
        } else {
            String title = DbgArb.getString(DbgArb.TOGGLE_VALUE_TITLE);
            String[] message =
                new String[] { DbgArb.getString(DbgArb.TOGGLE_VALUE_ERROR_0),
                               DbgArb.getString(DbgArb.TOGGLE_VALUE_ERROR_1),
                               DbgArb.getString(DbgArb.TOGGLE_VALUE_ERROR_2) };

            JOptionPane.showMessageDialog(Ide.getMainWindow(), message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Works out how the value should be edited, builds the labels, the read-only current-value
     * area, the combo box and the address checkbox, and lays them out in a single column.
     */
    private ModifyValueDialog(String typeName, String name, String currentValue,
                              String currentAddress,
                              DebugClassInfo clazz,
                              DebugDataInfo data,
                              boolean canModifyDataWithString, boolean canSetAddressOfObject,
                              boolean canSetAddressOfObjectToNull) {
        super(new GridBagLayout());
        initFields();
        this.clazz = clazz;
        this.data = data;
        this.canModifyDataWithString = canModifyDataWithString;
        this.canSetAddressOfObject = canSetAddressOfObject;
        this.canSetAddressOfObjectToNull = canSetAddressOfObjectToNull;

        // A type name missing from the chain below also leaves the code at -1, which makes canOk
        // take its default branch.
        primitive = -1;
        if (clazz.isPrimitive()) {
            String primitiveName = clazz.getName();
            if (primitiveName.equals("byte")) {
                primitive = PRIMITIVE_byte;
            } else if (primitiveName.equals("char")) {
                primitive = PRIMITIVE_char;
            } else if (primitiveName.equals("double")) {
                primitive = PRIMITIVE_double;
            } else if (primitiveName.equals("float")) {
                primitive = PRIMITIVE_float;
            } else if (primitiveName.equals("int")) {
                primitive = PRIMITIVE_int;
            } else if (primitiveName.equals("long")) {
                primitive = PRIMITIVE_long;
            } else if (primitiveName.equals("short")) {
                primitive = PRIMITIVE_short;
            } else if (primitiveName.equals("boolean")) {
                primitive = PRIMITIVE_boolean;
            }
        }

        // Scans the enum's fields in one pass. The marker field registers hash codes, and a later
        // field whose data hash is registered is recorded as a constant. A field is matched only
        // if the marker field appeared before it in the array.
        if ((clazz != null) && clazz.isEnum()) {
            isEnum = true;
            currentEnumValue = null;
            DebugFieldInfo[] fields = clazz.getFields(0);
            enumHashCode2ValuesMap = new HashMap<Integer, DebugFieldInfo>();
            enumName2ValuesMap = new HashMap<String, DebugFieldInfo>();
            enumValueNames = new ArrayList<String>();
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i].getName();
                if (fieldName.equals(SYNTHETIC_ENUM_MARKER)) {
                    DebugClassInfo classInfo = fields[i].getClassInfo();
                    if (classInfo.isArray()) {
                        DebugDataArrayInfo arrayInfo = (DebugDataArrayInfo)fields[i].getDataInfo();
                        DebugArrayElementInfo[] elems = arrayInfo.getArrayElements();
                        for (int elemIndex = 0; elemIndex < elems.length; elemIndex++) {
                            DebugDataInfo dataInfo = elems[elemIndex].getDataInfo();
                            // Registers a null placeholder that is replaced by the matching field
                            // further down.
                            enumHashCode2ValuesMap.put(new Integer(dataInfo.hashCode()), null);
                        }
                    }
                } else {
                    DebugDataInfo fieldDataInfo = fields[i].getDataInfo();
                    if (enumHashCode2ValuesMap.containsKey(new Integer(fieldDataInfo.hashCode()))) {

                        enumHashCode2ValuesMap.put(new Integer(fieldDataInfo.hashCode()), fields[i]);
                        enumName2ValuesMap.put(fieldName, fields[i]);
                        enumValueNames.add(fieldName);
                        // The current constant is found by comparing hash codes. Overwriting
                        // currentValue makes the current-value text and the combo preselection
                        // show the constant's name.
                        if (data != null && data.hashCode() == fieldDataInfo.hashCode()) {
                            currentValue = fieldName;
                            currentEnumValue = fieldName;
                        }
                        
                    }
                }
            }
        }

        if (clazz.getName().equals(JAVA_LANG_BOOLEAN_STRING)) {
            isBoolean = true;
        }

        JLabel topLabel = new JLabel(typeName + " " + name);

        JLabel currentLabel = new JLabel();
        JTextArea currentTextArea = new JTextArea();
        // Built before the combo box, because currentText is needed by canOk.
        String text = makeCurrentValue(currentValue, currentAddress);
        currentText = text;
        currentTextArea.setText(text);
        currentTextArea.setBorder(new JTextField().getBorder());
        currentTextArea.setEditable(false);
        currentTextArea.setLineWrap(false);
        currentTextArea.setMinimumSize(new Dimension(20, 20));
        // Read-only styling; the current value is for display only.
        currentTextArea.setForeground(currentTextArea.getDisabledTextColor());

        {
            JLabel newValueLabel = new JLabel();
            // There are three setups. Free-text types get an editable combo box backed by history.
            // Enum and Boolean types get a fixed, non-editable list that ends in "null", so the
            // user can clear the reference.
            if (!isEnum && !isBoolean) {
                newValueHistoryList = Ide.loadHistoryList(newValueHistoryName);
                newValueComboBox = new JComboBox(newValueHistoryList.getHistory());
            } else if(isEnum) {
                List items = new ArrayList(enumValueNames);
                items.add("null");
                newValueComboBox = new JComboBox(items.toArray());
                 newValueComboBox.setSelectedItem(currentValue);
            } else if(isBoolean) {
                newValueComboBox = new JComboBox(new String[] {"true", "false", "null"});
                newValueComboBox.setSelectedItem(currentValue);
            }
            newValueComboBox.setEditable(!isEnum && !isBoolean);
            newValueEditor = (JTextField)newValueComboBox.getEditor().getEditorComponent();
            newValueComboBox.addActionListener(this);
            // The label is tied to the editor field, not the combo box, so its mnemonic focuses
            // the text.
            ResourceUtils.resLabel(newValueLabel, newValueEditor, DbgArb.getString(DbgArb.MODIFY_VALUE_NEW_LABEL));

            String addressCheckBoxText = DbgArb.getString(DbgArb.MODIFY_VALUE_ADDRESS_CHECKBOX);
            addressCheckBox = new JCheckBox();
            ResourceUtils.resButton(addressCheckBox, addressCheckBoxText);
            // The checkbox starts checked when text modification is unsupported. It is enabled
            // only when text works and some form of address setting is allowed. Example:
            // canModifyDataWithString false gives a checked, disabled box, so only an address can
            // be entered.
            addressCheckBox.setSelected(!canModifyDataWithString);
            addressCheckBox.setEnabled(canModifyDataWithString && (canSetAddressOfObject || canSetAddressOfObjectToNull));

            JScrollPane scrollPane = new JScrollPane(currentTextArea);
            currentTextArea.setRows(4);
            ResourceUtils.resLabel(currentLabel, scrollPane, DbgArb.getString(DbgArb.MODIFY_VALUE_CURRENT_LABEL));

            // The initial entry is the current address when the checkbox is checked for a plain
            // type, otherwise the current value; a null becomes an empty string.
            String newValue;
            if (addressCheckBox.isSelected() && !isEnum && !isBoolean) {
                newValue = currentAddress;
            } else {
                newValue = currentValue;
            }
            if (newValue == null) {
                newValue = "";
            }
            IdeUtil.comboBoxSelectItem(newValueComboBox, newValue);

            int y = 0;

            add(topLabel,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

            add(currentLabel,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
            add(scrollPane,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 2, 1.0, 2.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
            add(newValueLabel,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
            add(newValueComboBox,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
            add(addressCheckBox,
                new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

            // This empty label takes all the spare vertical weight, which keeps the rows above
            // packed at the top.
            add(new JLabel(),
                new GridBagConstraints(0, y, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            
            // Listeners are attached last, so the initial selection above does not call
            // processChange before dlg has been set.
            IdeUtil.addComboBoxDocumentListener(newValueComboBox, this);
            newValueComboBox.addItemListener(this);
            addressCheckBox.addItemListener(this);
        }
    }

    /**
     * Stores the dialog and installs a veto listener. Throwing PropertyVetoException keeps the
     * dialog open after a failed write, so the user can correct the entry.
     */
    private void setJEWTDialog(JEWTDialog dlg) {
        this.dlg = dlg;
        dlg.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                    if (JEWTDialog.isDialogClosingEvent(evt)) {
                        if (!setDataNewValue()) {
                            throw new PropertyVetoException("no", evt);
                        }
                    }
                }
            });
    }

    /**
     * Joins the value and a formatted address line with a newline. Example: value "abc" with no
     * address gives "abc"; if both are null the result is an empty string.
     */
    private String makeCurrentValue(String currentValue, String currentAddress) {
        if (currentValue != null) {
            if (currentAddress != null) {
                return currentValue + "\n" + DbgArb.format(DbgArb.MODIFY_VALUE_ADDRESS, currentAddress);
            } else {
                return currentValue;
            }
        } else {
            if (currentAddress != null) {
                return DbgArb.format(DbgArb.MODIFY_VALUE_ADDRESS, currentAddress);
            } else {
                return "";
            }
        }
    }

    /**
     * Enables OK exactly when canOk accepts the current entry.
     */
    private void processChange() {
        // The combo box does not deliver change events.
        // However, we can listen to the editor for changes.
        dlg.setOKButtonEnabled(canOk());
    }

    /**
     * Checks whether OK should be enabled. The text path is used when the checkbox is clear or the
     * type is enum or Boolean. For primitives, an entry is valid when the matching decoder accepts
     * it; any exception it throws is caught below and returns false.
     */
    private boolean canOk() {
        try {
            String newValue = newValueEditor.getText();
            if (!addressCheckBox.isSelected() || isEnum || isBoolean) {
                switch (primitive) {
                case PRIMITIVE_byte:
                    DebugSharedPrimitives.byteDecode(newValue);
                    return true;
                case PRIMITIVE_char:
                    DebugSharedPrimitives.charDecode(newValue);
                    return true;
                case PRIMITIVE_double:
                    DebugSharedPrimitives.doubleDecode(newValue);
                    return true;
                case PRIMITIVE_float:
                    DebugSharedPrimitives.floatDecode(newValue);
                    return true;
                case PRIMITIVE_int:
                    DebugSharedPrimitives.intDecode(newValue);
                    return true;
                case PRIMITIVE_long:
                    DebugSharedPrimitives.longDecode(newValue);
                    return true;
                case PRIMITIVE_short:
                    DebugSharedPrimitives.shortDecode(newValue);
                    return true;
                case PRIMITIVE_boolean:
                    DebugSharedPrimitives.booleanDecode(newValue);
                    return true;
                // Enum and Boolean types disable OK while the selection equals the current value;
                // other non-primitive types always accept their text.
                default:
                    if (isEnum && newValueComboBox.getSelectedItem().toString().equals(currentEnumValue)) {
                        return false;
                    } else if (isBoolean && currentText.equals(newValueComboBox.getSelectedItem().toString())) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                // On the address path, any parsable address is accepted when object addresses can
                // be set. Otherwise only 0 is accepted. Example: "null" parses to 0 and returns
                // true, while "100" falls through to return false.
                long address = parseAddress(newValue);
                if (canSetAddressOfObject) {
                    return true;
                } else if (canSetAddressOfObjectToNull && address == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The literal "null" maps to address 0; any other text goes through longDecode, whose
     * NumberFormatException propagates to the caller.
     */
    private static long parseAddress(String newValue) throws NumberFormatException {
        if ("null".equals(newValue)) {
            return 0;
        } else {
            return DebugSharedPrimitives.longDecode(newValue);
        }
    }

    /**
     * Applies the chosen value and returns false after showing an error, which makes the caller
     * veto the dialog close.
     */
    private boolean setDataNewValue() {
        String newValue = null;
        if (!isEnum && !isBoolean) {
            newValue = newValueHistoryList.comboBoxGetSelectedItem(newValueComboBox);
        } else {
            //combobox.selectedItem yields an object
            newValue = newValueComboBox.getSelectedItem().toString();
        }
        String errorMessage = null;
        boolean valueSet = false;

        // For Boolean types, "true" and "false" are mapped to the class's static TRUE and FALSE
        // fields, and the data is set to that object. Any other selection, such as "null", finds
        // no field and falls through to the code below.
        if(isBoolean) {
            DebugFieldInfo newBooleanValueField = null;
            if(newValue.equals("true")) {
                DebugFieldInfo[] flds = clazz.getFields(0);
                for(int fieldIndex = 0; fieldIndex < flds.length; fieldIndex++) {
                    if(flds[fieldIndex].getName().equals("TRUE")) {
                        newBooleanValueField = flds[fieldIndex];
                        break;
                    }
                }
            } else if(newValue.equals("false")) {
                DebugFieldInfo[] flds = clazz.getFields(0);
                for(int fieldIndex = 0; fieldIndex < flds.length; fieldIndex++) {
                    if(flds[fieldIndex].getName().equals("FALSE")) {
                        newBooleanValueField = flds[fieldIndex];
                        break;
                    }
                }
            }
            if (newBooleanValueField != null) {
                valueSet = true;
                if (!data.modifyDataWithData(newBooleanValueField.getDataInfo())) {
                    errorMessage = DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_3_ADDRESS);
                }
            }
        } else if(isEnum) {
            // For enum types the field is looked up by its name. A "null" selection has no entry,
            // so it falls through below: with the checkbox checked it becomes address 0, otherwise
            // modifyDataWithString receives "null".
            DebugFieldInfo newEnumValueField = enumName2ValuesMap.get(newValue);
            if (newEnumValueField != null) {
                valueSet = true;
                if (!data.modifyDataWithData(newEnumValueField.getDataInfo())) {
                    errorMessage = DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_3_ADDRESS);
                }
            }
        }
        // Runs when no constant was applied: either address entry or text entry, depending on the
        // checkbox.
        if (!valueSet) {
            if (addressCheckBox.isSelected()) {
                long address = parseAddress(newValue);
                // The address path casts data to DebugDataCompositeInfo.
                if (!((DebugDataCompositeInfo)data).setAddressOfObject(address)) {
                    errorMessage = DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_3_ADDRESS);
                }
            } else {
                if (!data.modifyDataWithString(newValue)) {
                    errorMessage = DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_3_TEXT);
                }
            }
        }
        // One combined message is shown for any failure, with the path-specific line last.
        if (errorMessage != null) {
            String title = DbgArb.getString(DbgArb.MODIFY_VALUE_TITLE);
            String[] message =
                new String[] { DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_0),
                               DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_1),
                               DbgArb.getString(DbgArb.MODIFY_VALUE_ERROR_2),
                               errorMessage };

            JOptionPane.showMessageDialog(Ide.getMainWindow(), message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Only hides the panel; nothing is written to the data.
     */
    public void cancel() {
        setVisible(false);
    }

    /**
     * Copies the chosen item into the editor. The document listener then fires, so OK is updated
     * even when the combo box is not editable.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if(source == newValueComboBox) {
            newValueEditor.setText((String)newValueComboBox.getSelectedItem());
            }
        }

    /**
     * All document and item events go through processChange.
     */
    public void changedUpdate(DocumentEvent e) {processChange();}
    public void insertUpdate(DocumentEvent e) {processChange();}
    public void removeUpdate(DocumentEvent e) {processChange();}
    public void itemStateChanged(ItemEvent e) {processChange();}

    /**
     * Key under which the entry history is saved and loaded.
     */
    private static final String newValueHistoryName = "DebuggerModifyValue";

    /**
     * Codes used by the switch in canOk; each one only needs to be distinct and different from -1.
     */
    private static final int PRIMITIVE_byte    = 0;
    private static final int PRIMITIVE_char    = 1;
    private static final int PRIMITIVE_double  = 2;
    private static final int PRIMITIVE_float   = 3;
    private static final int PRIMITIVE_int     = 4;
    private static final int PRIMITIVE_long    = 5;
    private static final int PRIMITIVE_short   = 6;
    private static final int PRIMITIVE_boolean = 7;

    /**
     * Resets the type flags before the constructor reads and sets them.
     */
    private  void initFields(){
        currentText = null;
        isEnum = false;
        isBoolean  = false;
    }
}
