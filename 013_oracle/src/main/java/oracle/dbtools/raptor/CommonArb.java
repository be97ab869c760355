/*
 * Holds a fixed array of strings and resource paths and exposes them through static helpers keyed
 * by int constants. The bundle is loaded once, when the class initializes, through BundleLoader
 * using this class's name and class loader. Each helper forwards to the matching Impl method on
 * that instance. The constants are positions in the contents array, so a new entry needs a
 * constant and an array element at the same index.
 */
package oracle.dbtools.raptor;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * 
 * CommonArb provides access to common resources used by the extension.
 *
 */
@SuppressWarnings("nls")
public final class CommonArb extends ArrayResourceBundle
{
  // A rather convoluted way to get a hold of the array resource bundle
  // object.
  private final static ArrayResourceBundle resources = (ArrayResourceBundle) (Object) BundleLoader.getBundle(CommonArb.class.getName(),
                                                         CommonArb.class.getClassLoader());

  /**
   * Returns the shared bundle loaded during class initialization.
   */
  public final static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public final static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public final static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  public final static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Supplies the array that ArrayResourceBundle indexes by the constants below.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  //
  // More constants used with the bundle
  //
  public final static int SQLWORKSHEET_ICON = 0;
  /**
   * Each constant must equal the position of its entry in contents; SQL_EXCEPTION_MSG is 5, the
   * sixth element.
   */
  public final static int UNIQUE_LIST_AVAILABLE = 1;
  public final static int UNIQUE_LIST_SELECTED = 2;
  public final static int SQL_EXCEPTION_BUTTON_BACK = 3;
  public final static int SQL_EXCEPTION_BUTTON_NEXT = 4;
  public final static int SQL_EXCEPTION_MSG = 5;
  public final static int SQL_EXCEPTION_UNKNOWN_MSG = 6;
  public final static int CONN_NAVIGATOR_TOOLBAR = 7;
  public final static int CONN_NAVIGATOR_TOOLBAR_MNEMONIC = 8;
  public final static int NAVIGATOR_TOOLBAR_ICON = 9;
  public final static int EXCEL_EXTENSION_ERROR = 10;
  public final static int EXCEL_EXTENSION_TITLE = 11;
  public final static int AUTOTRACE_ICON = 12;
  public final static int QB_CANVAS_TIP = 13;
  public final static int ERROR_CONNECTING = 14;

  /**
   * Entries follow constant order, with each one labelled by its constant. SQL_EXCEPTION_MSG holds
   * two placeholders, {0} and {1}, which matches the two-argument format overload.
   */
  private final static Object[] contents =
    {
    /*SQLWORKSHEET_ICON*/"images/sqlworksheet.png",
    /*UNIQUE_LIST_AVAILABLE*/"A&vailable Columns",
    /*UNIQUE_LIST_SELECTED*/"&Selected Columns",
    /*SQL_EXCEPTION_BUTTON_BACK*/"< &Back",
    /*SQL_EXCEPTION_BUTTON_NEXT*/"&Next >",
    /*SQL_EXCEPTION_MSG*/"An error was encountered performing the requested operation:\n\n{0}\nVendor code {1}",
    /*SQL_EXCEPTION_UNKNOWN_MSG*/"An unknown error was encountered performing the operation.",
    /*CONN_NAVIGATOR_TOOLBAR*/"Connection Navigator",
    /*CONN_NAVIGATOR_TOOLBAR_MNEMONIC*/"C",
    /*NAVIGATOR_TOOLBAR_ICON*/"",
    /*EXCEL_EXTENSION_ERROR*/"Choose a file with an xls extension",
    /*EXCEL_EXTENSION_TITLE*/"Excel Extension Error",
    /*AUTOTRACE_ICON*/"/oracle/dbtools/raptor/images/autotrace.png",
    /*QB_CANVAS_TIP*/"Drag tables to the canvas to begin.",
    /*ERROR_CONNECTING*/"Error Connecting"
    };

  /**
   * Forwards the argument array to formatImpl. The other format overloads do the same for one, two
   * or three separate arguments.
   */
  public final static String format(int key, Object[] params)
  {
    return resources.formatImpl(key, params);
  }

  public final static String format(int key, Object p0)
  {
    return resources.formatImpl(key, p0);
  }

  public final static String format(int key, Object p0, Object p1)
  {
    return resources.formatImpl(key, p0, p1);
  }

  public final static String format(int msgKey, Object arg1, Object arg2, Object arg3)
  {
    return resources.formatImpl(msgKey, arg1, arg2, arg3);
  }

  /**
   * Icon and image lookups use keys whose entries are resource paths, such as SQLWORKSHEET_ICON or
   * AUTOTRACE_ICON.
   */
  public final static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public final static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

  /**
   * Reads a mnemonic through the bundle, for keys such as CONN_NAVIGATOR_TOOLBAR_MNEMONIC whose
   * entry is a single letter.
   */
  public final static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
