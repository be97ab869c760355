package oracle.jdevimpl.javadoc.audit.transform;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.javadoc.TagDescriptor;

/**
 * Adds the required tags a member's comment lacks (the "missing-tags" parameter), making the
 * comment when the member has none.
 */
public class AddTagFix extends Transform
{
  public AddTagFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "add-tag", localizer);
  }

  public void apply(JavaTransformContext context, SourceMember member)
  {
    // A null parameter skips the loop, and if the member has no comment an empty one is still
    // written.
    TagDescriptor[] required = (TagDescriptor[]) context.getParameter("missing-tags");
    SourceDocComment comment = member.getDocComment();
    String indent = DocText.indentation(context, comment != null ? comment : member);
    StringBuffer lines = new StringBuffer();
    for (int i = 0; required != null && i < required.length; i++)
    {
      if (comment != null && has(comment, required[i]))
      {
        continue;
      }
      lines.append(indent).append(" * ").append(required[i].getName());
      // getReference() must not return null; an empty reference writes the tag name alone.
      if (required[i].getReference().length() > 0)
      {
        lines.append(' ').append(required[i].getReference());
      }
      lines.append('\n');
    }
    if (comment == null)
    {
      DocText.insert(context, DocText.lineStart(context, member),
                     indent + "/**\n" + lines + indent + " */\n");
      return;
    }
    String text = comment.getText();
    int close = comment.getStartOffset() + text.lastIndexOf("*/");
    int lineStart = DocText.buffer(context).getText().lastIndexOf('\n', close - 1) + 1;
    if (lines.length() > 0 &&
        DocText.buffer(context).getText().substring(lineStart, close).trim().length() > 0)
    {
      DocText.insert(context, close, "\n" + lines + indent + " ");
      return;
    }
    DocText.insert(context, lineStart, lines.toString());
  }

  private static boolean has(SourceDocComment comment, TagDescriptor descriptor)
  {
    List tags = comment.findTags(descriptor.getName());
    for (int i = 0; i < tags.size(); i++)
    {
      String reference = ((SourceDocTag) tags.get(i)).getReferenceText();
      if (descriptor.getReference().length() == 0 ||
          descriptor.getReference().equals(reference))
      {
        return true;
      }
    }
    return false;
  }
}
