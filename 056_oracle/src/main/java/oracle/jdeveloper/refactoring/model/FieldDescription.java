package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Description of a field: its names and the qualified name of its type.
 */
public class FieldDescription extends MemberDescription
{
  private JavaField _javaField;
  private String _type;

  public FieldDescription(JavaField javaField)
  {
    super(javaField);
    _javaField = javaField;
    JavaType type = javaField.getResolvedType();
    _type = type != null ? type.getQualifiedName() : null;
  }

  public JavaField getJavaField()
  {
    return _javaField;
  }

  public String getType()
  {
    return _type;
  }

  public String getShortName()
  {
    return getClassName() + "." + getMemberName();
  }
}
