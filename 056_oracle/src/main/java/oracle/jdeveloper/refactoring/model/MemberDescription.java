package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMember;

/**
 * The names of a field or method and of the class that owns it.
 */
public abstract class MemberDescription
{
  private String _className;
  private String _fqClassName;
  private String _memberName;

  protected MemberDescription(JavaMember member)
  {
    JavaClass owner = member.getOwningClass();
    _className = owner.getName();
    _fqClassName = owner.getQualifiedName();
    _memberName = member.getName();
  }

  public String getClassName()
  {
    return _className;
  }

  public String getFqClassName()
  {
    return _fqClassName;
  }

  public String getMemberName()
  {
    return _memberName;
  }

  /** The member named with its class's simple name, as shown in titles. */
  public abstract String getShortName();
}
