package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Specifies localizable resources for oracle.ide.
 *
 * @see ArrayResourceBundle
 */
public final class IdeArb extends ArrayResourceBundle
{
  /**
   * Static fields are initialized in source order, so this lookup runs while contents, declared
   * further down, is still null. Reordering the two fields changes what any getContents() call
   * made during this lookup would return. The bundle is looked up by this class's fully qualified
   * name through this class's own loader. Whatever object comes back, not an instance built here,
   * backs every static accessor in the class. The cast throws ClassCastException if that object is
   * not an ArrayResourceBundle. Because this runs in the class initializer, the first use of
   * IdeArb would then fail with ExceptionInInitializerError, and later uses with
   * NoClassDefFoundError.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(IdeArb.class.getName(),
                                                IdeArb.class.getClassLoader());

  /***************************************************************************
   * The symbolic indices of the resources specified in this file.
   **************************************************************************/

  /**
   * Display text for the 'OK' button.
   **/
  public static final int OK=0;

  /**
   * Display text for the 'Cancel' button.
   **/
  public static final int CANCEL=1;

  /**
   * Title of the IDE.
   **/
  public static final int TITLE=2;

  /**
   * Main Toolbar Name.
   **/
  public static final int MAIN_TOOLBAR=3;

  /**
   * Main Toolbar Name Mnemonic for Customizable Toolbar Dialog.
   **/
  public static final int MAIN_TOOLBAR_MNEMONIC=4;

  /**
   * Main Toolbar Small Icon.
   **/
  public static final int MAIN_TOOLBAR_ICON=5;

  /**
   * Status Bar Panel Name.
   **/
  public static final int STATUS_BAR=6;

  /**
   * Status Bar Panel Name Mnemonic for Customizable Toolbar Dialog.
   **/
  public static final int STATUS_BAR_MNEMONIC=7;

  /**
   * Small icon for the status bar panel.
   **/
  public static final int STATUS_BAR_ICON=8;

  /**
   * Initializing Core Extensions.
   **/
  public static final int MSG_INIT_CORE_EXT=9;

  /**
   * Initializing Product Extensions.
   **/
  public static final int MSG_INIT_PRODUCT_EXT=10;

  /**
   * Checking JDK.
   **/
  public static final int MSG_CHECKING_JDK=11;

  /**
   * Verifying userhome.
   **/
  public static final int MSG_VERIFYING_USERHOME=12;

  /**
   * Loading IDE settings.
   **/
  public static final int MSG_LOADING_IDE_SETTINGS=13;

  /**
   * Loading IDE Properties.
   **/
  public static final int MSG_LOADING_IDE_PROPERTIES=14;

  /**
   * Initializing Welcome Page.
   **/
  public static final int MSG_INIT_WELCOME_PAGE=15;

  /**
   * Creating Main Window.
   **/
  public static final int MSG_CREATE_MAIN_WINDOW=16;

  /**
   * Loading URL Recognizer.
   **/
  public static final int MSG_LOADING_URL_RECOGNIZER=17;

  /**
   * Loading System Information.
   **/
  public static final int MSG_LOADING_SYSTEM_INFORMATION=18;

  /**
   * Initializing AWT.
   **/
  public static final int MSG_INIT_MAIN_WINDOW=19;

  /**
   * Display text for the 'OK' button.
   **/
  public static final int BUTTON_OK=20;

  /**
   * Display text for the 'Cancel' button.
   **/
  public static final int BUTTON_CANCEL=21;

  /**
   * SymbolId for menu File.
   **/
  public static final int FILE_MENU=22;

  /**
   * Menu Mnemonic for File.
   **/
  public static final int FILE_MENU_MNEMONIC=23;

  /**
   * SymbolId for Menu New.
   **/
  public static final int NEW=24;

  /**
   * Menu Mnemonic for New.
   **/
  public static final int NEW_MNEMONIC=25;

  /**
   * SymbolId for Menu New View.
   **/
  public static final int NEW_VIEW=26;

  /**
   * Menu Mnemonic for New View.
   **/
  public static final int NEW_VIEW_MNEMONIC=27;

  /**
   * New View Small Icon.
   **/
  public static final int NEW_VIEW_ICON=28;

  /**
   * SymbolId for Menu Freeze View.
   **/
  public static final int FREEZE=29;

  /**
   * Menu Mnemonic for Freeze View.
   **/
  public static final int FREEZE_MNEMONIC=30;

  /**
   * New Freeze View Small Icon.
   **/
  public static final int FREEZE_ICON=31;

  /**
   * SymbolId for Menu New Navigator.
   **/
  public static final int NEW_NAVIGATOR=32;

  /**
   * Menu Mnemonic for New Navigator.
   **/
  public static final int NEW_NAVIGATOR_MNEMONIC=33;

  /**
   * New Navigator Small Icon.
   **/
  public static final int NEW_NAVIGATOR_ICON=34;

  /**
   * SymbolId for Menu New Explorer.
   **/
  public static final int NEW_EXPLORER=35;

  /**
   * Menu Mnemonic for New Explorer.
   **/
  public static final int NEW_EXPLORER_MNEMONIC=36;

  /**
   * New Explorer Small Icon.
   **/
  public static final int NEW_EXPLORER_ICON=37;

  /**
   * SymbolId for Menu New Inspector.
   **/
  public static final int NEW_INSPECTOR=38;

  /**
   * Menu Mnemonic for New Inspector.
   **/
  public static final int NEW_INSPECTOR_MNEMONIC=39;

  /**
   * New Inspector Small Icon.
   **/
  public static final int NEW_INSPECTOR_ICON=40;

  /**
   * SymbolId for Create New Empty Project.
   **/
  public static final int NEW_EMPTY_PROJECT=41;

  /**
   * Menu Mnemonic for New Empty Project.
   **/
  public static final int NEW_EMPTY_PROJECT_MNEMONIC=42;

  /**
   * New Empty Project Small Icon.
   **/
  public static final int NEW_EMPTY_PROJECT_ICON=43;

  /**
   * SymbolId for Menu New Application.
   **/
  public static final int NEW_WORKSPACE=44;

  /**
   * Menu Mnemonic for New Application.
   **/
  public static final int NEW_WORKSPACE_MNEMONIC=45;

  /**
   * New Application Small Icon.
   **/
  public static final int NEW_WORKSPACE_ICON=46;

  /**
   * SymbolId for Menu New Project.
   **/
  public static final int NEW_PROJECT=47;

  /**
   * Menu Mnemonic for New Project.
   **/
  public static final int NEW_PROJECT_MNEMONIC=48;

  /**
   * New Project Small Icon.
   **/
  public static final int NEW_PROJECT_ICON=49;

  /**
   * SymbolId for Menu New Class.
   **/
  public static final int NEW_CLASS=50;

  /**
   * Menu Mnemonic for New Class.
   **/
  public static final int NEW_CLASS_MNEMONIC=51;

  /**
   * New Class Small Icon.
   **/
  public static final int NEW_CLASS_ICON=52;

  /**
   * SymbolId for Menu Open.
   **/
  public static final int OPEN=53;

  /**
   * Menu Mnemonic for Open.
   **/
  public static final int OPEN_MNEMONIC=54;

  /**
   * Open File Small Icon.
   **/
  public static final int OPEN_ICON=55;

  /**
   * SymbolId for Menu Reopen.
   **/
  public static final int REOPEN=56;

  /**
   * Menu Mnemonic for Reopen.
   **/
  public static final int REOPEN_MNEMONIC=57;

  /**
   * Reopen Small Icon.
   **/
  public static final int REOPEN_ICON=58;

  /**
   * SymbolId for Menu Save.
   **/
  public static final int SAVE=59;

  /**
   * Menu Mnemonic for Save.
   **/
  public static final int SAVE_MNEMONIC=60;

  /**
   * Save Small Icon.
   **/
  public static final int SAVE_ICON=61;

  /**
   * SymbolId for Save As.
   **/
  public static final int SAVE_AS=62;

  /**
   * Menu Mnemonic for Save As.
   **/
  public static final int SAVE_AS_MNEMONIC=63;

  /**
   * Save As Small Icon.
   **/
  public static final int SAVE_AS_ICON=64;

  /**
   * SymbolId for Save All.
   **/
  public static final int SAVE_ALL=65;

  /**
   * Menu Mnemonic for Save All.
   **/
  public static final int SAVE_ALL_MNEMONIC=66;

  /**
   * Save All Small Icon.
   **/
  public static final int SAVE_ALL_ICON=67;

  /**
   * SymbolId for Rename.
   **/
  public static final int RENAME=68;

  /**
   * Menu Mnemonic for Rename.
   **/
  public static final int RENAME_MNEMONIC=69;

  /**
   * Rename Small Icon.
   **/
  public static final int RENAME_ICON=70;

  /**
   * SymbolId for Menu Print Setup.
   **/
  public static final int PRINTER_SETUP=71;

  /**
   * Menu Mnemonic for Print Setup.
   **/
  public static final int PRINTER_SETUP_MNEMONIC=72;

  /**
   * Printer Setup Small Icon.
   **/
  public static final int PRINTER_SETUP_ICON=73;

  /**
   * SymbolId for Print.
   **/
  public static final int PRINT=74;

  /**
   * Menu Mnemonic for Print.
   **/
  public static final int PRINT_MNEMONIC=75;

  /**
   * Print Small Icon.
   **/
  public static final int PRINT_ICON=76;

  /**
   * SymbolId for Exit.
   **/
  public static final int EXIT=77;

  /**
   * Menu Mnemonic for Exit.
   **/
  public static final int EXIT_MNEMONIC=78;

  /**
   * Exit Small Icon.
   **/
  public static final int EXIT_ICON=79;

  /**
   * SymbolId for menu Edit.
   **/
  public static final int EDIT_MENU=80;

  /**
   * Menu Mnemonic for Edit.
   **/
  public static final int EDIT_MENU_MNEMONIC=81;

  /**
   * SymbolId for menu Undo.
   **/
  public static final int UNDO=82;

  /**
   * Menu Mnemonic for Undo.
   **/
  public static final int UNDO_MNEMONIC=83;

  /**
   * Undo Small Icon.
   **/
  public static final int UNDO_ICON=84;

  /**
   * SymbolId for menu Redo.
   **/
  public static final int REDO=85;

  /**
   * Menu Mnemonic for Redo.
   **/
  public static final int REDO_MNEMONIC=86;

  /**
   * Redo Small Icon.
   **/
  public static final int REDO_ICON=87;

  /**
   * SymbolId for menu Cut.
   **/
  public static final int CUT=88;

  /**
   * Menu Mnemonic for Cut.
   **/
  public static final int CUT_MNEMONIC=89;

  /**
   * Cut Small Icon.
   **/
  public static final int CUT_ICON=90;

  /**
   * SymbolId for menu Copy.
   **/
  public static final int COPY=91;

  /**
   * Menu Mnemonic for Copy.
   **/
  public static final int COPY_MNEMONIC=92;

