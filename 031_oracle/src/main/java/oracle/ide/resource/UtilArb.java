/*
 * Supplies two file-copy error messages and one icon path, each keyed by its index in contents.
 * One bundle, loaded when the class initializes, answers every static call. The calls include
 * getIcon and getImage, which read an entry holding a resource path instead of message text.
 */
package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>This is the resource bundle used to define the text
 * used by the IDE Utilities.
 */
public final class UtilArb extends ArrayResourceBundle
{
  /**
   * Loaded once through BundleLoader using this class's name and class loader. The cast throws
   * ClassCastException if the result is not an ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(UtilArb.class.getName(),
                                                UtilArb.class.getClassLoader());

  public static final int FILECOPY_FAILED                                  = 0;
  /**
   * Its entry is two string literals joined at compile time into one message with a single {0}
   * slot.
   */
  public static final int FILECOPY_NOTADIR                                 = 1;
  /**
   * Index 2 holds a path string, so this key is meant for getIcon or getImage, not for display as
   * text.
   */
  public static final int ADD_ICON                                         = 2;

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
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final Object[] contents =
  {
// Messages
/*  0 */   "Failed to copy file {0}."
/*  1 */ , "Target path {0} is not a directory, " +
                     "You cannot copy a directory to a file."

//Icons
/* 2 */, "/oracle/ide/icons/images/add.gif"
  };

  public static String format(int index, Object[] params)
  {
    return resources.formatImpl(index, params);
  }
  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }
  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }
  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }
  /**
   * Pass ADD_ICON here, since entries 0 and 1 are messages, not paths.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }
  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }
}
