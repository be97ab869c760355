package oracle.jdeveloper.runner;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Each int constant below is an index into the contents array, and the string at that index must
 * be the one the constant names. contents holds exactly 100 entries, numbered 0 through 99 in the
 * same order as the constants. Inserting or removing an entry shifts every later index, so a new
 * string goes at the end with the next free number. Whatever bundle BundleLoader returns for this
 * class name must keep the same order and count.
 */
public final class RunMgrArb extends ArrayResourceBundle
{
  /**
   * The static accessors read from this instance, not from contents directly, so callers see
   * whatever BundleLoader returns for this class name and class loader. If that result is not an
   * ArrayResourceBundle, the cast aborts class initialization, and every static accessor becomes
   * unusable.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(RunMgrArb.class.getName(),
        RunMgrArb.class.getClassLoader());

  // Run Configuration's names
  public static final int RUN_CONFIGURATION_DEFAULT_NAME = 0;
  /**
   * Entries 0 and 1 are plain labels with no placeholders.
   */
  public static final int RUN_CONFIGURATION_CUSTOM_NAME = 1;

  // Starter
  public static final int STARTER_ERROR_NOT_EXIST = 2;
  /**
   * This entry and STARTER_ERROR_NOT_EXIST each take the target name as {0}.
   */
  public static final int STARTER_ERROR_NOT_RUNNABLE = 3;
  /**
   * This entry and the next take two arguments: the target name as {0} and the default target name
   * as {1}.
   */
  public static final int STARTER_CHECKING_DEFAULT = 4;
  public static final int STARTER_WARNING_CONTEXT_NODE_NOT_RUNNABLE = 5;
  /**
   * Plain text with no placeholders.
   */
  public static final int STARTER_ERROR_COMPILER_BUSY = 6;

  // Compiler
  public static final int COMPILER_ERRORS_TITLE = 7;
  /**
   * Entries 7 and 8 are a dialog title and its yes/no question, and neither takes arguments.
   */
  public static final int COMPILER_ERRORS_MESSAGE = 8;

  // Source Finder
  public static final int CANT_FIND_SOURCE_TITLE = 9;
  /**
   * This pattern takes the package name as {0} and the filename as {1}. MESSAGE_2 takes only the
   * filename and MESSAGE_3 only a class name, so pick the one that matches what is known about the
   * missing source.
   */
  public static final int CANT_FIND_SOURCE_MESSAGE_1 = 10;
  public static final int CANT_FIND_SOURCE_MESSAGE_2 = 11;
  public static final int CANT_FIND_SOURCE_MESSAGE_3 = 12;
  /**
   * {0} is the project that was already searched.
   */
  public static final int CANT_FIND_SOURCE_LOOKED_IN_PROJECT = 13;
  /**
   * Entries 14 to 17 are option labels with no placeholders.
   */
  public static final int CANT_FIND_SOURCE_RADIO_PROJECT = 14;
  public static final int CANT_FIND_SOURCE_RADIO_URL_CHOOSER = 15;
  public static final int CANT_FIND_SOURCE_RADIO_GENERATE_STUB = 16;
  public static final int CANT_FIND_SOURCE_RADIO_DONT_ASK = 17;

  // FIND_SOURCE_TITLE_1:
  // This string describes the title used for find a source dialog of type CantFindSourceDialogBox.   It is used only in JPDA sourcefinding.
  public static final int FIND_SOURCE_TITLE_1 = 18;

  // FIND_SOURCE_TITLE_2:
  // This string describes the title used for find a source dialog of type CantFindSourceDialogBox.   It is used only in JPDA sourcefinding.
  public static final int FIND_SOURCE_TITLE_2 = 19;

  // REMOTE_CONNECT_LABEL:
  // String for label in remote connect dialog.
  public static final int REMOTE_CONNECT_LABEL = 20;

  // REMOTE_CONNECT_SAVE_CHECKBOX:
  // String for checkbox in remote connect dialog.
  public static final int REMOTE_CONNECT_SAVE_CHECKBOX = 21;

  // STARTING_OC4J_USING_PORTS:
  // This message is written to the log window when the embedded OC4J server is starting up
  public static final int STARTING_OC4J_USING_PORTS = 22;

  // HTTP_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the HTTP port number had to be changed
  public static final int HTTP_PORT_CONFLICT_DETECTED = 23;

