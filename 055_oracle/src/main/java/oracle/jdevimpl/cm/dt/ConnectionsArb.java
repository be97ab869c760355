package oracle.jdevimpl.cm.dt;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/** 
 * Bundle of NLS strings used in JDBC.
 */
public final class ConnectionsArb extends ArrayResourceBundle
{
  /**
   * Loaded once at class initialization; every accessor below goes through this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle( ConnectionsArb.class.getName(),
                            ConnectionsArb.class.getClassLoader() );

  public static final ArrayResourceBundle getInstance() { return resources; }

  /** Shorthand notation for ArrayResourceBundle.getStringImpl. */
  public static String getString( int key )
  {
    return resources.getStringImpl( key );
  }
  
  /** Shorthand notation for ArrayResourceBundle.getCharImpl. */
  public static char getChar( int key ) { return resources.getCharImpl( key ); }

  /** Shorthand notation for ArrayResourceBundle.getIntegerImpl. */
  public static Integer getInteger( int key )
  {
    return resources.getIntegerImpl( key );
  }
  
  /** Returns the local key-value pairs */
  protected Object[] getContents() { return contents; }

  // -- Keys
  public static final int CONNECTIONS_MIGRATION_DESC_DB = 0;
  public static final int CONNECTIONS_MIGRATION_DESC_DB_PREF = 1;
  public static final int ERROR_SAVING_CONNECTIONS = 2;
  public static final int ERROR_SAVING_TITLE = 3;

  /**
   * Each key constant is the index of its string here, so order must match: ERROR_SAVING_TITLE = 3
   * is the fourth entry. A new string is appended with a constant holding the next index.
   * ERROR_SAVING_CONNECTIONS takes one argument, placed at {0}.
   */
  private static final Object[] contents =
  {
    "Database Connections", // 0=CONNECTIONS_MIGRATION_DESC_DB
    "Database Connection Preferences", // 1=CONNECTIONS_MIGRATION_DESC_DB_PREF
    "An error occurred while saving the connection definitions: {0}", // 2=ERROR_SAVING_CONNECTIONS
    "Error saving connections!", // 3=ERROR_SAVING_TITLE
  };

  /** Shorthand notation for ArrayResourceBundle.formatImpl. */
  public static String format( int key, Object[] o )
  {
    return resources.formatImpl( key, o );
  }

  /** Shorthand notation for ArrayResourceBundle.formatImpl. */
  public static String format( int key, Object p1 )
  {
    return resources.formatImpl( key, p1 );
  }

  /** Shorthand notation for ArrayResourceBundle.formatImpl. */
  public static String format( int key, Object p1, Object p2 )
  {
    return resources.formatImpl( key, p1, p2 );
  }
  
  /** Shorthand notation for ArrayResourceBundle.formatImpl. */
  public static String format( int key, Object p1, Object p2, Object p3 )
  {
    return resources.formatImpl( key, p1, p2, p3 );
  }
}
