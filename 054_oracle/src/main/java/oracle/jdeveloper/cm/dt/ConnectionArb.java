package oracle.jdeveloper.cm.dt;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Array-backed resource bundle for the connection, database-browser and application-server UI.
 * Each int constant is the index of its text in contents, so the constants and the array entries
 * must stay in the same order. For example, CONNECTION = 0 reads contents[0], "Connection", and
 * BI_SERVER_PORT = 640 reads the last entry, "BI Server Port", so the array holds 641 entries.
 * Inserting or removing an entry anywhere but the end shifts every later key onto the wrong text,
 * without any compile error. A new key therefore goes at the end: append its text to contents and
 * give the constant the next number, 641. Several keys share identical text (many map to
 * "/oracle/ide/icons/images/folder.png"), yet each still needs its own slot. The class is final,
 * so the table cannot be extended by subclassing.
 */
public final class ConnectionArb extends ArrayResourceBundle
{
  /** Connection */
  public static final int CONNECTION = 0;
  /**
   * Index 1. The text is "Database", not "Connections", so the wording comes from contents, not
   * from the constant name.
   */
  public static final int CONNECTIONS = 1;
  /**
   * Index 2, the icon path "/oracle/ide/icons/images/db/dbconn.png".
   */
  public static final int CONNECTION_ICON = 2;
  /**
   * Index 3, the generic folder path "/oracle/ide/icons/images/folder.png", which many other icon
   * keys also use.
   */
  public static final int CONNECTIONS_ICON = 3;
  /**
   * Index 4, "Connections Editor".
   */
  public static final int CONNECTIONS_EDITOR = 4;
  /** &Properties... */
  public static final int CONNECTIONS_EDIT = 5;
  /** New &Connection... */
  public static final int CONNECTIONS_NEW = 6;
  /** New &Database Connection... */
  public static final int CONNECTIONS_NEW_DB = 7;
  /** New &Application Server Connection... */
  public static final int CONNECTIONS_NEW_IAS = 8;
  /** &Delete */
  public static final int CONNECTIONS_DELETE = 9;
  /** &Export Connections... */
  public static final int CONNECTIONS_EXPORT = 10;
  /** &Import Connections... */
  public static final int CONNECTIONS_IMPORT = 11;
  /** &Connect */
  public static final int CONNECTIONS_CBR_CONNECT = 12;
  /** D&isconnect */
  public static final int CONNECTIONS_CBR_DISCONNECT = 13;
  /** New &PL/SQL Subprogram... */
  public static final int CONNECTIONS_CBR_NEWPLSQL = 14;
  /** New &PL/SQL Procedure... */
  public static final int CONNECTIONS_CBR_NEWPROC = 15;
  /** New &PL/SQL Package... */
  public static final int CONNECTIONS_CBR_NEWPKG = 16;
  /** New &PL/SQL Function... */
  public static final int CONNECTIONS_CBR_NEWFUN = 17;
  /**
   * Index 18, the icon path "/oracle/jdevimpl/runner/run/images/run.png", under a different root
   * than most of the icon paths here.
   */
  public static final int RUN_SQL_ICON = 18;
  /**
   * Index 19, "D&atabase". The "&" marks the mnemonic letter, as in the other menu labels.
   */
  public static final int DB_DYNAMIC_MENU_LABEL = 19;
  /**
   * Index 20, "Database", the same text as index 1 but in its own slot.
   */
  public static final int DB_MENU_ACTION_CATEGORY = 20;
  /** Welcome to the Create Database Connection Wizard */
  public static final int WELCOME_DB_TITLE = 21;
  /** Welcome to the Create Application Server Connection Wizard */
  public static final int WELCOME_APPSRV_TITLE = 22;
  /** The wizard guides you in the creation of a new connection. You */
  public static final int WELCOME_TEXT = 23;
  /**
   * Index 24, "You have completed creating the connection."
   */
  public static final int SUMMARY_TITLE = 24;
  /**
   * Index 25, "To open your connection, expand the connection node in the Connections Navigator."
   */
  public static final int SUMMARY_TEXT = 25;
  /** &Username: */
  public static final int AUTH_USERNAME = 26;
  /** &Password: */
  public static final int AUTH_PASSWORD = 27;
  /** &Role: */
  public static final int AUTH_ROLE = 28;
  /** &Deploy Password */
  public static final int AUTH_DEPLOY_PW = 29;
  /** Specify a username and password to authenticate the connection. To */
  public static final int AUTH_HINT_TEXT = 30;
  /** The connection to {0} could not be opened. The error encountered */
  public static final int CONNECTION_NODE_CANNOT_CONNECT = 31;
  /** &Connection Type: */
  public static final int CTP_CONN_TYPE = 32;
  /** C&onnection Name: */
  public static final int CTP_CONN_NAME = 33;
  /** The connection name cannot be empty. Please specify a name. */
  public static final int CTP_NULLNAME = 34;
  /** Specify a unique name and type for the connection. The name must be a */
  public static final int CTP_HINT_TEXT = 35;
  /** H&ost Name: */
  public static final int FTP_HOST = 36;
  /** &Port: */
  public static final int FTP_PORT = 37;
  /** Enter the host and TCP/IP port for your FTP server. */
  public static final int FTP_HINT_TEXT = 38;
  /** &Driver: */
  public static final int OTP_SELDRIVER = 39;
  /** H&ost Name: */
  public static final int OTP_HOSTNAME = 40;
  /** &JDBC Port: */
  public static final int OTP_JDBCPORT = 41;
  /** &SID: */
  public static final int OTP_SID = 42;
  /** Ser&vice Name: */
  public static final int OTP_SERVICENAME = 43;
  /**
   * Index 44, "SID Value". This sits between the SID label (42) and the Service Name label (43) on
   * one side and the IIOP port label (46) on the other, so it must stay at this position.
   */
  public static final int OTP_SID_VALUE = 44;
  /**
   * Index 45, "Service Name Value".
   */
  public static final int OTP_SERVICENAME_VALUE = 45;
  /** &IIOP Port: */
  public static final int OTP_IIOPPORT = 46;
  /** Note: If you are in expert mode, your settings must be changed in */
  public static final int OTP_ADVWARN = 47;
  /** &Advanced */
  public static final int OTP_ADV = 48;
  /** &Expert Mode */
  public static final int OTP_EXPERT = 49;
  /** Enter &Custom JDBC URL: */
  public static final int OTP_ADV_CHK = 50;
  /** Specify connection details for the database machine. The database */
  public static final int OTP_HINT_TEXT = 51;
  /** Please specify a hostname. */
  public static final int OTP_ERROR_HOSTNAME = 52;
  /** Please specify a TCP/IP port. */
  public static final int OTP_ERROR_PORT = 53;
  /** Please specify an SID. */
  public static final int OTP_ERROR_SID = 54;
  /** Please specify a Service name. */
  public static final int OTP_ERROR_SERVICENAME = 55;
  /** Choose a driver type and specify connection details for the Oracle */
  public static final int LITE_HINT_TEXT = 56;
  /** Specify the location of the Oracle Lite driver jar. */
  public static final int LITE_DRIVER_HINT_TEXT = 57;
  /** Type 4 Driver */
  public static final int LITE_TYPE_4 = 58;
  /** Type 2 Driver */
  public static final int LITE_TYPE_2 = 59;
  /** Native &Path: */
  public static final int LITE_NATIVE = 60;
  /** Datasource &Name: */
  public static final int ODBC_DSN = 61;
  /** &Extra Parameters: */
  public static final int ODBC_EXTRA = 62;
  /** ODBC Connections require an Data Source Name (DSN). Optionally, some */
  public static final int ODBC_HINT_TEXT = 63;
  /** &Driver Name: */
  public static final int OTHER_CLASS = 64;
  /** &URL: */
  public static final int OTHER_URL = 65;
  /** You need a driver name, and JDBC URL to connect using a third party */
  public static final int OTHER_HINT_TEXT = 66;
  /** &New... */
  public static final int OTHER_NEW_DRIVER = 67;
  /** The Other JDBC type cannot be used to create connections using the */
  public static final int OTHER_ORACLE_DRIVER_ERROR = 68;
  /**
   * Indexes 69 to 82 come in title and tip pairs, one pair per wizard page. The title takes the
   * even slot and its tip the next odd one, for example 69 "Type" and 70 "Connection type ".
   */
  public static final int TP_TYPE_TITLE = 69;
  /**
   * Index 70, "Connection type ". The stored text keeps a trailing space.
   */
  public static final int TP_TYPE_TIP = 70;
  /**
   * Index 71, "Authentication".
   */
  public static final int TP_AUTH_TITLE = 71;
  /**
   * Index 72, "Authentication " with a trailing space. It differs from index 71 only by that
   * space.
   */
  public static final int TP_AUTH_TIP = 72;
  /**
   * Index 73, "Connection".
   */
  public static final int TP_CONN_TITLE = 73;
  /**
   * Index 74, "Connection information".
   */
  public static final int TP_CONN_TIP = 74;
  /**
   * Index 75, "Test".
   */
  public static final int TP_TEST_TITLE = 75;
  /**
   * Index 76, "Test connection".
   */
  public static final int TP_TEST_TIP = 76;
  /**
   * Index 77, "JBoss Directory".
   */
  public static final int TP_JBOSS_TITLE = 77;
  /**
   * Index 78. The text is identical to index 77, "JBoss Directory", but the slot is separate, so
   * the two can diverge.
   */
  public static final int TP_JBOSS_TIP = 78;
  /**
   * Index 79, "Tomcat Directory".
   */
  public static final int TP_TOMCAT_TITLE = 79;
  /**
   * Index 80, "Tomcat Directory", the same text as the title in index 79.
   */
  public static final int TP_TOMCAT_TIP = 80;
  /**
   * Index 81, "EJB Client Connection".
   */
  public static final int TP_EJB_CLIENT_TITLE = 81;
  /**
   * Index 82, "EJB client connection information".
   */
  public static final int TP_EJB_CLIENT_TIP = 82;
  /** &Test Connection */
  public static final int TEST_TEST = 83;
  /** &Cancel Test */
  public static final int TEST_CANCEL = 84;
  /** &Status: */
  public static final int TEST_STATUS = 85;
  /** Connection Exception */
  public static final int TEST_EXCEPTION = 86;
  /** Testing connection... */
  public static final int TEST_STATUS_TESTING = 87;
  /** Success! */
  public static final int TEST_STATUS_SUCCESS = 88;
  /** Test cancelled */
  public static final int TEST_STATUS_CANCELLED = 89;
  /** Cannot leave while testing connection */
  public static final int TEST_CANNOT_LEAVE = 90;
  /** Click Test Connection to determine if the information specified */
  public static final int TEST_HINT_TEXT_DB = 91;
  /** Click Test Connection to determine if the information specified */
  public static final int TEST_HINT_TEXT_APPSRV = 92;
  /**
   * Index 93, "Testing Connection Status".
   */
  public static final int TEST_DIALOG_TITLE = 93;
  /**
   * Index 94, "Please wait while the connection is tested."
   */
  public static final int TEST_DIALOG_LABEL = 94;
  /**
   * Index 95, "Test Failed.", with a trailing period. TEST_STATUS_CANCELLED (89) holds "Test
   * cancelled", without one.
   */
  public static final int TEST_TEST_FAILED = 95;
  /**
   * Index 96, "Test Canceled.", spelled differently from index 89, "Test cancelled".
   */
  public static final int TEST_TEST_CANCELED = 96;
  /**
   * Index 97, the image path "/oracle/jdeveloper/icons/images/db/WizardImage.gif".
   */
  public static final int WIZARD_IMAGE = 97;
  /**
   * Index 98, "Create Database Connection".
   */
  public static final int TITLE_NEW_DB_CONNECTION = 98;
  /**
   * Index 99, "Edit Database Connection".
   */
  public static final int TITLE_EDIT_DB_CONNECTION = 99;
  /**
   * Index 100, "Create Application Server Connection".
   */
  public static final int TITLE_NEW_APPSRV_CONNECTION = 100;
  /**
   * Index 101, "Edit Application Server Connection".
   */
  public static final int TITLE_EDIT_APPSRV_CONNECTION = 101;
  /**
   * Index 102, "DBConnection". It has no spaces, unlike the display labels. The connection-name
   * hint at index 35 asks for a valid Java identifier.
   */
  public static final int DEFAULT_DB_CONNECTION_NAME = 102;
  /**
   * Index 103, "AppServerConnection". It also has no spaces.
   */
  public static final int DEFAULT_APPSERVER_CONNECTION_NAME = 103;
  /** Connection Error */
  public static final int TITLE_ERROR_CONNECTION_DLG = 104;
  /** Connection */
  public static final int TITLE_CONNECTION_PAGE = 105;
  /** Ne&w... */
  public static final int BUTTON_NEW = 106;
  /** &Edit... */
  public static final int BUTTON_EDIT = 107;
  /** Driver: */
  public static final int LABEL_DRIVER = 108;
  /** User Name: */
  public static final int LABEL_USERNAME = 109;
  /** Connect String: */
  public static final int LABEL_URL = 110;
  /** &Connection: */
  public static final int LABEL_CONNECTION = 111;
  /** Select the named connection which refers to the database that you */
  public static final int MESSAGE_CONNECTION_PROMPT = 112;
  /**
   * Index 113, "Working...". The same text is stored again at WORKING (165).
   */
  public static final int DEFAULT_PROGRESS_TITLE = 113;
  /** Error */
  public static final int ERROR = 114;
  /** This deployment profile is not complete.  
A connection must be specified before deployment can commence. */
  public static final int MESSAGE_ERROR_NULL_CONNECTION = 115;
  /** An error occurred while saving the connection definitions: {0} */
  public static final int ERROR_SAVING_CONNECTIONS = 116;
  /** Error saving connections! */
  public static final int ERROR_SAVING_TITLE = 117;
  /** Are you sure you want to delete connection "{0}"? */
  public static final int MGR_CONFIRM_DEL = 118;
  /** Delete Confirmation */
  public static final int MGR_CONFIRM_TITLE = 119;
  /** Connection names must be legal Java identifiers */
  public static final int BAD_NAME_ERROR = 120;
  /** A connection named {0} already exists.  Replace existing connection */
  public static final int CONFIRM_REPLACE_CTN = 121;
  /** Confirm Replace */
  public static final int CONFIRM_REPLACE_TITLE = 122;
  /** An error occurred while trying to check for an existing connection */
  public static final int CONN_NAME_UNKNOWN_ERROR = 123;
  /** An application server connection named {0} exists. You must delete */
  public static final int CANNOT_REPLACE_IAS_CTN = 124;
  /** A database connection named {0} exists. You must delete this */
  public static final int CANNOT_REPLACE_DB_CTN = 125;
  /** &File Name: */
  public static final int IMPEXP_FILE = 126;
  /** &Browse... */
  public static final int IMPEXP_BROWSE = 127;
  /** Select the file name, and connections to import. */
  public static final int IMPORT_INSTRUCT = 128;
  /** Select the file name, and connections to export. */
  public static final int EXPORT_INSTRUCT = 129;
  /** Select File to Export */
  public static final int IMPEXP_EXPORT_DLG_TITLE = 130;
  /** Select File to Import */
  public static final int IMPEXP_IMPORT_DLG_TITLE = 131;
  /** &Connections: */
  public static final int IMPEXP_LABEL = 132;
  /** No connections are defined in {0} */
  public static final int IMPORT_NO_CONNS = 133;
  /** No connections found */
  public static final int IMPORT_MSG_TITLE = 134;
  /** Export Connection Descriptors */
  public static final int EXPORT_TITLE = 135;
  /** Import Connection Descriptors */
  public static final int IMPORT_TITLE = 136;
  /** *.xml */
  public static final int IMPEXP_XML_FILTER_MASK = 137;
  /** XML Files */
  public static final int IMPEXP_XML_FILTER_NAME = 138;
  /** *.properties */
  public static final int IMPEXP_PROPS_FILTER_MASK = 139;
  /** Properties Files */
  public static final int IMPEXP_PROPS_FILTER_NAME = 140;
  /** Import Warning */
  public static final int IMPEXP_IMPORT_WARNING_TITLE = 141;
  /** Invalid File */
  public static final int IMPEXP_BAD_FILE_TITLE = 142;
  /** "{0}" is a directory, Please select a file. */
  public static final int IMPEXP_NEED_FILE_ERROR = 143;
  /** "{0}" is not a valid export destination. Please select an XML file. */
  public static final int IMPEXP_BAD_FILE_ERROR = 144;
  /** "{0}" is not a valid export destination. The file cannot be written. */
  public static final int IMPEXP_CANNOT_WRITE_ERROR = 145;
  /** The destination file "{0}" already exists. Do you want to replace it? */
  public static final int IMPEXP_EXISTING_FILE_WARNING = 146;
  /** Could not create the file {0}. */
  public static final int IMPEXP_ERROR_CREATING_FILE = 147;
  /** File Exists */
  public static final int IMPEXP_EXISTING_FILE_TITLE = 148;
  /** Export Completed */
  public static final int IMPEXP_EXPORT_SUCCESS_TITLE = 149;
  /** The selected connections were successfully exported to "{0}". */
  public static final int IMPEXP_EXPORT_SUCCESS_TEXT = 150;
  /** An expected error was encountered trying to export the connections */
  public static final int IMPEXP_EXPORT_FAILURE = 151;
  /** An expected error was encountered trying to import the connections */
  public static final int IMPEXP_IMPORT_FAILURE = 152;
  /**
   * Index 153, the icon path "/oracle/ide/icons/images/db/explain.png".
   */
  public static final int EXPLAIN_SQL_ICON = 153;
  /** Enter SQL Statement: */
  public static final int ENTER_SQL_STATEMENT = 154;
  /** Results: */
  public static final int RESULTS = 155;
  /** Explain Plan Results */
  public static final int EXPLAIN = 156;
  /** &SQL Worksheet */
  public static final int SQL_VIEWER_NAME = 157;
  /** Select the connection you wish to use from the list, or create a new */
  public static final int SQL_VIEWER_CONNECTION_CHOICE_LABEL = 158;
  /** Select Connection */
  public static final int SQL_VIEWER_CONNECTION_CHOICE_TITLE = 159;
  /** not used */
  public static final int SQL_VIEWER_ICON = 160;
  /** Error Opening Connection */
  public static final int SQLVIEWER_ERROR_TITLE = 161;
  /** Command completed successfully */
  public static final int CMD_COMPLETED = 162;
  /** 1 row affected. */
  public static final int ONE_ROW_AFFECTED = 163;
  /** {0} rows affected. */
  public static final int ROWS_AFFECTED = 164;
  /** Working... */
  public static final int WORKING = 165;
  /** Execute SQL Statement  */
  public static final int EXECUTE_TOOLTIP = 166;
  /** Execute Explain Plan */
  public static final int EXPLAIN_TOOLTIP = 167;
  /** No explain plan details */
  public static final int EXPLAIN_NO_DETAIL = 168;
  /** No SQL statement entered. */
  public static final int EXECUTE_NO_STATEMENT = 169;
  /** &Execute SQL Statement */
  public static final int EXECUTE_MENUITEM = 170;
  /** E&xecute Explain Plan */
  public static final int EXPLAIN_MENUITEM = 171;
  /** SQL &History */
  public static final int HISTORY_MENUITEM = 172;
  /** /oracle/ide/icons/images/db/history.png */
  public static final int HISTORY_ICON = 173;
  /** SQL History */
  public static final int HISTORY_TOOLTIP = 174;
  /** &Filter Text: */
  public static final int HISTORY_DIALOG_LABEL = 175;
  /** &Apply Filter */
  public static final int HISTORY_DIALOG_BUTTON = 176;
  /** SQL History List */
  public static final int HISTORY_DIALOG_TITLE = 177;
  /** &Previous SQL Statements: */
  public static final int HISTORY_PREVIOUS_STMTS = 178;
  /**
   * Indexes 179 to 185 are column headings: 179 "Row", 180 "PK", 181 "Name", 182 "Type", 183
   * "Size", 184 "Scale", 185 "Not NULL".
   */
  public static final int RS_MODEL_ROW_COLUMN = 179;
  /**
   * Index 180, "PK".
   */
  public static final int TABLE_PK = 180;
  /**
   * Index 181, "Name". COLUMN_NAME (201), DATABASELINK_NAME (583) and DIRECTORY_NAME (590) hold
   * the same text in their own slots.
   */
  public static final int TABLE_NAME = 181;
  /**
   * Index 182, "Type".
   */
  public static final int TABLE_TYPE = 182;
  /**
   * Index 183, "Size".
   */
  public static final int TABLE_SIZE = 183;
  /**
   * Index 184, "Scale".
   */
  public static final int TABLE_SCALE = 184;
  /**
   * Index 185, "Not NULL".
   */
  public static final int TABLE_NOT_NULL = 185;
  /** &Table Viewer */
  public static final int TABLE_VIEWER = 186;
  /** not used */
  public static final int TABLE_VIEWER_ICON = 187;
  /** Structure */
  public static final int STRUCTURE = 188;
  /** Data */
  public static final int DATA = 189;
  /** Columns */
  public static final int COLUMNS = 190;
  /** Constraints */
  public static final int CONSTRAINTS = 191;
  /** Indexes */
  public static final int INDICES = 192;
  /** Yes */
  public static final int YES = 193;
  /** No */
  public static final int NO = 194;
  /** Error Fetching Data */
  public static final int DATA_FETCH_ERROR_TITLE = 195;
  /** Normal */
  public static final int INDEX_TYPE_NORMAL = 196;
  /** Text */
  public static final int INDEX_TYPE_TEXT = 197;
  /** Non-unique */
  public static final int INDEX_UNIQUENESS_NONUNIQUE = 198;
  /** Unique */
  public static final int INDEX_UNIQUENESS_UNIQUE = 199;
  /** Bitmapped */
  public static final int INDEX_UNIQUENESS_BITMAPPED = 200;
  /** Name */
  public static final int COLUMN_NAME = 201;
  /** Value */
  public static final int COLUMN_VALUE = 202;
  /** Operation */
  public static final int EXPLAIN_OPERATION = 203;
  /** Cost */
  public static final int EXPLAIN_COST = 204;
  /** Cardinality */
  public static final int EXPLAIN_CARDINALITY = 205;
  /** Bytes */
  public static final int EXPLAIN_BYTES = 206;
  /** Optimizer */
  public static final int EXPLAIN_OPTIMIZER = 207;
  /** Search Columns */
  public static final int EXPLAIN_SEARCH_COLUMNS = 208;
  /** Other Tag */
  public static final int EXPLAIN_OTHER_TAG = 209;
  /** Partition Start */
  public static final int EXPLAIN_PARTITION_START = 210;
  /** Partition Stop */
  public static final int EXPLAIN_PARTITION_STOP = 211;
  /** Partition Id */
  public static final int EXPLAIN_PARTITION_ID = 212;
  /** Other */
  public static final int EXPLAIN_OTHER = 213;
  /** Distribution */
  public static final int EXPLAIN_DISTRIBUTION = 214;
  /** A PLAN_TABLE is required to access the explain plan, but it does not */
  public static final int PLAN_TABLE_DOES_NOT_EXIST_MESSAGE = 215;
  /** Explain Plan */
  public static final int PLAN_TABLE_DOES_NOT_EXIST_TITLE = 216;
  /** A PLAN_TABLE could not be created. */
  public static final int PLAN_TABLE_CREATE_ERROR = 217;
  /** Error Creating PLAN_TABLE */
  public static final int PLAN_TABLE_CREATE_ERROR_TITLE = 218;
  /** not used */
  public static final int ICON_ANDEQU = 219;
  /** not used */
  public static final int ICON_BITMAP1 = 220;
  /** not used */
  public static final int ICON_BITMAP2 = 221;
  /** not used */
  public static final int ICON_CONCATENATION = 222;
  /** not used */
  public static final int ICON_CONNECTBY = 223;
  /** /not used */
  public static final int ICON_COUNT = 224;
  /** not used */
  public static final int ICON_DELETEFROM = 225;
  /** not used */
  public static final int ICON_DOMAININDEX = 226;
  /** not used */
  public static final int ICON_FILTER = 227;
  /** not used */
  public static final int ICON_FIRSTROW = 228;
  /** not used */
  public static final int ICON_FIXEDTABLE = 229;
  /** not used */
  public static final int ICON_FORUDATE = 230;
  /** not used */
  public static final int ICON_HASHJOIN = 231;
  /** not used */
  public static final int ICON_INDEX = 232;
  /** not used */
  public static final int ICON_INLISTITER = 233;
  /** /not used */
  public static final int ICON_INTERSECTION = 234;
  /** not used */
  public static final int ICON_MERGECARTESIAN = 235;
  /** not used */
  public static final int ICON_MERGEJOIN = 236;
  /** not used */
  public static final int ICON_MINUS = 237;
  /** not used */
  public static final int ICON_NESTEDLOOP = 238;
  /** not used */
  public static final int ICON_NEWOPER = 239;
  /** not used */
  public static final int ICON_PARTITION = 240;
  /** not used */
  public static final int ICON_PARTITIONHASH = 241;
  /** not used */
  public static final int ICON_PARTITIONRANGE = 242;
  /** not used */
  public static final int ICON_PROJECTION = 243;
  /** not used */
  public static final int ICON_REMOTE = 244;
  /** not used */
  public static final int ICON_SEQUENCE = 245;
  /** not used */
  public static final int ICON_SORT = 246;
  /** not used */
  public static final int ICON_SORTJOIN = 247;
  /** not used */
  public static final int ICON_SQL = 248;
  /** not used */
  public static final int ICON_TABLEACCESS = 249;
  /** not used */
  public static final int ICON_UNION = 250;
  /** not used */
  public static final int ICON_UNIONALL = 251;
  /** not used */
  public static final int ICON_UPDATEAT = 252;
  /** /oracle/ide/icons/images/db/view.png */
  public static final int ICON_VIEW = 253;
  /** /oracle/ide/icons/images/db/filter.png */
  public static final int ICON_FILTER_BUTTON = 254;
  /**
   * Index 255 holds "not used", unlike the path-valued ICON_VIEW (253) and ICON_FILTER_BUTTON
   * (254) just before it.
   */
  public static final int ICON_FILTER_ON_BUTTON = 255;
  /** not used */
  public static final int SEQ_VIEWER_ICON = 256;
  /** Minimum Value */
  public static final int LABEL_MIN_VALUE = 257;
  /** Maximum Value */
  public static final int LABEL_MAX_VALUE = 258;
  /** Increment By */
  public static final int LABEL_INC_BY = 259;
  /** Cycle */
  public static final int LABEL_CYCLE = 260;
  /** Ordered */
  public static final int LABEL_ORDERED = 261;
  /** Cache Size */
  public static final int LABEL_CACHE_SIZE = 262;
  /** Last Value */
  public static final int LABEL_LAST_VALUE = 263;
  /** Property */
  public static final int COLUMN_PROPERTY = 264;
  /** S&equence Viewer */
  public static final int SEQ_VIEWER = 265;
  /** Object &Name: */
  public static final int NEWPLSQL_NAME = 266;
  /** Object &Type: */
  public static final int NEWPLSQL_TYPE = 267;
  /** Create PL/SQL Subprogram */
  public static final int NEWPLSQL_WIZNAME = 268;
  /** /oracle/ide/icons/images/db/plsql_proc.png */
  public static final int NEWPLSQL_WIZARD_IMAGE = 269;
  /** Duplicate Name */
  public static final int NEWPLSQL_NAMEINUSE_TITLE = 270;
  /** The name specified is already in use, please choose another. */
  public static final int NEWPLSQL_NAMEINUSE = 271;
  /** Invalid Name */
  public static final int NEWPLSQL_NAMENOTVALID_TITLE = 272;
  /** The name specified is not valid, please choose another. */
  public static final int NEWPLSQL_NAMENOTVALID = 273;
  /** Create PL/SQL Package */
  public static final int NEWPLSQL_PACKAGE = 274;
  /** Create PL/SQL Function */
  public static final int NEWPLSQL_FUNCTION = 275;
  /** Create PL/SQL Procedure */
  public static final int NEWPLSQL_PROCEDURE = 276;
  /** SQL Script Generated on {0}. */
  public static final int SQL_COMMENT_HEADER = 277;
  /** Compile  */
  public static final int COMPILE_SELECTED = 278;
  /** &Purge */
  public static final int JDBC_BROWSER_PURGE = 279;
  /** &Undrop */
  public static final int JDBC_BROWSER_UNDROP = 280;
  /** Dro&p */
  public static final int JDBC_BROWSER_DROP = 281;
  /** &Refresh */
  public static final int JDBC_BROWSER_REFRESH = 282;
  /** Drop Confirmation */
  public static final int JDBC_DROP_CONFIRM_TITLE = 283;
  /** Are you sure you want to drop {0} {1}.{2}? */
  public static final int JDBC_DROP_CONFIRM_MSG = 284;
  /** Operation failed, unable to drop {0} {1}.{2}. */
  public static final int JDBC_DROP_ERROR_MSG = 285;
  /** The {0} {1}.{2} cannot be found. It may have been dropped already. */
  public static final int JDBC_DROP_OBJECT_ALREADY_DROPPED = 286;
  /** Object Not Found */
  public static final int JDBC_DROP_TITLE_ALREADY_DROPPED = 287;
  /** Purge Confirmation */
  public static final int JDBC_PURGE_CONFIRM_TITLE = 288;
  /** Are you sure you want to purge {0} {1}.{2}? */
  public static final int JDBC_PURGE_CONFIRM_MSG = 289;
  /** Operation failed, unable to purge {0} {1}.{2}. */
  public static final int JDBC_PURGE_ERROR_MSG = 290;
  /** Operation failed, unable to undrop {0} {1}.{2}. */
  public static final int JDBC_UNDROP_ERROR_MSG = 291;
  /** The {0} {1}.{2} cannot be found. It may have been purged or */
  public static final int JDBC_RECYCLE_OBJECT_NOT_FOUND = 292;
  /** Object Not Found */
  public static final int JDBC_RECYCLE_TITLE_NOT_FOUND = 293;
  /** Are you sure you want to drop user {0}? This will drop the user */
  public static final int JDBC_DROP_SCHEMA_CONFIRM_MSG = 294;
  /** The user {0} cannot be found. It may have been dropped already. */
  public static final int JDBC_DROP_SCHEMA_ALREADY_DROPPED = 295;
  /** User Not Found */
  public static final int JDBC_DROP_TITLE_SCHEMA_ALREADY_DROPPED = 296;
  /** Error Performing Drop Object */
  public static final int JDBC_DROP_ERROR_TITLE = 297;
  /** Error Performing Purge */
  public static final int JDBC_PURGE_ERROR_TITLE = 298;
  /** Error Performing Undrop */
  public static final int JDBC_UNDROP_ERROR_TITLE = 299;
  /** Create &Body */
  public static final int JDBC_BROWSER_CREATE_BODY = 300;
  /** The following errors were encountered when creating the {0} */
  public static final int JDBC_BROWSER_CREATE_ERRORS = 301;
  /** Error Creating {0} */
  public static final int JDBC_BROWSER_CREATE_ERRORS_TITLE = 302;
  /** An unexpected error was encountered trying to open the node. */
  public static final int JDBC_BROWSER_ERROR_OPENING_NODE = 303;
  /** Error Opening Node */
  public static final int JDBC_BROWSER_ERROR_OPENING_NODE_TITLE = 304;
  /** Truncate Confirmation */
  public static final int JDBC_BROWSER_TRUNCATE_CONFIRM_TITLE = 305;
  /** Truncating table {0}.{1} will delete all rows of data in that table. */
  public static final int JDBC_BROWSER_TRUNCATE_CONFIRM_MSG = 306;
  /** Error Truncating Table */
  public static final int JDBC_TRUNCATE_ERROR_TITLE = 307;
  /** Operation failed, unable to truncate table {0}.{1}. */
  public static final int JDBC_TRUNCATE_ERROR_MSG = 308;
  /** &Truncate */
  public static final int JDBC_BROWSER_TRUNCATE = 309;
  /** &Filter Text: */
  public static final int FILTER_PANEL_LABEL = 310;
  /** Filter Objects */
  public static final int FILTER_PANEL_TITLE = 311;
  /** &Show Public Synonyms */
  public static final int FILTER_PANEL_PUB_SYN = 312;
  /** Filter Object Types */
  public static final int OBJECT_FILTER_PANEL_TITLE = 313;
  /** Select the types of objects that should be displayed for this */
  public static final int OBJECT_FILTER_PANEL_BOILERPLATE = 314;
  /** &Available Object Types */
  public static final int OBJECT_FILTER_PANEL_AVAILABLE = 315;
  /** Di&splayed Object Types */
  public static final int OBJECT_FILTER_PANEL_DISPLAYED = 316;
  /** Select the schemas that you would like to have displayed in the */
  public static final int FILTER_SCHEMA_BOILERPLATE = 317;
  /** &Available Schemas */
  public static final int FILTER_SCHEMA_AVAILABLE = 318;
  /** Di&splayed Schemas */
  public static final int FILTER_SCHEMA_DISPLAYED = 319;
  /** Filter Schemas */
  public static final int FILTER_SCHEMA_TITLE = 320;
  /** Only display schemas with &visible objects */
  public static final int FILTER_SCHEMA_OWNED = 321;
  /** Application Server */
  public static final int IASCONNECTIONS = 322;
  /** not used */
  public static final int IASCONNECTIONS_ICON = 323;
  /** /oracle/jdeveloper/icons/images/db/apps_conn.png */
  public static final int APPSERVER_CONNECTION_ICON = 324;
  /** /oracle/ide/icons/images/folder.png */
  public static final int APPSERVER_CONNECTIONS_ICON = 325;
  /** OC4J connections use an URL in the format of "ormi://<hostname>:<port>/" */
  public static final int OC4J_HINT_TEXT = 326;
  /** &URL: */
  public static final int OC4J_URL = 327;
  /** &Target Web Site: */
  public static final int OC4J_TARGET_WEB_SITE = 328;
  /** &Local Directory Where admin.jar for OC4J is Installed: */
  public static final int OC4J_HOME = 329;
  /** B&rowse... */
  public static final int OC4J_BROWSE_BUTTON = 330;
  /** Specify the Oracle Home directory that contains the OracleAS 10g */
  public static final int IAS_LOCAL_DCM_PROMPT_TEXT = 331;
  /** &Oracle Home Directory */
  public static final int IAS_LOCAL_DCM_ORACLE_HOME_TEXT_FIELD = 332;
  /** B&rowse... */
  public static final int IAS_LOCAL_DCM_BROWSE_BUTTON = 333;
  /** No Oracle Home directory is specified. */
  public static final int IAS_LOCAL_DCM_EXCEPTION_NO_ORACLE_HOME = 334;
  /** The specified Oracle Home directory does not exist. */
  public static final int IAS_LOCAL_DCM_EXCEPTION_ORACLE_HOME_DOES_NOT_EXIST = 335;
  /** The specified Oracle Home directory does not contain the DCM */
  public static final int IAS_LOCAL_DCM_EXCEPTION_ORACLE_HOME_MISSING_DCM = 336;
  /** Choose Oracle Home Containing DCM Component */
  public static final int IAS_LOCAL_DCM_CHOOSE_ORACLE_HOME_TITLE = 337;
  /** When deploying, the Oracle Enterprise Manager OC4J instance is used to */
  public static final int IAS_REMOTE_DCM_PROMPT_TEXT = 338;
  /** &Enterprise Manager OC4J Host Name: */
  public static final int IAS_REMOTE_DCM_HOST_NAME = 339;
  /** Enter&prise Manager OC4J HTTP Port: */
  public static final int IAS_REMOTE_DCM_HTTP_PORT = 340;
  /** &Remote Server's Oracle Home Directory: */
  public static final int IAS_REMOTE_DCM_REMOTE_ORACLE_HOME = 341;
  /** OC4J &Instance Name (optional): */
  public static final int IAS_REMOTE_DCM_OC4J_INSTANCE_NAME = 342;
  /** No Enterprise Manager OC4J host name is specified. */
  public static final int IAS_REMOTE_DCM_NO_HOST_NAME_ERROR = 343;
  /** No Enterprise Manager OC4J HTTP port is specified. */
  public static final int IAS_REMOTE_DCM_NO_HTTP_PORT_ERROR = 344;
  /** The specified Enterprise Manager OC4J HTTP port ({0}) is invalid. */
  public static final int IAS_REMOTE_DCM_INVALID_PORT_ERROR = 345;
  /** No remote Oracle Home directory is specified. */
  public static final int IAS_REMOTE_DCM_NO_REMOTE_ORACLE_HOME_ERROR = 346;
  /** (Default User) */
  public static final int CBBASENODE_DEFAULT_USER = 347;
  /** Database Connections */
  public static final int CONFIG_PANEL_NAME = 348;
  /** &Show all Oracle Schemas */
  public static final int CONFIG_PANEL_SCHEMAS = 349;
  /** &Validate date and time default values */
  public static final int CONFIG_PANEL_VALIDATE_DATE_TIME = 350;
  /** WebLogic Server connections use a host name and port to establish a */
  public static final int WEBLOGIC_HINT_TEXT = 351;
  /** P&ath to weblogic.jar Containing WebLogic Client: */
  public static final int WEBLOGIC_HOME = 352;
  /** H&ost Name (defaults to "localhost" if omitted): */
  public static final int WEBLOGIC_HOST_NAME = 353;
  /** &Port (defaults to 7001 if omitted): */
  public static final int WEBLOGIC_PORT = 354;
  /** Tar&get Node (required for a server configuration using named */
  public static final int WEBLOGIC_TARGET_NODE = 355;
  /** B&rowse... */
  public static final int WEBLOGIC_BROWSE_BUTTON = 356;
  /** not used */
  public static final int CORBA_OBJECT_GIF = 357;
  /** not used */
  public static final int CORBA_OBJECT_FOLDER_GIF = 358;
  /** not used */
  public static final int DOWN_ALL_ARROW_GIF = 359;
  /** not used */
  public static final int DOWN_ARROW_GIF = 360;
  /** not used */
  public static final int JAVA_GIF = 361;
  /** /oracle/ide/icons/images/folder.png */
  public static final int JAVA_FOLDER_GIF = 362;
  /** /oracle/ide/icons/images/db/key.png */
  public static final int KEY_GIF = 363;
  /** /oracle/ide/icons/images/delete.png */
  public static final int NO_GIF = 364;
  /** /oracle/ide/icons/images/db/domain.png */
  public static final int OBJECT_GIF = 365;
  /** /oracle/ide/icons/images/folder.png */
  public static final int OBJECT_FOLDER_GIF = 366;
  /** /oracle/ide/icons/images/db/plsql_func.png */
  public static final int PLSQL_FUNCTION_GIF = 367;
  /** /oracle/ide/icons/images/folder.png */
  public static final int PLSQL_FUNCTION_FOLDER_GIF = 368;
  /** /oracle/ide/icons/images/db/plsql_package.png */
  public static final int PLSQL_PACKAGE_GIF = 369;
  /** /oracle/ide/icons/images/folder.png */
  public static final int PLSQL_PACKAGE_FOLDER_GIF = 370;
  /** /oracle/ide/icons/images/db/plsql_proc.png */
  public static final int PLSQL_PROCEDURE_GIF = 371;
  /** /oracle/ide/icons/images/folder.png */
  public static final int PLSQL_PROCEDURE_FOLDER_GIF = 372;
  /** /oracle/ide/icons/images/filenode.png */
  public static final int JAVA_RESOURCE_GIF = 373;
  /** /oracle/ide/icons/images/db/schema_folder.png */
  public static final int SCHEMA_GIF = 374;
  /** /oracle/ide/icons/images/folder.png */
  public static final int SCHEMA_FOLDER_GIF = 375;
  /** /oracle/ide/icons/images/db/sequence.png */
  public static final int SEQUENCE_GIF = 376;
  /** /oracle/ide/icons/images/folder.png */
  public static final int SEQUENCE_FOLDER_GIF = 377;
  /** not used */
  public static final int SNAPSHOT_GIF = 378;
  /** /oracle/ide/icons/images/db/synonym.png */
  public static final int SYNONYM_GIF = 379;
  /** /oracle/ide/icons/images/folder.png */
  public static final int SYNONYM_FOLDER_GIF = 380;
  /** /oracle/ide/icons/images/db/table.png */
  public static final int TABLE_GIF = 381;
  /** /oracle/ide/icons/images/folder.png */
  public static final int TABLE_FOLDER_GIF = 382;
  /** /oracle/ide/icons/images/db/trigger.png */
  public static final int TRIGGER_GIF = 383;
  /** /oracle/ide/icons/images/folder.png */
  public static final int TRIGGER_FOLDER_GIF = 384;
  /** /oracle/ide/icons/images/db/plsql_proc.png */
  public static final int BLOCK_GIF = 385;
  /** /oracle/ide/icons/images/folder.png */
  public static final int BLOCK_FOLDER_GIF = 386;
  /** not used */
  public static final int UP_ALL_ARROW_GIF = 387;
  /** not used */
  public static final int UP_ARROW_GIF = 388;
  /** /oracle/ide/icons/images/db/user.png */
  public static final int USER_GIF = 389;
  /** /oracle/ide/icons/images/db/view.png */
  public static final int VIEW_GIF = 390;
  /** /oracle/ide/icons/images/folder.png */
  public static final int VIEW_FOLDER_GIF = 391;
  /** /oracle/javatools/icons/images/checkmark.png */
  public static final int YES_GIF = 392;
  /** not used */
  public static final int JSERVER_OBJECT = 393;
  /** not used */
  public static final int JSERVER_OBJECT_FOLDER = 394;
  /** /oracle/ide/icons/images/db/index.png */
  public static final int INDEX_GIF = 395;
  /** /oracle/jdeveloper/palette/images/column.png */
  public static final int COLUMN_GIF = 396;
  /** /oracle/ide/icons/images/db/foreignkey.png */
  public static final int FK_GIF = 397;
  /** /oracle/ide/icons/images/db/garbg.png */
  public static final int RECYCLEBIN_PNG = 398;
  /** /oracle/jdeveloper/palette/images/link.png */
  public static final int DATABASELINK_GIF = 399;
  /** Connecting */
  public static final int TITLE_CONNECTING = 400;
  /** Connecting to {0}... */
  public static final int MESSAGE_CONNECTING = 401;
  /** Error Connecting */
  public static final int ERROR_CONNECTING = 402;
  /** Retrieving Objects */
  public static final int TITLE_RETR_INFO = 403;
  /** Retrieving object list, please wait... */
  public static final int RETR_INFO = 404;
  /** Dropping Object */
  public static final int TITLE_DROPPING = 405;
  /** Dropping {0}... */
  public static final int MESSAGE_DROPPING = 406;
  /** Undropping Object */
  public static final int TITLE_UNDROPPING = 407;
  /** Undropping {0}... */
  public static final int MESSAGE_UNDROPPING = 408;
  /** Truncating Table */
  public static final int TITLE_TRUNCATING = 409;
  /** Truncating {0}... */
  public static final int MESSAGE_TRUNCATING = 410;
  /** &Location: */
  public static final int DS_OC4J_LABEL_LOCATION = 411;
  /** &Pooled Location: */
  public static final int DS_OC4J_LABEL_POOLED_LOCATION = 412;
  /** &XA Location: */
  public static final int DS_OC4J_LABEL_XA_LOCATION = 413;
  /** &EJB Location: */
  public static final int DS_OC4J_LABEL_EJB_LOCATION = 414;
  /** &Connection: */
  public static final int DS_OC4J_LABEL_CONNECTION = 415;
  /** Data Sources */
  public static final int DS_OC4J_TITLE_FOR_PANEL = 416;
  /** Create DataSource */
  public static final int DS_OC4J_TITLE_FOR_DIALOG = 417;
  /** No Location is specified. */
  public static final int DS_OC4J_ERROR_NO_LOCATION = 418;
  /** No Connections are defined */
  public static final int DS_OC4J_ERROR_NO_CONNECTION = 419;
  /** DataSource Validation */
  public static final int DS_OC4J_ERROR_TITLE = 420;
  /**
   * Index 421, the icon path "/oracle/ide/icons/images/inspector.png".
   */
  public static final int ICON_CONNECTION_EXPLORER_PROPERTY = 421;
  /** (Unknown) */
  public static final int CONN_EXPLORER_UNKNOWN_TYPE = 422;
  /** Type: {0} */
  public static final int CONN_EXPLORER_TYPE = 423;
  /** Driver: {0} */
  public static final int CONN_EXPLORER_DRIVER = 424;
  /** User: {0} */
  public static final int CONN_EXPLORER_USER = 425;
  /** URL: {0} */
  public static final int CONN_EXPLORER_URL = 426;
  /** {0} - Connection Explorer */
  public static final int CONN_EXPLORER_ACCESSIBLE_NAME = 427;
  /** Webapps Directory: {0} */
  public static final int CONN_EXPLORER_TOMCAT_WEBAPPS_DIR = 428;
  /** Deployment Directory: {0} */
  public static final int CONN_EXPLORER_JBOSS_DEPLOY_DIR = 429;
  /** Deployment URL: {0} */
  public static final int CONN_EXPLORER_J2EE_DEPLOY_URL = 430;
  /** JMX Service URL: {0} */
  public static final int CONN_EXPLORER_J2EE_JMX_URL = 431;
  /** &Fetch Size: */
  public static final int RSNAV_FETCH_LABEL = 432;
  /** Fetch &Next */
  public static final int RSNAV_FETCH_BUTTON = 433;
  /** Fetches the next specified number of rows. */
  public static final int RSNAV_FETCH_TOOLTIP = 434;
  /** &Refresh */
  public static final int RSNAV_REFRESH_BUTTON = 435;
  /** Refreshes the data. */
  public static final int RSNAV_REFRESH_TOOLTIP = 436;
  /** /oracle/ide/icons/images/invalid.png */
  public static final int INVALID_OVERLAY = 437;
  /** /oracle/ide/icons/images/db/filter_overlay.png */
  public static final int FILTER_OVERLAY = 438;
  /** /oracle/ide/icons/images/db/publicsynonym.png */
  public static final int PUB_SYN_OVERLAY = 439;
  /** /oracle/ide/resource/images/add16.png */
  public static final int ADD_GIF = 440;
  /** /oracle/ide/icons/images/delete.png */
  public static final int REMOVE_GIF = 441;
  /** {0} cannot be created in the connection {1}. */
  public static final int MSG_UNSUPPORTED_OBJECT = 442;
  /** Unsupported Database Operation */
  public static final int MSG_TITLE_UNSUPPORTED_OBJECT = 443;
  /** New Se&quence... */
  public static final int NEW_SEQUENCE_MENU = 444;
  /** New S&ynonym... */
  public static final int NEW_SYNONYM_MENU = 445;
  /** New &Index... */
  public static final int NEW_INDEX_MENU = 446;
  /** New &Table... */
  public static final int NEW_TABLE_MENU = 447;
  /** New &View... */
  public static final int NEW_VIEW_MENU = 448;
  /** New &Materialized View... */
  public static final int NEW_MVIEW_MENU = 449;
  /** New &Trigger... */
  public static final int NEW_TRIGGER_MENU = 450;
  /** &Filter Objects... */
  public static final int FILTER_OBJECTS = 451;
  /** &Apply Filter... */
  public static final int FILTER_SCHEMAS = 452;
  /** {0} - PL/SQL Explorer */
  public static final int PLSQL_EXPLORER_ACCESSIBLE_NAME = 453;
  /** Application Server Connections */
  public static final int CONNECTIONS_MIGRATION_DESC_APPSERV = 454;
  /** Database Connections */
  public static final int CONNECTIONS_MIGRATION_DESC_DB = 455;
  /** The connection "{0}" specifies an invalid location ({1}). Would you */
  public static final int CONNECTIONS_MIGRATION_RESET_OC4J_MESSAGE = 456;
  /** Reset Connection */
  public static final int CONNECTIONS_MIGRATION_RESET_OC4J_MESSAGE_TITLE = 457;
  /** Database Access */
  public static final int DATABASE_ACCESS_GROUP_NAME = 458;
  /** Create database connections, browse schemas, and develop online */
  public static final int DATABASE_ACCESS_GROUP_DESCRIPTION = 459;
  /** Application Server Access */
  public static final int APPSERVER_ACCESS_GROUP_NAME = 460;
  /** Create application server connections and browse JNDI namespaces. */
  public static final int APPSERVER_ACCESS_GROUP_DESCRIPTION = 461;
  /** Packages */
  public static final int PACKAGE_TYPE = 462;
  /** Functions */
  public static final int FUNCTIONS_TYPE = 463;
  /** Procedures */
  public static final int PROCEDURES_TYPE = 464;
  /** Types */
  public static final int OBJECT_TYPE = 465;
  /** Tables */
  public static final int TABLES_TYPE = 466;
  /** Views */
  public static final int VIEWS_TYPE = 467;
  /** Triggers */
  public static final int TRIGGERS_TYPE = 468;
  /** Java Classes */
  public static final int JAVA_CLASSES_TYPE = 469;
  /** Java Resources */
  public static final int JAVA_RESOURCES_TYPE = 470;
  /** Java Sources */
  public static final int JAVA_SOURCES_TYPE = 471;
  /** Sequences */
  public static final int SEQUENCES_TYPE = 472;
  /** Synonyms */
  public static final int SYNONYMS_TYPE = 473;
  /** Public Synonyms */
  public static final int PUBLIC_SYNONYMS_TYPE = 474;
  /** Schemas */
  public static final int SCHEMAS_TYPE = 475;
  /** JNDI Namespace */
  public static final int JNDI_NAMESPACE_TYPE = 476;
  /** Indexes */
  public static final int INDEXES_TYPE = 477;
  /** Libraries */
  public static final int LIBRARIES_TYPE = 478;
  /** Catalogs */
  public static final int CATALOGS_TYPE = 479;
  /** Blocks */
  public static final int BLOCKS_TYPE = 480;
  /** Columns */
  public static final int COLUMNS_TYPE = 481;
  /** Constraints */
  public static final int CONSTRAINTS_TYPE = 482;
  /** Foreign Key Constraints */
  public static final int FKS_TYPE = 483;
  /** Materialized Views */
  public static final int MATERIALIZED_VIEWS_TYPE = 484;
  /** Materialized View Logs */
  public static final int MATERIALIZED_VIEW_LOGS_TYPE = 485;
  /** Recycle Bin */
  public static final int RECYCLEBIN = 486;
  /** Database Links */
  public static final int DATABASELINK = 487;
  /** Directories */
  public static final int DIRECTORY = 488;
  /** {0}(Spec) */
  public static final int SPEC_FORMAT = 489;
  /** {0} BODY */
  public static final int BODY_FORMAT = 490;
  /** <DEFAULT> */
  public static final int STRING_DEFAULT_PROMPT = 491;
  /** View Properties */
  public static final int MVIEW_EXP_PROPERTIES = 492;
  /** Updateable: {0} */
  public static final int MVIEW_EXP_UPDATABLE = 493;
  /** Rewrite Enabled: {0} */
  public static final int MVIEW_EXP_REWRITE = 494;
  /** Rewrite Capability: {0} */
  public static final int MVIEW_EXP_REWRITE_CAP = 495;
  /** Refresh Mode: {0} */
  public static final int MVIEW_EXP_REFRESH_MODE = 496;
  /** Refresh Method: {0} */
  public static final int MVIEW_EXP_REFRESH_MTHD = 497;
  /** Fast Refreshable: {0} */
  public static final int MVIEW_EXP_FAST_REFRESH = 498;
  /** Last Refresh Type: {0} */
  public static final int MVIEW_EXP_LAST_REFRESH_TYPE = 499;
  /** Last Refresh Date: {0} */
  public static final int MVIEW_EXP_LAST_REFRESH_DATE = 500;
  /** Staleness: {0} */
  public static final int MVIEW_EXP_STALENESS = 501;
  /** Using Constraints: {0} */
  public static final int MVIEW_EXP_USING_CONSTRAINTS = 502;
  /** Build Mode: {0} */
  public static final int MVIEW_EXP_BUILD_MODE = 503;
  /** Pre-built: {0} */
  public static final int MVIEW_EXP_PREBUILT = 504;
  /** Use No Index: {0} */
  public static final int MVIEW_EXP_USE_NO_INDEX = 505;
  /** Cache: {0} */
  public static final int MVIEW_EXP_CACHE = 506;
  /** Master Relations */
  public static final int MVIEW_EXP_MASTERS = 507;
  /** Master Relation: {0} */
  public static final int MVIEW_LOG_EXP_MASTER = 508;
  /** Rowids Logged: {0} */
  public static final int MVIEW_LOG_EXP_ROWID = 509;
  /** Primary Keys Logged: {0} */
  public static final int MVIEW_LOG_EXP_PK = 510;
  /** Includes Filter Columns: {0} */
  public static final int MVIEW_LOG_EXP_FILTERED = 511;
  /** Materialized View Structure */
  public static final int EXPLORER_CAPTION_MVIEW = 512;
  /** Materialized View Log Structure */
  public static final int EXPLORER_CAPTION_MVIEW_LOG = 513;
  /** Relation Structure */
  public static final int EXPLORER_CAPTION_RELATION = 514;
  /** Connection Details */
  public static final int EXPLORER_CAPTION_CONN = 515;
  /** PL/SQL Structure */
  public static final int EXPLORER_CAPTION_PLSQL = 516;
  /** Sequence Structure */
  public static final int EXPLORER_CAPTION_SEQUENCE = 517;
  /** Synonym Structure */
  public static final int EXPLORER_CAPTION_SYNONYM = 518;
  /** Enter the URL of the RMI server in Oracle9i Application Server. This */
  public static final int IAS_EJB_HINT_LABEL = 519;
  /** Enter the URL of the RMI server in Oracle Application Server 10g. This */
  public static final int IAS_EJB_HINT_LABEL_10g = 520;
  /** &RMI Server URL: */
  public static final int IAS_EJB_URL_LABEL = 521;
  /** RMI &Username: */
  public static final int IAS_EJB_USERNAME_LABEL = 522;
  /** RMI &Password: */
  public static final int IAS_EJB_PASSWORD_LABEL = 523;
  /** {0} (Default Application) */
  public static final int JNDI_DEFAULT_APP = 524;
  /** Enter the location of Tomcat's "webapps" directory, where WAR files */
  public static final int TOMCAT_HINT_LABEL = 525;
  /** &Webapps Directory: */
  public static final int TOMCAT_WEBAPPS_LABEL = 526;
  /** &Browse... */
  public static final int TOMCAT_BROWSE_LABEL = 527;
  /** No Tomcat webapps directory is specified. */
  public static final int TOMCAT_MISSING_DIR_ERROR = 528;
  /** The specified Tomcat webapps directory does not exist.  Do you want */
  public static final int TOMCAT_DIR_NOT_EXIST_CONFIRM = 529;
  /** Directory Does Not Exist */
  public static final int TOMCAT_DIR_NOT_EXIST_TITLE = 530;
  /** Enter the location of JBoss's "deploy" directory, where JAR, WAR, and */
  public static final int JBOSS_HINT_LABEL = 531;
  /** &Deploy Directory: */
  public static final int JBOSS_DEPLOY_LABEL = 532;
  /** &Browse... */
  public static final int JBOSS_BROWSE_LABEL = 533;
  /** No JBoss deploy directory is specified. */
  public static final int JBOSS_MISSING_DIR_ERROR = 534;
  /** The specified JBoss deploy directory does not exist.  Do you want to */
  public static final int JBOSS_DIR_NOT_EXIST_CONFIRM = 535;
  /** Directory Does Not Exist */
  public static final int JBOSS_DIR_NOT_EXIST_TITLE = 536;
  /** PL/SQL File */
  public static final int PLS_DOCUMENT_LABEL = 537;
  /** PL/SQL Package Specification */
  public static final int PKS_DOCUMENT_LABEL = 538;
  /** PL/SQL Package Body */
  public static final int PKB_DOCUMENT_LABEL = 539;
  /** Please provide the host name and RMI port for the OC4J 10.1.3 instance. */
  public static final int JSR88_HINT_LABEL = 540;
  /** Connect To: */
  public static final int JSR88_CONNECT_TO = 541;
  /** H&ost Name: */
  public static final int JSR88_HOST_LABEL = 542;
  /** RMI &Port: */
  public static final int JSR88_PORT_LABEL = 543;
  /** URL P&ath: */
  public static final int JSR88_PATH_LABEL = 544;
  /** &Single Instance */
  public static final int JSR88_SINGLEINSTANCE_LABEL = 545;
  /** &Group */
  public static final int JSR88_GROUP_LABEL = 546;
  /** The hostname must be specified. */
  public static final int JSR88_ERROR_NO_HOST = 547;
  /** The port must be specified. */
  public static final int JSR88_ERROR_NO_PORT = 548;
  /** Please provide the host name and OPMN port for the OPMN instance and */
  public static final int OPMN_HINT_LABEL = 549;
  /** OPMN &Port: */
  public static final int OPMN_PORT_LABEL = 550;
  /** O&C4J Instance Name: */
  public static final int OPMN_INSTANCE_LABEL = 551;
  /** O&C4J Component/Group Name: */
  public static final int OPMN_GROUP_LABEL = 552;
  /** The OC4J instance name must be specified. */
  public static final int OPMN_ERROR_NO_INSTANCE = 553;
  /** &Start */
  public static final int JSR88_ACTION_START = 554;
  /** S&top */
  public static final int JSR88_ACTION_STOP = 555;
  /** &Undeploy */
  public static final int JSR88_ACTION_UNDEPLOY = 556;
  /** Starting Application */
  public static final int JSR88_START_TITLE = 557;
  /** Starting {0} */
  public static final int JSR88_START_MSG = 558;
  /** Stopping Application */
  public static final int JSR88_STOP_TITLE = 559;
  /** Stopping {0} */
  public static final int JSR88_STOP_MSG = 560;
  /** Undeploying Application */
  public static final int JSR88_UNDEPLOY_TITLE = 561;
  /** Undeploying {0} */
  public static final int JSR88_UNDEPLOY_MSG = 562;
  /** Look for the file in &database connection */
  public static final int CM_SOURCE_FINDER_MANAGER_RADIO_LABEL = 563;
  /** Cache size : {0} */
  public static final int DB_EXPLORER_SEQUENCE_CACHESIZE = 564;
  /** Start with : {0} */
  public static final int DB_EXPLORER_SEQUENCE_STARTWITH = 565;
  /** Max value : {0} */
  public static final int DB_EXPLORER_SEQUENCE_MAXVALUE = 566;
  /** Min value : {0} */
  public static final int DB_EXPLORER_SEQUENCE_MINVALUE = 567;
  /** Order */
  public static final int DB_EXPLORER_SEQUENCE_ORDER = 568;
  /** Cycle */
  public static final int DB_EXPLORER_SEQUENCE_CYCLE = 569;
  /** Increment : {0} */
  public static final int DB_EXPLORER_SEQUENCE_INCREMENT = 570;
  /** Name based */
  public static final int DB_EXPLORER_SYNONYM_NAME_BASED = 571;
  /** Object based */
  public static final int DB_EXPLORER_SYNONYM_OBJECT_BASED = 572;
  /** {0} {1} */
  public static final int DB_EXPLORER_SYNONYM_REFERENCE = 573;
  /** Recycled Object Structure */
  public static final int RECYCLEBIN_CAPTION = 574;
  /** Original Name */
  public static final int RECYCLEDOBJ_ORIG_NAME = 575;
  /** Object Type */
  public static final int RECYCLEDOBJ_ORIG_TYPE = 576;
  /** Created */
  public static final int RECYCLEDOBJ_CREATE_TIME = 577;
  /** Operation */
  public static final int RECYCLEDOBJ_OPERATION = 578;
  /** Dropped */
  public static final int RECYCLEDOBJ_DROP_TIME = 579;
  /** Can Purge */
  public static final int RECYCLEDOBJ_CAN_PURGE = 580;
  /** Can Undrop */
  public static final int RECYCLEDOBJ_CAN_UNDROP = 581;
  /** Database Link Structure */
  public static final int DATABASELINK_CAPTION = 582;
  /** Name */
  public static final int DATABASELINK_NAME = 583;
  /** Username */
  public static final int DATABASELINK_USERNAME = 584;
  /** Password */
  public static final int DATABASELINK_PASSWORD = 585;
  /** SQL*Net string for connect */
  public static final int DATABASELINK_HOST = 586;
  /** Public */
  public static final int DATABASELINK_PUBLIC = 587;
  /** Created */
  public static final int DATABASELINK_CREATED = 588;
  /** Directory Structure */
  public static final int DIRECTORY_CAPTION = 589;
  /** Name */
  public static final int DIRECTORY_NAME = 590;
  /** Path */
  public static final int DIRECTORY_PATH = 591;
  /** Data updated by another user, cannot update row. */
  public static final int EDITRSM_UPDATE_ERR = 592;
  /** Data updated by another user, cannot delete row. */
  public static final int EDITRSM_DELETE_ERR = 593;
  /** Illegal format in column {0}. */
  public static final int EDITRSM_FORMAT_ERR = 594;
  /** One error saving changes to table {0}: */
  public static final int EDITRS_SING_ERR = 595;
  /** {0} errors saving changes to table {1}: */
  public static final int EDITRS_PLUR_ERR = 596;
  /** Row {0}: {1} */
  public static final int EDITRS_ROW_ERR = 597;
  /** Save was successful. */
  public static final int EDITRS_SAVE_SUCCESS = 598;
  /** Data Editor: {0} */
  public static final int EDITRS_LOGTITLE = 599;
  /** Rollback was successful. */
  public static final int EDITRS_ROLLBACK_SUCCESS = 600;
  /** Insert Row */
  public static final int RDEP_INSERT = 601;
  /** Delete Selected Row(s) */
  public static final int RDEP_DELETE = 602;
  /** Commit Changes */
  public static final int RDEP_COMMIT = 603;
  /** Rollback Changes */
  public static final int RDEP_ROLLBACK = 604;
  /** Data you attempted to update was updated by another user. You will */
  public static final int RDEP_UPDATE_ERR = 605;
  /** /oracle/ide/icons/images/db/commit.png */
  public static final int RDEP_COMMIT_ICON = 606;
  /** /oracle/ide/icons/images/db/rollback.png */
  public static final int RDEP_ROLLBACK_ICON = 607;
  /** /oracle/ide/icons/images/db/add16.png */
  public static final int RDEP_ADD_ICON = 608;
  /** /oracle/ide/icons/images/db/delete.png */
  public static final int RDEP_DELETE_ICON = 609;
  /** &Clear */
  public static final int DBMS_OUTPUT_CLEAR = 610;
  /** /oracle/jdeveloper/icons/images/db/eraser.png */
  public static final int DBMS_OUTPUT_CLEAR_ICON = 611;
  /** &Enable DBMS Output */
  public static final int DBMS_OUTPUT_TOGGLE = 612;
  /** /oracle/jdeveloper/icons/images/db/speechbubble.png */
  public static final int DBMS_OUTPUT_TOGGLE_ICON = 613;
  /** images/apps_conn.png */
  public static final int OWA_OUTPUT_ICON = 614;
  /** &Enable OWA Output */
  public static final int OWA_OUTPUT_TOGGLE = 615;
  /** /oracle/jdeveloper/icons/images/db/speechbubble.png */
  public static final int OWA_OUTPUT_TOGGLE_ICON = 616;
  /** &Clear */
  public static final int OWA_OUTPUT_CLEAR = 617;
  /** /oracle/jdeveloper/icons/images/db/eraser.png */
  public static final int OWA_OUTPUT_CLEAR_ICON = 618;
  /** /oracle/ide/icons/images/db/constraints.png */
  public static final int CHECK_GIF = 619;
  /** /oracle/ide/icons/images/open.png */
  public static final int OPEN_FOLDER_ICON = 620;
  /** /oracle/ide/icons/images/folder.png */
  public static final int CLOSED_FOLDER_ICON = 621;
  /** /oracle/ide/icons/images/filenode.png */
  public static final int LEAF_NODE_ICON = 622;
  /** Show More */
  public static final int TOO_MANY_OBJECTS_NODE_LABEL = 623;
  /** Too Many Objects */
  public static final int TOO_MANY_OBJECTS_TITLE = 624;
  /** The query returned a large number of objects. How would you like to */
  public static final int TOO_MANY_OBJECTS_LABEL = 625;
  /** &Apply a Filter */
  public static final int TOO_MANY_OBJECTS_FILTER = 626;
  /** &Show All */
  public static final int TOO_MANY_OBJECTS_ALL = 627;
  /** {0} ({1}) */
  public static final int FILTERED_OBJECTS_LABEL = 628;
  /** PL/SQL Compiler */
  public static final int PLSQL_WARNINGS_SETTINGS = 629;
  /** &ALL */
  public static final int PLSQL_WARNING_CATEGORY_ALL = 630;
  /** &INFORMATIONAL */
  public static final int PLSQL_WARNING_CATEGORY_INFO = 631;
  /** &SEVERE */
  public static final int PLSQL_WARNING_CATEGORY_SEV = 632;
  /** &PERFORMANCE */
  public static final int PLSQL_WARNING_CATEGORY_PERF = 633;
  /** A large number of records match the current query. {0} is limited to */
  public static final int OBJECT_COUNT_LIMIT_LABEL = 634;
  /** Maximum Object Count Exceeded */
  public static final int OBJECT_COUNT_LIMIT_TITLE = 635;
  /** Cannot save PL/SQL to the database while debugging is active */
  public static final int ERROR_SAVING_WHILE_DEBUGGING = 636;
  /** Cannot compile PL/SQL while a debugging session is active */
  public static final int ERROR_COMPILING_WHILE_DEBUGGING = 637;
  /** Retrieving object from connection... */
  public static final int EXPLORER_LOADING = 638;
  /** BI Server Hostname */
  public static final int BI_SERVER_HOST = 639;
  /** BI Server Port */
  public static final int BI_SERVER_PORT = 640;

