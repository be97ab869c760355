package oracle.dbtools.thirdparty.mysql;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Array-backed bundle; a string's key is its position in contents.
 */
public final class MySQLExplorerResource extends ArrayResourceBundle {

  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle( MySQLExplorerResource.class.getName(), MySQLExplorerResource.class.getClassLoader() );

  /** Strings **/
  public static final int LABEL_CHOOSEDATABASE = 0;
  public static final int LABEL_OPTIONNULL = 1;
  public static final int LABEL_OPTIONROUND = 2;
  public static final int LABEL_ZERODATEBEHAVIOUR = 3;
  
  /**

   * Get the resources instance.

   * @return resources instance

   */
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /**

   * Get a resource string.

   * @param key

   * @return the msg

   */
  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  /**

   * Get a resource char.

   * @param key

   * @return char

   */
  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  /**

   * Get a resource integer.

   * @param key

   * @return integer.

   */
  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }
  
  @Override

  /**

   * Return contents for the resource bundle.

   * @return contents table.

   */
  protected Object[] getContents() {
    return contents;
  }

 

   /**
    * Reordering or inserting entries shifts every later key; append new strings at the end and add
    * a matching constant.
    */
   private static final Object[] contents = {
    "Choose Database", 
    "Set to NULL",              
    "Round to 0001-01-01",            
    "Zero Date Handling"                 
  };
  
}
