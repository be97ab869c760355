/*
 * Offers to add an empty documentation comment only to a member that has none, writing it on its
 * own lines above the member at the member's indentation.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Adds an empty documentation comment before a member that has none.
 */
public class AddCommentFix extends Transform
{
  public AddCommentFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "add-comment", localizer);
  }

  public boolean isApplicable(JavaTransformContext context, SourceMember member)
  {
    return member.getDocComment() == null;
  }

  public void apply(JavaTransformContext context, SourceMember member)
  {
    String indent = DocText.indentation(context, member);
    DocText.insert(context, DocText.lineStart(context, member),
                   indent + "/**\n" + indent + " * \n" + indent + " */\n");
  }
}
