package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * A column reference: [user.][table.]column, or a column followed by
 * attribute names, possibly marked (+) for an old style outer join. The
 * column name of * is "*".
 */
public class SqlColdef extends SqlOpndef
{
  public boolean colOuterJoin;

  private final String[] m_parts;

  /**
   * @param parts the dotted parts of the reference as written
   */
  public SqlColdef(String[] parts)
  {
    m_parts = parts;
  }

  public int getOperandType()
  {
    return COLUMN;
  }

  /**
   * The last part: the column name.
   */
  public String getColumnBaseName()
  {
    return m_parts[m_parts.length - 1];
  }

  /**
   * The part before the column name, or null.
   */
  public String getColumnTableName()
  {
    return m_parts.length > 1 ? m_parts[m_parts.length - 2] : null;
  }

  /**
   * The part before the table name, or null.
   */
  public String getColumnUserName()
  {
    return m_parts.length > 2 ? m_parts[m_parts.length - 3] : null;
  }

  /**
   * All the parts, for a reference of more parts than user, table and
   * column.
   */
  public String[] getColumnAndAttributes()
  {
    return m_parts.clone();
  }
}
