/*
 * Produces the DDL text for one sequence by running the per-connection seq_ddl query with the
 * owner and name as binds. getQueries has to run at the start of each call because it fills the
 * field that both DDL methods read. The first column of each row is appended in order. A null
 * result set or a SQLException switches to OracleDDLGenerator over the Database model, with a
 * marker comment in front when the generator yields text. doGetDDLScript performs the same steps
 * inside a banner.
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

public class OracleSequenceDDL extends OracleObjectDDL {

	/**
	 * Overwritten by each getQueries call, so its value follows the connection last passed in.
	 */
	private String seq_ddl;
	private String _EOL = System.getProperty("line.separator");

	
	private void getQueries(Connection conn) {
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/SequenceSql.xml");
		Query q = xml.getQuery("seq_ddl", conn);
		seq_ddl = q.getSql();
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
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), seq_ddl, binds);
			if (rset != null) {
				// Row text is joined as is; zero rows yields an empty string here, or only the
				// banner in the script form, and triggers no fallback.
				while (rset.next())
					sb.append(rset.getString(1));
			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(database);
					Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
					// The marker line and generated DDL are added only for non-empty output, so a
					// generator that returns nothing leaves the result empty.
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			// The reset drops any rows read before the failure, so only the fallback text is
			// returned.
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
			// A null rset makes both close attempts throw, and the catches swallow it, so the
			// built text is still returned.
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
		// The banner is written before the query, so it appears once whether zero or several rows
		// come back, and it precedes the marker comment when the result set is null.
		sb.append(_EOL + "--------------------------------------------------------" + _EOL);
		sb.append("--  DDL for Sequence " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------" + _EOL);
		try {
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), seq_ddl, binds);
			if (rset != null) {
				while (rset.next())
					sb.append(rset.getString(1));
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
			// Replacing the builder here also drops the banner written above, so this path returns
			// no header.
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

}
