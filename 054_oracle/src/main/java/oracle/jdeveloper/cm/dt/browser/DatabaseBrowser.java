package oracle.jdeveloper.cm.dt.browser;

import oracle.javatools.db.Database;

/**
 * A ConnectionBrowser of a database connection.
 */
public interface DatabaseBrowser extends ConnectionBrowser
{
  /**
   * The database of the open connection.
   */
  public Database getDatabase();
}
