package oracle.javatools.db;

/**
 * PKConstraint models a primary key constraint for a relation.
 */
public class PKConstraint
extends UniqueConstraint
{
    /**
     * No-args constructor required for persistence.
     */
    public PKConstraint()
    {
    }

    /**
     * Constructor.
     * @param name
     * @param relation
     */
    public PKConstraint(String name, Relation relation)
    {
        super(name, relation);
    }

    /**
     * @see oracle.javatools.db.Constraint#copyTo(DBObject, DBObject, IDPolicy)
     */
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
	{
		// target must be a PKConstraint and copyParent a Relation, or the casts throw
		// ClassCastException.
		PKConstraint copy = target != null ? (PKConstraint)target : new PKConstraint(); 
		this.copyToImpl(copy, (Relation)copyParent, idPolicy);
        return copy;
	}

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object target)
    {
        // Only another PKConstraint can be equal, so a plain unique constraint with the same
        // columns is not.
        return ((target instanceof PKConstraint) && this.equalsImpl((PKConstraint)target));
    }

    /**
     * @see oracle.javatools.db.Constraint#getConstraintType()
     */
    @Override
    public String getConstraintType()
    {
        return CONSTRAINT_TYPE;
    }

    /**
     * Also used as the type when constraint IDs are built for primary keys.
     */
    public static final String CONSTRAINT_TYPE = "PKConstraint";
}
