/*
 * Supplies the English text for the run configuration dialogs, run target selection, the
 * validation errors of the applet, application, addin, jar and PL/SQL starters, PL/SQL runner log
 * lines and common popup menus, each addressed by an integer position. Every public int constant
 * is the index of one entry in the contents array, which getContents exposes to the
 * ArrayResourceBundle base. One bundle instance is loaded through BundleLoader when the class
 * initializes, and every static accessor delegates to that instance. Callers pass a constant to
 * getString, getMnemonic, getChar or one of the format overloads, which fill the {n} placeholders
 * of the selected entry.
 */
package oracle.jdevimpl.runner;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The class is final and holds no instance state of its own; its only per-instance behaviour is
 * getContents, and all other access goes through the static methods and the shared resources
 * field.
 */
public final class RunMgrArb extends ArrayResourceBundle
{
  /**
   * Loaded once during class initialization by passing this class's fully qualified name and its
   * own class loader to BundleLoader, then cast to ArrayResourceBundle; every static method below
   * reads through this single field rather than through a new instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(RunMgrArb.class.getName(),
                             RunMgrArb.class.getClassLoader());

  /**
   * Each constant must equal the position of its text in contents, counting from zero: index 0
   * selects "Choose Active Run Configuration" and index 1 selects "H". Inserting or removing an
   * entry in contents therefore shifts every later index. Because these are compile-time
   * constants, Java inlines them into callers, so changing a value requires recompiling the code
   * that uses it.
   */
  public static final int CHOOSE_RUN_CONFIGURATION_MENU = 0;
  /**
   * Constants ending in MNEMONIC point at one-letter entries; here index 1 holds "H" for the menu
   * at index 0.
   */
  public static final int CHOOSE_RUN_CONFIGURATION_MENU_MNEMONIC = 1;
  public static final int EMPTY_RUN_CONFIGURATION_MENUITEM = 2;
  public static final int MANAGE_RUN_CONFIGURATIONS_MENUITEM = 3;
  public static final int MANAGE_RUN_CONFIGURATIONS_MENUITEM_MNEMONIC = 4;
  public static final int MANAGE_RUN_CONFIGURATIONS_MENUITEM_MNEMONIC_ICON =
  5;
  public static final int PROJECT_PROPERTIES_RUN_DEBUG = 6;
  public static final int RUN_CONFIGURATIONS_PROFILES_LABEL = 7;
  public static final int RUN_CONFIGURATIONS_EDIT_BUTTON = 8;
  public static final int RUN_CONFIGURATIONS_VIEW_BUTTON = 9;
  public static final int RUN_CONFIGURATIONS_NEW_BUTTON = 10;
  public static final int RUN_CONFIGURATIONS_DELETE_BUTTON = 11;
  public static final int RUN_CONFIGURATIONS_RESTORE_BUTTON = 12;
  public static final int RUN_CONFIGURATIONS_RESTOREDEFAULTS_BUTTON = 13;
  /**
   * Indices 14 to 20 serve the create-configuration dialog; 15 and 19 take one argument, so "Copy
   * of {0}" is filled through format(index, obj1).
   */
  public static final int NEW_RUN_CONFIGURATION_TITLE = 14;
  public static final int NEW_RUN_CONFIGURATION_COPY_OF_NAME = 15;
  public static final int NEW_RUN_CONFIGURATION_NAME_LABEL = 16;
  public static final int NEW_RUN_CONFIGURATION_COPYFROM_LABEL = 17;
  public static final int NEW_RUN_CONFIGURATION_COPYFROM_EMPTY = 18;
  public static final int NEW_RUN_CONFIGURATION_NAME_DUPLICATE_TITLE = 19;
  public static final int NEW_RUN_CONFIGURATION_NAME_DUPLICATE_MESSAGE = 20;
  public static final int RESTORE_RUN_CONFIGURATION_TITLE = 21;
  public static final int RESTORE_RUN_CONFIGURATION_LIST_LABEL = 22;
  public static final int EDIT_RUN_CONFIGURATION_TITLE_EDIT = 23;
  public static final int EDIT_RUN_CONFIGURATION_TITLE_VIEW = 24;
  public static final int RUN_CONFIGURATION_LAUNCH_SETTINGS = 25;
  public static final int TARGET_DIALOG_TITLE = 26;
  public static final int TARGET_DIALOG_MESSAGE = 27;
  public static final int DEFAULT_RUN_TARGET_LABEL = 28;
  public static final int TARGET_BROWSE_BUTTON = 29;
  public static final int TARGET_ACTIVE_FILE_CHECKBOX = 30;
  public static final int TARGET_VALIDATE_TITLE = 31;
  /**
   * Takes the target as {0}; 52 and 53 likewise each take one argument.
   */
  public static final int TARGET_VALIDATE_FAILURE = 32;
  public static final int TARGET_VALIDATE_CONFIRM = 33;
  public static final int RUN_CONFIGURATION_LAUNCH_VM_LABEL = 34;
  public static final int RUN_CONFIGURATION_LAUNCH_JAVA_OPTIONS_LABEL = 35;
  public static final int RUN_CONFIGURATION_LAUNCH_PROGRAM_ARGUMENTS_LABEL =
  36;
  public static final int RUN_CONFIGURATION_LAUNCH_RUN_DIRECTORY_LABEL = 37;
  public static final int RUN_CONFIGURATION_LAUNCH_RUN_DIRECTORY_BUTTON = 38;
  public static final int RUN_CONFIGURATION_LAUNCH_RUN_DIRECTORY_TITLE = 39;
  public static final int RUN_CONFIGURATION_LAUNCH_REMOTE_DEBUGGING_PROFILING_CHECKBOX =
  40;
  public static final int RUN_CONFIGURATION_LAUNCH_ERROR_VM_NULL = 41;
  public static final int RUN_CONFIGURATION_TOOL_SETTINGS = 42;
  public static final int RUN_CONFIGURATION_TOOL_BEFORE_RUNNING_HEADING = 43;
  /**
   * Application starter errors 65 to 69 take two arguments, the target as {0} and the class as
   * {1}, so they go through format(index, obj1, obj2).
   */
  public static final int RUN_CONFIGURATION_TOOL_COMPILE_BEFORE_RUN_CHECKBOX =
  44;
  public static final int RUN_CONFIGURATION_TOOL_CLEAR_LOG_BEFORE_RUN_CHECKBOX =
  45;
  public static final int RUN_CONFIGURATION_TOOL_LOG_EVENTS_HEADING = 46;
  public static final int RUN_CONFIGURATION_TOOL_LOG_COMMAND_CHECKBOX = 47;
  public static final int RUN_CONFIGURATION_TOOL_LOG_OUTPUT_CHECKBOX = 48;
  public static final int RUN_CONFIGURATION_TOOL_LOG_ERROR_CHECKBOX = 49;
  public static final int RUN_CONFIGURATION_TOOL_LOG_EXIT_CHECKBOX = 50;
  public static final int RUN_CONFIGURATION_TOOL_ADDITIONAL_HEADING = 51;
  public static final int RUN_CONFIGURATION_TOOL_USE_PROXY_CHECKBOX = 52;
  public static final int RUN_CONFIGURATION_TOOL_ALLOW_INPUT_CHECKBOX = 53;
  /**
   * The only entry needing three arguments: target {0}, file {1} and the offending directive {2},
   * passed through format(index, obj1, obj2, obj3).
   */
  public static final int STARTER_ERROR_NOT_EXIST = 54;
  public static final int APPLET_STARTER_NAME = 55;
  public static final int APPLET_STARTER_DISPLAYABLE = 56;
  public static final int APPLET_STARTER_ERROR_FILE_IN_ARCHIVE = 57;
  public static final int APPLET_STARTER_ERROR_FILE_IN_DATABASE = 58;
  public static final int APPLET_STARTER_ERROR_MUST_CREATE_HTML = 59;
  public static final int APPLET_STARTER_ERROR_MUST_SELECT_HTML = 60;
  /**
   * Holds "{0} - {1}", so format(RUN_TARGET_LABEL_FORMAT, a, b) joins two values with " - "
   * between them.
   */
  public static final int APPLICATION_STARTER_NAME = 61;
  public static final int APPLICATION_STARTER_DISPLAYABLE = 62;
  public static final int APPLICATION_STARTER_ERROR_NO_CLASSES = 63;
  public static final int APPLICATION_STARTER_ERROR_EMPTY = 64;
  public static final int APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_STATIC =
  65;
  /**
   * Log entries 90 and 91 end with a newline and take the database as {0}; 92 takes no
   * placeholder, so its trailing text is added by the caller.
   */
  public static final int APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_PUBLIC =
  66;
  public static final int APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_VOID =
  67;
  public static final int APPLICATION_STARTER_ERROR_MAIN_METHOD_BAD_ARGS =
  68;
  public static final int APPLICATION_STARTER_ERROR_CLASS_NO_MAIN = 69;
  public static final int APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE =
  70;
  public static final int ADDIN_STARTER_NAME = 71;
  public static final int ADDIN_STARTER_DISPLAYABLE = 72;
  public static final int ADDIN_STARTER_ERROR_ADDIN_CLASS_NOT_PUBLIC = 73;
  /**
   * Highest index in use; contents holds exactly 103 entries, covering indices 0 to 102, and a new
   * entry must be appended as 103 with a matching constant.
   */
  public static final int ADDIN_STARTER_ERROR_ADDIN_CLASS_ABSTRACT = 74;
  public static final int ADDIN_STARTER_ERROR_NOT_ADDIN = 75;
  public static final int ADDIN_STARTER_ERROR_BAD_CONF = 76;
  public static final int ADDIN_STARTER_ERROR_BAD_CONF_DIRECTIVE = 77;
  public static final int JAR_STARTER_NAME = 78;
  public static final int JAR_STARTER_DISPLAYABLE = 79;
  public static final int JAR_STARTER_ERROR_NOT_FILE = 80;
  public static final int JAR_STARTER_ERROR_IN_ARCHIVE = 81;
  public static final int JAR_STARTER_ERROR_NOT_JAR = 82;
  public static final int JAR_STARTER_ERROR_NO_MAIN_CLASS = 83;
  public static final int RUN_TARGET_LABEL_FORMAT = 84;
  public static final int PLSQL_STARTER_NAME = 85;
  public static final int PLSQL_STARTER_DISPLAYABLE = 86;
  public static final int PLSQL_STARTER_ERROR_NOT_CMURL = 87;
  public static final int PLSQL_STARTER_ERROR_CM_FOLDER = 88;
  public static final int PLSQL_STARTER_ERROR_NOT_PROC_OR_FUNC = 89;
  public static final int PLSQL_LOG_CONNECTING = 90;
  public static final int PLSQL_LOG_DISCONNECTING = 91;
  public static final int PLSQL_LOG_EXECUTING_COMMAND = 92;
  public static final int COMMON_SETTINGS_COLUMNS = 93;
  public static final int COMMON_POPUP_EXPAND_ALL = 94;
  public static final int COMMON_POPUP_EXPAND_ALL_MNEMONIC = 95;
  public static final int COMMON_POPUP_COLLAPSE_ALL = 96;
  public static final int COMMON_POPUP_COLLAPSE_ALL_MNEMONIC = 97;
  public static final int COMMON_POPUP_EXPORT = 98;
  public static final int COMMON_POPUP_EXPORT_MNEMONIC = 99;
  public static final int COMMON_POPUP_SETTINGS = 100;
  public static final int COMMON_POPUP_SETTINGS_MNEMONIC = 101;
  public static final int COMMON_EXPORT_TITLE = 102;

