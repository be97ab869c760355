package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;

/**
 * A member declared in source.
 */
public interface SourceMember extends SourceHasModifiers, SourceHasName, JavaMember
{
  /** The doc comment, or null. */
  SourceDocComment getDocComment();

  SourceClass getEnclosingClass();
}
