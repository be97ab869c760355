package oracle.javatools.parser.java.v2.model;

/**
 * An annotation on an element.
 */
public interface JavaAnnotation extends JavaHasType
{
  JavaClass getAnnotationType();

  /** The element values, by element name. */
  java.util.Map getComponents();
}