  // RMI_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the RMI port number had to be changed
  public static final int RMI_PORT_CONFLICT_DETECTED = 24;

  // RMI_SSL_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the RMI SSL port number had to be changed
  public static final int RMI_SSL_PORT_CONFLICT_DETECTED = 25;

  // JMS_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the JMS port number had to be changed
  public static final int JMS_PORT_CONFLICT_DETECTED = 26;

  // IIOP_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the IIOP port number had to be changed
  public static final int IIOP_PORT_CONFLICT_DETECTED = 27;

  // IIOP_SSL_PORT_CONFLICT_DETECTED:
  // This message is written to the log window if a port conflict was detected and the IIOP SSL port number had to be changed
  public static final int IIOP_SSL_PORT_CONFLICT_DETECTED = 28;

  // PORT_CONFLICT_DETECTED_EXPLANATION:
  // This message is used to explain the port conflict dialog
  public static final int PORT_CONFLICT_DETECTED_EXPLANATION = 29;

  // PORT_CONFLICT_DETECTED_DIALOG_TITLE:
  // This message is used in dialog title of the port conflict dialog
  public static final int PORT_CONFLICT_DETECTED_DIALOG_TITLE = 30;

  // OC4J_STARTUP_CANCELED_BY_USER:
  // This message is logged when an embedded OC4J startup task is canceled
  public static final int OC4J_STARTUP_CANCELED_BY_USER = 31;

  // REVERTING_PORTS_TO:
  // This message is logged when an embedded OC4J server is reverting its port numbers due to conflict detection
  public static final int REVERTING_PORTS_TO = 32;

  // REVERTING_IIOP_PORTS_TO:
  // This message is logged when an embedded OC4J server is reverting its IIOP port numbers due to conflict detection
  public static final int REVERTING_IIOP_PORTS_TO = 33;

  // STARTING_OC4J_ALERT:
  // This message is logged when alert for confirmation to startup the embedded OC4J server
  public static final int STARTING_OC4J_ALERT = 34;

  // J2EE_NAME_COLLISION_LOG_WARNING:
  // This message is logged in the Log window when multiple J2EE projects have the same output directory name
  public static final int J2EE_NAME_COLLISION_LOG_WARNING = 35;

  // J2EE_NAME_COLLISION_LOG_DETAILS_1:
  // This message is logged in the Log window when multiple J2EE projects have the same output directory name
  public static final int J2EE_NAME_COLLISION_LOG_DETAILS_1 = 36;

  // J2EE_NAME_COLLISION_LOG_DETAILS_2:
  // This message is logged in the Log window when multiple J2EE projects have the same output directory name
  public static final int J2EE_NAME_COLLISION_LOG_DETAILS_2 = 37;

  // J2EE_NAME_COLLISION_MESSAGE:
  // This message is used to explain the output directory name collision dialog
  public static final int J2EE_NAME_COLLISION_MESSAGE = 38;

  // J2EE_NAME_COLLISION_DIALOG_TITLE:
  // This message is used in dialog title of the output directory name collision dialog
  public static final int J2EE_NAME_COLLISION_DIALOG_TITLE = 39;

  // J2EE_NAME_COLLISION_STARTUP_CANCELED:
  // This message is logged when embedded OC4J startup is canceled due to a directory name collision
  public static final int J2EE_NAME_COLLISION_STARTUP_CANCELED = 40;

  // J2EE_WEBAPP_NAME_COLLISION_1:
  // Warning message is displayed to the developer when multiple J2EE web projects have the same web app name, and that web app name is configured in J2EE > Application Server properties page to match the web app name field.
  public static final int J2EE_WEBAPP_NAME_COLLISION_1 = 41;

  // J2EE_WEBAPP_NAME_COLLISION_2:
  // Warning message is displayed to the developer when multiple J2EE web projects have the same web app name, and that web app name is configured in J2EE > Application Server properties page to match the web app name field.
  public static final int J2EE_WEBAPP_NAME_COLLISION_2 = 42;

  // J2EE_EJB_WEBSERVICE_CONTEXT_ROOT:
  // This message is logged in log window startup after a successful startup of an EJB webservice target
  public static final int J2EE_EJB_WEBSERVICE_CONTEXT_ROOT = 43;

  /**
   * {0} is the URI; the text before it is fixed.
   */
  public static final int MESG_URI_STRING = 44;

