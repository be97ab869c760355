package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels and messages of the database object selection panel. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class PanelsArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(PanelsArb.class.getName(),
                                                PanelsArb.class.getClassLoader());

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

  /**
   * Static convenient method for formatting a message of the bundle with one argument.
   */
  public static String format(int n, Object arg1)
  {
    return resources.formatImpl(n, arg1);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    null, // 0
    "Unable to connect to {0}.", // 1
    "Connection {0} is not available.", // 2
    "Connecting to {0}...", // 3
    "Querying...", // 4
    "Object Types:", // 5
    "&Schema:", // 6
    "&Name Filter:", // 7
    "&Auto-Query", // 8
    "&Query", // 9
    "&Available:", // 10
    "S&elected:", // 11
    "&Tables", // 12
    "&Views", // 13
    "S&ynonyms", // 14
    "Sna&pshots", // 15
    "<All Schemas>", // 16
    "&Entity Name:", // 17
    "The entity name is not valid.", // 18
    "Invalid Entity Name", // 19
  };
}
