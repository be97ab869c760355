/*
 * Builds Database providers from either a bare connection name or a name paired with a JDBC
 * connection, and opens connections by name through registered ConnectionCreator callbacks.
 * findOrCreateDatabase wraps its arguments in a Descriptor and passes it to the inherited provider
 * lookup, where a DatabaseCreator subclass turns the identifier into a Database. For a bare name
 * it first reuses a provider already registered under that name. Otherwise it opens a connection
 * through createConnection when none was supplied. The creator list is static and shared, so
 * registerConnectionCreator must run before any connection can be opened by name.
 */
package oracle.javatools.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.javatools.util.ModelUtil;

public abstract class DatabaseFactory extends DBObjectProviderFactory
 {
    /**
     * Tried in registration order by createConnection(String); the first creator that returns a
     * connection wins.
     */
    private static Collection<ConnectionCreator> m_connCreators= new ArrayList<ConnectionCreator>();

    public static final Database findOrCreateDatabase(String name,Connection conn) throws DBException
    {
        return (Database)findOrCreateProvider(new Descriptor(name,conn));
    }
    /**
     * Asks every registered factory that is a DatabaseCreator, in the order factories() yields
     * them, and returns the first non-null descriptor, or null when none recognises the class.
     */
    public static final DatabaseDescriptor getDatabaseDescriptor(Class providerClass)
    {
        for (Creator factory : factories())
        {
            if (factory instanceof DatabaseCreator)
            {
                DatabaseDescriptor desc= ((DatabaseCreator)factory).getDatabaseDescriptorImpl(providerClass);
                if (desc!= null)
                    return desc;
            }
        }
        return null;
    }
    /**
     * Same search keyed by instance; the default DatabaseCreator implementation just delegates to
     * the class-based lookup.
     */
    public static final DatabaseDescriptor getDatabaseDescriptor(Database db)
    {
        for (Creator factory : factories())
        {
            if (factory instanceof DatabaseCreator)
            {
                DatabaseDescriptor desc= ((DatabaseCreator)factory).getDatabaseDescriptorImpl(db);
                if (desc!= null)
                    return desc;
            }
        }
        return null;
    }
    public static final void registerConnectionCreator(ConnectionCreator cc)
    {
        m_connCreators.add(cc);
    }
    /**
     * A non-null connection name always means a freshly created connection, and the result can be
     * null if no creator handles that name; the database's own connection is used only when it has
     * no name.
     */
    public static final Connection createConnection(Database db) throws DBException
    {
        String connName= db.getConnectionName();
        if (connName!= null)
        {
            return createConnection(connName);
        }
        return db.getConnection();
    }

    /**
     * Returns null when no creators are registered or every one returns null.
     */
    private static final Connection createConnection(String connName) throws DBException
    {
        for (ConnectionCreator factory : m_connCreators)
        {
            // The timer restarts for each creator, so the logged time covers only the creator that
            // succeeded.
            long millis= System.currentTimeMillis();
            Connection conn= factory.createConnectionImpl(connName);
            if (conn!= null)
            {
                DBUtil.getLogger().log(Level.INFO,"Opening connection for {0} took {1}ms",
                    new Object[]{connName,Long.toString(System.currentTimeMillis()-millis)});
                return conn;
            }
        }
        return null;
    }

    public static abstract class DatabaseCreator extends Creator
    {
        /**
         * Accepts a String name or a Descriptor; any other identifier, or a String failing
         * ModelUtil.hasLength, leaves d null and yields null.
         */
        protected final DBObjectProvider createProviderImpl(Object identifier) throws DBException
        {
            Descriptor d= null;

            // Try to reuse a database if there is one
            if (identifier instanceof String)
            {
                String connName= (String)identifier;
                if (ModelUtil.hasLength(connName))
                {
                    d= new Descriptor(connName,null);
                    // The probe carries no connection, but Descriptor equality is by name only, so
                    // it still matches a cached provider with the same name.
                    DBObjectProvider p= findProvider(d);
                    if (p!= null)
                        return p; // use old db
                }
            }
            else if (identifier instanceof Descriptor)
            {
                d= (Descriptor)identifier;
            }

            if (d!= null)
            {
                String connName= d.getName();
                Connection conn= d.getConnection();
                if (conn== null)
                {
                    // create a new connection for the new database object.
                    conn= createConnection(connName);
                    // Stores the opened connection back into the caller's descriptor, so the same
                    // object used later as a cache key carries it.
                    d.m_conn= conn;
                }
                if (conn!= null)
                    return createDatabaseImpl(connName, conn);
            }
            // no idea what the identifier is!
            return null;
        }

        protected abstract Database createDatabaseImpl(String name,Connection conn)
            throws DBException;
        protected abstract DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass);

        protected DatabaseDescriptor getDatabaseDescriptorImpl(Database db)
        {
            return getDatabaseDescriptorImpl(db.getClass());
        }
        /**
         * For a String, the key is a Descriptor pairing the name with the created database's
         * connection; an unnamed Descriptor gives null, and other identifiers use the inherited
         * key.
         */
        protected Object getCacheKey(Object identifier, DBObjectProvider pro)
        {
            if (identifier instanceof String)
            {
                return new Descriptor((String)identifier,((Database)pro).getConnection());
            }
            if (identifier instanceof Descriptor)
            {
                return ((Descriptor)identifier).getName()!= null ? identifier: null;
            }
            return super.getCacheKey(identifier, pro);
        }
    }
    public static interface ConnectionCreator
    {
        public Connection createConnectionImpl(String connName) throws DBException;
    }
    /**
     * Equality and hash depend only on the name, and equals also matches a plain String, e.g. new
     * Descriptor("HR", c).equals("HR") is true; an unnamed descriptor equals only itself.
     */
    protected static class Descriptor
    {
        private String m_name;
        private Connection m_conn;
        public Descriptor(String name,Connection conn)
        {
            m_name= name;
            m_conn= conn;
        }
        public String getName()
        {
            return m_name;
        }
        public Connection getConnection()
        {
            return m_conn;
        }
        @Override
        public boolean equals(Object obj)
        {
            boolean result= obj== this;
            if (!result && m_name!= null)
            {
                if (obj instanceof Descriptor)
                {
                    Descriptor other= (Descriptor)obj;
                    result= m_name.equals(other.m_name);
                }
                else if (obj instanceof String)
                {
                    result= m_name.equals(obj);
                }
            }
            return result;
        }
        boolean canCache()
        {
            return ModelUtil.hasLength(m_name);
        }
        @Override
        public int hashCode()
        {
            return m_name!= null ? m_name.hashCode(): 0;
        }
        @Override
        public String toString()
        {
            return m_name;
        }
    }
}
