package oracle.jdeveloper.cm.ds.jndi;

import javax.naming.Context;

import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Represents a JNDI Datasource.
 */
public class JndiDatasource
{
    /**
     * Both values are kept as given, without null checks, and this class never replaces them after
     * construction.
     */
    private Context _ctx;
    private String _connName;
    
    public static final String TYPE = "JSERVER OBJECTS";
    
    /**
     * Constructor
     * @param connName the name of the connection.
     * @param ctx the Context.
     */
    public JndiDatasource(String connName, Context ctx)
    {
        super();
        _ctx = ctx;
        _connName = connName;
    }

    /**
     * Getter for the root context.
     * @return the root context.
     */
    public Context getRootContext()
    {
        return _ctx;
    }

    /**
     * Getter for the connection name.
     * @return the connection name.
     */
    public String getConnectionName()
    {
        return _connName;
    }
    
    /**
     * @return The displayable name of this type.
     */
    public static String getDisplayName()
    {
        // The display name is looked up through ConnectionArb rather than held as a literal.
        return ConnectionArb.getString( ConnectionArb.JNDI_NAMESPACE_TYPE );
    }
}
