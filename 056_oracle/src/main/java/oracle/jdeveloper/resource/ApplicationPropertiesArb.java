package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels of the application content properties panel. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class ApplicationPropertiesArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ApplicationPropertiesArb.class.getName(),
                                                ApplicationPropertiesArb.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.
   */
  public static String getString(int n)
  {
    return resources.getStringImpl(n);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    "&Source Directory:", // 5
    null, // 6
    "B&rowse...", // 7
    "Enter the directory that holds the source files of the application.", // 8
  };
}
