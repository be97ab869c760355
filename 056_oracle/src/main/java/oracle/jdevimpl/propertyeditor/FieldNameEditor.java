package oracle.jdevimpl.propertyeditor;

import java.beans.PropertyEditorSupport;

import oracle.ide.util.IdeUtil;

/**
 * Editor of a subcomponent's field name: takes only Java identifiers.
 */
public class FieldNameEditor extends PropertyEditorSupport {
  /**
   * @throws IllegalArgumentException if the trimmed text is no Java identifier
   */
  public void setAsText(String text) {
    String name = text != null ? text.trim() : null;
    if (!IdeUtil.isJavaIdentifier(name))
      throw new IllegalArgumentException(text);
    setValue(name);
  }

  /**
   * The name itself is the source that refers to the field.
   */
  public String getJavaInitializationString() {
    return getAsText();
  }
}
