/*
 * Provides the Oracle Lite flavour of the Oracle provider. It reports a fixed database type code
 * and name, turns off Java and partitioning support, and builds its catalog queries by expanding
 * templates with `<type>`, `<table>` and `<owner>` placeholders for each object type Oracle Lite
 * handles. Requests for any other object type get a statement that returns no rows. The nested
 * `Registerer` adds the Oracle Lite data types to a `DataTypeRegistry`, keyed by this class,
 * together with their ANSI groups and synonyms.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * This includes Oracle Lite specific Oracle provider methods.
 */
public class OracleLite extends BaseOracleDatabase {
  public static final String ORACLE_LITE_DATABASE_TYPE=
    "Oracle Lite";

  /**
   * Passes a null name to the two-argument constructor, so only the connection identifies this
   * database.
   */
  OracleLite(Connection conn) {
     this(null, conn);
  }

  OracleLite(String name, Connection conn) {
    super(name,conn);
  }

  public int getOracleDatabaseType() {
    return 8;
  }

  public String getDatabaseType() {
    return ORACLE_LITE_DATABASE_TYPE;
  }

  public boolean supportsJava() {
    return false;
  }
  
  public boolean supportsPartitioning() {
	return false;
  }

  /**
   * Names the schema after the JDBC metadata user name. A `SQLException` is swallowed and null is
   * returned, so callers must cope with a null schema.
   */
  protected Schema createSchema(Connection conn) {
      try {
          return createSchema(conn.getMetaData().getUserName());
      } catch (SQLException x) {
      }
      return null;
  }

  protected PreparedStatement getQueryMainNamespaceStatement(Connection connection,
      String schema, String objectName) throws SQLException {
      // The union covers only the four schema object types (INDEX is excluded), in the order
      // TABLE, VIEW, SEQUENCE, SYNONYM. Each part holds two placeholders, owner then name, which
      // is why parameters 1 to 8 are set as four (schema, name) pairs. Changing the type list
      // means changing these bindings, two per type.
      String query=buildQuery(QUERY_MAIN_OBJECT_NAMESPACE,OLITE_SCHEMA_OBJECT_TYPES);
      PreparedStatement stmt = connection.prepareStatement(query);
      stmt.setString(1, schema); stmt.setString(2, objectName);
      stmt.setString(3, schema); stmt.setString(4, objectName);
      stmt.setString(5, schema); stmt.setString(6, objectName);
      stmt.setString(7, schema); stmt.setString(8, objectName);
      sqlTrace(query,
               new Object[]{schema, objectName, schema, objectName,
               schema, objectName, schema, objectName});
      return stmt;
    }

  protected PreparedStatement getValidateMainNamespaceStatement(Connection connection,
      String schema, String objectName) throws SQLException {
      // Same binding scheme as the namespace query above, but it matches exact names and also
      // returns a literal column holding the object type.
      String query=buildQuery(VALIDATE_MAIN_OBJECT_NAMESPACE,OLITE_SCHEMA_OBJECT_TYPES);
    PreparedStatement stmt =connection.prepareStatement(query);
    stmt.setString(1, schema); stmt.setString(2, objectName);
    stmt.setString(3, schema); stmt.setString(4, objectName);
    stmt.setString(5, schema); stmt.setString(6, objectName);
    stmt.setString(7, schema); stmt.setString(8, objectName);
    sqlTrace(query,
            new Object[]{schema, objectName, schema, objectName,
            schema, objectName, schema, objectName});
    return stmt;
  }

  protected PreparedStatement getStatement(Connection connection,
                                           int queryIdx, String schema, String objectName) throws SQLException {
    // With an empty object type, `isOLiteType` finds no match, so the private overload prepares
    // the no-rows query. `queryIdx` is still used to index `OLITE_QUERIES` first, so it must lie
    // between 0 and 3.
    return getStatement(connection, OLITE_QUERIES[queryIdx], schema, objectName, "");
  }

  protected PreparedStatement getStatement(Connection connection,
                                           int queryIdx, String schema, String objectName, String objectType) throws SQLException {
    // `queryIdx` selects one of the four `OLITE_QUERIES` templates, so values outside 0 to 3 throw
    // `ArrayIndexOutOfBoundsException` before any statement is prepared.
    return getStatement(connection, OLITE_QUERIES[queryIdx], schema, objectName, objectType);
  }

