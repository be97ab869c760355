package oracle.javatools.parser.plsql.symtab;

/**
 * A GROUP BY list. List type 0 is a plain list of terms; 1 is ROLLUP,
 * 2 CUBE and 3 GROUPING SETS.
 */
public class SqlGbydef
{
  private final int m_type;
  private final SqlOpndef[] m_terms;

  public SqlGbydef(int type, SqlOpndef[] terms)
  {
    m_type = type;
    m_terms = terms;
  }

  public int getGroupByListType()
  {
    return m_type;
  }

  public SqlOpndef[] getGroupBySetTerms()
  {
    return m_terms;
  }
}
