package oracle.javatools.db.datatypes;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/**
 * Represents a user data type.
 */
public class UserDataType extends PredefinedDataType
{
    /**
     * Default constructor.
     */
    public UserDataType()
    {
    }
    
    public UserDataType(String name)
    {
        // Domain 0, and, as for any name-only type, the name serves as the definition.
        super(0, name);
    }
    
    public UserDataType(int domain, String name)
    {
        super(domain, name);
    }
    
    /**
     * Copies the receiver to the given target or a newly created object.
     *
     * @param target the target to copy to (can be a newly created object)
     * @return the target having the same content as the receiver
     */
    @Override
    public DBObject copyTo(DBObject target,
                          DBObject copyParent,
                          AbstractDBObject.IDPolicy idPolicy)
    {
        // A non-null target must be a UserDataType or the cast throws; a fresh copy stays a
        // UserDataType.
        UserDataType copy = (target != null) ? (UserDataType) target :
            new UserDataType();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    /**
     * Returns <code>true</code> if the receiver is equal to the passed object.
     *
     * @param obj object to compare to
     * @return <code>true</code> if the receiver is equal to the passed object
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only another UserDataType can compare equal from this side; the content is compared by
        // the inherited equalsImpl.
        return(obj instanceof UserDataType 
                && this.equalsImpl((UserDataType)obj));
    }
    
}
