/*
 * Wraps the generic Lexer to give the token codes that PlsqlParser switches on. It skips
 * whitespace, and skips comments if asked. It renames the base identifier, number, string and bind
 * codes to the constants here, and turns a one-character + or - operator into PLUS or MINUS. The
 * KEYWORDS map is handed to the base constructor. In it, AND, OR, NOT, NULL, TRUE and FALSE have
 * their own codes, and the other listed words share RESERVED_WORD. Any other code passes through
 * unchanged.
 */
package oracle.javatools.parser.plsql.old;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;

/**
 * Lexes PL/SQL text with the token codes of the PL/SQL expression parser (PlsqlParser): words,
 * literals, binds, the unary operators, the keywords below and the other reserved words. Whitespace is skipped; comments
 * are returned as COMMENT unless setSkipComments(true) was called. lex returns 0 at the end.
 */
public class PlsqlLexer extends Lexer
{
  public static final int IDENTIFIER = 11;
  public static final int QUOTED_IDENTIFIER = 12;
  public static final int NUMBER_LITERAL = 13;
  public static final int STRING_LITERAL = 14;
  public static final int BIND_VARIABLE = 15;

  public static final int PLUS = 100;
  public static final int MINUS = 111;

  public static final int AND = 1090;
  public static final int OR = 1091;
  public static final int NOT = 1096;
  public static final int NULL = 1097;
  public static final int TRUE = 1098;
  public static final int FALSE = 1099;
  /** Any other reserved word: never a name. */
  public static final int RESERVED_WORD = 1100;

  /**
   * Maps each word to its token code; it is shared by every instance and filled once in the static
   * block below.
   */
  private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
  static
  {
    KEYWORDS.put("AND", AND);
    KEYWORDS.put("OR", OR);
    KEYWORDS.put("NOT", NOT);
    KEYWORDS.put("NULL", NULL);
    KEYWORDS.put("TRUE", TRUE);
    KEYWORDS.put("FALSE", FALSE);
    String[] reserved = { "BEGIN", "BETWEEN", "BY", "CASE", "CONSTANT", "CURSOR", "DECLARE",
                          "DEFAULT", "ELSE", "ELSIF", "END", "EXCEPTION", "EXIT", "FOR", "FROM",
                          "FUNCTION", "GOTO", "IF", "IN", "INTO", "IS", "AS", "LIKE", "LOOP",
                          "OUT", "PACKAGE", "PRAGMA", "PROCEDURE", "RAISE", "RETURN", "SELECT",
                          "THEN", "TYPE", "WHEN", "WHERE", "WHILE" };
    // Every one of these words maps to the single code RESERVED_WORD, so the parser can tell that
    // it is no name but not which word it was.
    for (int i = 0; i < reserved.length; i++)
      KEYWORDS.put(reserved[i], RESERVED_WORD);
  }

  private boolean m_skipComments;

  public PlsqlLexer()
  {
    super(KEYWORDS);
  }

  public void setSkipComments(boolean skip)
  {
    m_skipComments = skip;
  }

  public int lex(LexerToken token)
  {
    // The loop only drops skipped tokens; every other case returns.
    while (true)
    {
      int code = super.lex(token);
      switch (code)
      {
        case WHITESPACE:
          continue;
        // When comments are skipped, the loop reads on, so the caller never sees a COMMENT code.
        case COMMENT:
          if (m_skipComments)
            continue;
          return code;
        case Lexer.IDENTIFIER:
          return IDENTIFIER;
        case Lexer.QUOTED_IDENTIFIER:
          return QUOTED_IDENTIFIER;
        case NUMBER:
          return NUMBER_LITERAL;
        case STRING:
          return STRING_LITERAL;
        case BIND:
          return BIND_VARIABLE;
        case OPERATOR:
          // The operator's first character, used with the length check: a lone "+" gives PLUS,
          // while "||" (length 2) stays OPERATOR.
          char c = getTextBuffer().getChar(token.getStartOffset());
          if (token.getEndOffset() - token.getStartOffset() == 1 && (c == '+' || c == '-'))
            return c == '+' ? PLUS : MINUS;
          return code;
        default:
          return code;
      }
    }
  }
}
