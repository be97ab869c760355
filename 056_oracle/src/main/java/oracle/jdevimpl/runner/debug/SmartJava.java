/*
 * Scans the text between two buffer offsets once, left to right, skipping comments and string or
 * char literals. It appends each identifier or dotted name that is not already in the list, in the
 * order first seen. Names whose first segment is a keyword are left out, as are names reached only
 * after a dot.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.model.Node;
import oracle.ide.runner.SmartDataProvider;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * The smart data of Java source: the names (and dotted names, like a.b.c)
 * the lines use, without keywords, literals, comments and method names.
 */
final class SmartJava implements SmartDataProvider
{
  private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
    "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
    "native", "new", "package", "private", "protected", "public", "return", "short", "static",
    "strictfp", "super", "switch", "synchronized", "throw", "throws", "transient", "try",
    "void", "volatile", "while", "true", "false", "null", "var" })); // NOI18N

  public boolean canUnderstand(Node node)
  {
    return node instanceof JavaSourceNode;
  }

  public void getExpressions(ReadTextBuffer tb, int startOffset, int endOffset, List expressions)
  {
    // The end is clamped to the buffer length, and a start past the end asks for zero characters.
    int end = Math.min(endOffset, tb.getLength());
    String text = tb.getString(startOffset, Math.max(0, end - startOffset));
    int i = 0;
    int n = text.length();
    while (i < n)
    {
      char c = text.charAt(i);
      if (c == '/' && i + 1 < n && text.charAt(i + 1) == '/')
      {
        while (i < n && text.charAt(i) != '\n')
          i++;
      }
      else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*')
      {
        int close = text.indexOf("*/", i + 2);
        i = close < 0 ? n : close + 2;
      }
      else if (c == '"' || c == '\'')
      {
        i++;
        while (i < n && text.charAt(i) != c)
          i += text.charAt(i) == '\\' ? 2 : 1;
        // Steps past the closing quote; on an unterminated literal i ends at n + 1, which still
        // ends the loop.
        i++;
      }
      else if (Character.isJavaIdentifierStart(c) && (i == 0 || text.charAt(i - 1) != '.'))
      {
        int start = i;
        // A dot joins the name only when an identifier starts right after it, so in a.b.m(x) the
        // name is a.b.m, while a trailing a.b. stops at a.b.
        while (i < n && (Character.isJavaIdentifierPart(text.charAt(i))
                         || (text.charAt(i) == '.' && i + 1 < n
                             && Character.isJavaIdentifierStart(text.charAt(i + 1)))))
          i++;
        String name = text.substring(start, i);
        int next = i;
        while (next < n && Character.isWhitespace(text.charAt(next)))
          next++;
        boolean call = next < n && text.charAt(next) == '(';
        if (call)
        {
          // a.b.m( watches the target a.b, not the method
          int dot = name.lastIndexOf('.');
          // A call without a dot, such as foo(1), gives no name at all; the 1 is then consumed by
          // the number branch below.
          name = dot > 0 ? name.substring(0, dot) : null;
        }
        // Only the first segment is tested against KEYWORDS, so this.x passes and int is dropped;
        // tracing a.b.m(x) adds a.b and then x.
        if (name != null && !KEYWORDS.contains(name.split("\\.")[0])
            && !expressions.contains(name))
          expressions.add(name);
      }
      else if (Character.isJavaIdentifierPart(c))
      {
        // a member after a dot, or the digits and letters of a number literal
        while (i < n && Character.isJavaIdentifierPart(text.charAt(i)))
          i++;
      }
      else
        i++;
    }
  }
}
