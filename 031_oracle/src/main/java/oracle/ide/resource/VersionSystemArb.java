/*
 * Supplies the error texts and the alert title used when files cannot be made writable or moved.
 * Each static accessor passes an int key to one bundle loaded once at class initialization. The
 * key indexes contents, which getContents exposes to the ArrayResourceBundle base.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>This is the resource bundle used to define the text
 * used by the default version control system implementation.
 */
public final class VersionSystemArb extends ArrayResourceBundle
{
  /**
   * Obtained from BundleLoader using this class's name and its own class loader. The cast throws
   * ClassCastException at initialization if the result has another type.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(VersionSystemArb.class.getName(),
                                                VersionSystemArb.class.getClassLoader());

  public static final int DEFSYS_ERROR_FILES_READONLY           = 0;
  /**
   * Its entry puts {0} and {1} on separate lines after the message, so it needs the two-argument
   * format overload. Indexes 2 and 3 take one argument, and 0, 4 and 5 take none.
   */
  public static final int DEFSYS_ERROR_TYPE_MISMATCH            = 1;
  public static final int DEFSYS_ERROR_DEST_FOLDER_MKDIR_FAILED = 2;
  public static final int DEFSYS_ERROR_RENAME_FAILED            = 3;
  public static final int DEFSYS_ERROR_EDIT_POSTCONDITION       = 4;
  public static final int DEFSYS_ERROR_MOVE_POSTCONDITION       = 5;

  /**
   * ALERT_TITLE is the last entry, index 6 of 7, so any new entry placed before it shifts this
   * value.
   */
  public static final int ALERT_TITLE                           = 6;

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
    /* 0 */ "Unable to continue; files are read-only.", 
    /* 1 */ "Cannot move file: target exists as a different file type.\n{0}\n{1}" , 
    /* 2 */ "Cannot move file: folder creation failed.\n{0}" , 
    /* 3 */ "Cannot move file: rename operation failed.\n{0}" , 
    /* 4 */ "Unable to continue; files are still read-only." , 
    /* 5 */ "Unable to continue; files could not be moved." , 
    /* 6 */ "Version System Error"
  };

  /**
   * The array form passes any number of arguments. The fixed overloads below cover one, two or
   * three.
   */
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
}
