/*
 * Holds the PL/SQL-only keyword list as a public static array of upper-case words; the private
 * constructor keeps the class from being instantiated.
 */
package oracle.javatools.parser.plsql;

/**
 * The keywords PL/SQL adds to SQL, for lexers.
 */
public final class PlsqlTokens
{
  private PlsqlTokens()
  {
  }

  /**
   * The list is not sorted: ELSIF and the words after it follow WHILE.
   */
  public static final String[] KW_words = {
    "BEGIN", "BODY", "BOOLEAN", "BULK", "CLOSE", "COLLECT", "CONSTANT", "CONTINUE", "CURSOR",
    "DECLARE", "EXCEPTION", "EXECUTE", "EXIT", "FETCH", "FORALL", "FUNCTION", "GOTO", "IF",
    "LOOP", "NOCOPY", "OPEN", "OTHERS", "OUT", "PACKAGE", "PIPELINED", "PIPE", "PLS_INTEGER",
    "PRAGMA", "PROCEDURE", "RAISE", "RECORD", "REF", "RETURN", "RETURNING", "REVERSE", "ROWTYPE",
    "SUBTYPE", "TYPE", "WHILE", "ELSIF", "AUTONOMOUS_TRANSACTION", "EXCEPTION_INIT", "REPLACE"
  };
}
