package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A type variable declared by a generic class or method.
 */
public interface JavaTypeVariable extends JavaType
{
  /** The bounds (JavaType), the first the class bound. */
  Collection getBounds();
}
