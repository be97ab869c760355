package oracle.jdeveloper.cm.ds.db.insight;

import java.sql.Connection;

import oracle.javatools.db.Database;

/**
 * A database as code insight sees it: the tree of its schemas and objects,
 * read lazily over a connection of its own.
 */
public interface InsightableDatabase
{
  public Database getDatabase();

  public Connection getConnection();

  /**
   * The root of the tree (its schemas are read on demand).
   */
  public BaseInsightableItem buildInsightableObjectTree();

  /**
   * Reads the children of the item.
   * @return true if any were found.
   */
  public boolean loadChildren(BaseInsightableItem item);

  /**
   * Stops loading and closes the connection.
   */
  public void close();
}
