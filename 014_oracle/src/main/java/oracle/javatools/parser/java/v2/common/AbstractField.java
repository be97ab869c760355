package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * Base of the field implementations: a compiled field, owned by its class,
 * without source.
 */
public abstract class AbstractField extends AbstractVariable implements JavaField
{
  protected AbstractField()
  {
  }

  public JavaElement getOwner()
  {
    return getOwningClass();
  }

  public boolean isEnumConstant()
  {
    return (getModifiers() & 0x4000) != 0;
  }

  public SourceExpression getInitializer()
  {
    return null;
  }
}
