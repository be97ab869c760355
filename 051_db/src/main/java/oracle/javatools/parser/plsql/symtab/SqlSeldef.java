package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * An item of a select list: an expression and its alias.
 */
public class SqlSeldef extends SqlOpndef
{
  private final SqlOpndef m_operand;
  private final String m_alias;
  private final boolean m_hasAs;

  public SqlSeldef(SqlOpndef operand, String alias, boolean hasAs)
  {
    m_operand = operand;
    m_alias = alias;
    m_hasAs = hasAs;
  }

  public int getOperandType()
  {
    return SELECT_ITEM;
  }

  public SqlOpndef getSelopn()
  {
    return m_operand;
  }

  /**
   * The alias, or an empty string when there is none.
   */
  public String getSelnam()
  {
    return m_alias == null ? "" : m_alias;
  }

  /**
   * Whether the alias is written with AS.
   */
  public boolean hasAs()
  {
    return m_hasAs;
  }
}
