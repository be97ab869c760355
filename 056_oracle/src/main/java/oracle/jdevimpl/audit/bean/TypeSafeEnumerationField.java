/*
 * Shows a type-safe enumeration property as a choice of labels. setType builds two parallel arrays
 * from the enumeration's factory, holding the value and the label for each tag, so that stringOf
 * and valueOf can translate by position. setType must run before either of them is called.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.event.ActionListener;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.bean.AbstractEnumerationField;
import oracle.jdeveloper.audit.service.TypeSafeEnumeration;
import oracle.jdeveloper.audit.service.TypeSafeEnumerationFactory;

/**
 * Type-safe enumeration property field.
 **/
public class TypeSafeEnumerationField extends AbstractEnumerationField
                                      implements ActionListener {
  private TypeSafeEnumerationFactory descriptor;
  private String[] labels;
  private Object[] values;
  
  private static final Log LOG = new Log("beanpanel");

  public TypeSafeEnumerationField() {
    super();
  }

  public void setType(Class type) {
    assert TypeSafeEnumeration.class.isAssignableFrom(type);
    super.setType(type);
    descriptor = TypeSafeEnumerationFactory.factory(type);
    String[] tags = descriptor.getTags();
    labels = new String[tags.length];
    values = new Object[tags.length];
    LOG.trace("setting type of {0} to {1}, tags {2}", this, type, tags);
    for (int i = 0; i < tags.length; i++) {
      String tag = tags[i];
      values[i] = descriptor.value(tag);
      labels[i] = descriptor.label(values[i]);
    }
    setEnumerals(labels);
  }

  public String stringOf(Object value) {
    String label = null;
    for (int i = 0; i < values.length; i++) {
      // Compared by identity, so the value matches only if it is the very instance the factory
      // returned.
      if (value == values[i]) {
        label = labels[i];
        break;
      }
    }
    LOG.trace("mapped {0} to {1}", value, label);
    assert label != null;
    return label;
  }

  public Object valueOf(String label) {
    assert labels.length == values.length;
    Object value = null;
    for (int i = 0; i < labels.length; i++) {
      // Also compared by identity: only a label String that is the same object as one in labels
      // matches, and any other string yields null.
      if (label == labels[i]) {
        value = values[i];
        break;
      }
    }
    LOG.trace("mapped {0} to {1}", label, value);
    return value;
  }
}
