/*
 * Supplies the preference pages' display strings through one shared ArrayResourceBundle. Each
 * public int constant is an index into the contents array. The static getters pass that index to
 * the bundle's lookup methods, which read entries through getContents. The preference panels fetch
 * a label with a call such as PreferencesArb.getString(PreferencesArb.AUTOCOMMIT).
 */
package oracle.dbtools.raptor.config;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The PreferencesArb class implements ArrayResourceBundle
 * to get internationalized text strings
 * based on the user's UI locale.
 */
public final class PreferencesArb extends ArrayResourceBundle {
    /**
     * Created once when the class initializes, and every getter reads from this one instance. The
     * cast requires BundleLoader to return an ArrayResourceBundle for this class name and loader.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(PreferencesArb.class.getName(),
                                                       PreferencesArb.class.getClassLoader());

    /** get bundle */
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /** get string */
    public static String getString(int key) {
        // The key is a position in contents. For example, SQLPLUS_BROWSE_TEXT (5) gives the sixth
        // entry, "&Browse", with the ampersand still in the text.
        return resources.getStringImpl(key);
    }

    /** get char */
    public static char getChar(int key) {
        // Reads the same contents array by index, and every entry listed below is a String.
        return resources.getCharImpl(key);
    }

    /** get integer */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    // Here is the list of constants that api users should know:

    public static final int WORKSHEETOPEN = 0;
    /**
     * The values run from 0 (WORKSHEETOPEN) to 52 (EXPORT_PREF) with no gaps, one for each of the
     * 53 contents entries. A new string needs the next number, 53, and its text appended at the
     * end of contents.
     */
    public static final int MAXSCRIPTROWS = 1;
    public static final int AUTOCOMMIT = 2;
    public static final int SQLPLUS_HINT_TEXT = 3;
    public static final int SQLPLUS_EXECUTABLE = 4;
    public static final int SQLPLUS_BROWSE_TEXT = 5;
    public static final int SAVEBINDS = 6;
    public static final int OBJECT_NAME = 7;
    public static final int OPTIONS = 8;
    public static final int COST = 9;
    public static final int CARDINALITY = 10;
    public static final int LAST_OUTPUT_ROWS = 11;
    public static final int LAST_CR_BUFFER_GETS = 12;
    public static final int LAST_ELAPSED_TIME = 13;
    public static final int PREDICATES = 14;
    public static final int PROJECTION = 15;
    public static final int OTHER_XML = 16; 
    public static final int MYSTAT = 17; 
    public static final int AUTO_PIN = 18;
    public static final int DDL_LABEL = 19;
    /**
     * Despite its name, this index resolves to the text "Show Storage ", which ends in a space.
     */
    public static final int DDL_SEGMENTS = 20;
    public static final int DDL_TERMINATOR = 21;
    public static final int DDL_PRETTY = 22;
    public static final int DDL_BYTE = 23;
    public static final int DDL_FORCE = 24;
    public static final int DDL_ALTER = 25;
    public static final int DDL_SCHEMA = 26;
    public static final int NLS_LANG = 27;
    public static final int NLS_TERR = 28;
    public static final int NLS_CHAR = 29;
    public static final int NLS_SORT = 30;
    public static final int NLS_CAL = 31;
    public static final int NLS_DATE_LANG = 32;
    public static final int NLS_DATE_FORM = 33;   
    public static final int ARRAYFETCHSIZE = 34;
    public static final int NULLDISPLAY = 35;
    public static final int NULLCOLOR = 36;
    public static final int SINGLE_CLICK_TREE = 37;
    public static final int SEARCH_AUTO_WILDCARD = 38;
    public static final int DATABASE_INFO = 39;
    public static final int WORKSHEET_INFO = 40;
    public static final int AUTOTRACE_INFO = 41;
    public static final int OBJECTVIEWER_INFO = 42;
    public static final int NLS_INFO = 43;
    public static final int ADVANCED_INFO = 44;
    public static final int TP_INFO = 45;
    /**
     * TPPanel uses this index for the label of its URL path editor.
     */
    public static final int TP_PATH_LABEL = 46;
    public static final int EXT_INFO = 47;
    public static final int EXT_WARN = 48;
    public static final int SQL_FILE_TITLE = 49;
    public static final int SQL_FILE_TYPE = 50;
    public static final int EXPORT_DIR = 51;
    public static final int EXPORT_PREF = 52;
    
    /**
     * Returns the shared array itself, so lookups depend on the position of each entry and nothing
     * may reorder or modify it.
     */
    protected Object[] getContents() {
        return contents;
    }

    // IMPORTANT: Do not change the order of items in the list below
    // unless you also change the corresponding IDs above!
    private static final Object[] contents =
    {"&Open a Worksheet on connect",
     "Max Rows to print in a script",
     "&Autocommit in SQL Worksheet",
     "This is the directory used when running a script using the @ syntax.",
     "Select default path to look for scripts" ,
     "&Browse",
     "&Save Bind variables to disk on exit",
      "Object &Name",
     "&Options",
     "&Cost",
     "C&ardinality",
     "Last Output &Rows",
     "Last CR Buffer &Gets",
     "Last Elapsed &Time",
     "Pr&edicates",
     "&Projection",
     "Other &XML",
     "V$MY&STAT", 
     "Automatically Freeze Object Viewer Windows", 
     "The following parameters will affect the generated ddl on SQL tab.",
     "Show Storage ",
     "Show Terminator",
     "Pretty Format",
     "Show Size Byte Keyword",
     "Show Force",
     "Show Constraints as Alter",
     "Show Schema",
     "NLS Language",
     "NLS Territory",
     "NLS Characterset",
     "NLS Sort",
     "NLS Calendar",
     "NLS Date Language",
     "NLS Date Format",
     "Sql Array Fetch Size",
     "Display Null Value As",
     "Display Null Using Background Color",
     "Open Object on Single Click",
     "Automatically append a '%' to search",
     "Database",
     "Worksheet Parameters",
     "Autotrace Parameters",
     "ObjectViewer Parameters",
     "NLS Parameters",
     "Advanced Parameters",
     "Third Party JDBC Drivers",
     "Third-party JDBC Driver Path",
     "User Defined Extensions",
     "You must restart product for changes to take affect.",
     "Create SQL File",
     "SQL File",
     "Select default path to store export in",
     "General Export Parameters"      
    };
}
