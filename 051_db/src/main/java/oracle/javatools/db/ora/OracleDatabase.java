package oracle.javatools.db.ora;

import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Database;

/**
 * Oracle version-neutral extension of Database.
 */
public interface OracleDatabase extends Database {

  /**
   * Database type name for Oracle.
   */
  public static final String ORACLE_DATABASE_TYPE = "Oracle Database";

  /**
   * Property name for an object table.
   */
  public static final String OBJECT_TABLE_PROPERTY = "OBJECT TABLE";

  /**
   * Property name for a nested table.
   */
  public static final String NESTED_TABLE_PROPERTY = "NESTED TABLE";

  /**
   * Property name for a partitioned table.
   */
  public static final String PARTITIONED_TABLE_PROPERTY = "PARTITIONED TABLE";

  /**
   * Short name for granted privileges source.
   */
  public static final String USER_PRIVS = "USER PRIVS";

  /**
   * Short name for granted roles source.
   */
  public static final String USER_ROLES = "USER ROLES";

  /**
   * Attribute key for password.
   */
  public static final String PASSWORD = "PASSWORD";

  /**
   * Code representing unknown database version.
   */
  public static final int UNKNOWN_TYPE = -1;

  /**
   * Oracle database version.
   */
  public static final int ORACLE_TYPE = 0;

  /**
   * Oracle database version.
   */
  public static final int ORACLE8_TYPE = 1;

  /**
   * Oracle database version.
   */
  public static final int ORACLE8i_TYPE = 2;

  /**
   * Oracle database version.
   */
  public static final int ORACLE9i_TYPE = 3;

  /**
   * Oracle database version.
   */
  public static final int ORACLE9iR2_TYPE = 4;

  /**
   * Oracle database version.
   */
  public static final int ORACLE10g_TYPE = 5;

  /**
   * Oracle database version.
   */
  public static final int ORACLE10gR2_TYPE = 6;

  /**
   * Oracle database version.
   */
  public static final int ORACLE10gR2XE_TYPE = 7;

  /**
   * Last constant for determining which version corresponds to the given
   * product name.
   */
  public static final int LAST_ORACLE_TYPE = 7;

  /**
   * Oracle database version.
   */
  public static final int OLITE_TYPE = 8;

  /**
   * Used for retrieving all domains.
   */
  public final static int DOMAIN_ALL = 0xFFFF;

  /**
   * The domain applicable to "column" datatype definitions
   */
  public final static int DOMAIN_COLUMN = 0x01;

  /**
   * The domain applicable to "variable" datatype definitions; i.e.
   * those declared as variables
   */
  public final static int DOMAIN_VARIABLE = 0x02;

  /**
   * The domain applicable to "argument" datatype definitions
   */
  public final static int DOMAIN_ARGUMENT = 0x04;

  /**
   * Datatype names as they appear in Oracle DDL. They are plain strings, so any comparison against
   * them is exact, including case and the single space inside multi-word names.
   */
  public final static String ORA_BLOB = "BLOB";

  public final static String ORA_BFILE = "BFILE";

  public final static String ORA_BINARY_DOUBLE = "BINARY_DOUBLE";

  public final static String ORA_BINARY_FLOAT = "BINARY_FLOAT";

  public final static String ORA_CHAR = "CHAR";

  public final static String ORA_CHAR_VARYING = "CHAR VARYING";

  public final static String ORA_CHARACTER = "CHARACTER";

  public final static String ORA_CHARACTER_VARYING = "CHARACTER VARYING";

  public final static String ORA_CLOB = "CLOB";

  public final static String ORA_DATE = "DATE";

  public final static String ORA_DEC = "DEC";

  public final static String ORA_DECIMAL = "DECIMAL";

  public final static String ORA_DOUBLE_PRECISION = "DOUBLE PRECISION";

  public final static String ORA_FLOAT = "FLOAT";

  public final static String ORA_INT = "INT";

  public final static String ORA_INTEGER = "INTEGER";

  /**
   * Only the leading keywords of the interval type; the DAY TO SECOND qualifier and any precisions
   * are not part of this string.
   */
  public final static String ORA_INTERVAL_DAY = "INTERVAL DAY";

  /**
   * Only the leading keywords; the YEAR TO MONTH qualifier and any precision are not part of this
   * string.
   */
  public final static String ORA_INTERVAL_YEAR = "INTERVAL YEAR";

  public final static String ORA_LONG = "LONG";

  public final static String ORA_LONG_RAW = "LONG RAW";

  public final static String ORA_LONG_VARCHAR = "LONG VARCHAR";

  public final static String ORA_NATIONAL_CHAR = "NATIONAL CHAR";

  public final static String ORA_NATIONAL_CHAR_VARYING = "NATIONAL CHAR VARYING";

  public final static String ORA_NATIONAL_CHARACTER = "NATIONAL CHARACTER";

  public final static String ORA_NATIONAL_CHARACTER_VARYING =
    "NATIONAL CHARACTER VARYING";

  public final static String ORA_NCHAR = "NCHAR";

  public final static String ORA_NCHAR_VARYING = "NCHAR VARYING";

  public final static String ORA_NCLOB = "NCLOB";

  public final static String ORA_NUMBER = "NUMBER";

  public final static String ORA_NUMERIC = "NUMERIC";

  public final static String ORA_NVARCHAR2 = "NVARCHAR2";

  public final static String ORA_RAW = "RAW";

  public final static String ORA_REAL = "REAL";

  public final static String ORA_ROWID = "ROWID";

  public final static String ORA_SMALLINT = "SMALLINT";

  /**
   * The bare keyword only; no precision or time zone clause is included.
   */
  public final static String ORA_TIMESTAMP = "TIMESTAMP";

  public final static String ORA_UROWID = "UROWID";

  public final static String ORA_VARCHAR = "VARCHAR";

  public final static String ORA_VARCHAR2 = "VARCHAR2";

  /**
   * Database version information.
   */
  public int getOracleDatabaseType();

  /**
   * List all tablespaces in the database.
   */
  public String[] listTablespaces();

  /**
   * Whether the Oracle database supports the full Java feature set.
   */
  public boolean supportsJava();

  /**
   * Whether the Oracle database supports partitioning.
   */
  public boolean supportsPartitioning();


  /**
   * Returns the DDL generator.
   * @return DDLGenerator
   */
  public DDLGenerator getDDLGenerator();

}
