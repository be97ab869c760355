/*
 * Serves the find feature's localized strings, icons, numbers and mnemonics from one array bundle
 * loaded at class initialization. Each integer key is an index into contents, and every static
 * getter and format overload delegates to the matching Impl method of the shared bundle, so
 * callers only need a key constant.
 */
package oracle.ide.ceditor.find;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resources for the oracle.ide.ceditor.find package.
 */

public final class FindArb extends ArrayResourceBundle
{

  /**
   * Loaded once when the class initializes, by class name through FindArb's own class loader;
   * every static accessor reads this instance, and the cast assumes the loader returns an
   * ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources = 
    (ArrayResourceBundle) oracle.javatools.util.BundleLoader.getBundle(
      FindArb.class.getName(), 
      FindArb.class.getClassLoader());

  /**
   * Hands out the shared bundle itself for APIs that take a bundle plus a key, as IdeAction.get
   * does in FindController for its icon lookups.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Looks up the entry at index key; key must be one of the constants below, from 0 to 54.
   */
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Returns the entry as an Integer; how a stored text entry is converted is decided by
   * ArrayResourceBundle.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Supplies the array the bundle indexes; lookups stay correct only while each constant equals
   * the position of its entry here.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Keys are array indexes: a new entry needs a string appended to contents and a constant with
   * the next number, currently 55; inserting in the middle shifts every later key to the wrong
   * text.
   */
  public static final int FD_TITLE = 0;
  public static final int FD_TITLE_REPLACE = 1;
  public static final int FD_FIND_LABEL = 2;
  public static final int FD_CHECKBOX_REPLACE = 3;
  public static final int FD_CHECKBOX_MATCHCASE = 4;
  public static final int FD_CHECKBOX_WHOLEWORD = 5;
  public static final int FD_CHECKBOX_FROMSTART = 6;
  public static final int FD_CHECKBOX_HIGHLIGHT = 7;
  public static final int FD_CHECKBOX_WRAP = 8;
  public static final int FD_CHECKBOX_REGEXP = 9;
  public static final int FD_CHECKBOX_SELECTED = 10;
  public static final int FD_RESULT_TITLE = 11;
  public static final int FD_ERROR_TITLE = 12;
  public static final int FD_NOTFOUND = 13;
  public static final int FD_WRAPPED = 14;
  public static final int FD_REPLACE_RESULTS = 15;
  public static final int FD_INVALID_REGEXP = 16;
  public static final int FD_RADIO_FORWARD = 17;
  public static final int FD_RADIO_BACKWARD = 18;
  public static final int FD_GROUP_DIRECTION = 19;
  public static final int FD_GROUP_OPTIONS = 20;
  public static final int FD_GROUP_SCOPE = 21;
  public static final int FD_RADIO_SINGLE = 22;
  public static final int FD_RADIO_GLOBAL = 23;
  public static final int FD_RADIO_PROMPTED = 24;
  public static final int FD_REPLACE_OCCURENCE_PROMPT = 25;
  public static final int FD_REPLACE_DIALOG_TITLE = 26;
  public static final int FD_BUTTON_YES = 27;
  public static final int FD_BUTTON_NO = 28;
  public static final int FD_BUTTON_CANCEL = 29;
  public static final int FD_BUTTON_GLOBAL = 30;
  public static final int CANCEL_HIGHLIGHT_MENUITEM = 31;
  public static final int CANCEL_HIGHLIGHT_MENUITEM_MNEMONIC = 32;
  public static final int CANCEL_HIGHLIGHT_MENUITEM_ICON = 33;
  public static final int FIND_NEXT_AT_CURSOR_LABEL = 34;
  public static final int FIND_NEXT_AT_CURSOR_ICON = 35;
  public static final int FIND_PREVIOUS_AT_CURSOR_LABEL = 36;
  public static final int FIND_PREVIOUS_AT_CURSOR_ICON = 37;
  public static final int GOTOLINE_DIALOG_TITLE = 38;
  public static final int GOTOLINE_DIALOG_LABEL = 39;
  public static final int GOTOLINE_DIALOG_BADLINE = 40;
  public static final int GOTOLINE_DIALOG_BADLINE_TITLE = 41;
  public static final int GOTOLINE_OFFSET_DIALOG_LABEL = 42;
  public static final int GOTOLINE_OFFSET_DIALOG_BADLINE = 43;
  public static final int GOTOLINE_OFFSET_DIALOG_BADLINE_TITLE = 44;
  public static final int ISEARCH_FORWARD_TITLE = 45;
  public static final int ISEARCH_BACKWARD_TITLE = 46;
  public static final int ISEARCH_LABEL = 47;
  public static final int ISEARCH_MESSAGE_NOT_FOUND = 48;
  public static final int ISEARCH_END_OF_BUFFER = 49;
  public static final int ISEARCH_START_OF_BUFFER = 50;
  public static final int ISEARCH_MESSAGE_WRAPPED = 51;
  public static final int ISEARCH_MESSAGE_MISSING_SHORTCUTS = 52;
  public static final int UNDO_REPLACE = 53;
  public static final int UNDO_REPLACE_ALL = 54;

