/*
 * Supplies the cut, copy, paste and select-all labels, their icon paths and a default search
 * prompt as a ListResourceBundle. getBundle loads the bundle once and caches it, and get reads
 * values from it by key.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ControlsBundle extends ListResourceBundle {

  // Static method to retrieve the bundle
  public static final ControlsBundle getBundle()
  {
    // Loaded on the first call and reused afterwards, so the locale chosen then stays in effect.
    if (instance == null)
      instance = (ControlsBundle)ResourceBundle.getBundle(ControlsBundle.class.getName());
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

  private static ControlsBundle instance;
  
  /**
   * The labels keep their & character, because get returns values exactly as stored. The icon rows
   * are .gif paths on the classpath.
   */
  static final Object[][] contents = new Object[][]
  {
    {ControlsBundle.SEARCH_DEFAULT_PROMPT, "Type to search"},
    {ControlsBundle.CUT_ICON, "/oracle/javatools/icons/images/cut.gif"},
    {ControlsBundle.PASTE_ICON, "/oracle/javatools/icons/images/paste.gif"},
    {ControlsBundle.CUT, "&Cut"},
    {ControlsBundle.SELECT_ALL_ICON, "/oracle/javatools/icons/images/selectall.gif"},
    {ControlsBundle.SELECT_ALL, "&Select All"},
    {ControlsBundle.PASTE, "&Paste"},
    {ControlsBundle.COPY_ICON, "/oracle/javatools/icons/images/copy.gif"},
    {ControlsBundle.COPY, "C&opy"}
  };
  
  /** Default prompt if no prompt is explicitly set. */
  public static final String SEARCH_DEFAULT_PROMPT = "SEARCH_DEFAULT_PROMPT";
  /**
   * The value of each key constant is its own name, which is the string looked up in contents.
   */
  public static final String CUT_ICON = "CUT_ICON";
  public static final String PASTE_ICON = "PASTE_ICON";
  public static final String CUT = "CUT";
  public static final String SELECT_ALL_ICON = "SELECT_ALL_ICON";
  public static final String SELECT_ALL = "SELECT_ALL";
  public static final String PASTE = "PASTE";
  public static final String COPY_ICON = "COPY_ICON";
  public static final String COPY = "COPY";
}
