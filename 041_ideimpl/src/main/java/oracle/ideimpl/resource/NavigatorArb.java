/*
 * Follows the same array-bundle pattern but declares no keys, so this class adds no entries that
 * the static getters could return.
 */
package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class NavigatorArb extends ArrayResourceBundle
{
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int aKey)
  {
    return resources.getStringImpl(aKey);
  }

  public static char getChar(int aKey)
  {
    return resources.getCharImpl(aKey);
  }

  public static Integer getInteger(int aKey)
  {
    return resources.getIntegerImpl(aKey);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(
      NavigatorArb.class.getName(),
      NavigatorArb.class.getClassLoader());

  /**
   * Empty array; any entry added here needs a matching int constant, starting at index 0, and must
   * keep key order.
   */
  private static final Object[] contents =
    {
    };
}
