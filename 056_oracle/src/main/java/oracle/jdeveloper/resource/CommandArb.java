package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels, mnemonics and icons of the Java project commands. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class CommandArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(CommandArb.class.getName(),
                                                CommandArb.class.getClassLoader());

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
   * Static convenient method for extracting an Integer out of the bundle.
   * @param n The id of the Integer to retrieve.
   * @return The Integer retrieved from the bundle.
   */
  public static Integer getInteger(int n)
  {
    return resources.getIntegerImpl(n);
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
    "New &Interface...", // 5
    "I", // 6
    "/oracle/jdeveloper/resource/images/newinterface.png", // 7
    "New Interface", // 8
    "Qualified name of the interface:", // 9
    "\"{0}\" is not a valid interface name.", // 10
  };
}
