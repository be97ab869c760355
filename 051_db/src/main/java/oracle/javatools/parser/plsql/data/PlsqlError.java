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
}
