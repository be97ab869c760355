package oracle.javatools.parser.plsql.data;

/**
 * A syntax error found by a parser: what is wrong and where.
 */
public class PlsqlError
{
  private final String m_message;
  private final int m_start;

  public PlsqlError(String message, int start)
  {
    m_message = message;
    m_start = start;
  }

  public String getErrorMessage()
  {
    return m_message;
  }

  public int getStartOffset()
  {
    return m_start;
  }

  /**
   * The kind of tree node the error stands for: an error is no node of the
   * parse tree, so 0.
   */
  public int getTreeKind()
  {
    return 0;
  }
}
