/*
 * Colours source text by language. colorize turns the whole text into {start, end, kind} spans
 * sorted by start: the Java lexer produces them for JAVA and a hand scan of the markup produces
 * them for XML. Both public renderers share those spans. toAttributedString cuts pieces out of the
 * text and paints each with the parts of the spans that overlap it, so a piece's colours depend on
 * the whole text. toHTML walks the spans in order and wraps each in a styled span element. PLAIN,
 * or any other language string, yields no spans and so uncoloured output.
 */
package oracle.jdeveloper.sourcecolors;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.net.URL;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Colours source text the way the code editor shows it (keywords, comments, literals; tags and
 * attribute values in XML), as attributed strings for views that draw pieces of source, or as
 * HTML.
 */
public final class SourceColorizer
{
  /**
   * These are the language strings getLanguage returns and colorize tests; any other string a
   * caller passes colours nothing.
   */
  public static final String JAVA = "java"; // NOI18N
  public static final String XML = "xml"; // NOI18N
  public static final String PLAIN = "plain"; // NOI18N

  /**
   * Both renderers use these colours through colorOf, and TAG_COLOR is also what colorOf returns
   * for any unknown kind.
   */
  public static final Color KEYWORD_COLOR = new Color(0, 0, 153);
  public static final Color COMMENT_COLOR = new Color(0, 128, 0);
  public static final Color LITERAL_COLOR = new Color(153, 51, 0);
  public static final Color NUMBER_COLOR = new Color(0, 0, 255);
  public static final Color TAG_COLOR = new Color(0, 0, 153);

