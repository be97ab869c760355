package oracle.javatools.parser.java.v2.model;

/**
 * The name part of a declaration or reference.
 */
public interface SourceName extends SourceElement
{
  String getName();

  String getValue();

  void setValue(String value);

  void setText(String text);
}
