package oracle.jdeveloper.audit.bean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field. Subclasses convert the text to and from their values.
 */
public abstract class AbstractTextField
  extends PropertyField
  implements ActionListener, DocumentListener
{


  private JTextField textField;


  /**
   * Constructs a new text field.
   */
  public AbstractTextField()
  {
    this.textField = new JTextField();
    this.textField.addActionListener(this);
    this.textField.addFocusListener(this);
    this.textField.getDocument().addDocumentListener(this);
  }


  /**
   * Returns the text, or null if there is none.
   */
  public Object getValue()
  {
    String text = this.textField.getText();
    return text.length() > 0 ? text : null;
  }


  /**
   * Sets the text; null clears it.
   */
  public void setValue(Object value)
  {
    this.textField.setText(value != null ? (String)value : "");
  }


  /**
   * Returns the field component.
   */
  public Component getComponent()
  {
    return this.textField;
  }


  /**
   * Called when Enter is pressed in the field.
   */
  public void actionPerformed(ActionEvent e)
  {
    fireFieldCommitted();
  }


  public void insertUpdate(DocumentEvent e)
  {
    fireFieldChanged();
  }


  public void removeUpdate(DocumentEvent e)
  {
    fireFieldChanged();
  }


  public void changedUpdate(DocumentEvent e)
  {
    fireFieldChanged();
  }


}
