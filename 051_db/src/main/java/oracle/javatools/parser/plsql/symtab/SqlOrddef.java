package oracle.javatools.parser.plsql.symtab;

/**
 * An item of an ORDER BY list: the term, ASC or DESC as written (or null)
 * and NULLS FIRST or NULLS LAST as written (or null).
 */
public class SqlOrddef
{
  private final SqlOpndef m_term;
  private final String m_asc;
  private final String m_nulls;

  public SqlOrddef(SqlOpndef term, String asc, String nulls)
  {
    m_term = term;
    m_asc = asc;
    m_nulls = nulls;
  }

  public SqlOpndef getOrderByTerm()
  {
    return m_term;
  }

  public String getOrderByAscSource()
  {
    return m_asc;
  }

  public String getOrderByNullsLastSource()
  {
    return m_nulls;
  }
}
