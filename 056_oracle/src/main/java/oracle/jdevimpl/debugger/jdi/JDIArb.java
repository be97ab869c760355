/*
 * Holds the JDI debugger's interface strings; each key is the index of its string in contents.
 */
package oracle.jdevimpl.debugger.jdi;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * ArrayResourceBundle for the JDI debugger.
 */
public final class JDIArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(JDIArb.class.getName(), JDIArb.class.getClassLoader());

  public static final int CONNECT_LABEL_HOST = 0;
  /**
   * Each key is the previous one plus one, so a new string must go into contents at the index its
   * key names.
   */
  public static final int CONNECT_LABEL_PORT = CONNECT_LABEL_HOST + 1;

  private static final Object[] contents = {
    "Host", // CONNECT_LABEL_HOST
    "Port", // CONNECT_LABEL_PORT
  };

  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
}
