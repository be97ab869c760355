/*
 * Produces the DDL text for one database link and lists the links in a schema, loading its SQL
 * from the DB link XML query file for the given connection before each use. The DDL methods bind
 * OWNER and NAME and join the first column of every row from the script_ddl query. When that query
 * returns no result set or throws SQLException, they fall back to OracleDDLGenerator and put a
 * notice line first. doGetDDLScript places a single banner ahead of the output, and every path
 * keeps it. The write methods do nothing.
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

public class OracleDbLinkDDL extends OracleObjectDDL {

	/**
	 * Static and shared by all instances; each getQueries call replaces it with the SQL for the
	 * connection it was given.
	 */
	private static String LIST_OBJECTS ;

	// Load the queries from the XML definitions
	private void getQueries(Connection conn) {

		// This must run before either query is executed, which is why every public method calls it
		// first.
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/DbLinkSql.xml");
		Query q = xml.getQuery("list_objects",conn);
		LIST_OBJECTS = q.getSql();
		
		q = xml.getQuery("script_ddl",conn);
		script_ddl = q.getSql();
		
	}

	/**
	 * Per-instance SQL for the DDL query; it is null until getQueries has run.
	 */
	private String script_ddl;

	/**
	 * Platform line separator, written after notice and banner lines.
	 */
	private String _EOL = System.getProperty("line.separator");


	@Override
	public String doGetDDL(DBObject dbObject) {

		getQueries(dbObject.getConnection());
		
		StringBuilder sb = new StringBuilder();

		HashMap<String,String> binds = new HashMap<String,String>();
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
			// The else branch covers executeQuery returning null, and the catch covers an
			// SQLException thrown while reading rows.
			rset = dbUtil.executeQuery(dbObject.getConnection(),script_ddl,binds);
			if(rset != null) {
				// Rows are joined with no separator. Zero rows give an empty string and do not
				// trigger the fallback.
				while (rset.next()) {

					sb.append( rset.getString(1) );

				}
			} else {
				// no result, fall back to the internal generator
				Database database = dbObject.getDatabase();
				if (database != null){
					OracleDDLGenerator generator=new OracleDDLGenerator(database);
					Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
					// An empty generated DDL adds nothing, so the method returns an empty string.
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

			// The builder was replaced just above, so rows read before the failure are dropped.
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
			// When rset is null, both close attempts throw and are swallowed. Otherwise the
			// statement is closed before its result set.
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


		// Appended before the query. The SQLException path truncates back to this banner, so
		// every path keeps it.
		sb.append(_EOL + "--------------------------------------------------------" + _EOL);
		sb.append("--  DDL for DB Link " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------" + _EOL);
		int headerLength = sb.length();


		// -----------------------------------------------------------
		//   TRY USING DBMS_METADATA
		// -----------------------------------------------------------
		try {

			DBUtil dbUtil = DBUtil.getInstance();
			dbUtil.setRaiseError(false);
			rset = dbUtil.executeQuery(dbObject.getConnection(),script_ddl,binds);
			if(rset != null) {
				// Rows are appended straight after the single banner, with no per-row heading.
				while (rset.next()) {


					sb.append( rset.getString(1) );

				}
			} else {
				// no result, fall back to the internal generator
				Database database = dbObject.getDatabase();
				if (database != null){
					OracleDDLGenerator generator=new OracleDDLGenerator(database);
					Ddl d=generator.getCreateDDL(dbObject.getSchemaObject(),false,false);
					// If the generated DDL is empty, the result is the banner alone.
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
			sb.setLength(headerLength);

			// The truncation above drops any rows read before the exception but keeps the banner,
			// so the result is the banner plus any fallback DDL.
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
		// TYPE is always bound to TABLE; the type argument is used only to build the folder URL.
		binds.put("TYPE","TABLE");


		DBUtil dbUtil = DBUtil.getInstance();
		rset = dbUtil.executeQuery(conn,LIST_OBJECTS,binds);
		String dbName = Connections.getInstance().getConnectioName(conn);
		try {

			// A null rset throws here, is printed, and yields an empty list.
			while (rset.next()) {

				// The folder URL is the same for every row, since it depends only on the
				// connection name, schema and type.
				URL folderURL = DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
				// Each link name is read from the second column of the row, not the first.
				url = DBURLFormatHelper.getURL(folderURL,rset.getString(2));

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
