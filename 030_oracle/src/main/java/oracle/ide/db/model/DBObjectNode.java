package oracle.ide.db.model;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;

/**
 * A node (in a navigator, or open in an editor) that stands for a database
 * object of a provider.
 */
public interface DBObjectNode
{
  /**
   * Binds the node to the object and the provider holding it.
   */
  public void init(DBObject obj, DBObjectProvider pro);

  public DBObject getDBObject();

  /**
   * The type of the object (TABLE, PACKAGE, DATABASE LINK...).
   */
  public String getObjectType();
}
