package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

/**
 * An object that references a relation object in schema.
 *
 */
public class RelationUsage extends AbstractSchemaObjectUsage
{
    /**
     * Constructor for a new instance.
     */
    public RelationUsage()
    {
        super();
    }

    /**
     * Constructor for a new instance.
     * 
     * @param relationID relation id
     */
    public RelationUsage(DBObjectID relationID)
    {
        super(relationID);
    }

    @Override
    public DBObject copyTo(DBObject copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        // A given copy must be a RelationUsage, or the cast fails. Null creates a new one.
        RelationUsage copyObj = copy != null ? (RelationUsage)copy
                : new RelationUsage();
        copyToImpl(copyObj, copyParent, idPolicy);
        return copyObj;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality is decided by the inherited equalsImpl.
        return obj instanceof RelationUsage && equalsImpl((RelationUsage)obj);
    }
}
