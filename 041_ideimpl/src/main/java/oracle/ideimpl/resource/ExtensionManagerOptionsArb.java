package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <strong>NLS SUPPORT CLASS - not meant for public use.</strong>
 *
**/
public final class ExtensionManagerOptionsArb
extends ArrayResourceBundle {

  /**
   * Loaded once at class initialization, using this class's name and class loader. All static
   * helpers delegate to this shared instance.
   */
  private static final ArrayResourceBundle resources 
    = (ArrayResourceBundle) BundleLoader.getBundle(
        ExtensionManagerOptionsArb.class.getName(),
        ExtensionManagerOptionsArb.class.getClassLoader());

  /** Get singleton instance of this bundle. **/
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /** 0 &Extensions: */
  public static final int EXTENSION_TREE_LABEL = 0;

  /** 1 Extensions */
  public static final int EXTENSIONS = 1;

  /** 2 The ide.extensions or ide.noextensions system properties are set and override user extension preferences. To configure extensions, unset these properties and restart. */
  public static final int DISABLED = 2;

  /** 3 Configure Extension */
  public static final int CONFIGURE_EXTENSION = 3;

  /** 4 Configure {0} */
  public static final int CONFIGURE_EXT_NAME = 4;

  /** 5 The {0} extension provides the following functionality. */
  public static final int CONFIGURE_DESCRIPTION = 5;

  /** 6 Configure */
  public static final int CONFIGURE = 6;

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object[] args) {
    return resources.formatImpl(rsKey, args);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg) {
    // CONFIGURE_EXT_NAME and CONFIGURE_DESCRIPTION each take one argument for their {0}, so this
    // overload fits both.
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


  /**
   * Keys run from EXTENSION_TREE_LABEL at 0 to CONFIGURE at 6 and must equal their entry's
   * position. Entry 2 names the ide.extensions and ide.noextensions system properties in its text,
   * so renaming either property means editing this entry.
   */
  protected Object[] getContents() { return contents; }
  /**
   * This is the array of values used by the resource bundle.
  **/
  private static final Object[] contents = {

  /* 0 */  "&Extensions:",
  /* 1 */  "Extensions",
  /* 2 */  "The ide.extensions or ide.noextensions system properties are set and override user extension preferences. To configure extensions, unset these properties and restart.",
  /* 3 */  "Configure Extension",
  /* 4 */  "Configure {0}",
  /* 5 */  "The {0} extension provides the following functionality.",
  /* 6 */  "Configure",
        };

}
