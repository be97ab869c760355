/*
 * Holds the default button labels, titles and messages for message, error and details dialogs as a
 * ListResourceBundle. getBundle loads one instance on first use and caches it in a static field,
 * and get reads strings from that instance by key. Labels keep their & characters, and the trace
 * heading for multiple traces is a MessageFormat pattern that get leaves unformatted.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Default values of message and error dialog buttons and stuff
 */
public class DialogsBundle extends ListResourceBundle {

  // Static method to retrieve the bundle
  public static final DialogsBundle getBundle()
  {
    // Later calls return the first loaded bundle, even if the default locale has changed since.
    if (instance == null)
      instance = (DialogsBundle)ResourceBundle.getBundle(DialogsBundle.class.getName());
    return instance;
  }
    
  /**
   * Get a string associated with the specified resource key.
   */
  public static String get(String aKey)
  {
    return getBundle().getString(aKey);
  }
  
  public Object[][] getContents()
  {
    return contents;
  }

  private static DialogsBundle instance;

  /**
   * The leading commas only separate rows, and lookup goes by key, so the order of the rows does
   * not matter.
   */
  static final Object[][] contents = new Object[][]
  {
     {DialogsBundle.DD_DETAILS_COLLAPSED, "&Details >>"}
    ,{DialogsBundle.MD_NO, "No"}
    ,{DialogsBundle.ED_DEFAULT_MESSAGE, "An error has occurred. Click Details for information that may be useful when diagnosing or reporting this problem."}
    ,{DialogsBundle.ED_TRACE_MULTIPLE, "&Exception Stack Trace {0} of {1}:"}
    ,{DialogsBundle.MD_DEFAULT_INFORMATION, "Information"}
    ,{DialogsBundle.ED_TRACE_SINGLE, "&Exception Stack Trace:"}
    ,{DialogsBundle.ED_DEFAULT_TITLE, "Error"}
    ,{DialogsBundle.MD_DEFAULT_CONFIRM, "Confirm"}
    ,{DialogsBundle.ED_NEXT, "&Next >"}
    ,{DialogsBundle.MD_SKIP, "Skip this Message Next Time"}
    ,{DialogsBundle.MD_DEFAULT_ERROR, "Error"}
    ,{DialogsBundle.MD_YES, "Yes"}
    ,{DialogsBundle.MD_NO_MNEMONIC, "N"}
    ,{DialogsBundle.MD_DEFAULT_CRITICAL, "Critical"}
    ,{DialogsBundle.DD_DETAILS_EXPANDED, "&Details <<"}
    ,{DialogsBundle.MD_SKIP_MNEMONIC, "S"}
    ,{DialogsBundle.MD_YES_MNEMONIC, "Y"}
    ,{DialogsBundle.ED_PREVIOUS, "< &Previous"}
  };  
  
  public static final String DD_DETAILS_COLLAPSED = "DD_DETAILS_COLLAPSED";
  public static final String MD_NO = "MD_NO";
  public static final String ED_DEFAULT_MESSAGE = "ED_DEFAULT_MESSAGE";
  /**
   * Takes the trace index and the trace count. For example, 2 and 3 give "&Exception Stack Trace 2
   * of 3:".
   */
  public static final String ED_TRACE_MULTIPLE = "ED_TRACE_MULTIPLE";
  public static final String MD_DEFAULT_INFORMATION = "MD_DEFAULT_INFORMATION";
  /**
   * Used for the single-trace case and takes no arguments.
   */
  public static final String ED_TRACE_SINGLE = "ED_TRACE_SINGLE";
  public static final String ED_DEFAULT_TITLE = "ED_DEFAULT_TITLE";
  public static final String MD_DEFAULT_CONFIRM = "MD_DEFAULT_CONFIRM";
  public static final String ED_NEXT = "ED_NEXT";
  public static final String MD_SKIP = "MD_SKIP";
  public static final String MD_DEFAULT_ERROR = "MD_DEFAULT_ERROR";
  public static final String MD_YES = "MD_YES";
  /**
   * MD_NO_MNEMONIC, MD_YES_MNEMONIC and MD_SKIP_MNEMONIC each hold the first letter of their
   * partner label ("No", "Yes", "Skip this Message Next Time").
   */
  public static final String MD_NO_MNEMONIC = "MD_NO_MNEMONIC";
  public static final String MD_DEFAULT_CRITICAL = "MD_DEFAULT_CRITICAL";
  /**
   * Pairs with DD_DETAILS_COLLAPSED, and the direction of the chevrons tells the two apart.
   */
  public static final String DD_DETAILS_EXPANDED = "DD_DETAILS_EXPANDED";
  public static final String MD_SKIP_MNEMONIC = "MD_SKIP_MNEMONIC";
  public static final String MD_YES_MNEMONIC = "MD_YES_MNEMONIC";
  public static final String ED_PREVIOUS = "ED_PREVIOUS";
}
