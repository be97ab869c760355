package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * SQLQuery that just holds the SQL text and does not support attempts to
 * parse or manipulate the contents.
 */
public class NonDeclarativeSQLQuery extends AbstractSQLQuery
{
    /**
     * Template query used to indicate the default SQL text of a new
     * query.
     */
    public static final String SQL_TEMPLATE = "SELECT \n    \nFROM \n    ";
    /**
     * Plain text that is never parsed. Null is allowed.
     */
    private String m_query;

    private void initDefaults()
    {
        m_query = SQL_TEMPLATE;
    }

    /**
     * Creates a SQL query.
     */
    public NonDeclarativeSQLQuery()
    {
        super();
        initDefaults();
    }

    /**
     * Creates a SQL query with the given query text.
     * 
     * @see #setSQLText
     */
    public NonDeclarativeSQLQuery(String query)
    {
        initDefaults();
        // Replaces the template. A null argument reads back as "".
        m_query = query;
    }

    /**
     * <p>The query text (which may be a general DML statement or a PL/SQL block
     * statement) or an empty string if there's no query.
     * </p>
     * <p>Returns the {@value #SQL_TEMPLATE} string if the query was just
     * constructed.
     */
    @Override
    public String getSQLText()
    {
        // Null reads back as "", so callers never get null.
        return m_query == null ? "" : m_query;
    }

    /**
     * Sets the query text, which may be a general DML statement or a PL/SQL block
     *
     * @param query the new query or null to clear
     */
    public void setSQLText(String query)
    {
        m_query = query;
    }


    @Override
    public DBObject copyTo(DBObject copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        NonDeclarativeSQLQuery copyObj = copy != null ? (NonDeclarativeSQLQuery)copy
                : new NonDeclarativeSQLQuery();
        copyToImpl(copyObj, copyParent, idPolicy);
        return copyObj;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NonDeclarativeSQLQuery && equalsImpl((NonDeclarativeSQLQuery)obj);
    }

    protected void copyToImpl(NonDeclarativeSQLQuery copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
        copy.m_query = m_query;
    }

    protected boolean equalsImpl(NonDeclarativeSQLQuery other)
    {
        // Compares the raw field, so a null query and the template are not equal.
        return super.equalsImpl(other)
            && ModelUtil.areEqual(m_query, other.m_query);
    }
}