  /**
   * Copy Small Icon.
   **/
  public static final int COPY_ICON=93;

  /**
   * SymbolId for menu Copy Path.
   **/
  public static final int COPY_PATH=94;

  /**
   * Menu Mnemonic for Copy Path.
   **/
  public static final int COPY_PATH_MNEMONIC=95;

  /**
   * Copy Path Small Icon.
   **/
  public static final int COPY_PATH_ICON=96;

  /**
   * SymbolId for menu Paste.
   **/
  public static final int PASTE=97;

  /**
   * Menu Mnemonic for Paste.
   **/
  public static final int PASTE_MNEMONIC=98;

  /**
   * Paste Small Icon.
   **/
  public static final int PASTE_ICON=99;

  /**
   * SymbolId for menu Extended Paste.
   **/
  public static final int EXTENDEDPASTE=100;

  /**
   * Menu Mnemonic for Extended Paste.
   **/
  public static final int EXTENDEDPASTE_MNEMONIC=101;

  /**
   * Extended Paste Small Icon.
   **/
  public static final int EXTENDEDPASTE_ICON=102;

  /**
   * SymbolId for menu Delete.
   **/
  public static final int DELETE=103;

  /**
   * Menu Mnemonic for Delete.
   **/
  public static final int DELETE_MNEMONIC=104;

  /**
   * Delete Small Icon.
   **/
  public static final int DELETE_ICON=105;

  /**
   * SymbolId for menu Search.
   **/
  public static final int SEARCH_MENU=106;

  /**
   * Menu Mnemonic for Search.
   **/
  public static final int SEARCH_MENU_MNEMONIC=107;

  /**
   * SymbolId for Find.
   **/
  public static final int FIND=108;

  /**
   * Menu Mnemonic for Find.
   **/
  public static final int FIND_MNEMONIC=109;

  /**
   * Find Small Icon.
   **/
  public static final int FIND_ICON=110;

  /**
   * SymbolId for Replace.
   **/
  public static final int REPLACE=111;

  /**
   * Menu Mnemonic for Replace.
   **/
  public static final int REPLACE_MNEMONIC=112;

  /**
   * Replace Small Icon.
   **/
  public static final int REPLACE_ICON=113;

  /**
   * SymbolId for Find Next.
   **/
  public static final int SEARCH_AGAIN=114;

  /**
   * Menu Mnemonic for Search Again.
   **/
  public static final int SEARCH_AGAIN_MNEMONIC=115;

  /**
   * Search Again Small Icon.
   **/
  public static final int SEARCH_AGAIN_ICON=116;

  /**
   * SymbolId for Find Previous.
   **/
  public static final int SEARCH_BACKWARD=117;

  /**
   * Menu Mnemonic for Search Backward.
   **/
  public static final int SEARCH_BACKWARD_MNEMONIC=118;

  /**
   * Search Backward Small Icon.
   **/
  public static final int SEARCH_BACKWARD_ICON=119;

  /**
   * SymbolId for Incremental Find.
   **/
  public static final int INCREMENTAL_SEARCH=120;

  /**
   * Menu Mnemonic for Incremental Search.
   **/
  public static final int INCREMENTAL_SEARCH_MNEMONIC=121;

  /**
   * Incremental Search Small Icon.
   **/
  public static final int INCREMENTAL_SEARCH_ICON=122;

  /**
   * SymbolId for Incremental Find Forward.
   **/
  public static final int INCREMENTAL_SEARCH_FORWARD=123;

  /**
   * Menu Mnemonic for Incremental Search Forward.
   **/
  public static final int INCREMENTAL_SEARCH_FORWARD_MNEMONIC=124;

  /**
   * Incremental Search Forward Small Icon.
   **/
  public static final int INCREMENTAL_SEARCH_FORWARD_ICON=125;

  /**
   * SymbolId for Incremental Find Backward.
   **/
  public static final int INCREMENTAL_SEARCH_BACKWARD=126;

  /**
   * Menu Mnemonic for Incremental Search Backward.
   **/
  public static final int INCREMENTAL_SEARCH_BACKWARD_MNEMONIC=127;

  /**
   * Incremental Search Backward Small Icon.
   **/
  public static final int INCREMENTAL_SEARCH_BACKWARD_ICON=128;

  /**
   * SymbolId for Find in Files.
   **/
  public static final int SEARCH_SOURCE_PATH=129;

  /**
   * Menu Mnemonic for Search in Files.
   **/
  public static final int SEARCH_SOURCE_PATH_MNEMONIC=130;

  /**
   * Search in Files Small Icon.
   **/
  public static final int SEARCH_SOURCE_PATH_ICON=131;

  /**
   * SymbolId for Go to Line.
   **/
  public static final int GOTO_LINE_NUMBER=132;

  /**
   * Menu Mnemonic for Go to Line Number.
   **/
  public static final int GOTO_LINE_NUMBER_MNEMONIC=133;

  /**
   * Go to Line Small Icon.
   **/
  public static final int GOTO_LINE_NUMBER_ICON=134;

  /**
   * SymbolId for Go to Next Message.
   **/
  public static final int NEXTMSG=135;

  /**
   * Menu Mnemonic for Go to Next Message.
   **/
  public static final int NEXTMSG_MNEMONIC=136;

  /**
   * Go to Next Message Small Icon.
   **/
  public static final int NEXTMSG_ICON=137;

  /**
   * SymbolId for Go to Previous Message.
   **/
  public static final int PREVMSG=138;

  /**
   * Menu Mnemonic for Go to Previous Message.
   **/
  public static final int PREVMSG_MNEMONIC=139;

  /**
   * Go to Previous Message Small Icon.
   **/
  public static final int PREVMSG_ICON=140;

  /**
   * SymbolId for Browse Symbol.
   **/
  public static final int BROWSE_SYMBOL=141;

  /**
   * Menu Mnemonic for Browse Symbol.
   **/
  public static final int BROWSE_SYMBOL_MNEMONIC=142;

  /**
   * Browse Symbol Small Icon.
   **/
  public static final int BROWSE_SYMBOL_ICON=143;

  /**
   * SymbolId of Navigate.
   **/
  public static final int NAVIGATE_MENU=144;

  /**
   * Menu Mnemonic for Navigate.
   **/
  public static final int NAVIGATE_MENU_MNEMONIC=145;

  /**
   * Menu item Terminate under Navigate.
   **/
  public static final int TERMINATE=146;

  /**
   * Menu Mnemonic for Terminate.
   **/
  public static final int TERMINATE_MNEMONIC=147;

  /**
   * Terminate Small Icon.
   **/
  public static final int TERMINATE_ICON=148;

  /**
   * SymbolId of View.
   **/
  public static final int VIEW_MENU=149;

  /**
   * Menu Mnemonic for View.
   **/
  public static final int VIEW_MENU_MNEMONIC=150;

  /**
   * SymbolId of Options.
   **/
  public static final int VIEW_OPTIONS_MENU=151;

  /**
   * Menu Mnemonic for Options.
   **/
  public static final int VIEW_OPTIONS_MENU_MNEMONIC=152;

  /**
   * SymbolId for the Default "System" navigator name.
   **/
  public static final int SYSTEM=153;

  /**
   * Menu Mnemonic for the System navigator.
   **/
  public static final int SYSTEM_MNEMONIC=154;

  /**
   * System Navigator Small Icon.
   **/
  public static final int SYSTEM_ICON=155;

  /**
   * SymbolId for the Default "Application" navigator name.
   **/
  public static final int APPLICATIONS=156;

  /**
   * Menu Mnemonic for the Application navigator.
   **/
  public static final int APPLICATIONS_MNEMONIC=157;

  /**
   * Application Navigator Small Icon.
   **/
  public static final int APPLICATIONS_ICON=158;

  /**
   * SymbolId for the Default "App Server Navigator" navigator name.
   **/
  public static final int ASNAV=159;

  /**
   * Menu Mnemonic for the App Server navigator.
   **/
  public static final int ASNAV_MNEMONIC=160;

  /**
   * SymbolId for the Default "Connections" navigator name.
   **/
  public static final int CONNECTIONS=161;

  /**
   * Menu Mnemonic for the Connections navigator.
   **/
  public static final int CONNECTIONS_MNEMONIC=162;

  /**
   * Connections Navigator Small Icon.
   **/
  public static final int CONNECTIONS_ICON=163;

  /**
   * SymbolId of View Editor.
   **/
  public static final int VIEW_EDITOR=164;

  /**
   * Menu Mnemonic for View Editor.
   **/
  public static final int VIEW_EDITOR_MNEMONIC=165;

  /**
   * SymbolId of Property Inspector.
   **/
  public static final int INSPECTOR=166;

  /**
   * Menu Mnemonic for Property Inspector.
   **/
  public static final int INSPECTOR_MNEMONIC=167;

  /**
   * Property Inspector Small Icon.
   **/
  public static final int INSPECTOR_ICON=168;

  /**
   * Undo for Property Inspector.
   **/
  public static final int INSPECTOR_UNDO=169;

  /**
   * SymbolId of Log window.
   **/
  public static final int LOG_WINDOW=170;

  /**
   * Menu Mnemonic for Log.
   **/
  public static final int LOG_WINDOW_MNEMONIC=171;

  /**
   * Log Window Small Icon.
   **/
  public static final int LOG_WINDOW_ICON=172;

  /**
   * SymbolId for menu Project.
   **/
  public static final int PROJECT_MENU=173;

  /**
   * Menu Mnemonic for Project.
   **/
  public static final int PROJECT_MENU_MNEMONIC=174;

  /**
   * SymbolId for Properties.
   **/
  public static final int PROJECT_SETTINGS=175;

  /**
   * Menu Mnemonic for Project Properties.
   **/
  public static final int PROJECT_SETTINGS_MNEMONIC=176;

  /**
   * Project Properties Small Icon.
   **/
  public static final int PROJECT_SETTINGS_ICON=177;

  /**
   * SymbolId for Dependencies.
   **/
  public static final int PROJECT_DEPENDENCIES=178;

  /**
   * Menu Mnemonic for Project Dependencies.
   **/
  public static final int PROJECT_DEPENDENCIES_MNEMONIC=179;

  /**
   * Project Dependencies Small Icon.
   **/
  public static final int PROJECT_DEPENDENCIES_ICON=180;

  /**
   * SymbolId for menu Tools.
   **/
  public static final int TOOLS_MENU=181;

  /**
   * Menu Mnemonic for Tools.
   **/
  public static final int TOOLS_MENU_MNEMONIC=182;

  /**
   * SymbolId for Preferences.
   **/
  public static final int IDE_SETTINGS=183;

  /**
   * Menu Mnemonic for IDE Settings.
   **/
  public static final int IDE_SETTINGS_MNEMONIC=184;

  /**
   * IDE Settings Small Icon.
   **/
  public static final int IDE_SETTINGS_ICON=185;

