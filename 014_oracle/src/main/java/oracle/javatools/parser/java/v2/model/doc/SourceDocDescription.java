package oracle.javatools.parser.java.v2.model.doc;

/**
 * The text part of a doc comment or tag.
 */
public interface SourceDocDescription extends SourceDocElement
{
  /** The text without comment decoration. */
  String getDocText();

  boolean isBlank();

  int length();
}
