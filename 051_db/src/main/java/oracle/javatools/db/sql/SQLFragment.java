package oracle.javatools.db.sql;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.property.Transient;

/**
 * Base interface for a fragment in a dml/procedure/function/packaged
 * type statements, or a children of such fragments. Only a fragment's
 * parent is exposed to outside packages.
 */
public interface SQLFragment extends DBObject
{
    /**
     * "SQL Fragment" string type.
     */
    public static final String TYPE = "SQLFragment";

    /**
     * "SELECT" string type.
     */
    public static final String SELECT = "SELECT";

    /**
     * "FROM" string type.
     */
    public static final String FROM = "FROM";

    /**
     * "WHERE" string type.
     */
    public static final String WHERE = "WHERE";
    
    /**
     * "ORDER BY" string type. Also the type of an order-by expression.
     * @see OrderByObject
     */
    public static final String ORDERBY = "ORDER BY";
    
    /**
     * "GROUP BY" string type.
     */
    public static final String GROUPBY = "GROUP BY";

    /**
     * "HAVING" string type.
     */
    public static final String HAVING = "HAVING";

    /**
     * Returns the text of the expression.
     *
     * @return sql text
     */
    String getSQLText();

    /**
     * Gets the owner (if any). This can be null for root objects like
     * {@link SQLQuery} objects.
     *
     * @return owner or null
     */
    @Transient
    DBObject getParent();

    /**
     * Sets this object's parent
     *
     * @param parent new parent
     */
    void setParent(DBObject parent);

    /**
     * Gets the expressions contained in this expression
     *
     * @return owned objects
     */
    SQLFragment[] getChildren();
}
