/*
 * Holds the text for the welcome and finish wizard panels, a hyperlink editor dialog and notices
 * about write-protected files: twelve entries indexed 0 to 11. The static getters and format
 * overloads pass the index to one ArrayResourceBundle that BundleLoader supplies when the class
 * initializes. There are no icon or mnemonic helpers.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class PanelsArb extends ArrayResourceBundle
{
  /**
   * Initialized before contents in textual order, and cast to ArrayResourceBundle, which throws
   * ClassCastException for any other bundle type.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(PanelsArb.class.getName(),PanelsArb.class.getClassLoader());

  public static final int WELCOMEPANEL_SHOW_AGAIN_LABEL = 0;
  public static final int WELCOMEPANEL_TITLE = 1;
  public static final int FINISHPANEL_TITLE = 2;
  /**
   * Indices 3 to 8 label the hyperlink editor's fields and buttons. Several embed an ampersand
   * before one letter, as "Te&xt:" does, instead of using separate mnemonic entries.
   */
  public static final int EDITOR_TYPE = 3;
  public static final int EDITOR_URL = 4;
  public static final int EDITOR_TEXT = 5;
  public static final int EDITOR_HYPERLINK_INFORMATION = 6;
  public static final int EDITOR_INSERT_LINK = 7;
  public static final int EDITOR_BROWSE = 8;
  /**
   * The single-file and multi-file messages at 9 and 10 each take the file list as {0}. Each is
   * one element joined with +, so neither adds an index.
   */
  public static final int TDIALOGLAUNCHER_WRITE_PROTECTED_FILE_MSG = 9;
  public static final int TDIALOGLAUNCHER_WRITE_PROTECTED_FILES_MSG = 10;
  public static final int PROJECT_CONTENT_PROPERTIES_NODE_TEXT = 11;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Reads the entry at index from the shared bundle. Valid indices run from 0 to 11.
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

  protected Object[] getContents(){ return contents; }

  /**
   * Twelve entries that must stay in constant order; a new entry goes at the position its constant
   * names.
   */
  private static final Object[] contents =
  {
    /* WELCOMEPANEL_SHOW_AGAIN_LABEL */
    "&Skip this Page Next Time"
    ,/* WELCOMEPANEL_TITLE */
    "Welcome"
    ,/* FINISHPANEL_TITLE */
    "Finish"
    ,/* EDITOR_TYPE */
    "&Type:"
    ,/* EDITOR_URL */
    "&URL:"
    ,/* EDITOR_TEXT */
    "Te&xt:"
    ,/* EDITOR_HYPERLINK_INFORMATION */
    "HyperLink Information"
    ,/* EDITOR_INSERT_LINK */
    "Insert Link"
    ,/* EDITOR_BROWSE */
    "&Browse..."
    ,/* TDIALOGLAUNCHER_WRITE_PROTECTED_FILE_MSG */
    "The following source file is write-protected:\n\n{0}\n" +
    "The properties of this source file may be browsed, " +
    "but no changes will be applied."
    ,/* TDIALOGLAUNCHER_WRITE_PROTECTED_FILES_MSG */
    "The following source files are write-protected:\n\n{0}\n" +
    "The properties of these source files may be browsed, " +
    "but no changes will be applied."
    ,/* PROJECT_CONTENT_PROPERTIES_NODE_TEXT */
    "Project Content"
  };

  /**
   * Use with indices 9 or 10, e.g. format(TDIALOGLAUNCHER_WRITE_PROTECTED_FILE_MSG, name) supplies
   * the value for {0}, which sits after the blank line.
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
  
}
