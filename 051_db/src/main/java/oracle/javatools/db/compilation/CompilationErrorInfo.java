package oracle.javatools.db.compilation;

/**
 * One error or warning reported when source was compiled in the database:
 * where it is and what it says.
 */
public class CompilationErrorInfo
{
  private final int m_line;
  private final int m_column;
  private final String m_message;
  private final boolean m_warning;

  public CompilationErrorInfo(int line, int column, String message)
  {
    this(line, column, message, false);
  }

  public CompilationErrorInfo(int line, int column, String message, boolean warning)
  {
    m_line = line;
    m_column = column;
    m_message = message;
    m_warning = warning;
  }

  public int getLineNumber()
  {
    return m_line;
  }

  public int getColumn()
  {
    return m_column;
  }

  public String getErrorMessage()
  {
    return m_message;
  }

  public boolean isWarning()
  {
    return m_warning;
  }
}
