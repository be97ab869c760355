package oracle.javatools.db;

/**
 * Thrown when a child object tries to use a name that is already in use
 * in its parent.
 */
public class NameInUseException
extends ValidationException
{
    private String m_name;
    private String m_userName;
    private String m_userType;

    /**
     * Constructor.
     * @param obj
     */
    public NameInUseException(DBObject obj)
    {
        // obj may be null; the message is then formatted with a null name. Only the three-argument
        // constructor sets the fields below, so the getters return null otherwise.
        super(obj, DBArb.format(DBArb.DBOV_NAME_EXISTS, obj == null ? null : obj.getName()));
    }

    /**
     * Constructor.
     * @param name The name of the object which would cause the problem.
     */
    public NameInUseException(String name)
    {
        super(null, DBArb.format(DBArb.DBOV_NAME_EXISTS, name));
    }

    /**
     * Constructor.
     * @param name The name attempted to be used.
     * @param userName The name of the object conflicting with it.
     * @param userType Can be null.
     */
    public NameInUseException(String name, String userName, String userType)
    {
        // getMessage is static because it runs inside the super call, before any field is set.
        super(null, getMessage(name, userName, userType));
        m_userType = userType;
        m_userName = userName;
        m_name = name;
    }

    /**
     * Return the attempted name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Return the name of the object which has the conflicting name.
     */
    public String getUserName()
    {
        return m_userName;
    }

    /**
     * Return the type of the object which has the conflicting name.
     * Can be null.
     */
    public String getUserType()
    {
        return m_userType;
    }

    /**
     * Get the exception message.
     * @param name
     * @param userName
     * @param userType
     * @return The message.
     */
    private static String getMessage(String name, String userName, String userType)
    {
        if(userName != null)
        {
            // Message 53 takes the attempted name, the lower-cased type (empty when null) and the
            // conflicting name; without a user name it falls back to 52.
            return DBArb.format(DBArb.DBOV_NAME_EXISTS2,
                name, userType == null ? "" : userType.toLowerCase(), userName);
        }
        else
            return DBArb.format(DBArb.DBOV_NAME_EXISTS, name);
    }
}
