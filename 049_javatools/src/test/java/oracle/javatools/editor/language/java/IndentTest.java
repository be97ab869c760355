/*
 * Checks the indent column that Indent.getIndent gives for lines of Java source, using a
 * four-space indent and a style that answers true to every indent choice. Each case appends text
 * to a fresh TextBuffer and picks a zero-based line. It asks for the indent at an offset inside
 * that line and compares the column returned. The cases cover a complete class, half-typed lines
 * with nothing parsed after them, switch labels, and the members of an anonymous class.
 */
package oracle.javatools.editor.language.java;

import static org.junit.Assert.assertEquals;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

public class IndentTest
{
  /**
   * With every choice true and a size of 4, the expected columns are steps of four, except where a
   * line lines up under an open parenthesis.
   */
  private static final CodingStyleOptions STYLE = new CodingStyleOptions()
  {
    public int getIndentSize()
    {
      return 4;
    }

    public boolean getIndentClassMembers()
    {
      return true;
    }

    public boolean getIndentControlBlocks()
    {
      return true;
    }

    public boolean getIndentBlockChildren()
    {
      return true;
    }

    public boolean getIndentSwitchCases()
    {
      return true;
    }
  };

  /**
   * The trailing numbers are the zero-based line indexes that the assertions pass to indentOfLine.
   */
  private static final String SOURCE =
    "public class A\n" +                 // 0
    "{\n" +                              // 1
    "    private int m_a;\n" +           // 2
    "    void m(int x,\n" +              // 3
    "           int y)\n" +              // 4
    "    {\n" +                          // 5
    "        if (x > y)\n" +             // 6
    "            x = y;\n" +             // 7
    "        else\n" +                   // 8
    "            y = x;\n" +             // 9
    "        foo(x,\n" +                 // 10
    "            y);\n" +                // 11
    "        for (int i = 0;\n" +        // 12
    "             i < x; i++)\n" +       // 13
    "        {\n" +                      // 14
    "        }\n" +                      // 15
    "    }\n" +                          // 16
    "}\n";                               // 17

  private static TextBuffer buffer(String text)
  {
    // Each call gets a new, empty buffer, so no case sees text left over from another.
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(text.toCharArray());
    return buffer;
  }

  private static int indentOfLine(TextBuffer buffer, int line)
  {
    // any offset in the line gives the line's indent
    int offset = buffer.getLineMap().getLineStartOffset(line) + 1;
    // The 4 passed here matches STYLE's indent size.
    return Indent.getIndent(buffer, offset, 4, STYLE);
  }

  @Test
  public void indentsLinesOfAClass()
  {
    TextBuffer buffer = buffer(SOURCE);
    assertEquals("member", 4, indentOfLine(buffer, 2));
    assertEquals("parameter lines up with the first", 11, indentOfLine(buffer, 4));
    assertEquals("method brace", 4, indentOfLine(buffer, 5));
    assertEquals("first statement of the body", 8, indentOfLine(buffer, 6));
    // An if without braces pushes its single statement one step past the if: 8 + 4 = 12.
    assertEquals("statement of an if without braces", 12, indentOfLine(buffer, 7));
    // The else returns to the column of its if.
    assertEquals("else", 8, indentOfLine(buffer, 8));
    assertEquals("statement of the else", 12, indentOfLine(buffer, 9));
    // "foo(" starts at 8, so its first argument sits at 12, which here also equals one step in.
    assertEquals("argument lines up with the first", 12, indentOfLine(buffer, 11));
    // "        for (" is 8 + 5 = 13 characters, so the rest of the header lines up at 13 inside
    // the parenthesis.
    assertEquals("for header inside the open parenthesis", 13, indentOfLine(buffer, 13));
    assertEquals("brace of the for block", 8, indentOfLine(buffer, 14));
    assertEquals("closing brace of the method", 4, indentOfLine(buffer, 16));
    // The class brace closes at column 0, the level of the class header.
    assertEquals("closing brace of the class", 0, indentOfLine(buffer, 17));
  }

  @Test
  public void indentsTheLineBeingTyped()
  {
    // nothing after the line is parsed, so these are half-typed statements
    String head = "class A\n{\n    void m()\n    {\n";
    assertEquals("after an if without its statement", 12,
                 indentOfLine(buffer(head + "        if (ready)\n\n"), 5));
    // A statement with no semicolon yet continues one step in, at 12.
    assertEquals("after a statement not ended", 12,
                 indentOfLine(buffer(head + "        int total = count\n\n"), 5));
    // After a finished statement the next line stays at the statement level, 8.
    assertEquals("after a complete statement", 8,
                 indentOfLine(buffer(head + "        count++;\n\n"), 5));
    // The lines run if (4), go() (5), else (6), blank (7), so the blank line is the statement of
    // the else, at 12.
    assertEquals("after an else", 12,
                 indentOfLine(buffer(head + "        if (ready)\n            go();\n        else\n\n"), 7));
    assertEquals("class member after a method", 4,
                 indentOfLine(buffer("class A\n{\n    void m()\n    {\n    }\n\n"), 5));
  }

  @Test
  public void indentsSwitchCasesAndTheirStatements()
  {
    // The expected columns put labels at the switch brace's column, 8, and the statements under a
    // label one step in, at 12.
    String text =
      "class A\n{\n    void m(int x)\n    {\n" +
      "        switch (x)\n" +             // 4
      "        {\n" +                      // 5
      "        case 1:\n" +                // 6
      "            go();\n" +              // 7
      "            break;\n" +             // 8
      "        default:\n" +               // 9
      "            stop();\n" +            // 10
      "        }\n    }\n}\n";             // 11
    TextBuffer buffer = buffer(text);
    assertEquals("brace of the switch", 8, indentOfLine(buffer, 5));
    assertEquals("first label", 8, indentOfLine(buffer, 6));
    assertEquals("statement after a label", 12, indentOfLine(buffer, 7));
    assertEquals("statement after a statement", 12, indentOfLine(buffer, 8));
    // After break, the next label returns to 8.
    assertEquals("label after a break", 8, indentOfLine(buffer, 9));
    assertEquals("closing brace after the last case", 8, indentOfLine(buffer, 11));
  }

  @Test
  public void indentsAnonymousClassMembersFromTheirStatement()
  {
    String text =
      "class A\n{\n    void m()\n    {\n" +
      "        Runnable r = new Runnable() {\n" +   // 4
      "            public void run()\n" +           // 5
      "            {\n" +                           // 6
      "            }\n" +                           // 7
      "        };\n    }\n}\n";                     // 8
    TextBuffer buffer = buffer(text);
    assertEquals("first member", 12, indentOfLine(buffer, 5));
    assertEquals("method brace", 12, indentOfLine(buffer, 6));
    assertEquals("closing brace of the member", 12, indentOfLine(buffer, 7));
  }
}
