package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle implementation of {@link DatabaseCreator}.
 */
public class OracleDatabaseFactory extends DatabaseFactory.DatabaseCreator {
  // flag for determining whether a new connection will be set to autocommit.
  private static boolean _autocommit = true;
  /**
   * Built lazily on first request and then shared by every Oracle provider class.
   */
  private DatabaseDescriptor m_descriptor;

  /**
   * Matches a run of digits followed by a dot and any further digits or dots. For "Release
   * 9.2.0.1.0" it matches "9.2.0.1.0".
   */
  private static final String VERSION_PATTERN = "[0-9]+\\.[0-9.]*";

  /**
   * This factory.
   */
  private static OracleDatabaseFactory s_instance = null;

  /**
   * Get the singleton instance of this factory.
   */
  public final static OracleDatabaseFactory getInstance() {
    // registerTypes runs only when the instance is first created, so the datatype providers are
    // registered before the factory is first returned.
    if (s_instance == null) {
      s_instance = new OracleDatabaseFactory();
      s_instance.registerTypes();
    }
    return s_instance;
  }

  /**
   * Constructor.
   */
  private OracleDatabaseFactory() {
  }

  /**
   * Register all datatypes.
   */
  private void registerTypes() {
    // Each Registerer is paired with the database class whose datatypes it supplies.
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new OracleLite.Registerer(), OracleLite.class);
    dtr.registerProvider(new OracleDatabaseImpl.Registerer(),
                         OracleDatabaseImpl.class);
    dtr.registerProvider(new Oracle8.Registerer(), Oracle8.class);
    dtr.registerProvider(new Oracle8i.Registerer(), Oracle8i.class);
    dtr.registerProvider(new Oracle9i.Registerer(), Oracle9i.class);
    dtr.registerProvider(new Oracle9iR2.Registerer(), Oracle9iR2.class);
    dtr.registerProvider(new Oracle10g.Registerer(), Oracle10g.class);
    dtr.registerProvider(new Oracle10gR2.Registerer(), Oracle10gR2.class);
    dtr.registerProvider(new Oracle10gR2XE.Registerer(), Oracle10gR2XE.class);
  }

  /**
   * Get a descriptor for this database.
   * @param db
   * @return DatabaseDescriptor
   */
  protected DatabaseDescriptor getDatabaseDescriptorImpl(Database db) {
    if (db instanceof OracleDatabaseImpl) {
      // If we can determine the character set in force for the given database,
      // then return a descriptor for that character set, else punt and
      // return a default descriptor.
      String charSet =
          ((OracleDatabaseImpl)db).getNLSSessionValue("NLS_CHARACTERSET");
      // A null or empty character set falls through to the default descriptor.
      if (ModelUtil.hasLength(charSet)) {
        return new OracleDatabaseDescriptor(charSet);
      }
    }
    return super.getDatabaseDescriptorImpl(db);
  }

  /**
   * Get a descriptor for this type of database.
   * @param providerClass
   * @return DatabaseDescriptor
   */
  public DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass) {
    // Non-Oracle provider classes get null; all Oracle classes share one descriptor.
    if( !OracleDatabase.class.isAssignableFrom( providerClass)) {
      return null;
    }
    if( m_descriptor==null)
      m_descriptor = new OracleDatabaseDescriptor();
    return m_descriptor;
  }

  /**
   * Create a new database.
   * @param connName
   * @param conn
   * @return Database
   */
  public Database createDatabaseImpl(String connName, Connection conn) {
    Database db;
    // UNKNOWN_TYPE yields null and skips initialisation. ORACLE_TYPE (0) has no case of its own
    // and reaches the default branch.
    switch (getType(conn)) {
      case OracleDatabase.UNKNOWN_TYPE:
        db = null;
        break;
      case OracleDatabase.ORACLE8_TYPE:
        db = new Oracle8(connName, conn);
        break;
      case OracleDatabase.ORACLE8i_TYPE:
        db = new Oracle8i(connName, conn);
        break;
      case OracleDatabase.ORACLE9i_TYPE:
        db = new Oracle9i(connName, conn);
        break;
      case OracleDatabase.ORACLE9iR2_TYPE:
        db = new Oracle9iR2(connName, conn);
        break;
      case OracleDatabase.ORACLE10g_TYPE:
        db = new Oracle10g(connName, conn);
        break;
      case OracleDatabase.ORACLE10gR2_TYPE:
        db = new Oracle10gR2(connName, conn);
        break;
      case OracleDatabase.ORACLE10gR2XE_TYPE:
        db = new Oracle10gR2XE(connName, conn);
        break;
      case OracleDatabase.OLITE_TYPE:
        db = new OracleLite(connName, conn);
        break;
      default:
        db = new OracleDatabaseImpl(connName, conn);
        break;
    }
    if (db != null) {
      initDB(db);
    }
    return db;
  }
  
  /**
   * Perform database initialization.
   * @param db
   */
  private void initDB(Database db){
    // Enable or disable autocommit mode according to how the autocommit field was set
    Connection co = db.getConnection();
    try {
        // A failure is only logged, and the database is still returned with whatever autocommit
        // mode the connection already had.
        co.setAutoCommit(_autocommit);
    } catch (SQLException ex) {
        DBUtil.getLogger().info(ex.getMessage());
    }
  }

  /**
   * Set whether new database instances will autocommit by default.
   * By default, an Oracle connection will autocommit.
   * 
   * @see java.sql.Connection#setAutoCommit(boolean)
   * 
   * @param autocommit Whether subsequently created database instances will automatically commit new transactions.  True by default.
   */
  public static void setDefaultAutocommit(boolean autocommit){
    // Affects only databases created after this call; existing connections keep their mode.
    _autocommit = autocommit;
  }
  
  public static boolean isDefaultAutocommit(){
    return _autocommit;
  }
  
  /**
   * Evaluate whether the given connection is associated with an Oracle database instance.
   * @param conn
   * @return boolean
   */
  public static boolean isOracleDatabase(Connection conn) {
    int type = getType(conn);
    // Accepts 0 to 7, plain Oracle through 10g R2 XE. OLITE_TYPE is 8, above LAST_ORACLE_TYPE, so
    // Oracle Lite connections return false.
    return type > OracleDatabase.UNKNOWN_TYPE
        && type <= OracleDatabase.LAST_ORACLE_TYPE;
  }

  private static boolean isExpressEdition(String ver) {
    // Case-sensitive substring test on the full version string.
    return ver.indexOf("Express Edition") >= 0;
  }

  /**
   * Determine the flavor of db associated with the connection.
   * @param conn
   * @return int
   */
  private static int getType(Connection conn) {
    int type = OracleDatabase.UNKNOWN_TYPE;

    if (conn != null) {
      try {
        DatabaseMetaData dmd = conn.getMetaData();
        String dbName = dmd.getDatabaseProductName();
        if (ModelUtil.hasLength(dbName)) {
          // The Lite checks must come first, because "Oracle Lite" also starts with "Oracle".
          // Names starting with "Oracle Rdb" are left as UNKNOWN_TYPE.
          if (dbName.startsWith("Oracle Lite") ||
              dbName.startsWith("Oracle9i Lite")) {
            type = OracleDatabase.OLITE_TYPE;
          } else if (dbName.startsWith("Personal Oracle") ||
                     (dbName.startsWith("Oracle") &&
                      !dbName.startsWith("Oracle Rdb"))) {
            // Stays ORACLE_TYPE if the version string cannot be parsed.
            type = OracleDatabase.ORACLE_TYPE;
            String ver = dmd.getDatabaseProductVersion();


            int[] version = getOracleMajorMinorVersion(ver);

            if (version != null && version.length == 2) {
              int major = version[0];
              int minor = version[1];

              if (major < 8) {
                type = OracleDatabase.ORACLE_TYPE;
              } else if (major == 8) {
                type = ((minor >= 1) ? OracleDatabase.ORACLE8i_TYPE : 
                OracleDatabase.ORACLE8_TYPE);
              } else if (major == 9) {
                type = ((minor >= 2) ? OracleDatabase.ORACLE9iR2_TYPE : 
                OracleDatabase.ORACLE9i_TYPE);
              } else if( major > 9) {
                // Every major above 9 maps to the 10g family by minor alone: 11.1 gives
                // ORACLE10g_TYPE and 11.2 gives ORACLE10gR2_TYPE. The Express Edition test applies
                // only when minor is at least 2.
                if( minor<2)
                  type = OracleDatabase.ORACLE10g_TYPE;
                else if (isExpressEdition(ver))
                  type = OracleDatabase.ORACLE10gR2XE_TYPE;
                else
                  type = OracleDatabase.ORACLE10gR2_TYPE;
              }
            }
          }
        }
      } catch (SQLException sqlx) {
        //carry on
      }
    }
    return type;
  }

  //end getType()

  /**
   * Extracts the major and minor version numbers from a database
   * version string.
   * @param dbVersion
   * @return int[] or null
   */
  public static int[] getOracleMajorMinorVersion(String dbVersion) {

    // A null or empty version returns null.
    if (ModelUtil.hasLength(dbVersion)) {

      //    Define the regex pattern to search for
      Pattern pattern = Pattern.compile(VERSION_PATTERN);

      //     Now create matcher object.
      Matcher matcher = pattern.matcher(dbVersion);

      // Only the first match in the string is used.
      String num = matcher.find() ? matcher.group() : null;

      if (ModelUtil.hasLength(num)) {
        // The pattern guarantees a dot, so 8 survives only when the leading digits overflow int.
        int major = 8; //assume default is 8.
        int minor = 0;

        int idx = num.indexOf('.');

        if (idx != -1) {
          try {
            major = Integer.parseInt(num.substring(0, idx));
          } catch (NumberFormatException nfe) {
            //ignore any exceptions
          }
          int start = idx + 1;

          idx = num.indexOf('.', start);

          // The minor number needs a second dot after it. "10.2.0" gives {10, 2}, while "10.2"
          // gives {10, 0}.
          if (idx != -1) {
            try {
              minor = Integer.parseInt(num.substring(start, idx));
            } catch (NumberFormatException nfe) {
              //ignore exception
            }
          }
        }

        return new int[]{major, minor};
      }
    }

    return null;
  }
}
