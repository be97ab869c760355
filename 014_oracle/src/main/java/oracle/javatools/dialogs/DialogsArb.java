package oracle.javatools.dialogs;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * User-visible strings of the message and exception dialogs, looked up by
 * int key: each key constant is the position of its text in contents.
 */
public final class DialogsArb extends ListResourceBundle
{
  public static final int ERROR_TITLE = 0;
  public static final int DETAILS = 1;
  public static final int DONT_ASK_AGAIN = 2;
  public static final int HELP = 3;

  private static final Object[][] contents = {
    { "0", "Error" },
    { "1", "Details" },
    { "2", "Do not ask again" },
    { "3", "Help" },
  };

  protected Object[][] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return ResourceBundle.getBundle(DialogsArb.class.getName()).getString(String.valueOf(key));
  }
}
