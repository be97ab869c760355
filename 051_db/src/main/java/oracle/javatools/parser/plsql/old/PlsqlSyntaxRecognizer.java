package oracle.javatools.parser.plsql.old;

/**
 * Tells the kinds of the PlsqlLexer's token codes apart.
 */
public final class PlsqlSyntaxRecognizer
{
  private PlsqlSyntaxRecognizer()
  {
  }

  /**
   * Whether the token is a literal: a number, a string, NULL, TRUE or FALSE.
   */
  public static boolean isLiteralToken(int code)
  {
    switch (code)
    {
      case PlsqlLexer.NUMBER_LITERAL:
      case PlsqlLexer.STRING_LITERAL:
      case PlsqlLexer.NULL:
      case PlsqlLexer.TRUE:
      case PlsqlLexer.FALSE:
        return true;
      default:
        return false;
    }
  }
}
