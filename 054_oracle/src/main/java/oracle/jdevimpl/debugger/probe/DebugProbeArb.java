package oracle.jdevimpl.debugger.probe;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the PL/SQL probe debugger, looked up by position.
 */
public final class DebugProbeArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(DebugProbeArb.class.getName(), DebugProbeArb.class.getClassLoader());

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static String format(int key, Object arg0)
  {
    return resources.formatImpl(key, arg0);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
  {
    /* 0 */ "Anonymous Block",
    /* 1 */ "Procedure",
    /* 2 */ "Function",
    /* 3 */ "Package",
    /* 4 */ "Package Body",
    /* 5 */ "Trigger",
    /* 6 */ "Unknown",
    /* 7 */ "Debug PL/SQL with the &Probe API (DBMS_DEBUG) instead of JDWP",
    /* 8 */ "Attached to the PL/SQL debug session {0}.",
    /* 9 */ "PL/SQL Probe",
    /* 10 */ "Connection Name",
    /* 11 */ "Debug Session ID",
  };
}
