package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * A {@link oracle.javatools.db.DBObject} represent a check constraint on a 
 * {@link oracle.javatools.db.Relation}.  A check constraint verifies
 * that a condition is met.  They have a syntax like the following:
 * <p>
 * <code>
 * CHECK (x > 0) -- the column is positive
 * </code>
 * <p>
 * The constraint name should be specified by the user.  If no one is provided,
 * one will be generated.
 * <br>
 * The check name can be optionally specified.
 */
public class CheckConstraint extends Constraint {
    /**
     * The {@link oracle.javatools.db.Constraint} type for
     * {@link oracle.javatools.db.ConstraintID}s.
     */
    public static final String CONSTRAINT_TYPE = "CheckConstraint";
    
    /**
     * The condition for the check (the text that follows a CHECK keyword).
     */
    private String _cond;
    
    /**
     * Initializes a new check with the given name and parent.
     * @param name The name of the constraint.
     * @param relation The parent relation.
     */
    public CheckConstraint(String name, Relation relation) {
        super(name, relation);
    }
    
    /**
     * Initializes a new empty check constraint.
     */
    public CheckConstraint() {
    }
    
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) 
    {
        // A supplied target is filled in place and must be a CheckConstraint, otherwise the cast
        // throws ClassCastException.
        CheckConstraint copy = target != null? (CheckConstraint)target : new CheckConstraint();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    @Override
    public boolean equals(Object target) 
    {
		// Equality includes the condition text, compared exactly with no normalisation of
		// whitespace or case.
		return target instanceof CheckConstraint && 
        equalsImpl((CheckConstraint)target);
    }
				
    /**
     * This overload is picked by the CheckConstraint argument in copyTo. The super call copies the
     * inherited state before the condition is added.
     */
    protected void copyToImpl(CheckConstraint copy, DBObject copyParent, IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
		copy._cond = _cond;
    }

	protected boolean equalsImpl(CheckConstraint target)
    {
		return super.equalsImpl(target) && 
			ModelUtil.areEqual(_cond, target._cond);
    }

    /**
     * Returns the constraint type of a check constraint.
     * @return {@link #CONSTRAINT_TYPE}.
     */
    @Override
    public String getConstraintType() {
        return CONSTRAINT_TYPE;
    }
    
    /**
     * Returns the condition of the check as specified by the user.
     * For instance if the <code>CHECK</code> expressed was <code>(x > 0)</code> 
     * this value would be <code>(x > 0)</code>.
     * @return A <code>String</code> check condition.
     */
    public String getCheckCondition() {
        return this._cond;
    }
    
    /**
     * Sets the condition of the check specified by the user.
     * For instance if the <code>CHECK</code> expressed was <code>(x > 0)</code> 
     * this value would be <code>(x > 0)</code>.
     * <p>
     * No syntax checking takes place.
     * @param condition A valid expression that can be placed within a check <code>(...)</code>.
     */
    public void setCheckCondition(String condition) {
        this._cond = condition;
    }
}
