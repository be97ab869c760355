/*
 * Keeps a cursor, m_pos, into a ReadTextBuffer and reads one token per lex call. Each call looks
 * at the character under the cursor, moves the cursor past one token, writes the token's start and
 * end offsets into the caller's LexerToken through set, and returns its code. setTextBuffer must
 * be called before lex, and it puts the cursor back to 0. A word is upper-cased before it is
 * looked up among the keywords.
 */
package oracle.javatools.parser;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Splits SQL and PL/SQL text into tokens. Each call of lex reads the next
 * token, whitespace and comments included, and returns its code: one of
 * the constants below, the code of a keyword the lexer was given, or
 * IDENTIFIER for any other word. END_OF_TEXT (0) ends the text.
 */
public class Lexer
{
  public static final int END_OF_TEXT = 0;
  public static final int IDENTIFIER = 1;
  public static final int QUOTED_IDENTIFIER = 2;
  public static final int NUMBER = 3;
  public static final int STRING = 4;
  public static final int BIND = 5;
  public static final int WHITESPACE = 48;
  public static final int COMMENT = 49;
  public static final int DOT = 72;
  public static final int COMMA = 73;
  public static final int SEMICOLON = 74;
  public static final int RPAREN = 75;
  public static final int OPERATOR = 76;
  public static final int LPAREN = 80;

  private final Map<String, Integer> m_keywords;
  private ReadTextBuffer m_buffer;
  /**
   * Offset of the next character to lex; after each lex call it equals the end offset of the token
   * just read.
   */
  private int m_pos;

  /**
   * @param keywords upper case keywords and their token codes
   */
  public Lexer(Map<String, Integer> keywords)
  {
    // The map is copied, so later changes to the caller's map do not change which words are
    // keywords.
    m_keywords = new HashMap<String, Integer>(keywords);
  }

  public void setTextBuffer(ReadTextBuffer buffer)
  {
    m_buffer = buffer;
    m_pos = 0;
  }

  public ReadTextBuffer getTextBuffer()
  {
    return m_buffer;
  }

  /**
   * Moves to the offset: the next token lexed starts there.
   */
  public void setPosition(int offset)
  {
    m_pos = offset;
  }

  public LexerToken createLexerToken()
  {
    return new LexerToken();
  }

  /**
   * Reads the next token into the given one and returns its code.
   */
  public int lex(LexerToken token)
  {
    int len = m_buffer.getLength();
    int start = m_pos;
    // At or past the end, every call returns END_OF_TEXT with an empty token at the length.
    if (m_pos >= len)
      return set(token, END_OF_TEXT, len, len);
    char c = m_buffer.getChar(m_pos);
    if (Character.isWhitespace(c))
    {
      while (m_pos < len && Character.isWhitespace(m_buffer.getChar(m_pos)))
        m_pos++;
      return set(token, WHITESPACE, start, m_pos);
    }
    // The comment stops before the '\n', so the newline starts the next WHITESPACE token.
    if (c == '-' && peek(1) == '-')
    {
      while (m_pos < len && m_buffer.getChar(m_pos) != '\n')
        m_pos++;
      return set(token, COMMENT, start, m_pos);
    }
    if (c == '/' && peek(1) == '*')
    {
      m_pos += 2;
      while (m_pos < len && !(m_buffer.getChar(m_pos) == '*' && peek(1) == '/'))
        m_pos++;
      m_pos = Math.min(len, m_pos + 2);
      return set(token, COMMENT, start, m_pos);
    }
    if (Character.isLetter(c) || c == '_')
    {
      while (m_pos < len && isWordChar(m_buffer.getChar(m_pos)))
        m_pos++;
      String word = m_buffer.getString(start, m_pos - start).toUpperCase();
      Integer code = m_keywords.get(word);
      return set(token, code != null ? code.intValue() : IDENTIFIER, start, m_pos);
    }
    // The check on the previous character keeps ranges apart: "1..5" lexes as NUMBER "1", DOT,
    // DOT, NUMBER "5". The loop below stops before a '.' that is followed by another '.'.
    if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek(1)) &&
        (start == 0 || m_buffer.getChar(start - 1) != '.')))
    {
      while (m_pos < len && (Character.isDigit(m_buffer.getChar(m_pos)) ||
             (m_buffer.getChar(m_pos) == '.' && peek(1) != '.')))
        m_pos++;
      if (m_pos < len && (m_buffer.getChar(m_pos) == 'e' || m_buffer.getChar(m_pos) == 'E'))
      {
        m_pos++;
        if (m_pos < len && (m_buffer.getChar(m_pos) == '+' || m_buffer.getChar(m_pos) == '-'))
          m_pos++;
        while (m_pos < len && Character.isDigit(m_buffer.getChar(m_pos)))
          m_pos++;
      }
      return set(token, NUMBER, start, m_pos);
    }
    // A doubled quote inside the token is kept as part of it, so 'it''s' is one STRING. An
    // unclosed quote runs to the end of the text.
    if (c == '\'' || c == '"')
    {
      m_pos++;
      while (m_pos < len)
      {
        if (m_buffer.getChar(m_pos) == c)
        {
          if (peek(1) == c)
          {
            m_pos += 2;
            continue;
          }
          m_pos++;
          break;
        }
        m_pos++;
      }
      return set(token, c == '\'' ? STRING : QUOTED_IDENTIFIER, start, m_pos);
    }
    // Only ':' followed by a word character starts a bind such as :name. Otherwise ':' falls to
    // the switch, where ":=" becomes one OPERATOR.
    if (c == ':' && (Character.isLetterOrDigit(peek(1)) || peek(1) == '_'))
    {
      m_pos++;
      while (m_pos < len && isWordChar(m_buffer.getChar(m_pos)))
        m_pos++;
      return set(token, BIND, start, m_pos);
    }
    m_pos++;
    switch (c)
    {
      case '.':
        return set(token, DOT, start, m_pos);
      case ',':
        return set(token, COMMA, start, m_pos);
      case ';':
        return set(token, SEMICOLON, start, m_pos);
      case '(':
        return set(token, LPAREN, start, m_pos);
      case ')':
        return set(token, RPAREN, start, m_pos);
      case '?':
        return set(token, BIND, start, m_pos);
      case '<':
      case '>':
      case '!':
      case '^':
      case '|':
      case ':':
        // The next character joins the operator if it is '=', '>' or '|', except that '|' only
        // pairs with '|'. So "<=", "<>" and "||" are one token each, while "|=" is two.
        if (m_pos < len && "=>|".indexOf(m_buffer.getChar(m_pos)) >= 0 &&
            !(c == '|' && m_buffer.getChar(m_pos) != '|'))
          m_pos++;
        return set(token, OPERATOR, start, m_pos);
      default:
        return set(token, OPERATOR, start, m_pos);
    }
  }

  private static boolean isWordChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /**
   * Past the end this returns '\0', so the lookahead tests fail there instead of reading outside
   * the buffer.
   */
  private char peek(int ahead)
  {
    int i = m_pos + ahead;
    return i < m_buffer.getLength() ? m_buffer.getChar(i) : '\0';
  }

  /**
   * Returns the code, so each branch of lex can record the token and return in one statement.
   */
  private int set(LexerToken token, int code, int start, int end)
  {
    token.set(start, end);
    return code;
  }
}
