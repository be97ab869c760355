package oracle.javatools.parser.html;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;

/**
 * Splits HTML and JSP text into tags, comments, JSP elements and text.
 */
public class HTMLLexer
{
  public static final int END_OF_TEXT = 0;
  public static final int TEXT = 1;
  /** A start tag, {@code <name ...>}. */
  public static final int START_TAG = 11;
  /** An HTML comment. */
  public static final int COMMENT = 12;
  /** A JSP comment, {@code <%-- --%>}. */
  public static final int JSP_COMMENT = 13;
  /** A JSP directive, {@code <%@ %>}. */
  public static final int JSP_DIRECTIVE = 14;
  /** An end tag, {@code </name>}. */
  public static final int END_TAG = 21;
  /** A JSP scriptlet, {@code <% %>}. */
  public static final int JSP_SCRIPTLET = 22;
  /** A JSP expression, {@code <%= %>}. */
  public static final int JSP_EXPRESSION = 23;
  /** A JSP declaration, {@code <%! %>}. */
  public static final int JSP_DECLARATION = 24;

  private ReadTextBuffer _buffer;
  private int _pos;

  public void setTextBuffer(ReadTextBuffer buffer)
  {
    _buffer = buffer;
    _pos = 0;
  }

  public void setPosition(int offset)
  {
    _pos = offset;
  }

  /**
   * @return a token for {@link #lex} to fill in.
   */
  public LexerToken createLexerToken()
  {
    return new MarkupToken();
  }

  /**
   * Reads the next token into the given one, which must come from {@link #createLexerToken}.
   * @return its code.
   */
  public int lex(LexerToken lexerToken)
  {
    MarkupToken token = (MarkupToken)lexerToken;
    int len = _buffer.getLength();
    int start = _pos;
    if (_pos >= len)
      return token.set(END_OF_TEXT, len, len);
    if (startsWith("<%--"))
      return token.set(JSP_COMMENT, start, skipPast("--%>", start + 4));
    if (startsWith("<%@"))
      return token.set(JSP_DIRECTIVE, start, skipPast("%>", start + 3));
    if (startsWith("<%="))
      return token.set(JSP_EXPRESSION, start, skipPast("%>", start + 3));
    if (startsWith("<%!"))
      return token.set(JSP_DECLARATION, start, skipPast("%>", start + 3));
    if (startsWith("<%"))
      return token.set(JSP_SCRIPTLET, start, skipPast("%>", start + 2));
    if (startsWith("<!--"))
      return token.set(COMMENT, start, skipPast("-->", start + 4));
    if (startsWith("</"))
      return token.set(END_TAG, start, skipTag(start + 2));
    if (startsWith("<") && _pos + 1 < len && Character.isLetter(_buffer.getChar(_pos + 1)))
      return token.set(START_TAG, start, skipTag(start + 1));
    _pos++;
    while (_pos < len && _buffer.getChar(_pos) != '<')
      _pos++;
    return token.set(TEXT, start, _pos);
  }

  private boolean startsWith(String s)
  {
    if (_pos + s.length() > _buffer.getLength())
      return false;
    for (int i = 0; i < s.length(); i++)
      if (_buffer.getChar(_pos + i) != s.charAt(i))
        return false;
    return true;
  }

  /**
   * Moves past the terminator, or to the end of the text when it is missing.
   */
  private int skipPast(String terminator, int from)
  {
    _pos = from;
    while (_pos < _buffer.getLength() && !startsWith(terminator))
      _pos++;
    _pos = Math.min(_buffer.getLength(), _pos + terminator.length());
    return _pos;
  }

  /**
   * Moves past the tag's closing '>', skipping quoted attribute values and JSP expressions in
   * them.
   */
  private int skipTag(int from)
  {
    _pos = from;
    int len = _buffer.getLength();
    char quote = 0;
    while (_pos < len)
    {
      if (startsWith("<%"))
      {
        skipPast("%>", _pos + 2);
        continue;
      }
      char c = _buffer.getChar(_pos++);
      if (quote != 0)
      {
        if (c == quote)
          quote = 0;
      }
      else if (c == '"' || c == '\'')
        quote = c;
      else if (c == '>')
        break;
    }
    return _pos;
  }
}
