package oracle.javatools.parser.java.v2.model;

/**
 * A field, parameter or local variable.
 */
public interface JavaVariable extends JavaHasName, JavaHasType, JavaHasAnnotations
{
  /** The value of a constant variable, or null. */
  Object getConstantValue();

  /** True for a varargs parameter. */
  boolean isVarargs();
}
