package oracle.javatools.db;

import oracle.javatools.db.property.Transient;

/**
 * A {@link oracle.javatools.db.DBObject} represent a constraint on a 
 * {@link oracle.javatools.db.Relation}.  Constraints are limits on the
 * values that can be inserted into an existing relation.  
 * They can apply to table columns or the parent table in general.
 * 
 * <p> They have a syntax like the following:
 * <p>
 * <code>CONSTRAINT merge_pk UNIQUE (source)</code>
 * <p>
 * The constraint name should be specified by the user.  If no one is provided,
 * one will be generated.
 */
abstract public class Constraint extends AbstractDBObject {
    
	/**
	 * Constraint type identifier for all constraints.
	 */
	public static final String TYPE = "CONSTRAINT";
    
	/**
	 * Constraint enabled state.
	 */
	private boolean _enabled;

	/**
	 * The parent relation of this constraint.  Set by the parent.
	 */
	private transient Relation _relation;
    
    /**
     * Initializes a new constraint with no name and no parent.
     */
    protected Constraint() {
    }
    
    /**
     * Initializes a new constraint with the given name and parent.
     * @param name The name of the constraint.
     * @param relation The parent relation.
     */
    protected Constraint(String name, Relation relation) {
        super(name);
        this._relation = relation;
        // The constraint registers itself with its relation while still in the constructor.
        // addConstraint therefore runs before subclass constructor bodies, when their fields are
        // still unset.
        if (this._relation != null) {
            this._relation.addConstraint(this);
        }
    }
    
    /**
     * Copies the enabled state in addition to the inherited properties.
     * 
     * @param copy The copy; never null; assume it is of the same class as this object.
   	 * @param copyParent The copy's new parent. Can be null.
   	 * @param idPolicy An ID policy. Can be <code>null</code>.
     */
    protected void copyToImpl(Constraint copy, DBObject copyParent, 
            IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
        copy._enabled = _enabled;
    }

    protected boolean equalsImpl(Constraint target) {
        // The parent relation is not compared, only the inherited state and the enabled flag.
        return super.equalsImpl(target) && target._enabled == _enabled;
    }

    /**
     * Sets the enabled attribute of the constraint.
     * @param enabled If the constraint is enabled.
     */
    public void setEnabled(boolean enabled) {
        this._enabled = enabled;
    }
    
    /**
     * Returns the enabled attribute of the constraint.
     * @return If the constraint is enabled.
     */
    public boolean isEnabled() {
        return this._enabled;
    }
    
    /**
	 * Returns a well-known <code>DBObject</code> identifier to link persistent references.
     * @return A constant from the <code>DBObject</code> hierarchy.
	 */
    @Override
    public String getType() {
        return TYPE;
    }
    
    /**
     * Returns the well-known <code>Constraint</code> type used for persistent 
     * references (PK to other DBObjects).  This will be one of known types - 
     * like {@link CheckConstraint#CONSTRAINT_TYPE}.
     * @return A known <code>Constraint</code> type.
     */
    public abstract String getConstraintType();
    
	/**
	 * Returns the parent relation for this constraint.
	 * @return our parent relation or null if we're not yet parented.
	 */
    @Transient
	public Relation getRelation()
	{
		return _relation;
	}
    
    /**
     * Sets the parent relation for this constraint.
     * @param relation Our parent relation which must be non-null.
     */
    public void setRelation(Relation relation) {
        // Unlike the constructor, this does not register the constraint with the relation.
        this._relation = relation;
    }

    /**
     * The parent is the owning relation, null until one is set.
     */
    public DBObject getParent() {
        return _relation;
    }
}
