/*
 * Supplies the user-visible text for a file and directory selection and copy flow, looked up by
 * small integer keys. Each public int constant is an index into the contents array. Every static
 * accessor forwards to one shared bundle, which BundleLoader resolves from this class's name and
 * class loader when the class initializes. Callers pass a constant to getString for plain text, or
 * to one of the format overloads for the entries that carry a {0} placeholder.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties for DirOptions.
 */
public final class DirOptionsArb extends ArrayResourceBundle {
  /**
   * Resolved once during class initialization and never reassigned, so every static accessor reads
   * the same bundle. Because the lookup goes by class name, the object returned may be a different
   * bundle class than this one. The cast throws ClassCastException at class load if that object is
   * not an ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(DirOptionsArb.class.getName(), DirOptionsArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int TITLE = 0;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_DIALOG_TITLE = 1;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_INITIAL_PROGRESS = 2;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_PROCESS_DIRECTORY = 3;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_RECURSE_DIRECTORY = 4;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_FOUND_FILE = 5;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_COPYING_FILE = 6;

  /** <code>java.lang.String</code> */
  public final static int PROGRESS_BAR_COPY_FILE_TITLE = 7;

  /** <code>java.lang.String</code> */
  public final static int DIRECTORY_FILTER_BUTTON = 8;

  /** <code>java.lang.String</code> */
  public final static int FILE_FILTER_BUTTON = 9;

  /** <code>java.lang.String</code> */
  public final static int ADD_BUTTON = 10;

  /** <code>java.lang.String</code> */
  public final static int REMOVE_BUTTON = 11;

  /** <code>java.lang.String</code> */
  public final static int URL_CHOOSER_TITLE = 12;

  /** <code>java.lang.String</code> */
  public final static int COPY_CHECKBOX_LABEL = 13;

  /** <code>java.lang.String</code> */
  public final static int CHECKBOX_TREE_LABEL_ADD = 14;

  /** <code>java.lang.String</code> */
  public final static int CHECKBOX_TREE_LABEL_OPEN = 15;

  /** <code>java.lang.String</code> */
  public final static int BROWSE_BUTTON_LABEL = 16;

  /** <code>java.lang.String</code> */
  public final static int USER_CANCELLED_COPY_MSG = 17;

  /** <code>java.lang.String</code> */
  public final static int USER_CANCELLED_COPY_TITLE = 18;

  /** <code>java.lang.String</code> */
  public final static int NOT_ALL_FILES_COPIED_MSG = 19;

  /** <code>java.lang.String</code> */
  public final static int NOT_ALL_FILES_COPIED_TITLE = 20;

  /** <code>java.lang.String</code> */
  public final static int NO_FILES_SELECTED_ERROR_TITLE = 21;

  /** <code>java.lang.String</code> */
  public final static int NO_FILES_SELECTED_ERROR_MSG = 22;

  /** <code>java.lang.String</code> */
  public final static int PARENT_ALREADY_EXISTS_ERROR_MSG = 23;

  /** <code>java.lang.String</code> */
  public final static int PARENT_ALREADY_EXISTS_ERROR_TITLE = 24;

  /** <code>java.lang.String</code> */
  public final static int CHILD_DIRECTORIES_ALREADY_EXIST_MSG = 25;

  /** <code>java.lang.String</code> */
  public final static int CHILD_DIRECTORIES_ALREADY_EXIST_TITLE = 26;

  /** <code>java.lang.String</code> */
  public final static int JDEV_FILES_IN_LIST_ERROR_TITLE = 27;

  /** <code>java.lang.String</code> */
  public final static int JDEV_FILES_IN_LIST_ERROR_MSG = 28;

  /** <code>java.lang.String</code> */
  public final static int REFINE_WORKSPACE_FILES_TITLE = 29;

  /** <code>java.lang.String</code> */
  public final static int REFINE_PROJECT_FILES_SELECTION = 30;

  /**
   * Returns the single instance of the <code>DirOptionsArb</code> class.
   *
   * @return the single instance of the <code>DirOptionsArb</code> class
   */
  public final static ArrayResourceBundle getInstance() { return resources; }

