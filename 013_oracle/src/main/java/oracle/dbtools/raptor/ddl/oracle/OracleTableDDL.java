/*
 * Renders the CREATE text for a single table by running a SQL query read from the bundled
 * TableSql.xml resource, binding the object's owner and name, and joining the first column of each
 * returned row. getQueries must fill the two SQL fields before any query runs, so each getter
 * calls it first, reloading both strings on every call. When the query returns no result set or
 * throws SQLException, the text comes instead from OracleDDLGenerator, headed by a one-line SQL
 * comment. The script variant also puts a banner naming the table in front of the rows.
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

public class OracleTableDDL extends OracleObjectDDL {
	/**
	 * SQL for the plain DDL. It is overwritten by getQueries at the start of each getter call.
	 */
	private String table_ddl;
	private String script_ddl;
	/**
	 * Platform line separator, for example "\n" on Linux or "\r\n" on Windows. It ends every
	 * header and fallback marker line.
	 */
	private String _EOL = System.getProperty("line.separator");

	/**
	 * Looks up both named queries in the XML resource. The connection is handed to the lookup
	 * along with each name.
	 */
	private void getQueries(Connection conn) {
		QueryXMLSupport xml = QueryXMLSupport
				.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/TableSql.xml");
		Query q;
		q = xml.getQuery("table_ddl", conn);
		table_ddl = q.getSql();
		q = xml.getQuery("script_ddl", conn);
		script_ddl = q.getSql();
	}

	@Override
	public String doGetDDL(DBObject dbObject) {
		getQueries(dbObject.getConnection());
		StringBuilder sb = new StringBuilder();
		// For schema HR and table EMP the binds hold {OWNER=HR, NAME=EMP}, matching the named
		// parameters in the loaded SQL.
		HashMap<String, String> binds = new HashMap<String, String>();
		ResultSet rset = null;
		binds.clear();
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		try {
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),
					table_ddl, binds);
			if (rset != null) {
				// Rows are appended with no separator, so rows "CREATE TABLE" and " EMP (...)"
				// join directly. A result set with no rows gives an empty string.
				while (rset.next()) {
					sb.append(rset.getString(1));
				}
	
			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(
							database);
					Ddl d = generator.getCreateDDL(
							dbObject.getSchemaObject(), false, false);
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
								+ _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			// Discards any rows appended before the failure, so the result holds only the
			// generator's text.
			sb = new StringBuilder();
			Database database = dbObject.getDatabase();
			if (database != null) {
				OracleDDLGenerator generator = new OracleDDLGenerator(database);
				Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false,
						false);
				if (d.getDdl().length() > 0) {
					sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
							+ _EOL);
					sb.append(d.getDdl());
				}
			}
		} finally {

			// The statement is closed before its result set. If that throws, closing the result
			// set alone is tried once more and any further error is ignored.
			try {
				rset.getStatement().close();
				rset.close();

			} catch (Exception e) {
				try {
					rset.close();
				} catch (Exception ee) {
				}
			}

		}
		return sb.toString();
	}

	/**
	 * Has no body, so calling it writes nothing.
	 */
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
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),
					script_ddl, binds);
			if (rset != null) {
				// The banner is written only when a result set came back, so output from the
				// generator fallback carries no banner.
				sb.append(_EOL
						+ "--------------------------------------------------------"
						+ _EOL);
				sb.append("--  DDL for Table " + dbObject.getObjectName() + _EOL);
				sb.append("--------------------------------------------------------"
						+ _EOL);
				while (rset.next()) {
					sb.append(rset.getString(1));
				}

			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(
							database);
					Ddl d = generator.getCreateDDL(
							dbObject.getSchemaObject(), false, false);
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator."
								+ _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			sb = new StringBuilder();
			Database database = dbObject.getDatabase();
			if (database != null) {
				OracleDDLGenerator generator = new OracleDDLGenerator(database);
				Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false,
						false);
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
				} catch (Exception ee) {
				}
			}

		}
		return sb.toString();
	}

	@Override
	public void doWriteDDLScript(DBObject dbObject) {
	}
}
