package oracle.javatools.db;

import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * Abstract superclass of PL/SQL objects.
 * Partial implementation for common types.
 * Subclasses need to implement getDeclarator().
 */
public abstract class PlSql
extends AbstractSchemaObject
implements SourceObject
{
    private String _source;


    /**
     * No-args constructor required for persistence.
     */
    public PlSql()
    {
    }


    /**
     * Constructor.
     * @param name Can be null for members.
     * @param schema Can be null for members.
     */
    public PlSql(String name, Schema schema)
    {
        super(name, schema);
    }

    /**
     * Copy the values of this object into the target.
     * Target must be of the same type as this object.
     */
    protected void copyToImpl(PlSql copy, DBObject copyParent, IDPolicy idPolicy)
	{
        super.copyToImpl(copy, copyParent, idPolicy);
        // The source string is shared by reference; strings are immutable, so both objects can
        // hold it.
        copy._source = _source;
	}

    /**
     * Compares the contents of this object against another.
     * @param target The object to compare with.
     * @return True if they are the same.
     */
    protected boolean equalsImpl(PlSql target)
    {
        return super.equalsImpl(target)
            && ModelUtil.areEqual(this._source, target._source);
    }

    /**
     * @see SourceObject#getSource()
     */
    public String getSource()
    {
        // Both getter and setter call checkInit first, so the source is never read or written
        // before that check.
        this.checkInit();
        return _source;
    }

    /**
     * @see SourceObject#setSource(String)
     */
    public void setSource(String source)
    {
        this.checkInit();
        _source = source;
    }

    /**
     * Return true if the type is one of package, type, function, procedure.
     * @param objType
     * @return True if PL/SQL.
     */
    public static final boolean isPlSql(String objType)
    {
        // Exact, case-sensitive match; null, "PACKAGE BODY" and BLOCK_TYPE all return false.
        return "PACKAGE".equals(objType)
            || "TYPE".equals(objType)
            || "FUNCTION".equals(objType)
            || "PROCEDURE".equals(objType);
    }

    /**
     * @see DeclarativePlSql#getDeclarator(DBObjectProvider)
     */
    public abstract PlSqlDeclarator getDeclarator(DBObjectProvider prov);

    public static final String BLOCK_TYPE = "BLOCK";
}
