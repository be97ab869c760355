package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * A SQL operation base class. Contains some standard modules like extensible
 * arguments list and manipulation methods.
 *
 */
public abstract class Operation extends AbstractSQLFragment
{
    /**
     * Default argument separator.
     */
    protected final static String DEFAULT_SEPARATOR = ", ";

    /**
     * Null until arguments are first set or added. It may hold null entries, which are never given
     * a parent.
     */
    private List m_args;

    private String m_separator;
    
    private boolean m_funcFormat;
    private boolean m_commutative;

    private void initDefaults()
    {
        m_separator = DEFAULT_SEPARATOR;
    }

    /**
     * Creates an empty operation.
     */
    public Operation()
    {
        super();
        initDefaults();
    }

    /**
     * Creates an operation with the given arguments.
     *
     * @param arguments arguments
     */
    public Operation(SQLFragment[] arguments)
    {
        super();
        initDefaults();
        setArguments(arguments);
    }

    /**
     * Sets the output format to function format. Default is false.
     * 
     * @param boo value
     */
    protected void setFunctionFormat(boolean boo)
    {
        m_funcFormat = boo;
    }
    
    /**
     * If TRUE, then abstract implementation doesn't wrap operation
     * arguments in parentheses.
     * 
     * @param boo
     */
    protected void setCommutative(boolean boo)
    {
        m_commutative = boo;
    }

    /**
     * Returns argument copy.
     *
     * @return argument copy
     */
    public SQLFragment[] getArguments()
    {
        if (m_args == null)
            return EMPTY_ARRAY;
        // Returns a fresh array, so changing it does not change the arguments.
        return (SQLFragment[])m_args.toArray(new SQLFragment[m_args.size()]);
    }

    /**
     * Sets the arguments (null allowed).
     *
     * @param arguments new arguments
     */
    public void setArguments(SQLFragment[] arguments)
    {
        // The size is checked before anything changes, so a rejected size leaves the old arguments
        // and their parents untouched.
        checkNewSize(arguments == null ? 0 : arguments.length);
        if (m_args != null) {
            // Old arguments lose this parent before the list is cleared.
            setParents(m_args, null);
            m_args.clear();
        }
        if (arguments != null) {
            if (m_args == null)
                m_args = new ArrayList<SQLFragment>();
            for (int i = 0; i < arguments.length; i++)
            {
                if (arguments[i] != null)
                    arguments[i].setParent(this);
                m_args.add(arguments[i]);
            }
        }
    }
    
    /**
     * Adds an argument at the end of the current argument list.
     *
     * @param argument new argument
     */
    public void addArgument(SQLFragment argument)
    {
        if (m_args == null)
            m_args = new ArrayList<SQLFragment>();
        // The size is checked before the add, so a rejection leaves the list unchanged.
        checkNewSize(m_args.size() + 1);
        m_args.add(argument);
        if (argument != null)
            argument.setParent(this);
    }

    /**
     * Adds an argument at a given list index.
     *
     * @param index index to insert.
     * @param argument argument
     */
    public void addArgument(int index, SQLFragment argument)
    {
        if (m_args == null)
            m_args = new ArrayList<SQLFragment>();
        checkNewSize(m_args.size() + 1);
        m_args.add(index, argument);
        if (argument != null)
            argument.setParent(this);
    }

    /**
     * Adds a set of arguments at the end of the current argument list.
     *
     * @param arguments new arguments
     */
    public void addArguments(SQLFragment[] arguments)
    {
        if (m_args == null)
            m_args = new ArrayList<SQLFragment>();
        checkNewSize(m_args.size() + (arguments == null ? 0 : arguments.length));
        for (int i = 0;
            arguments != null && i < arguments.length; i++)
        {
            if (arguments[i] != null)
                arguments[i].setParent(this);
            m_args.add(arguments[i]);
        }
    }

    /**
     * Sets the argument.
     *
     * @param index index
     * @param argument new argument for <code>index</code>.
     * @throws IndexOutOfBoundsException if <code>index</code> not contained
     * in the source list.
     */
    public void setArgument(int index, SQLFragment argument)
    {
        // The index must be below the current size.
        if (m_args == null || m_args.size() <= index)
            throw new IndexOutOfBoundsException(index + " too big");
        SQLFragment old = (SQLFragment)m_args.get(index);
        changeParent(old, argument);
        m_args.set(index, argument);
    }

    /**
     * Removes an argument.
     *
     * @param argument expression to remove
     * @return <code>true</code> if removed successfully, <code>false</code>
     *      otherwise.
     */
    public boolean removeArgument(SQLFragment argument)
    {
        if (m_args != null && m_args.contains(argument))
        {
            checkNewSize(m_args.size() - 1);
            // List.remove(Object) uses equals and drops only the first match, so an equal but
            // different instance is removed too.
            removeParent(argument);
            m_args.remove(argument);
            return true;
        }
        return false;
    }

