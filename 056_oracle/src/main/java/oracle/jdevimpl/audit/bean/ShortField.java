package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of short numbers.
 **/
public class ShortField extends AbstractTextField {
  public ShortField() {
    super();
  }

  /**
   * Null text yields a null value. Text that is not a number throws NumberFormatException, which
   * then reaches handleException.
   */
  public Object getValue() {
    String text = (String)super.getValue();
    return text != null ? Short.valueOf(text.trim()) : (Short)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? object.toString() : (String)null);
  }
}
