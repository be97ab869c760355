/*
 * Edits a boolean bean property with a check box whose own text serves as the label, and reports
 * each click as a change followed at once by a commit.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.jdeveloper.audit.bean.PropertyAdapter;
import oracle.jdeveloper.audit.bean.PropertyField;

/**
 * Bean property field based on a check box.
 **/
public class BooleanField extends PropertyField
                          implements ActionListener {
  private JCheckBox component;

  public BooleanField() {
    component = new JCheckBox();
    component.addActionListener(this);
    component.addFocusListener(this);
  }

  public void setAdapter(PropertyAdapter adapter) {
    // When assertions are on, only boolean or Boolean properties are accepted.
    assert (adapter.getType() == Boolean.class) ||
           (adapter.getType() == boolean.class);
    super.setAdapter(adapter);
  }

  public void setLabelText(String text) {
    component.setText(text);
    super.setLabelText(text);
  }

  public void setMnemonic(char mnemonic) {
    component.setMnemonic(mnemonic);
    super.setMnemonic(mnemonic);
  }

  public void setValue(Object value) {
    component.setSelected(((Boolean)value).booleanValue());
  }

  public Object getValue() throws Exception {
    return component.isSelected();
  }

  public Component getComponent() {
    return component;
  }

  public JLabel getLabel() {
    // With no separate label, BeanPanel lets the check box span both columns.
    return null;
  }

  public void actionPerformed(ActionEvent event) {
    // The change must be reported first, because the commit makes BeanPanel flush, and flush
    // applies only a field already recorded as changed.
    fireFieldChanged();
    fireFieldCommitted();
  }
}
