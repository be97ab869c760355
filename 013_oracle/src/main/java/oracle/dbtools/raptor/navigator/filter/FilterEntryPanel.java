/*
 * Edits one filter condition as a four-column row: attribute name, predicate, a value area whose
 * card depends on the predicate, and a case-sensitivity box. init loads the candidate parameters
 * and an existing QueryAttributeInstance, and commit turns the row back into a new instance, or
 * into null for a blank row. One item listener keeps the predicate list in step with the chosen
 * attribute's type and the value card in step with the chosen predicate. m_type remembers the last
 * type so that the predicate list is rebuilt only when the type changes.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.navigator.xml.Predicate;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.panels.TraversalException;
import oracle.javatools.util.ModelUtil;

public class FilterEntryPanel extends JPanel {
  private static final String NULL_PANEL_KEY    = "null";
  private static final String NORMAL_PANEL_KEY  = "normal";
  private static final String BETWEEN_PANEL_KEY = "between";

  private JComboBox m_cmbName = new JComboBox();
  private JComboBox m_cmbPred = new JComboBox();
  private GridLayout m_layout = new GridLayout();
  private JPanel m_pnlValues = new JPanel();
  private CardLayout m_layoutValues = new CardLayout();
  private JPanel m_pnlNull = new JPanel();
  private JPanel m_pnlNormal = new JPanel();
  private JPanel m_pnlBetween = new JPanel();
  private GridBagLayout m_layoutBetween = new GridBagLayout();
  private JTextField m_fldNormal = new JTextField();
  private GridBagLayout m_layoutNormal = new GridBagLayout();
  private JTextField m_fldLower = new JTextField();
  private JLabel m_lblBetween = new JLabel();
  private JTextField m_fldUpper = new JTextField();
  private JCheckBox m_chkCase = new JCheckBox();
  private ItemChangeListener m_listener = new ItemChangeListener();
  private Map<String, QueryParameter> m_paramMap = new HashMap<String, QueryParameter>();
  /**
   * A placeholder, so the first nameChanged call sees a different type and builds the predicate
   * list.
   */
  private String m_type = "<UNINITIALIZED>";

  public FilterEntryPanel() {
    super();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With duplicate parameter names, the map keeps the last parameter while the name list shows
   * every entry.
   */
  public void init(QueryAttributeInstance attr, List<QueryParameter> params) {
    String[] names = new String[params.size()];
    int count = 0;
    for (QueryParameter param : params) {
      String name = param.getName();
      m_paramMap.put(name, param);
      names[count++] = name;
    }
    
    m_cmbName.setModel(new NonNullableComboBoxModel(names));
    QueryParameter curr = attr.getAttribute();
    String currName = curr.getName();
    m_cmbName.setSelectedItem(currName);
    // The listener may already have run nameChanged for this selection; the direct call makes sure
    // the predicate list matches, and the m_type check turns a repeat into a no-op.
    nameChanged();
    Predicate pred = attr.getPredicate();
    m_cmbPred.setSelectedItem(pred);
    predicateChanged();
    String[] values = attr.getValues();
    if (values != null) {
      // Between-style predicates carry exactly two values, lower then upper; the null-style ones
      // carry none, and the rest use only the first element.
      if (pred == Predicate.BETWEEN || pred == Predicate.NOT_BETWEEN) {
        assert values.length == 2;
        m_fldLower.setText(values[0]);
        m_fldUpper.setText(values[1]);
      }
      else if (pred != Predicate.NULL && pred != Predicate.NOT_NULL) {
        m_fldNormal.setText(values[0]);
      }
    }
    
    m_chkCase.setSelected(attr.isCaseSensitive());
  }

  /**
   * Returns null when the value fields are blank and throws when only one bound is given: lower
   * "1" with upper "" throws, both empty gives null, and "1" and "5" give the values {"1", "5"}.
   */
  public QueryAttributeInstance commit() throws TraversalException {
    QueryAttributeInstance result;
    String pName = (String)m_cmbName.getSelectedItem();
    QueryParameter param = m_paramMap.get(pName);
    Predicate pred = (Predicate) m_cmbPred.getSelectedItem();
    boolean skip = false;
    String[] values;
    if (pred == Predicate.NULL || pred == Predicate.NOT_NULL) {
      // Null-style predicates need no input, so they always produce an instance and are never
      // skipped.
      values = new String[0];
    }
    else if (pred == Predicate.BETWEEN || pred == Predicate.NOT_BETWEEN) {
      //Check lower and upper bound values.
      String lower = m_fldLower.getText();
      String upper = m_fldUpper.getText();
      boolean missingBound = false;
      if (ModelUtil.hasLength(lower)) {
        if (!ModelUtil.hasLength(upper)) {
          missingBound = true;
        }
      }
      else if (ModelUtil.hasLength(upper)) {
        missingBound = true;
      }
      else {
        skip = true;
      }
      
      if (missingBound) {
        throw new TraversalException("An upper and lower bound is required.");
      }
      
      values = new String[]{lower, upper};
    }
    else {
      String txt = m_fldNormal.getText();
      if (!ModelUtil.hasLength(txt)) {
        skip = true;
      }
      values = new String[]{txt};
    }
    
    if (skip) {
      result = null;
    }
    else {
      result = new QueryAttributeInstance(param,
                                          pred,
                                          values,
                                          !m_chkCase.isEnabled() || m_chkCase.isSelected());
    }
    return result;
  }
  
  /**
   * Picks the field the user types into for the current predicate; null-style predicates have no
   * field, so focus goes to the predicate combo.
   */
  Component getDefaultFocusComponent() {
    Component comp;
    Predicate choice = (Predicate) m_cmbPred.getSelectedItem();
    if (choice == Predicate.NULL || choice == Predicate.NOT_NULL) {
      comp = m_cmbPred;
    }
    else if (choice == Predicate.BETWEEN || choice == Predicate.NOT_BETWEEN) {
      comp = m_fldLower;
    }
    else {
      comp = m_fldNormal;
    }
    
    return comp;
  }

  private void jbInit() throws Exception {
    this.setLayout(m_layout);
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // The adds below fill the four columns in order: name, predicate, value cards, case box.
    m_layout.setColumns(4);
    m_layout.setHgap(5);
    m_cmbName.addItemListener(m_listener);
    m_cmbPred.addItemListener(m_listener);
    m_pnlValues.setLayout(m_layoutValues);
    m_pnlNormal.setLayout(m_layoutNormal);
    m_pnlBetween.setLayout(m_layoutBetween);
    m_lblBetween.setText("AND");
    m_chkCase.setText("Case Sensitive");
    this.add(m_cmbName, null);
    this.add(m_cmbPred, null);
    
    //Fill null card
    m_pnlValues.add(m_pnlNull, NULL_PANEL_KEY);

    //Fill normal card.
    m_pnlNormal.add(m_fldNormal, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    m_pnlValues.add(m_pnlNormal, NORMAL_PANEL_KEY);

    //Fill between card.
    m_pnlBetween.add(m_fldLower, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    m_pnlBetween.add(m_lblBetween, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    m_pnlBetween.add(m_fldUpper, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    m_pnlValues.add(m_pnlBetween, BETWEEN_PANEL_KEY);

    this.add(m_pnlValues, null);
    this.add(m_chkCase, null);
  }
  
  private void nameChanged() {
    String selName = (String)m_cmbName.getSelectedItem();
    // Null when the name model is empty; then nothing is rebuilt.
    if (selName != null) {
      QueryParameter param = m_paramMap.get(selName);
      String type = param.getType();
      // Skipping the rebuild for an unchanged type keeps the user's predicate when switching
      // between attributes of the same type.
      if (ModelUtil.areDifferent(type, m_type)) {
        m_type = type;
        //Update predicate list
        Predicate pred = (Predicate)m_cmbPred.getSelectedItem();
        boolean hasCase = false;
        Set choices;
        // Only NUMBER and DATE get their own sets; any other type, null included, gets the
        // character predicates and enables the case box.
        if ("NUMBER".equals(type)) {
          choices = Predicate.NUMBER_PREDICATES;
        }
        else if ("DATE".equals(type)) {
          choices = Predicate.DATE_PREDICATES;
        }
        else {
          choices = Predicate.CHAR_PREDICATES;
          hasCase = true;
        }
        
        m_chkCase.setEnabled(hasCase);
        m_cmbPred.setModel(new NonNullableComboBoxModel(choices.toArray()));
        // Otherwise the new model's own selection stands.
        if (pred != null && choices.contains(pred)) {
          m_cmbPred.setSelectedItem(pred);
        }
      }
    }
  }

  private void predicateChanged() {
    String key;
    Predicate choice = (Predicate) m_cmbPred.getSelectedItem();
    if (choice == Predicate.NULL || choice == Predicate.NOT_NULL) {
      key = NULL_PANEL_KEY;
    }
    else if (choice == Predicate.BETWEEN || choice == Predicate.NOT_BETWEEN) {
      key = BETWEEN_PANEL_KEY;
    }
    else {
      key = NORMAL_PANEL_KEY;
    }

    m_layoutValues.show(m_pnlValues, key);
  }

  /**
   * One change can deliver more than one event; both handlers read the current selection, so
   * repeat calls leave the same state.
   */
  private class ItemChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      Object src = e.getSource();
      if (src == m_cmbName) {
        nameChanged();
      }
      else if (src == m_cmbPred) {
        predicateChanged();
      }
    }
  }
}
