package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * Models a Stored Procedure/Function attribute of a PlSql type.
 */
public class PlSqlMethod
extends AbstractDBObject
implements DeclarativePlSql
{
	private DataType m_returnType;
	/**
	 * Holds PlSqlParameter objects owned by this method; each one points back here through
	 * setPlSql.
	 */
	private List m_paramList;
	private String m_body;
    /**
     * Not persisted and not copied; the owner must be set again through setSpecPlSql.
     */
    private transient SpecPlSql _parent;

    /**
     * Both constructors create the list, so copyToImpl can clear a new target's list without a
     * null check.
     */
    private void initParamList()
    {
        m_paramList = new ArrayList();
    }

    /**
     * No-args constructor required for persistence.
     */
    public PlSqlMethod()
    {
        initParamList();
    }

    /**
     * Constructor.
     * @param name
     */
    public PlSqlMethod(String name)
    {
        super(name);
        initParamList();
    }

    /**
     * Return a copy of this method, including its parameters and body.
     * @see DBObject#copyTo(DBObject, DBObject, IDPolicy)
     */
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
	{
		PlSqlMethod copy = target != null ? (PlSqlMethod)target : new PlSqlMethod(); 
		this.copyToImpl(copy, copyParent, idPolicy);
        return copy;
	}

    /**
     * Copy the values of this object into the target.
     * Target must be of the same type as this object.
     */
    protected void copyToImpl(PlSqlMethod copy, DBObject copyParent, IDPolicy idPolicy)
	{
        super.copyToImpl(copy, copyParent, idPolicy);

        copy.m_returnType = m_returnType;

        // note that we need to make copies of the parameters, since each
        // parameter belongs to a single method
        copy.m_paramList.clear();
        Iterator iter = m_paramList.iterator();
        while(iter.hasNext())
        {
            PlSqlParameter p = (PlSqlParameter)iter.next();
            // Each parameter is copied with the new method as its parent, because a parameter
            // belongs to one method only.
            copy.addParameter((PlSqlParameter)p.copyTo(null, copy, idPolicy));
        }

        copy.m_body = m_body;
	}


    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object target)
    {
        return (target instanceof PlSqlMethod) && this.equalsImpl((PlSqlMethod)target);
    }

    /**
     * Compares the contents of this object against another.
     * @param copy The object to compare with.
     * @return True if they are the same.
     */
    public boolean equalsImpl(PlSqlMethod copy)
    {
        return super.equalsImpl(copy)
            && ModelUtil.areEqual(this.m_returnType, copy.m_returnType)
            && ModelUtil.areEqual(this.m_paramList, copy.m_paramList)
            && ModelUtil.areEqual(this.m_body, copy.m_body);
    }

    /**
     * @return The return type.
     */
    public DataType getReturnType()
    {
        return m_returnType;
    }

    /**
     * Set the return type.
     * @param returnType Can be null for procedures.
     */
    public void setReturnType(DataType returnType)
    {
        m_returnType = returnType;
    }

    /**
     * @see oracle.javatools.db.DeclarativePlSql#setParameters(PlSqlParameter[])
     */
    public void setParameters(PlSqlParameter[] newParams)
    {
        // unhook the old parameters
        Iterator iter = m_paramList.iterator();
        // Old parameters are unhooked so they no longer point back at this method.
        while(iter.hasNext())
            ((PlSqlParameter)iter.next()).setPlSql(null);

        // now, add the new parameters
        if(newParams == null)
            newParams = new PlSqlParameter[0];

        int len = newParams.length;
        m_paramList = new ArrayList(len);
        for(int i = 0; i < len; i++)
        {
            // Unlike addParameter, no duplicate check is made here, and a null element throws
            // NullPointerException.
            newParams[i].setPlSql(this);
            m_paramList.add(newParams[i]);
        }
    }

    /**
     * Return the parameters as an array.
     */
    public PlSqlParameter[] getParameters()
    {
        // Returns a new array; changing it does not change the method's parameters.
        return (PlSqlParameter[])m_paramList.toArray(new PlSqlParameter[m_paramList.size()]);
    }

    /**
     * @see DeclarativePlSql#addParameter(PlSqlParameter)
     */
    public void addParameter(PlSqlParameter p)
    {
        // contains uses equals, so a distinct parameter equal in content to one already present is
        // not added.
        if(!m_paramList.contains(p))
        {
            p.setPlSql(this);
            m_paramList.add(p);
        }
    }

    /**
     * @see DeclarativePlSql#addParameter(int, PlSqlParameter)
     */
    public void addParameter(int index, PlSqlParameter param)
    {
        if(!m_paramList.contains(param))
        {
            param.setPlSql(this);
            // index must be between 0 and the current size inclusive, or List.add throws
            // IndexOutOfBoundsException.
            m_paramList.add(index, param);
        }
    }

    /**
     * Returns a parameter with the given name.
     */
    public PlSqlParameter getParameter(String name)
    {
        // A null name never matches; the first parameter with an equal name is returned.
        if(name == null)
            return null;

        Iterator iter = m_paramList.iterator();
        while(iter.hasNext())
        {
            PlSqlParameter curr = (PlSqlParameter)iter.next();
            if(ModelUtil.areEqual(curr.getName(), name))
                return curr;
        }

        // we didn't find it
        return null;
    }

    /**
     * @see DeclarativePlSql#removeParameter(PlSqlParameter)
     */
    public void removeParameter(PlSqlParameter param)
    {
        if(m_paramList.contains(param))
        {
            // Only a parameter already in the list is removed and unhooked; other parameters are
            // left untouched.
            m_paramList.remove(param);
            param.setPlSql(null);
        }
    }

    /**
     * Marked transient so the back-reference is not persisted as a property.
     */
    @Transient
    public SpecPlSql getSpecPlSql()
    {
        return _parent;
    }
    
    public void setSpecPlSql(SpecPlSql object)
    {
        _parent = object;
    }
    
    /**
     * @see DBObject#getType()
     */
    public String getType()
    {
        return TYPE;
    }

    public DBObject getParent()
    {
        return _parent;
    }

    /**
     * Return the source code for this method.
     * @return The source code.
     */
    public String getBody()
    {
        return m_body;
    }

    public void setBody(String body)
    {
        m_body = body;
    }

    public static final String TYPE = "TypeMethod";
}
