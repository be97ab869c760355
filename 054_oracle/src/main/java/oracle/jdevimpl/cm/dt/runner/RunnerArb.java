/*
 * Keeps every label and message in one array whose position is the key. The static lookups go
 * through the bundle that BundleLoader loads for this class's name, and getContents hands that
 * array to the ArrayResourceBundle base.
 */
package oracle.jdevimpl.cm.dt.runner;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the Run/Debug PL/SQL dialog, looked up by position.
 */
public final class RunnerArb extends ArrayResourceBundle
{
  /**
   * Loaded once, when the class is initialized; getString and format both read from this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(RunnerArb.class.getName(), RunnerArb.class.getClassLoader());

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static String format(int key, Object arg0, Object arg1, Object arg2)
  {
    return resources.formatImpl(key, arg0, arg1, arg2);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The index comments are the keys callers pass, so moving or inserting an entry shifts every
   * later key. Entry 11 takes three arguments, {0}, {1} and {2}, which the three-argument format
   * supplies.
   */
  private static final Object[] contents =
  {
    /* 0 */ "Parameter",
    /* 1 */ "Data Type",
    /* 2 */ "Mode",
    /* 3 */ "Default Value",
    /* 4 */ "Run PL/SQL",
    /* 5 */ "Debug PL/SQL",
    /* 6 */ "&Target:",
    /* 7 */ "&Parameters:",
    /* 8 */ "PL/SQL &Block",
    /* 9 */ "PL/SQL Errors",
    /* 10 */ "The temporary procedure could not be created. The following errors were encountered:",
    /* 11 */ "Error ({0},{1}):{2}",
    /* 12 */ "&Reset",
    /* 13 */ "&From File...",
    /* 14 */ "Invalid Program",
    /* 15 */ "The selected program is in an invalid state for running. Recompile the program and try again.",
    /* 16 */ "File not found: "
  };
}
