/*
 * Gives variable implementations defaults: no annotations, no constant value, not varargs, and a
 * null unresolved type, leaving the resolved type and name to subclasses.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;
import java.util.Collections;

import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Base of the variable implementations.
 */
public abstract class AbstractVariable extends AbstractElement implements JavaVariable
{
  protected AbstractVariable()
  {
  }

  /**
   * Null: the type of these variables is known, not written.
   */
  public UnresolvedType getUnresolvedType()
  {
    return null;
  }

  public Collection getAnnotations()
  {
    return Collections.EMPTY_LIST;
  }

  public Object getConstantValue()
  {
    return null;
  }

  public boolean isVarargs()
  {
    return false;
  }

  public String toString()
  {
    // Prints the type, then the name, e.g. "int count"; a null resolved type prints as "null".
    return getResolvedType() + " " + getName();
  }
}
