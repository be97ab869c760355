package oracle.jdeveloper.cm.dt.browser.jdbc;

import oracle.ide.model.Node;
import oracle.javatools.db.Database;

/**
 * A node of the Connections navigator that stands for an object of a
 * database connection.
 */
public interface DatabaseNode
{
  /**
   * Hands the node the database of its connection; called by the
   * JdbcNodeFactory when it makes the node.
   */
  public void init(Database db);

  public Database getDatabase();

  /**
   * The database object type, e.g. "TABLE" or "PACKAGE".
   */
  public String getObjectType();

  /**
   * The node itself, as an IDE node.
   */
  public Node getNode();

  /**
   * False when the database object is invalid (e.g. a PL/SQL unit that did
   * not compile).
   */
  public boolean isValid();
}
