/*
 * Holds the UI strings for these controls as an array, and each int constant is the index of its
 * string in that array. A single bundle instance is loaded once through BundleLoader, and the
 * static helpers read strings, characters, integers and formatted messages from it.
 */
package oracle.dbtools.raptor.controls;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ControlsArb extends ArrayResourceBundle
{
  /**
   * Loaded by this class's name with its class loader, so BundleLoader picks which bundle class is
   * used.
   */
  private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(
            ControlsArb.class.getName(),
            ControlsArb.class.getClassLoader());

  /**
   * Each constant must equal its string's position in contents; for example, BUTTON_NEW = 8 picks
   * "Ne&w...".
   */
  public static final int RESULTSET_EDIT_VALUE_TITLE = 0;
  public static final int RESULTSET_EDIT_VALUE = 1;
  public static final int COUNT_ROWS_MENUITEM = 2;
  public static final int COUNT_ROWS_DIALOG_TITLE = 3;
  public static final int COUNT_ALL_ROWS_LABEL = 4;
  public static final int COUNT_FILTERED_ROWS_LABEL = 5;
  public static final int MESSAGE_CONNECTION_PROMPT = 6;
  public static final int LABEL_CONNECTION = 7;
  public static final int BUTTON_NEW = 8;
  public static final int BUTTON_EDIT = 9;
  public static final int LABEL_USERNAME = 10;
  public static final int LABEL_DRIVER = 11;
  public static final int LABEL_URL = 12;
  public static final int TITLE_CONNECTION = 13;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  { return resources.getStringImpl(key); }

  public static char getChar(int key)
  { return resources.getCharImpl(key); }

  public static Integer getInteger(int key)
  { return resources.getIntegerImpl(key); }

  protected Object[] getContents()
  { return contents; }

  /**
   * The order is fixed: adding or moving an entry means renumbering the constants above.
   */
  private static final Object[] contents = 
  {
          "Edit Value",
          "&Value:",
          "Count Rows",
          "Row Count",
          "{0} Rows.",
          "{0} Rows (with filter applied).",
          "Select the connection you wish to use from the list or create a new connection.",
          "&Connection",
          "Ne&w...",
          "&Edit...",
          "User Name:",
          "Driver:",
          "Connect String:",
          "Select Connection"
  };

  /**
   * Hands the key's pattern and the arguments to formatImpl; entries 4 and 5 have a {0}
   * placeholder for one argument.
   */
  public static String format(int key, Object[] args)
  {
      return resources.formatImpl(key, args);
  }

  public static String format(int key, Object arg1)
  {
      return resources.formatImpl(key, arg1);
  }

  public static String format(int key, Object arg1, Object arg2)
  {
      return resources.formatImpl(key, arg1, arg2);
  }

  public static String format(int key, Object arg1, Object arg2, Object arg3)
  {
      return resources.formatImpl(key, arg1, arg2, arg3);
  }
}
