package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * A {@link oracle.javatools.db.DBObject} represent a constraint on a 
 * {@link oracle.javatools.db.Relation}.  Constraints are limits on the
 * values that can be inserted into an existing relation.  
 * 
 * <p> They have a syntax like the following:
 * <p>
 * <code>CONSTRAINT merge_pk UNIQUE (source)</code>
 * <p>
 * The constraint name should be specified by the user.  If no one is provided,
 * one will be generated.
 */
 public abstract class ColumnConstraint extends Constraint 
 {
	/**
	 * Column IDs to which this constraint applies.
	 */
	private List<DBObjectID> m_ids;
	/**
	 * Initializes a new constraint with no name and no parent.
	 */
	ColumnConstraint()
	{
		// The ID list is created in every constructor, so it is never null.
		m_ids = new ArrayList<DBObjectID>();
	}
	/**
	 * Initializes a new constraint with the given name and parent.
	 * @param name The name of the constraint.
	 * @param component The parent component.
	 */
	ColumnConstraint(String name, Relation component)
	{
		super(name, component);
        m_ids = new ArrayList<DBObjectID>();
    }
	
	/**
	 * When both relations exist, columns are rebound by name to the copy's relation, so the copy
	 * refers to its own columns rather than the source's.
	 */
	protected void copyToImpl(ColumnConstraint copy, Relation copyParent, IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
		copy.m_ids.clear();
        Relation r = getRelation();
        if (r != null && copyParent != null) {
            // need to find a column binding in the matching object
            for (DBObjectID id : m_ids) {
                Column c = (Column) r.findOwnedObject(id);
                if (c != null) {
                    Column copyC = copyParent.getColumn(c.getName());
                    if (copyC == null) {
                        continue;
                    }
                    DBObjectID copyID = copyC.getID();
                    // addColumn ignores columns without an ID. With no ID policy, a temporary ID
                    // is assigned so the column is still recorded.
                    if (idPolicy == null && copyID == null) {
                        copyC.setID(TemporaryObjectID.createID(copyC));
                    }
                    copy.addColumn(copyC);
                }
            }
        } else {
		    // Without both relations the IDs cannot be rebound, so the source's IDs are reused as
		    // they are.
		    copy.m_ids.addAll(m_ids);
        }
    }

		protected boolean equalsImpl(ColumnConstraint target)
    {
		// List equality, so the same columns in a different order do not compare equal.
		return super.equalsImpl(target) && 
			ModelUtil.areEqual(m_ids, target.m_ids);
    }

	/**
	 * Returns the column or columns that this constraint affects.
	 * This information is used for validation and change
	 * management.
	 * @return the column for which this constraint is controlling
	 * access.  This is never null.
	 */
    @Transient
	public Column[] getColumns()
	{
        // Throws only when there are IDs but no parent. With no IDs it returns an empty array. IDs
        // not found in the parent are skipped, not reported.
        List<Column> _columns = new ArrayList<Column>();
        for (DBObjectID id : m_ids) {
            Relation parent = getRelation();
            if (parent == null) {
                throw new IllegalStateException("constraint's parent is null");
            }
            Column c = (Column) parent.findOwnedObject(id);
            if (c != null) {
                _columns.add(c);
            }
        }
		return _columns.toArray(new Column[_columns.size()]);
	}
    
	/**
	 * Sets the column that this constraint affects.  This is used for
	 * validation and change management.
	 * @param columns an array of affected columns.  None of the elements should be null.
	 * The component parents are advisory.
	 */
	public void setColumns(Column[] columns)
	{
		m_ids.clear();
        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                addColumn(columns[i]);
            }
        }
	}
    
	/**
	 * Adds the inclusion of a column to the constraint.
     * @param col A <code>Column</code>.
	 */
	public void addColumn(Column col) {
		if (col != null) {
			DBObjectID id = col.getID();
    	
			// Null IDs and duplicates are ignored. Only IDs of type Column.TYPE are accepted.
			if (id != null && !m_ids.contains(id)) {
				if (!id.getType().equals(Column.TYPE)) {
					throw new IllegalArgumentException("constraint requires a column id");
				}
				m_ids.add(id);
			}
		}
    }
    
	/**
	 * Removes the inclusion of a column from the constraint.
     * @param col A <code>Column</code>.
     * @return <code>true</code> if removed.
	 */
	public boolean removeColumn(Column col) 
    {
        if (col != null){
            DBObjectID id = col.getID();
    		
            if (id != null) {
               return m_ids.remove(id);
            }
        }
        return false;
    }

    /**
     * Returns the {@link DBObjectID} of the columns making up this constraint.
     * @return An array of {@link DBObjectID} referencing {@link Column} instances which make up this constraint.
     */
    public DBObjectID[] getColumnIDs() {
        return m_ids.toArray(new DBObjectID[m_ids.size()]);
    }
    
    /**
     * Sets the {@link DBObjectID} of the columns making up this constraint.
     * @param ids An array of {@link DBObjectID} referencing {@link Column} instances to be included within this constraint.
     */
    public void setColumnIDs(DBObjectID[] ids) {
        // Unlike addColumn, this keeps duplicates and does not check the ID type. Only null
        // entries are skipped.
        m_ids.clear();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != null) {
                    m_ids.add(ids[i]);
                }
            }
        }
	}

    /**
     * Returns the column IDs as reference IDs.
     * @param refs A <code>Collection</code> receiveing <code>DBObjectID</code>s.
     */
    @Override
    protected void getReferenceIDsImpl(Collection<DBObjectID> refs) {
        super.getReferenceIDsImpl(refs);
       refs.addAll(m_ids);
    }

	@Override
	public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap) 
    {
		boolean replaced = super.replaceReferenceIDs(idMap);
        DBObjectID id;
        
        // Replaces by index so the column order is preserved.
        for (int i = 0; i < m_ids.size(); i++) {
            id = m_ids.get(i);
            if (idMap.containsKey(id)) {
                m_ids.set(i, idMap.get(id));
                replaced = true;
            }
        }
		return replaced;
	}
}