  /**
   * IDE Settings migration settings page title.
   **/
  public static final int IDE_SETTINGS_MIGRATION=186;

  /**
   * DT Cache migration settings page title.
   **/
  public static final int DTCACHE_MIGRATION=187;

  /**
   * SymbolId for Project Settings.
   **/
  public static final int DEFAULT_PROJECT_SETTINGS=188;

  /**
   * Menu Mnemonic for Project Settings.
   **/
  public static final int DEFAULT_PROJECT_SETTINGS_MNEMONIC=189;

  /**
   * Project Settings Small Icon.
   **/
  public static final int DEFAULT_PROJECT_SETTINGS_ICON=190;

  /**
   * SymbolId for menu Window.
   **/
  public static final int WINDOWS_MENU=191;

  /**
   * Menu Mnemonic for Window.
   **/
  public static final int WINDOWS_MENU_MNEMONIC=192;

  /**
   * Menu Mnemonic for Windows(%i).
   **/
  public static final int WINDOW_WINDOWS_N_MENU_MNEMONIC=193;

  /**
   * SymbolId for menu Windows...
   **/
  public static final int WINDOW_WINDOWS_MENU=194;

  /**
   * Menu Mnemonic for Windows...
   **/
  public static final int WINDOW_WINDOWS_MENU_MNEMONIC=195;

  /**
   * SymbolId for menu Close all Editors.
   **/
  public static final int CLOSE_ALL_EDITORS=196;

  /**
   * Menu Mnemonic for Close all Editors.
   **/
  public static final int CLOSE_ALL_EDITORS_MNEMONIC=197;

  /**
   * Close all Editors Small Icon.
   **/
  public static final int CLOSE_ALL_EDITORS_ICON=198;

  /**
   * SymbolId for menu Close Editor.
   **/
  public static final int CLOSE_EDITOR=199;

  /**
   * Menu Mnemonic for Close Editor.
   **/
  public static final int CLOSE_EDITOR_MNEMONIC=200;

  /**
   * Close Editor Small Icon.
   **/
  public static final int CLOSE_EDITOR_ICON=201;

  /**
   * SymbolId for menu Wizards.
   **/
  public static final int WIZARDS_MENU=202;

  /**
   * Menu Mnemonic for Wizards.
   **/
  public static final int WIZARDS_MENU_MNEMONIC=203;

  /**
   * SymbolId for the "Look and Feel" submenu.
   **/
  public static final int LOOK_AND_FEEL_MENU=204;

  /**
   * Menu Mnemonic for "Look and Feel".
   **/
  public static final int LOOK_AND_FEEL_MNEMONIC=205;

  /**
   * Icon for "Default Editor".
   **/
  public static final int DEFAULT_EDITOR_ICON=206;

  /**
   * Button that saves the selected files.
   **/
  public static final int SELECT_FILES_PANEL_SAVE_SELECTED=207;

  /**
   * Button that does not save the selected files.
   **/
  public static final int SELECT_FILES_PANEL_SAVE_NONE=208;

  /**
   * Button that reloads the selected files.
   **/
  public static final int SELECT_FILES_PANEL_RELOAD_SELECTED=209;

  /**
   * Button that does not reload the selected files.
   **/
  public static final int SELECT_FILES_PANEL_RELOAD_NONE=210;

  /**
   * Button that erases the selected files.
   **/
  public static final int SELECT_FILES_PANEL_ERASE_SELECTED=211;

  /**
   * Button that does not erase the selected files.
   **/
  public static final int SELECT_FILES_PANEL_ERASE_NONE=212;

  /**
   * Button title to select all the files.
   **/
  public static final int SELECT_ALL_FILES=213;

  /**
   * Select All button Icon.
   **/
  public static final int SELECT_ALL_FILES_ICON=214;

  /**
   * Button title to deselect all the files.
   **/
  public static final int DESELECT_ALL_FILES=215;

  /**
   * Deselect All button Icon.
   **/
  public static final int DESELECT_ALL_FILES_ICON=216;

  /**
   * Prompt displayed when a confirmation is needed before saving.
   **/
  public static final int SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT=217;

  /**
   * Prompt displayed when a confirmation is needed before erasing.
   **/
  public static final int SELECT_FILES_PANEL_CONFIRM_ERASE_PROMPT=218;

  /**
   * Prompt displayed when a confirmation is needed before reloading.
   **/
  public static final int SELECT_FILES_PANEL_CONFIRM_RELOAD_PROMPT=219;

  /**
   * Message displayed when saving.
   **/
  public static final int SELECT_FILES_PANEL_SAVE_MESSAGE=220;

  /**
   * Message displayed when erasing.
   **/
  public static final int SELECT_FILES_PANEL_ERASE_MESSAGE=221;

  /**
   * Message displayed when reloading.
   **/
  public static final int SELECT_FILES_PANEL_RELOAD_MESSAGE=222;

  /**
   * Remove from IDE.
   **/
  public static final int REMOVE_FILE=223;

  /**
   * Remove from container.
   **/
  public static final int REMOVE_FILE_FORMAT=224;

  /**
   * Menu Mnemonic for Remove From IDE.
   **/
  public static final int REMOVE_FILE_MNEMONIC=225;

  /**
   * Remove from IDE Small Icon.
   **/
  public static final int REMOVE_FILE_ICON=226;

  /**
   * File Erase From Disk.
   **/
  public static final int REMOVE_FROM_DISK=227;

  /**
   * Menu Mnemonic for Erase From Disk.
   **/
  public static final int REMOVE_FROM_DISK_MNEMONIC=228;

  /**
   * Erase from Disk Small Icon.
   **/
  public static final int REMOVE_FROM_DISK_ICON=229;

  /**
   * Project Reload Nodes.
   **/
  public static final int RELOAD_NODES=230;

  /**
   * Menu Mnemonic for Reload Nodes.
   **/
  public static final int RELOAD_NODES_MNEMONIC=231;

  /**
   * Reload Nodes Small Icon.
   **/
  public static final int RELOAD_NODES_ICON=232;

  /**
   * An empty entry in the MRUList.
   **/
  public static final int EMPTY=233;

  /**
   * Error: Error creating the user home.
   **/
  public static final int ERROR_WITH_USER_HOME=234;

  /**
   * Display "Error".
   **/
  public static final int ERROR=235;

  /**
   * Display "Warning".
   **/
  public static final int WARNING=236;

  /**
   * Error: Unable to load a class.
   **/
  public static final int CLASS_NOT_FOUND=237;

  /**
   * Error: Unable to save the file.
   **/
  public static final int SAVE_FILE_ERROR=238;

  /**
   * Error: Unable to save the file. It is an unknown file type.
   **/
  public static final int SAVE_UNKNOWN_FILE_TYPE_ERROR=239;

  /**
   * Title: Save Error.
   **/
  public static final int SAVE_ERROR_MSGBOX_TITLE=240;

  /**
   * Error: Unable to convert the file type.
   **/
  public static final int SAVE_FILE_TYPE_CONVERSION_ERROR=241;

  /**
   * Warning: used in a filechooser to warn the user the file exists.
   **/
  public static final int SAVE_FILE_EXIST_WARNING=242;

  /**
   * Title: Save Warning.
   **/
  public static final int SAVE_WARNING_MSGBOX_TITLE=243;

  /**
   * Error: Invalid Filename error when saving a file.
   **/
  public static final int SAVE_INVALID_FILENAME_ERROR=244;

  /**
   * Error: Unable to remove the original file.
   **/
  public static final int SAVE_CANNOT_DELETE_FILE_ERROR=245;

  /**
   * Error: Unable to rename a file. It is read only.
   **/
  public static final int SAVE_READ_ONLY_FILE_ERROR=246;

  /**
   * Error: Unable to rename file due to unknown reason error.
   **/
  public static final int SAVE_UNABLE_TO_RENAME_ERROR=247;

  /**
   * Error: Failed to rename file error.
   **/
  public static final int SAVE_RENAME_ERROR=248;

  /**
   * Error: Unable to save file as because an Opened node has the same name.
   **/
  public static final int SAVE_OPENED_NODE_ERROR=249;

  /**
   * Error: Unable to save file as because a node has the same name.
   **/
  public static final int SAVE_DUPLICATE_NODE_ERROR=250;

  /**
   * Error: Unable to save as or rename a file to its current name.
   **/
  public static final int SAVE_AS_OR_RENAME_TO_SAME_NAME_ERROR=251;

  /**
   * Error: Unable to remove destination file when doing a rename.
   **/
  public static final int RENAME_CANNOT_DELETE_DESTINATION_ERROR=252;

  /**
   * Error: failed to rename the file.
   **/
  public static final int RENAME_FAILED_ERROR=253;

  /**
   * Prompt: prompts the user to reload the modified buffers.
   **/
  public static final int RELOAD_BUFFERS_PROMPT=254;

  /**
   * No files found to reload message.
   **/
  public static final int NO_FILES_FOUND_TO_RELOAD=255;

  /**
   * New Application dialog.
   **/
  public static final int NEW_WSP_TITLE=256;

  /**
   * "Directory name" field in new workspace dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_LABEL=257;

  /**
   * Browse button in "New Application" dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_BROWSE_BUTTON=258;

  /**
   * "Select directory to create application in" dialog title in new workspace dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_BROWSE_TITLE=259;

  /**
   * "Application file name" field in new workspace dialog.
   **/
  public static final int NEW_WSP_FILE_LABEL=260;

  /**
   * "Open in new navigator" checkbox in new workspace dialog.
   **/
  public static final int NEW_WSP_OPEN_NAVIGATOR_CHECKBOX=261;

  /**
   * "Add a new empty project" checkbox in new workspace dialog.
   **/
  public static final int NEW_WSP_ADD_PROJECT_CHECKBOX=262;

  /**
   * "Create Application" error dialog title.
   **/
  public static final int NEW_WSP_ERROR_MSGBOX_TITLE=263;

  /**
   * "Create Application" warning dialog title.
   **/
  public static final int NEW_WSP_WARNING_MSGBOX_TITLE=264;

  /**
   * "Unable to write to the application directory {0}. The directory is read-only." in new workspace dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_READONLY_ERROR=265;

  /**
   * "The specified application directory name {0} is the name of an existing file." in new workspace dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_IS_FILE_ERROR=266;

  /**
   * "The specified application directory name {0} is invalid." in new workspace dialog.
   **/
  public static final int NEW_WSP_DIRECTORY_INVALID=267;

  /**
   * "The application file name {0} should not specify an absolute file name." in new workspace dialog.
   **/
  public static final int NEW_WSP_FILE_FULLY_ERROR=268;

  /**
   * "An application file named {0} already exists. Do you want to overwrite it?" in new workspace dialog.
   **/
  public static final int NEW_WSP_FILE_EXIST_WARNING=269;

  /**
   * "Unable to create the application directory {0}. The directory name may be invalid." in new workspace dialog.
   **/
  public static final int NEW_WSP_CREATE_DIRECTORY_ERROR=270;

