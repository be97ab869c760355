package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A local variable whose type is known when it is made.
 */
final class InstantLocalVariable extends QuickLocalVariable
{
  private final JavaType type;

  InstantLocalVariable(JavaType type, String name)
  {
    super(name);
    this.type = type;
  }

  public JavaType getResolvedType()
  {
    return type;
  }
}
