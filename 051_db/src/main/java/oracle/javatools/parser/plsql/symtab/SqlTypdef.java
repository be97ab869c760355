package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * A data type named in an expression, e.g. in CAST(x AS NUMBER(5)).
 */
public class SqlTypdef extends SqlOpndef
{
  private final String m_name;

  public SqlTypdef(String name)
  {
    m_name = name;
  }

  public int getOperandType()
  {
    return TYPE;
  }

  public String getTypName()
  {
    return m_name;
  }
}
