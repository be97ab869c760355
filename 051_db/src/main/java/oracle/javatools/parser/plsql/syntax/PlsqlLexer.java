/*
 * Turns PL/SQL text into token codes. It runs the base Lexer, constructed with a table that maps
 * the upper-case text of each block keyword to its constant, then swaps the base lexer's semicolon
 * code for this class's SEMICOLON. The public constants are the codes that callers compare the
 * results of lex against.
 */
package oracle.javatools.parser.plsql.syntax;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;

/**
 * Lexes PL/SQL text with the PL/SQL token codes: the block keywords below,
 * and 94 for the semicolon that ends a statement (codes 64 to 99 are the
 * operators).
 */
public class PlsqlLexer extends Lexer
{
  public static final int AS = 137;
  public static final int BEGIN = 143;
  public static final int CASE = 159;
  public static final int END = 209;
  public static final int FUNCTION = 228;
  public static final int IF = 239;
  public static final int IS = 256;
  public static final int LOOP = 271;
  public static final int PROCEDURE = 341;
  public static final int SEMICOLON = 94;
  public static final int THEN = 404;

  private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
  /**
   * Each keyword's text is upper case, matching its constant's name.
   */
  static
  {
    KEYWORDS.put("AS", AS);
    KEYWORDS.put("BEGIN", BEGIN);
    KEYWORDS.put("CASE", CASE);
    KEYWORDS.put("END", END);
    KEYWORDS.put("FUNCTION", FUNCTION);
    KEYWORDS.put("IF", IF);
    KEYWORDS.put("IS", IS);
    KEYWORDS.put("LOOP", LOOP);
    KEYWORDS.put("PROCEDURE", PROCEDURE);
    KEYWORDS.put("THEN", THEN);
  }

  public PlsqlLexer()
  {
    super(KEYWORDS);
  }

  public int lex(LexerToken token)
  {
    int code = super.lex(token);
    // Only the semicolon is remapped; every other code passes through from the base lexer
    // unchanged.
    return code == Lexer.SEMICOLON ? SEMICOLON : code;
  }
}