  /**
   * Returns the shared bundle loaded at class initialization, not a new RunMgrArb, so callers that
   * need the ArrayResourceBundle type itself get the same object the static helpers use.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Looks up the entry at index through the shared bundle; index must be one of the constants
   * above, from 0 to 102.
   */
  public static String getString(int index)
  {
    return resources.getStringImpl(index);
  }

  /**
   * Reads a single character for index through the shared bundle, for entries such as the
   * one-letter mnemonic strings.
   */
  public static char getChar(int index)
  {
    return resources.getCharImpl(index);
  }

  /**
   * Reads the entry at index as an Integer through the shared bundle's getIntegerImpl.
   */
  public static Integer getInteger(int index)
  {
    return resources.getIntegerImpl(index);
  }

  /**
   * Hands the base class the static table on which the index constants rely; the array is returned
   * directly rather than copied.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Entries follow the exact order of the constants above, and several texts repeat by design, for
   * example 85 and 86 both read "PLSQL", so one position cannot be reused for another key.
   */
  private static final Object[] contents =
    {
      "Choose Active Run Configuration",
      "H",
      "<empty>",
      "Manage Run Configurations...",
      "R",
      "",
      "Run/Debug",
      "Run Con&figurations:",
      "&Edit...",
      "Vi&ew",
      "&New...",
      "&Delete",
      "&Restore...",
      "&Restore Defaults",
      "Create Run Configuration",
      "Copy of {0}",
      "&Name:",
      "&Copy Settings From:",
      "<Empty>",
      "{0} - Already Used",
      "The name \"{0}\" is already being used.",
      "Restore Run Configuration",
      "&Run Configurations:",
      "Edit Run Configuration",
      "View Run Configuration",
      "Launch Settings",
      "Choose Default Run Target",
      "This project has no default run target. Please choose the file you want to run.",
      "&Default Run Target:",
      "Br&owse...",
      "&Attempt to Run Active File Before Default",
      "Confirm Default Run Target",
      "{0} may not be a valid Default Run Target for the following reasons:",
      "Are you sure that you want to use {0}?",
      "&Virtual Machine:",
      "&Java Options:",
      "&Program Arguments:",
      "&Run Directory:",
      "Bro&wse...",
      "Choose Run Directory",
      "R&emote Debugging and Profiling",
      "A virtual machine must be selected.",
      "Tool Settings",
      "Before Running:",
      "&Make Project",
      "&Clear Log",
      "Log the Following Events:",
      "&Start Command",
      "Program &Output",
      "Program &Error",
      "Process E&xit",
      "Additional Runner Options:",
      "Use &Proxy",
      "Allow Program &Input",
      "The target {0} cannot be started because it does not exist.",
      "Applet",
      "in AppletViewer",
      "The target {0} cannot be started as an applet, because it is inside an archive file.",
      "The target {0} cannot be started as an applet, because it is inside a database.",
      "The target {0} cannot be started as an applet. You must create an Applet HTML Page.",
      "The target {0} cannot be started as an applet. You must select the Applet HTML Page.",
      "Application",
      "as an Application",
      "The target {0} cannot be started as an application, because the file does not contain any classes, or there is a syntax error.",
      "The target {0} cannot be started as an application, because the file is empty, or there is a syntax error.",
      "The target {0} cannot be started as an application, because the main method in class {1} is not static.",
      "The target {0} cannot be started as an application, because the main method in class {1} is not public.",
      "The target {0} cannot be started as an application, because the main method in class {1} does not return void.",
      "The target {0} cannot be started as an application, because the main method in class {1} does not have the correct arguments.",
      "The target {0} cannot be started as an application, because the class {1} does not have a main method.",
      "The main method for an application should be declared like this: public static void main(String[] args)",
      "Addin",
      "in JDeveloper",
      "The target {0} cannot be started as an addin, because the addin class {1} is not public.",
      "The target {0} cannot be started as an addin, because the addin class {1} is abstract.",
      "The target {0} cannot be started as an addin, because the class {1} does not implement oracle.ide.addin.Addin or oracle.ide.addin.Wizard.",
      "The target {0} cannot be started, because the conf file {1} can not be read.",
      "The target {0} cannot be started, because {1} contains an invalid directive \"{2}\".",
      "Jar",
      "as a Jar",
      "The target {0} cannot be started as a jar, because it is not in the normal file system.",
      "The target {0} cannot be started as a jar, because it is inside another archive file.",
      "The target {0} cannot be started as a jar, because the file suffix is not .jar.",
      "The target {0} cannot be started as a jar, because the manifest does not specify a Main-Class.",
      "{0} - {1}",
      "PLSQL",
      "PLSQL",
      "The target {0} cannot be started in the database, because it is not in the database connection manager.",
      "The target {0} cannot be started in the database, because it is a connection manager folder.",
      "The target {0} cannot be started in the database, because it is not a procedure or function.",
      "Connecting to the database {0}.\n",
      "Disconnecting from the database {0}.\n",
      "Executing PL/SQL: ",
      "Columns",
      "Expand All",
      "E",
      "Collapse All",
      "C",
      "Export...",
      "X",
      "Preferences...",
      "S",
      "Export {0}"
    };

