/*
 * Collects the model layer's display names, default names for new projects, applications and
 * classes, folder names, node images and view-option labels in one indexed table of 69 entries.
 * The int constants name positions 0 to 68 in contents. Every static accessor forwards the index
 * to the single ArrayResourceBundle that BundleLoader returns for this class when it initializes.
 * Plain text goes through getString, entries with {0} or {1} through the format overloads, single
 * letters through getMnemonic and image paths through getIcon or getImage, so the constant chosen
 * decides which accessor fits.
 */
package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ModelArb extends ArrayResourceBundle
{
  /**
   * Initialized before contents, which appears later in the file, so contents is still null while
   * this lookup runs. A bundle that is not an ArrayResourceBundle makes the cast throw
   * ClassCastException.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ModelArb.class.getName(),ModelArb.class.getClassLoader());

  public static final int SYSTEM_DOC = 0;
  public static final int DEFAULT_PRJ_DOC = 1;
  public static final int DEFAULT_WORKSPACE_DOC = 2;
  /**
   * These are default names: "Project" at 3, an empty string at 4, "pkg" at 5, then "Application"
   * at 6 for DEFAULT_WORKSPACE_NAME and "Class" at 7.
   */
  public static final int DEFAULT_PRJ_NAME = 3;
  public static final int DEFAULT_PRJ_PACKAGE = 4;
  public static final int DEFAULT_PRJ_PACKAGE_PREFIX = 5;
  public static final int DEFAULT_WORKSPACE_NAME = 6;
  public static final int DEFAULT_CLASS_NAME = 7;
  /**
   * Index 8 holds the suffix "_html", and 17 to 20 hold the folder names "src", "classes",
   * "public_html" and "common_html". All of these are NOTRANS, unlike the display label
   * MISC_FOLDER at 21.
   */
  public static final int HTML_DIR_SUFFIX = 8;
  /**
   * Indices 9 to 16 hold image paths for getIcon and getImage, mixing .gif and .png files.
   * IMAGE_PREFERENCES at 10 holds an empty string.
   */
  public static final int IMAGE_SYSTEM = 9;
  public static final int IMAGE_PREFERENCES = 10;
  public static final int IMAGE_PROJECT = 11;
  public static final int IMAGE_WORKSPACE = 12;
  public static final int IMAGE_WORKSPACES = 13;
  public static final int IMAGE_GLOBAL_LIBRARIES = 14;
  public static final int IMAGE_FILENODE = 15;
  public static final int IMAGE_JAVANODE = 16;
  public static final int SRC = 17;
  public static final int CLASSES = 18;
  public static final int PUBLIC_HTML = 19;
  public static final int COMMON_HTML = 20;
  public static final int MISC_FOLDER = 21;
  public static final int IMAGE_UNKNOWN_NODE = 22;

  /**
   * View options from 23 to 37 come as triples of label, mnemonic letter and icon path, e.g.
   * PACKAGE_TREE 26, PACKAGE_TREE_MNEMONIC 27 ("T") and PACKAGE_TREE_ICON 28.
   */
  public static final int ALL_FILES = 23;
  public static final int ALL_FILES_MNEMONIC = 24;
  public static final int ALL_FILES_ICON = 25;
  public static final int PACKAGE_TREE = 26;
  public static final int PACKAGE_TREE_MNEMONIC = 27;
  public static final int PACKAGE_TREE_ICON = 28;
  public static final int DIRECTORY_TREE = 29;
  public static final int DIRECTORY_TREE_MNEMONIC = 30;
  public static final int DIRECTORY_TREE_ICON = 31;
  public static final int PACKAGE_LIST = 32;
  public static final int PACKAGE_LIST_MNEMONIC = 33;
  public static final int PACKAGE_LIST_ICON = 34;
  public static final int FILE_LIST = 35;
  public static final int FILE_LIST_MNEMONIC = 36;
  public static final int FILE_LIST_ICON = 37;

  /**
   * ADD_TO_PROJECT and ADD_TO_PROJECT_TITLE both take the project as {0}, so they go through
   * format. IMAGE_FILTER at 40 holds plain text, not an image path, despite its prefix.
   */
  public static final int ADD_TO_PROJECT = 38;
  public static final int ADD_TO_PROJECT_TITLE = 39;
  public static final int IMAGE_FILTER = 40;
  /**
   * Indices 41, 42 and 50 all hold "Applications". They are separate slots, so changing one text
   * leaves the others unchanged.
   */
  public static final int WORKSPACES_SHORT_LABEL = 41;
  public static final int APPLICATIONS_SHORT_LABEL = 42;
  /**
   * Takes the project as {0} through format, as does TEXTNODE_ERROR_OPENING at 49.
   */
  public static final int MUST_RESOLVE_JPR_MERGE_CONFLICT_BEFORE_SAVING = 43;
  public static final int PREFERENCES_SHORT_LABEL = 44;
  public static final int CONNECTIONS_SHORT_LABEL = 45;
  public static final int IMAGE_CONNECTIONS = 46;
  public static final int MISC_PACKAGES_LABEL = 47;
  public static final int TEXTNODE_ERROR_TITLE = 48;
  public static final int TEXTNODE_ERROR_OPENING = 49;

  /**
   * Indices 50 to 53 serve migration. WARN_WSP_LOCATIONS is built from several literals joined
   * with +, which form a single array element, so the whole warning still fills only slot 53.
   */
  public static final int IDE_SYSTEM_MIGRATION = 50;
  public static final int MIGRATE_DEFAULT_PROJECT = 51;
  public static final int MIGRATE_DEFAULT_WORKSPACE = 52;
  public static final int WARN_WSP_LOCATIONS = 53;

  /**
   * Another triple of label, mnemonic and icon, at indices 54 to 56.
   */
  public static final int SORT_BY_TYPE = 54;
  public static final int SORT_BY_TYPE_MNEMONIC = 55;
  public static final int SORT_BY_TYPE_ICON = 56;

  /**
   * Working-set labels sit at 57 and 58. From 59 on come the content-set texts for excluding files
   * from a project and adding them to its content.
   */
  public static final int WORKING_SETS_DEFAULT_WORKING_SET_LABEL = 57;
  public static final int WORKING_SETS_ALL_FILES_WORKING_SET_LABEL = 58;
  /**
   * CONTENT_SET_EXCLUDE_MESSAGE is also one element joined with +. Its {0} names the place in the
   * Project Properties dialog where contents are edited.
   */
  public static final int CONTENT_SET_EXCLUDE_MESSAGE = 59;
  public static final int CONTENT_SET_EXCLUDE_MESSAGE_TITLE = 60;
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_LABEL = 61;
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_MNEMONIC = 62;
  /**
   * Both feedback messages take two arguments, {0} then {1}, as in "Adding {0} to project, {1}.",
   * so callers need the two-argument format overload.
   */
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_START_FEEDBACK = 63;
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_FEEDBACK = 64;

  /**
   * The help text is split over entries 65 and 66, each read by its own index. Index 68 takes one
   * argument as {0}.
   */
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT = 65;
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT_CONT = 66;
  public static final int CONTENT_SET_ADD_TO_PROJECT_CMD_PROMPT = 67;
  public static final int CONTENT_SET_ADD_TO_THIS_PROJECT_CMD_LABEL = 68;

  /**
   * Returns the shared bundle object for callers that need the bundle rather than the static
   * helpers.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * getString(SRC) reads position 17 and yields "src". Valid indices run from 0 to 68.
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
   * Entries appear in constant order. The labels are unchecked, so only its position ties a text
   * to its constant.
   */
  private static final Object[] contents =
  {
    /* SYSTEM_DOC */
    "System"
    ,/* DEFAULT_PRJ_DOC */
    "Default Project"
    ,/* DEFAULT_WORKSPACE_DOC */
    "Default Workspace"
    ,/* DEFAULT_PRJ_NAME */
    "Project"
    ,/* DEFAULT_PRJ_PACKAGE */
    "" // NOTRANS
    ,/* DEFAULT_PRJ_PACKAGE_PREFIX */
    "pkg" // NOTRANS
    ,/* DEFAULT_WORKSPACE_NAME */
    "Application"
    ,/* DEFAULT_CLASS_NAME */
    "Class"
    ,/* HTML_DIR_SUFFIX */
    "_html" // NOTRANS
    ,/* IMAGE_SYSTEM */
    "/oracle/ide/icons/images/system.gif" // NOTRANS
    ,/* IMAGE_PREFERENCES */
    "" // NOTRANS
    ,/* IMAGE_PROJECT */
    "/oracle/ide/icons/images/project.png" // NOTRANS
    ,/* IMAGE_WORKSPACE */
    "/oracle/ide/icons/images/workspace.png" // NOTRANS
    ,/* IMAGE_WORKSPACES */
    "/oracle/ide/icons/images/workspaces.gif" // NOTRANS
    ,/* IMAGE_GLOBAL_LIBRARIES */
    "/oracle/ide/icons/images/glibraries.gif" // NOTRANS
    ,/* IMAGE_FILENODE */
    "/oracle/ide/icons/images/filenode.png" // NOTRANS
    ,/* IMAGE_JAVANODE */
    "/oracle/ide/icons/images/javanode.png" // NOTRANS
    ,/* SRC */
    "src" // NOTRANS
    ,/* CLASSES */
    "classes" // NOTRANS
    ,/* PUBLIC_HTML */
    "public_html" // NOTRANS
    ,/* COMMON_HTML */
    "common_html" // NOTRANS
    ,/* MISC_FOLDER */
    "Miscellaneous Files"
    ,/* IMAGE_UNKNOWN_NODE */
    "/oracle/ide/icons/images/unknownnode.gif" // NOTRANS
    ,/* ALL_FILES */
    "Show All Files"
    ,/* ALL_FILES_MNEMONIC */
    "A"
    ,/* ALL_FILES_ICON */
    "/oracle/ide/icons/images/viewall.gif" // NOTRANS
    ,/* PACKAGE_TREE */
    "Package Tree"
    ,/* PACKAGE_TREE_MNEMONIC */
    "T"
    ,/* PACKAGE_TREE_ICON */
    "/oracle/ide/icons/images/packagetreeview.png" // NOTRANS
    ,/* DIRECTORY_TREE */
    "Directory Tree"
    ,/* DIRECTORY_TREE_MNEMONIC */
    "D"
    ,/* DIRECTORY_TREE_ICON */
    "/oracle/ide/icons/images/directorytreeview.png" // NOTRANS
    ,/* PACKAGE_LIST */
    "Package List"
    ,/* PACKAGE_LIST_MNEMONIC */
    "P"
    ,/* PACKAGE_LIST_ICON */
    "/oracle/ide/icons/images/packagelistview.png" // NOTRANS
    ,/* FILE_LIST */
    "File List"
    ,/* FILE_LIST_MNEMONIC */
    "L"
    ,/* FILE_LIST_ICON */
    "/oracle/ide/icons/images/filelistview.png" // NOTRANS
    ,/* ADD_TO_PROJECT */
    "&Add to project {0}"
    ,/* ADD_TO_PROJECT_TITLE */
    "Add to Project {0}"
    ,/* IMAGE_FILTER */
    "Image" // NOTRANS
    ,/*  WORKSPACES_SHORT_LABEL */
    "Applications" // NOTRANS
   ,/*  APPLICATIONS_SHORT_LABEL */
    "Applications"
   ,/*  MUST_RESOLVE_JPR_MERGE_CONFLICT_BEFORE_SAVING*/
    "The project {0} is in a merge conflict state.  Please resolve the merge conflicts in the project file before attempting to save further changes."
   ,/* PREFERENCES_SHORT_LABEL */
    "Preferences"
   ,/* CONNECTIONS_SHORT_LABEL */
    "Connections" // NOTRANS
   ,/* IMAGE_CONNECTIONS */
    "/oracle/ide/icons/images/connections.gif" // NOTRANS
   ,/* MISC_PACKAGES_LABEL */
    "Miscellaneous Packages"
   ,/* TEXTNODE_ERROR_TITLE */
    "Open Error" // NOTRANS
   ,/* TEXTNODE_ERROR_OPENING */
    "An error occurred while opening {0}" // NOTRANS
   ,/* IDE_SYSTEM_MIGRATION */
    "Applications" // NOTRANS
    ,/* MIGRATE_DEFAULT_PROJECT */
    "Default Project Settings"
    ,/* MIGRATE_DEFAULT_WORKSPACE */
    "Default Application Settings"
    ,/* WARN_WSP_LOCATIONS */
    "All application and project data will remain in the locations in " +
    "which they were created by the previous install.  The new " +
    "install will not copy this data.  Do not delete the application " +
    "and project data produced by the previous install if you wish " +
    "to have continued access to it from the new install."
    ,/* SORT_BY_TYPE */
    "Sort by Type "
    ,/* SORT_BY_TYPE_MNEMONIC */
    "O"
    ,/* SORT_BY_TYPE_ICON */
    "/oracle/ide/icons/images/sortbytype.png" // NOTRANS
    ,/* WORKING_SETS_DEFAULT_WORKING_SET_LABEL */
    "Default"
    ,/* WORKING_SETS_ALL_FILES_WORKING_SET_LABEL */
    "(All Files)"
    ,/* CONTENT_SET_EXCLUDE_MESSAGE */
    "Do you want to remove the selected file(s) from your project?" +
    "\n\nNote: You can modify the contents of your project in the Project Properties dialog under {0}."
   ,/* CONTENT_SET_EXCLUDE_MESSAGE_TITLE */
    "Exclude Project Content"
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_LABEL */
    "Add to Project Content"
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_MNEMONIC */
    "A"
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_START_FEEDBACK */
    "Adding {0} to project, {1}."
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_FEEDBACK */
    "Added {0} to project, {1}."
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT */
    "Choose the content path to which you want to add"
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT_CONT */
    "the selected files or folders"
    ,/* CONTENT_SET_ADD_TO_PROJECT_CMD_PROMPT */
    "Content Paths:"
    ,/* CONTENT_SET_ADD_TO_THIS_PROJECT_CMD_LABEL */
    "Add to {0}"
  };

  /**
   * For entries with placeholders, such as ADD_TO_PROJECT ({0}) or
   * CONTENT_SET_ADD_TO_PROJECT_CMD_FEEDBACK ({0}, {1}). Each overload passes the index and
   * arguments to formatImpl on the shared bundle.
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
   * Meant for the image-path entries, such as IMAGE_PROJECT at 11 or FILE_LIST_ICON at 37.
   */
  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  /**
   * Reads the same entries as getIcon, returned as an AWT Image through getImageImpl.
   */
  public static Image getImage(final int index)
  {
    return resources.getImageImpl(index);
  }

  /**
   * For the single-letter *_MNEMONIC entries, e.g. SORT_BY_TYPE_MNEMONIC at 55 holds "O".
   */
  public static char getMnemonic(final int index)
  {
    return resources.getMnemonicImpl(index);
  }
}
