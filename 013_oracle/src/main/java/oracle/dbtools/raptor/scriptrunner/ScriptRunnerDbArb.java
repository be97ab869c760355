package oracle.dbtools.raptor.scriptrunner;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * A resource bundle for String resources and other kinds of resources.
 */
@SuppressWarnings({"serial","unchecked"})
public final class ScriptRunnerDbArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) (Object)BundleLoader.getBundle(ScriptRunnerDbArb.class.getName(), ScriptRunnerDbArb.class.getClassLoader());

  /**
   * ACCEPT statement must specify a variable name
   * <PRE>
   * cause:       The ACCEPT command issued without specifying a variable name
   * action:      Specify a variable name for the input value after the "PROMPT"
   *              and "HIDE" arguments of the command
   * </PRE>
   */
  public static final int ACCEPT_STATEMENT_MUST_SPECIFY = 0;

  /**
   * ERROR: object {0} does not exist
   * <PRE>
   * cause:       The object being described does not exist at the time the DESCRIBE
   *              command was executed
   * action:      Check the syntax of the DESCRIBE command and specify an existing table
   *              or view to DESCRIBE
   * </PRE>
   */
  public static final int CANNOT_DESCRIBE_ERROR = 1;

  /**
   * Connected
   * <PRE>
   * cause:       An internal error was encountered while attempting to connect
   *              to the database
   * action:      Retry the connection
   * </PRE>
   */
  public static final int CONNECTED = 2;

  /**
   * Connection Failed
   * <PRE>
   * cause:       An error was encountered while attempting to connect
   *              to the database
   * action:      Specify a valid database or retry the connection
   * </PRE>
   */
  public static final int CONNECTION_FAILED = 3;

  /**
   * Connection Failed, retry up to 3 times
   * <PRE>
   * cause:       A problem was encountered during connection to the database
   * action:      Specify a valid database or retry up to 3 times
   * </PRE>
   */
  public static final int CONNECTION_FAILED_RETRY = 4;

  /**
   * Database Entry
   * <PRE>
   * cause:       The database to which a connection is established was not
   *              specified
   * action:      Press enter to retry connection or enter a valid database
   * </PRE>
   */
  public static final int DATABASE_ENTRY = 5;

  /**
   * DEFINE requires a value following equal sign
   * <PRE>
   * cause:       An empty value was specified in a define command
   * action:      Check syntax of the define command and specify a value after
   *              the equal sign
   * </PRE>
   */
  public static final int DEFINE_REQUIRES_VALUE = 6;

  /**
   * Enter Name:
   * <PRE>
   * cause:       No value was specified after the "Enter Name:" prompt.
   * action:      Specify a valid name.
   * </PRE>
   */
  public static final int ENTER_NAME = 7;

  /**
   * Enter Password:
   * <PRE>
   * cause:       No value was specified after the "Enter Password:" prompt.
   * action:      Specify a valid password.
   * </PRE>
   */
  public static final int ENTER_PASSWORD = 8;

  /**
   * Enter Substitution Variable
   * <PRE>
   * cause:       No value was specified after the "Enter Substitution Variable"
   *              prompt
   * action:      Specify a valid substitution variable
   * </PRE>
   */
  public static final int ENTER_SUBSTITUTION_VARIABLE = 9;

  /**
   * Enter Value
   * <PRE>
   * cause:       No value was specified after the "Enter Value" prompt
   * action:      Specify a valid value
   * </PRE>
   */
  public static final int ENTER_VALUE = 10;

  /**
   * Error On {0}
   * <PRE>
   * cause:       The SET ERRORON object was not specified in a supported syntax
   * action:      Check the syntax of the SET ERRORON command and make sure that
   *              the object name is specified in the appropriate upper or lower
   *              case
   * </PRE>
   */
  public static final int ERROR_ON = 11;

  /**
   * Failed: {0}
   * <PRE>
   * cause:       There was an internal error which caused SQL*Plus scripting to
   *              fail
   * action:      Restart the scripting process and then retry
   * </PRE>
   */
  public static final int FAILED = 12;

  /**
   * FAILURE, Retry:
   * <PRE>
   * cause:       There was a problem encountered during the connection attempt
   * action:      Retry the connection
   * </PRE>
   */
  public static final int FAILURE_RETRY = 13;

  /**
   * Invalid substitution variable name
   * <PRE>
   * cause:       A substitution variable name was not specified prior to the
   *              trailing ampersand character in this statement
   * action:      Specify a valid substitution variable name prior to the
   *              trailing ampersand character in this statement
   * </PRE>
   */
  public static final int INVALID_SUBSTITUTION = 14;

  /**
   * IO Error: {0}
   * <PRE>
   * cause:       There was an internal error which caused SQL*Plus scripting to
   *              fail
   * action:      Restart the scripting process and then retry
   * </PRE>
   */
  public static final int IO_ERROR = 15;

  /**
   * \nError starting at line {0} in command:\n{1}\nError report:\n{2}
   * <PRE>
   * cause:       SQL*Plus scripting failed at this line
   * action:      Refer to the error report details for the type of failure
   * </PRE>
   */
  public static final int LINE_COMMAND_ERR = 16;

  /**
   * Malformed EXECUTE content: {0}
   * <PRE>
   * cause:       An improperly formed simple PL/SQL call was issued
   * action:      Revise the simple PL/SQL call
   * </PRE>
   */
  public static final int MALFORMED_EXECUTE_CONTENT = 17;

  /**
   * Name Entry
   * <PRE>
   * cause:       The user name for creating a connection was not specified
   * action:      A user name must be specified for the connection attempt
   * </PRE>
   */
  public static final int NAME_ENTRY = 18;

  /**
   * Password Entry
   * <PRE>
   * cause:       The password was not specified for this connection name
   * action:      A password must be specified for this connection name
   * </PRE>
   */
  public static final int PASSWORD_ENTRY = 19;

  /**
   * Prompt string expected but not found
   * <PRE>
   * cause:       The PROMPT command was issued without a quoted Prompt string
   *              argument
   * action:      Check the syntax of the PROMPT command and make sure that the
   *              PROMPT command has a quoted string as the Prompt string
   * </PRE>
   */
  public static final int PROMPT_STRING_NOT_FOUND = 20;

  /**
   * line {0}: SQLPLUS Command Skipped: {1}
   * <PRE>
   * cause:       An unsupported SQL*Plus command was continued after error
   * action:      The command may not be fully executed
   * </PRE>
   */
  public static final int SQLPLUS_COMMAND_SKIPPED = 21;

  /**
   * SQL Command: {0}
   * <PRE>
   * cause:       There was an internal error which caused SQL*Plus scripting to
   *              fail
   * action:      Restart the scripting process and then retry
   * </PRE>
   */
  public static final int SQL_COMMAND = 22;

  /**
   * SQL Error: {0}
   * <PRE>
   * cause:       A problem was encountered during connection to the database
   * action:      Specify a valid database or retry the connection
   * </PRE>
   */
  public static final int SQL_ERROR = 23;

  /**
   * {0} succeeded.
   * <PRE>
   * cause:       There was an internal error which caused SQL*Plus scripting to
   *              fail
   * action:      Restart the scripting process and then retry
   * </PRE>
   */
  public static final int SUCCEEDED = 24;

  /**
   * Enter TNS_ADMIN entry or blank for Current Worksheet Database:
   * <PRE>
   * cause:       The TNS_ADMIN path was not specified for the connection
   * action:      Use the Alter Session command or specify a valid TNS_ADMIN
   *              path for the connection
   * </PRE>
   */
  public static final int TNS_ADMIN_ENTRY = 25;

  /**
   * Unable to open file: "{0}"
   * <PRE>
   * cause:       The target file does not exist
   * action:      Check the path and ensure the file exists, is readable and not locked
   * </PRE>
   */
  public static final int UNABLE_TO_OPEN_FILE = 26;

  /**
   * Symbol {0} is UNDEFINED
   * <PRE>
   * cause:       The subsitution variable was not defined in this worksheet
   * action:      Check the spelling of the variable name or Use the DEFINE
   *              command to create a new substitution variable
   * </PRE>
   */
  public static final int UNDEFINED_SYMBOL = 27;

  /**
   * Bind Variable "{0}" is NOT DECLARED
   * <PRE>
   * cause:       The bind variable in this worksheet was not declared
   * action:      Check the spelling of the bind variable name or use the
   *              VARIABLE command to create a new bind variable
   * </PRE>
   */
  public static final int UNDECLARED_VARIABLE = 28;

  /**
   * ILLEGAL Variable Name "{0}"
   * <PRE>
   * cause:       A wrong or invalid bind variable name was specified
   * action:      Specify a valid bind variable name or use the VARIABLE command
   *              to create a new bind variable
   * </PRE>
   */
  public static final int ILLEGAL_VARIABLE = 29;

  /**
   *\nUsage: VAR[IABLE] [ <variable> [ NUMBER | CHAR | CHAR (n [CHAR|BYTE]) |\nVARCHAR2 (n [CHAR|BYTE]) | NCHAR | NCHAR (n) |\nNVARCHAR2 (n) | CLOB | NCLOB | REFCURSOR |\nBINARY_FLOAT | BINARY_DOUBLE ] ]\n
   * <PRE>
   * cause:       The command to create or display bind variable was not issued
   *              in a valid syntax
   * action:      Review the syntax documentation of this command and specify
   *              the correct syntax for this command
   * </PRE>
   */
  public static final int ILLEGAL_USAGE = 30;

  /**
   * Unknown Command
   * <PRE>
   * cause:       This is not a supported SQL*Plus command
   * action:      Check the syntax of the SQL*Plus command and make sure that
   *              it is supported by SQL*Plus
   * </PRE>
   */
  public static final int UNKNOWN_COMMAND = 31;

  /**
   * Unknown Command: {0}
   * <PRE>
   * cause:       This is not a supported SHOW command object
   * action:      Check the syntax of the supported objects and correct the
   *              spelling of the object that you are trying to show
   * </PRE>
   */
  public static final int UNKNOWN_COMMAND_ARG = 32;

  /**
   * Unsupported Command: {0}
   * <PRE>
   * cause:       This is not a supported SQL*Plus command
   * action:      Check the syntax of the SQL*Plus command and make sure that
   *              it is supported by SQL*Plus
   * </PRE>
   */
  public static final int UNSUPPORTED_COMMAND_ARG = 33;

  /**
   * Waiting for previous thread to finish.
   * <PRE>
   * cause:       There was another command issued after a NON_BLOCKING SQL was
   *              entered
   * action:      Wait for the on going command to complete before retrying it.
   * </PRE>
   */
  public static final int WAITING_FOR_THREAD = 34;

  /**
   * Name
   * <PRE>
   * cause:       describe command
   * action:
   * </PRE>
   */
  public static final int DISPLAY_NAME = 35;

  /**
   * Null
   * <PRE>
   * cause:       doc describe command - describe command
   * action:
   * </PRE>
   */
  public static final int DISPLAY_NULL = 36;

  /**
   * Type
   * <PRE>
   * cause:       used in describe function
   * action:
   * </PRE>
   */
  public static final int DISPLAY_TYPE = 37;

  /**
   * Argument Name
   */
  public static final int DISPLAY_ARGUMENT_NAME = 38;

  /**
   * Default
   */
  public static final int DISPLAY_DEFAULT = 39;

  /**
   * unknown_table
   */
  public static final int UNKNOWN_TABLE = 40;

  /**
   * Invalid \"{0}\" command
   */
  public static final int INVALID_NAME_COMMAND = 41;

  /**
   * Error starting at line {0} in command:\n{1}\nError at Command Line:{2} Column:{3}\nError report:\n{4}
   */
  public static final int LINE_COL_COMMAND_ERR = 42;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }

  protected Object[] getContents() {
    return contents;
  }

  static private final Object[] contents =
  {
    /**
     * ACCEPT statement must specify a variable name
     * <PRE>
     * cause:       The ACCEPT command issued without specifying a variable name
     * action:      Specify a variable name for the input value after the "PROMPT"
     *              and "HIDE" arguments of the command
     * </PRE>
     */
    "ACCEPT statement must specify a variable name",

    /**
     * ERROR: object {0} does not exist
     * <PRE>
     * cause:       The object being described does not exist at the time the DESCRIBE
     *              command was executed
     * action:      Check the syntax of the DESCRIBE command and specify an existing table
     *              or view to DESCRIBE
     * </PRE>
     */
    "ERROR: object {0} does not exist",

    /**
     * Connected
     * <PRE>
     * cause:       An internal error was encountered while attempting to connect
     *              to the database
     * action:      Retry the connection
     * </PRE>
     */
    "Connected",

    /**
     * Connection Failed
     * <PRE>
     * cause:       An error was encountered while attempting to connect
     *              to the database
     * action:      Specify a valid database or retry the connection
     * </PRE>
     */
    "Connection Failed",

    /**
     * Connection Failed, retry up to 3 times
     * <PRE>
     * cause:       A problem was encountered during connection to the database
     * action:      Specify a valid database or retry up to 3 times
     * </PRE>
     */
    "Connection Failed, retry up to 3 times",

    /**
     * Database Entry
     * <PRE>
     * cause:       The database to which a connection is established was not
     *              specified
     * action:      Press enter to retry connection or enter a valid database
     * </PRE>
     */
    "Database Entry",

    /**
     * DEFINE requires a value following equal sign
     * <PRE>
     * cause:       An empty value was specified in a define command
     * action:      Check syntax of the define command and specify a value after
     *              the equal sign
     * </PRE>
     */
    "DEFINE requires a value following equal sign",

    /**
     * Enter Name:
     * <PRE>
     * cause:       No value was specified after the "Enter Name:" prompt.
     * action:      Specify a valid name.
     * </PRE>
     */
    "Enter Name:",

    /**
     * Enter Password:
     * <PRE>
     * cause:       No value was specified after the "Enter Password:" prompt.
     * action:      Specify a valid password.
     * </PRE>
     */
    "Enter Password:",

    /**
     * Enter Substitution Variable
     * <PRE>
     * cause:       No value was specified after the "Enter Substitution Variable"
     *              prompt
     * action:      Specify a valid substitution variable
     * </PRE>
     */
    "Enter Substitution Variable",

    /**
     * Enter Value
     * <PRE>
     * cause:       No value was specified after the "Enter Value" prompt
     * action:      Specify a valid value
     * </PRE>
     */
    "Enter Value",

    /**
     * Error On {0}
     * <PRE>
     * cause:       The SET ERRORON object was not specified in a supported syntax
     * action:      Check the syntax of the SET ERRORON command and make sure that
     *              the object name is specified in the appropriate upper or lower
     *              case
     * </PRE>
     */
    "Error On {0}",

    /**
     * Failed: {0}
     * <PRE>
     * cause:       There was an internal error which caused SQL*Plus scripting to
     *              fail
     * action:      Restart the scripting process and then retry
     * </PRE>
     */
    "Failed: {0}",

    /**
     * FAILURE, Retry:
     * <PRE>
     * cause:       There was a problem encountered during the connection attempt
     * action:      Retry the connection
     * </PRE>
     */
    "FAILURE, Retry:",

    /**
     * Invalid substitution variable name
     * <PRE>
     * cause:       A substitution variable name was not specified prior to the
     *              trailing ampersand character in this statement
     * action:      Specify a valid substitution variable name prior to the
     *              trailing ampersand character in this statement
     * </PRE>
     */
    "Invalid substitution variable name",

    /**
     * IO Error: {0}
     * <PRE>
     * cause:       There was an internal error which caused SQL*Plus scripting to
     *              fail
     * action:      Restart the scripting process and then retry
     * </PRE>
     */
    "IO Error: {0}",

    /**
     * \nError starting at line {0} in command:\n{1}\nError report:\n{2}
     * <PRE>
     * cause:       SQL*Plus scripting failed at this line
     * action:      Refer to the error report details for the type of failure
     * </PRE>
     */
    "\nError starting at line {0} in command:\n{1}\nError report:\n{2}",

    /**
     * Malformed EXECUTE content: {0}
     * <PRE>
     * cause:       An improperly formed simple PL/SQL call was issued
     * action:      Revise the simple PL/SQL call
     * </PRE>
     */
    "Malformed EXECUTE content: {0}",

    /**
     * Name Entry
     * <PRE>
     * cause:       The user name for creating a connection was not specified
     * action:      A user name must be specified for the connection attempt
     * </PRE>
     */
    "Name Entry",

    /**
     * Password Entry
     * <PRE>
     * cause:       The password was not specified for this connection name
     * action:      A password must be specified for this connection name
     * </PRE>
     */
    "Password Entry",

    /**
     * Prompt string expected but not found
     * <PRE>
     * cause:       The PROMPT command was issued without a quoted Prompt string
     *              argument
     * action:      Check the syntax of the PROMPT command and make sure that the
     *              PROMPT command has a quoted string as the Prompt string
     * </PRE>
     */
    "Prompt string expected but not found",

    /**
     * line {0}: SQLPLUS Command Skipped: {1}
     * <PRE>
     * cause:       An unsupported SQL*Plus command was continued after error
     * action:      The command may not be fully executed
     * </PRE>
     */
    "line {0}: SQLPLUS Command Skipped: {1}",

    /**
     * SQL Command: {0}
     * <PRE>
     * cause:       There was an internal error which caused SQL*Plus scripting to
     *              fail
     * action:      Restart the scripting process and then retry
     * </PRE>
     */
    "SQL Command: {0}",

    /**
     * SQL Error: {0}
     * <PRE>
     * cause:       A problem was encountered during connection to the database
     * action:      Specify a valid database or retry the connection
     * </PRE>
     */
    "SQL Error: {0}",

    /**
     * {0} succeeded.
     * <PRE>
     * cause:       There was an internal error which caused SQL*Plus scripting to
     *              fail
     * action:      Restart the scripting process and then retry
     * </PRE>
     */
    "{0} succeeded.",

    /**
     * Enter TNS_ADMIN entry or blank for Current Worksheet Database:
     * <PRE>
     * cause:       The TNS_ADMIN path was not specified for the connection
     * action:      Use the Alter Session command or specify a valid TNS_ADMIN
     *              path for the connection
     * </PRE>
     */
    "Enter TNS_ADMIN entry or blank for Current Worksheet Database:",

    /**
     * Unable to open file: "{0}"
     * <PRE>
     * cause:       The target file does not exist
     * action:      Check the path and ensure the file exists, is readable and not locked
     * </PRE>
     */
    "Unable to open file: \"{0}\"",

    /**
     * Symbol {0} is UNDEFINED
     * <PRE>
     * cause:       The subsitution variable was not defined in this worksheet
     * action:      Check the spelling of the variable name or Use the DEFINE
     *              command to create a new substitution variable
     * </PRE>
     */
    "Symbol {0} is UNDEFINED",

    /**
     * Bind Variable "{0}" is NOT DECLARED
     * <PRE>
     * cause:       The bind variable in this worksheet was not declared
     * action:      Check the spelling of the bind variable name or use the
     *              VARIABLE command to create a new bind variable
     * </PRE>
     */
    "Bind Variable \"{0}\" is NOT DECLARED",

    /**
     * ILLEGAL Variable Name "{0}"
     * <PRE>
     * cause:       A wrong or invalid bind variable name was specified
     * action:      Specify a valid bind variable name or use the VARIABLE command
     *              to create a new bind variable
     * </PRE>
     */
    "ILLEGAL Variable Name \"{0}\"",

    /**
     * Usage: VAR[IABLE] [ <variable> [ NUMBER | CHAR | CHAR (n [CHAR|BYTE]) |\nVARCHAR2 (n [CHAR|BYTE]) | NCHAR | NCHAR (n) |\nNVARCHAR2 (n) | CLOB | NCLOB | REFCURSOR |\nBINARY_FLOAT | BINARY_DOUBLE ] ]\n
     * <PRE>
     * cause:       The command to create or display bind variable was not issued
     *              in a valid syntax
     * action:      Review the syntax documentation of this command and specify
     *              the correct syntax for this command
     * </PRE>
     */
    "\nUsage: VAR[IABLE] [ <variable> [ NUMBER | CHAR | CHAR (n [CHAR|BYTE]) |\nVARCHAR2 (n [CHAR|BYTE]) | NCHAR | NCHAR (n) |\nNVARCHAR2 (n) | CLOB | NCLOB | REFCURSOR |\nBINARY_FLOAT | BINARY_DOUBLE ] ]\n",

    /**
     * Unknown Command
     * <PRE>
     * cause:       This is not a supported SQL*Plus command
     * action:      Check the syntax of the SQL*Plus command and make sure that
     *              it is supported by SQL*Plus
     * </PRE>
     */
    "Unknown Command",

    /**
     * Unknown Command: {0}
     * <PRE>
     * cause:       This is not a supported SHOW command object
     * action:      Check the syntax of the supported objects and correct the
     *              spelling of the object that you are trying to show
     * </PRE>
     */
    "Unknown Command: {0}",

    /**
     * Unsupported Command: {0}
     * <PRE>
     * cause:       This is not a supported SQL*Plus command
     * action:      Check the syntax of the SQL*Plus command and make sure that
     *              it is supported by SQL*Plus
     * </PRE>
     */
    "Unsupported Command: {0}",

    /**
     * Waiting for previous thread to finish.
     * <PRE>
     * cause:       There was another command issued after a NON_BLOCKING SQL was
     *              entered
     * action:      Wait for the on going command to complete before retrying it.
     * </PRE>
     */
    "Waiting for previous thread to finish.",

    /**
     * Name
     * <PRE>
     * cause:       describe command
     * action:
     * </PRE>
     */
    "Name",

    /**
     * Null
     * <PRE>
     * cause:       doc describe command - describe command
     * action:
     * </PRE>
     */
    "Null",

    /**
     * Type
     * <PRE>
     * cause:       used in describe function
     * action:
     * </PRE>
     */
    "Type",

        /**
         * Argument Name
         */
    "Argument Name",

        /**
         * Default
         */
    "Default",

    /**
     * Unknown Table
     */
    "unknown_table",

    /**
     * Invalid \"{0}\" command
     */
    "Invalid \"{0}\" command",

    /**
     * Error starting at line {0} in command:\n{1}\nError at Command Line:{2} Column:{3}\nError report:\n{4}
     */
    "\nError starting at line {0} in command:\n{1}\nError at Command Line:{2} Column:{3}\nError report:\n{4}"  };

  public static String format(int index, Object[] params) {
    return resources.formatImpl(index, params);
  }

  public static String format(int index, Object param1) {
    return resources.formatImpl(index, param1);
  }

  public static String format(int index, Object param1, Object param2) {
    return resources.formatImpl(index, param1, param2);
  }

  public static String format(int index, Object param1, Object param2, Object param3) {
    return resources.formatImpl(index, param1, param2, param3);
  }

}