  /**
   * Fills an entry's numbered placeholders from an array, for messages whose argument count
   * doesn't fit the fixed-arity overloads below.
   */
  public static String format(int index, Object[] obj)
  {
    return resources.formatImpl(index, obj);
  }

  /**
   * One-argument form, for entries with only {0}, such as
   * NEW_RUN_CONFIGURATION_NAME_DUPLICATE_MESSAGE with the clashing name.
   */
  public static String format(int index, Object obj1)
  {
    return resources.formatImpl(index, obj1);
  }

  /**
   * Two-argument form; with RUN_TARGET_LABEL_FORMAT and values "Main" and "as an Application" the
   * pattern "{0} - {1}" gives "Main - as an Application".
   */
  public static String format(int index, Object obj1, Object obj2)
  {
    return resources.formatImpl(index, obj1, obj2);
  }

  /**
   * Three-argument form, used by ADDIN_STARTER_ERROR_BAD_CONF_DIRECTIVE, whose pattern refers to
   * {0}, {1} and {2}.
   */
  public static String format(int index,
                              Object obj1, Object obj2, Object obj3)
  {
    return resources.formatImpl(index, obj1, obj2, obj3);
  }

  /**
   * Returns an Icon for index through the shared bundle's getIconImpl.
   */
  public static Icon getIcon(int index)
  {
    return resources.getIconImpl(index);
  }

  /**
   * Returns an Image for index through the shared bundle's getImageImpl.
   */
  public static Image getImage(int index)
  {
    return resources.getImageImpl(index);
  }

  /**
   * Resolves a mnemonic for index through the shared bundle; callers pass the MNEMONIC constants,
   * whose entries are single letters such as "E" for Expand All at index 95.
   */
  public static char getMnemonic(int index) {
    return resources.getMnemonicImpl(index);
  }
}
