package oracle.javatools.parser.java.v2.model;

/**
 * An element with a type, such as a variable or a method's return.
 */
public interface JavaHasType extends JavaElement
{
  /** The type, resolved; null if it cannot be resolved. */
  JavaType getResolvedType();

  /** The type as written, before resolution, or null if not known. */
  UnresolvedType getUnresolvedType();
}
