package oracle.javatools.parser.plsql.symtab;

/**
 * An item of a FROM list: a table or view ([schema.]name[@link]), a
 * nested query or table expression, or an ANSI join of two items; with its
 * alias.
 */
public class SqlFrodef
{
  /** The database link of a remote table, or null. */
  public String networkAccess;

  private String m_schema;
  private String m_table;
  private String m_alias;
  private SqlOpndef m_subQuery;
  private SqlAjndef m_join;

  public SqlFrodef(String schema, String table, String alias)
  {
    m_schema = schema;
    m_table = table;
    m_alias = alias;
  }

  public SqlFrodef(SqlOpndef subQuery, String alias)
  {
    m_subQuery = subQuery;
    m_alias = alias;
  }

  public SqlFrodef(SqlAjndef join)
  {
    m_join = join;
  }

  public String getSchemaName()
  {
    return m_schema;
  }

  public String getTableName()
  {
    return m_table;
  }

  public String getTableAlias()
  {
    return m_alias;
  }

  public SqlOpndef getSubQuery()
  {
    return m_subQuery;
  }

  public SqlAjndef getAnsiJoin()
  {
    return m_join;
  }
}
