/*
 * Builds an editor for a column's data type: initialise resolves the type of the given usage,
 * creates one Swing control per declarable attribute and lays them out in a label-and-field grid,
 * and commit later reads those controls back. The two calls share state through fields, mainly
 * m_componentMap (attribute name to control), so initialise must run before commit. When the usage
 * is an object type whose collection type is TABLE, two pseudo attributes replace the real ones,
 * and commit writes their values into the column's Oracle column properties instead of the usage.
 * Numeric attributes get a range-checked NumberField; string attributes get a text field, check
 * box or combo box depending on their allowed values.
 */
package oracle.ide.db.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.ObjectTypeUsage;
import oracle.javatools.db.ora.OracleColumnProperties;
import oracle.javatools.db.ora.OracleNestedTableProperties;

/**
 * A panel of components to allow the user to customise a Column's data
 * type.
 */
public class DataTypePanel extends JPanel {

    /**
     * Empty Constructor
     */
    public DataTypePanel( ) {
        // initFields must come first, because m_panel does not exist until it runs.
        initFields();
        setLayout(new BorderLayout());
        m_panel.setLayout(new GridBagLayout());
    }

    /**
     * Initialises the fields of this panel.
     *
     * @param dataType the data type.
     * @param prov the object provider.
     * @param col Column
     */
    public void initialise(DataTypeUsage dataType,
                           DBObjectProvider prov, Column col) {
        m_usage = dataType;
        m_prov = prov;
        m_col = col;
        m_nestedTable = false;
        // Clearing both panels and the map lets one instance be re-initialised for another column
        // without old controls being shown or committed.
        removeAll();
        m_panel.removeAll();
        m_componentMap.clear();
        if (m_usage != null) {
            // Reset so that a failed lookup cannot leave the previous column's data type in place.
            m_dataType = null;
            try {
                m_dataType = DataTypeHelper.getDataType(m_usage);
            } catch (DBException ex) {
                DBUtil.getLogger().log(Level.WARNING, "error finding data type", ex);
            }
            Assert.check(m_dataType != null);
            // A null data type yields no attributes, so no controls are built unless the nested
            // table branch below supplies its pseudo attributes.
            DataTypeAttribute[] attributes = m_dataType == null ? null :
                    m_dataType.getDataTypeAttributes();
            // A nested table uses its own pseudo attributes backed by the
            // Oracle Column Properties of the Column.
            if (m_usage instanceof ObjectTypeUsage) {
                ObjectType typ = null;
                try {
                    typ = (ObjectType)m_usage.getDataTypeID().resolveID();
                } catch (DBException ex) {}
                if (typ != null) {
                    if ("TABLE".equals(
                            typ.getCollectionType())) {
                        m_nestedTable = true;
                        // The real attributes of the collection type are discarded here; only the
                        // two pseudo attributes are edited.
                        attributes = pseudoNestedTableAttributes();
                    }
                }
            }
            if (attributes != null && attributes.length > 0) {
                int haveComponents = 0;
                int idx;
                // Grid rows use the attribute index rather than a count of shown controls, so a
                // skipped attribute leaves an unused row number, which GridBagLayout gives no
                // height.
                for (idx = 0; idx < attributes.length; idx++) {
                    if (attributes[idx].isDeclarable()) {
                        JLabel label = new JLabel();
                        Component field = getComponent(attributes[idx]);
                        m_componentMap.put(attributes[idx].getName(), field);
                        // A check box spans both columns and carries its own label text, so no
                        // separate JLabel is added for it.
                        if (field instanceof JCheckBox) {
                            ResourceUtils.resButton(
                                    (JCheckBox)field, attributes[idx].getLabel());
                            m_panel.add(
                                    field,
                                    new GridBagConstraints(
                                            0,idx, 2,1, 1,0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5,5,0,5), 0,0));
                        } else {
                            // Other fields get a label in column 0, associated with the field,
                            // with a colon appended to the attribute label.
                            ResourceUtils.resLabel(
                                    label, field, attributes[idx].getLabel()+':');
                            m_panel.add(
                                    label,
                                    new GridBagConstraints(
                                            0,idx, 1,1, 0,0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(5,5,0,12), 0,0));
                            m_panel.add(
                                    field,
                                    new GridBagConstraints(
                                            1,idx, 1,1, 1,0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5,0,0,5), 0,0));
                        }
                        haveComponents++;
                    }
                }
                if (haveComponents > 0) {
                    // After the loop idx equals attributes.length, so with three attributes the
                    // glue goes into row 4; its vertical weight of 1 takes the spare height and
                    // keeps the rows at the top.
                    m_panel.add(
                            Box.createVerticalGlue(),
                            new GridBagConstraints(
                                    1,++idx, 1,1, 0,1,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0,0,5,0), 0,0));
                    // Three or more controls are placed in a vertically scrolling pane; one or two
                    // are added directly.
                    if (haveComponents > 2) {
                        m_scrollPane.setViewportView(m_panel);
                        add(m_scrollPane, BorderLayout.CENTER);
                    } else {
                        add(m_panel, BorderLayout.CENTER);
                    }
                }
            }
        }
        // The component tree changed, so layout and painting must be redone for a panel that may
        // already be showing.
        validate();
        repaint();
    }

    /**
     * Commits entries to the data type editor.
     */
    public DataTypeUsage commit(Column col) {
        // Set when the nested table branch has written its values, so the generic attribute loop
        // below is skipped.
        boolean NestedTableType = false;
        if (m_usage instanceof ObjectTypeUsage) {
            ObjectType typ = null;
            try {
                typ = (ObjectType)m_usage.getDataTypeID().resolveID();
            } catch (DBException ex) {}
            if (typ != null) {
                if ("TABLE".equals(
                        typ.getCollectionType())) {
                    OracleColumnProperties ocp =
                            (OracleColumnProperties)col.getProperty(
                            "OracleColumnProperties");
                    // A column with no Oracle properties yet gets a new set, which is stored back
                    // on the column below.
                    if (ocp == null)
                        ocp = new OracleColumnProperties();
                    OracleNestedTableProperties ntp =
                            new OracleNestedTableProperties();
                    // Relies on initialise having run for this same usage, so the map holds the
                    // controls for both pseudo attributes.
                    JTextField nestedTable = (JTextField)m_componentMap.get(
                            "NestedTable");
                    JComboBox returnAs = (JComboBox)m_componentMap.get(
                            "ReturnAs");
                    // The name typed by the user is converted to the provider's internal form
                    // before it is stored.
                    ntp.setTableName(m_prov.getInternalName(nestedTable.getText()));
                    ntp.setReturnAs((String)returnAs.getSelectedItem());
                    ocp.setNestedTableProperties(ntp);
                    col.setProperty("OracleColumnProperties",
                                    ocp);
                    // On this path the usage itself is left unchanged.
                    NestedTableType = true;
                }
            }
        }
        // Each mapped control either stores its attribute value on the usage or deletes it when it
        // holds no value.
        if (m_usage != null && !NestedTableType) {
            Iterator it = m_componentMap.keySet().iterator();
            while (it.hasNext()) {
                String attrName = (String)it.next();
                Component component = (Component)m_componentMap.get(attrName);
                if (component instanceof NumberField) {
                    Number value = ((NumberField)component).getNumber();
                    // An empty number field removes the attribute rather than storing null.
                    if (value == null)
                        m_usage.deleteAttributeValue(attrName);
                    else
                        m_usage.putAttributeValue(attrName, value);
                } else if (component instanceof JTextField) {
                    String value = ((JTextField)component).getText();
                    // Empty text removes only optional attributes; a mandatory one stores the
                    // empty string.
                    if (value.length() == 0 &&
                            !m_dataType.getDataTypeAttribute(attrName
                                ).isMandatory()) {
                        m_usage.deleteAttributeValue(attrName);
                    } else {
                        if (m_usage instanceof ObjectTypeUsage &&
                                attrName.equals(
                                    "NestedTable")) {
                            // The nested table name is converted to the provider's internal form,
                            // matching the nested table branch above.
                            value = m_prov.getInternalName(value);
                        }
                        m_usage.putAttributeValue(attrName, value);
                    }
                } else if (component instanceof JCheckBox) {
                    if (((JCheckBox)component).isSelected()) {
                        // A selected check box stores the attribute's single value
                        Object attributeVals[] = m_dataType.getDataTypeAttribute(attrName).getValues();
                        m_usage.putAttributeValue(attrName,
                                                  attributeVals[0]);
                    } else {
                        m_usage.deleteAttributeValue(attrName);
                    }
                } else if (component instanceof JComboBox) {
                    String value = (String)((JComboBox)component).getSelectedItem();
                    // A null selection comes from the blank entry that getComboBox adds for
                    // optional attributes.
                    if (value == null)
                        m_usage.deleteAttributeValue(attrName);
                    else
                        m_usage.putAttributeValue(attrName, value);
                }
            }
        }

        // The same usage instance is returned, changed in place.
        return m_usage;
    }

    private Component getComponent(DataTypeAttribute attribute) {
        // Only a value type of 1 gets a NumberField; every other value type is handled as a
        // string.
        return attribute.getValueType() == 1 ?
                  getNumberTextField(attribute) : getStringComponent(attribute);
    }

    private Component getNumberTextField(DataTypeAttribute attribute) {
        NumberField numberField = new NumberField(attribute);
        Long value = DataTypeHelper.getLongAttributeValue(m_usage,attribute.getName());
        // Mandatory attributes fall back to the default and then to the minimum: with no value, no
        // default and a minimum of 1 the field shows 1. An optional attribute with no value stays
        // blank.
        if (value == null && attribute.isMandatory()) {
            value = (Long)attribute.getDefaultValue();
            if (value == null)
                value = attribute.getMinValue();
        }
        if (value != null) {
            numberField.setNumber(value);
        }
        return numberField;
    }

    private Component getStringComponent(DataTypeAttribute attribute) {
        String attributeValues[] = attribute.getValues();
        // No list of allowed values means free text.
        if (attributeValues == null) {
            return getTextField(attribute);
        } else {
            //If an attribute example was provided for the CheckBox, use that value
            if (attributeValues.length == 1 && !attribute.isExtensible()
                    && attribute.getDefaultValue() == null) {
                return getCheckBox(attribute);
            } else { // Else, fall through with more generic String for attribute value
                return getComboBox(attribute);
            }
        }
    }

    private Component getTextField(DataTypeAttribute attribute) {
        JTextField textField = new JTextField();
        textField.setEnabled(true);
        Object value = null;
        // For a nested table the name comes from the column's properties, converted to its
        // external form for display, not from the usage.
        if (m_nestedTable &&
                "NestedTable".equals(attribute.getName())) {
            OracleColumnProperties ocp =
                ((OracleColumnProperties)m_col.getProperty(
                    "OracleColumnProperties"));
            if (ocp != null) {
                OracleNestedTableProperties ntp =
                    ocp.getNestedTableProperties();
                if (ntp != null)
                    value = m_prov.getExternalName(ntp.getTableName());
            }
        } else
            value = m_usage.getAttributeValue(attribute.getName());
        // Only mandatory attributes receive the default; an optional one with no value stays
        // empty.
        if (value == null && attribute.isMandatory()) {
            value = (String)attribute.getDefaultValue();
        }
        if (value != null) {
            String strValue = value.toString();
            textField.setText(strValue);
        }
        return textField;
    }

    private Component getCheckBox(DataTypeAttribute attribute) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setEnabled(true);
        Object value = m_usage.getAttributeValue(attribute.getName());
        // The box is ticked whenever the usage holds any value for the attribute.
        checkBox.setSelected(value != null);
        return checkBox;
    }

    private Component getComboBox(DataTypeAttribute attribute) {
        JComboBox comboBox = new JComboBox();

        DefaultComboBoxModel values =
                new DefaultComboBoxModel(attribute.getValues());
        Object value = null;
        if (m_nestedTable &&
                "ReturnAs".equals(
                    attribute.getName())) {
            OracleColumnProperties ocp =
                ((OracleColumnProperties)m_col.getProperty(
                    "OracleColumnProperties"));
            if (ocp != null) {
                OracleNestedTableProperties ntp =
                    ocp.getNestedTableProperties();
                if (ntp != null)
                    value = ntp.getReturnAs();
            }
        } else
            value = m_usage.getAttributeValue(attribute.getName());
        // A mandatory attribute falls back to its default and then to the first allowed value; an
        // optional one gets a null entry at the top so the user can clear it.
        if (attribute.isMandatory()) {
            if (value == null) {
                value = (String)attribute.getDefaultValue();
                if (value == null) {
                    value = attribute.getValues()[0];
                }
            }
        } else if (values.getIndexOf(null) < 0) {
            values.insertElementAt(null,0);
        }
        // toString lets a stored non-String value match the String entries of the model.
        values.setSelectedItem(value == null ? null : value.toString());
        comboBox.setModel(values);
        comboBox.setEnabled(true);
        // Extensible attributes allow values that are not in the list to be typed.
        comboBox.setEditable(attribute.isExtensible());
        return comboBox;
    }

    /**
     * Enabling is passed on to every direct child of the grid panel, labels included.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_scrollPane.setEnabled(enabled);
        m_panel.setEnabled(enabled);
        Component[] kids = m_panel.getComponents();
        for (int i = 0; kids != null && i < kids.length; i++)
            kids[i].setEnabled(enabled);
    }

    /**
     * The names of these two attributes must match the keys that commit reads from m_componentMap.
     */
    private DataTypeAttribute[] pseudoNestedTableAttributes() {
        DataTypeAttribute[] attributes = new DataTypeAttribute[2];
        String[] ntReturnAsVals =
            new String[] {
                "VALUE",
                "LOCATOR"};
        attributes[0] = new DataTypeAttribute(
                "NestedTable",
                128,"",true);
        attributes[1] = new DataTypeAttribute(
                "ReturnAs",
                129,
                    ntReturnAsVals, ntReturnAsVals[0], false, true);
        return attributes;
    }

    /**
     * Creates the shared map and containers once; initialise reuses them on every call.
     */
    private void initFields() {
        m_componentMap = new HashMap();
        m_panel = new JPanel( );
        m_scrollPane = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /**
     * A Long-valued text field that keeps its attribute so that input can be checked against the
     * attribute's bounds.
     */
    private static class NumberField extends NumberTextField {

        public NumberField(DataTypeAttribute attribute) {
            setDataType(Long.class);
            setEnabled(true);
            // Negative input is allowed only when there is no minimum or the minimum is below
            // zero: a minimum of 0 makes the field unsigned, a minimum of -5 keeps it signed.
            setSigned(attribute.getMinValue() == null ||
                    attribute.getMinValue().compareTo(LONG_0) < 0);
            m_attribute = attribute;
        }

        public void setNumber(java.lang.Number n) {
            // A non-declarable attribute always shows blank; an empty mandatory one shows its
            // default.
            if (m_attribute != null) {
                if (!m_attribute.isDeclarable())
                    n = null;
                else {
                    if (n == null && m_attribute.isMandatory()) {
                        n = (Long)m_attribute.getDefaultValue();
                    }
                }
            }
            super.setNumber(n);
        }

        protected boolean validateNumber(java.lang.Number n) {
            long value = n.longValue();
            Long minSize = m_attribute.getMinValue();
            Long maxSize = m_attribute.getMaxValue();
            // Each bound that is present must hold, inclusive; a missing bound is not checked.
            // For example, min 1 and max 38 accept 1
            // and 38 but reject 0 and 39.
            return (minSize == null || value >= minSize) &&
              (maxSize == null || value <= maxSize);
        }

        private DataTypeAttribute m_attribute;
    }

    /**
     * The usage being edited; commit writes into it.
     */
    private DataTypeUsage m_usage;
    /**
     * The resolved data type, or null if the lookup failed; commit reads mandatory flags and
     * allowed values from it.
     */
    private DataType m_dataType;
    private DBObjectProvider m_prov;
    private Column m_col;
    /**
     * Set by initialise and read by getTextField and getComboBox to take values from the column's
     * properties instead of the usage.
     */
    private boolean m_nestedTable;
    /**
     * Maps each attribute name to the control created for it, in no particular order.
     */
    private HashMap m_componentMap;
    private JPanel m_panel;
    private JScrollPane m_scrollPane;

    /**
     * Zero bound compared against the attribute minimum to decide whether a NumberField is signed.
     */
    private static Long LONG_0 = Long.valueOf(0);
}