  /**
   * "Unable to create the application file {0}. The name may be invalid." in new workspace dialog.
   **/
  public static final int NEW_WSP_CREATE_FILE_ERROR=271;

  /**
   * "Unable to overwrite the application file {0}. The file is read-only." in new workspace dialog.
   **/
  public static final int NEW_WSP_FILE_READ_ONLY_ERROR=272;

  /**
   * "application file" filechooser description.
   **/
  public static final int NEW_WSP_FILE_TYPE=273;

  /**
   * "Create Application to Contain Project" dialog.
   **/
  public static final int NEW_WSP_TITLE_FOR_HOLDING_PRJ=274;

  /**
   * Used when closing unknown containers, title of the dialog.
   **/
  public static final int CLOSE_FILES=275;

  /**
   * Used by extensions to save files when closing an unknown container.
   **/
  public static final int SAVE_FILES=276;

  /**
   * "Close" button for dialog asking to save files on close.
   **/
  public static final int CLOSE_NODE=277;

  /**
   * Menu mnemonic for "Close" for dialog asking to save files on close.
   **/
  public static final int CLOSE_NODE_MNEMONIC=278;

  /**
   * "Close" button icon for dialog asking to save files on close.
   **/
  public static final int CLOSE_NODE_ICON=279;

  /**
   * Error title when can't save files on closing a container for which the user can't save.
   **/
  public static final int CANNOT_SAVE_FILES_ON_CLOSE=280;

  /**
   * Error message when can't save files on closing a container for which the user can't save.
   **/
  public static final int CANNOT_SAVE_FILES_ON_CLOSE_MESSAGE=281;

  /**
   * Error message when can't save single file on closing a container for which the user can't save.
   **/
  public static final int CANNOT_SAVE_SINGLE_FILE_ON_CLOSE_MESSAGE=282;

  /**
   * "File" string.
   **/
  public static final int CLOSE_FILE=283;

  /**
   * "Folder" string
   **/
  public static final int CLOSE_FOLDER=284;

  /**
   * Prompt title to save modified files.
   **/
  public static final int SAVE_MODIFIED_FILES=285;

  /**
   * Prompt title when can't save modified files.
   **/
  public static final int CANNOT_SAVE_FILES=286;

  /**
   * Prompt message when can't save modified files on exit.
   **/
  public static final int CANNOT_SAVE_FILES_ON_EXIT_MESSAGE=287;

  /**
   * Prompt message when can't save single file.
   **/
  public static final int CANNOT_SAVE_SINGLE_FILE_ON_EXIT_MESSAGE=288;

  /**
   * Prompt message when can't save system files.
   **/
  public static final int CANNOT_SAVE_SYSTEM_FILES=289;

  /**
   * Error opening a file.
   **/
  public static final int OPEN_FILE_ERROR=290;

  /**
   * Error opening a file titlebar.
   **/
  public static final int OPEN_FILE_ERROR_TITLE=291;

  /**
   * Question: Do you want to open a project.
   **/
  public static final int OPEN_PROJECT=292;

  /**
   * Open Project titlebar.
   **/
  public static final int OPEN_PROJECT_TITLE=293;

  /**
   * Question: Do you want to open an application.
   **/
  public static final int OPEN_WORKSPACE=294;

  /**
   * Open Application titlebar.
   **/
  public static final int OPEN_WORKSPACE_TITLE=295;

  /**
   * Open Dialog title.
   **/
  public static final int OPEN_DIALOG_TITLE=296;

  /**
   * Status message of a save operation, in the form "Saved: node name".
   **/
  public static final int SAVE_COMMAND_STATUS=297;

  /**
   * Status message of a save operation for multiple nodes.
   **/
  public static final int SAVE_COMMAND_STATUS_MULTI=298;

  /**
   * Status message of a save all operation.
   **/
  public static final int SAVE_ALL_COMMAND_STATUS=299;

  /**
   * Prompt when cannot Save All the files.
   **/
  public static final int CANNOT_SAVE_ALL_FILES_WARNING=300;

  /**
   * Prompt when cannot Save All the files.
   **/
  public static final int CANNOT_SAVE_ALL_FILES_PROMPT=301;

  /**
   * Error message format for when the node can save itself but fails to do it.
   **/
  public static final int SAVE_NODE_ERROR_FORMAT=302;

  /**
   * Settings text title.
   **/
  public static final int SETTINGS_TITLE=303;

  /**
   * Global node.
   **/
  public static final int GLOBAL_NODE=304;

  /**
   * Validation Failed.
   **/
  public static final int VALIDATION_FAILED=305;

  /**
   * "All" category name.
   **/
  public static final int KEYSTROKEPANEL_ALL_CATEGORIES=306;

  /**
   * "Others" category name.
   **/
  public static final int KEYSTROKEPANEL_OTHER_CATEGORIES=307;

  /**
   * "Ac&tions:" label.
   **/
  public static final int KEYSTROKEPANEL_ACTIONS=308;

  /**
   * "Acc&elerators:" label.
   **/
  public static final int KEYSTROKEPANEL_SHORTCUTS=309;

  /**
   * "&Remove" button.
   **/
  public static final int KEYSTROKEPANEL_REMOVE=310;

  /**
   * "&New Accelerator:" label.
   **/
  public static final int KEYSTROKEPANEL_NEW_SHORTCUT=311;

  /**
   * "&Add" button.
   **/
  public static final int KEYSTROKEPANEL_ADD=312;

  /**
   * "Current A&ssignment:" label.
   **/
  public static final int KEYSTROKEPANEL_CURRENT=313;

  /**
   * "&Category:" label.
   **/
  public static final int KEYSTROKEPANEL_CATEGORY=314;

  /**
   * "Prefix for multiple Actions" label.
   **/
  public static final int KEYSTROKEPANEL_PREFIX_FOR_MULTIPLE=315;

  /**
   * "Load Preset" label.
   **/
  public static final int KEYSTROKEPANEL_LOAD_PRESET_TITLE=316;

  /**
   * "Presets:" label.
   **/
  public static final int KEYSTROKEPANEL_LOAD_PRESET_LABEL=317;

  /**
   * "Load Preset" button.
   **/
  public static final int KEYSTROKEPANEL_LOAD_PRESET=318;

  /**
   * Warning preset that will override the settings.
   **/
  public static final int KEYSTROKEPANEL_PRESET_WARNING=319;

  /**
   * Name for the context menu.
   **/
  public static final int CONTEXT_MENU_NAME=320;

  /**
   * Refresh.
   **/
  public static final int REFRESH=321;

  /**
   * Menu Mnemonic for Refresh..
   **/
  public static final int REFRESH_MNEMONIC=322;

  /**
   * Refresh Icon.
   **/
  public static final int REFRESH_ICON=323;

  /**
   * Go to next editor.
   **/
  public static final int NEXT_EDITOR=324;

  /**
   * Menu mnemonic for next editor.
   **/
  public static final int NEXT_EDITOR_MNEMONIC=325;

  /**
   * Go to next editor icon.
   **/
  public static final int NEXT_EDITOR_ICON=326;

  /**
   * Go to previous editor.
   **/
  public static final int PREV_EDITOR=327;

  /**
   * Menu mnemonic for previous editor.
   **/
  public static final int PREV_EDITOR_MNEMONIC=328;

  /**
   * Go to previous editor icon.
   **/
  public static final int PREV_EDITOR_ICON=329;

  /**
   * Go to next editorframe.
   **/
  public static final int NEXT_EDITORFRAME=330;

  /**
   * Menu mnemonic for next editorframe.
   **/
  public static final int NEXT_EDITORFRAME_MNEMONIC=331;

  /**
   * Go to next editorframe icon.
   **/
  public static final int NEXT_EDITORFRAME_ICON=332;

  /**
   * Go to previous editorframe.
   **/
  public static final int PREV_EDITORFRAME=333;

  /**
   * Menu mnemonic for previous editorframe.
   **/
  public static final int PREV_EDITORFRAME_MNEMONIC=334;

  /**
   * Go to previous editorframe icon.
   **/
  public static final int PREV_EDITORFRAME_ICON=335;

  /**
   * Error Copying Multiple Files.
   **/
  public static final int ERROR_COPYING_MULTI_FILES=336;

  /**
   * Entry 337 reads "Found a file named {0}; a directory was expected." and takes one argument,
   * the name that was found.
   */
  public static final int EX_FOUND_FILE_NOT_DIR=337;
  /**
   * Entry 338 reads "Error copying file {0}" and takes one argument, the file being copied.
   */
  public static final int EX_COPYING_FILE=338;
  
  /**
   * Entry 339 takes two arguments: {0} is the JDK version the product is certified on and {1} the
   * version it is running on. The text contains a \n line break and ends with the question
   * "Continue?".
   */
  public static final int BAD_JDK_VER=339;
  /**
   * Entry 340 is the plain label "In the future, do not show this warning", with no placeholders.
   */
  public static final int BAD_JDK_VER_SHOW_AGAIN=340;
  
  /**
   * Entry 341 is "Organize By"; its mnemonic sits at the next index.
   */
  public static final int ORGANIZE_BY=341;
  /**
   * Entry 342 is the one-letter string "O", the mnemonic for ORGANIZE_BY at 341.
   */
  public static final int ORGANIZE_BY_MNEMONIC=342;
  
  /**
   * Save As File dialog title.
   */
  public static final int SAVE_AS_DIALOG_TITLE=343;

  /**
   * Rename Project or Application title.
   */
  public static final int RENAME_DIALOG_TITLE=344;

  /**
   * Properties.
   */
  public static final int PROPERTIES=345;

  /**
   * Menu Mnemonic for Properties.
   */
  public static final int PROPERTIES_MNEMONIC=346;

  /**
   * Properties Icon.
   */
  public static final int PROPERTIES_ICON=347;

  /**
   * Explore...
   */
  public static final int EXPLORER=348;

  /**
   * Menu Mnemonic for Explorer.
   */
  public static final int EXPLORER_MNEMONIC=349;

  /**
   * Explore Icon.
   */
  public static final int EXPLORER_ICON=350;

  /**
   * Navigate...
   */
  public static final int NAVIGATE=351;

  /**
   * Menu Mnemonic for Navigate.
   */
  public static final int NAVIGATE_MNEMONIC=352;

  /**
   * Navigate Icon.
   */
  public static final int NAVIGATE_ICON=353;
  
  /**
   * Select in structure
   */
  public static final int SELECT_IN_STRUCTURE=354;
  
  /**
   * Menu Mnemonic for Select in structure
   */
   public static final int SELECT_IN_STRUCTURE_MNEMONIC=355;
  
  /**
   * Icon for Select in structure
   */
   public static final int SELECT_IN_STRUCTURE_ICON=356;

  /**
   * Error Message: Unable to remove the nodes from the IDE.
   */
  public static final int REMOVE_FROM_IDE_WARNING=357;

