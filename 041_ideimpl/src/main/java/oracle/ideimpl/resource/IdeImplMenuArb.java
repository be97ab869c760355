/*
 * Holds the English menu texts for the toolbars and navigator toolbar and a dynamic "Source" menu,
 * each with its mnemonic letter. Each int constant is an index into contents, so TOOLBARS (0)
 * gives "Toolbars" and TOOLBARS_MNEMONIC (1) gives "T". The static getters read through the shared
 * instance that BundleLoader loads by this class's name and class loader.
 */
package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class IdeImplMenuArb extends ArrayResourceBundle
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
      IdeImplMenuArb.class.getName(),
      IdeImplMenuArb.class.getClassLoader());

  public static final int TOOLBARS = 0;
  public static final int TOOLBARS_MNEMONIC = 1;
  public static final int NAVIGATOR_TOOLBAR = 2;
  public static final int NAVIGATOR_TOOLBAR_MNEMONIC = 3;
  public static final int DYNAMIC_MENU = 4;
  public static final int DYNAMIC_MENU_MNEMONIC = 5;

  /**
   * Entries must stay in key order: removing or moving one shifts every later index, and
   * DYNAMIC_MENU_MNEMONIC (5) reads "U" only while five entries come before it.
   */
  private static final Object[] contents =
    {"Toolbars", "T", "System Navigator", "V", "Source", "U"};

  /* static getters */

  public static char getMnemonic(int aKey)
  {
    return resources.getMnemonicImpl(aKey);
  }

}
