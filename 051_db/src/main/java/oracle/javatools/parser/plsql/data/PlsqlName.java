package oracle.javatools.parser.plsql.data;

/**
 * A name as written in the source, possibly qualified (a.b) or quoted.
 */
public class PlsqlName
{
  private final String m_text;

  public PlsqlName(String text)
  {
    m_text = text;
  }

  public String toString()
  {
    return m_text;
  }
}
