/*
 * Serves the user-visible text of the database transfer wizards (copy, generate SQL, reconcile)
 * from a fixed array of strings addressed by integer constants. Each public int constant is the
 * position of its string in the contents array, so the constants and the array must stay in the
 * same order, one entry per constant. Every static accessor and format method delegates to one
 * shared bundle. That bundle is the one BundleLoader returns for this class's name and class
 * loader, held in a static field set once when the class initializes. Callers pass a constant to
 * getString for plain text, or to a format method to fill numbered placeholders such as {0}.
 */
package oracle.ideimpl.db.transfer;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Extends ArrayResourceBundle, whose accessors take an int position into the array from
 * getContents rather than a string key; being final, no subclass can add constants or entries.
 */
public final class TransferArb
extends ArrayResourceBundle {
    /**
     * Set once during class initialization and read by every static accessor below. The bundle is
     * requested by the fully qualified class name with this class's own loader and cast to
     * ArrayResourceBundle, so a result of any other type throws ClassCastException here and the
     * class fails to initialize.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle)BundleLoader.getBundle(TransferArb.class.getName(), TransferArb.class.getClassLoader());
    /**
     * Each constant is a position in contents. CHOOSE_OP_DESC through CHOOSE_OP_CONNECTION (0 to
     * 9) cover the choose-operation step: 0 is the long CREATE/REPLACE/ALTER explanation and 2 to
     * 4 are the three option labels.
     */
    public static final int CHOOSE_OP_DESC = 0;
    public static final int CHOOSE_OP_ACTION = 1;
    public static final int CHOOSE_OP_CREATE = 2;
    public static final int CHOOSE_OP_REPLACE = 3;
    public static final int CHOOSE_OP_ALTER = 4;
    public static final int CHOOSE_OP_CASCADE = 5;
    public static final int CHOOSE_OP_MANUAL_RECONCILE = 6;
    public static final int CHOOSE_OP_OVERRIDE_SCHEMA = 7;
    public static final int CHOOSE_OP_INCLUDE_DEPENDENCIES = 8;
    public static final int CHOOSE_OP_CONNECTION = 9;
    /**
     * Positions 10 to 20 label the application, project and offline database choices, with 10, 13
     * and 17 as the description entries of those three groups.
     */
    public static final int OFFLINE_LOCATION_APPLICATION_DESCRIPTION = 10;
    public static final int OFFLINE_LOCATION_APPLICATION = 11;
    public static final int OFFLINE_LOCATION_NEW_APPLICATION = 12;
    public static final int OFFLINE_LOCATION_PROJECT_DESCRIPTION = 13;
    public static final int OFFLINE_LOCATION_PROJECT = 14;
    public static final int OFFLINE_LOCATION_NEW_PROJECT = 15;
    public static final int OFFLINE_LOCATION_NO_PROJECT = 16;
    public static final int OFFLINE_LOCATION_DATABASE_DESCRIPTION = 17;
    public static final int OFFLINE_LOCATION_DATABASE = 18;
    public static final int OFFLINE_LOCATION_NEW_DATABASE = 19;
    public static final int OFFLINE_LOCATION_NO_DATABASE = 20;
    /**
     * Positions 21 to 37 hold the reconcile progress, dialog and panel texts, including the four
     * accept/revert tooltips at 30 to 33.
     */
    public static final int RECONCILE_PROGRESS_TITLE = 21;
    public static final int RECONCILE_PROGRESS_TEXT = 22;
    public static final int RECONCILE_UI = 23;
    public static final int RECONCILE_COMPARE_TEXT = 24;
    public static final int RECONCILE_HEADER = 25;
    public static final int RECONCILE_HEADER_DESC = 26;
    public static final int RECONCILE_CANCEL = 27;
    public static final int RECONCILE_PANEL_DESCRIPTION = 28;
    public static final int RECONCILE_COMPARE_TEXT_DESCRIPTION = 29;
    public static final int RECONCILE_PANEL_TOOLTIP_ACCEPT_CHANGE = 30;
    public static final int RECONCILE_PANEL_TOOLTIP_ACCEPT_ALL_CHANGES = 31;
    public static final int RECONCILE_PANEL_TOOLTIP_REVERT_CHANGE = 32;
    public static final int RECONCILE_PANEL_TOOLTIP_REVERT_ALL_CHANGES = 33;
    public static final int RECONCILE_PANEL_OFFLINE_DATABASE = 34;
    public static final int RECONCILE_PANEL_ONLINE_DATABASE = 35;
    public static final int RECONCILE_PANEL_ONLY_SHOW_DIFFERENCES = 36;
    public static final int RECONCILE_PANEL_COMPARE_TEXT = 37;
    /**
     * Positions 38 to 58 are label templates taking one to three arguments. For example,
     * format(RECONCILE_LEAF_NEW_OFFLINE, "A", "B") uses entry 39, "{0} : {1} (new)", and gives "A
     * : B (new)".
     */
    public static final int RECONCILE_NEW_OFFLINE = 38;
    public static final int RECONCILE_LEAF_NEW_OFFLINE = 39;
    public static final int RECONCILE_CHANGED_OFFLINE = 40;
    public static final int RECONCILE_LEAF_CHANGED_OFFLINE = 41;
    public static final int RECONCILE_DROPPED_OFFLINE = 42;
    public static final int RECONCILE_LEAF_DROPPED_OFFLINE = 43;
    public static final int RECONCILE_ADD_ONLINE = 44;
    public static final int RECONCILE_LEAF_ADD_ONLINE = 45;
    public static final int RECONCILE_CHANGE_ONLINE = 46;
    public static final int RECONCILE_LEAF_CHANGE_ONLINE = 47;
    public static final int RECONCILE_DROP_ONLINE = 48;
    public static final int RECONCILE_LEAF_DROP_ONLINE = 49;
    public static final int RECONCILE_SHUTTLED_ADD_ONLINE = 50;
    public static final int RECONCILE_SHUTTLED_CHANGE_ONLINE = 51;
    public static final int RECONCILE_SHUTTLED_DROP_ONLINE = 52;
    /**
     * Entry 53 takes three arguments: format(RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE, "X", "1", "2")
     * yields "X (change from : 1 to : 2)".
     */
    public static final int RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE = 53;
    public static final int RECONCILE_SHUTTLED_LEAF_NEW_ONLINE = 54;
    public static final int RECONCILE_SHUTTLED_LEAF_DROP_ONLINE = 55;
    public static final int RECONCILE_SAME = 56;
    public static final int RECONCILE_UNRESOLVED = 57;
    public static final int RECONCILE_LEAF_SAME = 58;
    /**
     * Positions 59 to 138 are plain property captions with no placeholders, e.g. 64 is "Name".
     * Entries 103 and 134 both read "Type" but are separate entries, so either can be changed
     * without affecting the other.
     */
    public static final int RECONCILE_SHUTTLE_INDEXES = 59;
    public static final int RECONCILE_SHUTTLE_CONSTRAINTS = 60;
    public static final int RECONCILE_SHUTTLE_TABLETYPE = 61;
    public static final int RECONCILE_SHUTTLE_PARTITIONED = 62;
    public static final int RECONCILE_SHUTTLE_COLUMNS = 63;
    public static final int RECONCILE_SHUTTLE_NAME = 64;
    public static final int RECONCILE_SHUTTLE_SCHEMA = 65;
    public static final int RECONCILE_SHUTTLE_DEFAULT_TABLESPACE = 66;
    public static final int RECONCILE_SHUTTLE_TEMPORARY_TABLESPACE = 67;
    public static final int RECONCILE_SHUTTLE_STORAGE_OPTIONS = 68;
    public static final int RECONCILE_SHUTTLE_TABLESPACE = 69;
    public static final int RECONCILE_SHUTTLE_PCT_FREE = 70;
    public static final int RECONCILE_SHUTTLE_PCT_USED = 71;
    public static final int RECONCILE_SHUTTLE_INI_EXTENT = 72;
    public static final int RECONCILE_SHUTTLE_NEXT_EXTENT = 73;
    public static final int RECONCILE_SHUTTLE_MIN_EXTENTS = 74;
    public static final int RECONCILE_SHUTTLE_MAX_EXTENTS = 75;
    public static final int RECONCILE_SHUTTLE_PCT_INCREASE = 76;
    public static final int RECONCILE_SHUTTLE_FREELISTS = 77;
    public static final int RECONCILE_SHUTTLE_FREELIST_GROUPS = 78;
    public static final int RECONCILE_SHUTTLE_BUFFER_POOL = 79;
    public static final int RECONCILE_SHUTTLE_INI_TRANS = 80;
    public static final int RECONCILE_SHUTTLE_MAX_TRANS = 81;
    public static final int RECONCILE_SHUTTLE_LOGGING = 82;
    public static final int RECONCILE_SHUTTLE_INDEX_ORGANIZED_PROPERTIES = 83;
    public static final int RECONCILE_SHUTTLE_OVERFLOW = 84;
    public static final int RECONCILE_SHUTTLE_OVERFLOW_STORAGE_OPTIONS = 85;
    public static final int RECONCILE_SHUTTLE_PCT_THRESHOLD = 86;
    public static final int RECONCILE_SHUTTLE_MAPPING_TABLE = 87;
    public static final int RECONCILE_SHUTTLE_INCLUDE_COLUMN = 88;
    public static final int RECONCILE_SHUTTLE_KEY_COMPRESSION = 89;
    public static final int RECONCILE_SHUTTLE_EXTERNAL_TABLE_PROPERTIES = 90;
    public static final int RECONCILE_SHUTTLE_ACCESS_DRIVER_TYPE = 91;
    public static final int RECONCILE_SHUTTLE_ACCESS_USING_CLOB_SUBQUERY = 92;
    public static final int RECONCILE_SHUTTLE_ACCESS_PARAMETERS = 93;
    public static final int RECONCILE_SHUTTLE_DEFAULT_DIRECTORY = 94;
    public static final int RECONCILE_SHUTTLE_PROJECT_COLUMN = 95;
    public static final int RECONCILE_SHUTTLE_REJECT_LIMIT = 96;
    public static final int RECONCILE_SHUTTLE_LOCATION_SPECIFIERS = 97;
    public static final int RECONCILE_SHUTTLE_DIRECTORY = 98;
    public static final int RECONCILE_SHUTTLE_SPECIFIER = 99;
    public static final int RECONCILE_SHUTTLE_PARTITIONING = 100;
    public static final int RECONCILE_SHUTTLE_PARTITION_COLUMNS = 101;
    public static final int RECONCILE_SHUTTLE_PARTITIONS = 102;
    public static final int RECONCILE_SHUTTLE_PARTITION_TYPE = 103;
    public static final int RECONCILE_SHUTTLE_SUBPARTITIONING = 104;
    public static final int RECONCILE_SHUTTLE_SUBPARTITIONS = 105;
    public static final int RECONCILE_SHUTTLE_SUBPARTITION_TEMPLATE = 106;
    public static final int RECONCILE_SHUTTLE_STORAGE = 107;
    public static final int RECONCILE_SHUTTLE_VALUES = 108;
    public static final int RECONCILE_SHUTTLE_COMPRESSION = 109;
    public static final int RECONCILE_SHUTTLE_LOB_STORAGE = 110;
    public static final int RECONCILE_SHUTTLE_CACHE = 111;
    public static final int RECONCILE_SHUTTLE_CHUNK = 112;
    public static final int RECONCILE_SHUTTLE_FREEPOOLS = 113;
    public static final int RECONCILE_SHUTTLE_LOB_SEGMENT_NAME = 114;
    public static final int RECONCILE_SHUTTLE_PCT_VERSION = 115;
    public static final int RECONCILE_SHUTTLE_RETENTION = 116;
    public static final int RECONCILE_SHUTTLE_STORAGE_ENABLED_IN_ROW = 117;
    public static final int RECONCILE_SHUTTLE_NOTNULL = 118;
    public static final int RECONCILE_SHUTTLE_DATATYPEUSAGE = 119;
    public static final int RECONCILE_SHUTTLE_SCALE = 120;
    public static final int RECONCILE_SHUTTLE_PRECISION = 121;
    public static final int RECONCILE_SHUTTLE_DATATYPE = 122;
    public static final int RECONCILE_SHUTTLE_DEFAULT = 123;
    public static final int RECONCILE_SHUTTLE_COMMENT = 124;
    public static final int RECONCILE_SHUTTLE_ON_DELETE = 125;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_RESTRICT = 126;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_CASCADE = 127;
    public static final int RECONCILE_SHUTTLE_ON_DELETE_SET_NULL = 128;
    public static final int RECONCILE_SHUTTLE_REFERENCED_SCHEMA = 129;
    public static final int RECONCILE_SHUTTLE_ENABLED = 130;
    public static final int RECONCILE_SHUTTLE_REFERENCED_RELATION = 131;
    public static final int RECONCILE_SHUTTLE_REFERENCED_COLUMN = 132;
    public static final int RECONCILE_SHUTTLE_REFERENCED_CONSTRAINT_NAME = 133;
    public static final int RECONCILE_SHUTTLE_INDEX_TYPE = 134;
    public static final int RECONCILE_SHUTTLE_INDEX_COLUMN_EXPRESSIONS = 135;
    public static final int RECONCILE_SHUTTLE_INDEX_PARALLEL_DEGREE = 136;
    public static final int RECONCILE_SHUTTLE_INDEX_INDEXTYPE = 137;
    public static final int RECONCILE_SHUTTLE_INDEX_INDEXTYPE_PARAMETERS = 138;
    /**
     * Positions 139 to 146 caption the SQL script options, such as the schema-name prefix,
     * SQL*Plus extensions and spooling choices at 141 to 143.
     */
    public static final int SQL_DESC = 139;
    public static final int SQL_GENOPT = 140;
    public static final int SQL_SQL_SCHEMA_NAME = 141;
    public static final int SQL_PLUS = 142;
    public static final int SQL_SPOOL = 143;
    public static final int SQL_DIR = 144;
    public static final int SQL_FILE = 145;
    public static final int SQLSCRIPT = 146;
    /**
     * Positions 147 to 159 hold the Generate SQL wizard title, description and welcome page text,
     * and the step titles at 153 to 159.
     */
    public static final int GENERATE_SQL_TITLE = 147;
    public static final int GENERATE_SQL_NEW = 148;
    public static final int GENERATE_SQL_DESC = 149;
    public static final int GENERATE_SQL_WELCOME = 150;
    public static final int GENERATE_SQL_WELCOME_TITLE = 151;
    public static final int GENERATE_SQL_WELCOME_DESC = 152;
    public static final int GENERATE_SQL_SOURCE = 153;
    public static final int GENERATE_SQL_TARGET = 154;
    public static final int GENERATE_SQL_PICKER = 155;
    public static final int GENERATE_SQL_OPERATION = 156;
    public static final int GENERATE_SQL_MANUAL_RECONCILE = 157;
    public static final int GENERATE_SQL_SCRIPT_OPTIONS = 158;
    public static final int GENERATE_SQL_FINISH = 159;
    /**
     * Positions 160 to 176 are summary-page texts; of these, only 169, "Database {0}", takes an
     * argument.
     */
    public static final int SUMMARY = 160;
    public static final int SUMMARY_GENSUMM_DESC = 161;
    public static final int SUMMARY_GENSUMM_FILE = 162;
    public static final int SUMMARY_GENSUMM_FILETYPE = 163;
    public static final int SUMMARY_FILE_EXT = 164;
    public static final int SUMMARY_GENERATE = 165;
    public static final int SUMMARY_COPY = 166;
    public static final int SUMMARY_FROM_ONLINE = 167;
    public static final int SUMMARY_TO_ONLINE = 168;
    public static final int SUMMARY_DATABASE = 169;
    public static final int SUMMARY_OFFLINE = 170;
    public static final int SUMMARY_RECONCILE = 171;
    public static final int SUMMARY_CREATE = 172;
    public static final int SUMMARY_REPLACE = 173;
    public static final int SUMMARY_SOURCE = 174;
    public static final int SUMMARY_TARGET = 175;
    public static final int SUMMARY_CHOSEN = 176;
    /**
     * Positions 177 to 184 are progress and window titles. Every one after 178 takes one argument,
     * e.g. format(TRANSFER_TITLE_COPY_FROM, "DB1") gives "Copy from DB1".
     */
    public static final int PREPARE = 177;
    public static final int COMPARE = 178;
    public static final int COPY = 179;
    public static final int DATABASE = 180;
    public static final int TRANSFER_TITLE_RECONCILE_TO = 181;
    public static final int TRANSFER_TITLE_GENERATE = 182;
    public static final int TRANSFER_TITLE_RECONCILE_FROM = 183;
    public static final int TRANSFER_TITLE_COPY_FROM = 184;

    /**
     * Returns the same bundle object held in resources on every call, for callers that need the
     * bundle itself rather than the static helpers.
     */
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
     * Looks up the entry at position key in the shared bundle, so key should be one of the
     * constants above (0 to 184). For example, getString(GENERATE_SQL_FINISH) reads position 159,
     * "Finish".
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    /**
     * Delegates to the bundle's char lookup for the entry at key; every entry in contents is a
     * String, so how a char is taken from it is left to getCharImpl.
     */
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    /**
     * Delegates to the bundle's Integer lookup for the entry at key, under the same position rules
     * as getString.
     */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    /**
     * Hands the base class the static array that the constants index into, the same array object
     * on each call. Inserting or removing an entry shifts every later position, leaving the
     * constants pointing at the wrong text.
     */
    @Override
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Holds 185 Strings at positions 0 to 184, matching the constants one for one, e.g. position
     * 146 is "SQL script" for SQLSCRIPT. Entries containing {0}, {1} or {2} are templates meant
     * for the format methods; the rest are read with getString.
     */
    private static final Object[] contents = new Object[]{"Select whether to CREATE, REPLACE or ALTER (reconcile) the chosen objects. Choosing CREATE flags errors for objects that already exist. Choosing REPLACE drops any existing objects. Choosing ALTER compares the online objects with the offline objects and makes the offline objects match the online objects. ALTER has the additional option of manual reconcile, which allows you to see the comparison and select the changes to effect.", "Generation Type:", "&CREATE", "&REPLACE", "&ALTER", "Ca&scade Delete", "&Manual Reconcile", "&Override Schema", "&Include Dependencies", "Connection", "TODO Offline Application Description", "Application:", "New Application", "TODO Offline Project Description", "Project:", "New Project", "No Project", "TODO Offline Database Description", "Offline Database:", "New Offline Database", "No Offline Database", "Comparing Schema Objects", "Comparing Schema Objects", "Reconcile", "Reconcile Compare Text", "Reconcile", "Use this dialog to view and choose differences", "Abort", "Use the shuttle buttons to accept the offline changes into the online database.  Note that for changed tables and sequences, alter DDL statements are generated.  For other changed objects, create or replace DDL statements are generated.", "To Do", "&Accept the selected changes", "Accept a&ll the changes", "&Revert the selected changes", "Re&vert all the changes", "O&ffline Database", "O&nline Database", "&Only Show Differences", "&Compare Text", "{0} (new)", "{0} : {1} (new)", "{0} (changed)", "{0} : {1} (changed)", "(dropped)", "{0} :", "(absent)", "{0} :", "{0} (different)", "{0} : {1} (different)", "{0} (different)", "{0} : (different)", "{0} (add)", "{0} (change)", "{0} (drop)", "{0} (change from : {1} to : {2})", "{0} (new value : {1})", "{0} (drop, was : {1})", "{0}", "{0} (unresolved)", "{0} : {1}", "Indexes", "Constraints", "Table Type", "Partitioned", "Columns", "Name", "Schema", "Default Tablespace", "Temporary Tablespace", "Storage Options", "Tablespace", "Pct Free", "Pct Used", "Initial Extent", "Next Extent", "Min Extents", "Max Extents", "Pct Increase", "Freelists", "Freelist Groups", "Buffer Pool", "Ini Trans", "Max Trans", "Logging", "Index Organized Properties", "Overflow", "Overflow Storage Options", "Pct Threshold", "Mapping Table", "Include Column", "Key Compression", "External Table Properties", "Access Driver Type", "Access Using CLOB Subquery", "Access Parameters", "Default Directory", "Project Column", "Reject Limit", "Location Specifications", "Directory", "Location", "Partitioning", "Partition Columns", "Partitions", "Type", "Subpartitioning", "Subpartitions", "Subpartition Templates", "Storage", "Values", "Compression", "LOB Parameters", "Cache", "Chunk", "Freepools ", "LOB Segment Name", "Pct Version", "Retention", "Storage Enabled in Row", "Not Null", "Data Type Usage", "Scale", "Precision", "Datatype", "Default", "Comment", "Delete Mode", "Restrict", "Cascade", "Set Null", "Referenced Schema", "Enabled", "Referenced Relation", "Referenced Columns", "Referenced Constraint Name", "Type", "Column Expressions", "Parallel Degree", "Indextype", "Indextype Parameters", "Set SQL Script options.", "Generate SQL Script", "Prefix object name with schema name", "Generate SQL*Plus extensions", "Include spooling commands", "Directory:", "SQL file Name:", "SQL script", "Generate SQL from Database Objects", "SQL Generated from Offline Database Objects", "Launches the Generate SQL from Database Objects wizard, in which you select database objects to generate SQL script from.\n\nTo enable this option, you must select a database object, or a schema containing database objects, in the Connections Navigator.", "Welcome", "Welcome to the Generate SQL from Database Objects wizard", "This wizard allows you to generate SQL to:\n  - create database objects\n  - replace database objects\n - alter database objects\n \nThe source of the object definitions is a connection to an online database.\nThe target can be a SQL script that you can execute later, or a connection \nto an online database that will be modified on completion of this wizard.\n\nClick Next to continue.", "Specify Source", "Specify Target", "Object Picker", "Choose Operation", "Manual Reconcile", "SQL Script Options", "Finish", "Summary", "You have now completed the Copy Online Database Objects Offline wizard. Below is a summary of what you want to copy offline. Press finish to copy your objects.", "File", "Filetype", "Fileext", "Generate  ", "Copy to Project ", "from Online", "to Online", "Database {0}", "Offline Project", "Reconcile", "(Create)", "(Replace)", "Source: ", "Target: ", "Chosen Objects", "Prepare to copy", "Compare objects", "Copying objects to {0}", "Database {0}", "Reconcile to {0}", "Generate to {0}", "Reconcile from {0}", "Copy from {0}"};

    /**
     * Fills the template at index with params in order, params[0] for {0} and so on. Use it when
     * the argument count varies; the overloads below cover one to three arguments.
     */
    public static String format(int index, Object[] params) {
        return resources.formatImpl(index, params);
    }

    /**
     * One-argument form for templates with only {0}: RECONCILE_NEW_OFFLINE (38), "{0} (new)", with
     * "T" gives "T (new)".
     */
    public static String format(int index, Object param1) {
        return resources.formatImpl(index, param1);
    }

    /**
     * Two-argument form: RECONCILE_SHUTTLED_LEAF_NEW_ONLINE (54), "{0} (new value : {1})", with
     * "C" and "5" gives "C (new value : 5)".
     */
    public static String format(int index, Object param1, Object param2) {
        return resources.formatImpl(index, param1, param2);
    }

    /**
     * Three-argument form; among the entries in contents, {2} appears only in
     * RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE (53).
     */
    public static String format(int index, Object param1, Object param2, Object param3) {
        return resources.formatImpl(index, param1, param2, param3);
    }
}
