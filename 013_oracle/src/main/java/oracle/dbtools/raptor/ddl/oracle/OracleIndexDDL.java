/*
 * Produces the CREATE text for one index and lists a schema's indexes as navigator objects.
 * getQueries loads two SQL texts from IndexSql.xml for the given connection: index_ddl for the DDL
 * methods and LIST_OBJECTS for the listing. Each public method calls it before running either
 * text. The DDL methods bind OWNER and NAME and join the first column of all rows. If no result
 * set comes back or a SQLException is thrown, they fall back to generator output with a note line.
 * getSchemaObjects binds only OWNER and turns each returned name into a DBObject built from a
 * navigator URL.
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

public class OracleIndexDDL extends OracleObjectDDL {

	/**
	 * Per instance, so each instance keeps the text looked up by its own getQueries call.
	 */
	private String LIST_OBJECTS;

	/**
	 * Filled from the index_ddl entry by getQueries and read by both DDL methods.
	 */
	private String index_ddl;
	private String _EOL = System.getProperty("line.separator");

	/**
	 * Overwrites both fields on each call, so they hold the text for the most recent call's
	 * connection.
	 */
	private void getQueries(Connection conn){
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/IndexSql.xml");
		Query q = xml.getQuery("index_ddl", conn);
		index_ddl = q.getSql();
		q = xml.getQuery("list_objects", conn);
		LIST_OBJECTS = q.getSql();
	}

	@Override
	public String doGetDDLScript(DBObject dbObject) {
		getQueries(dbObject.getConnection());     // Setup the queries
		StringBuilder sb = new StringBuilder();
		HashMap<String, String> binds = new HashMap<String, String>();
        ResultSet rset = null;
		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		sb.append(_EOL + "--------------------------------------------------------" + _EOL);
		// For an index IX the banner reads: empty line, dash rule, "--  DDL for Index IX", dash
		// rule.
		sb.append("--  DDL for Index " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------" + _EOL);
		try {
        	rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),index_ddl,binds);
        	if(rset!=null){
				while (rset.next()) {
					sb.append(rset.getString(1));
				}
        	} else {
        		// Reached when executeQuery hands back null instead of throwing; the note is added
        		// only with non-empty generator text, otherwise just the banner is returned.
        		Database database = dbObject.getDatabase();
        		if(database!=null){
        			OracleDDLGenerator generator = new OracleDDLGenerator(database);
        			Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
        			if(d.getDdl().length()>0){
        				sb.append ("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
        				sb.append(d.getDdl());
        			}
        		}

        	}
		}  catch (SQLException e) {
			// Replaces the builder, so the banner and any partial rows are lost and only the
			// fallback text, or an empty string, remains.
			sb = new StringBuilder();
    		Database database = dbObject.getDatabase();
    		if(database!=null){
    			OracleDDLGenerator generator = new OracleDDLGenerator(database);
    			Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
    			if(d.getDdl().length()>0){
    				sb.append ("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
    				sb.append(d.getDdl());
    			}
    		}
		} finally {
			try {
				// Statement first, then result set; if rset is null both calls throw, are
				// swallowed, and the method still returns.
				rset.getStatement().close();
				rset.close();
			} catch (Exception e) {
				try {
					rset.close();
				} catch (Exception e1) {
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void doWriteDDLScript(DBObject dbObject) {
		
	}

	@Override
	public String doGetDDL(DBObject dbObject) {
		// No banner on this path, so an index with no rows and no generator text yields an empty
		// string.
		getQueries(dbObject.getConnection());     // Setup the queries
		StringBuilder sb = new StringBuilder();
		HashMap<String, String> binds = new HashMap<String, String>();
        ResultSet rset = null;
		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		try {
        	rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),index_ddl,binds);
        	if(rset!=null){
				while (rset.next()) {
					sb.append(rset.getString(1));
				}
        	} else {
        		Database database = dbObject.getDatabase();
        		if(database!=null){
        			OracleDDLGenerator generator = new OracleDDLGenerator(database);
        			Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
        			if(d.getDdl().length()>0){
        				sb.append ("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
        				sb.append(d.getDdl());
        			}
        		}

        	}
		}  catch (SQLException e) {
			sb = new StringBuilder();
    		Database database = dbObject.getDatabase();
    		if(database!=null){
    			OracleDDLGenerator generator = new OracleDDLGenerator(database);
    			Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
    			if(d.getDdl().length()>0){
    				sb.append ("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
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
				} catch (Exception e1) {
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void doWriteDDL(DBObject dbObject) {

	}

    @Override
    public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, 
                                                String type) {
        // Must run first, since LIST_OBJECTS is null until loaded.
        getQueries(conn);     // Setup the queries
        ArrayList<DBObject> objects = new ArrayList<DBObject>();
        HashMap<String, String> binds = new HashMap<String, String>();
        URL url = null;
        ResultSet rset = null;
        // Only OWNER is bound; the type argument goes solely into the navigator URLs.
        binds.put("OWNER", schema);
        rset = DBUtil.getInstance().executeQuery(conn, LIST_OBJECTS, binds);
        // The connection's name is one of the parts of every navigator URL built below.
        String dbName =
            Connections.getInstance().getConnectioName(conn);
        try {
            // Any exception ends the loop and is printed; objects added before it are kept.
            while (rset.next()) {
                // Built from values fixed for the whole call, so every object shares one folder
                // URL for this connection, schema and type.
                URL folderURL =
                    DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
                // Rows EMP_IX and DEPT_IX give two DBObjects whose URLs differ only in the
                // appended name.
                url = DBURLFormatHelper.getURL(folderURL, rset.getString(1));
                objects.add(new DBObject(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Same close order as the DDL methods; when rset is null, the failures are
                // swallowed and the collected list is still returned.
                rset.getStatement().close();
                rset.close();
            } catch (Exception e) {
                try {
                    rset.close();
                } catch (Exception e1) {
                }
            }
        }
        return objects;
    }
}
