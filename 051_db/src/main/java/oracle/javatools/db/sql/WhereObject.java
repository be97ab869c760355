package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;

/**
 * Represents the logic in a composite logical condition.
 *
*/
public
class WhereObject extends Operation
{
	public final static String TYPE = "WHERE";

	public final static int AND = 372;
	public final static int OR = 373;

	/**
	 * Defaults to AND, so a clause built from a single condition, or with no operator set,
	 * combines as AND.
	 */
	private int m_logic = AND;

	public
	WhereObject()
	{
		setFunctionFormat(false);
		setCommutative(false);
		setSeparator(null);
	}

	/**
	 * Construct a where clause for a single condition.
	 * @param exp the condition
	 */
	public
	WhereObject(SQLFragment exp)
	{
		this();
		this.setArguments(new SQLFragment[] {exp});
	}

	/**
	 * Construct a where clause for the given conditions
	 * and operator.
	 * 
	 * @param expressions An array of SQLFragment objects which are operands to this WhereObject
	 * @param logic A value ({@link #AND} or {@link #OR}) that represents the logical operator
	 * used to combine the conditions. 
	 */
	public
	WhereObject(SQLFragment[] expressions, int logic)
	{
		this();
		this.setArguments(expressions);
		// The arguments are set first; an invalid logic value makes the constructor throw, so no
		// object is returned.
		this.setOperator(logic);
	}

	public
	String getType() { return TYPE; }

	public
	void setOperator(int logic)
	{
		// Only AND and OR are accepted. Any other value throws before m_logic changes, so a failed
		// call keeps the previous operator.
		if((logic != AND) && (logic != OR))
			throw new IllegalArgumentException(DBArb.getString(DBArb.SQL_INVALID_WHERE));
		m_logic = logic;
	}

	public
	int getOperator() { return m_logic; }


	public
	String getOperatorText()
	{
		// m_logic only ever holds AND or OR, so this never returns null.
		return getOperatorText(m_logic);
	}

	public
	DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
	{
		// A non-null target must be a WhereObject, or the cast throws ClassCastException.
		WhereObject copy = target != null ? (WhereObject)target : new WhereObject();
		copyToImpl(copy, copyParent, idPolicy);
		return copy;
	}

	protected
	void copyToImpl(WhereObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
	{
		super.copyToImpl(target, copyParent, idPolicy);
		// The operator lives only in this class, so the superclass copy does not carry it.
		target.m_logic = m_logic;
	}

	public
	boolean equals(Object obj)
	{
		return (obj instanceof WhereObject) && equalsImpl((WhereObject)obj);
	}

	protected
	boolean equalsImpl(WhereObject other)
	{
		// Clauses with equal arguments but different operators are not equal.
		return super.equalsImpl(other) && (other.m_logic == m_logic);
	}

	/**
	 * Check to see if a given value represents either the <code>AND</code> or <code>OR</code>
	 * where operator.
	 * @param logic the operator value
	 * @return whether the value is a where operator
	 */
	public static
	boolean isWhereOperator(int logic)
	{
		return (logic == AND) || (logic == OR);
	}

	/**
	 * Get the text that represents the logical operator.
	 * @param logic the operator value
	 * @return the text that represents the logical operator or <code>null</code> if not a recognized
	 * operator value.
	 */
	public static
	String getOperatorText(int logic)
	{
		if(logic == AND) return "AND";
		if(logic == OR) return "OR";
		return null;
	}
}