  /**
   * Titlebar: Remove From IDE.
   */
  public static final int REMOVE_FROM_IDE_WARNING_TITLE=358;
  
  /**
   * Error Message: Unable to erase the files from disk.
   */
  public static final int REMOVE_FROM_DISK_WARNING=359;

  /**
   * Titlebar: Erase From Disk.
   */
  public static final int REMOVE_FROM_DISK_WARNING_TITLE=360;

  /**
   * Confirmation Message: Remove from Disk when only one node is being removed.     
   */
  public static final int REMOVE_FROM_DISK_CONFIRM_1=361;
  
  /**
   * Confirmation Message: Remove from Disk when many nodes are being removed.     
   */
  public static final int REMOVE_FROM_DISK_CONFIRM_N=362;
  
  /**
   * Select All menuitem     
   */
  public static final int SELECT_ALL=363;
   
  /**
   * Select All menuitem mnemonic   
   */
  public static final int SELECT_ALL_MNEMONIC=364;

  /**
   * Select All icon   
   */
  public static final int SELECT_ALL_ICON=365;

  /**
   * "Migrate User Settings" dialog title.
   */
  public static final int MIGRATION_TITLE=366;

  /**
   * Prompt to migrate saved user settings for new extensions from previous releases.
   */
  public static final int MIGRATION_AUTO_PROMPT=367;

  /**
   * "Click Browse to select the folder where the settings are stored."
   */
  public static final int MIGRATION_PROMPT=368;

  /**
   * "Would you like to migrate settings from a previous release?"
   */
  public static final int CONFIRM_MIGRATE_PREVIOUS=369;

  /**
   * Version: label
   */
  public static final int MIGRATION_VERSION=370;

  /**
   * Settings: label
   */
  public static final int MIGRATION_SETTINGS=371;

  /**
   * "<None>"
   */
  public static final int MIGRATION_NONE=372;

  /**
   * "The following messages were generated while migrating {0} ({1}):"
   */
  public static final int MIGRATION_ERRORS=373;

  /**
   * An unknown release version string
   */
  public static final int MIGRATION_UNKNOWN=374;

  /**
   * The filter for the traversal tree
   */
  public static final int MIGRATION_FILTER=375;

  /**
   * Entry 376, "&Browse...", holds the same text as NEW_WSP_DIRECTORY_BROWSE_BUTTON at 258 but is
   * a separate entry, so editing one leaves the other unchanged. The & stays in the stored string,
   * as in the other dialog labels of this table such as 257 and 260.
   */
  public static final int BROWSE_BUTTON=376;
  
  /**
   * Entry 377, "Browse User Settings Directories", has no placeholders.
   */
  public static final int BROWSE_USER_SETTINGS_TITLE=377;
  /**
   * Entry 378 takes one argument, the directory that is already the current user settings
   * directory.
   */
  public static final int SAME_USER_SETTINGS_DIR=378;
  /**
   * Entry 379 takes one argument, the directory in which no settings were found.
   */
  public static final int BAD_USER_SETTINGS_DIR=379;
  /**
   * Entry 380 has no placeholders. Its text ends, after a \n line break, with a yes-or-no
   * question, and getString returns it whole.
   */
  public static final int CONFIRM_MIGRATE_SAME_RELEASE=380;
  /**
   * Entry 381, "Failed trying to change user settings.", has no placeholders.
   */
  public static final int MIGRATE_RENAME_FAILED=381;
  
  /**
   * Line (cell renderer).
   */
  public static final int LINE=382;
  
  /**
   * Column (cell renderer).
   */
  public static final int COLUMN=383;

  /**
   * Zoom In Icon.
   */
  public static final int SMALL_ZOOMIN_ICON=384;

  /**
   * Zoom Out Icon.
   */
  public static final int SMALL_ZOOMOUT_ICON=385;

  /**
   * Snapshot Icon.
   */
  public static final int SNAPSHOT_ICON=386;

  /**
   * Product name and version of a file format.
   */
  public static final int PRODUCT_NAME_AND_VERSION=387;

  /**
   * Generic warning in a prompt.
   */
  public static final int OPEN_LEGACY_WARN_TITLE=388;

  /**
   * Prompt to migrate a project file.
   */
  public static final int OPEN_LEGACY_PROJECT_WARN_MSG=389;

  /**
   * Summary of files to migrate for a single project.
   */
  public static final int OPEN_LEGACY_PROJECT_SUMMARY_MSG=390;

  /**
   * Prompt to migrate multiple project files.
   */
  public static final int OPEN_LEGACY_PROJECTS_WARN_MSG=391;

  /**
   * Summary of files to migrate for multiple projects.
   */
  public static final int OPEN_LEGACY_PROJECTS_SUMMARY_MSG=392;

  /**
   * Prompt to migrate a workspace file.
   */
  public static final int OPEN_LEGACY_WORKSPACE_WARN_MSG=393;

  /**
   * Summary of files to migrate for a single workspace.
   */
  public static final int OPEN_LEGACY_WORKSPACE_SUMMARY_MSG=394;

  /**
   * Prompt to migrate multiple workspace files.
   */
  public static final int OPEN_LEGACY_WORKSPACES_WARN_MSG=395;

  /**
   * Summary of files to migrate for multiple workspace.
   */
  public static final int OPEN_LEGACY_WORKSPACES_SUMMARY_MSG=396;

  /**
   * Migration Progress.
   */
  public static final int MIGRATION_PROGRESS_TITLE=397;

  /**
   * Migrating file...
   */
  public static final int MIGRATION_PROGRESS_MSG=398;

  /**
   * Created backup file...
   */
  public static final int MIGRATION_BACKUP_MSG=399;

  /**
   * Migration failed for the following file(s).
   */
  public static final int MIGRATION_FAILED=400;

  /**
   * One or more files were not able to be properly backed up; here is a list.
   */
  public static final int MIGRATION_FILES_NOT_BACKED_UP=401;

  /**
   * One or more files were not saved due to exception or read-only; here is a list.
   */
  public static final int MIGRATION_SUCCESSFUL_BUT_NOT_SAVED=402;

  /**
   * Migration complete; here is a list.
   */
  public static final int MIGRATION_SUCCESSFUL=403;

  /**
   * Migration process started.
   */
  public static final int MIGRATION_STARTED=404;

  /**
   * Migration process finished.
   */
  public static final int MIGRATION_FINISHED=405;

  /**
   * Migration process internal error.
   */
  public static final int MIGRATION_INTERNAL_ERROR=406;

  /**
   * Revert to last saved.
   */
  public static final int REVERT=407;

  /**
   * Revert to last saved mnemonic.
   */
  public static final int REVERT_MNEMONIC=408;

  /**
   * Revert to last saved icon.
   */
  public static final int REVERT_ICON=409;
  
  /**
   * Prompt when Reverting to last saved version.
   */
  public static final int REVERT_CONFIRM_TITLE=410;
  
  /**
   * Prompt when Reverting to last saved version.
   */
  public static final int REVERT_CONFIRM_MSG=411;
  
  /**
   * Open failure error title.
   */
  public static final int OPEN_FAILURE_TITLE=412;
 
  /**
   * Message for when a file saved in a newer file format cannot be opened.
   */
  public static final int OPEN_FAILURE_ERROR_MSG=413;

  /**
   * Help menu.
   */
  public static final int HELP_MENU = 414;

  /**
   * Help menu mnemonic.
   */
  public static final int HELP_MENU_MNEMONIC = 415;
    
  /**
   * About menu item.
   */
  public static final int ABOUT = 416;

  /**
   * About menu item mnemonic.
   */
  public static final int ABOUT_MNEMONIC = 417;
    
  /**
   * About menu item icon.
   */
  public static final int ABOUT_ICON = 418;

  /**
   * Title for about dialog 
   */
  public static final int ABOUT_DIALOG_TITLE = 419;
    
  /**
   * Title for about menu tab 
   */
  public static final int ABOUT_TAB_ABOUT = 420;
    
  /**
   * file doesn't exist dialog title
   */
  public static final int OPEN_FILE_CREATE_TITLE = 421;
    
  /**
   * file doesn't exist format dialog
   */
  public static final int OPEN_FILE_CREATE_FMT = 422;
  
  /**
   * message for cannot undo.
   */
  public static final int CANNOT_UNDO = 423;
  
  /**
   * message for cannot redo.
   */
  public static final int CANNOT_DO = 424;

  /**
   * navigate back.
   */
  public static final int NAVIGATE_BACK = 425;
  
  /**
   * mnemonic for back.
   */
  public static final int NAVIGATE_BACK_MNEMONIC = 426;

  /**
   * navigate back icon.
   */
  public static final int NAVIGATE_BACK_ICON = 427;
  
  /**
   * navigate back to format.
   */
  public static final int BACK_TO = 428;
  
  /**
   * navigate forward.
   */
  public static final int NAVIGATE_FORWARD = 429;
  
  /**
   * mnemonic for forward.
   */
  public static final int NAVIGATE_FORWARD_MNEMONIC = 430;
  
  /**
   * navigate forward icon.
   */
  public static final int NAVIGATE_FORWARD_ICON = 431;  

  /**
   * navigate forward to format.
   */
  public static final int FORWARD_TO = 432;  
  
  /**
   * navigate to last edit.
   */
  public static final int NAVIGATE_LAST_EDIT = 433;
  
  /**
   * mnemonic for last edit.
   */
  public static final int NAVIGATE_LAST_EDIT_MNEMONIC = 434;
  
  /**
   * navigate last edit icon.
   */
  public static final int NAVIGATE_LAST_EDIT_ICON = 435;
  
  /**
   * Label for documents whose name is unavailable.
   */
  public static final int DEFAULT_NAV_POINT = 436;

  /**
   * label for the document that contains all the "miscellaneous" documents.
   */
  public static final int MISCELLANEOUS_FOLDER_DOCUMENT_LABEL = 437;  
  
  /**
   * Message for restored from a particular version.
   */
  public static final int RESTORED_FROM = 438;
  
  
  /**
   * Replace in Source Path.
   */
  public static final int REPLACE_SOURCE_PATH=439;

  /**
   * Menu Mnemonic for Replace in Source Path.
   */
  public static final int REPLACE_SOURCE_PATH_MNEMONIC=440;

  /**
   * Replace in Source Path Small Icon.
   */
  public static final int REPLACE_SOURCE_PATH_ICON=441;
  
  /**
   * Content Set for ESDK.
   */
  public static final int ESDK_COMPONENT = 442;
  
  /**
   * Title of a prompt to verify with user exiting.
   */
  public static final int CONFIRM_EXIT_NORESTART_TITLE = 443;
  
  /**
   * Message of a prompt to verify with user exiting.
   */
  public static final int CONFIRM_EXIT_NORESTART = 444;
  
  /**
   * Title of a prompt to verify with user restarting.
   */
  public static final int CONFIRM_EXIT_TITLE = 445;
  
