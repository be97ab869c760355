/*
 * Builds the CREATE text for one schema function. Each call first loads the SQL for its
 * connection, binds the object's owner and name, and joins the first column of every returned row.
 * doGetDDLScript puts a three-line comment banner ahead of that text, while doGetDDL returns the
 * text alone. If no result set comes back, or a SQLException is thrown, the text comes from
 * OracleDDLGenerator after a note line. It is empty if the object has no Database or the generator
 * returns empty text. Both write methods have empty bodies.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;

public class OracleFunctionDDL extends OracleObjectDDL {

	/**
	 * SQL text filled by getQueries and null until then, so each method that runs it calls
	 * getQueries first.
	 */
	private String function_ddl;
	/**
	 * Host line separator, so the banners and note lines follow the platform's line ending.
	 */
	private String _EOL = System.getProperty("line.separator");

	/**
	 * Runs on every call rather than once, so a later call with another connection gets the text
	 * the lookup returns for that connection.
	 */
	private void getQueries(Connection conn){
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/FunctionSql.xml");
		Query q = xml.getQuery("function_ddl", conn);
		function_ddl = q.getSql();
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
		// For a function F the output starts with an empty line, a dash rule, "--  DDL for
		// Function F" and a second rule, then the DDL.
		sb.append(_EOL + "--------------------------------------------------------" + _EOL);
		sb.append("--  DDL for Function " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------" + _EOL);
		try {
        	rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),function_ddl,binds);
        	if(rset!=null){
				while (rset.next()) {
					// Rows are appended back to back with nothing between them; any line breaks
					// come from the row text itself.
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
			// Drops the banner and any rows already appended, so on this path only the note and
			// generator text, or an empty string, are returned.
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
				// Closes the statement before its result set; when rset is null both calls throw
				// and are swallowed, so the built text is still returned.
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

	/**
	 * Same lookup and fallbacks as doGetDDLScript but with no banner, so an empty string means
	 * neither the query nor the generator produced text.
	 */
	@Override
	public String doGetDDL(DBObject dbObject) {
		getQueries(dbObject.getConnection());     // Setup the queries
		StringBuilder sb = new StringBuilder();
		HashMap<String, String> binds = new HashMap<String, String>();
        ResultSet rset = null;
		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		try {
        	rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),function_ddl,binds);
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

}
