package oracle.jdevimpl.audit.bean;

import oracle.jdeveloper.audit.bean.AbstractTextField;

/**
 * Field of strings: the text of the field is the value.
 **/
public class StringField extends AbstractTextField {
  public StringField() {
    super();
  }
}
