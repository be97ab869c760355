/*
 * Takes an editor's place for a property whose value could not be loaded, showing the exception's
 * message as both text and tooltip; it holds no value and ignores any value set.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.Component;

import javax.swing.JLabel;

import oracle.jdeveloper.audit.bean.PropertyField;

/**
 * Property exception field.
 **/
public class ExceptionField extends PropertyField {
  private Throwable exception;
  private JLabel    component;

  public ExceptionField(Throwable exception) {
    this.exception = exception;
    String text = exception.getMessage();
    component = new JLabel(text);
    component.setToolTipText(text);
  }

  public Component getComponent() {
    return component;
  }

  public Object getValue() throws Exception {
    return null;
  }

  public void setValue(Object object) {
  }

  public String toString() {
    return getClass().getName() + " " + exception;
  }
}
