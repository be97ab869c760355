/*
 * Holds this module's user-visible strings in an array resource bundle. Each public int constant
 * is an index into contents, so constants and array order must stay in step: SQLPLUS_BAD_PATH = 3
 * selects the fourth entry, "The path to SQL*Plus does not exist.". The static getters all
 * delegate to one bundle instance, loaded by class name and class loader.
 */
package oracle.jdevimpl.db.sqlplus;

import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resources for internationalizable strings.
 */
public final class SqlPlusRes extends ArrayResourceBundle
{
  /**
   * Loaded once at class initialization and shared by every static getter.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(SqlPlusRes.class.getName(),
                                                 SqlPlusRes.class.getClassLoader());

  
  /**
   * Indices 0 through 13 match the 14 entries of contents; a new string needs both a new constant
   * and an entry at that same position.
   */
  public static final int UNTITLED = 0;
  public static final int SQLFILE_TITLE = 1;
  public static final int SQLFILE_TYPE = 2;
  public static final int SQLPLUS_BAD_PATH = 3;
  public static final int SQLPLUS_SQLPLUS = 4;
  public static final int SQLPLUS_EXECUTABLE = 5;
  public static final int SQLPLUS_EXECUTABLE_NO_ACCEL = 6;
  public static final int SQLPLUS_RUNWITH = 7;
  public static final int SQLPLUS_BROWSE_TEXT = 8;
  public static final int SQLPLUS_HINT_TEXT = 9;
  public static final int SQLPLUS_LOC_DLG_TITLE = 10;
  public static final int SQLPLUS_INVOKE_MSG = 11;  
  public static final int SQLPLUS_LONG_PATH_ERROR = 12;
  public static final int SQLPLUS_LONG_PATH_TITLE = 13;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }


  /**
   * Get the string named by <code>key</code> from the resources.  Equivalent
   * to getInstance().getStringImpl(key)
   */
  public static String getString( int key )
  {
    return resources.getStringImpl( key );
  }

  /**
   * Get the character named by <code>key</code> from the resources.  Equivalent
   * to getInstance().getCharImpl(key)
   */
  public static char getChar( int key )
  {
    return resources.getCharImpl( key );
  }

  /**
   * Get the integer named by <code>key</code> from the resources.  Equivalent
   * to getInstance().getIntegerImpl(key)
   */
  public static Integer getInteger( int key )
  {
    return resources.getIntegerImpl( key );
  }

  /**
   * Returns the localized contents.
   */
  @Override
  protected Object[] getContents()
  {
    // Supplies the array the bundle indexes with the constants above.
    return contents;
  }

  /**
   * Array of localized translations for this resource bundle.
   */
  private static final Object[] contents =
  {
    "Untitled",
    "SQL File",
    "SQL file",
    "The path to SQL*Plus does not exist.",
    "S&QL*Plus",
    "SQL*&Plus Executable:",
    "SQL*Plus Executable",
    "&Run in SQL*Plus",
    "&Browse...",
    "On Windows, enter the path to the SQL*Plus executable.  On UNIX, you also need to specify the xterm command.  For example: /usr/bin/xterm -e /oracle/bin/sqlplus",
    "SQL*Plus Location",
    "Invoking SQL*Plus...",
    "The path to your SQL file exceeds 255 characters in length. SQL*Plus may not be able to correctly run this file. Do you wish to continue anyway?",
    "Path Too Long Warning"
  };

  public static KeyStroke getAccelerator( int key )
  {
    return resources.getAcceleratorImpl( key );
  }

}
