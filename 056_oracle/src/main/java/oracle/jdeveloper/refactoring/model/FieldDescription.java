package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.jdeveloper.java.JavaManager;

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

  /**
   * A field declared in source.
   */
  public FieldDescription(SourceFieldVariable variable)
  {
    this((JavaField) variable);
  }

  /**
   * A field (or enum constant) declared in source.
   */
  public FieldDescription(SourceMemberVariable variable)
  {
    super(variable);
    _javaField = variable instanceof JavaField ? (JavaField) variable : null;
    JavaType type = variable.getResolvedType();
    _type = type != null ? type.getQualifiedName() : null;
  }

  public JavaField getJavaField()
  {
    return _javaField;
  }

  /**
   * The described field as the project's Java model has it now, found by name in its class;
   * the field the description was made from when the class is not found.
   */
  public JavaField getJavaField(JavaManager javaManager)
  {
    JavaClass javaClass = javaManager != null ? javaManager.getClass(getFqClassName()) : null;
    if (javaClass != null)
    {
      JavaField field = javaClass.getDeclaredField(getMemberName());
      if (field != null)
      {
        return field;
      }
    }
    return _javaField;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * True for a field of this name in the class of this qualified name, as a usage of the
   * described field resolves to.
   */
  public boolean equals(Object object)
  {
    if (!(object instanceof JavaField))
    {
      return false;
    }
    JavaField field = (JavaField) object;
    JavaClass owner = field.getOwningClass();
    return owner != null && getMemberName().equals(field.getName()) &&
           getFqClassName().equals(owner.getQualifiedName());
  }

  public int hashCode()
  {
    return getFqClassName().hashCode() ^ getMemberName().hashCode();
  }

  public String getShortName()
  {
    return getClassName() + "." + getMemberName();
  }
}
