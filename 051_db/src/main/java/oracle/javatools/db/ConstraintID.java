package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * An object ID for {@link Constraint}-type objects.  It is a specialized
 * {@link DBObjectID} that keeps track of not only to which object
 * it refers, but of which particular constraint.  It does this by
 * keeping track of its type and name.
 */
public final class ConstraintID extends AbstractDBObjectID
{
	private String _cName;
    private String _cType;
    private transient String _label;

	/**
	 * Create a constraint id with the given parent, name, and type.
	 * @param parent the parent (relation) DBObjectID that owns this constraint.
	 * @param cName the name of the constraint or null if the constraint is unnamed
	 * and there are no other constraints of this type on this parent table.
	 * @param cType the constraint's type.
	 */
    public static ConstraintID createObjectID(DBObjectID parent, String cName, String cType) {
        return new ConstraintID(parent, cName, cType);
    }
    
	private ConstraintID(DBObjectID parent, String cName, String cType)
	{
		assert parent != null;
		assert Relation.isRelation(parent.getType());
		assert cType != null;

		// All constraint IDs share the generic type. The specific kind is kept separately in
		// _cType.
		setType(Constraint.TYPE);
		setParent(parent);
		this._cName = cName;
        this._cType = cType;
	}

    @Override
	public boolean equals(DBObjectID id, boolean strict)
	{
		return id instanceof ConstraintID && 
            equalsImpl((ConstraintID)id);
	}
    
    @Override
    public synchronized String toString() {
        if (_label == null) {
            // Cached on first use, e.g. CheckConstraint(CK_SAL) : <parent label>. A null name
            // prints as "null".
            _label = _cType + "(" +_cName + ") : " + getParent().toString();            
        }
        return _label;
    }
    public DBObject resolveID() throws DBException 
    {
        // The parent is resolved first. A named constraint is then looked up by name; an unnamed
        // one is the parent's only constraint of this type.
        Relation rel = (Relation) getParent().resolveID();
        if (rel == null) {
            DBObjectID parent = getParent();
            if (parent instanceof BaseObjectID) {
                throw new DBException(null, "Couldn't resolve " + ((BaseObjectID) parent).getType() + " " + ((BaseObjectID) parent).getName());
            }
            throw new DBException(null, "Invalid constraint parent ID");
        }
        if (_cName == null) {
            for (Constraint con : rel.getConstraints()) {
                if (_cType.equals(con.getConstraintType()))
                    return con;
            }
            return null;
        }
        return rel.getConstraint(_cName);
    }
	/**
	 * Returns the constraint name portion of this ID.
     * @return The <code>String</code> name.
 	 */
	public String getConstraintName()
	{
		return this._cName;
	}

	/**
	 * Returns the type of the constraint.
     * @return The <code>String</code> type.
 	 */
	public String getConstraintType()
	{
		return this._cType;
	}
    
// Implementation
    private boolean equalsImpl(ConstraintID target)
    {
        // The strict flag is not used. The parent is never null here, as the constructor asserts.
        return getParent().equals(target.getParent()) && 
            ModelUtil.areEqual(_cName, target._cName) &&
            ModelUtil.areEqual(_cType, target._cType);
    }
}
