package oracle.jdeveloper.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Undo labels for the editor's typing aids. The bundle is loaded once, when the class is
 * initialized, and shared through the static accessors.
 */
public final class EditingArb extends ArrayResourceBundle
{
  /**
   * Define the ResourceBundle that is used to load resources from.  The name
   * parameter is the name of the class that extends ArrayResourceBundle.  The
   * classloader parameter is the classloader to use to find resources.  You can
   * use the classloader of the class that extends ArrayResourceBundle, or if the
   * class is loaded with the DelegatingClassLoader, use that instead.
   */
  private static final ArrayResourceBundle resources = 
    (ArrayResourceBundle)BundleLoader.getBundle(EditingArb.class.getName(),
                                                EditingArb.class.getClassLoader());
  
  /**
   * Method to obtain the singleton instance of this resource bundle. 
   */  
  public static final ArrayResourceBundle getInstance() 
  {
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.

   */
  public static String getString(int n)
  {
    return resources.getStringImpl(n);
  }
  
  /**
  * Static convenient method for extracting a character out of the bundle.
  * @param n The id of the character to retrieve.
  * @return The character retrieved from the bundle.
  */
  public static char getChar(int n)
  {
    return resources.getCharImpl(n);
  }
  
  /**Static convenient method for extracting an Integer out of the bundle.
  * @param n The id of the Integer to retrieve.
  * @return The Integer retrieved from the bundle.
  */
  public static Integer getInteger(int n)
  {
    return resources.getIntegerImpl(n);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Each UNDO_ constant below is a position in this array, so labels are found by index, not by
   * key. Adding, removing or reordering an entry shifts every later label, so the constants must
   * be changed in step.
   */
  private static final Object[] contents = {
    "Auto Asterisk",
    "Auto Comment End",
    "Auto Split Single Line Comment",
    "Move Open Brace",
    "Auto Close Brace",
    "Auto Indent Block",
    "Align Close Brace",
    "Auto Close Quote",
    "Auto Close Parenthesis",
    "Auto Extend String",
  };

  /**
   * Valid ids run from 0 to 9, one for each entry in contents. Any other value has no label.
   */
  public static final int UNDO_AUTO_ASTERISK                 = 0	;
  public static final int UNDO_AUTO_COMMENT_END              = 1 ;
  public static final int UNDO_AUTO_SPLIT_SLINE_COMMENT      = 2 ;
  public static final int UNDO_MOVE_OPEN_BRACE               = 3 ;
  public static final int UNDO_AUTO_BRACE_END                = 4 ;
  public static final int UNDO_AUTO_INDENT_BLOCK             = 5 ;
  public static final int UNDO_ALIGN_CLOSE_BRACE             = 6 ;
  public static final int UNDO_AUTO_QUOTE_END                = 7 ;
  public static final int UNDO_AUTO_PAREN_END                = 8 ;
  public static final int UNDO_AUTO_QUOTE_EXTEND             = 9 ;
}