  /**
   * Entries 45 and 46 are status strings with no arguments.
   */
  public static final int STATUS_EMBEDDED_SERVER_STARTED = 45;

  public static final int STATUS_EMBEDDED_SERVER_FAILED_TO_START = 46;

  /**
   * The #### prefix marks the error lines in this bundle (entries 47, 85 and 86). **** marks
   * warnings and notices.
   */
  public static final int LOG_EMBEDDED_SERVER_FAILED_TO_START = 47;

  /**
   * Entries 48 and 49 are short fragments rather than sentences, with no placeholders.
   */
  public static final int OC4J_STARTER_NAME = 48;

  public static final int OC4J_STARTER_DISPLAYABLE = 49;

  public static final int OC4J_EXISTING_INSTANCE_STILL_TERMINATING = 50;

  public static final int OC4J_CHOOSE_SERVER_INSTALL_PROMPT = 51;

  public static final int OC4J_DISPLAY_NAME_IN_RUN_MANAGER = 52;

  /**
   * Both jar names are part of the fixed text.
   */
  public static final int OC4J_UNABLE_TO_FIND_SERVER_JAR = 53;

  /**
   * Entries 54 to 56 are bracketed debug lines with no arguments.
   */
  public static final int OC4J_AUTO_SHUTDOWN = 54;

  public static final int OC4J_SHUTDOWN_REQUESTED = 55;

  public static final int OC4J_WAITING_FOR_OC4J_TO_STARTUP = 56;

  public static final int OC4J_UNABLE_TO_BROWSE_AUTOMATICALLY = 57;

  public static final int OC4J_USE_THE_FOLLOWING_URL = 58;

  /**
   * {0} is printed after a fixed "****" indent, under the line from OC4J_USE_THE_FOLLOWING_URL.
   */
  public static final int OC4J_TARGET_URL_ERR = 59;

  /**
   * {0} is the target URL.
   */
  public static final int OC4J_TARGET_URL_MESG = 60;

  public static final int OC4J_WEB_APP_RUNNER_LOADING_STATUS_MESSAGE = 61;

  /**
   * {0} is the exception message.
   */
  public static final int OC4J_ERROR_CREATING_RUNNER_HTML = 62;

  /**
   * The 15 seconds is fixed text, not a placeholder, so the message does not change with any wait
   * time used elsewhere.
   */
  public static final int OC4J_HTTP_PORT_STILL_NOT_READY = 63;

  /**
   * {0} is the target name.
   */
  public static final int OC4J_EJB_STARTER_ERROR_MISSING_EJB_JAR_XML = 64;

  /**
   * This entry and the next two take the target name as {0} and the class name as {1}.
   */
  public static final int OC4J_SERVLET_STARTER_ERROR_SERVLET_CLASS_NOT_PUBLIC =
    65;

  public static final int OC4J_SERVLET_STARTER_ERROR_SERVLET_CLASS_ABSTRACT =
    66;

  public static final int OC4J_SERVLET_STARTER_ERROR_NOT_SERVLET = 67;

  /**
   * Takes only the target name as {0}.
   */
  public static final int OC4J_SERVLET_STARTER_ERROR_NO_SERVLET_MAPPING = 68;

  /**
   * Entries 69 to 71 each take the target as {0}.
   */
  public static final int OC4J_STARTER_ERROR_FILE_IN_JAR = 69;

  public static final int OC4J_STARTER_ERROR_FILE_NOT_IN_HTML_ROOT = 70;

  public static final int OC4J_STARTER_ERROR_FILE_IN_DATABASE = 71;

  /**
   * This pattern takes two arguments: the target name as {0} and the HTML root directory as {1}.
   * It therefore needs the two-argument format, not the one-argument one.
   */
  public static final int OC4J_STARTER_ERROR_MISSING_WEBXML = 72;

  /**
   * This text goes into web.xml as a comment rather than into the IDE, and it has no placeholders.
   */
  public static final int OC4J_STARTER_ERROR_WEBXML_FOOTER = 73;

  public static final int OC4J_ADDING_WEB_XML = 74;

  /**
   * {0} is the path of the deployment descriptor.
   */
  public static final int OC4J_SOAP_DD_READ_ERROR = 75;

  /**
   * Entries 76 to 78 have no placeholders.
   */
  public static final int OC4J_SOAP_SERVICE_XML_UPDATE_FAILURE = 76;

  public static final int OC4J_SOAP_APP_XML_UPDATE_FAILURE = 77;

