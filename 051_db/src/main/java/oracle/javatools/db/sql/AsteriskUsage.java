package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/**
 * The * of a select list: all columns, of one from object or of all.
 */
public class AsteriskUsage extends ColumnKeywordUsage
{
  public AsteriskUsage()
  {
    setColumnName(ASTERISK);
  }

  public AsteriskUsage(FromObject from)
  {
    super(ASTERISK, from);
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof AsteriskUsage) && equalsImpl((AsteriskUsage)obj);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    AsteriskUsage copy = target == null ? new AsteriskUsage() : (AsteriskUsage)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
}