  /**
   * Order must match the constants exactly, for example FD_NOTFOUND is 13, so it reads the
   * fourteenth string. Entries containing {0} and {1} are templates for the format methods, and
   * CANCEL_HIGHLIGHT_MENUITEM_ICON holds a resource path rather than display text.
   */
  private static final Object[] contents =
  {
  // LOCALIZE THIS
    /*FD_TITLE*/"Find Text",
    /*FD_TITLE_REPLACE*/"Replace Text",
    /*FD_FIND_LABEL*/"&Text to Search For:",
    /*FD_CHECKBOX_REPLACE*/"&Replace With:",
    /*FD_CHECKBOX_MATCHCASE*/"Match &Case",
    /*FD_CHECKBOX_WHOLEWORD*/"&Whole Word Only",
    /*FD_CHECKBOX_FROMSTART*/"Search from &Beginning",
    /*FD_CHECKBOX_HIGHLIGHT*/"Highlight All &Occurrences",
    /*FD_CHECKBOX_WRAP*/"Wrap Aroun&d",
    /*FD_CHECKBOX_REGEXP*/"Regular &Expressions",
    /*FD_CHECKBOX_SELECTED*/"Selected Te&xt Only",
    /*FD_RESULT_TITLE*/"Find Result",
    /*FD_ERROR_TITLE*/"Find Error",
    /*FD_NOTFOUND*/"The search text was not found.",
    /*FD_WRAPPED*/"The search has wrapped around the buffer.",
    /*FD_REPLACE_RESULTS*/"Replaced {0} occurrences, skipped {1} occurrences.",
    /*FD_INVALID_REGEXP*/"The search text, \"{0}\", has the following regular expression errors:\n\n    {1}",
    /*FD_RADIO_FORWARD*/"&Forward",
    /*FD_RADIO_BACKWARD*/"B&ackward",
    /*FD_GROUP_DIRECTION*/"Direction",
    /*FD_GROUP_OPTIONS*/"Options",
    /*FD_GROUP_SCOPE*/"Scope",
    /*FD_RADIO_SINGLE*/"&Single",
    /*FD_RADIO_GLOBAL*/"&Global",
    /*FD_RADIO_PROMPTED*/"&Prompted",
    /*FD_REPLACE_OCCURENCE_PROMPT*/"Replace?",
    /*FD_REPLACE_DIALOG_TITLE*/"Replace Text",
    /*FD_BUTTON_YES*/"&Yes",
    /*FD_BUTTON_NO*/"&No",
    /*FD_BUTTON_CANCEL*/"Cancel",
    /*FD_BUTTON_GLOBAL*/"&All",
    /*CANCEL_HIGHLIGHT_MENUITEM*/"Clear All Highlighting",
    /*CANCEL_HIGHLIGHT_MENUITEM_MNEMONIC*/"C",
    /*CANCEL_HIGHLIGHT_MENUITEM_ICON*/"/oracle/ide/icons/images/ceditor/clearhighlight.png",
    /*FIND_NEXT_AT_CURSOR_LABEL*/"Find Next Word at Cursor",
    /*FIND_NEXT_AT_CURSOR_ICON*/"",
    /*FIND_PREVIOUS_AT_CURSOR_LABEL*/"Find Previous Word at Cursor",
    /*FIND_PREVIOUS_AT_CURSOR_ICON*/"",
    /*GOTOLINE_DIALOG_TITLE*/"Go to Line",
    /*GOTOLINE_DIALOG_LABEL*/"&Line Number:",
    /*GOTOLINE_DIALOG_BADLINE*/"The line specified does not exist.",
    /*GOTOLINE_DIALOG_BADLINE_TITLE*/"Invalid Line Number Error",
    /*GOTOLINE_OFFSET_DIALOG_LABEL*/"Character &Offset:",
    /*GOTOLINE_OFFSET_DIALOG_BADLINE*/"The character specified does not exist.",
    /*GOTOLINE_OFFSET_DIALOG_BADLINE_TITLE*/"Invalid Character Offset Error",
    /*ISEARCH_FORWARD_TITLE*/"Incremental Find Forward",
    /*ISEARCH_BACKWARD_TITLE*/"Incremental Find Backward",
    /*ISEARCH_LABEL*/"Search Text:",
    /*ISEARCH_MESSAGE_NOT_FOUND*/"The search text could not be found.",
    /*ISEARCH_END_OF_BUFFER*/"The end of the buffer has been reached.",
    /*ISEARCH_START_OF_BUFFER*/"The start of the buffer has been reached.",
    /*ISEARCH_MESSAGE_WRAPPED*/"The search has wrapped around the buffer.",
    /*ISEARCH_MESSAGE_MISSING_SHORTCUTS*/"Please make sure that an accelerator is defined for \nboth Incremental Search Forward and Incremental Search \nBackward in the Search menu before using Incremental Search.",
    /*UNDO_REPLACE*/"Replace",
    /*UNDO_REPLACE_ALL*/"Replace All"
  };

