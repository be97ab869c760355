package oracle.javatools.db;

/**
 * Identifies a database object independently of its name, so that a
 * reference survives a rename. An ID can be resolved back to its object.
 */
public interface DBObjectID
{
  /**
   * The type of object this ID identifies, e.g. TABLE.
   */
  public String getType();

  /**
   * The ID of the owning object, or null for a top level object.
   */
  public DBObjectID getParent();

  /**
   * Finds the object this ID identifies.
   */
  public DBObject resolveID() throws DBException;

  public boolean equals(DBObjectID id);

  /**
   * Compares IDs. A strict comparison compares the identity alone; a
   * lenient one may also match IDs of another kind for the same object.
   */
  public boolean equals(DBObjectID id, boolean strict);
}
