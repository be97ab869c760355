package oracle.ideimpl.db.explorer;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the database object explorers.
 */
public final class DBExplorerArb extends ArrayResourceBundle {

    /**
     * Loaded once when the class initializes. Every static accessor reads this bundle, not the
     * contents array below.
     */
    private static final ArrayResourceBundle resources;

    static {
        // The bundle is looked up by this class's name with this class's loader.
        ArrayResourceBundle base =
            (ArrayResourceBundle)BundleLoader.getBundle(DBExplorerArb.class.getName(),
                                                        DBExplorerArb.class.getClassLoader());
        resources = base;
    }

    /**
     * Constant # for -  Columns
     *
     */
    public static final int COLUMNS = 0;

    /**
     * Constant # for -  Constraints
     *
     */
    public static final int CONSTRAINTS = 1;

    /**
     * Constant # for -  Indexes
     *
     */
    public static final int INDICES = 2;

    /**
     * Constant # for -  Normal
     *
     */
    public static final int INDEX_TYPE_NORMAL = 3;

    /**
     * Constant # for -  Text
     *
     */
    public static final int INDEX_TYPE_TEXT = 4;

    /**
     * Constant # for -  Unique
     *
     */
    public static final int INDEX_UNIQUENESS_UNIQUE = 5;

    /**
     * Constant # for -  Bitmapped
     *
     */
    public static final int INDEX_UNIQUENESS_BITMAPPED = 6;

    /**
     * Constant # for -  Search Columns
     *
     */
    public static final int EXPLAIN_SEARCH_COLUMNS = 7;

    /**
     * Constant # for -  {0} - PL/SQL Explorer
     *
     */
    public static final int PLSQL_EXPLORER_ACCESSIBLE_NAME = 8;

    /**
     * Constant # for -  Columns
     *
     */
    public static final int COLUMNS_TYPE = 9;

    /**
     * Constant # for -  Constraints
     *
     */
    public static final int CONSTRAINTS_TYPE = 10;

    /**
     * Constant # for -  View Properties
     *
     */
    public static final int MVIEW_EXP_PROPERTIES = 11;

    /**
     * Constant # for -  Updateable: {0}
     *
     */
    public static final int MVIEW_EXP_UPDATABLE = 12;

    /**
     * Constant # for -  Rewrite Enabled: {0}
     *
     */
    public static final int MVIEW_EXP_REWRITE = 13;

    /**
     * Constant # for -  Rewrite Capability: {0}
     *
     */
    public static final int MVIEW_EXP_REWRITE_CAP = 14;

    /**
     * Constant # for -  Refresh Mode: {0}
     *
     */
    public static final int MVIEW_EXP_REFRESH_MODE = 15;

    /**
     * Constant # for -  Refresh Method: {0}
     *
     */
    public static final int MVIEW_EXP_REFRESH_MTHD = 16;

    /**
     * Constant # for -  Fast Refreshable: {0}
     *
     */
    public static final int MVIEW_EXP_FAST_REFRESH = 17;

    /**
     * Constant # for -  Last Refresh Type: {0}
     *
     */
    public static final int MVIEW_EXP_LAST_REFRESH_TYPE = 18;

    /**
     * Constant # for -  Last Refresh Date: {0}
     *
     */
    public static final int MVIEW_EXP_LAST_REFRESH_DATE = 19;

    /**
     * Constant # for -  Staleness: {0}
     *
     */
    public static final int MVIEW_EXP_STALENESS = 20;

    /**
     * Constant # for -  Using Constraints: {0}
     *
     */
    public static final int MVIEW_EXP_USING_CONSTRAINTS = 21;

    /**
     * Constant # for -  Build Mode: {0}
     *
     */
    public static final int MVIEW_EXP_BUILD_MODE = 22;

    /**
     * Constant # for -  Use No Index: {0}
     *
     */
    public static final int MVIEW_EXP_USE_NO_INDEX = 23;

    /**
     * Constant # for -  Cache: {0}
     *
     */
    public static final int MVIEW_EXP_CACHE = 24;

    /**
     * Constant # for -  Master Relations
     *
     */
    public static final int MVIEW_EXP_MASTERS = 25;

    /**
     * Constant # for -  Master Relation: {0}
     *
     */
    public static final int MVIEW_LOG_EXP_MASTER = 26;

