package oracle.ide.db.model;

/**
 * A node that stands for something in a database connection (the connection itself or an object
 * in it).
 */
public interface DatabaseNode
{
  /** The name of the connection the node belongs to. */
  public String getConnectionName();
}
