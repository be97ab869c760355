package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * An operand of a parsed SQL expression.
 */
public abstract class SqlOpndef extends SqlExpression
{
  /**
   * The kind of literal, for a literal operand; -1 otherwise.
   */
  public int getStringType()
  {
    return -1;
  }
}