  private PreparedStatement getStatement(Connection connection,
                                           String query, String schema, String objectName, String objectType) throws SQLException {
      // Every `OLITE_QUERIES` template has exactly two placeholders, schema then object name, so
      // two bindings are enough for any index. The type check ignores case.
      if (isOLiteType(objectType)) {
          // For example, template 0 with type "INDEX" becomes "SELECT STATUS FROM SYS.ALL_INDEXES
          // WHERE OWNER = ? AND INDEX_NAME = ?".
          String queryStmt=convertQuery(query,objectType);
        PreparedStatement stmt =connection.prepareStatement(queryStmt);
        stmt.setString(1, schema); stmt.setString(2, objectName);
        sqlTrace(queryStmt,
           new Object[]{schema, objectName});
        return stmt;
      } else {
          // `DUAL` holds a single row whose `DUMMY` is 'X', so this query always returns an empty
          // result. It has no placeholders, so nothing is bound.
          sqlTrace(NO_ROWS_QUERY);
          return connection.prepareStatement(NO_ROWS_QUERY);
      }
    }

    /**
     * Expands the template once per supported type and joins the pieces with UNION, which also
     * drops duplicate rows. Unsupported types are skipped, and if none are supported the result is
     * an empty string. For example, {"TABLE","VIEW"} gives the ALL_TABLES query, " UNION ", then
     * the ALL_VIEWS query.
     */
    static String buildQuery(String queryTemplate,
                                String[] types) {
        String query="";
        for (int i=0;i<types.length;i++) {
            if (isOLiteType(types[i])) {
              query+=(query.length() > 0 ?
                " UNION " : "")+convertQuery(queryTemplate,types[i]);
            }
        }
        return query;
    }

    protected boolean isSupportedType(String type) {
        return isOLiteType(type);
    }

    /**
     * Linear, case-insensitive match against `OLITE_OBJECT_TYPES`. A null type matches nothing,
     * because `equalsIgnoreCase(null)` returns false.
     */
    private static boolean isOLiteType(String type) {
        for (int i=0;i<OLITE_OBJECT_TYPES.length;i++) {
            if (OLITE_OBJECT_TYPES[i].equalsIgnoreCase(type)) return true;
        }
        return false;
    }

    // Oracle lite support
      private static String[] OLITE_SCHEMA_OBJECT_TYPES =
          new String[] {"TABLE","VIEW","SEQUENCE","SYNONYM"};
      /**
       * A superset of the schema object types that adds INDEX. It gates single-object statements,
       * while the namespace unions use only the shorter list.
       */
      private static String[] OLITE_OBJECT_TYPES =
          new String[] {"TABLE","VIEW","SEQUENCE","SYNONYM","INDEX"};
      private static String NO_ROWS_QUERY =
    "select null from dual where dummy <> 'X'";

    /**
     * `<type>` is replaced first, then `<table>` becomes ALL_ plus the type plus "ES" for INDEX or
     * "S" otherwise, and `<owner>` becomes SEQUENCE_OWNER for sequences or OWNER otherwise. For
     * example, "SEQUENCE" yields ALL_SEQUENCES, SEQUENCE_OWNER and SEQUENCE_NAME. The type text is
     * inserted with its casing as given.
     */
    private static String convertQuery(String query,String type) {
        return query.replaceAll("<type>",type)
                    .replaceAll("<table>","ALL_"+type+(type.equalsIgnoreCase("INDEX")? "ES":"S"))
                    .replaceAll("<owner>",type.equalsIgnoreCase("SEQUENCE") ? "SEQUENCE_OWNER":"OWNER");
    }

    /**
     * Indexed by `queryIdx`: 0 reads the status for an exact name, 1 lists names matching a LIKE
     * pattern, 2 finds the table of an index, and 3 finds the table of a trigger. Templates 2 and
     * 3 contain no placeholders, so conversion leaves them unchanged.
     */
    private static String[] OLITE_QUERIES =
        new String[] {"SELECT STATUS FROM SYS.<table> WHERE <owner> = ? AND <type>_NAME = ?",
                      "SELECT <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ?",
                      "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ?",
                      "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS WHERE  OWNER = ? AND TRIGGER_NAME = ?"};
    /**
     * Uses LIKE, so the bound name may carry SQL wildcards. Each expanded part yields only the
     * object name.
     */
    private static final String QUERY_MAIN_OBJECT_NAMESPACE =
      "SELECT <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ? ";

