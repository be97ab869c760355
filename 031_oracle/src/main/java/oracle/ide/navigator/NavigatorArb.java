/*
 * Serves the navigators' menu text and mnemonics by int key from a bundle that is loaded once,
 * when the class initializes, by this class's name and class loader.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The text of the navigators' shared menu items.
 */
public final class NavigatorArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(NavigatorArb.class.getName(),
                                                NavigatorArb.class.getClassLoader());

  /**
   * Each key is the index of its entry in contents.
   */
  public static final int NEW_MENU_ITEM = 0;

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
  {
/* 0 */ "&New..."
  };
}
