package oracle.javatools.db;

/**
 * Base implementation of a DBObjectID holding a type and a parent ID.
 */
public abstract class AbstractDBObjectID implements DBObjectID {
  private String m_type;
  private DBObjectID m_parent;

  /**
   * not public!
   */
  protected AbstractDBObjectID() {
  }

  /**
   * Get the DBObject type for the id'd DBObject.
   */
  public String getType() {
    return (m_type);
  }

  protected void setType(String type) {
    m_type = type;
  }

  /**
   * Returns the ID of the owning object, if any.
   */
  public final DBObjectID getParent() {
    return (m_parent);
  }

  protected void setParent(DBObjectID parent) {
    m_parent = parent;
  }

  /**
   * Looks up the DBObject represented by this ID among the
   * owned objects of the resolved parent and returns it,
   * or null if it is not found.
   */
  protected DBObject resolveFromParent() throws DBException {
    if (m_parent != null) {
      // The parent resolves through its own parent chain, and a DBException from it propagates. A
      // missing or unresolved parent gives null.
      DBObject parent = m_parent.resolveID();
      // do not catch the exception, we don't really know what to do there
      if (parent != null) {
        DBObject[] children = parent.getOwnedObjects(this.getType());
        for (int i = 0; children != null && i < children.length; i++) {
          // parent is already right, lets see if other parts match
          if (this.equals(children[i].getID(), true)) {
            return (children[i]);
          }
        }
      }
    }
    return (null);
  }

  public final boolean equals(DBObjectID id) {
    return(equals(id,true));
  }
  
  // any DBObjectID is compared with equals(id, false)
  public final boolean equals(Object obj) {
    // A plain Object is compared with equals(id, false), while equals(DBObjectID) uses equals(id,
    // true), so the two overloads may give different answers for the same argument.
    return ((obj instanceof DBObjectID) && equals((DBObjectID) obj, false));
  }

  /**
   * Hash code based on the string form of the ID.
   */
  public int hashCode() {
    // Objects equal under equals(Object) must produce the same toString, or they will hash apart.
    return toString().hashCode();
  }
}
