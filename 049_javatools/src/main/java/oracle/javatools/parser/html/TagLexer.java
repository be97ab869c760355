package oracle.javatools.parser.html;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;

/**
 * Splits the inside of a tag into its name, attribute names, '=' signs and attribute values.
 */
public class TagLexer
{
  public static final int END_OF_TEXT = 0;
  /** The tag's opening, {@code <} or {@code </}, with the tag name. */
  public static final int TAG_NAME = 1;
  public static final int ATTRIBUTE_NAME = 2;
  public static final int EQUALS = 3;
  /** The tag's closing, {@code >} or {@code />}. */
  public static final int TAG_END = 4;
  public static final int WHITESPACE = 5;
  /** An attribute value, with its quotes when it has them. */
  public static final int ATTRIBUTE_VALUE = 24;

  private ReadTextBuffer _buffer;
  private int _pos;
  private boolean _afterEquals;

  public void setTextBuffer(ReadTextBuffer buffer)
  {
    _buffer = buffer;
    _pos = 0;
  }

  public void setPosition(int offset)
  {
    _pos = offset;
    _afterEquals = false;
  }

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
    char c = _buffer.getChar(_pos);
    if (Character.isWhitespace(c))
    {
      while (_pos < len && Character.isWhitespace(_buffer.getChar(_pos)))
        _pos++;
      return token.set(WHITESPACE, start, _pos);
    }
    if (c == '<')
    {
      _pos++;
      if (_pos < len && _buffer.getChar(_pos) == '/')
        _pos++;
      skipName();
      return token.set(TAG_NAME, start, _pos);
    }
    if (c == '>' || (c == '/' && _pos + 1 < len && _buffer.getChar(_pos + 1) == '>'))
    {
      _pos += c == '>' ? 1 : 2;
      return token.set(TAG_END, start, _pos);
    }
    if (c == '=')
    {
      _pos++;
      _afterEquals = true;
      return token.set(EQUALS, start, _pos);
    }
    if (c == '"' || c == '\'')
    {
      _pos++;
      while (_pos < len && _buffer.getChar(_pos) != c)
        _pos++;
      _pos = Math.min(len, _pos + 1);
      _afterEquals = false;
      return token.set(ATTRIBUTE_VALUE, start, _pos);
    }
    if (_afterEquals)
    {
      while (_pos < len && !Character.isWhitespace(_buffer.getChar(_pos)) && _buffer.getChar(_pos) != '>')
        _pos++;
      _afterEquals = false;
      return token.set(ATTRIBUTE_VALUE, start, _pos);
    }
    skipName();
    if (_pos == start)
      _pos++;
    return token.set(ATTRIBUTE_NAME, start, _pos);
  }

  private void skipName()
  {
    int len = _buffer.getLength();
    while (_pos < len)
    {
      char c = _buffer.getChar(_pos);
      if (Character.isWhitespace(c) || c == '=' || c == '>' || c == '/' || c == '"' || c == '\'')
        break;
      _pos++;
    }
  }
}
