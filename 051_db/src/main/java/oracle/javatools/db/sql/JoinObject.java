package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.util.ModelUtil;

/**
 * Represents an ANSI join.
  */
public class JoinObject extends AbstractSQLFragment
{

    /**
     * A left outer join.
     * 
     * @see #setJoinType
     */
    public static final String LEFT = "LEFT";

    /**
     * A right outer join.
     * 
     * @see #setJoinType
     */
    public static final String RIGHT = "RIGHT";

    /**
     * A full outer join.
     * 
     * @see #setJoinType
     */
    public static final String FULL = "FULL";

    /**
     * An inner join.
     * 
     * @see #setJoinType
     */
    public static final String INNER = "INNER";

    /**
     * A cross join.
     * 
     * @see #setJoinType
     */
    public static final String CROSS = "CROSS";

    /**
     * Assign through setLeftExpression so changeParent sees the old and new values.
     */
    private FromObject m_left;

    private FromObject m_right;

    private JoinCondition m_condition;

    /**
     * Null is allowed. It prints no type keyword, only JOIN, and is not an outer join.
     */
    private String m_type;

    private boolean m_incKeyword;

    private boolean m_natural;

    /**
     * A new join is an inner join that prints its extra keyword. Natural defaults to false.
     */
    private void initDefaults()
    {
        m_type = INNER;
        m_incKeyword = true;
    }

    /**
     * Creates a default JoinObject.
     */
    public JoinObject()
    {
        super();
        initDefaults();
    }

    /**
     * Creates an inner join of 2 from objects and with an ON condition
     * 
     * @param left left join expression
     * @param right right join expression
     * @param condition join condition
     */
    public JoinObject(FromObject left, FromObject right, JoinCondition condition)
    {
        initDefaults();
        setLeftExpression(left);
        setRightExpression(right);
        setCondition(condition);
    }

    /**
     * Creates a join.
     * 
     * @param left left join expression
     * @param right right join expression
     * @param type one of this classes join type constants.
     * @param natural <code>true</code> to create a "natural" join.
     * @param condition join condition
     */
    public JoinObject(FromObject left, FromObject right, String type,
        boolean natural, JoinCondition condition)
    {
        initDefaults();
        setLeftExpression(left);
        setRightExpression(right);
        // The type is set before natural, and the condition last. setNatural checks for CROSS and
        // setCondition rejects a condition on a natural or cross join, so in another order those
        // checks would see the defaults instead.
        setJoinType(type);
        setNatural(natural);
        setCondition(condition);
    }

    /**
     * Returns the left side.
     * 
     * @return left side from object.
     */
    public FromObject getLeftExpression()
    {
        return m_left;
    }

    /**
     * Sets the left expression. 
     * 
     * @param left value
     */
    public void setLeftExpression(FromObject left)
    {
        changeParent(m_left, left);
        m_left = left;
    }

    /**
     * Gets the right expression.
     * 
     * @return right expression
     */
    public FromObject getRightExpression()
    {
        return m_right;
    }

    /**
     * Sets the right expression.
     * 
     * @param right value
     */
    public void setRightExpression(FromObject right)
    {
        changeParent(m_right, right);
        m_right = right;
    }

    /**
     * Returns <code>true</code> if an extra keyword is printed after the
     * join type ("INNER" for inner and cross joins, "OUTER" for outer joins).
     * 
     * @return <code>true</code> if the extra keyword is printed
     */
    public boolean getIncludeJoinKeyword()
    {
        return m_incKeyword;
    }

    /**
     * Controls if an extra keyword is printed after the join type. By
     * default, it's turned on. For example:
     * 
     * <pre>
     * a INNER JOIN b       [inner, inc is true]
     * a JOIN b             [inner, inc is false]
     * a LEFT OUTER JOIN b  [left, inc is true]
     * a LEFT JOIN b        [left, inc is false]
     * </pre>
     * 
     * @param inc value
     */
    public void setIncludeJoinKeyword(boolean inc)
    {
        m_incKeyword = inc;
    }

    /**
     * Gets the type.
     * 
     * @return type value
     */
    public String getJoinType()
    {
        return m_type;
    }

    /**
     * Sets the join type. Use one of this class's join type constants. If null,
     * no join type keyword is printed.
     * 
     * @param type new value
     */
    public void setJoinType(String type)
    {
        m_type = type;
    }

    /**
     * Tells whether this is a "natural" join.
     * 
     * @return <code>true</code> if this is a "natural" join
     */
    public boolean isNatural()
    {
        return m_natural;
    }

    /**
     * Sets a natural join. A natural join is an inner join between two tables
     * based on the same column name. Making a cross join natural is logged as
     * an error.
     * 
     * @param natural make the join natural or not
     */
    public void setNatural(boolean natural)
    {
        // The error is only logged, not thrown, so the flag is still set on a cross join.
        if (CROSS.equals(m_type) && natural)
            DBUtil.logStackTrace(new SQLQueryException(
                    DBArb.getString(DBArb.SQL_CROSS_NOT_NATURAL)));
        m_natural = natural;
    }

