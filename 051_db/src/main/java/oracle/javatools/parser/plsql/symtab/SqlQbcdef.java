package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * A query block: SELECT ... FROM ... [WHERE] [GROUP BY [HAVING]] [ORDER BY].
 * A set operation (UNION ...) of query blocks has no FROM list; its
 * operator and operands are the set operator and the blocks it joins.
 */
public class SqlQbcdef extends SqlOptdef
{
  public SqlFrodef[] qbcfro;
  public SqlSeldef[] qbcsel;
  public SqlOptdef qbcwhr;
  public SqlGbydef qbcgbh;
  public SqlOpndef qbchav;
  public SqlOrddef[] qbcord;

  /**
   * A query block.
   */
  public SqlQbcdef()
  {
    super(0, new SqlExpression[0]);
  }

  /**
   * A set operation of query blocks.
   */
  public SqlQbcdef(int operator, SqlExpression[] blocks)
  {
    super(operator, blocks);
  }

  public int getOperandType()
  {
    return QUERY_BLOCK;
  }
}
