/*
 * Turns the characters of a text buffer into token ids one at a time, keeping a read position and
 * the start and end offsets of the last token read. lex loops over lexOne, which reads exactly one
 * raw token, whitespace and comments included, and lex drops whitespace and, while skipping is on,
 * comments. Each branch of lexOne moves m_pos past the token, and done copies that position into
 * m_end. Until setTextBuffer is called the length is zero, so every call returns TK_EOF;
 * setTextBuffer also resets the position.
 */
package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.JavaTokens;

/**
 * Splits Java source text into tokens (ids in JavaTokens). Whitespace is
 * always skipped; comments are skipped unless setSkipComments(false).
 * With SQLJ recognition on, a <code>#sql ... ;</code> clause is one
 * TK_SQLJ token.
 */
public class JavaLexer implements JavaTokens
{
  /** Flag: skip whitespace. */
  public static final int SKIP_WHITESPACE = 1;
  /** Flag: skip comments. */
  public static final int SKIP_COMMENTS = 2;

  private ReadTextBuffer m_buffer;
  /**
   * Offset of the next character to read; m_start and m_end stay -1 until a token is read.
   */
  private int m_pos;
  private int m_start = -1;
  private int m_end = -1;
  private boolean m_skipComments;
  private boolean m_recognizeSQLJ;

  public JavaLexer()
  {
    this(SKIP_WHITESPACE | SKIP_COMMENTS);
  }

  public JavaLexer(int flags)
  {
    // Only the comment bit is read here; lex drops whitespace whatever the flags say.
    m_skipComments = (flags & SKIP_COMMENTS) != 0;
  }

  public void setTextBuffer(ReadTextBuffer buffer)
  {
    m_buffer = buffer;
    m_pos = 0;
    // Clearing the offsets makes getStartOffset report -1 again until the new buffer's first
    // token.
    m_start = m_end = -1;
  }

  public ReadTextBuffer getTextBuffer()
  {
    return m_buffer;
  }

  public void setPosition(int offset)
  {
    // Not checked against the length: a position at or past the end makes the next lex return
    // TK_EOF.
    m_pos = offset;
  }

  public void setSkipComments(boolean skip)
  {
    m_skipComments = skip;
  }

  public void setRecognizeSQLJ(boolean recognize)
  {
    m_recognizeSQLJ = recognize;
  }

  /** Start offset of the last token, -1 before the first. */
  public int getStartOffset()
  {
    return m_start;
  }

  /** End offset (exclusive) of the last token. */
  public int getEndOffset()
  {
    return m_end;
  }

  private int length()
  {
    return m_buffer != null ? m_buffer.getLength() : 0;
  }

  private char at(int i)
  {
    // Reading '\0' past the end lets lookahead such as at(m_pos + 3) skip bounds checks.
    return i < length() ? m_buffer.getChar(i) : '\0';
  }

  public oracle.javatools.parser.LexerToken createLexerToken()
  {
    return new oracle.javatools.parser.LexerToken();
  }

  /**
   * Reads the next token, records where it lies in the token given, and returns its id.
   */
  public int lex(oracle.javatools.parser.LexerToken token)
  {
    int id = lex();
    // The offsets are those lexOne just recorded, so they describe the returned token, not a
    // skipped comment.
    token.set(m_start, m_end);
    return id;
  }

  /**
   * Reads the next token and returns its id; TK_EOF at the end.
   */
  public int lex()
  {
    while (true)
    {
      int token = lexOne();
      if (token == TK_WHITESPACE)
        continue;
      if (m_skipComments &&
          (token == TK_LINE_COMMENT || token == TK_BLOCK_COMMENT || token == TK_DOC_COMMENT))
        continue;
      return token;
    }
  }

