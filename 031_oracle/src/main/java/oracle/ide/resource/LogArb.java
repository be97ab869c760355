/*
 * Holds the English text, mnemonic letters and image paths for the log window and the actions on
 * its pages, and serves them through static lookups keyed by the int constants below. The
 * resources field is fetched once, when the class initializes, by asking BundleLoader for the
 * bundle named after this class with this class's loader. Every static getter and format overload
 * then calls the matching Impl method on that one shared instance. getContents hands the contents
 * array to ArrayResourceBundle, and each constant equals the position of the entry labelled with
 * its name, so constants and array must be edited together.
 */
package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class LogArb extends ArrayResourceBundle
{
  /**
   * Static fields initialize in textual order, so contents below is still null while this lookup
   * runs. A bundle that is not an ArrayResourceBundle makes the cast throw ClassCastException. All
   * static accessors share this single instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(LogArb.class.getName(),LogArb.class.getClassLoader());

  /**
   * Index 0 is "Log". TAB_NAME at 3 holds the same text but is a separate slot, so either can
   * change alone.
   */
  public static final int TITLE = 0;
  public static final int MESSAGE_PAGE_TOOLTIP = 1;
  public static final int MESSAGE_PAGE_NAME = 2;
  public static final int TAB_NAME = 3;
  /**
   * Actions sit in triples of label, mnemonic and icon at consecutive indices, e.g. CLOSE_LOG 4,
   * CLOSE_LOG_MNEMONIC 5, CLOSE_LOG_ICON 6. The triples run through WRAP_LINE_ICON at 28, with
   * SAVE_AS_TITLE alone at 13 between them.
   */
  public static final int CLOSE_LOG = 4;
  public static final int CLOSE_LOG_MNEMONIC = 5;
  public static final int CLOSE_LOG_ICON = 6;
  public static final int CLEAR_LOG = 7;
  public static final int CLEAR_LOG_MNEMONIC = 8;
  public static final int CLEAR_LOG_ICON = 9;
  public static final int GOTO_SOURCE = 10;
  public static final int GOTO_SOURCE_MNEMONIC = 11;
  public static final int GOTO_SOURCE_ICON = 12;
  public static final int SAVE_AS_TITLE = 13;
  public static final int CLOSE_OTHER_LOGS = 14;
  public static final int CLOSE_OTHER_LOGS_MNEMONIC = 15;
  public static final int CLOSE_OTHER_LOGS_ICON = 16;
  public static final int CLOSE_ALL_LOGS = 17;
  public static final int CLOSE_ALL_LOGS_MNEMONIC = 18;
  public static final int CLOSE_ALL_LOGS_ICON = 19;
  public static final int FIX_SOURCE = 20;
  public static final int FIX_SOURCE_MNEMONIC = 21;
  public static final int FIX_SOURCE_ICON = 22;
  public static final int OPEN_FILE = 23;
  public static final int OPEN_FILE_MNEMONIC = 24;
  public static final int OPEN_FILE_ICON = 25;
  public static final int WRAP_LINE = 26;
  public static final int WRAP_LINE_MNEMONIC = 27;
  public static final int WRAP_LINE_ICON = 28;
  /**
   * SAVE_ERROR carries a {0} placeholder for the file and is meant for the format overloads. The
   * indices after it are plain error texts and dialog titles.
   */
  public static final int SAVE_ERROR = 29;
  public static final int ERROR_READING_FILE = 30;
  public static final int ERROR_READING_FILE_TITLE = 31;
  public static final int NO_LOGRECONIZER_RECOGNIZES_URL = 32;
  public static final int LOG_PAGE_CREATION_ERROR_TITLE = 33;
  public static final int UNKNOWN_ERROR_CREATING_LOG_PAGE = 34;

  /**
   * Returns the shared bundle itself, for callers that need an ArrayResourceBundle object rather
   * than the static helpers.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Looks up the entry at index in the shared bundle, e.g. getString(CLEAR_LOG) reads position 7,
   * "Clear". Valid indices run from 0 to 34.
   */
  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  public static char getChar(final int index)
  {
    return resources.getCharImpl(index);
  }
  
  public static Integer getInteger(final int index)
  {
    return resources.getIntegerImpl(index);
  }

  /**
   * Returns the array itself, not a copy.
   */
  protected Object[] getContents(){ return contents; }

  /**
   * Thirty-five entries in constant order. The labels only document each position and nothing
   * checks them, so inserting an entry mid-list shifts every later constant's text.
   */
  private static final Object[] contents =
  {
    /* TITLE */
    "Log"
    ,/* MESSAGE_PAGE_TOOLTIP */
    "Displays system messages"
    ,/* MESSAGE_PAGE_NAME */
    "Messages"
    ,/* TAB_NAME */
    "Log"
    ,/* CLOSE_LOG */
    "Close"
    ,/* CLOSE_LOG_MNEMONIC */
    "L"
    ,/* CLOSE_LOG_ICON */
    "" // NOTRANS
    ,/* CLEAR_LOG */
    "Clear"
    ,/* CLEAR_LOG_MNEMONIC */
    "R"
    ,/* CLEAR_LOG_ICON */
    "" // NOTRANS
    ,/* GOTO_SOURCE */
    "Go to Source"
    ,/* GOTO_SOURCE_MNEMONIC */
    "G"
    ,/* GOTO_SOURCE_ICON */
    "/oracle/ide/icons/images/goto_source.gif" // NOTRANS
    ,/* SAVE_AS_TITLE */
    "Save As"
    ,/* CLOSE_OTHER_LOGS */
    "Close Others"
    ,/* CLOSE_OTHER_LOGS_MNEMONIC */
    "O"
    ,/* CLOSE_OTHER_LOGS_ICON */
    "" // NOTRANS
    ,/* CLOSE_ALL_LOGS */
    "Close All "
    ,/* CLOSE_ALL_LOGS_MNEMONIC */
    "E"
    ,/* CLOSE_ALL_LOGS_ICON */
    "" // NOTRANS
    ,/* FIX_SOURCE */
    "Fix Source"
    ,/* FIX_SOURCE_MNEMONIC */
    "F"
    ,/* FIX_SOURCE_ICON */
    "" // NOTRANS
    ,/* OPEN_FILE */
    "Open File..."
    ,/* OPEN_FILE_MNEMONIC */
    "P"
    ,/* OPEN_FILE_ICON */
    "" // NOTRANS
    ,/* WRAP_LINE */
    "Wrap"
    ,/* WRAP_LINE_MNEMONIC */
    "W"
    ,/* WRAP_LINE_ICON */
    "" // NOTRANS
    ,/* SAVE_ERROR */
    "Unable to save search results to file {0}.\nThe file may not have write permissions."
    ,/* ERROR_READING_FILE */
    "Unknown error opening file.  Log page could not be created."
    ,/* ERROR_READING_FILE_TITLE */
    "Error reading file"
    ,/* NO_LOGRECONIZER_RECOGNIZES_URL */
    "No log page can be found that can read the selected file."
    ,/* LOG_PAGE_CREATION_ERROR_TITLE */
    "Error creating log page"
    ,/* UNKNOWN_ERROR_CREATING_LOG_PAGE */
    "Unknown error creating log page.  Log page will not be created."
  };

  /**
   * Passes the index and argument array to formatImpl on the shared bundle. The one-, two- and
   * three-argument overloads below spare callers from building an array.
   */
  public static String format(final int index,final Object[] args)
  {
    return resources.formatImpl(index, args);
  }
  public static String format(final int index,final Object arg0)
  {
    return resources.formatImpl(index, arg0);
  }
  public static String format(final int index,final Object arg0, final Object arg1)
  {
    return resources.formatImpl(index, arg0, arg1);
  }
  public static String format(final int index,final Object arg0, final Object arg1, final Object arg2)
  {
    return resources.formatImpl(index, arg0, arg1, arg2);
  }
  
  /**
   * Meant for the *_ICON entries. Of those, only GOTO_SOURCE_ICON at 12 holds an image path; the
   * rest hold empty strings.
   */
  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  /**
   * Reads the same entries as getIcon, but returns an AWT Image through getImageImpl.
   */
  public static Image getImage(final int index)
  {
    return resources.getImageImpl(index);
  }

  /**
   * Meant for the single-letter *_MNEMONIC entries, e.g. CLOSE_LOG_MNEMONIC at 5 holds "L".
   */
  public static char getMnemonic(final int index)
  {
    return resources.getMnemonicImpl(index);
  }
}
