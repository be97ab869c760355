package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <strong>NLS SUPPORT CLASS - not meant for public use.</strong>
 *
**/
public final class AddinManagerArb
extends ArrayResourceBundle {

  /**
   * Loaded once when the class initializes, using this class's name and class loader. Every static
   * getter reads this shared instance.
   */
  private static final ArrayResourceBundle resources 
    = (ArrayResourceBundle) BundleLoader.getBundle(
        AddinManagerArb.class.getName(),
        AddinManagerArb.class.getClassLoader());

  /** Get singleton instance of this bundle. **/
  public static final ArrayResourceBundle getInstance() {
    return resources;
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
   * The contents array is empty, so this bundle holds no keys to look up.
   */
  protected Object[] getContents() { return contents; }
  /**
   * This is the array of values used by the resource bundle.
  **/
  private static final Object[] contents = {

        };

}
