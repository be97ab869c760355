package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <strong>NLS SUPPORT CLASS - not meant for public use.</strong>
 *
**/
public final class ExtensionManagerArb
extends ArrayResourceBundle {

  /**
   * Loaded once at class initialization, using this class's name and class loader. All static
   * helpers delegate to this shared instance.
   */
  private static final ArrayResourceBundle resources 
    = (ArrayResourceBundle) BundleLoader.getBundle(
        ExtensionManagerArb.class.getName(),
        ExtensionManagerArb.class.getClassLoader());

  /** Get singleton instance of this bundle. **/
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /** 0 Extension Manager */
  public static final int FEATURE_MAN = 0;

  /** 1 rskey {0} used without rsbundle being set. */
  public static final int ERROR_RSKEY = 1;

  /** 2 rskey {0} not found in resource bundle {1}. */
  public static final int ERROR_RSKEY_NOTFOUND = 2;

  /** 3 Resource bundle {0} not found. */
  public static final int ERROR_RESOURCE_BUNDLE = 3;

  /** 4 Can''t convert {0} to a URL. */
  public static final int ERROR_CONVERT_URI = 4;

  /** 5 Failed to instantiate action {0}. */
  public static final int ERROR_ACTION_INST = 5;

  /** 6 The IDELocator was unable to find an IDE. The JNDI name {0} is probably not bound. */
  public static final int ERROR_IDELOCATOR = 6;

  /** 7 No such update condition {0}. */
  public static final int ERROR_UPDATE = 7;

  /** 8 Addin not found {0}. */
  public static final int ERROR_ADDIN_NOT_FOUND = 8;

  /** 9 Failed to create addin {0}. */
  public static final int ERROR_ADDIN_FAILED = 9;

  /** 10 Extension identifies that it is part of extension {0} which does not exist. */
  public static final int ERROR_FEATURE_PART_OF = 10;

  /** 11 Extension dependency {0} does not exist. */
  public static final int FATAL_DEP_NOT_FOUND = 11;

  /** 12 Require version {0} of extension {1} found version {2}. */
  public static final int FATAL_DEP_VERSION_LESS = 12;

  /** 13 Duplicate extension found {0}. Will initialize version {1} not {2} */
  public static final int WARN_DUPLICATE_EXTENSION = 13;

  /** 14 Severe */
  public static final int MESSAGE_SEVERE = 14;

  /** 15 Error */
  public static final int MESSAGE_ERROR = 15;

  /** 16 Warning */
  public static final int MESSAGE_WARNING = 16;

  /** 17 Information */
  public static final int MESSAGE_INFORMATION = 17;

  /** 18 Extensions */
  public static final int LOG_TITLE = 18;

  /** 19 Extensions */
  public static final int ABOUT_TAB_EXTENSIONS = 19;

  /** 20 Name */
  public static final int EXTENSION_NAME = 20;

  /** 21 Version */
  public static final int EXTENSION_VERSION = 21;

  /** 22 Status */
  public static final int EXTENSION_STATUS = 22;

  /** 23 Identifier */
  public static final int EXTENSION_ID = 23;

  /** 24 Not Obtainable */
  public static final int EXTENSION_NOT_OBTAINABLE = 24;

  /** 25 Not Loaded */
  public static final int EXTENSION_NOT_LOADED = 25;

  /** 26 Loaded */
  public static final int EXTENSION_LOADED = 26;

  /** 27 Not Supported */
  public static final int EXTENSION_NOT_SUPPORTED = 27;

  /** 28 This extension was written for a previous version of {0} and may not run properly. */
  public static final int PREVIOUS = 28;

  /** 29 To switch off these warnings, set the system property {0}=true. */
  public static final int DISABLE_LEGACY_WARNING = 29;

  /** 30 To disable all incompatible extensions, set the system property {0}=true. */
  public static final int DISABLE_LEGACY = 30;

  /** 31 Extension jar file names no longer need to contain a version number. */
  public static final int INFO_VERSION_NOT_NEEDED = 31;

  /** 32 Extension jar file should be called ''{0}.jar'', not ''{1}.jar''. A version number in the filename is only tolerated if it is a prefix of the version number in extension.xml ({2}). */
  public static final int JAR_BAD_VERSION = 32;

  /** 33 Extension ID ''{0}'' in extension.xml does not match jar filename ''{1}'' */
  public static final int BAD_JAR_NAME = 33;

  /** 34 Disabled */
  public static final int DISABLED_UNKNOWN = 34;

  /** 35 Missing dependencies: %s */
  public static final int DISABLED_DEPS = 35;

  /** 36 Disabled by role: %s */
  public static final int DISABLED_ROLE = 36;

  /** 37 Disabled by user */
  public static final int DISABLED_BY_USER = 37;

  /** 38 Roles (the preferences page of the role chosen at start) */
  public static final int ROLE_PREFERENCES_PAGE = 38;

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object[] args) {
    // Use this form for messages with more than three placeholders, or when the argument count is
    // only known at run time.
    return resources.formatImpl(rsKey, args);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg) {
    // For single-argument messages such as ERROR_ADDIN_NOT_FOUND, FATAL_DEP_NOT_FOUND or PREVIOUS.
    return resources.formatImpl(rsKey, arg);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1) {
    // For two-argument messages such as ERROR_RSKEY_NOTFOUND, where {0} is the key and {1} the
    // bundle, and BAD_JAR_NAME.
    return resources.formatImpl(rsKey, arg0, arg1);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1, Object arg2) {
    // For the three-argument messages FATAL_DEP_VERSION_LESS, WARN_DUPLICATE_EXTENSION and
    // JAR_BAD_VERSION. Arguments fill {0}, {1} and {2} in order, so format(FATAL_DEP_VERSION_LESS,
    // "2.0", "x", "1.0") gives "Require version 2.0 of extension x found version 1.0."
    return resources.formatImpl(rsKey, arg0, arg1, arg2);
  }

  /** Get String for key from the singleton instance of this bundle. **/
  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  /** Get char for key from the singleton instance of this bundle. **/
  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  /**
   * Get Integer for key from the singleton instance of this
   * bundle.
  **/
  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }


  /**
   * Keys equal array positions, from FEATURE_MAN at 0 to DISABLED_BY_USER at 37. Entries 4, 32 and
   * 33 write an apostrophe as '' in the {n} pattern style. Entries 35 and 36 use a %s placeholder
   * rather than the {n} form used elsewhere in this array. Entries 1, 2 and 8 end in a space that
   * is part of the stored text.
   */
  protected Object[] getContents() { return contents; }
  /**
   * This is the array of values used by the resource bundle.
  **/
  private static final Object[] contents = {

  /* 0 */  "Extension Manager",
  /* 1 */  "rskey {0} used without rsbundle being set. ",
  /* 2 */  "rskey {0} not found in resource bundle {1}. ",
  /* 3 */  "Resource bundle {0} not found.",
  /* 4 */  "Can''t convert {0} to a URL.",
  /* 5 */  "Failed to instantiate action {0}.",
  /* 6 */  "The IDELocator was unable to find an IDE. The JNDI name {0} is probably not bound.",
  /* 7 */  "No such update condition {0}.",
  /* 8 */  "Addin not found {0}. ",
  /* 9 */  "Failed to create addin {0}.",
  /* 10 */  "Extension identifies that it is part of extension {0} which does not exist.",
  /* 11 */  "Extension dependency {0} does not exist.",
  /* 12 */  "Require version {0} of extension {1} found version {2}.",
  /* 13 */  "Duplicate extension found {0}. Will initialize version {1} not {2}",
  /* 14 */  "Severe",
  /* 15 */  "Error",
  /* 16 */  "Warning",
  /* 17 */  "Information",
  /* 18 */  "Extensions",
  /* 19 */  "Extensions",
  /* 20 */  "Name",
  /* 21 */  "Version",
  /* 22 */  "Status",
  /* 23 */  "Identifier",
  /* 24 */  "Not Obtainable",
  /* 25 */  "Not Loaded",
  /* 26 */  "Loaded",
  /* 27 */  "Not Supported",
  /* 28 */  "This extension was written for a previous version of {0} and may not run properly.",
  /* 29 */  "To switch off these warnings, set the system property {0}=true.",
  /* 30 */  "To disable all incompatible extensions, set the system property {0}=true.",
  /* 31 */  "Extension jar file names no longer need to contain a version number.",
  /* 32 */  "Extension jar file should be called ''{0}.jar'', not ''{1}.jar''. A version number in the filename is only tolerated if it is a prefix of the version number in extension.xml ({2}).",
  /* 33 */  "Extension ID ''{0}'' in extension.xml does not match jar filename ''{1}''",
  /* 34 */  "Disabled",
  /* 35 */  "Missing dependencies: %s",
  /* 36 */  "Disabled by role: %s",
  /* 37 */  "Disabled by user",
  /* 38 */  "Roles",
        };

}
