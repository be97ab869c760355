package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;

/**
 * A fragment that refers to a database object by its ID, such as a
 * relation in a from list or a foreign key used for a join.
 */
public interface DBObjectUsage extends SQLFragment
{
  public DBObjectID getObjectID();

  public void setObjectID(DBObjectID id);

  public void setProvider(DBObjectProvider pro);
}
