package oracle.javatools.parser.java.v2.model.doc;

/**
 * Plain text in a doc comment.
 */
public interface SourceDocTextFragment extends SourceDocElement
{
  String getDocText();
}
