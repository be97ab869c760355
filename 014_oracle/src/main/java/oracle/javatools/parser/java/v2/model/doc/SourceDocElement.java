package oracle.javatools.parser.java.v2.model.doc;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMember;

/**
 * A node of a doc comment.
 */
public interface SourceDocElement extends SourceElement
{
  /** The member the comment documents. */
  SourceMember getOwningMember();
}
