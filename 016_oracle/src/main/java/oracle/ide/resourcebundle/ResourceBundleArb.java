/*
 * Supplies the key chooser's four texts by index: each public constant is a position in the
 * contents array, and getString reads that position through the bundle BundleLoader loads under
 * this class's name.
 */
package oracle.ide.resourcebundle;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Texts of the resource bundle key chooser.
 */
public final class ResourceBundleArb extends ArrayResourceBundle
{
  public static final int CHOOSER_TITLE = 0;
  public static final int CHOOSER_KEYS = 1;
  public static final int CHOOSER_KEY = 2;
  public static final int CHOOSER_TEXT = 3;

  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ResourceBundleArb.class.getName(), ResourceBundleArb.class.getClassLoader());

  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Entries must stay in the order of the index constants, so adding a text means adding a
   * constant equal to its new position.
   */
  private static final Object[] contents =
  {
     /* 0 */ "Select Text Resource"
    ,/* 1 */ "Existing keys:"
    ,/* 2 */ "Key:"
    ,/* 3 */ "Text:"
  };
}