    /**
     * Called before an argument item is removed or added. If it's about to
     * change (via the passed in proposed size) to a size that's no desired, an
     * exception may be thrown.
     *
     * @param proposedSize the size we're about to change to.
     */
    protected void checkNewSize(int proposedSize)
    {
    }

    /**
     * Gets argument count.
     *
     * @return argument count
     */
    public int getArgumentCount()
    {
        return m_args == null ? 0 : m_args.size();
    }

    /**
     * Implement to return the operator sql text. Ex: + or AND or OR.
     *
     * @return operator sql text
     */
    protected abstract String getOperatorText();

    /**
     * Use this to set an argument separator sql text. Ex: use a comma space to
     * set it ", ". Set this to null to use the operator as the separator.
     *
     * @param separator new separator
     */
    protected void setSeparator(String separator)
    {
        // An empty string is treated like null, which means the operator text separates the
        // arguments.
        if (!ModelUtil.hasLength(separator))
            m_separator = null;
        else
            m_separator = separator;
    }

    /**
     * Gets the separator.
     *
     * @return separator
     * @see #setSeparator
     */
    protected String getSeparator()
    {
        return m_separator;
    }

    /**
     * Returns a default implementation composed from the operator text and
     * argument descriptions.
     *
     * @return sql text.
     */
    public String getSQLText()
    {
        // Examples for operator OP. Function format gives "OP(a, b)". A null separator gives "a OP
        // b OP c". The default separator with four arguments gives "a OP (b, c, d)".
        String sep = getSeparator();
        if (m_funcFormat)
            return getOperatorText() + "(" + argsToString(sep, 0) + ")"; 
        else if (sep == null)
            return argsToString((" " + getOperatorText() + " "), 0);
        else
        {
            StringBuffer retval = new StringBuffer();
            if (m_args != null && m_args.size() > 0)
            {
                // Parentheses only with the default ", " separator and more than two arguments.
                // Two arguments print "a OP b".
                boolean def = (ModelUtil.areEqual(sep, DEFAULT_SEPARATOR) &&
                        m_args.size() > 2);
                // Add in the first item and step a real separator for the next
                // item or argument list (ie, use the operator text)
                retval.append(m_args.get(0)).append(" ").append(
                        getOperatorText()).append(" ");
                if (def)
                    retval.append("(");
                retval.append(argsToString(sep, 1));
                if (def)
                    retval.append(")");
            }
            return retval.toString();
        }
    }

    @Override
    protected void getOwnedObjectsImpl(Collection<DBObject> c, String ... types)
    {
        super.getOwnedObjectsImpl(c, types);
        boolean all = includesType(SQLFragment.TYPE, types);
        DBObject arg;
        for (int i = 0; m_args != null && i < m_args.size(); i++)
        {
            arg = (DBObject)m_args.get(i);
            if (arg != null && (all || includesType(arg.getType(), types)))
                c.add(arg);
        }
    }

    private String argsToString(String sep, int start)
    {
        StringBuffer retval = new StringBuffer();
        if (m_args != null)
        {
            int i = 0;
            for (Iterator iter = m_args.iterator(); iter.hasNext();)
            {
                SQLFragment next = (SQLFragment)iter.next();
                // Arguments before start are counted but skipped, so start 1 drops only the first.
                if (i++ >= start)
                {
                    // unless the operation is commutative, null arguments and
                    // nested operations of this same class are parenthesized
                    if (m_commutative || (next != null && !next.getClass().equals(getClass())))
                        retval.append(getTextOrNull(next));
                    else
                    {
                        retval.append("(").append(getTextOrNull(next)).append(
                                ")");
                    }

                    // No separator after the last argument.
                    if (iter.hasNext())
                        retval.append(sep);
                }
            }
        }
        return retval.toString();
    }

    protected boolean equalsImpl(Operation other)
    {
        return super.equalsImpl(other)
                && ModelUtil.areEqual(other.m_args, m_args)
                && ModelUtil.areEqual(other.m_separator, m_separator);
    }

    protected void copyToImpl(Operation copy, DBObject copyParent,
            AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
        copy.m_funcFormat = m_funcFormat;
        copy.m_commutative = m_commutative;
        copy.m_separator = m_separator;
        if (m_args != null)
        {
            // The copy gets its own list and never shares the source's.
            copy.m_args = new ArrayList<DBObject>();
            copyList(m_args, copy.m_args, copy, idPolicy);
        }
    }
}
