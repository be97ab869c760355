/*
 * Maps string keys to extension labels, icon paths and category names through the standard
 * ListResourceBundle mechanism. The string constants at the bottom equal the keys in contents.
 * Callers read a value with get(key), which goes through a bundle that is loaded once and cached
 * in a static field.
 */
package oracle.ide.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** <p>Resource bundle of extension strings, looked up by key name.</p>
 */
public class ExtensionBundle extends ListResourceBundle {
  /**
   * Null until the first getBundle call; from then on it holds the cached bundle.
   */
  private static ExtensionBundle instance = null;
  
  /**
   * ResourceBundle.getBundle creates bundle classes reflectively, which needs this public
   * no-argument constructor.
   */
  public ExtensionBundle() {
    super();
  }
  
  /**
   * Loads by the fully qualified base name for the default locale. Because of the cast, any
   * locale-specific bundle that is found must also be an ExtensionBundle.
   */
  public static final ExtensionBundle getBundle() {
    if (instance == null) {
      instance = (ExtensionBundle)
        ResourceBundle.getBundle("oracle.ide.resource.ExtensionBundle");
    }
    return instance;
  }
  
  /**
   * getString throws MissingResourceException when the key is absent, so pass one of the constants
   * below.
   */
  public static String get(String key) {
    return getBundle().getString(key);
  }
  
  @Override
  public Object[][] getContents() {
    return contents;
  }
    
  /**
   * Each row pairs a key with its value, and every key here has a constant below with the same
   * text.
   */
  static final Object [][] contents = {

    { "PREFERENCES", "Preferences" }, /*MBCS*/
    { "CHECK_FOR_UPDATES", "&Check for Updates..." }, /*MBCS*/
    { "CHECK_FOR_UPDATES_ICON", "/oracle/ideimpl/icons/images/update.png" },
    { "APPLICATION", "Application" },
    { "DOCKABLE_WINDOWS_SETTINGS", "Dockable Windows" },
    { "ACCELERATOR_SETTINGS", "Accelerators" },
    { "PRINT_PREVIEW", "Print Pre&view" }, /*MBCS*/
    { "PROJECT", "Project" },
    { "GLOBAL_IGNORE_LIST_SETTINGS", "Global Ignore List" },
    { "ENVIRONMENT_SETTINGS", "Environment" },

    { "PRINT_PREVIEW_ICON", "" },
    { "PRINT_PREVIEW_CATEGORY", "File" },

    { "CHECK_FOR_UPDATES_CATEGORY", "Help" },


    { "EXTENSIONS_SETTINGS", "Extensions" },
  };
    
  public static final String PREFERENCES = "PREFERENCES";
  public static final String CHECK_FOR_UPDATES = "CHECK_FOR_UPDATES";
  public static final String CHECK_FOR_UPDATES_ICON = "CHECK_FOR_UPDATES_ICON";
  public static final String APPLICATION = "APPLICATION";
  public static final String DOCKABLE_WINDOWS_SETTINGS = "DOCKABLE_WINDOWS_SETTINGS";
  public static final String ACCELERATOR_SETTINGS = "ACCELERATOR_SETTINGS";
  public static final String PRINT_PREVIEW = "PRINT_PREVIEW";
  public static final String PROJECT = "PROJECT";
  public static final String GLOBAL_IGNORE_LIST_SETTINGS = 
    "GLOBAL_IGNORE_LIST_SETTINGS";
  public static final String ENVIRONMENT_SETTINGS = 
    "ENVIRONMENT_SETTINGS";
  public static final String PRINT_PREVIEW_ICON = "PRINT_PREVIEW_ICON";
  public static final String PRINT_PREVIEW_CATEGORY = 
    "PRINT_PREVIEW_CATEGORY";
  public static final String CHECK_FOR_UPDATES_CATEGORY = 
    "CHECK_FOR_UPDATES_CATEGORY";
  
  public static final String EXTENSIONS_SETTINGS = "EXTENSIONS_SETTINGS";

}
