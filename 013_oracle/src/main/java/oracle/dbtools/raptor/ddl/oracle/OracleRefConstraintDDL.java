/*
 * Produces the DDL for the foreign-key constraints of one table and lists a schema's tables as
 * navigator objects. Each public method first calls getQueries to load per-connection SQL into the
 * instance fields, then binds owner and name (or owner and type) and runs that SQL through DBUtil.
 * The DDL methods join the first column of every row. When no result set comes back, or reading it
 * throws SQLException, they fall back to OracleDDLGenerator over the connection's Database model.
 * Every path tries to close the statement and result set in finally.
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

public class OracleRefConstraintDDL extends OracleObjectDDL {

	/**
	 * SQL that lists a schema's objects; getQueries fills it and only getSchemaObjects reads it.
	 */
	private String LIST_OBJECTS;
	
	/**
	 * SQL whose rows hold the constraint DDL; it is refilled by getQueries at the start of each
	 * DDL call.
	 */
	private String script_ddl;
	/**
	 * Platform line separator, such as "\n" on Unix or "\r\n" on Windows, written after each
	 * generated comment line.
	 */
	private String _EOL = System.getProperty("line.separator");
	
	/**
	 * Runs on every call so the SQL is the variant for this connection.
	 */
	private void getQueries(Connection conn) {
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/RefConstraintSql.xml");
		Query q = xml.getQuery("list_objects", conn);
		LIST_OBJECTS = q.getSql();
		q = xml.getQuery("script_ddl", conn);
		script_ddl = q.getSql();
	}
	
	@Override
	public String doGetDDL(DBObject dbObject) {
		getQueries(dbObject.getConnection());
		StringBuilder sb = new StringBuilder();
		HashMap<String, String> binds = new HashMap<String, String>();
		ResultSet rset = null;
		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		try {
			DBUtil dbUtil = DBUtil.getInstance();
			// Raising is turned off before the query, and the code below treats a null result set,
			// not only SQLException, as the signal to fall back.
			dbUtil.setRaiseError(false);
			rset = dbUtil.executeQuery(dbObject.getConnection(), script_ddl, binds);
			if (rset != null) {
				// Rows are joined with no separator, so each row's text must carry its own line
				// breaks; zero rows returns an empty string without falling back.
				while (rset.next())
					sb.append(rset.getString(1));
			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(database);
					Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
					// The marker comment is written only when the generator produced text; an
					// empty Ddl leaves the output empty.
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			// Discards rows already appended, so if two rows are read and the third fails, only
			// the generator output is returned.
			sb = new StringBuilder();
			Database database = dbObject.getDatabase();
			if (database != null) {
				OracleDDLGenerator generator = new OracleDDLGenerator(database);
				Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
				if (d.getDdl().length() > 0) {
					sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
					sb.append(d.getDdl());
				}
			}
		}
		finally {
			// If rset is still null, both close attempts throw NullPointerException and both
			// catches absorb it, so the method still returns.
			try {
				rset.getStatement().close();
				rset.close();
			}
			catch (Exception e) {
				try {
					rset.close();
				}
				catch (Exception ex){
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
				// The banner is repeated before every row, so a table with three constraint rows
				// gets three identical headers.
				while (rset.next()) {
					sb.append(_EOL + "--------------------------------------------------------" + _EOL);
					sb.append("--  Ref Constraints for Table " + dbObject.getObjectName() + _EOL);
					sb.append("--------------------------------------------------------" + _EOL);
				
					sb.append(rset.getString(1));
				}
			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(database);
					Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			// Unlike the success path, this output carries no banner because the builder is
			// replaced.
			sb = new StringBuilder();
			Database database = dbObject.getDatabase();
			if (database != null) {
				OracleDDLGenerator generator = new OracleDDLGenerator(database);
				Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
				if (d.getDdl().length() > 0) {
					sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
					sb.append(d.getDdl());
				}
			}
		}
		finally {
			try {
				rset.getStatement().close();
				rset.close();
			}
			catch (Exception e) {
				try {
					rset.close();
				}
				catch (Exception ex){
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
		HashMap<String, String> binds = new HashMap<String, String>();
		URL url = null;
		ResultSet rset = null;
		binds.put("OWNER", schema);
		// TYPE is always bound as TABLE; the type argument only names the navigator folder in each
		// URL.
		binds.put("TYPE", "TABLE");
		rset = DBUtil.getInstance().executeQuery(conn, LIST_OBJECTS, binds);
		String dbName = Connections.getInstance().getConnectioName(conn);
		try {
			// Any failure while reading rows is printed. The list keeps whatever was built
			// before it, or stays empty if no result set came back.
			while (rset.next()) {
				// The folder URL comes from the connection name, schema and type, and each row's
				// first column then names the child object under it.
				URL folderURL = DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
				url = DBURLFormatHelper.getURL(folderURL, rset.getString(1));
				objects.add(new DBObject(url));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				rset.getStatement().close();
				rset.close();
			}
			catch (Exception e) {
				try {
					rset.close();
				}
				catch (Exception ex){
				}
			}
		}
		return objects;
	}
}
