/*
 * Parses a class whose method has a one-line doc comment, climbs from an element inside the
 * method's name to its member, and runs AddTagFix with a context that supplies the parsed file and
 * one missing @param tag. The fix must break the one-line comment open, put the tag line under the
 * comment's first asterisk, and move the closing marker onto its own line.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.javadoc.TagDescriptor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The "Add Missing Tags" fix on a method whose documentation comment is written on one line.
 */
public class AddTagFixTest
{
  @Test
  public void tagGoesInsideAOneLineComment()
  {
    String source =
      "class Cart\n" +
      "{\n" +
      "  /** Adds the amount. */\n" +
      "  int add(int amount) { return amount; }\n" +
      "}\n";
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    // The fix edits this same buffer, so the assertion reads the result from it.
    buffer.insert(0, source.toCharArray());
    final SourceFile file = JavaParser.parse(buffer);
    // The offset lands one character inside "add". The loop climbs parents until it reaches the
    // enclosing method.
    SourceElement element = file.getElementAt(source.indexOf("add(") + 1);
    while (!(element instanceof SourceMember))
      element = element.getParent();

    TagDescriptor param = new TagDescriptor("@param", 4, 1);
    param.setReference("amount");
    final TagDescriptor[] missing = { param };
    JavaTransformContext context = new JavaTransformContext(null, null, null, null)
    {
      public SourceFile getSourceFile()
      {
        return file;
      }

      public Object getParameter(String name)
      {
        // The name "missing-tags" gets the one-element array, and any other parameter name gets
        // null.
        return "missing-tags".equals(name) ? missing : null;
      }
    };
    new AddTagFix(null).apply(context, (SourceMember) element);

    assertEquals("class Cart\n" +
                 "{\n" +
                 "  /** Adds the amount. \n" +
                 "   * @param amount\n" +
                 "   */\n" +
                 "  int add(int amount) { return amount; }\n" +
                 "}\n", buffer.getText());
  }
}
