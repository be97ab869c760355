package oracle.javatools.parser;

/**
 * One token read by a Lexer: where it starts and ends in the text buffer.
 */
public class LexerToken
{
  private int m_start;
  private int m_end;

  public int getStartOffset()
  {
    return m_start;
  }

  public int getEndOffset()
  {
    return m_end;
  }

  public void set(int start, int end)
  {
    m_start = start;
    m_end = end;
  }
}
