/*
 * Lists a connection's catalogs as child nodes. It picks the catalogs query that matches the
 * factory's database version and binds each property of this instance as a required value. It runs
 * the query on the factory's connection. Each result row with a CATALOG column becomes a catalog
 * instance that carries all of that row's columns as properties.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.javatools.util.Version;

class XmlCatalogsInstance extends AbstractItemInstance implements DBCatalogsInstance {
    private XmlCatalogsImpl m_impl;

    XmlCatalogsInstance(XmlObjectFactory factory, XmlCatalogsImpl impl) {
        super(factory);
        setDescriptor(impl);
        m_impl = impl;
    }

    public List<DBChildInstance> listChildren() throws SQLException, AbortException {
        return listChildren(null);
    }

    public List<DBChildInstance> listChildren(QueryProgressListener listener) throws SQLException, AbortException {
        List<DBChildInstance> children = new ArrayList<DBChildInstance>();
        XmlObjectFactory factory = (XmlObjectFactory)getObjectFactory();
        Version ver = factory.getVersion();
        Query q = m_impl.getQueries().getQuery(ver);
        ObjectQueryInstance qInstance = new ObjectQueryInstance(XmlCatalogsImpl.CATALOGS_TYPE, q);
        
        for(String key: getPropertyKeys()) {
            qInstance.setRequiredValue(key, getProperty(key));
        }
        
        Iterator<Map<String, Object>> results;
        
        // The lock covers only the execution of the query and is released in finally even if it
        // throws; the rows are read after the lock is released.
        lockConnection("listChildren");
        
        try {
            results = qInstance.executeQuery(factory.getConnection(), listener);

        } finally {
            unlockConnection();
        }
        
        while(results.hasNext()) {
            Map<String, Object> map = results.next();

            // Rows with a null CATALOG are skipped, and the value must be a String. For example,
            // the row {CATALOG=SALES, OWNER=X} yields an instance named SALES with the properties
            // CATALOG and OWNER.
            String childName = (String)map.get("CATALOG");

            if(childName != null) {
                DBCatalogInstance inst = factory.createCatalogInstance(childName);

                for(String key: map.keySet()) {
                    inst.setProperty(key, map.get(key));
                }

                children.add(inst);
            }
        }
        
        return children;
    }

    /**
     * Filtering is not supported here: there is no prompt, isFiltered is always false and
     * clearFilter does nothing.
     */
    public boolean promptForFilter() {
        return false;
    }

    public boolean isFiltered() {
        return false;
    }

    public void clearFilter() {
    }
}
