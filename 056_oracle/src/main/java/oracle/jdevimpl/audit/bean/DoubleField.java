package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of double numbers.
 **/
public class DoubleField extends AbstractTextField {
  public DoubleField() {
    super();
  }

  /**
   * Null text yields a null value. Text that is not a number throws NumberFormatException, which
   * then reaches handleException.
   */
  public Object getValue() {
    String text = (String)super.getValue();
    return text != null ? Double.valueOf(text.trim()) : (Double)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? object.toString() : (String)null);
  }
}
