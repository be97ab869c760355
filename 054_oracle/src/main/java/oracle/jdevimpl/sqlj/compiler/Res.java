/*
 * Serves the messages of the SQLJ build step by array position, through static helpers over one
 * bundle loaded when the class initialises.
 */
package oracle.jdevimpl.sqlj.compiler;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the SQLJ translator's build step, looked up by position.
 */
public final class Res extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(Res.class.getName(), Res.class.getClassLoader());

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static String format(int key, Object arg0)
  {
    return resources.formatImpl(key, arg0);
  }

  /**
   * Position is the key; entry 2 takes one argument, e.g. format(2, "X.sqlj") fills {0} with
   * X.sqlj.
   */
  private static final Object[] contents =
  {
    /* 0 */ "SQLJ",
    /* 1 */ "The SQLJ translator failed:",
    /* 2 */ "{0} is not open."
  };

  protected Object[] getContents()
  {
    return contents;
  }
}