  // static initializer
  private static final ArrayResourceBundle resources;

  /**
   * Runs once, when the class is initialized. Every static accessor below reads the bundle stored
   * here, so the load happens before any key can be looked up.
   */
  static
  {
    // The lookup uses this class's fully qualified name and its own class loader, so renaming or
    // moving the class changes the name the bundle is looked up under. The result is cast to
    // ArrayResourceBundle. If the loaded object is not one, the cast throws ClassCastException
    // inside the static initializer. That surfaces as ExceptionInInitializerError, and every later
    // use of the class in that loader then fails with NoClassDefFoundError.
    resources = (ArrayResourceBundle) BundleLoader.getBundle(
                                        ConnectionArb.class.getName(),
                                        ConnectionArb.class.getClassLoader());
  }

  // static public accessor methods
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the bundle loaded once in the static initializer. Every call yields that same
    // object.
    return resources;
  }

  /**
   * Returns the text stored at index key. For example, getString(CONNECTIONS_EDIT) looks up index
   * 5, whose text is "&Properties...". The key should be one of the constants declared above,
   * which cover 0 to 640.
   */
  public static String getString(int key)
  {
    // Delegates to the loaded bundle, not to contents directly.
    return resources.getStringImpl(key);
  }

  /**
   * Takes the same index keys as getString, looked up in the bundle loaded at class
   * initialization.
   */
  public static char getChar(int key)
  {
    // Delegates to the loaded bundle's char lookup for the entry at key.
    return resources.getCharImpl(key);
  }

  /**
   * Takes the same index keys. Every entry in contents is a String; for example BI_SERVER_PORT
   * (640) holds the label "BI Server Port", not a number.
   */
  public static Integer getInteger(int key)
  {
    // Delegates to the loaded bundle's integer lookup for the entry at key.
    return resources.getIntegerImpl(key);
  }

  /**
   * Supplies the table that ArrayResourceBundle indexes into. The method returns the shared static
   * array itself, not a copy, so every caller of getContents sees one array object. The position
   * of each entry in it is what the int keys above refer to.
   */
  protected Object[] getContents()
  {
    // Any reordering of contents changes what every int key resolves to through this array.
    return contents;
  }

  /**
   * Array form, for any number of arguments. Argument i fills placeholder {i} in the text. For
   * example, JDBC_BROWSER_CREATE_ERRORS (301) has {0}, {1} and {2}, as in "creating the {0} {1}:"
   * followed by {2}.
   */
  public static String format(int key, Object[] args)
  {
    // Delegates to the loaded bundle's formatter with the whole argument array.
    return resources.formatImpl(key, args);
  }

  /**
   * One-argument form, for texts with a single {0}. For example, format(MESSAGE_CONNECTING, name)
   * fills index 401, "Connecting to {0}...", giving "Connecting to " plus the name plus "...".
   */
  public static String format(int key, Object arg0)
  {
    // Delegates to the loaded bundle's formatter with one argument.
    return resources.formatImpl(key, arg0);
  }

  /**
   * Two-argument form, for texts with {0} and {1}. For example, MSG_UNSUPPORTED_OBJECT (442) reads
   * "{0} cannot be created in the connection {1}.", and EDITRS_PLUR_ERR (596) takes a count for
   * {0} and a table name for {1}.
   */
  public static String format(int key, Object arg0, Object arg1)
  {
    // Delegates to the loaded bundle's formatter with two arguments.
    return resources.formatImpl(key, arg0, arg1);
  }

  /**
   * Three-argument form, for texts with {0}, {1} and {2}. For example, JDBC_DROP_CONFIRM_MSG
   * (284), "Are you sure you want to drop {0} {1}.{2}?", and the matching purge, undrop and
   * not-found messages.
   */
  public static String format(int key, Object arg0, Object arg1, Object arg2)
  {
    // Delegates to the loaded bundle's formatter with three arguments.
    return resources.formatImpl(key, arg0, arg1, arg2);
  }

  /**
   * Meant for keys whose text is a resource path. For example, CONNECTION_ICON (2) holds
   * "/oracle/ide/icons/images/db/dbconn.png" and TABLE_GIF (381) holds
   * "/oracle/ide/icons/images/db/table.png". Several icon keys hold the text "not used" or "/not
   * used" instead of a path.
   */
  public static Icon getIcon(int key)
  {
    // Delegates to the loaded bundle's icon lookup for the entry at key.
    return resources.getIconImpl(key);
  }

  /**
   * Takes the same path-valued keys as getIcon. For example, WIZARD_IMAGE (97) holds
   * "/oracle/jdeveloper/icons/images/db/WizardImage.gif".
   */
  public static Image getImage(int key)
  {
    // Delegates to the loaded bundle's image lookup for the entry at key.
    return resources.getImageImpl(key);
  }

  // the keys and values
  private static final Object[] contents = 
  {
    "Connection", 
    "Database", 
    "/oracle/ide/icons/images/db/dbconn.png", 
    "/oracle/ide/icons/images/folder.png", 
    "Connections Editor", 
    "&Properties...", 
    "New &Connection...", 
    "New &Database Connection...", 
    "New &Application Server Connection...", 
    "&Delete", 
    "&Export Connections...", 
    "&Import Connections...", 
    "&Connect", 
    "D&isconnect", 
    "New &PL/SQL Subprogram...", 
    "New &PL/SQL Procedure...", 
    "New &PL/SQL Package...", 
    "New &PL/SQL Function...", 
    "/oracle/jdevimpl/runner/run/images/run.png", 
    "D&atabase", 
    "Database", 
    "Welcome to the Create Database Connection Wizard", 
    "Welcome to the Create Application Server Connection Wizard", 
    "The wizard guides you in the creation of a new connection. You " +
    "are prompted for specific details about the host including its " +
    "name, type, and authentication.\n" +
    "\n" +
    "Click Next to continue.", 
    "You have completed creating the connection.", 
    "To open your connection, expand the connection node in the " +
    "Connections Navigator.", 
    "&Username:", 
    "&Password:", 
    "&Role:", 
    "&Deploy Password", 
    "Specify a username and password to authenticate the connection. To bypass " +
    "authentication at runtime, select Deploy Password.", 
    "The connection to {0} could not be opened. The error encountered was:\n" +
    "{1}", 
    "&Connection Type:", 
    "C&onnection Name:", 
    "The connection name cannot be empty.  Please specify a name.", 
    "Specify a unique name and type for the connection. The name must be a" +
    " valid Java identifier.", 
    "H&ost Name:", 
    "&Port:", 
    "Enter the host and TCP/IP port for your FTP server.", 
    "&Driver:", 
    "H&ost Name:", 
    "&JDBC Port:", 
    "&SID:", 
    "Ser&vice Name:", 
    "SID Value", 
    "Service Name Value", 
    "&IIOP Port:", 
    "Note: If you are in expert mode, your settings must be changed in the" +
    " advanced properties", 
    "&Advanced", 
    "&Expert Mode", 
    "Enter &Custom JDBC URL:", 
    "Specify connection details for the database machine. The database adm" +
    "inistrator should be able to provide you with this information.", 
    "Please specify a hostname.", 
    "Please specify a TCP/IP port.", 
    "Please specify an SID.", 
    "Please specify a Service name.", 
    "Choose a driver type and specify connection details for the Oracle Li" +
    "te database.", 
    "Specify the location of the Oracle Lite driver jar.", 
    "Type 4 Driver", 
    "Type 2 Driver", 
    "Native &Path:", 
    "Datasource &Name:", 
    "&Extra Parameters:", 
    "ODBC Connections require an Data Source Name (DSN).  Optionally, som" +
    "e ODBC DSN's require extra parameters.  Enter the DSN and optional p" +
    "arameters below.", 
    "&Driver Name:", 
    "&URL:", 
    "You need a driver name, and JDBC URL to connect using a third party J" +
    "DBC driver.  Enter the class name and URL below.", 
    "&New...", 
    "The Other JDBC type cannot be used to create connections using the O" +
    "racle JDBC driver. Create the connection using the Oracle JDBC conne" +
    "ction type instead.", 
    "Type", 
    "Connection type ", 
    "Authentication", 
    "Authentication ", 
    "Connection", 
    "Connection information", 
    "Test", 
    "Test connection", 
    "JBoss Directory", 
    "JBoss Directory", 
    "Tomcat Directory", 
    "Tomcat Directory", 
    "EJB Client Connection", 
    "EJB client connection information", 
    "&Test Connection", 
    "&Cancel Test", 
    "&Status:", 
    "Connection Exception", 
    "Testing connection...", 
    "Success!", 
    "Test cancelled", 
    "Cannot leave while testing connection", 
    "Click Test Connection to determine if the information specified" +
    " successfully establishes a connection with the database.", 
    "Click Test Connection to determine if the information specified" +
    " successfully establishes a connection with the application server.", 
    "Testing Connection Status", 
    "Please wait while the connection is tested.", 
    "Test Failed.", 
    "Test Canceled.", 
    "/oracle/jdeveloper/icons/images/db/WizardImage.gif", 
    "Create Database Connection", 
    "Edit Database Connection", 
    "Create Application Server Connection", 
    "Edit Application Server Connection", 
    "DBConnection", 
    "AppServerConnection", 
    "Connection Error", 
    "Connection", 
    "Ne&w...", 
    "&Edit...", 
    "Driver:", 
    "User Name:", 
    "Connect String:", 
    "&Connection:", 
    "Select the named connection which refers to the database that you" +
    " want to deploy to.", 
    "Working...", 
    "Error", 
    "This deployment profile is not complete.  " +
    "\n" +
    "A connection must be specified before deployment can commence.", 
    "An error occurred while saving the connection definitions: {0}", 
    "Error saving connections!", 
    "Are you sure you want to delete connection \"{0}\"?", 
    "Delete Confirmation", 
    "Connection names must be legal Java identifiers", 
    "A connection named {0} already exists.  Replace existing connection" +
    " with new settings?", 
    "Confirm Replace", 
    "An error occurred while trying to check for an existing connection" +
    " named {0}.", 
    "An application server connection named {0} exists. You must delete th" +
    "is connection before attempting to create a database connection name" +
    "d {0}.", 
    "A database connection named {0} exists. You must delete this connecti" +
    "on before attempting to create an application server connection name" +
    "d {0}.", 
    "&File Name:", 
    "&Browse...", 
    "Select the file name, and connections to import.", 
    "Select the file name, and connections to export.", 
    "Select File to Export", 
    "Select File to Import", 
    "&Connections:", 
    "No connections are defined in {0}", 
    "No connections found", 
    "Export Connection Descriptors", 
    "Import Connection Descriptors", 
    "*.xml", 
    "XML Files", 
    "*.properties", 
    "Properties Files", 
    "Import Warning", 
    "Invalid File", 
    "\"{0}\" is a directory, Please select a file.", 
    "\"{0}\" is not a valid export destination. Please select an XML file.", 
    "\"{0}\" is not a valid export destination. The file cannot be written.", 
    "The destination file \"{0}\" already exists. Do you want to replace it?", 
    "Could not create the file {0}.", 
    "File Exists", 
    "Export Completed", 
    "The selected connections were successfully exported to \"{0}\".", 
    "An expected error was encountered trying to export the connections.", 
    "An expected error was encountered trying to import the connections.", 
    "/oracle/ide/icons/images/db/explain.png", 
    "Enter SQL Statement:", 
    "Results:", 
    "Explain Plan Results", 
    "&SQL Worksheet", 
    "Select the connection you wish to use from the list, or create a new" +
    " connection.", 
    "Select Connection", 
    "not used", 
    "Error Opening Connection", 
    "Command completed successfully", 
    "1 row affected.", 
    "{0} rows affected.", 
    "Working...", 
    "Execute SQL Statement ", 
    "Execute Explain Plan", 
    "No explain plan details", 
    "No SQL statement entered.", 
    "&Execute SQL Statement", 
    "E&xecute Explain Plan", 
    "SQL &History", 
    "/oracle/ide/icons/images/db/history.png", 
    "SQL History", 
    "&Filter Text:", 
    "&Apply Filter", 
    "SQL History List", 
    "&Previous SQL Statements:", 
    "Row", 
    "PK", 
    "Name", 
    "Type", 
    "Size", 
    "Scale", 
    "Not NULL", 
    "&Table Viewer", 
    "not used", 
    "Structure", 
    "Data", 
    "Columns", 
    "Constraints", 
    "Indexes", 
    "Yes", 
    "No", 
    "Error Fetching Data", 
    "Normal", 
    "Text", 
    "Non-unique", 
    "Unique", 
    "Bitmapped", 
    "Name", 
    "Value", 
    "Operation", 
    "Cost", 
    "Cardinality", 
    "Bytes", 
    "Optimizer", 
    "Search Columns", 
    "Other Tag", 
    "Partition Start", 
    "Partition Stop", 
    "Partition Id", 
    "Other", 
    "Distribution", 
    "A PLAN_TABLE is required to access the explain plan, but it does no" +
    "t exist. Do you want to create a PLAN_TABLE?", 
    "Explain Plan", 
    "A PLAN_TABLE could not be created.", 
    "Error Creating PLAN_TABLE", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "/not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "/not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "/oracle/ide/icons/images/db/view.png", 
    "/oracle/ide/icons/images/db/filter.png", 
    "not used", 
    "not used", 
    "Minimum Value", 
    "Maximum Value", 
    "Increment By", 
    "Cycle", 
    "Ordered", 
    "Cache Size", 
    "Last Value", 
    "Property", 
    "S&equence Viewer", 
    "Object &Name:", 
    "Object &Type:", 
    "Create PL/SQL Subprogram", 
    "/oracle/ide/icons/images/db/plsql_proc.png", 
    "Duplicate Name", 
    "The name specified is already in use, please choose another. ", 
    "Invalid Name", 
    "The name specified is not valid, please choose another.", 
    "Create PL/SQL Package", 
    "Create PL/SQL Function", 
    "Create PL/SQL Procedure", 
    "SQL Script Generated on {0}.", 
    "Compile ", 
    "&Purge", 
    "&Undrop", 
    "Dro&p", 
    "&Refresh", 
    "Drop Confirmation", 
    "Are you sure you want to drop {0} {1}.{2}?", 
    "Operation failed, unable to drop {0} {1}.{2}.", 
    "The {0} {1}.{2} cannot be found. It may have been dropped already.", 
    "Object Not Found", 
    "Purge Confirmation", 
    "Are you sure you want to purge {0} {1}.{2}?", 
    "Operation failed, unable to purge {0} {1}.{2}.", 
    "Operation failed, unable to undrop {0} {1}.{2}.", 
    "The {0} {1}.{2} cannot be found. It may have been purged or undrop" +
    "ped.", 
    "Object Not Found", 
    "Are you sure you want to drop user {0}? This will drop the user " +
    "and all objects owned by the user and cannot be undone.", 
    "The user {0} cannot be found. It may have been dropped already.", 
    "User Not Found", 
    "Error Performing Drop Object", 
    "Error Performing Purge", 
    "Error Performing Undrop", 
    "Create &Body", 
    "The following errors were encountered when creating the {0} {1}:\n\n{2}", 
    "Error Creating {0}", 
    "An unexpected error was encountered trying to open the node.", 
    "Error Opening Node", 
    "Truncate Confirmation", 
    "Truncating table {0}.{1} will delete all rows of data in that table. Are y" +
    "ou sure?", 
    "Error Truncating Table", 
    "Operation failed, unable to truncate table {0}.{1}.", 
    "&Truncate", 
    "&Filter Text:", 
    "Filter Objects", 
    "&Show Public Synonyms", 
    "Filter Object Types", 
    "Select the types of objects that should be displayed for this sc" +
    "hema.", 
    "&Available Object Types", 
    "Di&splayed Object Types", 
    "Select the schemas that you would like to have displayed in the n" +
    "avigator.", 
    "&Available Schemas", 
    "Di&splayed Schemas", 
    "Filter Schemas", 
    "Only display schemas with &visible objects", 
    "Application Server", 
    "not used", 
    "/oracle/jdeveloper/icons/images/db/apps_conn.png", 
    "/oracle/ide/icons/images/folder.png", 
    "OC4J connections use an URL in the format of \"ormi://<hostname>:<" +
    "port>/\", where <hostname> is the name of your server machine.  The" +
    " \":<port>\" part is only required when the server does not use the" +
    " default RMI port (23791).", 
    "&URL:", 
    "&Target Web Site:", 
    "&Local Directory Where admin.jar for OC4J is Installed:", 
    "B&rowse...", 
    "Specify the Oracle Home directory that contains the OracleAS 10g " +
    "instance that you would like this connection to represent.", 
    "&Oracle Home Directory", 
    "B&rowse...", 
    "No Oracle Home directory is specified.", 
    "The specified Oracle Home directory does not exist.", 
    "The specified Oracle Home directory does not contain the DCM compo" +
    "nent.", 
    "Choose Oracle Home Containing DCM Component", 
    "When deploying, the Oracle Enterprise Manager OC4J instance is use" +
    "d to issue deployment commands. Enter the host name and HTTP port o" +
    "f the machine running Enterprise Manager, and specify the remote ma" +
    "chine's Oracle Home directory containing the target server instance" +
    ".", 
    "&Enterprise Manager OC4J Host Name:", 
    "Enter&prise Manager OC4J HTTP Port:", 
    "&Remote Server's Oracle Home Directory:", 
    "OC4J &Instance Name (optional):", 
    "No Enterprise Manager OC4J host name is specified.", 
    "No Enterprise Manager OC4J HTTP port is specified.", 
    "The specified Enterprise Manager OC4J HTTP port ({0}) is invalid.  P" +
    "lease specify a port between 1 and 65535 inclusive.", 
    "No remote Oracle Home directory is specified.", 
    "(Default User)", 
    "Database Connections", 
    "&Show all Oracle Schemas", 
    "&Validate date and time default values", 
    "WebLogic Server connections use a host name and port to establish " +
    "a connection.  An optional target node can also be specified, if th" +
    "e WebLogic server is configured to use named server targets.", 
    "P&ath to weblogic.jar Containing WebLogic Client:", 
    "H&ost Name (defaults to \"localhost\" if omitted):", 
    "&Port (defaults to 7001 if omitted):", 
    "Tar&get Node (required for a server configuration using named targ" +
    "ets):", 
    "B&rowse...", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "not used", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/key.png", 
    "/oracle/ide/icons/images/delete.png", 
    "/oracle/ide/icons/images/db/domain.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/plsql_func.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/plsql_package.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/plsql_proc.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/filenode.png", 
    "/oracle/ide/icons/images/db/schema_folder.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/sequence.png", 
    "/oracle/ide/icons/images/folder.png", 
    "not used", 
    "/oracle/ide/icons/images/db/synonym.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/table.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/trigger.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/db/plsql_proc.png", 
    "/oracle/ide/icons/images/folder.png", 
    "not used", 
    "not used", 
    "/oracle/ide/icons/images/db/user.png", 
    "/oracle/ide/icons/images/db/view.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/javatools/icons/images/checkmark.png", 
    "not used", 
    "not used", 
    "/oracle/ide/icons/images/db/index.png", 
    "/oracle/jdeveloper/palette/images/column.png", 
    "/oracle/ide/icons/images/db/foreignkey.png", 
    "/oracle/ide/icons/images/db/garbg.png", 
    "/oracle/jdeveloper/palette/images/link.png", 
    "Connecting", 
    "Connecting to {0}...", 
    "Error Connecting", 
    "Retrieving Objects", 
    "Retrieving object list, please wait...", 
    "Dropping Object", 
    "Dropping {0}...", 
    "Undropping Object", 
    "Undropping {0}...", 
    "Truncating Table", 
    "Truncating {0}...", 
    "&Location:", 
    "&Pooled Location:", 
    "&XA Location:", 
    "&EJB Location:", 
    "&Connection:", 
    "Data Sources", 
    "Create DataSource", 
    "No Location is specified.", 
    "No Connections are defined", 
    "DataSource Validation", 
    "/oracle/ide/icons/images/inspector.png", 
    "(Unknown)", 
    "Type: {0}", 
    "Driver: {0}", 
    "User: {0}", 
    "URL: {0}", 
    "{0} - Connection Explorer", 
    "Webapps Directory: {0}", 
    "Deployment Directory: {0}", 
    "Deployment URL: {0}", 
    "JMX Service URL: {0}", 
    "&Fetch Size:", 
    "Fetch &Next", 
    "Fetches the next specified number of rows.", 
    "&Refresh", 
    "Refreshes the data.", 
    "/oracle/ide/icons/images/invalid.png", 
    "/oracle/ide/icons/images/db/filter_overlay.png", 
    "/oracle/ide/icons/images/db/publicsynonym.png", 
    "/oracle/ide/resource/images/add16.png", 
    "/oracle/ide/icons/images/delete.png", 
    "{0} cannot be created in the connection {1}.", 
    "Unsupported Database Operation", 
    "New Se&quence...", 
    "New S&ynonym...", 
    "New &Index...", 
    "New &Table...", 
    "New &View...", 
    "New &Materialized View...", 
    "New &Trigger...", 
    "&Filter Objects...", 
    "&Apply Filter...", 
    "{0} - PL/SQL Explorer", 
    "Application Server Connections", 
    "Database Connections", 
    "The connection \"{0}\" specifies an invalid location ({1}). Would you " +
    "like to reset it to the default location?", 
    "Reset Connection", 
    "Database Access", 
    "Create database connections, browse schemas, and develop online da" +
    "tabase objects.", 
    "Application Server Access", 
    "Create application server connections and browse JNDI namespaces.", 
    "Packages", 
    "Functions", 
    "Procedures", 
    "Types", 
    "Tables", 
    "Views", 
    "Triggers", 
    "Java Classes", 
    "Java Resources", 
    "Java Sources", 
    "Sequences", 
    "Synonyms", 
    "Public Synonyms", 
    "Schemas", 
    "JNDI Namespace", 
    "Indexes", 
    "Libraries", 
    "Catalogs", 
    "Blocks", 
    "Columns", 
    "Constraints", 
    "Foreign Key Constraints", 
    "Materialized Views", 
    "Materialized View Logs", 
    "Recycle Bin", 
    "Database Links", 
    "Directories", 
    "{0}(Spec)", 
    "{0} BODY", 
    "<DEFAULT>", 
    "View Properties", 
    "Updateable: {0}", 
    "Rewrite Enabled: {0}", 
    "Rewrite Capability: {0}", 
    "Refresh Mode: {0}", 
    "Refresh Method: {0}", 
    "Fast Refreshable: {0}", 
    "Last Refresh Type: {0}", 
    "Last Refresh Date: {0}", 
    "Staleness: {0}", 
    "Using Constraints: {0}", 
    "Build Mode: {0}", 
    "Pre-built: {0}", 
    "Use No Index: {0}", 
    "Cache: {0}", 
    "Master Relations", 
    "Master Relation: {0}", 
    "Rowids Logged: {0}", 
    "Primary Keys Logged: {0}", 
    "Includes Filter Columns: {0}", 
    "Materialized View Structure", 
    "Materialized View Log Structure", 
    "Relation Structure", 
    "Connection Details", 
    "PL/SQL Structure", 
    "Sequence Structure", 
    "Synonym Structure", 
    "Enter the URL of the RMI server in Oracle9i Application Server." +
    " This information is used when looking up EJBs.", 
    "Enter the URL of the RMI server in Oracle Application Server 10g." +
    " This information is used when looking up EJBs.", 
    "&RMI Server URL:", 
    "RMI &Username:", 
    "RMI &Password:", 
    "{0} (Default Application)", 
    "Enter the location of Tomcat's \"webapps\" directory, where WAR fi" +
    "les are placed for deployment.", 
    "&Webapps Directory:", 
    "&Browse...", 
    "No Tomcat webapps directory is specified.", 
    "The specified Tomcat webapps directory does not exist.  Do you wan" +
    "t to continue anyway?", 
    "Directory Does Not Exist", 
    "Enter the location of JBoss's \"deploy\" directory, where JAR, WAR," +
    " and EAR files are placed for deployment.", 
    "&Deploy Directory:", 
    "&Browse...", 
    "No JBoss deploy directory is specified.", 
    "The specified JBoss deploy directory does not exist.  Do you want t" +
    "o continue anyway?", 
    "Directory Does Not Exist", 
    "PL/SQL File", 
    "PL/SQL Package Specification", 
    "PL/SQL Package Body", 
    "Please provide the host name and RMI port for the OC4J 10.1.3 inst" +
    "ance. This information is used to assemble an URL used to create a " +
    "JMX connection to the server. An additional path may be specif" +
    "ied as part of the URL if required; by default, it is not necessary.", 
    "Connect To:", 
    "H&ost Name:", 
    "RMI &Port:", 
    "URL P&ath:", 
    "&Single Instance", 
    "&Group", 
    "The hostname must be specified.", 
    "The port must be specified.", 
    "Please provide the host name and OPMN port for the OPMN instance a" +
    "nd the name of the OC4J instance, component, or group being managed" +
    " by OPMN. This information is used to assemble an" +
    " URL used to create a JMX connection to the server." +
    "", 
    "OPMN &Port:", 
    "O&C4J Instance Name:", 
    "O&C4J Component/Group Name:", 
    "The OC4J instance name must be specified.", 
    "&Start", 
    "S&top", 
    "&Undeploy", 
    "Starting Application", 
    "Starting {0}", 
    "Stopping Application", 
    "Stopping {0}", 
    "Undeploying Application", 
    "Undeploying {0}", 
    "Look for the file in &database connection", 
    "Cache size : {0}", 
    "Start with : {0}", 
    "Max value : {0}", 
    "Min value : {0}", 
    "Order", 
    "Cycle", 
    "Increment : {0}", 
    "Name based", 
    "Object based", 
    "{0} {1}", 
    "Recycled Object Structure", 
    "Original Name", 
    "Object Type", 
    "Created", 
    "Operation", 
    "Dropped", 
    "Can Purge", 
    "Can Undrop", 
    "Database Link Structure", 
    "Name", 
    "Username", 
    "Password", 
    "SQL*Net string for connect", 
    "Public", 
    "Created", 
    "Directory Structure", 
    "Name", 
    "Path", 
    "Data updated by another user, cannot update row.", 
    "Data updated by another user, cannot delete row.", 
    "Illegal format in column {0}.", 
    "One error saving changes to table {0}:", 
    "{0} errors saving changes to table {1}:", 
    "Row {0}: {1}", 
    "Save was successful.", 
    "Data Editor: {0}", 
    "Rollback was successful.", 
    "Insert Row", 
    "Delete Selected Row(s)", 
    "Commit Changes", 
    "Rollback Changes", 
    "Data you attempted to update was updated by another user. You wil" +
    "l have to rollback and refresh the table.  Rollback now?", 
    "/oracle/ide/icons/images/db/commit.png", 
    "/oracle/ide/icons/images/db/rollback.png", 
    "/oracle/ide/icons/images/db/add16.png", 
    "/oracle/ide/icons/images/db/delete.png", 
    "&Clear", 
    "/oracle/jdeveloper/icons/images/db/eraser.png", 
    "&Enable DBMS Output", 
    "/oracle/jdeveloper/icons/images/db/speechbubble.png", 
    "images/apps_conn.png", 
    "&Enable OWA Output", 
    "/oracle/jdeveloper/icons/images/db/speechbubble.png", 
    "&Clear", 
    "/oracle/jdeveloper/icons/images/db/eraser.png", 
    "/oracle/ide/icons/images/db/constraints.png", 
    "/oracle/ide/icons/images/open.png", 
    "/oracle/ide/icons/images/folder.png", 
    "/oracle/ide/icons/images/filenode.png", 
    "Show More", 
    "Too Many Objects", 
    "The query returned a large number of objects. How would you like to" +
    " handle them?", 
    "&Apply a Filter", 
    "&Show All", 
    "{0} ({1})", 
    "PL/SQL Compiler", 
    "&ALL", 
    "&INFORMATIONAL", 
    "&SEVERE", 
    "&PERFORMANCE", 
    "A large number of records match the current query. {0} is limited to " +
    "displaying the first {1}. Apply a filter to modify the query to return a smaller set of " +
    "records.", 
    "Maximum Object Count Exceeded", 
    "Cannot save PL/SQL to the database while debugging is active", 
    "Cannot compile PL/SQL while a debugging session is active", 
    "Retrieving object from connection...", 
    "BI Server Hostname", 
    "BI Server Port"
  };
}
