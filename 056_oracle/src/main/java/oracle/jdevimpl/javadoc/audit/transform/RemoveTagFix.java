/*
 * Deletes a doc tag's text from the file, and its whole line when that line holds nothing else.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Removes a tag from its comment, with its line when nothing else stands on it.
 */
public class RemoveTagFix extends Transform
{
  public RemoveTagFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "remove-tag", localizer);
  }

  public void apply(JavaTransformContext context, SourceDocTag tag)
  {
    TextBuffer buffer = DocText.buffer(context);
    String text = buffer.getText();
    int start = tag.getStartOffset();
    int end = tag.getEndOffset();
    int lineStart = DocText.lineStart(context, tag);
    int lineEnd = text.indexOf('\n', end);
    String before = text.substring(lineStart, start).trim();
    String after = lineEnd >= 0 ? text.substring(end, lineEnd).trim() : "";
    // The whole line, newline included, is removed only when the tag has nothing or a lone "*"
    // before it, nothing after it, and a line break ends the line. For "   * @deprecated" that
    // line vanishes, while a tag sharing its line, or one on the file's last line, loses only its
    // own range.
    if ((before.length() == 0 || before.equals("*")) && after.length() == 0 && lineEnd >= 0)
    {
      start = lineStart;
      end = lineEnd + 1;
    }
    buffer.remove(start, end - start);
  }
}