  /**
   * colorizeJava gives keyword styling to any token whose exact text is in this set, so an
   * identifier spelled var or record is styled as a keyword too.
   */
  private static final Set JAVA_KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const", // NOI18N
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", // NOI18N
    "float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", // NOI18N
    "long", "native", "new", "package", "private", "protected", "public", "return", "short", // NOI18N
    "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", // NOI18N
    "transient", "try", "void", "volatile", "while", "true", "false", "null", "var", "record" // NOI18N
  }));

  /**
   * Each span stores one of these kinds as its third element. colorizeJava uses 0 for tokens left
   * uncoloured and never stores it.
   */
  private static final int KEYWORD = 1;
  private static final int COMMENT = 2;
  private static final int LITERAL = 3;
  private static final int NUMBER = 4;
  private static final int TAG = 5;

  private SourceColorizer()
  {
  }

  /**
   * The language of the file, from its extension: JAVA, XML or PLAIN.
   */
  public static String getLanguage(URL url)
  {
    // The suffix is compared with its leading dot, and lower-casing makes Foo.JAVA count as Java.
    // A null URL or a null suffix gives PLAIN.
    String suffix = url == null ? "" : URLFileSystem.getSuffix(url);
    suffix = suffix == null ? "" : suffix.toLowerCase();
    if (".java".equals(suffix) || ".sqlj".equals(suffix)) // NOI18N
      return JAVA;
    if (".xml".equals(suffix) || ".xsd".equals(suffix) || ".xsl".equals(suffix) // NOI18N
        || ".jspx".equals(suffix) || ".html".equals(suffix) || ".htm".equals(suffix) // NOI18N
        || ".jsp".equals(suffix) || ".jpr".equals(suffix) || ".jws".equals(suffix) // NOI18N
        || ".wsdl".equals(suffix) || ".tld".equals(suffix)) // NOI18N
      return XML;
    return PLAIN;
  }

  /**
   * The pieces [startOffsets[i], endOffsets[i]) of the code, each coloured as it is in the whole
   * text (a comment that starts before a piece colours the piece too).
   */
  public static AttributedString[] toAttributedString(String language, String code,
                                                      int[] startOffsets, int[] endOffsets)
  {
    // The whole text is coloured once, so a piece that lies inside a comment or string opened
    // before it still gets that colour.
    int[][] spans = colorize(language, code);
    AttributedString[] result = new AttributedString[startOffsets.length];
    // The number of pieces comes from startOffsets, so endOffsets must be at least as long.
    for (int i = 0; i < startOffsets.length; i++)
    {
      // Offsets are clamped into [0, length] with end never before start, so bad offsets give a
      // shorter or empty piece instead of a substring exception.
      int start = Math.max(0, Math.min(startOffsets[i], code.length()));
      int end = Math.max(start, Math.min(endOffsets[i], code.length()));
      String text = code.substring(start, end);
      AttributedString as = new AttributedString(text);
      // An empty piece gets no attributes, because AttributedString rejects attributes on an empty
      // range.
      if (text.length() == 0)
      {
        result[i] = as;
        continue;
      }
      for (int s = 0; s < spans.length; s++)
      {
        // Each span is cut to the piece and shifted to piece offsets. A comment span [5, 15) over
        // the piece [10, 20) becomes [0, 5) of the piece. A span outside the piece gives from >=
        // to and is skipped.
        int from = Math.max(spans[s][0], start);
        int to = Math.min(spans[s][1], end);
        if (from >= to)
          continue;
        from -= start;
        to -= start;
        as.addAttribute(TextAttribute.FOREGROUND, colorOf(spans[s][2]), from, to);
        if (spans[s][2] == KEYWORD)
          as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, from, to);
        if (spans[s][2] == COMMENT)
          as.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, from, to);
      }
      result[i] = as;
    }
    return result;
  }

  /**
   * The code as an HTML page, coloured.
   */
  public static String toHTML(String language, String code, String title)
  {
    int[][] spans = colorize(language, code);
    StringBuffer html = new StringBuffer();
    html.append("<html><head><title>").append(escape(title == null ? "" : title)) // NOI18N
        .append("</title></head><body><pre>"); // NOI18N
    // pos marks the end of what has been written so far; the text between spans is written escaped
    // and uncoloured.
    int pos = 0;
    for (int s = 0; s < spans.length; s++)
    {
      // A span that starts inside one already written is dropped, so no text is written twice.
      // This relies on colorize returning spans sorted by start.
      if (spans[s][0] < pos)
        continue;
      html.append(escape(code.substring(pos, spans[s][0])));
      Color c = colorOf(spans[s][2]);
      html.append("<span style=\"color:#") // NOI18N
          .append(Integer.toHexString(c.getRGB() & 0xffffff | 0x1000000).substring(1)).append(';');
      if (spans[s][2] == KEYWORD)
        html.append("font-weight:bold;"); // NOI18N
      if (spans[s][2] == COMMENT)
        html.append("font-style:italic;"); // NOI18N
      html.append("\">").append(escape(code.substring(spans[s][0], spans[s][1]))).append("</span>"); // NOI18N
      pos = spans[s][1];
    }
    // The remaining text is whatever follows the last span, or the whole text when there are no
    // spans.
    html.append(escape(code.substring(pos))).append("</pre></body></html>"); // NOI18N
    return html.toString();
  }

  /**
   * Only the three characters that would be read as markup inside the pre and title text are
   * escaped; quotes stay as they are.
   */
  private static String escape(String text)
  {
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '<')
        sb.append("&lt;"); // NOI18N
      else if (c == '>')
        sb.append("&gt;"); // NOI18N
      else if (c == '&')
        sb.append("&amp;"); // NOI18N
      else
        sb.append(c);
    }
    return sb.toString();
  }

  private static Color colorOf(int kind)
  {
    switch (kind)
    {
      case KEYWORD:
        return KEYWORD_COLOR;
      case COMMENT:
        return COMMENT_COLOR;
      case LITERAL:
        return LITERAL_COLOR;
      case NUMBER:
        return NUMBER_COLOR;
      default:
        return TAG_COLOR;
    }
  }

  /**
   * The coloured spans {start, end, kind} of the code, in text order.
   */
  private static int[][] colorize(String language, String code)
  {
    List spans = new ArrayList();
    if (JAVA.equals(language))
      colorizeJava(code, spans);
    else if (XML.equals(language))
      colorizeXml(code, spans);
    // The spans come back in text order, because the lexer yields tokens in sequence and
    // colorizeXml sorts its own spans.
    return (int[][]) spans.toArray(new int[spans.size()][]);
  }

  private static void colorizeJava(String code, List spans)
  {
    JavaLexer lexer = new JavaLexer();
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(code));
    // Each token's offsets index into code, because the buffer is built from it.
    for (int token = lexer.lex(); token != JavaTokens.TK_EOF; token = lexer.lex())
    {
      int start = lexer.getStartOffset();
      int end = lexer.getEndOffset();
      // A token with no length ends the loop, which keeps the scan from spinning if the lexer
      // makes no progress.
      if (end <= start)
        break;
      int kind = 0;
      switch (token)
      {
        case JavaTokens.TK_LINE_COMMENT:
        case JavaTokens.TK_BLOCK_COMMENT:
        case JavaTokens.TK_DOC_COMMENT:
          kind = COMMENT;
          break;
        case JavaTokens.TK_STRING_LITERAL:
        case JavaTokens.TK_CHAR_LITERAL:
          kind = LITERAL;
          break;
        case JavaTokens.TK_INT_LITERAL:
        case JavaTokens.TK_LONG_LITERAL:
        case JavaTokens.TK_FLOAT_LITERAL:
        case JavaTokens.TK_DOUBLE_LITERAL:
          kind = NUMBER;
          break;
        // These literals get keyword styling, which means bold in the attributed strings.
        case JavaTokens.TK_BOOLEAN_LITERAL:
        case JavaTokens.TK_NULL_LITERAL:
          kind = KEYWORD;
          break;
        // Any other token, keyword or identifier, is coloured only when its text is in
        // JAVA_KEYWORDS.
        default:
          if (JAVA_KEYWORDS.contains(code.substring(start, end)))
            kind = KEYWORD;
      }
      if (kind != 0)
        spans.add(new int[] { start, end, kind });
    }
  }

  private static void colorizeXml(String code, List spans)
  {
    int len = code.length();
    int i = 0;
    while (i < len)
    {
      // A comment runs through its closing -->, or to the end of the text when it is unclosed.
      if (code.startsWith("<!--", i)) // NOI18N
      {
        int end = code.indexOf("-->", i + 4); // NOI18N
        end = end < 0 ? len : end + 3;
        spans.add(new int[] { i, end, COMMENT });
        i = end;
      }
      else if (code.charAt(i) == '<')
      {
        // The scan finds the tag's closing '>' and skips quoted values, so a '>' inside a value
        // does not end the tag. Each quoted value, quotes included, becomes a LITERAL span.
        int end = i + 1;
        while (end < len && code.charAt(end) != '>')
        {
          char c = code.charAt(end);
          if (c == '"' || c == '\'')
          {
            // An unclosed quote runs to the end of the text, which leaves end at len.
            int close = code.indexOf(c, end + 1);
            close = close < 0 ? len - 1 : close;
            spans.add(new int[] { end, close + 1, LITERAL });
            end = close + 1;
            continue;
          }
          end++;
        }
        // The tag name and the markup characters; attribute values are spans of their own.
        int nameEnd = i + 1;
        while (nameEnd < len && !Character.isWhitespace(code.charAt(nameEnd))
               && code.charAt(nameEnd) != '>')
          nameEnd++;
        // The TAG span covers only '<' and the name. For <a href="x"> with i at 0, the value gives
        // LITERAL [8, 11), the name gives TAG [0, 2) and the '>' gives TAG [11, 12).
        spans.add(new int[] { i, nameEnd, TAG });
        i = Math.min(len, end + 1);
        // A tag still open at the end of the text gets no closing span.
        if (end < len)
          spans.add(new int[] { end, end + 1, TAG });
      }
      else
      {
        // Text outside tags and comments is left uncoloured.
        i++;
      }
    }
    // A tag's literal spans are added before its TAG span, so sorting by start restores text
    // order, which toHTML needs. The example above becomes [0, 2), [8, 11), [11, 12). Subtracting
    // the starts is exact because offsets are never negative.
    java.util.Collections.sort(spans, new java.util.Comparator()
    {
      public int compare(Object a, Object b)
      {
        return ((int[]) a)[0] - ((int[]) b)[0];
      }
    });
  }
}
