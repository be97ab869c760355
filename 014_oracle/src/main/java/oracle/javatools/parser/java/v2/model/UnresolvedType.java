package oracle.javatools.parser.java.v2.model;

/**
 * A type as written, before it is resolved. toString() gives the qualified name.
 */
public interface UnresolvedType
{
  /** The name without package or outer classes, e.g. "Entry". */
  String getSimplifiedName();
}
