package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * A bundle with no entries: get throws MissingResourceException for any key unless a locale
 * variant supplies it.
 */
public class NullResources extends ListResourceBundle {

  // Static method to retrieve the bundle
  public static final NullResources getBundle()
  {
    if (instance == null)
      instance = (NullResources)ResourceBundle.getBundle(NullResources.class.getName());
    return instance;
  }

  /**
   * Get a string associated with the specified resource key.
   * This bundle has no entries of its own.
   *
   * @param aKey resource key
   * @return the string for the key
   */
  public static String get(String aKey)
  {
    return getBundle().getString(aKey);
  }

  public Object[][] getContents()
  {
    return contents;
  }

  private static NullResources instance;
  
  /**
   * An empty array is valid and gives an empty lookup map.
   */
  static final Object[][] contents = new Object[][]
  {
  };  
}
