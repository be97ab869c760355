package oracle.dbtools.raptor.navigator;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.navigator.dbapi.MetadataObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.navigator.xml.XmlObjectFactory;
import oracle.javatools.util.Version;

/**
 * The object factory interface is used to create object instances for the
 * database navigator.
 */
public abstract class ObjectFactory {
    /**
     * Finds the first run of digits followed by a dot and more digits or dots. For example,
     * "Release 12c 1.2.3 build" gives "1.2.3", because "12c" has no dot after the digits.
     */
    private static final String VERSION_PATTERN = "[0-9]+\\.[0-9.]*";
    /**
     * One factory per Connection object, keyed through HashMap equality. Entries are never removed
     * by this class, and neither this map nor the recognizer list is synchronized.
     */
    private static Map<Connection, ObjectFactory> s_factories = 
        new HashMap<Connection, ObjectFactory>();
    /**
     * Recognizers are asked in registration order, and the first non-null info wins; the default
     * recognizer is used only when all of them return null.
     */
    private static List<ConnectionRecognizer> s_recognizers = new ArrayList<ConnectionRecognizer>();
    private static ConnectionRecognizer s_defaultRecognizer = 
        new DefaultConnectionRecognizer();
    
    /**
     * Get an object factory for the connection.
     * @param cName The connection name.
     * @param conn The JDBC connection.
     * @return The object factory to be used for the connection.
     */
    public static final ObjectFactory getFactory(String cName, Connection conn) {
        // A null factory is never stored, because createFactory always ends with a fallback.
        ObjectFactory factory = s_factories.get(conn);
        if (factory == null) {
            factory = createFactory(cName, conn);
            s_factories.put(conn, factory);
        }
        return factory;
    }

    /**
     * Factory choice order: the provider class named by the connection type, then XmlObjectFactory
     * for a registered type, then MetadataObjectFactory.
     */
    private static ObjectFactory createFactory(String cName, Connection conn) {
        ObjectFactory factory = null;
        ConnectionInfo info = createConnectionInfo(cName, conn);
        ConnectionType type = 
            NavigatorHook.getConnectionType(info.getConnectionType());
        
        if (type != null) {
            String provider = type.getProviderClass();
            if (provider != null) {
                try {
                    Class providerClass = Class.forName(provider);
                    // The provider must have a public constructor taking (ConnectionInfo,
                    // ConnectionType). Any failure to load or construct it is swallowed and falls
                    // through to XmlObjectFactory.
                    Constructor ctor = 
                        providerClass.getConstructor(ConnectionInfo.class,
                                                     ConnectionType.class);
                    if (ctor != null)
                        factory = 
                                (ObjectFactory) ctor.newInstance(info, type);
                } catch (Exception ex) {
                }
            }
            if (factory == null)
                factory = new XmlObjectFactory(info, type);
        }
        // Reached only when no ConnectionType is registered for the info, so type is null here.
        if (factory == null)
            factory = new MetadataObjectFactory(info, type);

        return factory;
    }
    
    /**
     * Fallback recognizer built from JDBC metadata. It throws IllegalStateException if any metadata
     * call throws SQLException.
     */
    private static class DefaultConnectionRecognizer 
        implements ConnectionRecognizer {
        
        public ConnectionInfo createConnectionInfo(String cName, Connection conn) {
            ConnectionInfo inf = null;
            DatabaseMetaData dmd = null;
            try {
                dmd = conn.getMetaData();
                String versionString = dmd.getDatabaseProductVersion();
                Pattern pattern = Pattern.compile(VERSION_PATTERN);
                Matcher matcher = pattern.matcher(versionString);
                // num is null when the product version has no digits-and-dot run, and it is passed
                // to Version as it is.
                String num = matcher.find() ? matcher.group() : null;
                inf =
                    new ConnectionInfo(cName, conn, new Version(num), dmd.getDatabaseProductName(), null,
                                       dmd.getUserName());
            } catch (SQLException ex) {
                throw new IllegalStateException("Unable to read database metadata for connection " + cName, ex);
            }
            return inf;
        }
    }
    
    /**
     * Registers a connection recognizer. The recognizer
     * will be called whenever the system needs to create
     * a connection info object.
     * @param recognizer The recognizer to be triggered.
     */
    public static void registerRecognizer(ConnectionRecognizer recognizer) {
        // A recognizer already registered, by equals, is not added twice, so it is never asked
        // twice.
        if (!s_recognizers.contains(recognizer))
            s_recognizers.add(recognizer);
    }
    
