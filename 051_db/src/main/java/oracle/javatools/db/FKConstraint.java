/*
 * Models a foreign key constraint that adds a delete mode and the ID of the referenced constraint
 * to the ColumnConstraint behaviour. copyTo reuses or creates the target, and copyToImpl copies
 * the inherited state, the delete mode and the reference. When a parent relation is given, the
 * reference is re-pointed at a primary key of that parent whose ID matches non-strictly. The
 * reference ID is also reported by getReferenceIDsImpl and remapped by replaceReferenceIDs
 * together with the inherited references.
 */
package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.util.ModelUtil;

public class FKConstraint extends ColumnConstraint
 {
    public static final int ON_DELETE_RESTRICT= 0;
    public static final int ON_DELETE_CASCADE= 1;
    public static final int ON_DELETE_SET_NULL= 2;

    /**
     * Alias of restrict (0), which is also the default because the int field starts at zero.
     */
    public static final int ON_DELETE_NONE= ON_DELETE_RESTRICT;

    private int _onDelete;
    private DBObjectID _refID;
    /**
     * Read and written only by its accessors; copyToImpl and equalsImpl do not include it.
     */
    private boolean _ignorRefSchema= false;

    public FKConstraint()
    {
        // Empty
    }

    public FKConstraint(String name,Relation relation)
    {
        super(name,relation);
    }

    public DBObject copyTo(DBObject target,DBObject copyParent,IDPolicy idPolicy)
    {
        // A non-null target must be an FKConstraint and copyParent a Relation, or the casts throw
        // ClassCastException.
        FKConstraint copy= target!= null ? (FKConstraint)target: new FKConstraint();
        copyToImpl(copy,(Relation)copyParent,idPolicy);
        return copy;
    }

    public boolean equals(Object target)
    {
        return target instanceof FKConstraint && equalsImpl((FKConstraint)target);
    }

    protected void copyToImpl(FKConstraint copy,Relation copyParent,IDPolicy idPolicy)
    {
        super.copyToImpl(copy,copyParent,idPolicy);

        copy._onDelete= _onDelete;
        copy._refID= _refID;

        // This lets a key that pointed at a primary key of the relation being copied follow the
        // copy's own primary key; without a match the original ID is kept.
        if (copyParent!= null)
        {
            Constraint[] constraints= copyParent.getConstraints();
            for (int i= 0; i < constraints.length; i++)
            {
                Constraint con= constraints[i];
                if (con instanceof PKConstraint)
                {
                    DBObjectID id= con.getID();
                    if (id!= null && id.equals(_refID,false))
                    {
                        copy._refID= id;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Two constraints are equal only if the inherited state, delete mode and reference ID all
     * match; ModelUtil.areEqual compares the IDs.
     */
    protected boolean equalsImpl(FKConstraint target)
    {
        return super.equalsImpl(target)
            && _onDelete== target._onDelete
            && ModelUtil.areEqual(_refID,target._refID);
    }

    public void setIgnorReferencedSchema(boolean flag)
    {
        _ignorRefSchema = flag;
    }
    public boolean isReferencedSchemaIgnored()
    {
        return _ignorRefSchema;
    }

    public void setReferenceID(DBObjectID id)
    {
        _refID= id;
    }

    public DBObjectID getReferenceID()
    {
        return _refID;
    }

    public static final String CONSTRAINT_TYPE= "FKConstraint";

    public String getConstraintType()
    {
        return CONSTRAINT_TYPE;
    }

    /**
     * @return ON_DELETE_RESTRICT, ON_DELETE_CASCADE or ON_DELETE_SET_NULL
     */
    public int getDeleteMode()
    {
        return _onDelete;
    }

    public void setDeleteMode(int onDelete)
    {
        _onDelete = onDelete;
    }

    protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
    {
        super.getReferenceIDsImpl(refs);

        if (_refID != null)
            refs.add(_refID);
    }

    /**
     * Returns true if the superclass or this field replaced anything; a key mapped to null sets
     * the reference to null.
     */
    public boolean replaceReferenceIDs(Map<DBObjectID,DBObjectID> idMap)
    {
        boolean replaced = super.replaceReferenceIDs(idMap);
        if (_refID!=null && idMap.containsKey(_refID))
        {
            _refID = idMap.get(_refID);
            replaced = true;
        }
        return replaced;
    }
 }
