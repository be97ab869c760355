package oracle.jdevimpl.navigator;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Messages for the system navigator package.
 **/
public final class Res extends ArrayResourceBundle
{
  /**
   * Loaded once when the class initializes; every static accessor below reads from this single
   * bundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(Res.class.getName(),
                                                Res.class.getClassLoader());

  // The menu item name for the Application Navigator
  public static final int APPLICATION_NAVIGATOR_MENU_ITEM = 0;
  // The menu item name for the System Navigator
  public static final int SYSTEM_NAVIGATOR_MENU_ITEM = 1;
  // LABEL: Add to Project (ContentSetSupport)
  public static final int CONTENT_SET_ADD_CONTENT_CMD_LABEL = 2;
  // LABEL: Remove from Project (ContentSetSupport)
  public static final int CONTENT_SET_REMOVE_CONTENT_CMD_LABEL = 3;
  // Label for context menu command which toggles the visibility of libraries
  public static final int TOGGLE_LIBRARIES = 4;
  // File for library icon
  public static final int LIBRARY_ICON = 5;

  // -- Keys for working set support ---------------------------------------- //
  public static final int WORKING_SETS_LABEL = 6;  

  /**
   * Each key is an index into contents, so its value must equal the position of its entry there.
   */
  public static final int WORKING_SETS_NEW_FROM_SELECTION_CMD = 7;

  /**
   * Mnemonic keys hold a one-letter string, read with getMnemonic.
   */
  public static final int WORKING_SETS_NEW_FROM_SELECTION_MNEMONIC = 8;

  public static final int WORKING_SETS_HIDE_CMD = 9;

  public static final int WORKING_SETS_HIDE_MNEMONIC = 10;

  /**
   * Icon keys hold an image path rather than text; read them with getIcon or getImage, not
   * getString.
   */
  public static final int WORKING_SETS_HIDE_ICON = 11;

  public static final int WORKING_SETS_UNHIDE_CMD = 12;

  public static final int WORKING_SETS_UNHIDE_MNEMONIC = 13;

  public static final int WORKING_SETS_UNHIDE_ICON = 14;

  public static final int WORKING_SETS_UNHIDE_ALL_CMD = 15;

  public static final int WORKING_SETS_UNHIDE_ALL_MNEMONIC = 16;

  public static final int WORKING_SETS_MANAGE_CMD = 17;
  
  public static final int WORKING_SETS_MANAGE_MNEMONIC = 18;

  public static final int WORKING_SETS_ICON = 19;

  public static final int WORKING_SETS_ADD_TO_WORKING_SET_CMD = 20; 

  public static final int WORKING_SETS_ADD_TO_WORKING_SET_MNEMONIC = 21; 

  // The message used to inform the user that something was added to a set.
  // 0 - The object added to the set.
  // 1 - The name of the set.
  public static final int WORKING_SETS_ADD_TO_WORKING_SET_FEEDBACK_LABEL = 22;

  // The label for a "Close Application" context menu command
  public static final int CLOSE_APPLICATION_MENU_ITEM = 23;
  // The label for a "Remove Application" context menu command
  public static final int REMOVE_APPLICATION_MENU_ITEM = 24;
  // The label for the "Application Properties..." context menu command
  public static final int APPLICATION_PROPERTIES_MENU_ITEM = 25;
      
      /**
       * Fills the numbered placeholders of the entry. For example, the add-to-working-set feedback
       * with "A.java" and "Main" gives: Added A.java to working set, "Main".
       */
      public static String format(int id, Object[] args) {
          return resources.formatImpl(id, args);
      }
      public static String format(int id, Object args) {
          return resources.formatImpl(id, args);
      }
      
      public static java.lang.String format(int id, Object arg1, Object arg2) {
          return resources.formatImpl(id, arg1, arg2);
      }

      public static java.lang.String format(int id,
                                            Object arg1, Object arg2, Object arg3) {
          return resources.formatImpl(id, arg1, arg2, arg3);
      }

  public static Icon getIcon(int key) {
      return resources.getIconImpl(key);
  }
      
  public static Image getImage(int key) {
      return resources.getImageImpl(key);
  }

      public static char getMnemonic(int key) {
          return resources.getMnemonicImpl(key);
      }
      
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
  
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }
      
      public static Integer getInteger(int key) {
          return resources.getIntegerImpl(key);
      }

  /**
   * Returns the shared array itself, indexed by the int keys above.
   */
  protected Object[] getContents()
  {
    return contents;
  }
  
  /**
   * Order is the contract: entry N answers key N. Inserting or removing an entry shifts every
   * later key, so add new entries at the end with the next key number.
   */
  private static final Object[] contents =
      new Object[]
      {"Application Navigator 2",
       "System Navigator",
       "Add to Project",
       "Remove from Project",
       "Toggle Libraries",
       "images/library.png",
       "Working Sets",
       "New from Selection...",
       "N",
       "Hide",
       "H",
       "../../jdeveloper/resource/images/remove_from_jpr.gif",
       "Unhide Children",
       "U",
       "../../jdeveloper/resource/images/add_to_jpr.gif",
       "Unhide All Children",
       "A",
       "Manage Working Sets...",
       "M",
       "images/workingSets.png",
       "Add to Working Set",
       "A",
       "Added {0} to working set, \"{1}\".",
       "Close Application",
       "Remove Application",
       "Application Properties..."};
}
