package oracle.javatools.parser.java.v2.model;

/**
 * A wildcard type argument: <code>?</code>, <code>? extends B</code> or <code>? super B</code>.
 */
public interface JavaWildcardType extends JavaType
{
  /** 1 for "extends", 2 for "super", 3 for an unbounded wildcard. */
  byte getBoundKind();

  /** The bound, or null for an unbounded wildcard. */
  JavaType getBound();
}
