package oracle.javatools.parser.java.v2.model.doc;

/**
 * A doc element with a description.
 */
public interface SourceDocHasDescription extends SourceDocElement
{
  SourceDocDescription getDescription();
}
