package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of long numbers.
 **/
public class LongField extends AbstractTextField {
  public LongField() {
    super();
  }

  /**
   * Null text yields a null value. Text that is not a number throws NumberFormatException, which
   * then reaches handleException.
   */
  public Object getValue() {
    String text = (String)super.getValue();
    return text != null ? Long.valueOf(text.trim()) : (Long)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? object.toString() : (String)null);
  }
}
