/*
 * Serves the worksheet's localized UI text and image resource paths from one array-backed bundle,
 * loaded once when the class initializes. Each int constant is the position of its entry in the
 * contents array. The static getters pass that position to the matching typed lookup on the shared
 * bundle, so callers never index the array themselves. Constants and entries must stay in the same
 * order: there are 72 keys, 0 through 71, and 72 entries.
 */
package oracle.dbtools.sqlworksheet;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the
 * {@linkplain oracle.dbtools.sqlworksheet sql worksheet API}.
 * <p>
 * Add fields for accessing the localized objects in the
 * {@linkplain #getContents() contents table}.
 */
public final
    class SQLWorksheetArb
    extends ArrayResourceBundle 
    {
        /**
         * Loaded through BundleLoader by this class's own name and class loader, then cast to
         * ArrayResourceBundle; every static getter below reads from this single instance.
         */
        private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)
        BundleLoader.getBundle(SQLWorksheetArb.class.getName(),
                               SQLWorksheetArb.class.getClassLoader());
        /**
         * Hands out the same shared bundle for code that needs the bundle object rather than one
         * typed value.
         */
        public static final ArrayResourceBundle getInstance()
            {
                return resources;
            }

        /**
         * Returns the string resource for the 
         * <code>key</code> constant defined
         * in {@linkplain this class}.
         */
        public static String getString(final int key)
            {
                // The key is an array position, not a string name; for example
                // getString(RUN_STATEMENT) passes 34 and gets "Run Statement".
                return resources.getStringImpl(key);
            }

        /**
         * Returns the character resource for the 
         * <code>key</code> constant defined
         * in {@linkplain this class}.
         */
        public static char getChar(final int key)
            {
                return resources.getCharImpl(key);
            }

        /**
         * Returns the java.lang.Integer resource for the 
         * <code>key</code> constant defined
         * in {@linkplain this class}.
         */
        public static Integer getInteger(final int key)
            {
                return resources.getIntegerImpl(key);
            }

        @Override
        protected Object[] getContents()
            {
                // Returns the static array itself, so the bundle indexes exactly the entries
                // listed below; their order decides which value each key constant selects.
                return contents;
            }

        /**
         * Each constant is an index into contents: RUN_SCRIPT_ICON = 0 selects the first entry,
         * the runsctip.png path. Inserting or removing an entry shifts every later index, so
         * constants and entries must be edited together.
         */
        public static final int RUN_SCRIPT_ICON = 0;
        /**
         * The four clear keys (1, 5, 13, 15) each have their own "&Clear" entry, so relabelling
         * one leaves the others unchanged.
         */
        public static final int DBMS_OUTPUT_CLEAR = 1;
        public static final int DBMS_OUTPUT_CLEAR_ICON = 2;
        public static final int DBMS_OUTPUT_TOGGLE = 3;
        public static final int DBMS_OUTPUT_TOGGLE_ICON = 4;
        public static final int SQLWORKSHEET_CLEAR = 5;
        public static final int SQLWORKSHEET_CLEAR_ICON = 6;
        public static final int SQLWORKSHEET_CANCEL = 7;
        public static final int SQLWORKSHEET_CANCEL_ICON = 8;
        public static final int SQLWORKSHEET_ICON = 9;
        public static final int OWA_OUTPUT_ICON = 10;
        public static final int OWA_OUTPUT_TOGGLE = 11;
        public static final int OWA_OUTPUT_TOGGLE_ICON = 12;
        public static final int OWA_OUTPUT_CLEAR = 13;
        public static final int OWA_OUTPUT_CLEAR_ICON = 14;
        public static final int SCRIPTRUNNER_OUTPUT_CLEAR = 15;
        public static final int SCRIPTRUNNER_OUTPUT_CLEAR_ICON = 16;
        public static final int OPEN_ICON = 17;
        public static final int SAVE_ICON = 18;
        public static final int OPEN_FILE = 19;
        public static final int SAVE_FILE = 20;
        public static final int OPEN_NEW_SW = 21;
        public static final int BOOKMARK_ICON = 22;
        public static final int DATE_DD_MM_YYYY = 23;
        public static final int DATE_MM_DD_YYYY = 24;
        public static final int ENTER_BIND_VARIABLE = 25;
        public static final int INVALID_DATE = 26;
        public static final int INVALID_NUMERIC = 27;
        public static final int TYPE_IS_NULL = 28;
        public static final int VALIDATION_ISSUE = 29;
        public static final int OBJECT_VALUE = 30;
        public static final int OBJECT_TYPE = 31;
        public static final int NEWPLSQL_WIZARD_DEFAULT_IMAGE = 32;
        public static final int RUN_DEFAULT_ICON = 33;
        public static final int RUN_STATEMENT = 34;
        public static final int EXECUTE_STATEMENT = 35;
        public static final int RUN_SCRIPT = 36;
        /**
         * Distinct from RUN_SCRIPT_ICON: index 37 selects runscript.png under the sqlworksheet
         * images path, while index 0 selects runsctip.png under the raptor images path.
         */
        public static final int RUN_SCRIPT_ICON2 = 37;
        public static final int HISTORY_MENUITEM = 38;
        public static final int DBMS_OUTPUT_TAB_ICON = 39;
        public static final int PRINT_ICON = 40;
        public static final int PRINT_FILE = 41;
        public static final int PRINT_DESCRIPTION = 42;
        /**
         * AUTOTRACE and AUTOTRACE_MENUITEM (43 and 44) hold the same text in two separate entries.
         */
        public static final int AUTOTRACE = 43;
        public static final int AUTOTRACE_MENUITEM = 44;
        public static final int AUTOTRACE_ICON = 45;
        /**
         * AutotracePane compares the text of ACCESS_PREDICATES, FILTER_PREDICATES and PROJECTON
         * with tree-node operation text to pick the sigma and pi icons, so editing these entries
         * changes which nodes get those icons.
         */
        public static final int ACCESS_PREDICATES = 46;
        public static final int SIGMAKEYS_ICON = 47;
        public static final int FILTER_PREDICATES = 48;
        public static final int SIGMAFILTER_ICON = 49;
        public static final int PROJECTON = 50;
        public static final int OTHER_XML = 51;
        public static final int GREEN_ICON = 52;
        public static final int JOIN_ICON = 53;
        public static final int PI_ICON = 54;
        public static final int UNION_ICON = 55;
        public static final int TABLE_ICON = 56;
        public static final int AND_ICON = 57;
        public static final int OR_ICON = 58;
        public static final int VIEW_ICON = 59;
        public static final int EMPTY_ICON = 60;
        public static final int ICON_UNIONALL = 61;
        public static final int PROBLEM_WITH_QUERY = 62;
        public static final int QUERY_CANCELED = 63;
        public static final int QUERYING_DATABASE = 64;
        public static final int RUNNING_SCRIPT = 65;
        public static final int PROBLEM_WITH_SCRIPT = 66;
        public static final int SCRIPT_FINISHED = 67;
        public static final int ENTER_BIND_VALUES = 68;
        public static final int COMMIT = 69;
        public static final int ROLLBACK = 70;
        public static final int WS_DISCONNECTED = 71;

        /**
         * Values in key order. Icon and image keys hold resource path strings, not loaded images,
         * and getIcon or getImage pass the same index to the bundle's icon or image lookup.
         * Example: SIGMAKEYS_ICON is 47, so it reads the 48th entry, the sigmakeys.png path.
         */
        private static final Object[] contents =
            {
            "/oracle/dbtools/raptor/images/runsctip.png", 
            "&Clear", 
            "/oracle/dbtools/raptor/images/eraser.png", 
            "&Enable DBMS Output", 
            "/oracle/dbtools/raptor/images/speechbubble.png", 
            "&Clear", 
            "/oracle/dbtools/raptor/images/eraser.png", 
            "&Cancel", 
            "/oracle/dbtools/sqlworksheet/images/cancel.png", 
            "/oracle/dbtools/raptor/images/sqlworksheet.png", 
            "/oracle/dbtools/sqlworksheet/images/owa_out.png", 
            "&Enable OWA Output", 
            "/oracle/dbtools/raptor/images/speechbubble.png", 
            "&Clear", 
            "/oracle/dbtools/raptor/images/eraser.png", 
            "&Clear", 
            "/oracle/dbtools/raptor/images/eraser.png", 
            "/oracle/dbtools/sqlworksheet/images/open.png", 
            "/oracle/dbtools/sqlworksheet/images/filesave.png", 
            "&Open File", 
            "&Save File", 
            "Open SQL Worksheet", 
            "/oracle/dbtools/sqlworksheet/images/bookmark.png", 
            "DATE dd/MM/yyyy", 
            "DATE MM/dd/yyyy", 
            "Enter Bind Value:", 
            "Invalid Date", 
            "Invalid Numeric", 
            "Type is NULL", 
            "Validation Issue:", 
            "Object &Value", 
            "Object &Type",
            "/oracle/dbtools/sqlworksheet/images/script_default.png",
            "/oracle/dbtools/sqlworksheet/images/run_default.png",
            "Run Statement", 
            "Execute Statement",
            "Run Script",
            "/oracle/dbtools/sqlworksheet/images/runscript.png", 
            "History",
            "/oracle/dbtools/sqlworksheet/images/dbms_out.png",
            "/oracle/dbtools/sqlworksheet/images/print.png",
            "&Print File",
            "SQL Text",
            "Autotrace",
            "Autotrace",
            "/oracle/dbtools/sqlworksheet/images/autotrace.png",
            "Access Predicates",
            "/oracle/dbtools/sqlworksheet/images/sigmakeys.png",
            "Filter Predicates",
            "/oracle/dbtools/sqlworksheet/images/sigmafilter.png",
            "Projection",
            "OTHER_XML Clob Content",
            "/oracle/dbtools/sqlworksheet/images/green.png",
            "/oracle/dbtools/sqlworksheet/images/join.png",
            "/oracle/dbtools/sqlworksheet/images/pi.png",
            "/oracle/dbtools/sqlworksheet/images/union.png",
            "/oracle/dbtools/sqlworksheet/images/table.png",
            "/oracle/dbtools/sqlworksheet/images/and.png",
            "/oracle/dbtools/sqlworksheet/images/or.png",
            "/oracle/dbtools/sqlworksheet/images/view.png",
            "/oracle/dbtools/sqlworksheet/images/empty.png",
            "/oracle/dbtools/sqlworksheet/images/unionall.gif",
            "Problem with Query",
            "Query canceled",
            "Querying Database",
            "Running Script",
            "Problem with Script",
            "Script Finished",
            "Enter Bind Values",
            "Commit",
            "Rollback",
            "Worksheet Connection Disconnected",
            };


        /**
         * Returns the Icon resource for the 
         * <code>key</code> constant defined
         * in {@linkplain this class}.
         */
        public static Icon getIcon(final int key)
            {
                // Icon keys point at path entries, for example JOIN_ICON (53, join.png); the index
                // is passed just as in getString.
                return resources.getIconImpl(key);
            }


        /**
         * Returns the Image resource for the 
         * <code>key</code> constant defined
         * in {@linkplain this class}.
         */
        public static Image getImage(final int key)
            {
                // Uses the same index scheme as getIcon, but the bundle returns an AWT Image for
                // the path entry.
                return resources.getImageImpl(key);
            }

}
