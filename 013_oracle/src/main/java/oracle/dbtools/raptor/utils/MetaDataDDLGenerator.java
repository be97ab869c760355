/*
 * Produces CREATE DDL text for a database object by trying several sources in turn. getDDL asks
 * MetaData.getDDL first; if that gives null or empty text, tables go through a DBMS_METADATA
 * handle opened by one PL/SQL call and fetched and closed by a second, users go through GET_DDL
 * without an owner, and other types go through GET_DDL with an owner. A failed GET_DDL query falls
 * back to OracleDDLGenerator, and a failed table fetch falls back to the GET_DDL query. The static
 * _usePrefs flag is shared by every caller.
 */
package oracle.dbtools.raptor.utils;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class MetaDataDDLGenerator {
    /**
     * Set only by the two-argument getDDL and kept for every later one-argument call until it is
     * set again.
     */
    private static Boolean _usePrefs = false;
	private static final String META_SQL = "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME,:OWNER) SQL FROM SYS.DUAL";
	private static final String USER_META_SQL = "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME) SQL FROM SYS.DUAL";
	/**
	 * Binds are 1 owner, 2 object name and 3 the returned handle; the handle is left open so
	 * TABLE_SQL_CLOB can fetch from it and close it.
	 */
	private static final String TABLE_SQL = "declare "
			+ "  owner  varchar2(2000) := ?;  " 
			+ "  object varchar2(2000) := ?;  "
			+ "  h  number;  "
			+ "  h2 number; "
			+ "begin  "
			+ "  h := dbms_metadata.open('TABLE');  "
			+ "  dbms_metadata.set_filter(h,'SCHEMA',owner);  "
			+ "  dbms_metadata.set_filter(h,'NAME',object);  "
			+ "  dbms_metadata.set_filter(h,'EXCLUDE_PATH_EXPR','in (''TABLE_DATA'',''STATISTICS'',''POST_INSTANCE'',''INSTANCE_CALLOUT'',''PROCACT_INSTANCE'',''PRE_TABLE_ACTION'',''POST_TABLE_ACTION'')');  "
			+ "  h2 := DBMS_METADATA.ADD_TRANSFORM(h,'DDL');  "
			+ "  dbms_metadata.set_transform_param(h2,'SQLTERMINATOR',true);  " 
			+ " ? := h;" + 
			"end;";
		/**
		 * Bind 1 is the CLOB result; binds 2 and 3 must both receive the same handle, once to
		 * fetch and once to close.
		 */
		private static final String TABLE_SQL_CLOB = "begin  ? := dbms_metadata.fetch_clob(?); dbms_metadata.close(?); end;";

		public static String getDDLFromGenerator(DBObject dbObject) {
			Database database = dbObject.getDatabase();
			//If disconnected, we cannot get the DDL
			String code = null;
			// Without a Database the method returns null instead of calling the generator.
			if (database != null) {
				OracleDDLGenerator generator = new OracleDDLGenerator(database);
				Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(),
						false, false);
				code = d.getDdl();

			}
			return code;
		}

    public static String getDDL(DBObject dbObject, Boolean useDef) {
        // Stores the flag statically, so it also affects later calls that pass no flag.
        _usePrefs = useDef;
        return getDDL(dbObject);
    }
	
	public static String getDDL(DBObject dbObject) {
	    String ret = MetaData.getDDL(dbObject, _usePrefs);
	    // Non-empty text from MetaData is returned unchanged; when it is empty, a TABLE goes to
	    // getTableMetaData, a USER goes to getUserFromMeta, and any other type goes to
	    // getDDLFromMeta.
	    if ((ret != null && !ret.equals(""))
	            || !dbObject.getObjectType().equals("TABLE")) {
	    if ((ret != null && !ret.equals(""))
	            || !dbObject.getObjectType().equals("USER")) {
	        if (ret == null || ret.equals("")) {
	            ret = getDDLFromMeta(dbObject);
	        }
	    } else {
	        ret = getUserFromMeta(dbObject);
	    }
	    return ret;
	}
	return getTableMetaData(dbObject);
}

    public static String getUserFromMeta(DBObject dbObject) {
        String code = null;
        DBUtil dbUtil = new DBUtil();
        dbUtil.setRaiseError(false);
        HashMap<String, String> binds = new HashMap<String, String>();
        // Spaces become underscores, so "MATERIALIZED VIEW" is bound as "MATERIALIZED_VIEW"; there
        // is no OWNER bind because the two-argument query is used.
        binds.put("TYPE", dbObject.getObjectType().replace(" ", "_"));
        binds.put("NAME", dbObject.getObjectName());
        ResultSet rs =
            dbUtil.executeQuery(dbObject.getConnectionName(), USER_META_SQL, binds);
        try {
            // A null result set makes this call throw, and the catch then returns the generator
            // fallback with a header.
            if (rs.next()) {
                code = rs.getString(1);
            }
        } catch (Exception e) {
            return "-- DBMS_METADATA was unable to generate SQL. Now using internal DDL generator\n" +
            "-- To Test DBMS_METADATA : select dbms_metadata.get_ddl('TABLE','DUAL','SYS') from dual;" +
            "\n" + MetaDataDDLGenerator.getDDLFromGenerator(dbObject);
        } finally {
            // Close errors are swallowed so that cleanup cannot replace the value already chosen
            // for return.
            try {
                if (rs != null && rs.getStatement() != null)
                    rs.getStatement().close();
            } catch (SQLException e) {
                //do nothing
            }
            try {
                if (rs != null)
                    rs.close();
            } catch (SQLException e) {
                //do nothing
            }
        }
        return code;
    }
	
	public static String getDDLFromMeta(DBObject dbObject) {
		String code = null;
		DBUtil dbUtil = new DBUtil();
		dbUtil.setRaiseError(false);
		HashMap<String, String> binds = new HashMap<String, String>();
		// Database links need the type name DB_LINK rather than the DATABASE_LINK that the space
		// replacement would give.
		if (dbObject.getObjectType().equals("DATABASE LINK")) {
			binds.put("TYPE", "DB_LINK");
		} else {
			binds.put("TYPE", dbObject.getObjectType().replace(" ", "_"));
		}
		binds.put("NAME", dbObject.getObjectName());
		binds.put("OWNER", dbObject.getSchemaName());
		ResultSet rs = dbUtil.executeQuery(dbObject.getConnectionName(), META_SQL, binds);
		try {
			if (rs.next()) {
				code = rs.getString(1);
			}
		} catch (Exception e) {
			return
			"-- DBMS_METADATA was unable to generate SQL. Now using internal DDL generator\n" +
			"-- To Test DBMS_METADATA : select dbms_metadata.get_ddl('TABLE','DUAL','SYS') from dual;" +
			"\n" + MetaDataDDLGenerator.getDDLFromGenerator(dbObject);
		} finally {
			try {
				if (rs != null && rs.getStatement() != null)
					rs.getStatement().close();
			} catch (SQLException e) {
				//do nothing
			}
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				//do nothing
			}
		}
		return code;
	}
	
	public static String getTableMetaData(DBObject dbObject) {
		StringBuilder ret = new StringBuilder();
		OracleCallableStatement stmt = null;
		OracleCallableStatement stmt2 = null;
		PerformanceLogger.get().startTiming(MetaDataDDLGenerator.class.toString()+".getTableMetaData");
		try {
			// Both statements use the object's own connection; the handle from the first call is
			// only valid in that session.
			stmt = (OracleCallableStatement) dbObject.getConnection().prepareCall(
					TABLE_SQL);
			stmt.setString(1,dbObject.getSchemaName());
			stmt.setString(2,dbObject.getObjectName());
			stmt.registerOutParameter(3,OracleTypes.NUMBER);
			stmt.execute();
			BigDecimal handle=stmt.getBigDecimal(3);
			Clob ddl = null;
			stmt2 = (OracleCallableStatement) dbObject.getConnection().prepareCall(
					TABLE_SQL_CLOB);
			stmt2.registerOutParameter(1,OracleTypes.CLOB);
			// The same handle goes to fetch_clob and to close, so the handle is released within
			// the same call.
			stmt2.setBigDecimal(2, handle);
			stmt2.setBigDecimal(3, handle);
			stmt2.execute();
			ddl = stmt2.getCLOB(1);
			Reader reader = ddl.getCharacterStream();
			char[] buffer = new char[8192];
			int read;
			// Copies the CLOB into the builder in chunks of up to 8192 characters until the reader
			// returns -1.
			while ((read = reader.read(buffer)) != -1) {
				ret.append(buffer, 0, read);
			}
		} catch (Exception e) {
			// With fewer than 10 characters collected, the generic GET_DDL path is used; otherwise
			// the partial text read so far is returned after cleanup.
			if (ret.length() < 10) {
				return "-- DBMS_METADATA was unable to use TABLE_EXPORT to generate sql.  Now trying to use TABLE.\n"+
				MetaDataDDLGenerator.getDDLFromMeta(dbObject);
			}
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				// do nothing
			}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {
				// do nothing
			}
		}
		PerformanceLogger.get().stopTiming(MetaDataDDLGenerator.class.toString()+".getTableMetaData", "Got DDL");
		return ret.toString();
	}
}
