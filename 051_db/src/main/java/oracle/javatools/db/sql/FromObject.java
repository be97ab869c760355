/*
 * Models one FROM-clause item: an expression with an optional alias, of type "FROM". setExpression
 * restricts which fragment kinds are accepted, and an item that wraps a join refuses an alias.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

public class FromObject extends AbstractAliasFragment
{
  public static final String TYPE = "FROM";
    
  public FromObject()
  {
  }
  
  public FromObject(SQLFragment expression, String alias)
  {
    super(expression, alias);
  }
  
  public String getType()
  {
    return TYPE;
  }
  
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    FromObject copy = target != null ? (FromObject)target : new FromObject();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  public boolean equals(Object obj)
  {
    return obj instanceof FromObject && equalsImpl((FromObject)obj);
  }
  
  public void setExpression(SQLFragment exp)
  {
    // Null is accepted. Any other expression must be one of the six listed fragment types;
    // otherwise an IllegalArgumentException is thrown and the current expression is kept.
    if(exp != null && !(exp instanceof SimpleSQLFragment) && 
      !(exp instanceof RelationUsage) && !(exp instanceof SynonymUsage) &&
        !(exp instanceof SQLQuery) && !(exp instanceof JoinObject) &&
        !(exp instanceof Function))
    {
      throw new IllegalArgumentException("FromObject expression "+exp+
        " must be a RelationUsage, SQLQuery or JoinObject.");
    }
    super.setExpression(exp);
  }
  
  /**
   * Only a JoinObject expression disables the alias; a null expression still allows one.
   */
  public boolean canHaveAlias()
  {
    return !(getExpression() instanceof JoinObject);
  }
  
}
