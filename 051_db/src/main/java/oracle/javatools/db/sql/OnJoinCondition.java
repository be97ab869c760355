package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/**
 * The ON condition of an ANSI join. 
 */
public class OnJoinCondition extends WhereObject implements JoinCondition
{
  /**
   * The SQL keyword used with a join on condition.
   */
  public static final String ON = "ON";

  /**
   * Creates a join condition with a null expression.
   */
  public OnJoinCondition()
  {
    super();
  }

  /**
   * Creates a join condition.
   * 
   * @param joinExpression join expression.
   */
  public OnJoinCondition(SQLFragment joinExpression)
  {
    super(joinExpression);
  }

  /**
   * Returns "ON" + the join condition expression.
   */
  @Override
  public String getSQLText()
  {
    // Example: an expression printing a.id = b.id gives "ON a.id = b.id".
    return (ON + " " + getConditionText());
  }

  public String getConditionText()
  {
    // The bare expression text without the ON keyword.
    return super.getSQLText();
  }

  @Override
  public DBObject copyTo(DBObject copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    // A given copy must be an OnJoinCondition. Null creates one so the copy keeps the ON prefix.
    OnJoinCondition copyObj = copy != null ? (OnJoinCondition)copy
            : new OnJoinCondition();
    copyToImpl(copyObj, copyParent, idPolicy);
    return copyObj;
  }
}