  /**
   * Returns a Java string from the resource bundle.
   *
   *  @param nKey integer representing the key to the string resource.
   *  @return the string.
   */
  public static String getString(int nKey) { return resources.getStringImpl( nKey ); }

  /**
   * Returns a character from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the character.
   */
  public static char getChar(int nKey) { return resources.getCharImpl( nKey ); }

  /**
   * Returns an <code>Integer</code> from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the <code>Integer</code>.
   */
  public static Integer getInteger(int nKey) { return resources.getIntegerImpl( nKey ); }

  /**
   * Hands back the static contents array itself rather than a copy, so every instance shares one
   * table and the int keys declared above index straight into it.
   */
  protected Object[] getContents() { return contents; }

  /**
   * An entry's position is its key: TITLE is 0 and picks "Refine File Selection", and
   * REMOVE_BUTTON is 11 and picks "Re&move". To add text, append it at the end and declare a
   * constant equal to the new index. Inserting in the middle would shift every later entry, so
   * existing constants would return the wrong string. Entries 23 and 25 are the only ones with a
   * placeholder.
   */
  static private final Object[] contents = {
    /* 0*/ "Refine File Selection",
    /* 1*/ "File Selection Progress",
    /* 2*/ "Expanding directory choices",
    /* 3*/ "Processing selected directories",
    /* 4*/ "Found directory to recurse",
    /* 5*/ "Found file",
    /* 6*/ "Copying files",
    /* 7*/ "File Copy Progress",
    /* 8*/ "&Directory Filter...", // MBCS
    /* 9*/ "F&ile Filter...", // MBCS
    /*10*/ "&Add...", // MBCS
    /*11*/ "Re&move", // MBCS
    /*12*/ "Select Files or Directories",
    /*13*/ "&Copy Files to Project Directory:", // MBCS
    /*14*/ "&Refine Files to Be Added:", // MBCS
    /*15*/ "&Refine Files to Be Opened:", // MBCS
    /*16*/ "Bro&wse...", // MBCS
    /*17*/ "Delete files already copied?",
    /*18*/ "File Copy Cancelled",
    /*19*/ "Not all files were successfully copied",
    /*20*/ "Copy Files Warning",
    /*21*/ "No Files Selected",
    /*22*/ "All files have been excluded either explicitly or through filters",
    /*23*/ "Parent directory already exists, cannot add \"{0}\"",
    /*24*/ "Error Adding Directory",
    /*25*/ "Child directories of this directory already exist.  Adding \"{0}\" will remove these children.  Do you want to add the directory anyway?",
    /*26*/ "Warning:  Child Directories Already in Tree",
    /*27*/ "Workspace or Project Files Encountered While Processing Directory",
    /*28*/ "There are workspace or project files included in the file list.\n You can either open these pre-existing workspaces or projects or you can\n ignore the workspace and project files and work with the other files in the directory.\n\n Is your intent to open the pre-existing workspace(s) or projects(s)? ",
    /*29*/ "Refine Workspace File Selection",
    /*30*/ "Refine Project File Selection",
  };

  /**
   * Forwards the key and argument array to formatImpl on the shared bundle. Use it when the
   * argument count is not fixed; the overloads below cover one to three arguments.
   */
  public static String format(int nKey, Object[] oArgs) { return resources.formatImpl(nKey, oArgs); }
  /**
   * Single-argument form, matching entries 23 and 25, which each hold one {0}. For example,
   * format(PARENT_ALREADY_EXISTS_ERROR_MSG, name) passes key 23 and the directory name to
   * formatImpl.
   */
  public static String format(int nKey, Object oParam1) { return resources.formatImpl(nKey, oParam1); }
  /**
   * Two-argument form; no entry in this table has a {1} placeholder.
   */
  public static String format(int nKey, Object oParam1, Object oParam2) { return resources.formatImpl(nKey, oParam1, oParam2); }
  /**
   * Three-argument form, forwarded to formatImpl the same way as the others.
   */
  public static String format(int nKey, Object oParam1, Object oParam2, Object oParam3) { return resources.formatImpl(nKey, oParam1, oParam2, oParam3); }

}
