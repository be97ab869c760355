package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Object ID type object IDs for temporary objects that are
 * used to change an object.
 */
public class TemporaryObjectID
  implements DBObjectID
{
  /**
   * Refers to the live object directly, not through names. _original is set only by the
   * two-argument createID.
   */
  private DBObject _obj;
  private DBObject _original;

  private TemporaryObjectID(DBObject obj)
  {
    _obj = obj;
    _original = null;
  }

  /**
   * Returns whether the passed in object is equal
   * to this object ID. If the passed in object is
   * not a DBObjectID, <code>false</code> will be
   * returned.
   * @param obj the passd in object to compare
   * @return whether the passed in object is equal
   * to this object ID
   */
  @Override
  public boolean equals(Object obj)
  {
    // The Object overload compares non-strictly, while equals(DBObjectID) compares strictly.
    return((obj instanceof DBObjectID) &&
      equals((DBObjectID)obj, false));
  }

  /**
   * Returns whether the passed in object ID is equal
   * to this object ID.
   * @param id the object ID to compare
   * @return whether the passed in object ID is equal
   * to this object ID
   */
  public boolean equals(DBObjectID id)
  {
    return(equals(id, true));
  }

  /**
   * Returns whether the passed in object ID is equal
   * to this object ID.
   * @param id the object ID to compare
   * @param strict whether to test for strict equality
   * @return whether the passed in object ID is equal
   * to this object ID. If strict equality is set to
   * <code>true</code>, the parent object IDs will be
   * checked istead of just their names.
   */
  public boolean equals(DBObjectID id, boolean strict)
  {
    // Two temporary IDs are equal when their objects are equal, and the strict flag plays no part.
    if (id instanceof TemporaryObjectID)
      return(ModelUtil.areEqual(_obj, ((TemporaryObjectID)id)._obj));
    else if ((id == null) || (_original == null))
      return(false);
    // Any other kind of ID is compared with the original's ID, so without an original it is never
    // equal.
    return(id.equals(_original.getID(), strict));
  }

  /**
   * Returns the schema object type type of this object ID.
   * @return the schema object type type of this object ID
   */
  public String getType()
  {
    // The object is asserted non-null when created. The private constructor is reached only
    // through createID.
    return(_obj.getType());
  }

  /**
   * Returns the parent object ID for this object ID.
   * Always returns <code>null</code> because temporary
   * object IDs can not have parent object IDs.
   * @return <code>null</code>
   */
  public DBObjectID getParent()
  {
    return(null);
  }

  /**
   * Returns the actual object to which this object ID refers.
   * @return the actual object to which this object ID refers
   * @throws DBException never thrown
   */
  public DBObject resolveID()
    throws DBException
  {
    return(_obj);
  }

  /**
   * Creates a new object ID for the passed in object.
   * @param obj the object to create an ID for
   * @return a new object ID for the passed in object
   */
  public static DBObjectID createID(DBObject obj)
  {
    assert(obj != null);
    return(new TemporaryObjectID(obj));
  }

  /**
   * Sets the ID for the passed in object.
   * @param obj the object to set the ID for
   * @param recurse whether to set the IDs for owned
   * objects as well
   */
  public static void setID(DBObject obj, boolean recurse)
  {
    assert(obj != null);
    if (recurse)
    {
      // Owned objects get their IDs before their owner, depth first.
      DBObject[] ownedObjects = obj.getOwnedObjects();
      DBObject child;

      for (int i = 0; i < ownedObjects.length; i++)
      {
        child = ownedObjects[i];
        setID(child, true);
      }
    }
    obj.setID(createID(obj));
  }

  /**
   * Creates a new object ID for the passed in object.
   * @param obj the object to create an ID for
   * @param original the object to use to determine
   * the original ID of any objects
   * @return a new object ID for the passed in object
   */
  public static DBObjectID createID(DBObject obj, DBObject original)
  {
    assert(obj != null);
    TemporaryObjectID tid = new TemporaryObjectID(obj);

    tid._original = original;
    return(tid);
  }

  /**
   * Returns the original DDL object to which this object ID refers.
   * @return the original DDL object to which this object ID refers
   * @throws DBException never thrown
   */
  public DBObject resolveOriginalID()
    throws DBException
  {
    return(_original);
  }

  @Override
  public int hashCode()
  {
    // Every temporary ID hashes to the same bucket, so hash lookups that hold many of them become
    // linear scans.
    return 1; // constant, as equality may depend on other ID types
  }
}
