package oracle.javatools.parser.java.v2.model.doc;

import java.util.List;

/**
 * A doc comment.
 */
public interface SourceDocComment extends SourceDocHasDescription
{
  /** The block tags (SourceDocTag). */
  List getBlockTags();

  /** The inline tags of the description (SourceDocTag). */
  List getInlineTags();

  /** The block tags with the name, without "@" (SourceDocBlockTag). */
  List findTags(String name);

  SourceDocBlockTag findParameterTag(String parameterName);

  SourceDocBlockTag findExceptionTag(String exceptionName);

  /** The @throws and @exception tags (SourceDocTag). */
  List findExceptionTags();
}
