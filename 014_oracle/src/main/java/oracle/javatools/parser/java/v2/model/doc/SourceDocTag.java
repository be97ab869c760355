package oracle.javatools.parser.java.v2.model.doc;

/**
 * A doc tag: "@param x text" or "{@link X}".
 */
public interface SourceDocTag extends SourceDocHasDescription
{
  /** The tag name without "@". */
  String getName();

  /** The first word after the name. */
  String getArgumentText();

  /** The reference of @see, @link, @throws..., or null. */
  SourceDocReference getReference();

  String getReferenceText();

  String getDocText();

  boolean isParameter();

  boolean isException();

  boolean isReference();
}
