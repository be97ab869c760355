/*
 * Holds the button texts of the master and detail panels as an array bundle; callers read them by
 * integer key through getString.
 */
package oracle.jdevimpl.xml;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Localizable strings of the master and detail panels.
 */
public final class XmlArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(XmlArb.class.getName(),
                                                 XmlArb.class.getClassLoader());

  /**
   * Each key is the index of its text in contents, so a new key must match its position in that
   * array.
   */
  public static final int ADD_BUTTON = 0;
  public static final int REMOVE_BUTTON = 1;
  public static final int UP_BUTTON = 2;
  public static final int DOWN_BUTTON = 3;

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
  {
    /* 0 */ "&Add...",
    /* 1 */ "&Remove",
    /* 2 */ "Move &Up",
    /* 3 */ "Move &Down",
  };
}
