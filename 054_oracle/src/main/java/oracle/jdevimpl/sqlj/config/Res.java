/*
 * Serves the strings of the SQLJ project settings by array position, through a static getString
 * over one bundle loaded when the class initialises.
 */
package oracle.jdevimpl.sqlj.config;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the SQLJ project settings, looked up by position.
 */
public final class Res extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(Res.class.getName(), Res.class.getClassLoader());

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Position is the key, so inserting or reordering entries changes the text behind every existing
   * index. Entries 16 and 17 also become SqljConfiguration's NO_CONTEXT and NO_CONNECTION
   * constants when that class initialises.
   */
  private static final Object[] contents =
  {
    /* 0 */ "SQLJ",
    /* 1 */ "SQLJ Settings",
    /* 2 */ "&Check SQL Semantics against Database Schema",
    /* 3 */ "&Portability",
    /* 4 */ "&Nullability",
    /* 5 */ "P&recision",
    /* 6 */ "&Strict",
    /* 7 */ "C&ode Generation:",
    /* 8 */ "&Additional Options:",
    /* 9 */ "Ne&w...",
    /* 10 */ "&Edit...",
    /* 11 */ "A&dd...",
    /* 12 */ "Re&move",
    /* 13 */ "Conte&xt:",
    /* 14 */ "Connec&tion:",
    /* 15 */ "Warnings",
    /* 16 */ "<Default Context>",
    /* 17 */ "<No Connection>",
    /* 18 */ "Connection Context",
    /* 19 */ "The context name must be a Java identifier.",
    /* 20 */ "Select a connection to edit.",
    /* 21 */ "New Connection Context",
    /* 22 */ "Context &Name:",
    /* 23 */ "Checking SQL semantics needs a connection or a connection context.",
    /* 24 */ "A connection context of that name already exists."
  };

  /**
   * Supplies this array to the base bundle, which answers getStringImpl lookups from it.
   */
  protected Object[] getContents()
  {
    return contents;
  }
}
