package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * An operator applied to operands, e.g. a comparison, an arithmetic
 * operation, AND/OR, a CASE or a function call.
 */
public class SqlOptdef extends SqlOpndef
{
  /** The operands, in order. */
  public SqlExpression[] optopv;

  private final int m_operator;

  public SqlOptdef(int operator, SqlExpression[] operands)
  {
    m_operator = operator;
    optopv = operands;
  }

  public int getOperandType()
  {
    return OPERATOR;
  }

  public int getOperatorType()
  {
    return m_operator;
  }

  public SqlExpression[] getOperands()
  {
    return optopv;
  }
}
