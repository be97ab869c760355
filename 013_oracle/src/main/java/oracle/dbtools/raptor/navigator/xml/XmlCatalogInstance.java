/*
 * Represents one catalog node in the navigator tree. It holds per-instance properties and asks its
 * factory for the schemas beneath it. It never prompts for a filter.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.Catalog;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;

public class XmlCatalogInstance implements DBCatalogInstance  {
    private XmlCatalogImpl m_impl;
    private XmlObjectFactory m_factory;
    /**
     * XmlCatalogsInstance.listChildren fills this map with every column of the catalog's result
     * row.
     */
    private Map<String, Object> m_props = new HashMap<String, Object>();

    XmlCatalogInstance(XmlObjectFactory factory, XmlCatalogImpl impl) {
        m_factory = factory;
        m_impl = impl;
    }
    
    public boolean promptForFilter() {
        return false;
    }

    public ObjectFactory getObjectFactory() {
        return m_factory;
    }

    public Catalog getDescriptor() {
        return m_impl;
    }

    public Object getProperty(String key) {
        return m_props.get(key);
    }

    public void setProperty(String key, Object value) {
        m_props.put(key, value);
    }

    public Set<String> getPropertyKeys() {
        // Returns the map's live key set, not a copy.
        return m_props.keySet();
    }

    public DBSchemasInstance getSchemasInstance() {
        return m_factory.getSchemasInstance(this);
    }
}