    /**
     * Returns the join condition.
     * 
     * @return join condition.
     */
    public JoinCondition getCondition()
    {
        return m_condition;
    }

    /**
     * Sets join condition. Only null is allowed when the join type is cross or
     * natural.
     * 
     * @param condition join condition
     */
    public void setCondition(JoinCondition condition)
    {
        // Natural and cross joins must not have a join condition!
        if (!((m_natural || CROSS.equals(m_type)) && condition != null))
        {
            // Reached only when the join is neither natural nor cross, or the condition is null.
            // Otherwise the existing condition is kept and an error is only logged.
            changeParent(m_condition, condition);
            m_condition = condition;
        }
        else
            DBUtil.logStackTrace(new SQLQueryException(
                    DBArb.getString(DBArb.SQL_CROSS_NAT_NO_COND)));
    }

    /**
     * Returns <code>true</code> if this join is an outer join.
     * 
     * @return <code>true</code> if this join is an outer join.
     */
    public boolean isOuterJoin()
    {
        // Any non-null type other than INNER and CROSS counts as outer, so an unlisted string also
        // prints with the OUTER keyword.
        return !(m_type == null || m_type.equals(INNER) || m_type.equals(CROSS));
    }

    /**
     * Prints the sql.
     * 
     * @return sql text
     */
    public String getSQLText()
    {
        StringBuffer buff = new StringBuffer();

        // Parenthesize sub joins.
        boolean subjoin = (m_left != null && m_left.getExpression() instanceof JoinObject);
        if (subjoin)
            buff.append("(");
        buff.append(getTextOrNull(m_left));
        if (subjoin)
            buff.append(")");

        if (m_natural)
            buff.append(" ").append("NATURAL");

        // Keyword examples: INNER gives " INNER" (nothing when the flag is off), CROSS gives "
        // CROSS INNER" (" CROSS" when off), LEFT gives " LEFT OUTER" (" LEFT" when off), and a
        // null type gives nothing. " JOIN" always follows.
        if (INNER.equals(m_type))
        {
            if (m_incKeyword)
                buff.append(" ").append(m_type);
        }
        else if (CROSS.equals(m_type))
        {
            buff.append(" ").append("CROSS");
            if (m_incKeyword)
                buff.append(" ").append(INNER);
        }
        else if (isOuterJoin())
        {
            buff.append(" ").append(m_type);

            if (m_incKeyword)
                buff.append(" ").append("OUTER");
        }

        buff.append(" ").append("JOIN");

        buff.append(" ");
        subjoin = (m_right != null && m_right.getExpression() instanceof JoinObject);
        if (subjoin)
            buff.append("(");
        buff.append(getTextOrNull(m_right));
        if (subjoin)
            buff.append(")");

        // A natural join never prints its condition, even one set before setNatural(true).
        if (m_condition != null && !m_natural)
            buff.append(" ").append(m_condition.getSQLText());

        return buff.toString();
    }

    @Override
    protected void getOwnedObjectsImpl(Collection<DBObject> c, String ... types)
    {
        super.getOwnedObjectsImpl(c, types);

        // "all" means the caller asked for every fragment type. Both sides are reported only under
        // FROM, and the condition under its own type.
        boolean all = includesType(SQLFragment.TYPE, types);
        if (all || includesType(FROM, types))
        {
            if (m_left != null)
                c.add(m_left);
            if (m_right != null)
                c.add(m_right);
        }

        if (m_condition != null
                && (all || includesType(m_condition.getType(), types)))
            c.add(m_condition);
    }

    @Override
    public DBObject copyTo(DBObject copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        JoinObject copyObj = copy == null ? new JoinObject()
                : (JoinObject)copy;
        copyToImpl(copyObj, copyParent, idPolicy);
        return copyObj;
    }

    protected void copyToImpl(JoinObject copy, DBObject copyParent,
            AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
        // Flags are copied straight into the fields before setCondition runs, so the copy's
        // natural/cross check matches the source. The children are copied with the copy as their
        // parent.
        copy.m_incKeyword = m_incKeyword;
        copy.m_natural = m_natural;
        copy.m_type = m_type;
        copy.setLeftExpression(m_left == null ? null : (FromObject)m_left
                .copyTo(null, copy, idPolicy));
        copy.setRightExpression(m_right == null ? null : (FromObject)m_right
                .copyTo(null, copy, idPolicy));
        copy.setCondition(m_condition == null ? null
                : (JoinCondition)((AbstractSQLFragment)m_condition).copyTo(null,
                        copy, idPolicy));
    }

    protected boolean equalsImpl(JoinObject other)
    {
        return super.equalsImpl(other)
                && m_incKeyword == other.m_incKeyword
                && m_natural == other.m_natural
                && ModelUtil.areEqual(m_type, other.m_type)
                && ModelUtil.areEqual(m_left, other.m_left)
                && ModelUtil.areEqual(m_right, other.m_right)
                && ModelUtil.areEqual(m_condition, other.m_condition);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof JoinObject
                && equalsImpl((JoinObject)obj);
    }
}