  public static final int OC4J_SOAP_UNPACKING_FAILURE = 78;

  /**
   * This entry and the next start with a newline, so the log shows a blank line before them.
   */
  public static final int OC4J_CHECKING_EJB_LOOKUPS_SKIPPED_DUE_TO_TIMEOUT = 79;

  public static final int OC4J_CHECKING_EJB_LOOKUPS_STARTING = 80;

  public static final int OC4J_CHECKING_EJB_LOOKUPS_SUCCESSFUL = 81;

  /**
   * This entry embeds a newline and so prints as two log lines, each starting with ****. It takes
   * no arguments.
   */
  public static final int OC4J_CHECKING_EJB_LOOKUPS_FAILED = 82;

  /**
   * Takes two arguments, {0} and {1}.
   */
  public static final int OC4J_CHECKING_EJB_LOOKUPS_WARNING_EJB_JAR_NOT_SEARCHED =
    83;

  /**
   * {0} is the EJB name and {1} the exception message.
   */
  public static final int OC4J_CHECKING_EJB_LOOKUPS_WARNING_EJB_NOT_FOUND = 84;

  /**
   * This entry and the next end with a colon and have no placeholder, so exception details are not
   * part of the string.
   */
  public static final int OC4J_CHECKING_EJB_LOOKUPS_ERROR_LOOKUP_FAILED_INITIAL_CONTEXT =
    85;

  public static final int OC4J_CHECKING_EJB_LOOKUPS_UNEXPECTED_ERROR = 86;

  /**
   * Ends with a colon; the location itself is not part of the string.
   */
  public static final int OC4J_APP_AVAILABLE_AT = 87;

  /**
   * {0} is the startup time in milliseconds.
   */
  public static final int OC4J_STARTUP_TIME = 88;

  /**
   * Entries 89 to 92 have no placeholders.
   */
  public static final int OC4J_WARNING_TIMEOUT_WAITING_FOR_STARTUP = 89;

  public static final int OC4J_CHECK_HTTP_PROXY_SETTINGS = 90;

  public static final int OC4J_WARNING_UNKNOWN_HOST_EXCEPTION = 91;

  public static final int OC4J_ATTEMPTING_TO_LAUNCH_BROWSER_ANYWAY = 92;

  // EMBEDDED_SERVER_PREFERENCES_MENU_ITEM:
  // Menu label for navigating directly to the embedded server settings
  public static final int EMBEDDED_SERVER_PREFERENCES_MENU_ITEM = 93;

  // EMBEDDED_SERVER_ALREADY_RUNNING_MESSAGE:
  // Message in prompt shown when user changes IDE Preferences > Embedded Server settings when a server may be running
  public static final int EMBEDDED_SERVER_ALREADY_RUNNING_MESSAGE = 94;

  // EMBEDDED_SERVER_ALREADY_RUNNING_TITLE:
  // Title of prompt shown when user changes IDE Preferences > Embedded Server settings when a server may be running
  public static final int EMBEDDED_SERVER_ALREADY_RUNNING_TITLE = 95;

  // READY_MESSAGE_RECEIVED:
  // Message logged when a ready message is received from the embedded OC4J notifier
  public static final int READY_MESSAGE_RECEIVED = 96;

  // ZOMBIE_DETECTED_MESSAGE:
  // Message used in Are You Sure dialog when user starts a new Embedded OC4J instance but a zombie process from a previous run is still running
  public static final int ZOMBIE_DETECTED_MESSAGE = 97;

  // ZOMBIE_DETECTED_TITLE:
  // Title of Are You Sure dialog when user starts a new Embedded OC4J instance but a zombie process from a previous run is still running
  public static final int ZOMBIE_DETECTED_TITLE = 98;