  /**
   * Message of a prompt to verify with user restarting.
   */
  public static final int CONFIRM_EXIT = 446;

  /**
   * Title of a message telling the user that an automatic restart failed.
   */
  public static final int UNABLE_TO_RESTART_TITLE = 447;
  
  /**
   * Message telling the user that an automatic restart failed.
   */
  public static final int UNABLE_TO_RESTART = 448;
  
  /**
   * Message of a prompt to verify that new file should be put in project scope
   */
  public static final int FILE_BEING_PLACED_OUTSIDE_PROJECT_SCOPE_MSG=449;
  
  /**
   * Message to indicate that the user must choose a content set to change.
   */
  public static final int SELECT_CONTENT_SET_TO_CHANGE_MSG=450;
  
  /**
   * Title to indicate that the user must choose a content set to change.
   */
  public static final int SELECT_CONTENT_SET_TO_CHANGE_TITLE=451;
  
  /**
   * Message for removing files from the IDE while doing Edit | Delete
   */
  public static final int EDIT_DELETE_WORKSPACE_OR_PROJECT_MSG = 452;

  /**
   * Title for removing files from the IDE while doing Edit | Delete
   */
  public static final int EDIT_DELETE_WORKSPACE_OR_PROJECT_TITLE = 453;
  
  /**
   * Title for prompt asking the user if she wants to undo a given operation.
   */
  public static final int CONFIRM_UNDO = 454;
  
  /**
   * Title for prompt asking the user if she wants to redo a given operation.
   */
  public static final int CONFIRM_REDO = 455;
  
  /**
   * A message to display when undo history corrupted and undo support has been disabled.
   */  
  public static final int UNDO_DISABLED = 456;

  /**
   * A message to display when undo history is restored.
   */  
  public static final int UNDO_RESTORED = 457;
  
  /**
   * About box version header.
   */
  public static final int ABOUT_VERSION_HEADER = 458;
  
  /**
   * About box version.
   */
  public static final int ABOUT_VERSION = 459;
  
  /**
   * About box build nbr header.
   */
  public static final int ABOUT_BUILD = 460;
  
  /**
   * Tab small close button.
   */
  public static final int SMALL_CLOSE_BUTTON = 461;
  
  /**
   * Tab small close button tooltip.
   */
  public static final int SMALL_CLOSE_BUTTON_TOOLTIP = 462;
  
  /**
   * Catch-all name for a node whose name should be computed dynamically
   */
  public static final int DYNAMIC_NODE_NAME = 463;
  
  // Debugger options.
  public static final int STOP_ON_ERROR = 464;
  /**
   * From 464 on, each debugger option is a label at an even index followed by its one-letter
   * mnemonic at the next odd index, such as 464 "Stop on errors" with "E" at 465. Keeping each
   * pair adjacent keeps every _MNEMONIC constant exactly one above its label.
   */
  public static final int STOP_ON_ERROR_MNEMONIC = 465;
  /**
   * Label "Stop on exception", paired with the mnemonic "X" at 467.
   */
  public static final int STOP_ON_EXCEPTION = 466;
  /**
   * Stored as the one-character string "X", which differs from the "E" at 465 even though both
   * labels start with "Stop on e". Per getChar's contract, a string entry yields its first
   * character.
   */
  public static final int STOP_ON_EXCEPTION_MNEMONIC = 467;
  /**
   * Label "Stop on debugger statement", paired with the mnemonic "G" at 469.
   */
  public static final int STOP_ON_DEBUGGER = 468;
  public static final int STOP_ON_DEBUGGER_MNEMONIC = 469;
  /**
   * The label stored at 470 reads "Transfer errors", not a "Stop on" phrase like its neighbours;
   * the index ties it to this name, not the wording. Its mnemonic at 471 is "R".
   */
  public static final int STOP_ON_TRANSFER = 470;
  public static final int STOP_ON_TRANSFER_MNEMONIC = 471;
  /**
   * Label "Stop in chrome", paired with the mnemonic "I" at 473.
   */
  public static final int STOP_IN_CHROME = 472;
  public static final int STOP_IN_CHROME_MNEMONIC = 473;
  /**
   * Label "Garbage collect", paired with the mnemonic "C" at 475.
   */
  public static final int GARBAGE_COLLECT = 474;
  /**
   * Index 475 is the last entry in contents, which therefore holds 476 elements, numbered 0
   * through 475. A new constant takes 476, and its text is appended at the end of contents. The
   * final "C" there has no trailing comma, so one must be added before the new entry.
   */
  public static final int GARBAGE_COLLECT_MNEMONIC = 475;

  
  /*****************************************************************************
   * Convenience methods. These are all simple pass through methods to the
   * corresponding methods in ArrayResourceBundle. They are provided here as a
   * convenience. Only the most often used methods are provided. See
   * ArrayResourceBundle for complete details on the behaviour of each method.
   ****************************************************************************/

  /**
   * Returns the shared instance of this resource bundle.
   *
   * @return the resource bundle.
   **/
  public static final ArrayResourceBundle getInstance() 
  { 
    // Returns the object loaded during class initialization, the same one getString, getChar,
    // format and the other static accessors read from, so entries seen through this reference
    // match what those methods return. It is not a new IdeArb, and the cast above only guarantees
    // an ArrayResourceBundle, not this exact class. If the loader had returned null, the cast
    // would still succeed and each static accessor would throw NullPointerException.
    return resources; 
  }

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of String. If it's not, just call toString() on it.
   *
   * @param index 
   *   The index of the resource string in this table.
   * @return 
   *   The string resource.
   **/
  public static String getString(int index)
    { return resources.getStringImpl(index); }

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of Character. If it is, return its value. If it isn't, and it's
   * a string, return the first character. Otherwise return 0.
   * 
   * @param index 
   *   The index of the character resource in this table.
   * @return 
   *   The character resource decribed by the index.
   **/
  public static char getChar(int index)
    { return resources.getCharImpl(index); }

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of Integer.
   *
   * @param index 
   *   The index of the integer resource in this table.
   * @return 
   *   The integer resource described by the index.
   **/
  public static Integer getInteger(int index)
    { return resources.getIntegerImpl(index); }

  /**
   * @return
   *   The contents of the resource bundle.
   **/
  protected Object[] getContents() 
  { 
    return contents; 
  }