    /**
     * Constant # for -  Rowids Logged: {0}
     *
     */
    public static final int MVIEW_LOG_EXP_ROWID = 27;

    /**
     * Constant # for -  Primary Keys Logged: {0}
     *
     */
    public static final int MVIEW_LOG_EXP_PK = 28;

    /**
     * Constant # for -  Includes Filter Columns: {0}
     *
     */
    public static final int MVIEW_LOG_EXP_FILTERED = 29;

    /**
     * Constant # for -  Cache size : {0}
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_CACHESIZE = 30;

    /**
     * Constant # for -  Start with : {0}
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_STARTWITH = 31;

    /**
     * Constant # for -  Max value : {0}
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_MAXVALUE = 32;

    /**
     * Constant # for -  Min value : {0}
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_MINVALUE = 33;

    /**
     * Constant # for -  Order
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_ORDER = 34;

    /**
     * Constant # for -  Cycle
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_CYCLE = 35;

    /**
     * Constant # for -  Increment : {0}
     *
     */
    public static final int DB_EXPLORER_SEQUENCE_INCREMENT = 36;

    /**
     * Constant # for -  Name based
     *
     */
    public static final int DB_EXPLORER_SYNONYM_NAME_BASED = 37;

    /**
     * Constant # for -  Object based
     *
     */
    public static final int DB_EXPLORER_SYNONYM_OBJECT_BASED = 38;

    /**
     * Constant # for -  {0} {1}
     *
     */
    public static final int DB_EXPLORER_SYNONYM_REFERENCE = 39;

    /**
     * Constant # for -  Original Name
     *
     */
    public static final int RECYCLEDOBJ_ORIG_NAME = 40;

    /**
     * Constant # for -  Object Type
     *
     */
    public static final int RECYCLEDOBJ_ORIG_TYPE = 41;

    /**
     * Constant # for -  Created
     *
     */
    public static final int RECYCLEDOBJ_CREATE_TIME = 42;

    /**
     * Constant # for -  Operation
     *
     */
    public static final int RECYCLEDOBJ_OPERATION = 43;

    /**
     * Constant # for -  Dropped
     *
     */
    public static final int RECYCLEDOBJ_DROP_TIME = 44;

    /**
     * Constant # for -  Can Purge
     *
     */
    public static final int RECYCLEDOBJ_CAN_PURGE = 45;

    /**
     * Constant # for -  Can Undrop
     *
     */
    public static final int RECYCLEDOBJ_CAN_UNDROP = 46;

    /**
     * Constant # for -  Name
     *
     */
    public static final int DATABASELINK_NAME = 47;

    /**
     * Constant # for -  Username
     *
     */
    public static final int DATABASELINK_USERNAME = 48;

    /**
     * Constant # for -  Password
     *
     */
    public static final int DATABASELINK_PASSWORD = 49;

    /**
     * Constant # for -  SQL*Net string for connect
     *
     */
    public static final int DATABASELINK_HOST = 50;

    /**
     * Constant # for -  Created
     *
     */
    public static final int DATABASELINK_CREATED = 51;

    /**
     * Constant # for -  Name
     *
     */
    public static final int DIRECTORY_NAME = 52;

    /**
     * Constant # for -  Path
     *
     */
    public static final int DIRECTORY_PATH = 53;

    /**
     * Constant # for -  Retrieving object from connection...
     *
     */
    public static final int EXPLORER_LOADING = 54;

    /**
     * Constant # for -  Go to &Source
     *
     */
    public static final int EXPLORER_GOTO_SOURCE = 55;


    /**
     * Return the loaded ArrayResourceBundle
     * @return ArrayResourceBundle
     */
    public static final ArrayResourceBundle getInstance() {
        // Gives callers that need the bundle itself, rather than single values, access to it.
        return resources;
    }

    /**
     * Retrieve a String with given key
     * @param key resource index
     * @return message
     */
    public static String getString(int key) {
        // key must be one of the int constants above, each an index into contents; for example,
        // EXPLORER_LOADING (54) maps to entry 54.
        return resources.getStringImpl(key);
    }

    /**
     * Retrieve a char with given key
     * @param key resource index
     * @return char
     */
    public static char getChar(int key) {
        // Reads the entry at key as a char, as ArrayResourceBundle does.
        return resources.getCharImpl(key);
    }

