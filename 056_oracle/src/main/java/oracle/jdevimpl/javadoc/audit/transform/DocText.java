package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.audit.java.JavaTransformContext;

/**
 * Edits of documentation comments made on the text of the file the fix works on.
 */
final class DocText
{
  private DocText()
  {
  }

  static TextBuffer buffer(JavaTransformContext context)
  {
    return context.getSourceFile().getTextBuffer();
  }

  static void insert(JavaTransformContext context, int offset, String text)
  {
    buffer(context).insert(offset, text.toCharArray());
  }

  static void replace(JavaTransformContext context, int start, int end, String text)
  {
    TextBuffer buffer = buffer(context);
    buffer.remove(start, end - start);
    buffer.insert(start, text.toCharArray());
  }

  /**
   * The offset where the element's line starts.
   */
  static int lineStart(JavaTransformContext context, SourceElement element)
  {
    String text = buffer(context).getText();
    return text.lastIndexOf('\n', element.getStartOffset() - 1) + 1;
  }

  /**
   * The white space the element's line starts with.
   */
  static String indentation(JavaTransformContext context, SourceElement element)
  {
    String text = buffer(context).getText();
    int start = lineStart(context, element);
    int end = start;
    while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t'))
    {
      end++;
    }
    return text.substring(start, end);
  }
}