  /**
   * Passes the arguments to the bundle's formatImpl to fill the entry's numbered placeholders; for
   * FD_REPLACE_RESULTS the first argument is the replaced count and the second the skipped count.
   */
  public static String format(int resourceID, Object[] arguments)
  {
    return resources.formatImpl(resourceID,arguments);
  }

  /**
   * Single-argument form for templates that use only {0}.
   */
  public static String format(int resourceID, Object argument)
  {
    return resources.formatImpl(resourceID,argument);
  }

  /**
   * Two-argument form, matching the two placeholders in FD_INVALID_REGEXP: the search text first,
   * then the error text.
   */
  public static String format(int resourceID, Object arg1, Object arg2)
  {
    return resources.formatImpl(resourceID,arg1,arg2);
  }

  public static String format(int resourceID, Object arg1, Object arg2,
                              Object arg3)
  {
    return resources.formatImpl(resourceID,arg1,arg2,arg3);
  }

  /**
   * Builds an icon from the entry at resourceID, which has to hold an image resource path such as
   * the one under CANCEL_HIGHLIGHT_MENUITEM_ICON.
   */
  public static javax.swing.Icon getIcon(int resourceID)
  {
    return resources.getIconImpl(resourceID);
  }

  public static java.awt.Image getImage(int resourceID)
  {
    return resources.getImageImpl(resourceID);
  }

  /**
   * Mnemonic lookup delegated to the bundle; the conversion from the stored text is
   * ArrayResourceBundle's.
   */
  public static char getMnemonic(int resourceID)
  {
    return resources.getMnemonicImpl(resourceID);
  }

}
