package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of byte numbers.
 **/
public class ByteField extends AbstractTextField {
  public ByteField() {
    super();
  }

  /**
   * Null text yields a null value. Text that is not a number throws NumberFormatException, which
   * then reaches handleException.
   */
  public Object getValue() {
    String text = (String)super.getValue();
    return text != null ? Byte.valueOf(text.trim()) : (Byte)null;
  }

  public void setValue(Object object) {
    super.setValue(object != null ? object.toString() : (String)null);
  }
}
