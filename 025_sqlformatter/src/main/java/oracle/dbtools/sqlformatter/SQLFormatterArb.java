package oracle.dbtools.sqlformatter;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The formatter's strings, looked up by int key: each key is the position of its entry in
 * contents. Entry 1 is the key of the menu icon's entry, which the action reads from this bundle.
 */
public final class SQLFormatterArb extends ArrayResourceBundle
{
  public static final int FORMAT_MENU_LABEL = 0;
  public static final int FORMAT_ICON_KEY = 1;
  public static final int FORMAT_ICON = 2;
  public static final int KEYWORD_CASE_LABEL = 3;
  public static final int CASE_UPPER = 4;
  public static final int CASE_LOWER = 5;
  public static final int CASE_UNCHANGED = 6;
  public static final int INDENT_SIZE_LABEL = 7;
  public static final int COMMA_BEFORE_LABEL = 8;

  private static final Object[] contents = {
    "Format",
    "2",
    "format.png",
    "&Keyword case:",
    "Upper",
    "Lower",
    "Unchanged",
    "&Indent size:",
    "&Comma at the start of a list item's line"
  };

  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(SQLFormatterArb.class.getName(),
                                                 SQLFormatterArb.class.getClassLoader());

  public static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }
}
