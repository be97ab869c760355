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

public class OracleSynonymnDDL extends OracleObjectDDL {

	private String syn_ddl;
	private String _EOL = System.getProperty("line.separator");

	
	/**
	 * Loads the synonym DDL query for the given connection into syn_ddl; both DDL methods call it
	 * first, before they read that field.
	 */
	private void getQueries(Connection conn) {
		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/SynonymnSql.xml");
		Query q = xml.getQuery("syn_ddl", conn);
		syn_ddl = q.getSql();
	}
	
	/**
	 * Binds OWNER and NAME, runs syn_ddl, and appends the first column of each row. A null result
	 * set or a SQLException makes it use OracleDDLGenerator output instead.
	 */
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
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), syn_ddl, binds);
			if (rset != null) {
				// Rows are appended without separators; an empty result returns an empty string
				// and does not fall back.
				while (rset.next())
					sb.append(rset.getString(1));
			} else {
				Database database = dbObject.getDatabase();
				if (database != null) {
					OracleDDLGenerator generator = new OracleDDLGenerator(database);
					Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);
					// The marker comment and generated DDL are added only when the generator's
					// text is non-empty.
					if (d.getDdl().length() > 0) {
						sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
						sb.append(d.getDdl());
					}
				}
			}
		} catch (SQLException e) {
			// Rows read before the exception are discarded, so partial query output never mixes
			// with generated DDL.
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
			// Closing is attempted statement first, then result set; a null rset throws inside
			// both tries and is ignored.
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
		// The header goes in once before the query runs, so it also sits above the fallback marker
		// when no result set comes back.
		sb.append(_EOL + "--------------------------------------------------------" + _EOL);
		sb.append("--  DDL for Synonymn " + dbObject.getObjectName() + _EOL);
		sb.append("--------------------------------------------------------" + _EOL);
		try {
			rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), syn_ddl, binds);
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
			// The new builder drops the header as well, so the exception path returns only the
			// generator output, or an empty string when there is no Database.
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
