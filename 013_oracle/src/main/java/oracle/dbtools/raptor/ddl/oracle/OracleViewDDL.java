/*
 * Builds the text of one view by executing view_ddl from ViewSql.xml, with the view's schema and
 * name bound as OWNER and NAME, and appending the first column of each row in order. Each getter
 * calls getQueries first to load the SQL. The script getter also writes a banner before querying.
 * On a missing result set or a SQLException the code uses OracleDDLGenerator instead, behind a
 * one-line comment marker.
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

public class OracleViewDDL extends OracleObjectDDL {
	/**
	 * View query text, loaded by getQueries before each run and used by both getters.
	 */
	private String view_ddl;
	private String _EOL = System.getProperty("line.separator");

	/**
	 * Loads the single view query for the given connection from the XML resource.
	 */
	private void getQueries(Connection conn) {
		QueryXMLSupport xml = QueryXMLSupport
				.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/ViewSql.xml");
		Query q;
		q = xml.getQuery("view_ddl", conn);
		view_ddl = q.getSql();
	}

	@Override
	public String doGetDDL(DBObject dbObject) {
		getQueries(dbObject.getConnection());
		StringBuilder sb = new StringBuilder();
		HashMap<String, String> binds = new HashMap<String, String>();
		ResultSet rset = null;
		binds.clear();
		// Keys OWNER and NAME receive schema and view name. View V_EMP in HR gives {OWNER=HR,
		// NAME=V_EMP}.
		binds.put("OWNER", dbObject.getSchemaName());
		binds.put("NAME", dbObject.getObjectName());
		try {
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),
					view_ddl, binds);
			if (rset != null) {
				// Column 1 of every row is appended in order. Zero rows produce "".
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
			// A new builder means rows read before the error are not returned.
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

			// The statement is closed before the result set. If either close fails, one more
			// attempt closes only the result set and its error is ignored.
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
		// Because the banner precedes the query, it remains on the null-result-set path. A
		// SQLException clears it along with everything else.
		sb.append(_EOL
				+ "--------------------------------------------------------"
				+ _EOL);
		sb.append("--  DDL for View " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------"
				+ _EOL);
		try {
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(),
					view_ddl, binds);
			if (rset != null) {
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
			// Restarting the builder drops the banner, so only the marker and generator DDL
			// appear.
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

			// Same two-step close as doGetDDL, with errors from the retry swallowed.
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
