/*
 * Provides the labels, mnemonics, status words and current-item icon path for a progress display
 * as a ListResourceBundle. getBundle loads one instance on first call and keeps it, and get reads
 * values from it by key. A key not in contents raises MissingResourceException.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ProgressBundle extends ListResourceBundle {

  // Static method to retrieve the bundle
  public static final ProgressBundle getBundle()
  {
    // Cached after the first load, so the locale chosen at that first call applies to all later
    // lookups.
    if (instance == null)
      instance = (ProgressBundle)ResourceBundle.getBundle(ProgressBundle.class.getName());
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

  private static ProgressBundle instance;
  
  /**
   * The four STATUS_COLUMN_TEXT rows give the state words pending, in progress, succeeded and
   * failed. The MNEMONIC rows hold single letters, and CURRENT_ICON is a .gif path on the
   * classpath.
   */
  static final Object[][] contents = new Object[][]
  {
    {ProgressBundle.STATUS_COLUMN_TEXT_SUCCEEDED, "succeeded"},
    {ProgressBundle.CONFIRMATION_CHECKBOX_TEXT, "Show Confirmation when Complete"},
    {ProgressBundle.CURRENT_ICON, "/oracle/javatools/icons/images/progress_current.gif"},
    {ProgressBundle.CLOSE_BUTTON_TEXT, "Close"},
    {ProgressBundle.CONFIRMATION_CHECKBOX_MNEMONIC, "S"},
    {ProgressBundle.STATUS_LABEL_TEXT, "Status"},
    {ProgressBundle.STATUS_COLUMN_TEXT_PENDING, "pending"},
    {ProgressBundle.STATUS_LABEL_MNEMONIC, "T"},
    {ProgressBundle.STATUS_COLUMN_TEXT_FAILED, "failed"},
    {ProgressBundle.STATUS_COLUMN_TEXT_IN_PROGRESS, "in progress"},
    {ProgressBundle.CLOSE_BUTTON_MNEMONIC, "C"}
  };  
  
  /**
   * The value of each key constant is its own name, which is the key stored in contents.
   */
  public static final String STATUS_COLUMN_TEXT_SUCCEEDED = "STATUS_COLUMN_TEXT_SUCCEEDED";
  public static final String CONFIRMATION_CHECKBOX_TEXT = "CONFIRMATION_CHECKBOX_TEXT";
  public static final String CURRENT_ICON = "CURRENT_ICON";
  public static final String CLOSE_BUTTON_TEXT = "CLOSE_BUTTON_TEXT";
  /**
   * Pairs with CONFIRMATION_CHECKBOX_TEXT. The letter "S" occurs in "Show".
   */
  public static final String CONFIRMATION_CHECKBOX_MNEMONIC = "CONFIRMATION_CHECKBOX_MNEMONIC";
  public static final String STATUS_LABEL_TEXT = "STATUS_LABEL_TEXT";
  public static final String STATUS_COLUMN_TEXT_PENDING = "STATUS_COLUMN_TEXT_PENDING";
  /**
   * Pairs with STATUS_LABEL_TEXT. The letter "T" is the second character of "Status".
   */
  public static final String STATUS_LABEL_MNEMONIC = "STATUS_LABEL_MNEMONIC";
  public static final String STATUS_COLUMN_TEXT_FAILED = "STATUS_COLUMN_TEXT_FAILED";
  public static final String STATUS_COLUMN_TEXT_IN_PROGRESS = "STATUS_COLUMN_TEXT_IN_PROGRESS";
  public static final String CLOSE_BUTTON_MNEMONIC = "CLOSE_BUTTON_MNEMONIC";
}
