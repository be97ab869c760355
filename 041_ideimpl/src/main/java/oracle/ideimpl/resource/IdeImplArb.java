package oracle.ideimpl.resource;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <strong>NLS SUPPORT CLASS - not meant for public use.</strong>
 *
**/
public final class IdeImplArb
extends ArrayResourceBundle {

  /**
   * Loaded once at class initialization, using this class's name and class loader. All static
   * helpers delegate to this shared instance.
   */
  private static final ArrayResourceBundle resources 
    = (ArrayResourceBundle) BundleLoader.getBundle(
        IdeImplArb.class.getName(),
        IdeImplArb.class.getClassLoader());

  /** Get singleton instance of this bundle. **/
  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  /** 0 &Go to */
  public static final int OIF_WINDOW_GOTO = 0;

  /** 1 */
  public static final int OIF_WINDOW_GOTO_ICON = 1;

  /** 2 &Assign File Accelerator */
  public static final int OIF_WINDOW_ASSIGN_FILE_ACCELERATOR = 2;

  /** 3 */
  public static final int OIF_WINDOW_ASSIGN_FILE_ACCELERATOR_ICON = 3;

  /** 4 &Left Tab */
  public static final int OIF_SCROLL_LEFT = 4;

  /** 5 */
  public static final int OIF_SCROLL_LEFT_ICON = 5;

  /** 6 Scroll Left */
  public static final int OIF_SCROLL_LEFT_TOOLTIP = 6;

  /** 7 &Right Tab */
  public static final int OIF_SCROLL_RIGHT = 7;

  /** 8 */
  public static final int OIF_SCROLL_RIGHT_ICON = 8;

  /** 9 Scroll Right */
  public static final int OIF_SCROLL_RIGHT_TOOLTIP = 9;

  /** 10 Ne&xt Pane */
  public static final int OIF_NEXT_PANE = 10;

  /** 11 */
  public static final int OIF_NEXT_PANE_ICON = 11;

  /** 12 Pre&vious Pane */
  public static final int OIF_PREV_PANE = 12;

  /** 13 */
  public static final int OIF_PREV_PANE_ICON = 13;

  /** 14 Ri&ght Editor */
  public static final int OIF_NEXT_EDITOR = 14;

  /** 15 */
  public static final int OIF_NEXT_EDITOR_ICON = 15;

  /** 16 L&eft Editor */
  public static final int OIF_PREV_EDITOR = 16;

  /** 17 */
  public static final int OIF_PREV_EDITOR_ICON = 17;

  /** 18 /oracle/ideimpl/icons/images/dropdown.gif */
  public static final int OIF_DROP_DOWN_ICON = 18;

  /** 19 More... */
  public static final int OIF_DROP_DOWN_TOOLTIP = 19;

  /** 20 Ma&ximize */
  public static final int OIF_MAXIMIZE_TAB_GROUP = 20;

  /** 21 &Restore */
  public static final int OIF_RESTORE_TAB_GROUPS = 21;

  /** 22 &Split Document */
  public static final int OIF_SPLIT_DOCUMENT = 22;

  /** 23 &Unsplit Document */
  public static final int OIF_UNSPLIT_DOCUMENT = 23;

  /** 24 &New Tab Group */
  public static final int OIF_DETACH_DOCUMENT = 24;

  /** 25 C&ollapse Tab Groups */
  public static final int OIF_REGROUP_DOCUMENTS = 25;

  /** 26 Go to Recent &Files... */
  public static final int OIF_NAVIGATE_LRU_FILES = 26;

  /** 27 Close Ot&hers */
  public static final int OIF_CLOSE_OTHERS = 27;

  /** 28 */
  public static final int OIF_CLOSE_OTHERS_ICON = 28;

  /** 29 Close &Implicit */
  public static final int OIEL_CLOSE_IMPLICIT = 29;

  /** 30 */
  public static final int OIEL_CLOSE_IMPLICIT_ICON = 30;

  /** 31 Open */
  public static final int OIEL_OPEN_EDITOR = 31;

  /** 32 O */
  public static final int OIEL_OPEN_EDITOR_MNEMONIC = 32;

  /** 33 */
  public static final int OIEL_OPEN_EDITOR_ICON = 33;

  /** 34 &File List */
  public static final int OIEL_SHOW_DROPDOWN = 34;

  /** 35 */
  public static final int OIEL_SHOW_DROPDOWN_ICON = 35;

  /** 36 /oracle/ideimpl/icons/images/dropdown.gif */
  public static final int OIEL_DROP_DOWN_IMAGE = 36;

  /** 37 &System Menu */
  public static final int OIEL_SYSTEM_MENU = 37;

  /** 38 */
  public static final int OIEL_SYSTEM_MENU_ICON = 38;

  /** 39 Activate Document {0} */
  public static final int OIEL_ACTIVATE_DOCUMENT_N = 39;

  /** 40 Assign to Alt+{0} */
  public static final int OIEL_ASSIGN_DOCUMENT_N = 40;

  /** 41 Close */
  public static final int OIEL_CLOSE_ONE = 41;

  /** 42 Close Others */
  public static final int OIEL_CLOSE_ALL_BUT_ONE = 42;

  /** 43 */
  public static final int OIEL_CLOSE_ALL_BUT_ONE_ICON = 43;

  /** 44 Close */
  public static final int OID_MENU_CLOSE = 44;

  /** 45 C */
  public static final int OID_MENU_CLOSE_MNEMONIC = 45;

  /** 46 &Restore */
  public static final int OID_SYSMENU_RESTORE = 46;

  /** 47 &Dock */
  public static final int OID_SYSMENU_DOCK = 47;

  /** 48 &Move */
  public static final int OID_SYSMENU_MOVE = 48;

  /** 49 &Size */
  public static final int OID_SYSMENU_SIZE = 49;

  /** 50 &Float */
  public static final int OID_SYSMENU_FLOAT = 50;

  /** 51 Mi&nimize */
  public static final int OID_SYSMENU_MINIMIZE = 51;

  /** 52 Ma&ximize */
  public static final int OID_SYSMENU_MAXIMIZE = 52;

  /** 53 &Close */
  public static final int OID_SYSMENU_CLOSE = 53;

  /** 54 Use Ctrl key to prevent docking\nUse Esc key to cancel */
  public static final int OID_DRAG_FLOAT_USAGE = 54;

  /** 55 /oracle/ideimpl/icons/images/dbut_minimize.gif */
  public static final int OID_MINIMIZE_DOCKABLE_BUTTON = 55;

  /** 56 Minimize */
  public static final int OID_MINIMIZE_DOCKABLE_BUTTON_TOOLTIP = 56;

  /** 57 /oracle/ideimpl/icons/images/dbut_restore.gif */
  public static final int OID_RESTORE_DOCKABLE_BUTTON = 57;

  /** 58 Restore */
  public static final int OID_RESTORE_DOCKABLE_BUTTON_TOOLTIP = 58;

  /** 59 &Window Layout: */
  public static final int OID_PREF_WINDOWS_LAYOUT = 59;

  /** 60 /oracle/ideimpl/icons/images/east_takes_north.gif */
  public static final int OID_EAST_TAKES_NORTH = 60;

  /** 61 /oracle/ideimpl/icons/images/south_takes_east.gif */
  public static final int OID_SOUTH_TAKES_EAST = 61;

  /** 62 /oracle/ideimpl/icons/images/west_takes_south.gif */
  public static final int OID_WEST_TAKES_SOUTH = 62;

  /** 63 /oracle/ideimpl/icons/images/north_takes_west.gif */
  public static final int OID_NORTH_TAKES_WEST = 63;

  /** 64 /oracle/ideimpl/icons/images/west_takes_north.gif */
  public static final int OID_WEST_TAKES_NORTH = 64;

  /** 65 /oracle/ideimpl/icons/images/north_takes_east.gif */
  public static final int OID_NORTH_TAKES_EAST = 65;

  /** 66 /oracle/ideimpl/icons/images/east_takes_south.gif */
  public static final int OID_EAST_TAKES_SOUTH = 66;

  /** 67 /oracle/ideimpl/icons/images/south_takes_west.gif */
  public static final int OID_SOUTH_TAKES_WEST = 67;

  /** 68 Text File */
  public static final int TEXT_FILTER_DESCRIPTION = 68;

  /** 69 {0}{1}M of {2}M{3} */
  public static final int MEMORY_MONITOR_LABEL = 69;

  /** 70 Garbage Collector */
  public static final int MEMORY_MONITOR_GC = 70;

  /** 71 G */
  public static final int MEMORY_MONITOR_GC_MNEMONIC = 71;

  /** 72 /oracle/ideimpl/icons/images/gc.gif */
  public static final int MEMORY_MONITOR_GC_ICON = 72;

  /** 73 Load External State */
  public static final int EXTERNAL_CHANGE = 73;

  /** 74 &Enable Local History */
  public static final int HISTORY_ENABLED = 74;

  /** 75 Unable to restore to {0}.\nAn object using that name already exists in the IDE. */
  public static final int NO_RESTORE_NODE_EXISTS = 75;

  /** 76 Restore from Revision */
  public static final int RESTORE_FROM = 76;

  /** 77 An error occurred while trying to restore {0}. */
  public static final int ERROR_RESTORE = 77;

  /** 78 An object named {0} already exists.\nOverwrite existing object? */
  public static final int CONFIRM_RESTORE_OBJ_EXISTS = 78;

  /** 79 &Days to Keep History: */
  public static final int LIFESPAN = 79;

  /** 80 &Maximum Revisions per File: */
  public static final int MAX_REVISIONS = 80;

  /** 81 Window Layout */
  public static final int LAYOUT_MIGRATE_CATEGORY = 81;

  /** 82 Name */
  public static final int WINDOW_NAME = 82;

  /** 83 Tab List */
  public static final int TAB_LIST_BUTTON_TOOLTIP = 83;

  /** 84 /oracle/ideimpl/icons/images/extension.png */
  public static final int EXTENSION_ICON = 84;

  /** 85 Component */
  public static final int ABOUT_COMPONENT_NAME = 85;

  /** 86 Version */
  public static final int ABOUT_COMPONENT_VERSION = 86;

  /** 87 Oracle IDE */
  public static final int ABOUT_PRODUCT_NAME = 87;

  /** 88 Java™ Platform */
  public static final int ABOUT_JAVA_PLATFORM_NAME = 88;

  /** 89 Version */
  public static final int ABOUT_TAB_VERSION = 89;

  /** 90 Properties */
  public static final int ABOUT_TAB_PROPERTIES = 90;

  /** 91 Name */
  public static final int ABOUT_PROPERTY_NAME = 91;

  /** 92 Value */
  public static final int ABOUT_PROPERTY_VALUE = 92;

  /** 93 <no value assigned> */
  public static final int ABOUT_NULL_VALUE = 93;

  /** 94 Local History (the preferences page of the history options) */
  public static final int HISTORY_OPTIONS_PAGE = 94;

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object[] args) {
    // MEMORY_MONITOR_LABEL has four placeholders, {0} to {3}. That is more than the largest fixed
    // overload takes, so it must use this form with a four-element array for "{0}{1}M of {2}M{3}".
    return resources.formatImpl(rsKey, args);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg) {
    // For single-argument entries such as OIEL_ACTIVATE_DOCUMENT_N, OIEL_ASSIGN_DOCUMENT_N,
    // ERROR_RESTORE and CONFIRM_RESTORE_OBJ_EXISTS.
    return resources.formatImpl(rsKey, arg);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1) {
    return resources.formatImpl(rsKey, arg0, arg1);
  }

  /**
   * Convenience method for accessing the singleton instance's format
   * method.
  **/
  public static String format(int rsKey, Object arg0, Object arg1, Object arg2) {
    return resources.formatImpl(rsKey, arg0, arg1, arg2);
  }

  /** Get String for key from the singleton instance of this bundle. **/
  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  /** Get char for key from the singleton instance of this bundle. **/
  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  /**
   * Get Integer for key from the singleton instance of this
   * bundle.
  **/
  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }

  /** Get Icon for key from the singleton instance of this bundle. **/
  public static Icon getIcon(int key) {
    // Icon keys whose entry has text, such as OIF_DROP_DOWN_ICON or MEMORY_MONITOR_GC_ICON, hold a
    // path under /oracle/ideimpl/icons/images/.
    return resources.getIconImpl(key);
  }

  /** Get Image for key from the singleton instance of this bundle. **/
  public static Image getImage(int key) {
    // OIEL_DROP_DOWN_IMAGE at 36 repeats the path of OIF_DROP_DOWN_ICON at 18 under its own index,
    // so editing one path leaves the other unchanged.
    return resources.getImageImpl(key);
  }

  /** Get accelerator KeyStroke for key from the singleton instance of this bundle. **/
  public static KeyStroke getAccelerator(int key) {
    return resources.getAcceleratorImpl(key);
  }

  /** Get mnemonic for key from the singleton instance of this bundle. **/
  public static char getMnemonic(int key) {
    // OIEL_OPEN_EDITOR_MNEMONIC, OID_MENU_CLOSE_MNEMONIC and MEMORY_MONITOR_GC_MNEMONIC hold the
    // single letters "O", "C" and "G". These match the first letter of their labels at 31, 44 and
    // 70, so a label change should update its letter too.
    return resources.getMnemonicImpl(key);
  }


  protected Object[] getContents() { return contents; }
  /**
   * This is the array of values used by the resource bundle.
  **/
  private static final Object[] contents = {

  /* 0 */  "&Go to",
  /* 1 */  "",
  /* 2 */  "&Assign File Accelerator",
  /* 3 */  "",
  /* 4 */  "&Left Tab",
  /* 5 */  "",
  /* 6 */  "Scroll Left",
  /* 7 */  "&Right Tab",
  /* 8 */  "",
  /* 9 */  "Scroll Right",
  /* 10 */  "Ne&xt Pane",
  /* 11 */  "",
  /* 12 */  "Pre&vious Pane",
  /* 13 */  "",
  /* 14 */  "Ri&ght Editor",
  /* 15 */  "",
  /* 16 */  "L&eft Editor",
  /* 17 */  "",
  /* 18 */  "/oracle/ideimpl/icons/images/dropdown.gif",
  /* 19 */  "More...",
  /* 20 */  "Ma&ximize",
  /* 21 */  "&Restore",
  /* 22 */  "&Split Document",
  /* 23 */  "&Unsplit Document",
  /* 24 */  "&New Tab Group",
  /* 25 */  "C&ollapse Tab Groups",
  /* 26 */  "Go to Recent &Files...",
  /* 27 */  "Close Ot&hers",
  /* 28 */  "",
  /* 29 */  "Close &Implicit",
  /* 30 */  "",
  /* 31 */  "Open",
  /* 32 */  "O",
  /* 33 */  "",
  /* 34 */  "&File List",
  /* 35 */  "",
  /* 36 */  "/oracle/ideimpl/icons/images/dropdown.gif",
  /* 37 */  "&System Menu",
  /* 38 */  "",
  /* 39 */  "Activate Document {0}",
  /* 40 */  "Assign to Alt+{0}",
  /* 41 */  "Close",
  /* 42 */  "Close Others",
  /* 43 */  "",
  /* 44 */  "Close",
  /* 45 */  "C",
  /* 46 */  "&Restore",
  /* 47 */  "&Dock",
  /* 48 */  "&Move",
  /* 49 */  "&Size",
  /* 50 */  "&Float",
  /* 51 */  "Mi&nimize",
  /* 52 */  "Ma&ximize",
  /* 53 */  "&Close",
  /* 54 */  "Use Ctrl key to prevent docking\nUse Esc key to cancel",
  /* 55 */  "/oracle/ideimpl/icons/images/dbut_minimize.gif",
  /* 56 */  "Minimize",
  /* 57 */  "/oracle/ideimpl/icons/images/dbut_restore.gif",
  /* 58 */  "Restore",
  /* 59 */  "&Window Layout:",
  /* 60 */  "/oracle/ideimpl/icons/images/east_takes_north.gif",
  /* 61 */  "/oracle/ideimpl/icons/images/south_takes_east.gif",
  /* 62 */  "/oracle/ideimpl/icons/images/west_takes_south.gif",
  /* 63 */  "/oracle/ideimpl/icons/images/north_takes_west.gif",
  /* 64 */  "/oracle/ideimpl/icons/images/west_takes_north.gif",
  /* 65 */  "/oracle/ideimpl/icons/images/north_takes_east.gif",
  /* 66 */  "/oracle/ideimpl/icons/images/east_takes_south.gif",
  /* 67 */  "/oracle/ideimpl/icons/images/south_takes_west.gif",
  /* 68 */  "Text File",
  /* 69 */  "{0}{1}M of {2}M{3}",
  /* 70 */  "Garbage Collector",
  /* 71 */  "G",
  /* 72 */  "/oracle/ideimpl/icons/images/gc.gif",
  /* 73 */  "Load External State",
  /* 74 */  "&Enable Local History",
  /* 75 */  "Unable to restore to {0}.\nAn object using that name already exists in the IDE.",
  /* 76 */  "Restore from Revision",
  /* 77 */  "An error occurred while trying to restore {0}.",
  /* 78 */  "An object named {0} already exists.\nOverwrite existing object?",
  /* 79 */  "&Days to Keep History:",
  /* 80 */  "&Maximum Revisions per File:",
  /* 81 */  "Window Layout",
  /* 82 */  "Name",
  /* 83 */  "Tab List",
  /* 84 */  "/oracle/ideimpl/icons/images/extension.png",
  /* 85 */  "Component",
  /* 86 */  "Version",
  /* 87 */  "Oracle IDE",
  /* 88 */  "Java\u2122 Platform",
  /* 89 */  "Version",
  /* 90 */  "Properties",
  /* 91 */  "Name",
  /* 92 */  "Value",
  /* 93 */  "<no value assigned>",
  /* 94 */  "Local History",
        };

}
