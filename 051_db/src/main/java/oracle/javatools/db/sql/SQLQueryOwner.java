package oracle.javatools.db.sql;

/** Methods for objects that own a SQL fragment
  * @see oracle.javatools.db.sql.SQLQuery
  */
public interface SQLQueryOwner
{
    public void setSQLQuery(SQLQuery query);

    public SQLQuery getSQLQuery();
    
    public boolean isDeclarative();
}
