package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of integer numbers.
 **/
public class IntegerField extends AbstractTextField {
  public IntegerField() {
    super();
  }

  /**
   * Null text yields a null value. Text that is not a number throws NumberFormatException, which
   * then reaches handleException.
   */
  public Object getValue() {
    String text = (String)super.getValue();
    return text != null ? Integer.valueOf(text.trim()) : (Integer)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? object.toString() : (String)null);
  }
}
