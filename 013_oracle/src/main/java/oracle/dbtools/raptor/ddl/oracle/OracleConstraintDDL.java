/*
 * Produces the DDL text for one constraint and lists the constraints in a schema. Each public
 * method first loads its SQL from the constraint XML query file for the given connection, then
 * runs it through DBUtil with OWNER and NAME binds (or OWNER and TYPE binds). The DDL methods join
 * the first column of every row returned by the script_ddl query. If that query returns no result
 * set or throws SQLException, they fall back to an OracleDDLGenerator built from the object's
 * Database and put a notice comment ahead of its output. The write methods do nothing.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;

public class OracleConstraintDDL extends OracleObjectDDL {

	/**
	 * Static, so every instance shares whichever SQL was loaded last; getQueries overwrites it on
	 * each call for the connection it was given.
	 */
	private static String LIST_OBJECTS ;

	// Load the queries from the XML definitions
	private void getQueries(Connection conn) {

		// Every public method calls this first, because script_ddl and LIST_OBJECTS are only read
		// after this has set them for the current connection.
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/ConstraintSql.xml");
		Query q = xml.getQuery("list_objects",conn);
		LIST_OBJECTS = q.getSql();
		q = xml.getQuery("script_ddl",conn);
		script_ddl = q.getSql();

	}

	/**
	 * Per-instance SQL for the DDL query; it stays null until getQueries has run.
	 */
	private String script_ddl;

	/**
	 * Platform line separator, written after each notice and banner line.
	 */
	private String _EOL = System.getProperty("line.separator");


	@Override
	public String doGetDDL(DBObject dbObject) {

		getQueries(dbObject.getConnection());

		StringBuilder sb = new StringBuilder();

		HashMap<String,String> binds = new HashMap<String,String>();
		ResultSet rset = null;

		binds.clear();
		// The map is new, so the clear above has no effect; these two binds select the owning
		// schema and the constraint name.
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());

		// -----------------------------------------------------------
		//   TRY USING DBMS_METADATA
		// -----------------------------------------------------------
		try {

			DBUtil dbUtil = DBUtil.getInstance();
			dbUtil.setRaiseError(false);
			// The else branch handles executeQuery returning null, and the catch handles an
			// SQLException thrown while reading rows.
			rset = dbUtil.executeQuery(dbObject.getConnection(),script_ddl,binds);
			if(rset != null) {
				// Each row's first column is appended with no separator. Zero rows give an empty
				// string and do not trigger the fallback.
				while (rset.next()) {

					sb.append( rset.getString(1) );

				}
			} else {
				// no result, fall back to the internal generator
				Database database = dbObject.getDatabase();
				if (database != null){
					OracleDDLGenerator generator=new OracleDDLGenerator(database);
					// If the generated DDL is empty, nothing is appended and the method returns an
					// empty string.
					Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		}
		catch (SQLException e) {
			// -----------------------------------------------------------
			//   USE INTERNAL GENERATOR
			// -----------------------------------------------------------
			sb = new StringBuilder();

			// The builder was replaced just above, so any rows appended before the exception are
			// dropped and only the fallback output remains.
			Database database = dbObject.getDatabase();
			if (database != null){
				OracleDDLGenerator generator=new OracleDDLGenerator(database);
				Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
				if (d.getDdl().length() > 0) {
					sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
					sb.append(d.getDdl());
				}
			}
		} finally {
			// When rset is null, getStatement throws, the inner close also throws, and both
			// exceptions are swallowed. Otherwise the statement is closed before its result set.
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

	@Override
	public String doGetDDLScript(DBObject dbObject) {
		getQueries(dbObject.getConnection());

		StringBuilder sb = new StringBuilder();

		HashMap<String,String> binds = new HashMap();
		ResultSet rset = null;

		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());



		// -----------------------------------------------------------
		//   TRY USING DBMS_METADATA
		// -----------------------------------------------------------
		try {

			DBUtil dbUtil = DBUtil.getInstance();
			dbUtil.setRaiseError(false);
			rset = dbUtil.executeQuery(dbObject.getConnection(),script_ddl,binds);
			if(rset != null) {
				while (rset.next()) {
					// Each row gets its own banner naming the object, so a three-row result yields
					// three banners, each followed by that row's DDL.
					sb.append(_EOL + "--------------------------------------------------------" + _EOL);
					sb.append("--  Constraints for Table " + dbObject.getObjectName() + _EOL);
					sb.append("--------------------------------------------------------" + _EOL);
					sb.append( rset.getString(1) );
				}
			} else {
				// no result, fall back to the internal generator
				Database database = dbObject.getDatabase();
				if (database != null){
					OracleDDLGenerator generator=new OracleDDLGenerator(database);
					Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		}
		catch (SQLException e) {
			// -----------------------------------------------------------
			//   USE INTERNAL GENERATOR
			// -----------------------------------------------------------
			sb = new StringBuilder();

			// The builder was emptied just above, so the fallback output comes with no banner.
			Database database = dbObject.getDatabase();
			if (database != null){
				OracleDDLGenerator generator=new OracleDDLGenerator(database);
				Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
				if (d.getDdl().length() > 0) {
					sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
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

	@Override
	public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type) {

		getQueries(conn);
		ArrayList<DBObject> objects = new ArrayList<DBObject>();
		HashMap<String,String> binds = new HashMap<String,String>();
		URL url = null;

		ResultSet rset = null;

		// bind values
		binds.put("OWNER",schema);
		// TYPE is always bound to TABLE; the type argument is used only to build the navigator
		// folder URL.
		binds.put("TYPE","TABLE");


		DBUtil dbUtil = DBUtil.getInstance();
		rset = dbUtil.executeQuery(conn,LIST_OBJECTS,binds);
		String dbName = Connections.getInstance().getConnectioName(conn);
		try {

			// A null rset throws here, the catch logs it, and an empty list is returned.
			while (rset.next()) {

				// The folder URL depends only on the connection name, schema and type, so it is
				// the same for every row. The row's first column names the child object under it.
				URL folderURL = DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
				url = DBURLFormatHelper.getURL(folderURL,rset.getString(1));

				objects.add(new DBObject(url));

			}
		} catch (Exception e) {
			// Any failure here, including a null rset, is logged as a warning, and the objects
			// added so far are returned.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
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
