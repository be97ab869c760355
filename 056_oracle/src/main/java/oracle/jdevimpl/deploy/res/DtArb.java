/*
 * Holds the deployment UI's texts as a fixed table of 123 entries, addressed by the int constants
 * declared below, where each constant is the index of its own slot. A static block fills every
 * slot from 0 to 122 when the class initializes, and getContents hands that array out. The static
 * accessors do not read the array directly. Each one forwards its key to the single shared bundle
 * that BundleLoader returns for this class's name, and the base class's Impl methods resolve it
 * there.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Final, and extends the base bundle so that an instance can expose the contents table through
 * getContents; every other member is static.
 */
public final class DtArb extends ArrayResourceBundle
{
  /**
   * Loaded once, during class initialization, by asking BundleLoader for the bundle registered
   * under this class's fully qualified name and class loader. A result that is not an
   * ArrayResourceBundle fails the cast and aborts class initialization. A null result passes the
   * cast and makes each accessor below throw NullPointerException on first use. Static fields
   * initialize in textual order, so this runs before contents is created and before the static
   * block fills it.
   */
  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) BundleLoader.getBundle(DtArb.class.getName(),
      DtArb.class.getClassLoader());

  /**
   * @return the shared resource bundle
   */
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the same object on every call, so all callers share one bundle.
    return resources;
  }

  /**
   * Obtains indicated string from the shared resource bundle.
   * @param key the key of the string to obtain
   * @return the indicated string
   */
  public static String getString(int key)
  {
    // Passes the raw int key to the base class; the only slots this class fills are 0 to 122, the
    // values of the constants below.
    return resources.getStringImpl(key);
  }

  /**
   * Obtains indicated character from the shared resource bundle.
   * @param key the key of the character to obtain
   * @return the indicated character
   */
  public static char getChar(int key)
  {
    // Delegates just like getString; the conversion to char happens in getCharImpl, because
    // entries such as DEPLOY_SUBMENU_MNEMONIC are stored as one-letter Strings, not Characters.
    return resources.getCharImpl(key);
  }

  /**
   * Obtains indicated Integer from the shared resource bundle.
   * @param key the key of the Integer to obtain
   * @return the indicated Integer
   */
  public static Integer getInteger(int key)
  {
    // Every entry in contents is a String literal, so any conversion to a boxed Integer is left
    // entirely to getIntegerImpl.
    return resources.getIntegerImpl(key);
  }

  /**
   * Obtains contents for common bundle.
   * @return contents
   */
  protected Object[] getContents()
  {
    // Returns the static array itself rather than a copy, so every instance exposes the same 123
    // slots, and a write through the returned array is seen by all of them.
    return contents;
  }

  /**
   * Length 123 covers keys 0 through 122. A new key must be numbered 123 and this length raised to
   * 124; otherwise its assignment in the static block throws ArrayIndexOutOfBoundsException and
   * the class fails to initialize. A slot that is never assigned stays null.
   */
  private static final Object[] contents = new Object[123];

  /**
   * ====================================================== <BR> Console
   * Messages =======================================================
   */
  public static final int DEPLOYMENT_PROFILE_NAME                          = 0;
  /**
   * Each key's value is both its identity and its array index. Because these are compile-time
   * constants, callers inline the number, so changing a value without recompiling them makes them
   * fetch a different slot.
   */
  public static final int DEPLOYMENT_PROFILE_DIRECTORY                     = 1;
  public static final int DEPLOYMENT_PROFILE_BROWSE_DIR_BUTTON             = 2;
  public static final int INVALID_DIRECTORY_NAME                           = 3;
  public static final int INVALID_PROFILE_NAME                             = 4;
  public static final int PROFILE_ALREADY_EXIST                            = 5;
  public static final int NOTE_PROFILE_DOES_NOT_SPECIFY_CONNECTION         = 6;
  public static final int NOTE_HOW_TO_SPECIFY_A_CONNECTION                 = 7;
  public static final int J2EE_TECHNOLOGY_SCOPE                            = 8;
  public static final int LOAD_FAILED                                      = 9;
  public static final int INTERNAL_CANNOT_CREATE_PROFILE                   = 10;
  public static final int INTERNAL_ERROR_REGISTERING_PROFILE_TYPE          = 11;
  public static final int GALLERY_DEPLOYMENT_PROFILE                       = 12;
  public static final int NAV_EMBEDDED_OC4J                                = 13;
  public static final int NAV_EMBEDDED_OC4J_RESTART                        = 14;
  public static final int NAV_EMBEDDED_OC4J_SHUTDOWN                       = 15;
  public static final int DEPLOY_LOG_PAGE_NAME                             = 16;
  public static final int DEPLOY_LOG_PAGE_TOOL_TIP                         = 17;
  public static final int DEPLOY_SUBMENU                                   = 18;
  public static final int DEPLOY_SUBMENU_MNEMONIC                          = 19;
  public static final int NEW_DEPLOYMENT_PROFILE                           = 20;
  /**
   * Meant for the two-placeholder pattern "{0} {1}":
   * format(NUMERIC_MNEMONIC_FOLLOWED_BY_DEPLOYMENT_PROFILE_NAME, "1", "ear") passes key 21 and
   * yields "1 ear" once both placeholders are replaced.
   */
  public static final int NUMERIC_MNEMONIC_FOLLOWED_BY_DEPLOYMENT_PROFILE_NAME = 21;
  public static final int EMPTY_MENU_ITEM                                  = 22;

  /**
   * ====================================================== <BR> File Filters
   * =======================================================
   */
  public static final int DEPLOYMENT_PROFILES_URL_FILTER                   = 23;

  /**
   * ====================================================== <BR> Save Profile
   * Dialog =======================================================
   */
  public static final int SAVE_PROFILE_DIALOG_TITLE                        = 24;
  public static final int CREATE_PROFILE_DIALOG_TITLE                      = 25;

  /**
   * ====================================================== <BR> Deploy Project
   * =======================================================
   */
  public static final int DEPLOY_TO_FILE                                   = 26;
  public static final int DEPLOY_TO_JAR_FILE                               = 27;
  public static final int DEPLOY_TO_SAR_FILE                               = 28;
  public static final int DEPLOY_TO_MAR_FILE                               = 29;

  /**
   * Numbering runs straight on from 29 to 30 across the blank line; blank lines and group headers
   * never affect a key's value.
   */
  public static final int DEPLOY_PROJECT_PROMPT                            = 30;
  public static final int DEPLOY_PROJECT_PROFILE_LABEL                     = 31;
  public static final int DEPLOY_PROJECT_NEW_PROFILE_BUTTON                = 32;
  public static final int DEPLOY_PROJECT_SETTINGS_BUTTON                   = 33;
  public static final int DEPLOY_PROJECT_DEPLOYMENT_TYPE                   = 34;
  public static final int DEPLOY_PROJECT_WAR_FILE_RADIO                    = 35;
  public static final int DEPLOY_PROJECT_EAR_FILE_RADIO                    = 36;
  public static final int DEPLOY_PROJECT_JAR_FILE_RADIO                    = 37;
  public static final int DEPLOY_PROJECT_REMOTE_CONNECTION                 = 38;
  public static final int DEPLOY_PROJECT_NEW_BUTTON                        = 39;
  public static final int DEPLOY_PROJECT_TITLE                             = 40;
  public static final int GENERIC_DEPLOY_WIZARD_NAME                       = 41;

  /**
   * ====================================================== <BR> Remote
   * Deployment =======================================================
   */
  public static final int WARNING_UNABLE_TO_DETERMINE_CONNECTION_TYPE      = 42;
  public static final int NOTE_PROFILE_HAS_NO_DEFAULT_CONNECTION           = 43;
  public static final int NOTE_ATTEMPTING_TO_USE_CONNECTION                = 44;
  public static final int WARNING_CANT_FIND_CONNECTION_FOR_DEPLOYMENT      = 45;
  public static final int WARNING_PLEASE_CREATE_A_CONNECTION               = 46;
  public static final int WARNING_IO_EXCEPTION_WHEN_GETTING_CONNECTIONS    = 47;

  /**
   * ====================================================== <BR>
   * Compile-during-deploy and auto-fill options <BR>
   * =======================================================
   */
  public static final int CB_COMPILE_BEFORE_DEPLOYING                      = 48;
  public static final int CB_AUTO_FILL_EJB_REF_ELEMS                       = 49;
  public static final int OC4J_HOME_LABEL                                  = 50;
  public static final int BROWSE_BUTTON                                    = 51;
  public static final int ERROR_NO_ADMIN_JAR_IN_DIR                        = 52;
  public static final int ERROR_NO_OC4J_JAR_IN_DIR                         = 53;

  /**
   * ====================================================== <BR> Port Assignments
   * =======================================================
   */
  public static final int DESCRIPTOR_ENCODING_LABEL                        = 54;
  public static final int HTTP_LABEL                                       = 55;
  public static final int RMI_LABEL                                        = 56;
  public static final int RMI_SSL_LABEL                                    = 57;
  public static final int JMS_LABEL                                        = 58;
  public static final int IIOP_LABEL                                       = 59;
  public static final int IIOP_SSL_LABEL                                   = 60;
  public static final int DEFAULT_LOCAL_IP_ADDRESS_LABEL                   = 61;
  public static final int SPECIFY_HOST_NAME_LABEL                          = 62;
  public static final int PORT_ASSIGNMENTS_FOR_EMBEDDED_OC4J_LABEL         = 63;
  public static final int HOST_OR_IP_FOR_EMBEDDED_OC4J_LABEL               = 64;
  /**
   * Each protocol gets two consecutive keys, a "no port" message and an "out of range" message,
   * running in pairs from 65 to 76.
   */
  public static final int MSG_NO_HTTP_PORT_SPECIFIED                       = 65;
  public static final int MSG_HTTP_PORT_OUT_OF_RANGE                       = 66;
  public static final int MSG_NO_RMI_PORT_SPECIFIED                        = 67;
  public static final int MSG_RMI_PORT_OUT_OF_RANGE                        = 68;
  public static final int MSG_NO_RMI_SSL_PORT_SPECIFIED                    = 69;
  public static final int MSG_RMI_SSL_PORT_OUT_OF_RANGE                    = 70;
  public static final int MSG_NO_IIOP_PORT_SPECIFIED                       = 71;
  public static final int MSG_IIOP_PORT_OUT_OF_RANGE                       = 72;
  public static final int MSG_NO_IIOP_SSL_PORT_SPECIFIED                   = 73;
  public static final int MSG_IIOP_SSL_PORT_OUT_OF_RANGE                   = 74;
  public static final int MSG_NO_JMS_PORT_SPECIFIED                        = 75;
  public static final int MSG_JMS_PORT_OUT_OF_RANGE                        = 76;
  public static final int MSG_DUPLICATE_PORT_ASSIGNMENT_DETECTED           = 77;
  public static final int DISABLE_THE_PROXY_SERVER_PROMPT                  = 78;
  public static final int DISABLE_THE_PROXY_SERVER_TITLE                   = 79;

  /**
   * ====================================================== <BR> Deployment
   * Output Directory <BR>
   * =======================================================
   */
  public static final int DEPLOY_OUTPUT_RELATIVE_FOLDER_LABEL              = 80;
  public static final int DEPLOY_OUTPUT_ABSOLUTE_FOLDER_LABEL              = 81;
  public static final int DEPLOY_OUTPUT_BROWSE_BUTTON_LABEL                = 82;
  public static final int DEPLOY_OUTPUT_DIRECTORY_LABEL                    = 83;

  /**
   * ====================================================== <BR> Deployment
   * Application Directory <BR>
   * =======================================================
   */
  public static final int DEPLOY_OUTPUT_APP_RELATIVE_FOLDER_LABEL          = 84;
  public static final int DEPLOY_OUTPUT_APP_ABSOLUTE_FOLDER_LABEL          = 85;
  public static final int DEPLOY_OUTPUT_APP_BROWSE_BUTTON_LABEL            = 86;
  public static final int DEPLOY_OUTPUT_APP_DIRECTORY_LABEL                = 87;
  public static final int FORCE_REWRITE_OF_ARCHIVES                        = 88;
  public static final int BUNDLE_DATA_SOURCES                              = 89;

  public static final int DEFAULT_DEPLOY_CLIENT_MAX_HEAP_SIZE              = 90;

  /**
   * ====================================================== <BR> File Icon hints
   * =======================================================
   */
  public static final int XML_FILE_ICON_HINT                               = 91;
  public static final int MODIFY_XML_ACTION_LABEL                          = 92;
  public static final int CANT_WRITE_OUT_MODIFIED_DD                       = 93;
  public static final int LOCAL_HOST_SHORT_NAME                            = 94;
  public static final int LOCAL_HOST_FULL_NAME                             = 95;
  public static final int LOAD_ALL_SYSTEM_JARS_DURING_STARTUP              = 96;
  public static final int LOOKUP_ALL_EJBS_DURING_STARTUP                   = 97;
  public static final int DELAY_BEFORE_LAUNCHING_BROWSER                   = 98;
  public static final int TIMEOUT_FOR_KEEP_ALIVE                           = 99;
  public static final int OC4J_SHUTDOWN_POLICY_PROMPT                      = 100;
  public static final int OC4J_SHUTDOWN_FORCEFULLY_ALWAYS                  = 101;
  public static final int OC4J_SHUTDOWN_GRACEFULLY_ALWAYS                  = 102;
  public static final int OC4J_SHUTDOWN_GRACEFULLY_FIRST_FORCEFULLY_SUBSEQUENTLY = 103;
  public static final int NULL_CONNECTION_TYPE                             = 104;
  public static final int MESG_TARGET_PLATFORM                             = 105;
  public static final int MESG_TARGET_PLATFORM_STANDARD_J2EE               = 106;
  public static final int UNEXPECTED_RUNTIME_EXCEPTION_DURING_COMPILATION  = 107;
  public static final int DEPLOYMENT_PROFILES_LABEL                        = 108;
  public static final int DEPLOYMENT_PROFILES_EDIT_BUTTON                  = 109;
  public static final int DEPLOYMENT_PROFILES_NEW_BUTTON                   = 110;
  public static final int DEPLOYMENT_PROFILES_DELETE_BUTTON                = 111;
  public static final int NEW_DEPLOYMENT_PROFILE_COPY_OF_NAME              = 112;
  public static final int NEW_DEPLOYMENT_PROFILE_COPYFROM_LABEL            = 113;
  public static final int NEW_DEPLOYMENT_PROFILE_COPYFROM_EMPTY            = 114;
  public static final int NEW_DEPLOYMENT_PROFILE_TITLE                     = 115;
  public static final int NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_TITLE      = 116;
  public static final int NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_MESSAGE    = 117;
  public static final int NEW_DEPLOYMENT_PROFILE_NAME_LABEL                = 118;
  public static final int NEW_DEPLOYMENT_PROFILE_TYPE_LABEL                = 119;
  public static final int DEPLOYMENT_PROFILES_DESCRIPTION_LABEL            = 120;
  public static final int DEPLOYMENT_PROFILES_MENU_TITLE                   = 121;
  /**
   * The highest key, 122, which is why contents has length 123.
   */
  public static final int DEPLOYMENT_PROFILES_MENU_MNEMONIC                = 122;


  /**
   * Runs once during class initialization, after resources and contents are set, and stores one
   * String in each slot from 0 to 122. Assignment is by named key rather than by position, so
   * reordering these lines changes nothing. A repeated key would silently keep only the later
   * string and leave another slot null.
   */
  static
  {
    // Label and button texts carry an & before one letter, while messages and titles do not. The
    // marked letter differs from entry to entry, so keep the & in place when editing a label.
    contents[DEPLOYMENT_PROFILE_NAME] = "&Deployment Profile Name:";
    contents[DEPLOYMENT_PROFILE_DIRECTORY] = "D&irectory:";
    // Same text as BROWSE_BUTTON and DEPLOY_OUTPUT_BROWSE_BUTTON_LABEL, but each key owns its own
    // slot, so editing one string leaves the others unchanged.
    contents[DEPLOYMENT_PROFILE_BROWSE_DIR_BUTTON] = "&Browse...";
    contents[INVALID_DIRECTORY_NAME] =
        "The directory name is invalid.  Please choose a different directory name.";
    contents[INVALID_PROFILE_NAME] =
        "The profile name is invalid.  Please choose a different profile name.";
    // Adjacent literals joined with + form a single constant expression, so splitting a long
    // message across lines costs nothing at run time.
    contents[PROFILE_ALREADY_EXIST] =
        "This profile name already exists. Do you want to "
            + "overwrite the existing profile?";
    contents[NOTE_PROFILE_DOES_NOT_SPECIFY_CONNECTION] =
        ">>>> Remote deployment is disabled for this "
            + "deployment profile because it does not specify a target connection.";
    contents[NOTE_HOW_TO_SPECIFY_A_CONNECTION] =
        ">>>> To specify a connection, edit the deployment profile properties "
            + "or use the context menu to deploy.";
    contents[J2EE_TECHNOLOGY_SCOPE] = "J2EE";
    // Two placeholders: format(LOAD_FAILED, "a.jar", "not found") looks up slot 9 and gives "***
    // FAILED *** a.jar:  not found", keeping the two spaces after the colon.
    contents[LOAD_FAILED] = "*** FAILED *** {0}:  {1}";
    contents[INTERNAL_CANNOT_CREATE_PROFILE] =
        "Unable to create deployment profile for data class {0}";
    contents[INTERNAL_ERROR_REGISTERING_PROFILE_TYPE] =
        "****  Could not register {0}";
    contents[GALLERY_DEPLOYMENT_PROFILE] = "Deployment Profiles";
    contents[NAV_EMBEDDED_OC4J] = "Embedded OC4J";
    contents[NAV_EMBEDDED_OC4J_RESTART] = "Restart";
    contents[NAV_EMBEDDED_OC4J_SHUTDOWN] = "Shutdown";
    contents[DEPLOY_LOG_PAGE_NAME] = "Deployment";
    contents[DEPLOY_LOG_PAGE_TOOL_TIP] = "Deployment messages";
    contents[DEPLOY_SUBMENU] = "Deploy";
    // A one-letter String rather than a char; DEPLOYMENT_PROFILES_MENU_MNEMONIC, key 122, holds
    // the same letter under its own key.
    contents[DEPLOY_SUBMENU_MNEMONIC] = "y";
    contents[NEW_DEPLOYMENT_PROFILE] = "&New Deployment Profile...";
    contents[NUMERIC_MNEMONIC_FOLLOWED_BY_DEPLOYMENT_PROFILE_NAME]
            = "{0} {1}";
    contents[EMPTY_MENU_ITEM] = "<empty>";
    contents[DEPLOYMENT_PROFILES_URL_FILTER] = "Deployment profiles";
    contents[SAVE_PROFILE_DIALOG_TITLE] = "Save Deployment Profile -- {0}";
    contents[CREATE_PROFILE_DIALOG_TITLE] = "Create Deployment Profile -- {0}";
    contents[DEPLOY_TO_FILE] = "To File";
    contents[DEPLOY_TO_JAR_FILE] = "To Jar File";
    contents[DEPLOY_TO_SAR_FILE] = "To Sar File";
    contents[DEPLOY_TO_MAR_FILE] = "To Mar File";
    contents[DEPLOY_PROJECT_PROMPT] =
        "Select the profile you want to deploy this project with, and indicate the type of deployment to use.";
    contents[DEPLOY_PROJECT_PROFILE_LABEL] = "&Profile:";
    contents[DEPLOY_PROJECT_NEW_PROFILE_BUTTON] = "New Pr&ofile...";
    contents[DEPLOY_PROJECT_SETTINGS_BUTTON] = "Propertie&s...";
    contents[DEPLOY_PROJECT_DEPLOYMENT_TYPE] = "Deployment Type";
    contents[DEPLOY_PROJECT_WAR_FILE_RADIO] = "WAR File";
    contents[DEPLOY_PROJECT_EAR_FILE_RADIO] = "EAR File";
    contents[DEPLOY_PROJECT_JAR_FILE_RADIO] = "JAR File";
    contents[DEPLOY_PROJECT_REMOTE_CONNECTION] = "Remote Connection:";
    contents[DEPLOY_PROJECT_NEW_BUTTON] = "New...";
    contents[DEPLOY_PROJECT_TITLE] = "Deploy Project";
    contents[GENERIC_DEPLOY_WIZARD_NAME] = "Deployment Profile Wizard";
    // Doubled single quotes are how java.text.MessageFormat patterns write a literal quote. Under
    // those rules ''{0}'' prints the argument wrapped in single quotes, whereas a lone ' would
    // turn the placeholder into plain text.
    contents[WARNING_UNABLE_TO_DETERMINE_CONNECTION_TYPE] =
        "****  Warning: Unable to determine connection type for ''{0}''.  Attempting to continue anyway...";
    contents[NOTE_PROFILE_HAS_NO_DEFAULT_CONNECTION] =
        "Note:  The deployment profile does not specify a default connection.";
    contents[NOTE_ATTEMPTING_TO_USE_CONNECTION] =
        "Note:  Using ''{0}'' as the connection for deployment.";
    contents[WARNING_CANT_FIND_CONNECTION_FOR_DEPLOYMENT] =
        "****  Unable to find a connection to use for deployment.";
    contents[WARNING_PLEASE_CREATE_A_CONNECTION] =
        "****  Please create a connection and then retry deployment.";
    contents[WARNING_IO_EXCEPTION_WHEN_GETTING_CONNECTIONS] =
        "****  An IOException occurred while trying to get a list of connections "
            + "from the connection manager.";
    contents[CB_COMPILE_BEFORE_DEPLOYING] = "&Compile Before Deploying";
    contents[CB_AUTO_FILL_EJB_REF_ELEMS] =
        "&Automatically Fill In <ejb-ref> Elements in web.xml";
    contents[OC4J_HOME_LABEL] =
        "&OC4J Installation to Use for Running and Debugging:";
    contents[BROWSE_BUTTON] = "&Browse...";
    contents[ERROR_NO_ADMIN_JAR_IN_DIR] =
        "The specified directory is not a valid OC4J installation.  Please "
            + "select a directory that contains the OC4J admin.jar file.";
    contents[ERROR_NO_OC4J_JAR_IN_DIR] =
        "The specified directory is not a valid OC4J installation.  Please "
            + "select a directory that contains the OC4J orion.jar or oc4j.jar file.";
    contents[DESCRIPTOR_ENCODING_LABEL] = "Deployment Descriptor Encoding:";
    contents[HTTP_LABEL] = "H&TTP:";
    contents[RMI_LABEL] = "&RMI:";
    contents[RMI_SSL_LABEL] = "R&MI-SSL:";
    contents[JMS_LABEL] = "&JMS:";
    contents[IIOP_LABEL] = "&IIOP:";
    contents[IIOP_SSL_LABEL] = "IIO&P-SSL:";
    contents[DEFAULT_LOCAL_IP_ADDRESS_LABEL] = "&Default Local IP Address";
    contents[SPECIFY_HOST_NAME_LABEL] = "&Specify Host Name:";
    contents[PORT_ASSIGNMENTS_FOR_EMBEDDED_OC4J_LABEL]
            = "Port Assignments for Embedded OC4J:";
    contents[HOST_OR_IP_FOR_EMBEDDED_OC4J_LABEL]
            = "Host Name or IP Address Used to Refer to Embedded OC4J:";
    contents[MSG_NO_HTTP_PORT_SPECIFIED] = "No HTTP port number is specified.";
    // The 0 to 65535 range here is message text only; nothing in this class checks a port.
    contents[MSG_HTTP_PORT_OUT_OF_RANGE] =
        "HTTP port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_NO_RMI_PORT_SPECIFIED] = "No RMI port number is specified.";
    contents[MSG_RMI_PORT_OUT_OF_RANGE] =
        "RMI port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_NO_RMI_SSL_PORT_SPECIFIED] =
        "No RMI-SSL port number is specified.";
    contents[MSG_RMI_SSL_PORT_OUT_OF_RANGE] =
        "RMI-SSL port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_NO_IIOP_PORT_SPECIFIED] = "No IIOP port is specified.";
    contents[MSG_IIOP_PORT_OUT_OF_RANGE] =
        "IIOP port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_NO_IIOP_SSL_PORT_SPECIFIED] = "No IIOP-SSL port is specified.";
    contents[MSG_IIOP_SSL_PORT_OUT_OF_RANGE] =
        "IIOP-SSL port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_NO_JMS_PORT_SPECIFIED] = "No JMS port number is specified.";
    contents[MSG_JMS_PORT_OUT_OF_RANGE] =
        "JMS port must be an integer between 0 and 65535 inclusive.";
    contents[MSG_DUPLICATE_PORT_ASSIGNMENT_DETECTED] =
        "There is a duplicate port assignment among the HTTP, RMI, and JMS ports.  Please assign a unique port number for "
            + "each protocol.";
    contents[DISABLE_THE_PROXY_SERVER_PROMPT] =
        "JDeveloper is currently configured to use a proxy server.  The proxy server can cause connection problems when using "
            + "a host name or address other than the default IP address.  Would you like to disable the proxy server?";
    contents[DISABLE_THE_PROXY_SERVER_TITLE] =
        "Possible Problem with Proxy Server";
    contents[DEPLOY_OUTPUT_RELATIVE_FOLDER_LABEL]
            = "&Relative to Project Directory";
    contents[DEPLOY_OUTPUT_ABSOLUTE_FOLDER_LABEL] = "Absolute &Directory";
    contents[DEPLOY_OUTPUT_BROWSE_BUTTON_LABEL] = "&Browse...";
    contents[DEPLOY_OUTPUT_DIRECTORY_LABEL]
            = "Default Project-Level Deployment Output Directory:";
    contents[DEPLOY_OUTPUT_APP_RELATIVE_FOLDER_LABEL]
            = "&Relative to Application Directory";
    contents[DEPLOY_OUTPUT_APP_ABSOLUTE_FOLDER_LABEL] = "Absolute &Directory";
    // Marks r rather than B, unlike the other three Browse labels in this table.
    contents[DEPLOY_OUTPUT_APP_BROWSE_BUTTON_LABEL] = "B&rowse...";
    contents[DEPLOY_OUTPUT_APP_DIRECTORY_LABEL]
            = "Default Application-Level Deployment Output Directory:";
    contents[FORCE_REWRITE_OF_ARCHIVES]
            = "&Force Rewrite of Archives During Deployment";
    contents[BUNDLE_DATA_SOURCES]
            = "&Bundle Default data-sources.xml During Deployment";
    contents[DEFAULT_DEPLOY_CLIENT_MAX_HEAP_SIZE]
            = "Default Deployment Client Ma&ximum Heap Size (in Megabytes):";
    contents[XML_FILE_ICON_HINT] = "XML File";
    contents[MODIFY_XML_ACTION_LABEL] = "Modify XML";
    contents[CANT_WRITE_OUT_MODIFIED_DD] =
        "****  Unable to write out modified deployment descriptor ({0}) due to an IOException: {1}";
    contents[LOCAL_HOST_SHORT_NAME] = "Lo&cal Host's Short Name:";
    contents[LOCAL_HOST_FULL_NAME] = "&Local Host's Full Name:";
    contents[LOAD_ALL_SYSTEM_JARS_DURING_STARTUP] =
        "Lo&ad All System JAR Files During OC4J Startup";
    contents[LOOKUP_ALL_EJBS_DURING_STARTUP] =
        "Loo&k Up All EJB During OC4J Startup";
    contents[DELAY_BEFORE_LAUNCHING_BROWSER] =
        "D&elay Before Launching Browser (ms):";
    contents[TIMEOUT_FOR_KEEP_ALIVE] = "&HTTP Keep-Alive Timeout (ms):";
    contents[OC4J_SHUTDOWN_POLICY_PROMPT] =
        "Shutdown Policy for Embedded OC4J:";
    contents[OC4J_SHUTDOWN_FORCEFULLY_ALWAYS] = "Shut Down &Forcefully Always";
    contents[OC4J_SHUTDOWN_GRACEFULLY_ALWAYS] = "Shut Down &Gracefully Always";
    contents[OC4J_SHUTDOWN_GRACEFULLY_FIRST_FORCEFULLY_SUBSEQUENTLY]
            = "Shut Down G&racefully First, Forcefully Subsequently";
    // The angle brackets are literal text with no placeholder. EMPTY_MENU_ITEM and
    // NEW_DEPLOYMENT_PROFILE_COPYFROM_EMPTY use a similar form with different capitalization.
    contents[NULL_CONNECTION_TYPE] = "<null>";
    contents[MESG_TARGET_PLATFORM] = "Target platform is {0} ({1}).";
    contents[MESG_TARGET_PLATFORM_STANDARD_J2EE] =
        "Target platform is Standard J2EE.";
    contents[UNEXPECTED_RUNTIME_EXCEPTION_DURING_COMPILATION] =
        "####  Unexpected runtime exception during compilation.";
    contents[DEPLOYMENT_PROFILES_LABEL] = "Deployment Profiles:";
    contents[DEPLOYMENT_PROFILES_EDIT_BUTTON] = "&Edit...";
    contents[DEPLOYMENT_PROFILES_NEW_BUTTON] = "&New...";
    contents[DEPLOYMENT_PROFILES_DELETE_BUTTON] = "&Delete";
    // One placeholder: format(NEW_DEPLOYMENT_PROFILE_COPY_OF_NAME, "war1") gives "Copy of war1".
    contents[NEW_DEPLOYMENT_PROFILE_COPY_OF_NAME] = "Copy of {0}";
    contents[NEW_DEPLOYMENT_PROFILE_COPYFROM_LABEL] = "&Copy Settings From:";
    contents[NEW_DEPLOYMENT_PROFILE_COPYFROM_EMPTY] = "<Empty>";
    contents[NEW_DEPLOYMENT_PROFILE_TITLE] = "Create Deployment Profile";
    contents[NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_TITLE] =
        "{0} - Already Used";
    // The backslash pairs are Java string escapes, so the stored text contains real double quotes
    // around {0}; MessageFormat treats these as ordinary characters.
    contents[NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_MESSAGE] =
        "The name \"{0}\" is already being used.";
    contents[NEW_DEPLOYMENT_PROFILE_NAME_LABEL] = "&Name:";
    contents[NEW_DEPLOYMENT_PROFILE_TYPE_LABEL] = "Archive Type:";
    contents[DEPLOYMENT_PROFILES_DESCRIPTION_LABEL] = "Description:";
    contents[DEPLOYMENT_PROFILES_MENU_TITLE] = "Deployment profiles";
    contents[DEPLOYMENT_PROFILES_MENU_MNEMONIC] = "y";
  }

  /**
   * Array form, for patterns that need more than three arguments. Like every accessor here, it
   * reads through resources and never touches the static contents array directly.
   */
  public static String format(int key, Object[] args)
  {
    return resources.formatImpl(key, args);
  }
  /**
   * The one-, two- and three-argument overloads spare callers from building an array; each passes
   * its arguments unchanged to the matching formatImpl overload.
   */
  public static String format(int key, Object arg1)
  {
    return resources.formatImpl(key, arg1);
  }
  public static String format(int key, Object arg1, Object arg2)
  {
    return resources.formatImpl(key, arg1, arg2);
  }
  public static String format(int key, Object arg1, Object arg2, Object arg3)
  {
    return resources.formatImpl(key, arg1, arg2, arg3);
  }
  /**
   * Of the two classes in this package shown here, only this one exposes icon, image and mnemonic
   * lookups. Every value in contents is a String, so what these return for a key is decided by the
   * base class's Impl methods.
   */
  public static javax.swing.Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }
  public static java.awt.Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }
  /**
   * Differs from getChar only in which base-class method it calls; both return a char for the
   * given key.
   */
  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