    /**
     * Unregisters a connection recognizer.
     * @param recognizer The recognizer to be removed.
     */
    public static void unregisterRecognizer(ConnectionRecognizer recognizer) {
        s_recognizers.remove(recognizer);
    }
    
    private static ConnectionInfo createConnectionInfo(String cName, Connection conn) {
        for (ConnectionRecognizer rec : s_recognizers) {
            ConnectionInfo info = rec.createConnectionInfo(cName, conn);
            if (info != null)
                return info;
        }
        return s_defaultRecognizer.createConnectionInfo(cName, conn);
    }
    

    private ConnectionInfo m_info;
    private ConnectionType m_type;

    protected ObjectFactory(ConnectionInfo info, 
                             ConnectionType type) {
        m_info = info;
        m_type = type;
    }
    
    private Map<String, Object> _globalBinds = null;
    
    /**
     * Created on first use and kept for the life of the factory. ObjectQueryInstance binds on a
     * copy of it, so the binds of one query do not stay on the connection.
     */
    public Map<String, Object> getGlobalBindMap() {
        if(_globalBinds == null)
            _globalBinds = new HashMap<String, Object>();
        return _globalBinds;
    }
    
    public boolean hasGlobalBinds() {
        return _globalBinds !=null && _globalBinds.size() !=0;
    }
    
    /**
     * Get the schema using this factory.
     */
    public final String getSchema() {
        return m_info.getSchema();
    }
    
    /**
     * Get the database version. Used to enable features per version.
     */
    public final Version getVersion() {
        return m_info.getVersion();
    }
    
    public final Connection getConnection() {
        return m_info.getConnection();
    }

    public final String getConnectionType() {
        return m_info.getConnectionType();
    }

    public final String getConnectionName() {
        return m_info.getConnectionName();
    }

    /**
     * Get a boolean indicating whether to show all schemas the user can see 
     * at the top level. If this returns false, only the default schema 
     * will be shown. 
     */
    public boolean isShowAllSchemasAtTopLevel() {
        return m_type.isShowAllSchemasAtTopLevel();
    }

    /**
     * Get a boolean indicating whether other schemas are supported.  
     * If this returns false, only the default schema will be used.
     */
    public boolean isShowOtherSchemas() {
        return m_type.isOtherSchemasSupported();
    }

    /**
     * Get a boolean indicating whether catalogs are supported. If this 
     * returns true, catalogs will appear at the top level, above the
     * schemas.
     */
    public boolean isSupportsCatalog() {
        return m_type.isSupportsCatalog();
    }
       
    /**
     * Get the connection info associated with this factory.
     */
    protected ConnectionInfo getConnectionInfo() {
        return m_info;
    }
    
    /**
     * Get the connection type associated with this factory.
     */
    public ConnectionType getConnectionTypeDescriptor() {
        return m_type;
    }
    
    /**
     * Get an array of the object types supported. The array may be 
     * empty, but it should not be null.
     */
    public abstract ObjectType[] listTypes();
    
    
    /**
     * Get an object descriptor for the given type.
     * @param type The type of the requested object.
     */
    public abstract DatabaseObject getObjectDescriptor(String type);
    
    public abstract DBFolderInstance createFolderInstance(String type, 
                                                          DatabaseFolder folder);
                                                    
    /**
     * Create an instance for an object of the given
     * type. 
     * @param type The type of the object to be created.
     * @return The newly created object descriptor or 
     *   null if the type is not supported.
     */
    public abstract DBObjectInstance createNodeInstance(String type);
    
    /**
     * Create an instance for a child object.
     * @param name The name of the child object.
     * @param parentType The type of the parent object.
     * @return The newly created object descriptor or 
     *   null if the type is not supported.
     */
    public abstract DBChildInstance createChildInstance(String name, 
                                                        String parentType);
    
    /**
     * Create an instance for the schemas folder. The 
     * implementation should return null if schemas are
     * not to be the top level folder.
     */
    public abstract DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog);
    
    /**
     * Create an instance for the named schema.
     * @param name The schema name.
     */
    public abstract DBSchemaInstance createSchemaInstance(String name);
    
    public abstract DBCatalogsInstance getCatalogsInstance();
        
    public abstract DBCatalogInstance createCatalogInstance(String name);
}
