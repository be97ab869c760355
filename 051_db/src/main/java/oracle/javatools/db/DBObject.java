package oracle.javatools.db;

import java.util.Map;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.DynamicPropertySet;

/**
 * The top of the DB object hierarchy. Primary intention is to provide
 * interfaces for navigation. Specifically, provides access to:
 * 
 * <ul>
 * <li>get/set name</li>
 * <li>get type</li>
 * <li>get/set ID</li>
 * <li>get owner (direct parent)</li>
 * <li>get children</li>
 * <li>get reference IDs</li>
 * <li>replace reference IDs</li>
 * </ul>
 */
public interface DBObject extends DynamicPropertySet, Copyable {
    /**
     * Indicates comment descriptors, which are intended to carry text comments
     * for an object (like a comment on a column). Intended for any object.
     */
    public static final String COMMENT = "Comment";
    
    /**
     * {@inheritDoc}
     * 
     * @param target The target object to fill in, or null if the standard implementation should create it.
     * @return The copy.
     * @throws ClassCastException If <code>target</code> is not an instance of or does not implement <code>DBObject</code>.
     */
    public Object copyTo(Object target);
    
    /**
     * Returns a copy of this object and, optionally, its owned objects.
     * 
     * <p>The copy should be complete - meaning that all properties are copied,
     * all <code>DBObjectID</code>s must be generated, etc.
     * 
     * @param target The target object to fill in. Can be null.
	 * @param copyOwned If true, owned objects are copied.
     * @return The copy.
     * @throws ClassCastException If this object is not a <code>DBObject</code>.
     */
    public DBObject copyTo(DBObject target, boolean copyOwned);
    
    /**
	 * Sets the object's name.
     * @param name An <code>String</code> name.
	 */
	public void setName(String name);
    
	/**
	 * Returns the object's name.
     * @return A <code>String</code> name.
	 */
    public String getName();
    
    /**
     * Returns the object's ID.
     * @return A <code>DBObjectID</code>.
     */
    public DBObjectID getID();
    
    /**
     * Sets the object's ID.
     * @param id The ID to set for this object.
     */
    public void setID(DBObjectID id);
    
	/**
	 * Returns a well-known <code>DBObject</code> identifier to link persistent references.
     * @return A constant from the <code>DBObject</code> hierarchy.
	 */
	public String getType();

    /**
     * Returns the <b>top-level</b> objects owned by this object.
     * @return An array possibly empty but never null containing objects
     */
    public DBObject[] getOwnedObjects();
    
    /**
     * Returns the <b>top-level</b> objects owned by this object.
     * @diff On account of lazy loading, requirement is only that any
     * implementation *must* call more specific implementations with
     * at least enough of the provided type list to ensure the correct
     * result.
     * @param types The types constrain the results; may be empty.
     * @return An array possibly empty but never null containing objects
     */
    public DBObject[] getOwnedObjects(String... types);
    
    /**
     * Returns the <b>top-level</b> object owned by this object with the given type and name.
     * 
     * @param type The type to search for (null for any)
     * @param name The name to search for (null for any)
     * @return An <code>DBObject</code> top-level object having the same 
     * type and name within the parent's space, or <code>null</code> if not found.
     */
    public DBObject findOwnedObject(String type, String name);
    
    /**
     * Returns the object owned by this object, including subobjects which may
     * have a different parent from the object.
     * 
     * @param targetID The ID of a top-level object owned by this object.
     * @return An object with the given ID, or <code>null</code> if not found.
     */
    public DBObject findOwnedObject(DBObjectID targetID);
    
    /**
     * Returns this object's <b>top-level</b> parent or <code>null</code> if no parent (i.e. this object represents the database).
     * @return This object's parent or <code>null</code>.
     */
    public DBObject getParent();
    
    /**
     * Returns the external references for this object. The result must
     * not include the parent ID or any IDs owned by this object.
     * 
     * @return An array possibly empty but never null containing any 
     * referenced IDs.
     */
    public DBObjectID[] getReferenceIDs();
    
    /**
     * Updates reference IDs to to replaced values and returns true if
     * any were changed.
     * @param idMap the map of old to new IDs.
     * @return true if any were actually changed, false otherwise.
     */
    public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap);
}