    /**
     * Exact-name match. The second column repeats the type as a literal, so rows from the UNION
     * show which kind of object holds the name.
     */
    private static final String VALIDATE_MAIN_OBJECT_NAMESPACE =
      "SELECT <type>_NAME, '<type>' FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME = ? ";


    // ***************************************************
    // *********** Data Types Registrator *****************
    // ***************************************************

    /* Registerer for Oracle Lite Data Types */
    static class Registerer extends DataTypeRegistry.Registerer {
        /**
         * Each type is registered under `OracleLite.class`, some with an ANSI group. Synonyms map
         * an alternative name onto an already built `DataType`, so both names resolve to the same
         * object.
         */
        public void registerDataTypes(DataTypeRegistry dtr) {
            // Numeric types
            DataType BIGINT = new NumericDataType(65535, "BIGINT",
                                                  NumericDataType.MIN_MAX_BIGINT);
            DataType INTEGER = new NumericDataType(65535, "INTEGER",
                                                  NumericDataType.MIN_MAX_INT);
            DataType SMALLINT = new NumericDataType(65535, "SMALLINT",
                                                  NumericDataType.MIN_MAX_SMALLINT);
            DataType TINYINT = new NumericDataType(65535, "TINYINT",
                                                  NumericDataType.MIN_MAX_SIGNED_TINYINT);
            DataType DECIMAL = new NumericDataType(65535, "DECIMAL",
                "DECIMAL[(<precision>[, <scale>])]", 0L, 38, null,
                false, 0L, null, BaseOracleDatabase.LONG_0, false, null, null);
            DataType NUMERIC = new NumericDataType(65535, "NUMERIC",
                "NUMERIC[(<precision>[, <scale>])]", 0L, 38, null,
                false, 0L, null, BaseOracleDatabase.LONG_0, false, null, null);
            DataType NUMBER = new NumericDataType(65535, "NUMBER",
                "NUMBER[(<precision>[, <scale>])]", 0L, 38, null,
                false, 0L, null, BaseOracleDatabase.LONG_0, false, null, null);
            DataType DOUBLE = new NumericDataType(65535, "DOUBLE",
                                                  new NumericDataType.MinMaxValue("1.0E-308", "1.0E+308", 2));
            DataType FLOAT = new NumericDataType(65535, "FLOAT",
                                                 "FLOAT[(<precision>)]", 1L, 53, null, false, null,
                                                 new NumericDataType.MinMaxValue("1.0E-308", "1.0E+308", 2));
            DataType REAL = new NumericDataType(65535, "REAL",
                                                 new NumericDataType.MinMaxValue("1.0E-38", "1.0E+38", 2));
            // Register types and ANSI groups
            dtr.registerDataType(BIGINT, OracleLite.class, JdbcDatabase.ANSI_BIGINT);
            dtr.registerDataType(INTEGER, OracleLite.class, JdbcDatabase.ANSI_INTEGER);
            dtr.registerDataType(SMALLINT, OracleLite.class, JdbcDatabase.ANSI_SMALLINT);
            // TINYINT has no group of its own and is placed in the SMALLINT ANSI group.
            dtr.registerDataType(TINYINT, OracleLite.class, JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(DECIMAL, OracleLite.class, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(NUMERIC, OracleLite.class, JdbcDatabase.ANSI_DECIMAL);
            // DECIMAL, NUMERIC and NUMBER all share the ANSI DECIMAL group.
            dtr.registerDataType(NUMBER, OracleLite.class, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(DOUBLE, OracleLite.class, JdbcDatabase.ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(FLOAT, OracleLite.class, JdbcDatabase.ANSI_FLOAT);
            dtr.registerDataType(REAL, OracleLite.class, JdbcDatabase.ANSI_REAL);
            // Register the synonyms
            dtr.registerSynonym("DEC", DECIMAL, OracleLite.class);
            dtr.registerSynonym("INT", INTEGER, OracleLite.class);
            dtr.registerSynonym("DOUBLE PRECISION", DOUBLE, OracleLite.class);
            // Character types
            DataType CHAR = new CharacterDataType(65535, "CHAR",
                "CHAR[(<size>)]", 1L, 4096L, 1L, false, null);
            DataType LONG = new CharacterDataType(65535, "LONG",
                1L, 2000000000L);
            DataType VARCHAR = new CharacterDataType(65535, "VARCHAR",
                "VARCHAR(<size>)", 1L, 4096L, 4096L, true, null);
            DataType VARCHAR2 = new CharacterDataType(65535, "VARCHAR2",
                "VARCHAR2(<size>)", 1L, 4096L, 4096L, true, null);
            DataType LONG_VARCHAR = new CharacterDataType(65535, "LONG VARCHAR",
                "LONG VARCHAR[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType CLOB = new CharacterDataType(1, "CLOB", 1L, 2000000000L);
            // Register character data types
            dtr.registerDataType(CHAR, OracleLite.class, JdbcDatabase.ANSI_CHAR);
            // LONG is grouped with CLOB as a large character type, while LONG VARCHAR below is
            // grouped with the varying character types.
            dtr.registerDataType(LONG, OracleLite.class, JdbcDatabase.ANSI_CLOB);
            dtr.registerDataType(CLOB, OracleLite.class, JdbcDatabase.ANSI_CLOB);
            dtr.registerDataType(VARCHAR, OracleLite.class, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerDataType(VARCHAR2, OracleLite.class, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerDataType(LONG_VARCHAR, OracleLite.class, JdbcDatabase.ANSI_CHARACTER_VARYING);
            // Character data types synonyms
            dtr.registerSynonym("CHARACTER", CHAR, OracleLite.class);
            // Datetime types
            DataTypeAttribute fractionalPrecision = new DataTypeAttribute("precision",
                105, 0L, BaseOracleDatabase.LONG_6, BaseOracleDatabase.LONG_6, false);
            // The single `fractionalPrecision` attribute above is shared by TIME and TIMESTAMP.
            // DATE takes no attribute, yet all three go into the ANSI TIMESTAMP group.
            DataType DATE = new PredefinedDataType(65535, "DATE");
            DataType TIME = new PredefinedDataType(65535,
                "TIME", "TIME[(<precision>)]", new DataTypeAttribute[]{fractionalPrecision});
            DataType TIMESTAMP = new PredefinedDataType(65535,
                "TIMESTAMP", "TIMESTAMP[(<precision>)]", new DataTypeAttribute[]{fractionalPrecision});
            // Register datetime types and ANSI groups
            dtr.registerDataType(DATE, OracleLite.class, JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIME, OracleLite.class, JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIMESTAMP, OracleLite.class, JdbcDatabase.ANSI_TIMESTAMP);
            // Binary types
            DataType BINARY = new BinaryDataType(1, "BINARY",
                "BINARY[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType VARBINARY = new BinaryDataType(1, "VARBINARY",
                "VARBINARY[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType RAW = new BinaryDataType(1, "RAW",
                "RAW[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType LONG_RAW = new BinaryDataType(1, "LONG RAW",
                "LONG RAW[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType LONG_VARBINARY = new BinaryDataType(1, "LONG VARBINARY",
                "LONG VARBINARY[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType BLOB = new BinaryDataType(1, "BLOB", 1L, 2000000000L);
            DataType ROWID = new BinaryDataType(1, "ROWID");
            DataType BIT = new BinaryDataType(1, "BIT");
            // Register binary types
            dtr.registerDataType(BINARY, OracleLite.class);
            dtr.registerDataType(VARBINARY, OracleLite.class);
            dtr.registerDataType(RAW, OracleLite.class);
            dtr.registerDataType(LONG_RAW, OracleLite.class);
            dtr.registerDataType(LONG_VARBINARY, OracleLite.class);
            dtr.registerDataType(BLOB, OracleLite.class, JdbcDatabase.ANSI_BLOB);
            dtr.registerDataType(ROWID, OracleLite.class);
            dtr.registerDataType(BIT, OracleLite.class, JdbcDatabase.ANSI_BIT);
        }
    }
}
