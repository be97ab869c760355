package oracle.jdeveloper.cmt;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A property of a subcomponent's class, as a bean property: name, type,
 * read and write methods, flags and editor.
 */
public interface CmtProperty {
  public String getName();
  public void setName(String name);

  public String getDisplayName();
  public String getShortDescription();

  public boolean isExpert();
  public boolean isHidden();

  /**
   * @return the bean descriptor of the property, or null for a pseudo property
   */
  public PropertyDescriptor getDescriptor();

  /**
   * @return the type as a loaded class, used to find the editor
   */
  public Class getPropertyType();

  /**
   * @return the type as the project's Java model resolves it
   */
  public JavaType getType();

  public boolean isReadable();
  public void setReadable(boolean readable);
  public JavaMethod getReadMethod();
  public String getReadMethodName();

  public boolean isWritable();
  public void setWritable(boolean writable);
  public JavaMethod getWriteMethod();
  public String getWriteMethodName();

  /**
   * @return true for the add/remove listener pair of an event set
   */
  public boolean isEventRegistration();

  public boolean isBound();
  public boolean isConstrained();

  /**
   * @return the editor of the property's values
   */
  public PropertyEditor getEditor();
}
