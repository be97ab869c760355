/*
 * Keeps the PL/SQL probe debugger's user-visible strings in a fixed array and serves them by
 * position through static helpers. The helpers delegate to one bundle loaded when the class
 * initialises.
 */
package oracle.jdevimpl.debugger.probe;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the PL/SQL probe debugger, looked up by position.
 */
public final class DebugProbeArb extends ArrayResourceBundle
{
  /**
   * Loaded once through the class's own loader, so callers need no instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(DebugProbeArb.class.getName(), DebugProbeArb.class.getClassLoader());

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Fills {0} of the string at key, e.g. format(7, "HR") gives the no-JDBC message for connection
   * HR.
   */
  public static String format(int key, Object arg0)
  {
    return resources.formatImpl(key, arg0);
  }

  public static String format(int key, Object arg0, Object arg1)
  {
    return resources.formatImpl(key, arg0, arg1);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The position in this array is the key, so inserting or reordering entries changes what
   * getString(3) or format(5, ...) return for their callers.
   */
  private static final Object[] contents =
  {
    /* 0 */ "Debug PL/SQL with the &Probe API (DBMS_DEBUG) instead of JDWP",
    /* 1 */ "Attached to the PL/SQL debug session {0}.",
    /* 2 */ "PL/SQL Probe",
    /* 3 */ "Connection Name",
    /* 4 */ "Debug Session ID",
    /* 5 */ "The PL/SQL debug session {0} could not be joined (DBMS_DEBUG.SYNCHRONIZE returned {1}).",
    /* 6 */ "Unknown",
    /* 7 */ "The connection {0} gives no JDBC connection.",
  };
}
