package oracle.javatools.parser.java.v2.model;

/**
 * A member of a class: field, method, constructor or member class.
 */
public interface JavaMember extends JavaHasName, JavaHasType, JavaHasAnnotations
{
  /** The class declaring the member. */
  JavaClass getOwningClass();
}
