package oracle.javatools.db.sql;

/**
 * The condition of a join: an ON expression or a USING column list.
 */
public interface JoinCondition extends SQLFragment
{
  /**
   * The condition without its keyword: the ON expression, or the USING column list.
   */
  public String getConditionText();
}