    /**
     * Retrieve an Integer with given key
     * @param key resource index
     * @return Integer
     */
    public static Integer getInteger(int key) {
        // Reads the entry at key as an Integer, as ArrayResourceBundle does.
        return resources.getIntegerImpl(key);
    }

    /**
     * Return the contents of this resource bundle.
     * The contents are an array of value objects
     * @return contents
     */
    protected Object[] getContents() {
        // This array is what the bundle serves for its base texts.
        return contents;
    }

    /**
     * Entries are looked up by position, so their order must match the constants. Inserting or
     * removing one shifts every later index. Some texts repeat under separate keys (0 and 9, 1 and
     * 10, 42 and 51, 47 and 52), and each key can be changed without touching the other.
     */
    private static final Object[] contents =  {
          /* 0 */ "Columns"
        , /* 1 */ "Constraints"
        , /* 2 */ "Indexes"
        , /* 3 */ "Normal"
        , /* 4 */ "Text"
        , /* 5 */ "Unique"
        , /* 6 */ "Bitmapped"
        , /* 7 */ "Search Columns"
        , /* 8 */ "{0} - PL/SQL Explorer"
        , /* 9 */ "Columns"
        , /* 10 */ "Constraints"
        , /* 11 */ "View Properties"
        , /* 12 */ "Updateable: {0}"
        , /* 13 */ "Rewrite Enabled: {0}"
        , /* 14 */ "Rewrite Capability: {0}"
        , /* 15 */ "Refresh Mode: {0}"
        , /* 16 */ "Refresh Method: {0}"
        , /* 17 */ "Fast Refreshable: {0}"
        , /* 18 */ "Last Refresh Type: {0}"
        , /* 19 */ "Last Refresh Date: {0}"
        , /* 20 */ "Staleness: {0}"
        , /* 21 */ "Using Constraints: {0}"
        , /* 22 */ "Build Mode: {0}"
        , /* 23 */ "Use No Index: {0}"
        , /* 24 */ "Cache: {0}"
        , /* 25 */ "Master Relations"
        , /* 26 */ "Master Relation: {0}"
        , /* 27 */ "Rowids Logged: {0}"
        , /* 28 */ "Primary Keys Logged: {0}"
        , /* 29 */ "Includes Filter Columns: {0}"
        , /* 30 */ "Cache size : {0}"
        , /* 31 */ "Start with : {0}"
        , /* 32 */ "Max value : {0}"
        , /* 33 */ "Min value : {0}"
        , /* 34 */ "Order"
        , /* 35 */ "Cycle"
        , /* 36 */ "Increment : {0}"
        , /* 37 */ "Name based"
        , /* 38 */ "Object based"
        , /* 39 */ "{0} {1}"
        , /* 40 */ "Original Name"
        , /* 41 */ "Object Type"
        , /* 42 */ "Created"
        , /* 43 */ "Operation"
        , /* 44 */ "Dropped"
        , /* 45 */ "Can Purge"
        , /* 46 */ "Can Undrop"
        , /* 47 */ "Name"
        , /* 48 */ "Username"
        , /* 49 */ "Password"
        , /* 50 */ "SQL*Net string for connect"
        , /* 51 */ "Created"
        , /* 52 */ "Name"
        , /* 53 */ "Path"
        , /* 54 */ "Retrieving object from connection..."
        , /* 55 */ "Go to &Source"
    };


    /**
     * Fills the {n} placeholders of the entry at index from the parameter array; entry 39 "{0}
     * {1}" with "A" and "B" gives "A B".
     */
    public static String format(int index, Object[] parameter) {
        return resources.formatImpl(index, parameter);
    }

    /**
     * Single-argument form: entry 12 "Updateable: {0}" with "YES" gives "Updateable: YES".
     */
    public static String format(int index, Object p0) {
        return resources.formatImpl(index, p0);
    }

    /**
     * Two-argument form filling {0} and {1}.
     */
    public static String format(int index, Object p0, Object p1) {
        return resources.formatImpl(index, p0, p1);
    }

    /**
     * Three-argument form filling {0}, {1} and {2}.
     */
    public static String format(int index, Object p0, Object p1, Object p2) {
        return resources.formatImpl(index, p0, p1, p2);
    }

}
