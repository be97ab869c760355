/*
 * Res holds the common wizard classes' user-visible strings as one array, where each int constant
 * is the position of its entry. The static accessors all go through a single bundle loaded once by
 * BundleLoader under this class's name and class loader. The format methods take an entry's id and
 * the values for its {0}, {1}… placeholders. Because lookups go by position, the constants and the
 * entries of contents must stay in the same order.
 */
package oracle.jdeveloper.wizard.common;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resources for the common wizard classes.
 */

public final class Res extends ArrayResourceBundle
{
  /**
   * Used to get and format messages.
   * @see oracle.ide.util.ArrayResourceBundle
   */
  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle)
      BundleLoader.getBundle(Res.class.getName(),
          Res.class.getClassLoader());

  /**
   * Used to get and format messages.
   * @see oracle.ide.util.ArrayResourceBundle
   */
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the bundle loaded in the static initializer, so every caller shares the same object.
    return resources;
  }

  /**
   * Used to get and format messages.
   * @see oracle.ide.util.ArrayResourceBundle
   */
  public static String getString(int id)
  {
    // The id should be one of the constants below; in this class's own contents, LABEL_BUTTON_OK,
    // which is 6, selects the seventh entry, "OK".
    return resources.getStringImpl(id);
  }

  /**
   * Used to get and format messages.
   * @see oracle.ide.util.ArrayResourceBundle
   */
  public static char getChar(int id)
  {
    // Uses the same ids as getString.
    return resources.getCharImpl(id);
  }

  /**
   * Used to get and format messages.
   * @see oracle.ide.util.ArrayResourceBundle
   */
  public static Integer getInteger(int id)
  {
    return resources.getIntegerImpl(id);
  }

  /**
   * Returns the static array itself, not a copy, so callers must not change its entries.
   */
  protected Object[] getContents() { return contents; }

  /**
   * Each constant equals the index of its entry in contents, so a new entry needs the next free
   * number and must be appended at the matching position.
   */
  public static final int LABEL_BUTTON_CANCEL = 0;
  public static final int LABEL_BUTTON_HELP = 1;
  public static final int LABEL_BUTTON_BACK = 2;
  public static final int LABEL_BUTTON_NEXT = 3;
  public static final int LABEL_BUTTON_FINISH = 4;
  public static final int LABEL_BUTTON_APPLY = 5;
  public static final int LABEL_BUTTON_OK = 6;
  public static final int LABEL_BUTTON_DONE = 7;
  public static final int LABEL_SELECTED = 8;
  public static final int LABEL_AVAILABLE = 9;
  /**
   * Has three placeholders: the wizard name, the current step and the step count, e.g. "Deploy,
   * Step 2 of 5".
   */
  public static final int STRING_TITLE = 10;
  public static final int ERROR_BAD_CONSTRAINT = 11;
  public static final int WELCOME_IS_SHOWN = 12;
  /**
   * Both the welcome and finish titles take the wizard name as their only placeholder.
   */
  public static final int STRING_TITLE_WELCOME = 13;
  public static final int STRING_TITLE_FINISH = 14;
  public static final int STRING_TITLE_CLASSPATHS = 15;
  public static final int TITLE_CONNECTION_PAGE = 16;
  public static final int BUTTON_NEW = 17;
  public static final int BUTTON_EDIT = 18;
  public static final int LABEL_DRIVER = 19;
  public static final int LABEL_USERNAME = 20;
  public static final int LABEL_URL = 21;
  public static final int LABEL_CONNECTION = 22;
  public static final int MESSAGE_CONNECTION_PROMPT = 23;
  public static final int DEFAULT_PROGRESS_TITLE = 24;
  public static final int ERROR = 25;
  /**
   * The single placeholder sits after the final colon and receives the failure detail.
   */
  public static final int MESSAGE_FAIL_MONITOR = 26;
  public static final int MESSAGE_ERROR_UNKNOWN = 27;
  public static final int MESSAGE_ERROR_NULL_CONNECTION = 28;
  /**
   * Adds "..." after its one argument, e.g. "Deploy" becomes "Deploy...".
   */
  public static final int MENU_LABEL_FORMAT = 29;


  /**
   * Thirty entries, at indices 0 to 29, in the same order as the constants; the comment before
   * each entry names the constant that indexes it.
   */
  private static final Object[] contents =
  {
    /* LABEL_BUTTON_CANCEL */                "Cancel",
    /* LABEL_BUTTON_HELP */                  "Help",
    /* LABEL_BUTTON_BACK */                  "< Back",
    /* LABEL_BUTTON_NEXT */                  "Next >",
    /* LABEL_BUTTON_FINISH */                "Finish",
    /* LABEL_BUTTON_APPLY */                 "Apply",
    /* LABEL_BUTTON_OK */                    "OK",
    /* LABEL_BUTTON_DONE */                  "Done",

    /* LABEL_SELECTED */                     "Selected:",
    /* LABEL_AVAILABLE */                    "Available:",

    /* STRING_TITLE */                       "{0}, Step {1} of {2}",
    /* ERROR_BAD_CONSTRAINT */               "Error - bad constraint value",

    /* WELCOME_IS_SHOWN */                   "Display this page next time",
    /* STRING_TITLE_WELCOME */               "{0}: Welcome",
    /* STRING_TITLE_FINISH */                "{0}: Finish",
    /* STRING_TITLE_CLASSPATHS */            "Classpaths",
    
    /* TITLE_CONNECTION_PAGE */              "Connection",
    /* BUTTON_NEW */                         "New...",
    /* BUTTON_EDIT */                        "Edit...",
    /* LABEL_DRIVER */                       "Driver:",
    /* LABEL_USERNAME */                     "Username:",
    /* LABEL_URL */                          "URL:",
    /* LABEL_CONNECTION */                   "Connection:",
    /* MESSAGE_CONNECTION_PROMPT */          "Select the named connection which refers to " + 
                                             "the database that you want to deploy to.",
    /* DEFAULT_PROGRESS_TITLE */             "Working...",
    /* ERROR */                              "Error",
    /* MESSAGE_FAIL_MONITOR */               "An error occurred while trying to monitor " +
                                             "the output generated by the operation." +
                                             "  This does not necessarily mean that the " +
                                             "operation itself has failed: {0}",

    /* MESSAGE_ERROR_UNKNOWN */              "An error occurred while trying to perform " + 
                                             "the operation.",
    /* MESSAGE_ERROR_NULL_CONNECTION */      "This deployment profile is not complete." +
                                             "  \nA connection must be specified before " + 
                                             "deployment can commence.",
    /* MENU_LABEL_FORMAT */                  "{0}..."
  };

  /**
   * Takes any number of placeholder values in array order, so params[0] fills {0}.
   */
  public static String format(int id, Object[] params)
  {
    return resources.formatImpl(id, params);
  }
  /**
   * This overload and the two that follow cover one, two or three values without building an
   * array.
   */
  public static String format(int id, Object a)
  {
    return resources.formatImpl(id, a);
  }
  public static String format(int id, Object a, Object b)
  {
    return resources.formatImpl(id, a, b);
  }

  public static String format(int id, Object a, Object b, Object c)
  {
    return resources.formatImpl(id, a, b, c);
  }
}