  /**
   * Contents of the resource bundle, indexed by the constants defined at the
   * beginning of the class.
   **/
  private static final Object[] contents = 
  {
    /* 0 */    "OK",
    /* 1 */    "Cancel",
    /* 2 */    "Fusion Client Platform",
    /* 3 */    "Main",
    /* 4 */    "M",
    /* 5 */    "",
    /* 6 */    "Status Bar",
    /* 7 */    "S",
    /* 8 */    "",
    /* 9 */    "Initializing Core Extensions",
    /* 10 */   "Initializing Product Extensions",
    /* 11 */   "Checking JDK",
    /* 12 */   "Verifying userhome",
    /* 13 */   "Loading IDE settings",
    /* 14 */   "Loading IDE properties",
    /* 15 */   "Initializing Welcome Page",
    /* 16 */   "Creating Main Window",
    /* 17 */   "Loading URL Recognizer",
    /* 18 */   "Loading System Information",
    /* 19 */   "Initializing AWT",
    /* 20 */   "OK",
    /* 21 */   "Cancel",
    /* 22 */   "File",
    /* 23 */   "F",
    /* 24 */   "New",
    /* 25 */   "N",
    /* 26 */   "New View",
    /* 27 */   "V",
    /* 28 */   "/oracle/ide/icons/images/navigator.png",
    /* 29 */   "Freeze View",
    /* 30 */   "F",
    /* 31 */   "/oracle/ide/icons/images/pin.png",
    /* 32 */   "Display in New Navigator",
    /* 33 */   "V",
    /* 34 */   "/oracle/ide/icons/images/navigator.png",
    /* 35 */   "Display in New Structure Window",
    /* 36 */   "w",
    /* 37 */   "/oracle/ide/icons/images/structure.png",
    /* 38 */   "Display in New Property Inspector",
    /* 39 */   "N",
    /* 40 */   "/oracle/ide/icons/images/properties.png",
    /* 41 */   "New Empty Project...",
    /* 42 */   "E",
    /* 43 */   "",
    /* 44 */   "New Application...",
    /* 45 */   "O",
    /* 46 */   "",
    /* 47 */   "New Project...",
    /* 48 */   "P",
    /* 49 */   "",
    /* 50 */   "New Java Class...",
    /* 51 */   "C",
    /* 52 */   "",
    /* 53 */   "Open...",
    /* 54 */   "O",
    /* 55 */   "/oracle/ide/icons/images/open.png",
    /* 56 */   "Reopen",
    /* 57 */   "R",
    /* 58 */   "",
    /* 59 */   "Save",
    /* 60 */   "S",
    /* 61 */   "/oracle/ide/icons/images/filesave.png",
    /* 62 */   "Save As...",
    /* 63 */   "A",
    /* 64 */   "",
    /* 65 */   "Save All",
    /* 66 */   "L",
    /* 67 */   "/oracle/ide/icons/images/saveall.png",
    /* 68 */   "Rename...",
    /* 69 */   "M",
    /* 70 */   "",
    /* 71 */   "Page Setup...",
    /* 72 */   "G",
    /* 73 */   "",
    /* 74 */   "Print...",
    /* 75 */   "P",
    /* 76 */   "/oracle/ide/icons/images/print.png",
    /* 77 */   "Exit",
    /* 78 */   "X",
    /* 79 */   "",
    /* 80 */   "Edit",
    /* 81 */   "E",
    /* 82 */   "Undo {0}",
    /* 83 */   "U",
    /* 84 */   "/oracle/ide/icons/images/undo.png",
    /* 85 */   "Redo {0}",
    /* 86 */   "R",
    /* 87 */   "/oracle/ide/icons/images/redo.png",
    /* 88 */   "Cut",
    /* 89 */   "T",
    /* 90 */   "/oracle/ide/icons/images/cut.png",
    /* 91 */   "Copy",
    /* 92 */   "C",
    /* 93 */   "/oracle/ide/icons/images/copy.png",
    /* 94 */   "Copy Path",
    /* 95 */   "h",
    /* 96 */   "",
    /* 97 */   "Paste",
    /* 98 */   "P",
    /* 99 */   "/oracle/ide/icons/images/paste.png",
    /* 100 */  "Extended Paste...",
    /* 101 */  "E",
    /* 102 */  "",
    /* 103 */  "Delete",
    /* 104 */  "D",
    /* 105 */  "/oracle/ide/icons/images/delete.png",
    /* 106 */  "Search",
    /* 107 */  "S",
    /* 108 */  "Find...",
    /* 109 */  "F",
    /* 110 */  "/oracle/ide/icons/images/find.png",
    /* 111 */  "Replace...",
    /* 112 */  "R",
    /* 113 */  "",
    /* 114 */  "Find Next",
    /* 115 */  "N",
    /* 116 */  "",
    /* 117 */  "Find Previous",
    /* 118 */  "P",
    /* 119 */  "",
    /* 120 */  "Incremental Find",
    /* 121 */  "I",
    /* 122 */  "",
    /* 123 */  "Incremental Find Forward",
    /* 124 */  "O",
    /* 125 */  "",
    /* 126 */  "Incremental Find Backward",
    /* 127 */  "B",
    /* 128 */  "",
    /* 129 */  "Find in Files...",
    /* 130 */  "D",
    /* 131 */  "/oracle/ide/icons/images/search_sourcepath.png",
    /* 132 */  "Go to Line...",
    /* 133 */  "G",
    /* 134 */  "",
    /* 135 */  "Go to Next Message",
    /* 136 */  "X",
    /* 137 */  "/oracle/ide/icons/images/next_message.png",
    /* 138 */  "Go to Previous Message",
    /* 139 */  "V",
    /* 140 */  "/oracle/ide/icons/images/previous_message.png",
    /* 141 */  "Browse Symbol...",
    /* 142 */  "M",
    /* 143 */  "",
    /* 144 */  "Navigate",
    /* 145 */  "N",
    /* 146 */  "Terminate",
    /* 147 */  "T",
    /* 148 */  "/oracle/ide/icons/images/termnt.png",
    /* 149 */  "View",
    /* 150 */  "V",
    /* 151 */  "Options",
    /* 152 */  "O",
    /* 153 */  "System Navigator",
    /* 154 */  "V",
    /* 155 */  "/oracle/ide/icons/images/system.png",
    /* 156 */  "Application Navigator",
    /* 157 */  "A",
    /* 158 */  "/oracle/ide/icons/images/applications.png",
    /* 159 */  "App Server Navigator",
    /* 160 */  "S",
    /* 161 */  "Connection Navigator",
    /* 162 */  "N",
    /* 163 */  "/oracle/ide/icons/images/navconnections.png",
    /* 164 */  "Display With",
    /* 165 */  "D",
    /* 166 */  "Property Inspector",
    /* 167 */  "I",
    /* 168 */  "/oracle/ide/icons/images/inspector.png",
    /* 169 */  "Property Set",
    /* 170 */  "Log",
    /* 171 */  "L",
    /* 172 */  "/oracle/ide/icons/images/log.png",
    /* 173 */  "Project",
    /* 174 */  "P",
    /* 175 */  "Project Properties...",
    /* 176 */  "E",
    /* 177 */  "/oracle/ide/icons/images/settings.png",
    /* 178 */  "Dependencies...",
    /* 179 */  "D",
    /* 180 */  "",
    /* 181 */  "Tools",
    /* 182 */  "T",
    /* 183 */  "Preferences...",
    /* 184 */  "P",
    /* 185 */  "/oracle/ide/icons/images/preferences.gif",
    /* 186 */  "IDE Preferences",
    /* 187 */  "Design Time Settings",
    /* 188 */  "Default Project Properties...",
    /* 189 */  "D",
    /* 190 */  "",
    /* 191 */  "Window",
    /* 192 */  "W",
    /* 193 */  "Window ",
    /* 194 */  "Windows...",
    /* 195 */  "W",
    /* 196 */  "Close All",
    /* 197 */  "E",
    /* 198 */  "",
    /* 199 */  "Close Editor",
    /* 200 */  "C",
    /* 201 */  "",
    /* 202 */  "Wizards",
    /* 203 */  "I",
    /* 204 */  "Look and Feel",
    /* 205 */  "L",
    /* 206 */  "/oracle/ide/icons/images/defaultEditor.gif",
    /* 207 */  "Save Selected",
    /* 208 */  "Save None",
    /* 209 */  "Reload Selected",
    /* 210 */  "Reload None",
    /* 211 */  "Erase Selected",
    /* 212 */  "Erase None",
    /* 213 */  "&Select All",
    /* 214 */  "/oracle/ide/icons/images/addall16.gif",
    /* 215 */  "&Deselect All",
    /* 216 */  "/oracle/ide/icons/images/rmvall16.gif",
    /* 217 */  "{0} has been modified. Save changes?",
    /* 218 */  "Do you want to erase {0}?",
    /* 219 */  "{0} has been externally modified. Reload?",
    /* 220 */  "Save Selected &Files:",
    /* 221 */  "Erase Selected &Files:",
    /* 222 */  "Reload Selected &Files:",
    /* 223 */  "Remove from Container",
    /* 224 */  "Remove from {0}",
    /* 225 */  "V",
    /* 226 */  "/oracle/ide/icons/images/remove_file.png",
    /* 227 */  "Erase from Disk",
    /* 228 */  "K",
    /* 229 */  "",
    /* 230 */  "Reload Changed Files",
    /* 231 */  "D",
    /* 232 */  "",
    /* 233 */  "<empty>",
    /* 234 */  "Error creating user home in directory\n{0}.",
    /* 235 */  "Error",
    /* 236 */  "Warning",
    /* 237 */  "Unable to load class {0}.",
    /* 238 */  "Unable to save ''{0}''.",
    /* 239 */  "Unable to save file as {0}.\nUnknown file type.",
    /* 240 */  "Save Error",
    /* 241 */  "Cannot convert file {0} to\nfile {1}. ",
    /* 242 */  "The file {0} already exists. Do you want to replace it?",
    /* 243 */  "Save Warning",
    /* 244 */  "The filename {0} is invalid.",
    /* 245 */  "The file {0} was saved under the new name \n{1}\nbut the original file could not be removed.",
    /* 246 */  "Unable to rename file to {0}. The file is a read only file.",
    /* 247 */  "Unable to rename the file {0}.\n{1} .",
    /* 248 */  "Unable to rename the file {0}.",
    /* 249 */  "Unable to save file as {0}.  \nA node using that filename is currently opened. \nPlease close it and try again. ",
    /* 250 */  "Unable to save file as {0}.  \nA node using that filename is in the same container. \nPlease remove it and try again. ",
    /* 251 */  "Please choose a different name for the file.",
    /* 252 */  "Unable to delete destination file {0}.",
    /* 253 */  "Unable to rename {0} \nto {1}.",
    /* 254 */  "Externally Modified Files",
    /* 255 */  "No files needed to be reloaded.",
    /* 256 */  "Create Application",
    /* 257 */  "&Directory Name:",
    /* 258 */  "&Browse...",
    /* 259 */  "New Application Directory Name",
    /* 260 */  "&File Name:",
    /* 261 */  "&Open in New Navigator",
    /* 262 */  "&Add a New Empty Project",
    /* 263 */  "Create Application Error",
    /* 264 */  "Create Application Warning",
    /* 265 */  "Unable to write to the application directory\n{0}.\nThe directory is read-only.",
    /* 266 */  "The specified application directory name\n{0}\nis the name of an existing file.",
    /* 267 */  "The specified application directory name\n{0}\nis invalid. Please specify a fully qualified path without invalid characters.",
    /* 268 */  "The application file name\n{0}\nshould not specify an absolute file name.",
    /* 269 */  "An application file named\n{0}\nalready exists. Do you want to overwrite it?",
    /* 270 */  "Unable to create the application directory\n{0}.\nThe directory name may be invalid.",
    /* 271 */  "Unable to create the application file\n{0}.\nThe name may be invalid.",
    /* 272 */  "Unable to overwrite the application file\n{0}.\nThe file is read-only.",
    /* 273 */  "application file",
    /* 274 */  "Create Application to Contain Project",
    /* 275 */  "Close Files",
    /* 276 */  "Save Files",
    /* 277 */  "Close",
    /* 278 */  "C",
    /* 279 */  "",
    /* 280 */  "Unable to Save",
    /* 281 */  "These files could not be saved. Do you want to close them anyway?",
    /* 282 */  "{0} could not be saved. Do you want to close anyway?",
    /* 283 */  "File",
    /* 284 */  "Folder",
    /* 285 */  "Save Files",
    /* 286 */  "Unable to Save",
    /* 287 */  "These files could not be saved. Do you want to exit anyway?",
    /* 288 */  "{0} could not be saved. Do you want to exit anyway?",
    /* 289 */  "Unable to save system files. Do you want to exit anyway?",
    /* 290 */  "Unable to open file {0}.",
    /* 291 */  "Open File Error",
    /* 292 */  "Do you want to open project {0}?.",
    /* 293 */  "Open Project",
    /* 294 */  "Do you want to open application {0}?.",
    /* 295 */  "Open Application",
    /* 296 */  "Open",
    /* 297 */  "Saved: {0}",
    /* 298 */  "Saved nodes({0})",
    /* 299 */  "Opened nodes ({0}); Saved nodes({1})",
    /* 300 */  "These files could not be saved.",
    /* 301 */  "Unable to save {0}.",
    /* 302 */  "{0} ({1})",
    /* 303 */  "Environment Settings",
    /* 304 */  "Global",
    /* 305 */  "Validation Failed",
    /* 306 */  "All",
    /* 307 */  "Others",
    /* 308 */  "Ac&tions:",
    /* 309 */  "Acc&elerators:",
    /* 310 */  "&Remove",
    /* 311 */  "&New Accelerator:",
    /* 312 */  "&Add",
    /* 313 */  "Current A&ssignment:",
    /* 314 */  "&Category:",
    /* 315 */  "Prefix for multiple Actions",
    /* 316 */  "Load Preset",
    /* 317 */  "Presets:",
    /* 318 */  "Load &Preset...",
    /* 319 */  "Loading a preset will cancel any custom key assignments you have made.",
    /* 320 */  "Popup Menu",
    /* 321 */  "Refresh",
    /* 322 */  "R",
    /* 323 */  "/oracle/ide/icons/images/refresh.png",
    /* 324 */  "Right Editor",
    /* 325 */  "G",
    /* 326 */  "",
    /* 327 */  "Left Editor",
    /* 328 */  "F",
    /* 329 */  "",
    /* 330 */  "Next File",
    /* 331 */  "N",
    /* 332 */  "",
    /* 333 */  "Previous File",
    /* 334 */  "P",
    /* 335 */  "",
    /* 336 */  "The following file(s) could not be copied into the user home directory:",
    /* 337 */  "Found a file named {0}; a directory was expected.",
    /* 338 */  "Error copying file {0}",
    /* 339 */  "This product is certified on JDK {0}.  You are attempting to run on JDK {1}.  This product may not run correctly on this version of the JDK.\nContinue?",
    /* 340 */  "In the future, do not show this warning",
    /* 341 */  "Organize By",
    /* 342 */  "O",
    /* 343 */  "Save As",
    /* 344 */  "Rename",
    /* 345 */  "Properties...",
    /* 346 */  "O",
    /* 347 */  "",
    /* 348 */  "Structure",
    /* 349 */  "U",
    /* 350 */  "/oracle/ide/icons/images/structure.png",
    /* 351 */  "Select in Navigator",
    /* 352 */  "S",
    /* 353 */  "",
    /* 354 */  "Select in Structure",
    /* 355 */  "U",
    /* 356 */  "",
    /* 357 */  "Unable to remove the following nodes:\n{0}.",
    /* 358 */  "Remove From IDE",
    /* 359 */  "Unable to erase the following files from disk:\n{0}\nThe file permissions may not allow it, or the files may be in use by another process.",
    /* 360 */  "Erase From Disk",
    /* 361 */  "Are you sure you want to delete \"{0}\"?",
    /* 362 */  "Are you sure you want to delete the selected objects?",
    /* 363 */  "Select All",
    /* 364 */  "A",
    /* 365 */  "",
    /* 366 */  "Migrate User Settings",
    /* 367 */  "You can migrate your saved user settings for any new extensions from previous releases. Click Browse to select the folder where the settings are stored. For example <INSTALL_DIR>\\productname\\system9.0.X, or <USER_DIR>\\system9.0.X.",
    /* 368 */  "You can migrate your saved user settings from previous releases. Click Browse to select the folder where the settings are stored. For example <INSTALL_DIR>\\productname\\system9.0.X, or <USER_DIR>\\system9.0.X.",
    /* 369 */  "Would you like to migrate settings from a previous release?",
    /* 370 */  "&Version:",
    /* 371 */  "&Settings:",
    /* 372 */  "<None>",
    /* 373 */  "The following messages were generated while migrating {0} ({1}):",
    /* 374 */  "<Unknown Version>",
    /* 375 */  "User Settings Directory",
    /* 376 */  "&Browse...",
    /* 377 */  "Browse User Settings Directories",
    /* 378 */  "Directory {0} is already the current user settings directory",
    /* 379 */  "No settings found in directory {0}",
    /* 380 */  "The user settings found in the user home directory were generated by a release other than the one currently running. To avoid complications, some settings will be restored to their defaults.\nDo you want to continue?",
    /* 381 */  "Failed trying to change user settings.",
    /* 382 */  "Line",
    /* 383 */  "Column",
    /* 384 */  "/oracle/ide/icons/images/zoomIn.gif",
    /* 385 */  "/oracle/ide/icons/images/zoomOut.gif",
    /* 386 */  "/oracle/ide/icons/images/snapshot.png",
    /* 387 */  "{0} version {1} file format",
    /* 388 */  "Open Warning",
    /* 389 */  "You are about to migrate the project {0} to {1}.\n\nOnce the project is migrated you will not be able to reopen it using an older release. A backup copy of the original project file will be created. You may want to back up the project contents before proceeding.\n\nDo you want to migrate these files?",
    /* 390 */  "Click Finish to migrate project {0}.",
    /* 391 */  "You are about to migrate projects to {0}.\n\nOnce the projects are migrated, you will not be able to reopen them using an older release. A backup copy of the original project files will be created. You may want to back up project contents before proceeding.\n\nDo you want to migrate these files?",
    /* 392 */  "Click Finish to migrate your projects.",
    /* 393 */  "You are about to migrate the application {0} to {1}. This operation will also migrate all projects contained in the application.\n\nOnce the application and its contents are migrated, you will not be able to open the application or its projects using an older release. Backup copies of the original application and project files will be created. You may want to back up the application contents before proceeding.\n\nDo you want to migrate these files?",
    /* 394 */  "Click Finish to migrate application {0} and its projects.",
    /* 395 */  "You are about to migrate applications to {0}. This operation will also migrate all projects contained in the applications.\n\nOnce the files are migrated, you will not be able to open the applications or projects using an older release. Backup copies of the original application and project files will be created. You may want to back up application contents before proceeding.\n\nDo you want to migrate these files?",
    /* 396 */  "Click Finish to migrate your applications and projects.",
    /* 397 */  "Migration Progress",
    /* 398 */  "Migrating files to {0} version {1} file format...",
    /* 399 */   "Created backup file {0}.",
    /* 400 */  "Migration failed for the following file(s):",
    /* 401 */  "One or more files that were succesfully migrated could not be backed up. Please be sure to backup the following file(s) before saving the migration changes:",
    /* 402 */  "One or more files could not be saved because they are read-only or an I/O exception occurred when trying to save. Migration is complete for the following file(s), with migration changes currently held in memory:",
    /* 403 */  "Migration successfully completed for the following file(s):",
    /* 404 */  "[{0}] Migration started.",
    /* 405 */  "[{0}] Migration finished.",
    /* 406 */  "[{0}] An internal error occurred during migration. See console log for details.",
    /* 407 */  "File On Disk",
    /* 408 */  "D",
    /* 409 */  "",
    /* 410 */  "Confirm Replace",
    /* 411 */  "{0} will be replaced with the last saved copy.\n\nDo you want to continue?",
    /* 412 */  "Unable to Open File",
    /* 413 */  "File {1} was saved in version {2} file format and cannot be opened with an older version of {0}.",
    /* 414 */  "Help",
    /* 415 */  "H",
    /* 416 */  "About",
    /* 417 */  "A",
    /* 418 */  "",
    /* 419 */  "About {0}",
    /* 420 */  "About",
    /* 421 */  "Confirm Create",
    /* 422 */  "''{0}'' not found. Create new file?",
    /* 423 */  "One or more affected files have been changed since this operation was last done.  Undo all subsequent changes to all affected files then try again.",
    /* 424 */  "One or more affected files have had changes undone since this operation was last undone.  Redo all prior changes to all affected files then try again.",
    /* 425 */  "Back",
    /* 426 */  "c",
    /* 427 */  "/oracle/ide/icons/images/navigateBack_temp.png",
    /* 428 */  "Back to {0}",
    /* 429 */  "Forward",
    /* 430 */  "w",
    /* 431 */  "/oracle/ide/icons/images/navigateForward_temp.png",
    /* 432 */  "Forward to {0}",
    /* 433 */  "Go to Last Edit",
    /* 434 */  "E",
    /* 435 */  "",
    /* 436 */  "<Document Name Unavailable>",
    /* 437 */  "Miscellaneous Folder",
    /* 438 */  "Restored From Revision {0}",
    /* 439 */  "Replace in Files...",
    /* 440 */  "L",
    /* 441 */  "/oracle/ide/icons/images/search_sourcepath.png",
    /* 442 */  "Extension Software Development Kit (ESDK)",
    /* 443 */  "Confirm Exit",
    /* 444 */  "To apply the changes, you need to restart manually. Do you want to exit now?",
    /* 445 */  "Confirm Restart",
    /* 446 */  "A restart is required to apply the changes. Do you want to restart now?",
    /* 447 */  "Unable to Restart",
    /* 448 */  "An automatic restart was not possible. You must restart manually.",
    /* 449 */  "The new file is not in the project. Do you want to add it?",
    /* 450 */  "What content set should be modified?",
    /* 451 */  "Select Content Set",
    /* 452 */  "Selected file(s) will be removed from the IDE but not from disk.\nIf you want to remove files from disk use File Erase from Disk.\nDo you want to continue?",
    /* 453 */  "Removing Files from IDE",
    /* 454 */  "Undo {0}?",
    /* 455 */  "Redo {0}?",
    /* 456 */  "An internal error has occurred. You may continue working, but undo/redo support will be disabled from this point on. You may opt to save your work, exit and restart.",
    /* 457 */  "The undo/redo support has corrected itself.  Undo/redo will again be enabled from this point on.",
    /* 458 */  "Version {0}",
    /* 459 */  "{0} Version {1}",
    /* 460 */  "Build {0}",
    /* 461 */  "/oracle/ide/icons/images/small_close.gif",
    /* 462 */  "Close",
    /* 463 */  "<Internal>",
    /* 464 */  "Stop on errors",
    /* 465 */  "E",
    /* 466 */  "Stop on exception",
    /* 467 */  "X",
    /* 468 */  "Stop on debugger statement",
    /* 469 */  "G",
    /* 470 */  "Transfer errors",
    /* 471 */  "R",
    /* 472 */  "Stop in chrome",
    /* 473 */  "I",
    /* 474 */  "Garbage collect",
    /* 475 */  "C"
  };

