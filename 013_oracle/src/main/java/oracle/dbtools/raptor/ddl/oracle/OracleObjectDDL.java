/*
 * Base for Oracle object DDL producers. Each public getter or writer first constructs an
 * OracleMetaSetup on the object's connection, which sets the DBMS_METADATA session transforms, and
 * only then calls the matching abstract do-method, so subclasses run on a prepared session. getDDL
 * and writeDDL use the non-script settings, the script methods the export settings.
 * getSchemaObjects builds navigator DBObjects from a list query loaded from ObjectSql.xml.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.IObjectDDL;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public abstract class OracleObjectDDL implements IObjectDDL {

    /**
     * Static and private: one value shared by all instances using this class's getSchemaObjects,
     * reloaded on each call.
     */
    private static String LIST_OBJECTS;

    /**
     * Taken from the DDLGenerator singleton when each instance is created.
     */
    OutputStreamWriter _out = DDLGenerator.getInstance().getWriter();

    private String _filter;

    private void getQueries(Connection conn) {
        QueryXMLSupport xml =
                QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/ObjectSql.xml");
        Query q = xml.getQuery("list_objects",conn);
        LIST_OBJECTS = q.getSql();
    }

    public abstract String doGetDDL(DBObject dbObject);

    public String getDDL(DBObject dbObject) {
        // The OracleMetaSetup instance is discarded; only its constructor's effect on the session
        // matters.
        new OracleMetaSetup(dbObject.getConnection(), false);
        return doGetDDL(dbObject);
    }

    /**
     * The flag selects the transform set, but the result still comes from doGetDDL, not
     * doGetDDLScript.
     */
    public String getDDL(DBObject dbObject, boolean script) {
        new OracleMetaSetup(dbObject.getConnection(), script);
        return doGetDDL(dbObject);
    }

    public abstract void doWriteDDL(DBObject dbObject);

    public void writeDDL(DBObject dbObject) {
        new OracleMetaSetup(dbObject.getConnection(), false);
        doWriteDDL(dbObject);
    }

    public abstract String doGetDDLScript(DBObject dbObject);

    public String getScriptDDL(DBObject dbObject) throws Exception {
        new OracleMetaSetup(dbObject.getConnection(), true);
        return doGetDDLScript(dbObject);
    }

    public abstract void doWriteDDLScript(DBObject dbObject);

    public void writeScriptDDL(DBObject dbObject) throws Exception {
        new OracleMetaSetup(dbObject.getConnection(), true);
        doWriteDDLScript(dbObject);
    }

    public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type) {
        getQueries(conn);
        ArrayList<DBObject> objects = new ArrayList<DBObject>();
        HashMap<String, String> binds = new HashMap<String, String>();
        URL url = null;
        ResultSet rset = null;
        binds.put("OWNER", schema);
        binds.put("TYPE", type);
        // TYPE is bound to the type argument, which also names the navigator folder in each URL.
        rset = DBUtil.getInstance().executeQuery(conn, LIST_OBJECTS, binds);
        String dbName = Connections.getInstance().getConnectioName(conn);
        try {
            while (rset.next()) {
                // now do the DBObject part
                URL folderURL =
                        DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
                url = DBURLFormatHelper.getURL(folderURL, rset.getString(1));
                objects.add(new DBObject(url));
            }
        } catch (Exception e) {
            // A failure ends the listing; objects added before it are still returned.
            e.printStackTrace();
        } finally {
            try {
                rset.getStatement().close();
                rset.close();
            } catch (Exception e) {
                try {
                    rset.close();
                } catch (Exception ex) {
                }
            }
        }
        return objects;
    }

    public void setFilter(String filter){
        _filter=filter;
    }
    
    public String getFilter(){
        return _filter;
    }
}
