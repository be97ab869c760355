package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * An order by expression (see SQL docs), with an optional sort direction
 * and an optional nulls-first/last modifier.
 */
public class OrderByObject extends AbstractSQLFragment
{
    /**
     * The ORDER BY keyword.
     */
    public static final String TYPE = "ORDER BY";

    /**
     * SQL text for ascending order.
     */
    public static final String ASC = "ASC";

    /**
     * SQL text for descending order.
     */
    public static final String DESC = "DESC";

    /**
     * SQL text for nulls-first ordering.
     */
    public static final String NULLS_FIRST = "NULLS FIRST";

    /**
     * SQL text for nulls-last ordering.
     */
    public static final String NULLS_LAST = "NULLS LAST";

    /**
     * Null, or ASC/DESC in any case. "asc" prints as "asc".
     */
    private String m_order;

    private SQLFragment m_exp;

    private String m_null;

    /**
     * OrderByObject contructor.
     */
    public OrderByObject()
    {
        super();
    }

    /**
     * OrderByObject contructor.
     * 
     * @param exp order by expression
     */
    public OrderByObject(SQLFragment exp)
    {
        // Order and null ordering stay null here, so only the expression prints.
        setExpression(exp);
    }

    /**
     * OrderByObject contructor.
     * 
     * @param exp order by expression
     * @param ordering ordering
     */
    public OrderByObject(SQLFragment exp, String ordering)
    {
        setExpression(exp);
        setOrder(ordering);
    }

    /**
     * OrderBy contructor.
     * 
     * @param exp expression
     * @param ordering direction
     * @param nullsOrder null ordering expression
     */
    public OrderByObject(SQLFragment exp, String ordering, String nullsOrder)
    {
        setExpression(exp);
        setOrder(ordering);
        setNullOrdering(nullsOrder);
    }

    /**
     * Returns the "ORDER BY" type.
     * 
     * @return "ORDER BY"
     */
    @Override
    public String getType()
    {
        return TYPE;
    }

    /**
     * Gets the order sort text. Either null, "ASC" or "DESC". Null means
     * nothing will be printed out.
     * 
     * @return "ASC" or "DESC" or null.
     */
    public String getOrder()
    {
        return m_order;
    }

    /**
     * Sets the order sort text. Pass in null if you want nothing printed out.
     * Pass in ASC if you want the objects to be ordered in ascending order;
     * pass in DESC for descending order. Checks to make sure you've given a
     * valid value.
     * 
     * @param order order type, case insensitive.
     * @throws IllegalArgumentException if the string is not valid
     */
    public void setOrder(String order)
    {
        // The check is case-insensitive. Null and an empty string both pass, and the value is
        // stored as passed.
        if (ModelUtil.hasLength(order) && !order.equalsIgnoreCase(ASC)
                && !order.equalsIgnoreCase(DESC))
            throw new IllegalArgumentException(DBArb.format(
                    DBArb.SQL_INVALID_ORDERING, order));

        m_order = order;
    }

    /**
     * Gets nulls order text.
     * 
     * @return "NULLS FIRST" or "NULLS LAST" or null
     */
    public String getNullOrdering()
    {
        return m_null;
    }

    /**
     * Sets the null ordering text. A null means just create the order by
     * expression and direction without the nulls-first/last modifier.
     * 
     * @param nullsFirstOrLast {@link #NULLS_FIRST} or {@link #NULLS_LAST}
     * @throws IllegalArgumentException if the text isn't a valid value
     */
    public void setNullOrdering(String nullsFirstOrLast)
    {
        // Whitespace runs collapse to one space, so "nulls \t last" becomes "nulls last", matches
        // NULLS_LAST and is stored in that form.
        if (ModelUtil.hasLength(nullsFirstOrLast))
            nullsFirstOrLast = nullsFirstOrLast.replaceAll("\\s+", " ");
        
        if (ModelUtil.hasLength(nullsFirstOrLast)
                && !nullsFirstOrLast.equalsIgnoreCase(NULLS_FIRST)
                && !nullsFirstOrLast.equalsIgnoreCase(NULLS_LAST))
            throw new IllegalArgumentException(DBArb.format(
                    DBArb.SQL_INVALID_NULL_ORDERING, nullsFirstOrLast));

        m_null = nullsFirstOrLast;
    }

    /**
     * Gets the expression.
     * 
     * @return expression
     */
    public SQLFragment getExpression()
    {
        return m_exp;
    }

    /**
     * Sets the expression used for ordering.
     * 
     * @param exp new expression
     */
    public void setExpression(SQLFragment exp)
    {
        changeParent(m_exp, exp);
        m_exp = exp;
    }

    /**
     * Gets the order expression. It could be the text of null but the order and
     * null ordering should then be checked and printed if necessary.
     * 
     * @return sql text
     */
    public String getSQLText()
    {
        // Example: expression SAL, DESC and NULLS LAST print "SAL DESC NULLS LAST". A null order
        // or null ordering adds nothing.
        return (getTextOrNull(m_exp) + (m_order == null ? "" : " " + m_order) + (m_null == null
            ? ""
            : " " + m_null));
    }

    @Override
    protected void getOwnedObjectsImpl(Collection<DBObject> c, String ... types)
    {
        super.getOwnedObjectsImpl(c, types);
        // The expression is reported when ORDER BY or its own type is requested.
        if (m_exp != null
                && (includesType(TYPE, types) || includesType(m_exp.getType(),
                        types)))
            c.add(m_exp);
    }

    @Override
    public DBObject copyTo(DBObject copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        OrderByObject copyObj = copy != null ? (OrderByObject)copy
                : new OrderByObject();
        copyToImpl(copyObj, copyParent, idPolicy);
        return copyObj;
    }

    protected void copyToImpl(OrderByObject copy, DBObject copyParent,
            AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
        copy.setExpression(m_exp == null ? null
                : (SQLFragment)((AbstractSQLFragment)m_exp).copyTo(
                null, copy, idPolicy));
        // Copied directly, since the source setters already validated these values.
        copy.m_order = m_order;
        copy.m_null = m_null;
    }

    protected boolean equalsImpl(OrderByObject other)
    {
        return super.equalsImpl(other)
                && ModelUtil.areEqual(m_exp, other.m_exp)
                && ModelUtil.areEqual(m_order, other.m_order)
                && ModelUtil.areEqual(m_null, other.m_null);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof OrderByObject && equalsImpl((OrderByObject)obj);
    }
}