  /*****************************************************************************
   * Formatting convenience methods. For formatting Strings with arguments.
   ****************************************************************************/

  /**
   * Returns an optionally formatted String resource, formatted with the given
   * parameters.
   *
   * @param index 
   *   The index of the formatted resource string in this table.
   * @param params 
   *   An array containing the parameters passed to message format.
   * @return 
   *   The formatted String resource.
   */
  public static String format(int index, Object[] params)
    { return (resources.formatImpl(index, params)); }

  /**
   * Returns an optionally formatted String resource, formatted with the given
   * parameter.
   *
   * @param index 
   *   The index of the formatted resource string in this table.
   * @param a1 
   *   The parameter passed to message format.
   * @return 
   *   The formatted String resource.
   */
  public static String format(int index, Object a1)
    { return (resources.formatImpl(index, a1)); }

  /**
   * Return an optionally formatted String resource, formatted with the given
   * parameters.
   *
   * @param index 
   *   The index of the formatted resource string in this table.
   * @param a1 
   *   The first of two parameters passed to message format.
   * @param a2 
   *   The second of two parameters passed to message format.
   * @return 
   *   The formatted String resource.
   */
  public static String format(int index, Object a1, Object a2)
    { return (resources.formatImpl(index, a1, a2)); }

  /**
   * Return an optionally formatted String resource, formatted with the given
   * parameters.
   *
   * @param index 
   *   The index of the formatted resource string in this table.
   * @param a1 
   *   The first of three parameters passed to message format.
   * @param a2 
   *   The second of three parameters passed to message format.
   * @param a3 
   *   The third of three parameters passed to message format.
   * @return 
   *   The formatted String resource.
   */
  public static String format(int index, Object a1, Object a2, Object a3)
    { return (resources.formatImpl(index, a1, a2, a3)); }

  /*****************************************************************************
   * Convenience methods for use in constructing UI components.
   ****************************************************************************/

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of Icon.
   * 
   * @param index
   *   The index of the icon resource in this table.
   * @return 
   *   The icon resource described by the index.
   **/
  public static Icon getIcon(int index)
    { return resources.getIconImpl(index); }

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of Image.
   *
   * @param index 
   *   The index of the image resource in this table.
   * @return 
   *   The image resource described by the index.
   **/
  public static Image getImage(int index)
    { return resources.getImageImpl(index); }

  /**
   * Get the entry at the given index from this table and check if it's an
   * instance of KeyStroke.
   *
   * @param index 
   *   The index of the keystroke resource in this table.
   * @return 
   *   The keystroke resource described by the index.
   **/
  public static KeyStroke getAccelerator(int index)
    { return resources.getAcceleratorImpl(index); }

  /**
   * Get the mnemonic at the given index from this table.
   *
   * @param index 
   *   The index of the mnemonic resource in this table.
   * @return 
   *   The mnemonic character described by the index.
   **/
  public static char getMnemonic(int index)
    { return resources.getMnemonicImpl(index); }

}
