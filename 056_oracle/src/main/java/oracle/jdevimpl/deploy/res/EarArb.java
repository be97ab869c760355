/*
 * Holds the EAR deployment texts in a 35-slot table whose int constants are the slot indexes, and
 * the static block fills every slot from 0 to 34 when the class initializes. It follows the same
 * pattern as DtArb: each static accessor sends its key to the one bundle BundleLoader returns for
 * this class's name and loader, and getContents exposes the shared array. It offers string, char,
 * Integer and format lookups, but no icon, image or mnemonic accessors.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class EarArb extends ArrayResourceBundle
{
  /**
   * Initialized before contents, because static fields run in textual order. A loader result that
   * is not an ArrayResourceBundle fails the cast and aborts class initialization.
   */
  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) BundleLoader.getBundle(EarArb.class.getName(),
      EarArb.class.getClassLoader());

  /**
   * @return the shared resource bundle
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Obtains indicated string from the shared resource bundle.
   * @param key the key of the string to obtain
   * @return the indicated string
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Obtains indicated character from the shared resource bundle.
   * @param key the key of the character to obtain
   * @return the indicated character
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Obtains indicated Integer from the shared resource bundle.
   * @param key the key of the Integer to obtain
   * @return the indicated Integer
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Obtains contents for common bundle.
   * @return contents
   */
  protected Object[] getContents()
  {
    // Hands out the static array itself, so every instance shares the same 35 slots.
    return contents;
  }

  /**
   * Length 35 matches keys 0 to 34, with MODULES_PANEL_PROMPT at 34. A new key needs slot 35 and a
   * length of 36; otherwise the static block throws ArrayIndexOutOfBoundsException.
   */
  private static final Object[] contents = new Object[35];

  /*
   * ====================================================== <BR> Console
   * Messages =======================================================
   */
  public static final int WROTE_EAR_FILE_TO_PATH                 = 0;
  public static final int EAR_FILE_ALREADY_UP_TO_DATE            = 1;
  public static final int WL6_WARNING_CANT_READ_APPLICATION_XML  = 2;
  public static final int MSG_WL_ENSURING_APP_DOES_NOT_EXIST_ON_SERVER = 3;
  public static final int WEBLOGIC_SENDING_EAR_TO_SERVER         = 4;
  public static final int WARNING_UNABLE_TO_FIND_WEBLOGIC_JAR    = 5;
  public static final int WARNING_VERIFY_WEBLOGIC_INSTALL        = 6;
  public static final int WARNING_UNABLE_TO_DEPLOY_TO_WEBLOGIC   = 7;
  public static final int WARNING_WEBLOGIC_DEPLOY_RETURNED_ERROR_STATUS = 8;
  public static final int BEGINNING_EAR_DEPLYOMENT               = 9;
  public static final int BEGINNING_OC4J_DEPLOYMENT              = 10;
  public static final int WARNING_DEPLOY_EXCEPTION               = 11;
  public static final int COMPILATION_ERROR_IN_PROJECT           = 12;
  public static final int EAR_PROFILE_DISPLAY_NAME               = 13;
  public static final int DEFAULT_EAR_PROFILE_NAME               = 14;
  public static final int DEPLOY_TO_EAR_FILE_MENU_ITEM           = 15;
  public static final int WARNING_UNABLE_TO_DEPLOY_EJB_JAR       = 16;
  public static final int WARNING_UNABLE_TO_DEPLOY_WAR           = 17;
  public static final int DEPLOY_TO_SUBMENU_TOOL_TIP             = 18;
  public static final int DELETING_TEMP_EAR                      = 19;
  public static final int EAR_OPTIONS_TLAUNCHER_DIALOG_TITLE     = 20;
  public static final int ASSERTION_UNRECOGNIZED_JAR_TYPE        = 21;

  /*
   * ====================================================== <BR> Navigation page
   * prompts =======================================================
   */
  public static final int NAV_GENERAL                            = 22;
  public static final int NAV_EAR_OPTIONS                        = 23;
  public static final int NAV_APPLICATION_ASSEMBLY               = 24;

  public static final int EAR_PROFILE_SETTINGS                   = 25;
  public static final int EAR_PREVIEW                            = 26;
  public static final int APPLICATION_NAME_LABEL                 = 27;
  public static final int DESCRIPTION_LABEL                      = 28;
  public static final int EAR_FILE_LABEL                         = 29;
  /**
   * Shares its name with DtArb.BROWSE_BUTTON but is a different key, 30 here against 51 there;
   * which text a caller gets depends on the class it names.
   */
  public static final int BROWSE_BUTTON                          = 30;

  /*
   * ====================================================== <BR> Validation
   * Console Messages =======================================================
   */
  public static final int VALIDATION_MUST_SPECIFY_EAR_FILE       = 31;
  public static final int VALIDATION_MUST_END_WITH_DOT_EAR       = 32;
  public static final int VALIDATION_MUST_SPECIFY_APP_NAME       = 33;
  public static final int MODULES_PANEL_PROMPT                   = 34;

  /**
   * Assigns by named key, so line order does not matter. Writing the same key twice keeps only the
   * last string and leaves some other slot null.
   */
  static
  {
    contents[WROTE_EAR_FILE_TO_PATH] = "Wrote EAR file to {0}";
    contents[EAR_FILE_ALREADY_UP_TO_DATE] =
        "The EAR file is already up to date: {0}";
    contents[WL6_WARNING_CANT_READ_APPLICATION_XML] =
        "****  Unable to read application.xml file.";
    // Under MessageFormat quoting rules, ''{0}'' prints as the name in single quotes and doesn''t
    // prints as doesn't; a single ' would open a quoted section instead.
    contents[MSG_WL_ENSURING_APP_DOES_NOT_EXIST_ON_SERVER] =
        "Making sure that the ''{0}'' application doesn''t exist on the server...";
    contents[WEBLOGIC_SENDING_EAR_TO_SERVER] =
        "Sending EAR file to remote WebLogic server...";
    contents[WARNING_UNABLE_TO_FIND_WEBLOGIC_JAR] =
        "****  Unable to find the weblogic.jar file at {0}";
    contents[WARNING_VERIFY_WEBLOGIC_INSTALL] =
        "****  Please verify that the specified connection points to a valid local WebLogic "
            + "installation directory.";
    contents[WARNING_UNABLE_TO_DEPLOY_TO_WEBLOGIC] =
        "****  Unable to deploy to the specified WebLogic connection.";
    contents[WARNING_WEBLOGIC_DEPLOY_RETURNED_ERROR_STATUS] =
        "****  weblogic.deploy returned with non-zero exit status: {0}";
    contents[BEGINNING_EAR_DEPLYOMENT] =
        "Beginning to deploy to the EAR file...";
    contents[BEGINNING_OC4J_DEPLOYMENT] = "Beginning deployment to OC4J...";
    // The pattern is just a prefix and one placeholder, so format(WARNING_DEPLOY_EXCEPTION, msg)
    // prints msg after four asterisks and two spaces.
    contents[WARNING_DEPLOY_EXCEPTION] = "****  {0}";
    contents[COMPILATION_ERROR_IN_PROJECT] =
        "Compilation error(s) in project {0} prevented deployment from continuing.";
    contents[EAR_PROFILE_DISPLAY_NAME] = "EAR File";
    contents[DEFAULT_EAR_PROFILE_NAME] = "application";
    contents[DEPLOY_TO_EAR_FILE_MENU_ITEM] = "Deploy to &EAR file";
    contents[WARNING_UNABLE_TO_DEPLOY_EJB_JAR] =
        "****  Unable to deploy the specified EJB JAR file.";
    contents[WARNING_UNABLE_TO_DEPLOY_WAR] =
        "****  Unable to deploy the specified WAR file.";
    contents[DEPLOY_TO_SUBMENU_TOOL_TIP] =
        "Deploys EAR, EJB, WAR, and client JAR files to Oracle Application Server";
    // One placeholder: format(DELETING_TEMP_EAR, "tmp.ear") yields "Deleting temporary EAR file
    // tmp.ear...".
    contents[DELETING_TEMP_EAR] = "Deleting temporary EAR file {0}...";
    contents[EAR_OPTIONS_TLAUNCHER_DIALOG_TITLE] = "J2EE Application Options";
    contents[ASSERTION_UNRECOGNIZED_JAR_TYPE] =
        "#### Assertion failure: unrecognized jarType";
    contents[NAV_GENERAL] = "General";
    contents[NAV_EAR_OPTIONS] = "EAR Options";
    contents[NAV_APPLICATION_ASSEMBLY] = "Application Assembly";
    contents[EAR_PROFILE_SETTINGS] = "EAR Deployment Profile Properties";
    contents[EAR_PREVIEW] = "Preview EAR Contents";
    contents[APPLICATION_NAME_LABEL] = "&Application name:";
    contents[DESCRIPTION_LABEL] = "&Description:";
    contents[EAR_FILE_LABEL] = "&EAR file:";
    contents[BROWSE_BUTTON] = "&Browse...";
    contents[VALIDATION_MUST_SPECIFY_EAR_FILE] =
        "The name of the EAR file must be specified.";
    contents[VALIDATION_MUST_END_WITH_DOT_EAR] =
        "The name of the EAR file must end with the '.ear' extension.";
    contents[VALIDATION_MUST_SPECIFY_APP_NAME] =
        "An application name must be specified.";
    contents[MODULES_PANEL_PROMPT] =
        "Select the J2EE modules that you would like to assemble into your J2EE application.";
  }

  /**
   * The same four format overloads as DtArb; each forwards its key and arguments unchanged to
   * formatImpl on the shared bundle, not to the local contents array.
   */
  public static String format(int key, Object[] args)
  {
    return resources.formatImpl(key, args);
  }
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
}