  // WARNING_USER_CANCELLED_STARTUP:
  // Message logged in the log window when user cancels embedded server startup
  public static final int WARNING_USER_CANCELLED_STARTUP = 99;
  /**
   * This is the same bundle instance on every call, loaded once when the class initializes.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  /**
   * i is expected to be one of the constants above, in the range 0 to 99.
   */
  public static String getString(int i)
  {
    return resources.getStringImpl(i);
  }
  public static char getChar(int i)
  {
    return resources.getCharImpl(i);
  }
  public static Integer getInteger(int i)
  {
    return resources.getIntegerImpl(i);
  }
  /**
   * Positions in this array are the values the int constants point at.
   */
  protected Object[] getContents()
  {
    return contents;
  }
  /**
   * Use this overload for patterns with more than three placeholders. For example,
   * REVERTING_PORTS_TO uses {0} to {3}, so it needs an array of four. Element n of the array fills
   * {n}.
   */
  public static String format(int i, Object[] objarray)
  {
    return resources.formatImpl(i, objarray);
  }
  public static String format(int i, Object o1)
  {
    return resources.formatImpl(i, o1);
  }
  public static String format(int i, Object o1, Object o2)
  {
    return resources.formatImpl(i, o1, o2);
  }
  /**
   * The arguments fill {0}, {1} and {2} in order.
   */
  public static String format(int i, Object o1, Object o2, Object o3)
  {
    return resources.formatImpl(i, o1, o2, o3);
  }

