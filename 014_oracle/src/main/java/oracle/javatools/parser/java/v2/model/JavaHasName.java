package oracle.javatools.parser.java.v2.model;

/**
 * An element with a simple name.
 */
public interface JavaHasName extends JavaElement
{
  String getName();
}
