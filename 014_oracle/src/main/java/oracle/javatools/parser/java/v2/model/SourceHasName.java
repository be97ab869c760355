package oracle.javatools.parser.java.v2.model;

/**
 * A source element with a name.
 */
public interface SourceHasName extends SourceElement, JavaHasName
{
  SourceName getNameElement();

  void setName(String name);
}
