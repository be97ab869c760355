package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <strong>NLS SUPPORT CLASS - not meant for public use.</strong>
 *
**/
public final class AddinManagerOptionsArb
extends ArrayResourceBundle {

  /**
   * Loaded once at class initialization, using this class's name and class loader. All static
   * helpers delegate to this shared instance.
   */
  private static final ArrayResourceBundle resources 
    = (ArrayResourceBundle) BundleLoader.getBundle(
        AddinManagerOptionsArb.class.getName(),
        AddinManagerOptionsArb.class.getClassLoader());

  /** Get singleton instance of this bundle. **/
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /** 0 Extensions */
  public static final int TOP_NODE = 0;

  /** 1 &Profile: */
  public static final int ADDIN_CONFIG = 1;

  /** 2 &Extensions to Use: */
  public static final int EXTENSION_TREE_LABEL = 2;

  /** 3 &Functionality of Selected Extension: */
  public static final int EXTENSION_DESC_LABEL = 3;

  /** 4 Business Components */
  public static final int BC4JPROJECT_TITLE = 4;

  /** 5 Business Components projects are present in the Navigator. They will be removed before you exit JDeveloper. */
  public static final int BC4JPROJECT = 5;

  /** 6 Profile Name Required */
  public static final int NO_CONFIG_NAME_TITLE = 6;

  /** 7 No name entered for extension profile. */
  public static final int NO_CONFIG_NAME = 7;

  /** 8 Confirm Replace Profile */
  public static final int REPLACE_CONFIG_TITLE = 8;

  /** 9 A profile already exists with the name {0}.\n\nDo you want to replace this profile? */
  public static final int REPLACE_CONFIG = 9;

  /** 10 Confirm Delete Profile */
  public static final int DELETE_CONFIG_TITLE = 10;

  /** 11 Are you sure you want to delete the predefined profile {0}? */
  public static final int DELETE_CONFIG = 11;

  /** 12 Save Extension Profile */
  public static final int SAVE_DIALOG = 12;

  /** 13 Database Development */
  public static final int IDE_PREDEFINE_DATABASE = 13;

  /** 14 Java Development */
  public static final int IDE_PREDEFINE_JAVA_MINIMUM = 14;

  /** 15 All (Default) */
  public static final int IDE_PREDEFINE_ALL = 15;

  /** 16 S&ave As.. */
  public static final int SAVEAS = 16;

  /** 17 &Delete */
  public static final int DELETE = 17;

  /** 18 Check for &Updates... */
  public static final int UPDATE = 18;

  /** 19 &Extension Profile Name: */
  public static final int SAVE_CONFIG_TITLE = 19;

  /** 20 None */
  public static final int NONE = 20;

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object[] args) {
    // Pass one array element per placeholder. REPLACE_CONFIG and DELETE_CONFIG each need a single
    // element for their {0}.
    return resources.formatImpl(rsKey, args);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg) {
    // Fills the single {0}, as in format(REPLACE_CONFIG, name) or format(DELETE_CONFIG, name).
    return resources.formatImpl(rsKey, arg);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1) {
    return resources.formatImpl(rsKey, arg0, arg1);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1, Object arg2) {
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


  protected Object[] getContents() { return contents; }
  /**
   * This is the array of values used by the resource bundle.
  **/
  private static final Object[] contents = {

  /* 0 */  "Extensions",
  /* 1 */  "&Profile:",
  /* 2 */  "&Extensions to Use:",
  /* 3 */  "&Functionality of Selected Extension:",
  /* 4 */  "Business Components",
  /* 5 */  "Business Components projects are present in the Navigator. They will be removed before you exit JDeveloper.",
  /* 6 */  "Profile Name Required",
  /* 7 */  "No name entered for extension profile.",
  /* 8 */  "Confirm Replace Profile",
  /* 9 */  "A profile already exists with the name {0}.\n\nDo you want to replace this profile?",
  /* 10 */  "Confirm Delete Profile",
  /* 11 */  "Are you sure you want to delete the predefined profile {0}?",
  /* 12 */  "Save Extension Profile",
  /* 13 */  "Database Development",
  /* 14 */  "Java Development",
  /* 15 */  "All (Default)",
  /* 16 */  "S&ave As..",
  /* 17 */  "&Delete",
  /* 18 */  "Check for &Updates...",
  /* 19 */  "&Extension Profile Name:",
  /* 20 */  "None",
        };

}
