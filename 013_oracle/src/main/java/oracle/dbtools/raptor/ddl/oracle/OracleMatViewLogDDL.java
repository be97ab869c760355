/*
 * Produces the CREATE text for a materialized view log and lists such logs for the navigator.
 * doGetDDL, doGetDDLScript and getSchemaObjects each first reload three SQL texts from
 * MatViewLogSql.xml into fields, then run them through DBUtil with named binds. doGetDDL looks up
 * a name with one query and feeds it to the script query. doGetDDLScript passes the object's own
 * name and wraps each row in a banner. When the script query yields no result set or throws
 * SQLException, the text comes from OracleDDLGenerator instead.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;

public class OracleMatViewLogDDL extends OracleObjectDDL {

    /**
     * Static, so one value is shared by every instance and overwritten by each getQueries call; it
     * is this class's own list query, separate from the private field of the same name in
     * OracleObjectDDL.
     */
    private static String LIST_OBJECTS;

    private String script_ddl;

    private String object_ddl;

    /**
     * Platform line separator, read once per instance, used to end the banner lines and the
     * fallback header line.
     */
    private String _EOL = System.getProperty("line.separator");

    /**
     * Must run before any query field is used: it loads list_objects, script_ddl and object_ddl,
     * each looked up with the connection passed in.
     */
    private void getQueries(Connection conn) {
        QueryXMLSupport xml =
                QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/MatViewLogSql.xml");

        Query q = xml.getQuery("list_objects",conn);
        LIST_OBJECTS = q.getSql();

        q = xml.getQuery("script_ddl",conn);
        script_ddl = q.getSql();

        q = xml.getQuery("object_ddl",conn);
        object_ddl = q.getSql();
    }

    @Override
    public String doGetDDL(DBObject dbObject) {
        getQueries(dbObject.getConnection());
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> binds = new HashMap<String, String>();
        ResultSet rset = null;
        binds.clear();
        // The first query only needs LOG_TABLE; the same map later also carries OWNER and NAME,
        // and LOG_TABLE stays in it.
        binds.put("LOG_TABLE", dbObject.getObjectName());
        // Stays empty when the lookup returns no rows; with several rows the loop keeps the last
        // one, e.g. rows A then B leave B.
        String MAT_TAB = "";
        try {
            DBUtil dbUtil = DBUtil.getInstance();
            dbUtil.setRaiseError(false);

            rset = dbUtil.executeQuery(dbObject.getConnection(), object_ddl, binds);

            if (rset != null) {
                while (rset.next()) {
                    MAT_TAB = rset.getString(1);
                }
                // The first statement is closed here because rset is reassigned below and the
                // finally block only sees the second result set.
                rset.getStatement().close();
                rset.close();
            }
            binds.put("OWNER", dbObject.getSchemaName());
            // NAME is the value found by the lookup, not the object's own name as in
            // doGetDDLScript.
            binds.put("NAME", MAT_TAB);
            rset = dbUtil.executeQuery(dbObject.getConnection(), script_ddl, binds);

            if (rset != null) {
                // we have a ResultSet so bring on the DDL
                while (rset.next()) {
                    // Every row's first column is appended with nothing between rows.
                    sb.append(rset.getString(1));
                }
            } else {
                // get the met from JDBC metadata
                Database database = dbObject.getDatabase();
                // Without a Database the fallback is skipped and an empty string is returned.
                if (database != null) {
                    OracleDDLGenerator generator = new OracleDDLGenerator(database);
                    Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
                    // An empty generated DDL adds nothing, not even the header line.
                    if (d.getDdl().length() > 0) {
                        sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
                                + _EOL);
                        sb.append(d.getDdl());
                    }
                }
            }
        } catch (SQLException e) {
            // get the met from JDBC metadata
            sb = new StringBuilder();
            // Any partial output from the result loop was dropped above, so on SQLException only
            // the generator's text, if any, is returned.
            Database database = dbObject.getDatabase();
            if (database != null) {
                OracleDDLGenerator generator = new OracleDDLGenerator(database);
                Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
                if (d.getDdl().length() > 0) {
                    sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
                            + _EOL);
                    sb.append(d.getDdl());
                }
            }
        } finally {
            // Closing may throw, including when the last query returned null; every such exception
            // is swallowed so the text built above is still returned.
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
        return sb.toString();

    }

    @Override
    public void doWriteDDL(DBObject dbObject) {

    }

    /**
     * Script variant: binds the object name directly as NAME and emits a three-line banner before
     * each returned row, so two rows give two banners.
     */
    @Override
    public String doGetDDLScript(DBObject dbObject) {
        getQueries(dbObject.getConnection());
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> binds = new HashMap<String, String>();
        ResultSet rset = null;

        binds.clear();
        binds.put("OWNER", dbObject.getSchemaName());
        binds.put("NAME", dbObject.getObjectName());
        try {
            DBUtil dbUtil = DBUtil.getInstance();
            dbUtil.setRaiseError(false);

            rset = dbUtil.executeQuery(dbObject.getConnection(), script_ddl, binds);

            if (rset != null) {
                // we have a ResultSet so bring on the DDL
                while (rset.next()) {
                    sb.append(_EOL
                            + "--------------------------------------------------------" + _EOL);
                    sb.append("--  DDL for MATERIALIZED_VIEW_LOG " + dbObject.getObjectName()
                            + _EOL);
                    sb.append("--------------------------------------------------------" + _EOL);
                    sb.append(rset.getString(1));
                }
            } else {
                // get the met from JDBC metadata
                Database database = dbObject.getDatabase();
                if (database != null) {
                    OracleDDLGenerator generator = new OracleDDLGenerator(database);
                    Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
                    if (d.getDdl().length() > 0) {
                        sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
                                + _EOL);
                        sb.append(d.getDdl());
                    }
                }
            }
        } catch (SQLException e) {
            // get the met from JDBC metadata
            sb = new StringBuilder();
            Database database = dbObject.getDatabase();
            if (database != null) {
                OracleDDLGenerator generator = new OracleDDLGenerator(database);
                Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
                if (d.getDdl().length() > 0) {
                    sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
                            + _EOL);
                    sb.append(d.getDdl());
                }
            }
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
        return sb.toString();

    }

    @Override
    public void doWriteDDLScript(DBObject dbObject) {

    }

    /**
     * Overrides the base listing with this class's own list query; the TYPE bind is fixed to
     * MATERIALIZED_VIEW_LOG while the type argument only shapes the folder URL.
     */
    @Override
    public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type) {
        getQueries(conn);
        ArrayList<DBObject> objects = new ArrayList<DBObject>();
        HashMap<String, String> binds = new HashMap<String, String>();
        URL url = null;
        ResultSet rset = null;
        binds.put("OWNER", schema);
        binds.put("TYPE", "MATERIALIZED_VIEW_LOG");
        rset = DBUtil.getInstance().executeQuery(conn, LIST_OBJECTS, binds);
        String dbName = Connections.getInstance().getConnectioName(conn);
        try {
            // Any failure ends the loop and is printed; the objects collected so far are returned.
            while (rset.next()) {
                // now do the DBObject part
                URL folderURL =
                        DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
                // Each row's first column is appended to the folder URL to build the DBObject.
                url = DBURLFormatHelper.getURL(folderURL, rset.getString(1));
                objects.add(new DBObject(url));
            }
        } catch (Exception e) {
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

}
