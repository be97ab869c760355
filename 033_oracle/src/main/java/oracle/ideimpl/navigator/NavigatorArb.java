/*
 * Holds the navigator strings as an array resource bundle: getContents returns a fixed array whose
 * position is the key, and the static helpers look keys up in the bundle that BundleLoader loads
 * once for this class name and class loader.
 */
package oracle.ideimpl.navigator;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the application and project navigators, looked up by position.
 */
public final class NavigatorArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(NavigatorArb.class.getName(), NavigatorArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  public static String format(int patternKey, Object arg0, Object arg1)
  {
    return resources.formatImpl(patternKey, arg0, arg1);
  }

  public static String format(int patternKey, Object arg0, Object arg1, Object arg2)
  {
    return resources.formatImpl(patternKey, arg0, arg1, arg2);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each entry's index is its key. Keys 6 and 9 are patterns for format: key 6 uses three
   * arguments and needs the three-argument format, while keys 7 and 9 fill {0} and {1} from the
   * two-argument one.
   */
  private static final Object[] contents =
    {
      "Application Navigator", // 0
      "Show Toolbar", // 1
      "T", // 2
      "Projects", // 3
      "Application", // 4
      "Select in Navigator", // 5
      "{0} is not in project {1}. Search the whole application {2} for it?", // 6
      "{0} was not found under {1}.", // 7
      "Add to Working Set", // 8
      "{0} is not in the working set of project {1}. Add it to the working set?", // 9
    };
}