  private int lexOne()
  {
    int len = length();
    m_start = m_pos;
    // At the end the token is empty (start equals end), and each further call returns TK_EOF
    // again.
    if (m_pos >= len)
    {
      m_end = m_pos;
      return TK_EOF;
    }
    char c = at(m_pos);
    if (Character.isWhitespace(c))
    {
      while (m_pos < len && Character.isWhitespace(at(m_pos)))
        m_pos++;
      return done(TK_WHITESPACE);
    }
    if (Character.isJavaIdentifierStart(c))
    {
      while (m_pos < len && Character.isJavaIdentifierPart(at(m_pos)))
        m_pos++;
      return done(identifierOrKeyword(m_start, m_pos));
    }
    // ".5" starts a number, while a '.' followed by anything but a digit falls through to the
    // switch.
    if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(m_pos + 1))))
      return done(number());
    switch (c)
    {
      case '"':
        quoted('"');
        return done(TK_STRING_LITERAL);
      case '\'':
        quoted('\'');
        return done(TK_CHAR_LITERAL);
      case '/':
        if (at(m_pos + 1) == '/')
        {
          // The newline is left unread, so it becomes the next whitespace token.
          while (m_pos < len && at(m_pos) != '\n' && at(m_pos) != '\r')
            m_pos++;
          return done(TK_LINE_COMMENT);
        }
        if (at(m_pos + 1) == '*')
        {
          boolean doc = at(m_pos + 2) == '*' && at(m_pos + 3) != '/';
          m_pos += 2;
          while (m_pos < len && !(at(m_pos) == '*' && at(m_pos + 1) == '/'))
            m_pos++;
          // For an unterminated comment the scan stops at the length, and the clamp keeps m_pos
          // from passing it.
          m_pos = Math.min(len, m_pos + 2);
          return done(doc ? TK_DOC_COMMENT : TK_BLOCK_COMMENT);
        }
        return op(TK_DIV, TK_DIV_ASSIGN);
      case '#':
        if (m_recognizeSQLJ && startsWith(m_pos + 1, "sql"))
        {
          // The clause runs to the first ';' outside quotes; quoted skips literals so a ';' inside
          // one does not end it.
          while (m_pos < len && at(m_pos) != ';')
          {
            if (at(m_pos) == '"' || at(m_pos) == '\'')
              quoted(at(m_pos));
            else
              m_pos++;
          }
          // Consumes the ';' so it belongs to the TK_SQLJ token.
          m_pos = Math.min(len, m_pos + 1);
          return done(TK_SQLJ);
        }
        // A '#' that starts no SQLJ clause is a one-character error token.
        m_pos++;
        return done(TK_ERROR);
      case '(': m_pos++; return done(TK_LPAREN);
      case ')': m_pos++; return done(TK_RPAREN);
      case '{': m_pos++; return done(TK_LBRACE);
      case '}': m_pos++; return done(TK_RBRACE);
      case '[': m_pos++; return done(TK_LBRACKET);
      case ']': m_pos++; return done(TK_RBRACKET);
      case ';': m_pos++; return done(TK_SEMICOLON);
      case ',': m_pos++; return done(TK_COMMA);
      case '@': m_pos++; return done(TK_AT);
      case '?': m_pos++; return done(TK_QUESTION);
      case '~': m_pos++; return done(TK_BITNOT);
      case '.':
        if (at(m_pos + 1) == '.' && at(m_pos + 2) == '.')
        {
          m_pos += 3;
          return done(TK_ELLIPSIS);
        }
        m_pos++;
        return done(TK_DOT);
      case ':':
        if (at(m_pos + 1) == ':')
        {
          m_pos += 2;
          return done(TK_COLONCOLON);
        }
        m_pos++;
        return done(TK_COLON);
      case '=': return op(TK_ASSIGN, TK_EQ);
      case '!': return op(TK_NOT, TK_NE);
      case '*': return op(TK_MULT, TK_MULT_ASSIGN);
      case '%': return op(TK_MOD, TK_MOD_ASSIGN);
      case '^': return op(TK_XOR, TK_XOR_ASSIGN);
      case '+':
        if (at(m_pos + 1) == '+')
        {
          m_pos += 2;
          return done(TK_INC);
        }
        return op(TK_PLUS, TK_PLUS_ASSIGN);
      case '-':
        if (at(m_pos + 1) == '-')
        {
          m_pos += 2;
          return done(TK_DEC);
        }
        if (at(m_pos + 1) == '>')
        {
          m_pos += 2;
          return done(TK_ARROW);
        }
        return op(TK_MINUS, TK_MINUS_ASSIGN);
      case '&':
        if (at(m_pos + 1) == '&')
        {
          m_pos += 2;
          return done(TK_ANDAND);
        }
        return op(TK_AND, TK_AND_ASSIGN);
      case '|':
        if (at(m_pos + 1) == '|')
        {
          m_pos += 2;
          return done(TK_OROR);
        }
        return op(TK_OR, TK_OR_ASSIGN);
      case '<':
        if (at(m_pos + 1) == '<')
        {
          // Stepping onto the second '<' lets op decide between "<<" and "<<=": for "<<=" the
          // token is three characters long.
          m_pos++;
          return op(TK_LSHIFT, TK_LSHIFT_ASSIGN);
        }
        return op(TK_LT, TK_LE);
      case '>':
        if (at(m_pos + 1) == '>')
        {
          if (at(m_pos + 2) == '>')
          {
            // Stepping two places puts m_pos on the third '>', so op's check at m_pos + 1 finds
            // the '=' of ">>>=", a four-character token.
            m_pos += 2;
            return op(TK_URSHIFT, TK_URSHIFT_ASSIGN);
          }
          m_pos++;
          return op(TK_RSHIFT, TK_RSHIFT_ASSIGN);
        }
        return op(TK_GT, TK_GE);
      default:
        m_pos++;
        return done(TK_ERROR);
    }
  }

  private int done(int token)
  {
    m_end = m_pos;
    return token;
  }

  // c or c= : m_pos is on c
  private int op(short plain, short withAssign)
  {
    if (at(m_pos + 1) == '=')
    {
      m_pos += 2;
      return done(withAssign);
    }
    m_pos++;
    return done(plain);
  }

  private boolean startsWith(int offset, String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (at(offset + i) != s.charAt(i))
        return false;
    }
    return true;
  }

  /**
   * Called with m_pos on the opening quote; it leaves m_pos just past the closing quote.
   */
  private void quoted(char quote)
  {
    int len = length();
    m_pos++;
    while (m_pos < len)
    {
      char c = at(m_pos);
      if (c == '\\')
        m_pos += 2;
      else if (c == quote)
      {
        m_pos++;
        return;
      }
      else if (c == '\n' || c == '\r')
        return;   // unterminated
      else
        m_pos++;
    }
    // A backslash as the last character jumps past the length; this pulls m_pos back to it.
    m_pos = Math.min(m_pos, len);
  }

  /**
   * Returns only the id; the caller's done sets m_end. Example "1.5e-3f": digits "1", fraction
   * ".5", exponent "e-3", then suffix 'f' gives TK_FLOAT_LITERAL.
   */
  private int number()
  {
    int len = length();
    boolean floating = false;
    if (at(m_pos) == '0' && (at(m_pos + 1) == 'x' || at(m_pos + 1) == 'X'))
    {
      m_pos += 2;
      // 'f' and 'd' are hex digits, so in "0x1F" they are eaten here and only an 'l' or 'L' suffix
      // changes the id.
      while (m_pos < len && (Character.digit(at(m_pos), 16) >= 0 || at(m_pos) == '_'))
        m_pos++;
    }
    else
    {
      while (m_pos < len && (Character.isDigit(at(m_pos)) || at(m_pos) == '_'))
        m_pos++;
      // A second '.' means a range or ellipsis follows, so "1..." keeps "1" as an int literal.
      if (at(m_pos) == '.' && at(m_pos + 1) != '.')
      {
        floating = true;
        m_pos++;
        while (m_pos < len && (Character.isDigit(at(m_pos)) || at(m_pos) == '_'))
          m_pos++;
      }
      char e = at(m_pos);
      if (e == 'e' || e == 'E')
      {
        floating = true;
        m_pos++;
        if (at(m_pos) == '+' || at(m_pos) == '-')
          m_pos++;
        // Unlike the digit loops above, the exponent loop does not accept '_'.
        while (m_pos < len && Character.isDigit(at(m_pos)))
          m_pos++;
      }
    }
    char s = at(m_pos);
    switch (s)
    {
      case 'l': case 'L':
        m_pos++;
        return TK_LONG_LITERAL;
      case 'f': case 'F':
        m_pos++;
        return TK_FLOAT_LITERAL;
      case 'd': case 'D':
        m_pos++;
        return TK_DOUBLE_LITERAL;
      default:
        // With no suffix, a fraction or exponent makes the literal double and anything else makes
        // it int.
        return floating ? TK_DOUBLE_LITERAL : TK_INT_LITERAL;
    }
  }

  private int identifierOrKeyword(int start, int end)
  {
    int n = end - start;
    char first = at(start);
    // Words of fewer than 2 or more than 12 characters, or not starting with a lowercase ASCII
    // letter, skip the string lookup.
    if (n < 2 || n > 12 || first < 'a' || first > 'z')
      return TK_IDENTIFIER;
    String word = m_buffer.getString(start, n);
    if (word.equals("true") || word.equals("false"))
      return TK_BOOLEAN_LITERAL;
    if (word.equals("null"))
      return TK_NULL_LITERAL;
    for (int i = 0; i < KW_words.length; i++)
    {
      // The id is TK_KW_FIRST plus the word's index, so KW_words must stay in the same order as
      // the keyword ids.
      if (KW_words[i].equals(word))
        return TK_KW_FIRST + i;
    }
    return TK_IDENTIFIER;
  }
}
