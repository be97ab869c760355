// Stand-in for the database UI library (oracle.bali.dbUI.constraintBuilder): one condition row of a constraint builder:
// a column or other descriptor, an operator and a value. Edits fire the "dataConstraint" property.
package oracle.bali.dbUI.constraintBuilder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.dbUI.constraint.DCCollectionExpression;
import oracle.bali.dbUI.constraint.DCComparisonExpression;
import oracle.bali.dbUI.constraint.DCConstant;
import oracle.bali.dbUI.constraint.DCVariable;
import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.DataDescriptorProvider;

public class ConstraintComponent extends JPanel
{
  /** Operator labels; the first six compare, the next six test text, the last two test NULL. */
  private static final String[] _OPERATORS = {
    ">", "<", "=", "<>", ">=", "<=",
    "starts with", "does not start with", "ends with", "does not end with", "contains", "does not contain",
    "is null", "is not null"
  };

  private final DataDescriptorProvider _provider;
  private final JComboBox _descriptors = new JComboBox();
  private final JComboBox _operators = new JComboBox(_OPERATORS);
  private final JTextField _value = new JTextField(12);
  private final JButton _remove = new JButton("Remove");

  ConstraintComponent(DataDescriptorProvider provider, DataDescriptor descriptor, DataConstraint value)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    _provider = provider;
    _descriptors.setRenderer(new DefaultListCellRenderer()
    {
      public java.awt.Component getListCellRendererComponent(JList list, Object val, int idx,
                                                             boolean sel, boolean focus)
      {
        return super.getListCellRendererComponent(list, _label(val), idx, sel, focus);
      }
    });
    _fillDescriptors(descriptor);
    _operators.setSelectedItem("=");
    if (value instanceof DCConstant && ((DCConstant)value).getValue() != null)
      _value.setText(((DCConstant)value).getValue().toString());
    if (provider != null)
      provider.addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          _fillDescriptors((DataDescriptor)_descriptors.getSelectedItem());
        }
      });
    ActionListener changed = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _value.setEnabled(_operators.getSelectedIndex() < 12);
        _fire();
      }
    };
    _descriptors.addActionListener(changed);
    _operators.addActionListener(changed);
    _value.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        _fire();
      }

      public void removeUpdate(DocumentEvent e)
      {
        _fire();
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    });
    add(_descriptors);
    add(_operators);
    add(_value);
    add(_remove);
  }

  JButton getRemoveButton()
  {
    return _remove;
  }

  /**
   * The row's condition, or null while it has no descriptor or needs a value it lacks. A value
   * that reads as a number is compared as a number, anything else as text.
   */
  public DataConstraint getDataConstraint()
  {
    Object d = _descriptors.getSelectedItem();
    if (d == null)
      return null;
    DCVariable left = new DCVariable(d);
    int op = _operators.getSelectedIndex();
    if (op >= 12)
      return new DCComparisonExpression(op == 12 ? DCComparisonExpression.EQUAL : DCComparisonExpression.NOT_EQUAL,
                                        left, new DCConstant(null));
    String text = _value.getText().trim();
    if (text.length() == 0)
      return null;
    if (op >= 6)
      return new DCCollectionExpression(op - 5, left, new DCConstant(text));
    Object value = text;
    try
    {
      value = Double.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      // compared as text
    }
    return new DCComparisonExpression(op + 1, left, new DCConstant(value));
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _descriptors.setEnabled(enabled);
    _operators.setEnabled(enabled);
    _value.setEnabled(enabled && _operators.getSelectedIndex() < 12);
    _remove.setEnabled(enabled);
  }

  private void _fillDescriptors(DataDescriptor selected)
  {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    int n = _provider != null ? _provider.getDescriptorCount() : 0;
    for (int i = 0; i < n; i++)
      model.addElement(_provider.getDescriptor(i));
    if (selected != null && model.getIndexOf(selected) < 0)
      model.addElement(selected);
    if (selected != null)
      model.setSelectedItem(selected);
    _descriptors.setModel(model);
  }

  private static String _label(Object o)
  {
    if (o instanceof Column && ((Column)o).getTable() != null)
      return ((Column)o).getTable().getName() + "." + ((Column)o).getDisplayName(Locale.getDefault());
    if (o instanceof DataDescriptor)
      return ((DataDescriptor)o).getDisplayName(Locale.getDefault());
    return o == null ? "" : o.toString();
  }

  private void _fire()
  {
    firePropertyChange("dataConstraint", null, getDataConstraint());
  }
}
