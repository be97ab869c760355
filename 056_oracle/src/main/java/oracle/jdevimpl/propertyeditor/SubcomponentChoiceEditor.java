package oracle.jdevimpl.propertyeditor;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * Editor of a property of a type no other editor takes: the value is one of
 * the subcomponents (fields) of the outer component whose type fits the
 * property, or "null".
 */
public class SubcomponentChoiceEditor extends PropertyEditorSupport
  implements CmtPropertyEditor {

  private static final String NULL_TAG = "null"; // NOTRANS

  private CmtPropertyState m_state;

  public void setPropertyState(CmtPropertyState state) {
    m_state = state;
  }

  /**
   * @return "null" and the names of the outer component's fields whose type
   *         is assignable to the property's type
   */
  public String[] getTags() {
    ArrayList tags = new ArrayList();
    tags.add(NULL_TAG);

    CmtSubcomponent sub = m_state != null ? m_state.getSubcomponent() : null;
    CmtComponent outer = sub != null ? sub.getOuterComponent() : null;
    JavaClass cls = outer != null ? outer.getType() : null;
    CmtProperty prop = m_state != null ? m_state.getProperty() : null;
    JavaType propType = prop != null ? prop.getType() : null;

    if (cls != null && propType != null) {
      Collection fields = cls.getDeclaredFields();
      for (Iterator it = fields.iterator(); it.hasNext(); ) {
        JavaField field = (JavaField)it.next();
        JavaType type = field.getResolvedType();
        // A subcomponent is not offered as a value of its own property.
        if (type != null && propType.isAssignableFrom(type) &&
            !field.getName().equals(sub.getName()))
          tags.add(field.getName());
      }
    }
    return (String[])tags.toArray(new String[tags.size()]);
  }

  public void setAsText(String text) {
    String name = text != null ? text.trim() : NULL_TAG;
    String[] tags = getTags();
    for (int i = 0; i < tags.length; i++) {
      if (tags[i].equals(name)) {
        setValue(name);
        return;
      }
    }
    throw new IllegalArgumentException(text);
  }

  public String getAsText() {
    Object value = getValue();
    return value != null ? value.toString() : NULL_TAG;
  }

  /**
   * The field name (or "null") is the source of the value.
   */
  public String getJavaInitializationString() {
    return getAsText();
  }
}