  // ***** Contents of Resource Bundle *****
  private final static Object[] contents =
  {
    // 0:
    // This is a name for the default kind of run or debug configuration.
    "Default",

    // 1:
    // This is a name for a kind of run or debug configuration that can be used when the user doesn't like the defaults.
    "Custom",

    // 2:
    // The string is used when the user wants to run or debug a deleted target.
    // Parameters:  {0} : The name of the IDE Context Node (Project, etc.)
    "The target {0} cannot be started because it does not exist.",

    // 3:
    // The error message shown when the user tries to run or debug a target that is not runnable.  {0} is the name of the target that cannot be run or debugged.
    "The target {0} cannot be started because it is not a runnable target.",

    // 4:
    // The message logged when context node is not runnable, and we're switching to default context node and checking if that is runnable
    // Parameters: {0} : Context node name
    //             {1} : Default context node name
    "Target {0} is not runnable, checking to see if default target {1} is runnable.",

    // 5:
    // The message logged when context node is not found to be runnable, but we have decided to switch to default context node
    // Parameters: {0} : Context node name
    //             {1} : Default context node name
    "Target {0} is not runnable, using default target {1}.",

    // 6:
    // The error message shown when the user tries to run or debug a target when only error free classes can be run and the compiler is busy.
    "Cannot start the process while the compiler is busy.",

    // 7:
    // The error messages title dialog box when compiler errors are found
    "Compiler Errors",

    // 8:
    // The error message dialog box when compiler errors are found
    "The compiler has found errors. Are you sure you want to continue?",

    // 9:
    // The title which is used by the CantFindSourceDialog box.
    "Unable to Find Source File",

    // 10:
    // The string which is used by the CantFindSourceDialog box (during debugger run).   Used when the request had a package name and a filename.   {0} is the package name, and {1} is the filename.
    "Unable to find source file for package {0}, filename {1}.",

    // 11:
    // The string which is used by the CantFindSourceDialog box (during debugger run).   Used when the request had only a filename.   {0} is the filename.
    "Unable to find source file named {0}.",

    // 12:
    // The string used by the CantFindSourceDialog box (during debugger run).   Used when all we know is the name of the class being debugged (but that wasn't sufficient to identifying a source file.)  {0} is the name of the class being debugged.
    "Unable to find source file for class named {0}.",

    // 13:
    // A string used by the CantFindSourceDialog box (in debugger run).  This string is used to tell the user whether we looked in a project or not.   {0} is the destination project.
    "Project {0} has already been searched.",

    // 14:
    // A string used by the CantFindSourceDialog box (in debugger run). This string is used to explain one option (looking in a project for the source file.)
    "Look for the file in &project",

    // 15:
    // A string used by the CantFindSourceDialog box (in debugger run).   This string is used to explain one option (letting the user look for the source) from within a directorychooser or filesource chooser.
    "Let me find the file myself with the &open file dialog.",

    // 16:
    // A string used by the CantFindSourceDialog box (in debugger run).   This string is used to explain one option (generating a stub for the source file.)
    "&Generate a source file stub for the class.",

    // 17:
    // A string used by the CantFindSourceDialog box (in debugger run).   This string is used to explain one option (never asking again for this file).
    "Don't &ask me about this file again.",

    // 18:
    // This string describes the title used for find a source dialog of type CantFindSourceDialogBox.  {0} is the package name; {1} is the filename.  It is used only in JPDA sourcefinding.
    "Find Source File for Package {0}, Filename {1}",

    // 19:
    // This string describes the title used for find a source dialog of type CantFindSourceDialogBox.   {0} is the filename.  It is used only in JPDA sourcefinding.
    "Find Source File Named {0}",

    // 20:
    // String for label in remote connect dialog.
    "{0}:",

    // 21:
    // String for checkbox in remote connect dialog.
    "Don't &Show Dialog Box Before Connecting Debugger",

    // 22:
    // This message is written to the log window when the embedded OC4J server is starting up
    "[Starting OC4J using the following ports: HTTP={0}, RMI={1}, JMS={2}.]",

    // 23:
    // This message is written to the log window if a port conflict was detected and the HTTP port number had to be changed
    "****  HTTP port conflict detected.  The HTTP port will be reassigned to port {0}.",

    // 24:
    // This message is written to the log window if a port conflict was detected and the RMI port number had to be changed
    "****  RMI port conflict detected.  The RMI port will be reassigned to port {0}.",

    // 25:
    // This message is written to the log window if a port conflict was detected and the RMI SSL port number had to be changed
    "****  RMI SSL port conflict detected.  The RMI SSL port will be reassigned to port {0}.",

    // 26:
    // This message is written to the log window if a port conflict was detected and the JMS port number had to be changed
    "****  JMS port conflict detected.  The JMS port will be reassigned to port {0}.",

    // 27:
    // This message is written to the log window if a port conflict was detected and the IIOP port number had to be changed
    "****  IIOP port conflict detected.  The IIOP port will be reassigned to port {0}.",

    // 28:
    // This message is written to the log window if a port conflict was detected and the IIOP SSL port number had to be changed
    "****  IIOP SSL port conflict detected.  The IIOP SSL port will be reassigned to port {0}.",

    // 29:
    // This message is used to explain the port conflict dialog
    "Port conflicts have been detected, and the affected ports have been automatically reassigned to available ports.  Please see the log window for details.  The embedded OC4J server will be started up with these new port assignments.  Press OK to continue or Cancel to revert port assignments to their original values.  If you cancel, the embedded OC4J server will not be started.",

    // 30:
    // This message is used in dialog title of the port conflict dialog
    "Port Conflict Detected",

    // 31:
    // This message is logged when an embedded OC4J startup task is canceled
    "****  Startup of OC4J was canceled by the user.",

    // 32:
    // This message is logged when an embedded OC4J server is reverting its port numbers due to conflict detection
    "****  Reverting port assignments to: HTTP={0}, RMI={1}, RMI-SSL={2}, JMS={3}.",

    // 33:
    // This message is logged when an embedded OC4J server is reverting its IIOP port numbers due to conflict detection
    "****  Reverting IIOP port assignments to: IIOP={0}, IIOP-SSL={1}.",

    // 34:
    // This message is logged when alert for confirmation to startup the embedded OC4J server
    "OC4J Embedded Server Alert",

    // 35:
    // This message is logged in the Log window when multiple J2EE projects have the same output directory name
    "****  WARNING: The following J2EE projects each have an output directory named ''{0}'':",

    // 36:
    // This message is logged in the Log window when multiple J2EE projects have the same output directory name
    "****  WARNING: The collision in output directory names may cause problems in the current version of OC4J.",

    // 37:
    // This message is logged in the Log window when multiple J2EE projects have the same output directory name
    "****  WARNING: Please see the JDeveloper release notes for details (2591173).",

    // 38:
    // This message is used to explain the output directory name collision dialog
    "Some J2EE projects in the current workspace have the same output directory name, and this is known to cause problems in current version of OC4J.  To work-around this problem, give these projects different output directory names.  See the log window for a list of the involved projects, or click Help for a more detailed explanation.  Would you like to continue with starting up the Embedded OC4J server anyway?",

    // 39:
    // This message is used in dialog title of the output directory name collision dialog
    "Directory Name Collision in Embedded OC4J",

    // 40:
    // This message is logged when embedded OC4J startup is canceled due to a directory name collision
    "Startup of embedded OC4J canceled.",

    // 41:
    // Warning message is displayed to the developer when multiple J2EE web projects have the same web app name, and that web app name is configured in J2EE > Application Server properties page to match the web app name field.
    // Parameters:  {0} : the web app name
    "****  Warning: Multiple projects in the current workspace have the same J2EE Web App name ''{0}''.",

    // 42:
    // Warning message is displayed to the developer when multiple J2EE web projects have the same web app name, and that web app name is configured in J2EE > Application Server properties page to match the web app name field.
    // Parameters:  {0} : the web app name
    "****  OC4J requires a distinct name for each web app, so only the last deployed project with web app name ''{0}'' will be run in embedded OC4J.",

    // 43:
    // This message is logged in log window startup after a successful startup of an EJB webservice target
    //    {0} : the context root that the EJB webservices are bound to
    "Webservices bound to context-root {0}",

    // 44:
    // URI string
    //    {0} : URI string
    "The URI string is: {0}",

    // 45:
    // status string
    "Embedded OC4J Server started.",

    // 46:
    // status string
    "Failed to start Embedded OC4J Server.",

    // 47:
    // Log file string
    "####  Embedded OC4J Server could not be started up.",

    // 48:
    // message parameter
    "OC4J",

    // 49:
    // message parameter
    "in Embedded OC4J Server",

    // 50:
    // Error message
    "Please wait for the previous embedded OC4J process to finish terminating before starting a new instance.",

    // 51:
    // prompt
    "Choose OC4J installation to use for run/debug",

    // 52:
    // display in run manager/log window
    "Embedded OC4J Server",

    // 53:
    // error message
    "Unable to find oc4j.jar or orion.jar.",

    // 54:
    // This string is used as a debug message and is shown when OC4J auto-shutdown is requested, either because
    // a previous instance was left over still running, or if the user requested that OC4J be started and
    // it was not terminated when the previous debugging session ended.  This message is used when trying to start it up again.
    "[Another instance of the server is still running.  JDeveloper will shut it down and then restart the server.]",

    // 55:
    // This string is used as a debug message.
    "[sending request to shutdown server...]",

    // 56:
    // This string is used as a debug message.
    "[waiting for the server to complete its initialization...]",

    // 57:
    // The message to be displayed when the browser cannot be opened fast enough
    "****  Unable to launch browser automatically.",

    // 58:
    "****  After OC4J initialization has completed, use the following URL in your browser:",

    // 59:
    // This string is used as a debug message.
    "****    {0}",

    // 60:
    // This string is used in the log window to show what the target url is after the job is run.
    "Target URL -- {0}",

    // 61:
    // The string is used as a status message when the URL is being loaded.
    "Loading...",

    // 62:
    // The string is for logging cases where the WebAppRunner.html file cannot be opened for writing.
    //     {0} : the exception message
    "Error creating WebAppRunner.html: {0}",

    // 63:
    // The string is used if the HTTP port on the embedded OC4J server is still not responding within the timeout period.
    "****  The HTTP port on the embedded OC4J server is still not ready after 15 seconds.",

    // 64:
    // Notice for when missing ejb-jar.xml is found (OC4JEJBSTarget).
    //   {0} : the ejb target name ( name of the container (project) )
    "The target {0} cannot be started because no ejb-jar.xml file can be found on the project''s source path.",

    // 65:
    // Message for when servlet class of target is not public. (OC4JServletTarget)
    //   {0} : the target name (name of the container)
    //   {1} : the servlet class name (not public)
    "The target {0} cannot be started as a servlet, because the servlet class {1} is not public.",

    // 66:
    // Message for when servlet class of target is abstract. (OC4JServletTarget)
    //   {0} : the target name (name of the container)
    //   {1} : the servlet class name (abstract)
    "The target {0} cannot be started as a servlet, because the servlet class {1} is abstract.",

    // 67:
    // Message for when class of target is not a servlet. (OC4JServletTarget)
    //   {0} : the target name (name of the container)
    //   {1} : the servlet class name  (not extending javax.servlet.GenericServlet)
    "The target {0} cannot be started as a servlet, because the class {1} does not extend javax.servlet.GenericServlet.",

    // 68:
    // Message for when there is no servlet mapping in web.xml for servlet (OC4JServletTarget)
    //   {0} : the target name (name of the container)
    "The target {0} cannot be started as a servlet, because the web.xml does not contain a servlet mapping for it.",

    // 69:
    // Notice for when file is inside jar or zip file (OC4JWebTarget)
    "The target {0} cannot be started because it is inside a jar or zip file.",

    // 70:
    // Notice for when the web target is not in the projects HTML root directory (OC4JWebTarget)
    //   {0} : the web target name (name of the container )
    "The web target {0} cannot be started because it is not in the project HTML root directory.",

    // 71:
    // Notice for when file is inside database
    "The target {0} cannot be started because it is inside a database.",

    // 72:
    // Notice for when missing web.xml is found (OC4JWebTarget)
    //   {0} : the web target name ( name of the container )
    "The target {0} cannot be started because no web.xml file can be found in the project HTML root directory: {1}.",

    // 73:
    // The string is used to add as a comment to web.xml.
    "A web.xml file is required to run on the OC4J server.",

    // 74:
    // WebAppBase pops this message up before creating a web.xml file if one could not be found for the project.
    "No web.xml file could be found.  Creating web.xml file to run project",

    // 75:
    // The SOAP service deployment descriptor does not exist or could not be read
    //   {0} : the path of the SOAP deployment descriptor
    "The SOAP service deployment descriptor {0} cannot be read. The SOAP service will not be available on the embedded OC4J server.",

    // 76:
    // The services.xml file of the SOAP router could not be modified
    "The services.xml file of the SOAP router could not be modified. No SOAP services will be available on the embedded OC4J server.",

    // 77:
    // The classpath of the SOAP router could not be updated
    "The classpath of the SOAP router could not be updated. Some SOAP services may fail because classes they depend on cannot be found.",

    // 78:
    // The SOAP EAR file could not be unpacked
    "The SOAP EAR file could not be unpacked. No SOAP services will be available on the embedded OC4J server.",

    // 79:
    "\n****  Warning: Checking that EJBs were successfully deployed will be skipped because JDev timed out waiting for OC4J to start up.",

    // 80:
    "\nChecking that EJBs were successfully deployed in embedded OC4J...",

    // 81:
    "All EJBs are successfully deployed.",

    // 82:
    "****  Warning: Not all EJBs were successfully deployed.  The EJB application may fail during testing.\n****  Please use the EJB Verifier to check your EJB modules for errors by right-clicking on ejb-jar.xml and choosing 'Verify Enterprise Beans'.",

    // 83:
    // Parameters:
    //   {0} : message
    //   {1} : exception message
    "****  Warning: An error was encountered ({0}) while trying to lookup the EJBS: The EJB Jar {1} was not searched.",

    // 84:
    // Parameters:
    //   {0} : EJB name
    //   {1} : exception message
    "****  Warning: The EJB {0} was not found via an InitialContext lookup. Error encountered: {1}.",

    // 85:
    "####  Error : Checking that EJBs were successfully deployed could not be done due to the following exception encountered creating the InitialContext:",

    // 86:
    "####  Error : Checking that EJBs were successfully deployed was interrupted due to the following unexpected exception:",

    // 87:
    "The application can be accessed at location:",

    // 88:
    // Parameters:
    //   {0} : startup time in milliseconds
    "Embedded OC4J startup time: {0} ms.",

    // 89:
    "****  Warning: JDeveloper timed out waiting for OC4J to startup.",

    // 90:
    "****  Please check your HTTP proxy server settings in the IDE Preferences dialog.",

    // 91:
    "****  Warning: JDeveloper received an UnknownHostException when pinging the embedded server.",

    // 92:
    "****  Attempting to launch browser anyway...",

    // 93:
    // Menu label for navigating directly to the embedded server settings
    "Em&bedded OC4J Server Preferences...",

    // 94:
    // Message in prompt shown when user changes IDE Preferences > Embedded Server settings when a server may be running
    "The embedded server is currently running, so the administration dialog will show the settings of the currently running workspace.  Any changes you make may affect the currently running server.  Do you want to continue?",

    // 95:
    // Title of prompt shown when user changes IDE Preferences > Embedded Server settings when a server may be running
    "Embedded Server Currently Running",

    // 96:
    // Message logged when a ready message is received from the embedded OC4J notifier
    "Ready message received from Oc4jNotifier.",

    // 97:
    // Message used in Are You Sure dialog when user starts a new Embedded OC4J instance but a zombie process from a previous run is still running
    "There appears to be an existing embedded OC4J process running that was not launched by this instance of JDeveloper, so JDeveloper cannot terminate it automatically.  It is recommended that you terminate the existing OC4J process before proceeding.  Do you want to continue starting up the server anyway?",

    // 98:
    // Title of Are You Sure dialog when user starts a new Embedded OC4J instance but a zombie process from a previous run is still running
    "Orphan Embedded OC4J Process Detected",

    // 99:
    // Message logged in the log window when user cancels embedded server startup
    "**** Server startup cancelled by the user."
  };
}
