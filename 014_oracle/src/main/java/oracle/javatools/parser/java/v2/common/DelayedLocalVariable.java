package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A local variable whose type is resolved from another element when first
 * asked for.
 */
final class DelayedLocalVariable extends QuickLocalVariable
{
  private final JavaHasType hasType;
  private JavaType type;
  private boolean resolved;

  DelayedLocalVariable(JavaHasType hasType, String name)
  {
    super(name);
    this.hasType = hasType;
  }

  public synchronized JavaType getResolvedType()
  {
    if (!resolved && hasType != null)
    {
      type = hasType.getResolvedType();
      // keep trying until the type resolves
      resolved = type != null;
    }
    return type;
  }

  public UnresolvedType getUnresolvedType()
  {
    return hasType != null ? hasType.getUnresolvedType() : null;
  }
}
