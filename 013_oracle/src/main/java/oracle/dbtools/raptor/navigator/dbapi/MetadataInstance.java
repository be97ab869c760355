/*
 * Base for the node instances in this package. It keeps the factory that created it, the
 * descriptor of its kind, and a mutable map of string-keyed properties that parent nodes copy into
 * their children.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.javatools.db.Database;

class MetadataInstance implements DBItemInstance {

    /**
     * Key for the Schema object returned by the Database, which folder listing reads back to scope
     * listObjects to that schema.
     */
    public static final String SCHEMA_KEY = "dbapi.schema";
    public static final String SCHEMA_OBJECT_KEY = "dbapi.schemaobject";

    protected MetadataObjectFactory m_factory;
    private DatabaseItem m_desc;
    /**
     * Keys are unique, so a later setProperty with the same key replaces the earlier value.
     */
    private Map<String, Object> m_props = new HashMap<String, Object>();

    protected MetadataInstance(MetadataObjectFactory factory, DatabaseItem desc) {
        assert(factory != null);
        assert(desc != null);

        m_factory = factory;
        m_desc = desc;
    }

    public DatabaseItem getDescriptor() {
        return m_desc;
    }

    public void setProperty(String key, Object value) {
        m_props.put(key, value);
    }

    public Object getProperty(String key) {
        return m_props.get(key);
    }

    public Set<String> getPropertyKeys() {
        return m_props.keySet();
    }
    
    public ObjectFactory getObjectFactory() { return m_factory; }

    protected Database getDatabase() {
        return m_factory.getDatabase();
    }
}
