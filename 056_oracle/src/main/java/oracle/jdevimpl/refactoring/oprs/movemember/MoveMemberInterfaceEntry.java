package oracle.jdevimpl.refactoring.oprs.movemember;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * An interface row: moving it makes the target implement the interface.
 */
public class MoveMemberInterfaceEntry extends MoveMemberEntry
{
  private final JavaType _interfaceClass;

  public MoveMemberInterfaceEntry(JavaType interfaceClass)
  {
    super(null, "implements " + interfaceClass.getName()); // NOI18N
    _interfaceClass = interfaceClass;
    setEnabled(ABSTRACT, false);
  }

  public JavaType getInterfaceClass()
  {
    return _interfaceClass;
  }
}
