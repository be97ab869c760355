/*
 * Builds the navigator model for a generic JDBC connection from its DatabaseMetaData. Object types
 * are created lazily on first use: one for each table type the driver reports, plus a Procedures
 * type when stored procedures are supported. Each type supplies the folder and node descriptors
 * that the factory methods cast and wrap. Schema instances create one folder instance per type,
 * and folders create object instances by type name. Catalogs and their schemas are read once, in
 * the constructor, into a map from catalog to schemas.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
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
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.util.ModelUtil;

public class JDBCNavProvider extends ObjectFactory {
    private List<JDBCObjectType> m_types;
    private Map<String, List<String>> m_catalogsAndSchemas;
    private boolean m_hasCatalogs;

    public JDBCNavProvider(ConnectionInfo info, ConnectionType type) {
        super(info, type);
        // Catalogs and schemas are read during construction, so the connection returned by
        // getConnection must already be usable at this point.
        initCatalogs();
    }

    /**
     * Each schema instance carries SCHEMA and ConnectionType. Its folders copy these properties,
     * and the folders' objects copy them in turn.
     */
    public DBSchemaInstance createSchemaInstance(String schema) {
        DBSchemaInstance inst = new JDBCSchemaInstance(this);
        inst.setProperty("SCHEMA", schema);
        inst.setProperty("ConnectionType", getConnectionType());
        return inst;
    }

    public DBCatalogInstance createCatalogInstance(String catalog) {
        return null;
    }

    public DBChildInstance createChildInstance(String typeName, String childName) {
        return null;
    }

    /**
     * The folder must be a JDBCDBFolder, as produced by JDBCObjectType, or the cast throws
     * ClassCastException. The type name is stored on the instance as TYPE.
     */
    public DBFolderInstance createFolderInstance(String type, DatabaseFolder folder) {
        DBFolderInstance inst = new JDBCTableFolderInstance(this, (JDBCDBFolder)folder);
        inst.setProperty("TYPE", type);
        return inst;
    }

    /**
     * An unknown type name gives a null descriptor, which the cast lets through. The instance is
     * still created and still gets TYPE set.
     */
    public DBObjectInstance createNodeInstance(String typeName) {
        DBObjectInstance inst = new JDBCObjectInstance(this, (JDBCDBItem)getObjectDescriptor(typeName));
        inst.setProperty("TYPE", typeName);
        return inst;
    }

    public DBCatalogsInstance getCatalogsInstance() {
        return null;
    }

    public DatabaseObject getObjectDescriptor(String type) {
        ObjectType ot = getObjectType(type);
        return ot != null ? ot.getNode() : null;
    }

    public DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog) {
        return null;
    }

    /**
     * Builds the types on the first call. Later calls copy the same cached list into a new array.
     */
    public ObjectType[] listTypes() {
        if (m_types == null)
            initTypes();
        return m_types.toArray(new JDBCObjectType[0]);
    }

    /**
     * Searches the types in order and returns the first whose type name matches, or null when none
     * does.
     */
    private ObjectType getObjectType(String type) {
        assert (type != null);
        if (m_types == null)
            initTypes();
        for (Iterator it = m_types.iterator(); it.hasNext(); ) {
            JDBCObjectType ot = (JDBCObjectType)it.next();
            if (ModelUtil.areEqual(type, ot.getType()))
                return ot;
        }
        return null;
    }

    /**
     * The list is assigned before the query runs. After a SQLException it keeps the types added so
     * far and is not rebuilt on later calls. For example, a driver that reports TABLE and VIEW and
     * supports procedures yields three types, TABLE, VIEW and Procedures, all sharing the same
     * folder and object icons.
     */
    private void initTypes() {
        m_types = new ArrayList<JDBCObjectType>();
        DatabaseMetaData meta = null;
        ResultSet rset = null;

        try {
            meta = getConnection().getMetaData();
            rset = meta.getTableTypes();
            while (rset.next()) {
                // Column 1 of getTableTypes is TABLE_TYPE.
                String type = rset.getString(1);
                m_types.add(new JDBCObjectType(getConnectionType(), type,
                                               "/oracle/dbtools/raptor/images/table_folder.png",
                                               "/oracle/ide/icons/images/db/table.png"));
            }
            if (meta.supportsStoredProcedures()) {
                m_types.add(new JDBCObjectType(getConnectionType(), "Procedures",
                                               "/oracle/dbtools/raptor/images/table_folder.png",
                                               "/oracle/ide/icons/images/db/table.png"));
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e);
        } finally {
            // Only the result set is closed here, and errors from closing it are ignored.
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (Exception ignoreCloseEx) {

            }
        }
    }

    public boolean isShowAllSchemasAtTopLevel() {
        return super.isShowAllSchemasAtTopLevel();
    }

    public boolean isSupportsCatalog() {
        return super.isSupportsCatalog();
    }

    public boolean isShowOtherSchemas() {
        return super.isShowOtherSchemas();
    }

    /**
     * Returns null when the driver throws, after reporting the error through ExceptionHandler.
     */
    private DatabaseMetaData getMetaData() {
        DatabaseMetaData dmd = null;
        Connection conn =getConnection();
        try {
            dmd = conn.getMetaData();
        } catch (SQLException ex) {
            ExceptionHandler.handleException(ex);
        }
        return dmd;
    }

    /**
     * Fills the map only once, and leaves it null when metadata is unavailable. A failure in
     * getCatalogs is ignored and leaves m_hasCatalogs false. Because the map is created before
     * that call, loading schemas is still attempted.
     */
    private void initCatalogs() {
        if (m_catalogsAndSchemas == null) {
            DatabaseMetaData dmd = getMetaData();
            if (dmd != null) {
                ResultSet rs = null;
                try {
                    m_catalogsAndSchemas = new HashMap<String, List<String>>();
                    rs = dmd.getCatalogs();
                    while (rs.next()) {
                        m_catalogsAndSchemas.put(rs.getString(1), new ArrayList<String>());
                    }
                    m_hasCatalogs = true;
                } catch (SQLException ex) {
                    // ignore
                } finally {
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                        rs = null;
                    }
                }
                try {
                    rs = dmd.getSchemas();
                    while (rs.next()) {
                        // Columns 1 and 2 of getSchemas are TABLE_SCHEM and TABLE_CATALOG. A
                        // schema whose catalog was not listed by getCatalogs, including a null
                        // catalog, gets a new list. For example, with catalogs A and B and schemas
                        // (S1, A) and (S2, null), the map becomes A=[S1], B=[], null=[S2].
                        String schema = rs.getString(1);
                        String catalog = rs.getString(2);
                        List<String> l = m_catalogsAndSchemas.get(catalog);
                        if (l == null) {
                            l = new ArrayList<String>();
                            m_catalogsAndSchemas.put(catalog, l);
                        }
                        l.add(schema);
                    }
                } catch (SQLException ex) {
                } finally {
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                        rs = null;
                    }
                }
            }
        }
    }
}
