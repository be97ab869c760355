/*
 * Gives the help module one shared table of localized UI text, icon paths, mnemonics and web
 * addresses, read through static accessors keyed by int constants. The bundle is looked up once,
 * when the class initializes, through BundleLoader with this class's name and class loader, and is
 * stored in resources. Each accessor hands its key to the matching *Impl method of that single
 * instance. Each constant is the position of its entry in contents. For example, JDEVHELP_NOHELP =
 * 18 sits beside "No help topic is available.", the nineteenth string in the array.
 */
package oracle.jdevimpl.help;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class HelpArb extends ArrayResourceBundle
{
  /**
   * Loaded during static initialization, so every static accessor below sees the same instance.
   * The lookup uses this class's own loader so the bundle resolves from the module that holds
   * HelpArb. The result is cast to ArrayResourceBundle because the static accessors call its *Impl
   * methods.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(HelpArb.class.getName(),
                                                 HelpArb.class.getClassLoader());
  /**
   * Returns the shared bundle so callers can pass it to code that expects an ArrayResourceBundle
   * rather than the static helpers. Every call returns the same object.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  
  /**
   * Looks up the text stored at the given index of the contents table. For example,
   * getString(HELP_WINDOW_TAB) is what HelpContentWindow uses as its frame title, "Help".
   */
  public static String getString(final int key)
  {
    return resources.getStringImpl(key);
  }

  /**
   * Single-character lookup for entries such as the one-letter *_MNEMONIC strings. getMnemonic
   * further down is the separate path meant for mnemonics.
   */
  public static char getChar(final int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Returns the entry as an Integer object through the shared bundle, so a caller that cannot
   * handle a missing value must check for null itself.
   */
  public static Integer getInteger(final int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Supplies the positional table that the base bundle indexes by the int keys below. Its order
   * must match the constants exactly: inserting or removing an entry shifts every later key onto
   * the wrong text.
   */
  protected Object[] getContents()
  {
    return contents;
  }
  
  /**
   * Keys run from 0 to 158 with no gaps, which makes 159 entries that contents must provide in the
   * same order. A new key needs the next free number and a value appended at the same position in
   * contents.
   */
  public static final int WEBLINK_OTN_TITLE = 0;
  public static final int WEBLINK_EDUCATION_TITLE = 1;
  public static final int EDUCATION_TAB_TITLE = 2;
  /**
   * Some titles come in two forms. The menu form carries an ampersand, as at index 3, and a plain
   * form sits at the next index, as at 4, for use where no mnemonic is shown.
   */
  public static final int WEBLINK_README_TITLE = 3;
  public static final int WEBLINK_README_TAB_TITLE = 4;
  public static final int START_MENU_ITEM = 5;
  public static final int TUTORIALS_MENU_ITEM = 6;
  public static final int SAMPLES_MENU_ITEM = 7;
  public static final int JDEVFORUM_MENU_ITEM = 8;
  public static final int TIP_OF_DAY_MENU_ITEM = 9;
  public static final int BOOKS_MENU_ITEM = 10;
  public static final int ALL_TOPICS_LABEL = 11;
  public static final int START_PAGE = 12;
  /**
   * Icon keys such as this one hold resource paths rather than display text, and the lines holding
   * them in contents are marked NOTRANS. getIcon and getImage resolve these paths, while getString
   * would return the raw path.
   */
  public static final int BOOKMARK_ICON = 13;
  /**
   * These four keys and the *_URL keys further down hold web addresses. Whatever reads them gets
   * the address as a string, not a translated label.
   */
  public static final int HELPSYSTEM_OTN_WEBSITE = 14;
  public static final int HELPSYSTEM_OTN_TUTORIALS = 15;
  public static final int HELPSYSTEM_OTN_SAMPLES = 16;
  public static final int HELPSYSTEM_OTN_FORUM = 17;
  public static final int JDEVHELP_NOHELP = 18;
  public static final int JDEVHELP_UNAVAILHELP = 19;
  public static final int HELP_OPTIONS_PAGE_TITLE = 20;
  public static final int CONFIG_PANEL_OPEN_IN_WINDOW = 21;
  public static final int CONTENTS_CHECKBOX = 22;
  public static final int INDEX_CHECKBOX = 23;
  public static final int FULL_TEXT_SEARCH_CHECKBOX = 24;
  public static final int FAVORITES_CHECKBOX = 25;
  public static final int DYNAMIC_LINKS_CHECKBOX = 26;
  public static final int CUE_CARDS_CHECKBOX = 27;
  public static final int SHOW_TABS_GROUPBOX_TITLE = 28;
  public static final int DOCERROR_URL_FAILED = 29;
  public static final int DOCERROR_SYMBOL_NOT_FOUND = 30;
  public static final int DOCERROR_SYMBOL_NOT_DETERMINED = 31;
  public static final int DOCERROR_GENERIC_BOO_BOO = 32;
  public static final int XML_ERROR = 33;
  public static final int XML_HELP_ATT = 34;
  public static final int FAILED_TO_FIND_FILE = 35;
  public static final int FAILED_TO_FIND_ENTRY = 36;
  public static final int TOC_TITLE = 37;
  public static final int TOC_ICON = 38;
  public static final int KEYWORD_INDEX_TITLE = 39;
  public static final int KEYWORD_ICON = 40;
  public static final int FULLTEXT_SEARCH_TITLE = 41;
  public static final int FULLTEXT_ICON = 42;
  public static final int HELP_WINDOW_TAB = 43;
  public static final int HELP_WINDOW_TITLE = 44;
  /**
   * A *_MNEMONIC key stores one letter on its own, read through getMnemonic, for the label stored
   * just before it. For example, PRINT_TOPIC_SUBTREE (47) pairs with "P" at 48.
   */
  public static final int HELP_WINDOW_TITLE_MNEMONIC = 45;
  public static final int HELP_WINDOW_TAB_ICON = 46;
  public static final int PRINT_TOPIC_SUBTREE = 47;
  public static final int PRINT_TOPIC_SUBTREE_MNEMONIC = 48;
  public static final int OPEN_IN_NEW_EDITOR = 49;
  public static final int OPEN_IN_NEW_EDITOR_MNEMONIC = 50;
  public static final int OPEN_IN_NEW_EDITOR_ICON = 51;
  public static final int GLOSSARY_TITLE = 52;
  public static final int GLOSSARY_ICON = 53;
  public static final int ERROR_TITLE = 54;
  public static final int OPEN_IN_NEW_WINDOW = 55;
  public static final int OPEN_IN_NEW_WINDOW_MNEMONIC = 56;
  public static final int OPEN_IN_NEW_WINDOW_ICON = 57;
  public static final int ASSIGNMENTS_TITLE = 58;
  public static final int FAVORITES_TITLE = 59;
  public static final int HELP_EDITOR_TITLE = 60;
  public static final int HELP_EDITOR_TAB = 61;
  public static final int HELP_EDITOR_ICON = 62;
  public static final int HELP_TOPIC_EDITOR = 63;
  public static final int HELP_TOPIC_EDITOR_MNEMONIC = 64;
  /**
   * The base accelerator and its BRIEF, CLASSIC, EMACS and VC variants (65–69) all hold empty
   * strings in contents. Any real key binding for them would have to come from the loaded bundle
   * or from elsewhere.
   */
  public static final int HELP_TOPIC_EDITOR_ACCELERATOR = 65;
  public static final int HELP_TOPIC_EDITOR_ACCELERATOR_BRIEF = 66;
  public static final int HELP_TOPIC_EDITOR_ACCELERATOR_CLASSIC = 67;
  public static final int HELP_TOPIC_EDITOR_ACCELERATOR_EMACS = 68;
  public static final int HELP_TOPIC_EDITOR_ACCELERATOR_VC = 69;
  public static final int HELP_EDITOR_BACK_TOOLTIP = 70;
  public static final int HELP_EDITOR_FORWARD_TOOLTIP = 71;
  public static final int HELP_DOCUMENT_TITLE = 72;
  public static final int HELP_DOCUMENT_ICON = 73;
  public static final int HELP_TOPIC_DOCUMENT_LABEL = 74;
  public static final int HELP_TOPICS_ACCELERATOR = 75;
  public static final int HELP_ERROR_PANEL_TEXT_AREA_LABEL = 76;
  public static final int HELP_ERROR_PANEL_CORRECTION_TEXT = 77;
  public static final int HELP_ERROR_PANEL_CLEAR_TEXT_BUTTON = 78;
  public static final int HELP_ERROR_PANEL_REMOVE_ERROR_TAB_BUTTON = 79;
  public static final int HELP_TOPIC_FAILED_URL_MAPPING = 80;
  public static final int HELP_SYSTEM_ERROR = 81;
  public static final int HELP_SYSTEM_INITIALIZATION_ERROR = 82;
  /**
   * The dynamic-link keys come as label/URL pairs where a URL exists. For example,
   * QUICK_TOUR_DYN_LINK (125) is the visible label and QUICK_TOUR_URL (126) is its target. Entries
   * without a *_URL partner have only a label here.
   */
  public static final int CONFIG_PANEL_NOT_IN_PREVIEW_WARNING = 83;
  public static final int HELP_DOCUMENT_TITLE_FAILURE = 84;
  public static final int ADD_FAVORITE = 85;
  public static final int ADD_FAVORITE_MNEMONIC = 86;
  public static final int ADD_FAVORITES_ERROR_TITLE = 87;
  public static final int ADD_FAVORITES_ERROR_MESSAGE = 88;
  public static final int REOPEN_FILES_TITLE = 89;
  public static final int REOPEN_FILES_MESSAGE = 90;
  public static final int NO_FILES_TO_REOPEN = 91;
  public static final int DYNAMIC_LINKS_TAB_TITLE = 92;
  public static final int CLOSE_TAB_CONTEXT_MENU_LABEL = 93;
  public static final int CLOSE_TAB_CONTEXT_MENU_MNEMONIC = 94;
  public static final int PREFERENCES_CONTEXT_MENU_LABEL = 95;
  public static final int PREFERENCES_CONTEXT_MENU_MNEMONIC = 96;
  public static final int CUE_CARD_VIEWER_CONTEXT_MENU_LABEL = 97;
  public static final int CUE_CARD_VIEWER_CONTEXT_MENU_MNEMONIC = 98;
  public static final int CUE_CARDS_TAB_TITLE = 99;
  public static final int HELP_CENTER_MENU = 100;
  public static final int HELP_CENTER_MENU_MNEMONIC = 101;
  public static final int CUE_CARD_OVERVIEW_WINDOW_TITLE = 102;
  public static final int CUE_CARD_OVERVIEW_WINDOW_TAB = 103;
  public static final int CUE_CARD_OVERVIEW_MENU_LABEL = 104;
  public static final int CUE_CARD_OVERVIEW_MNEMONIC = 105;
  public static final int SHOW_CUE_CARD_STEPS_BUTTON = 106;
  public static final int SHOW_CUE_CARD_ROADMAP_BUTTON = 107;
  public static final int CUE_CARD_ROADMAP_ICON = 108;
  public static final int CUE_CARD_ICON = 109;
  public static final int CUE_CARD_NAVIGATOR_TITLE_LINE = 110;
  public static final int DYNAMIC_LINKS_MORE_LINKS_NODE_LABEL = 111;
  public static final int DYNAMIC_LINKS_SELECTION_NODE_LABEL = 112;
  public static final int EXTERNAL_LINK_ICON = 113;
  public static final int DYNAMIC_LINK_NAVIGATOR_TITLE_LINE = 114;
  public static final int BOOK_LINK_ICON = 115;
  public static final int NO_TABS_SELECTED_ERROR = 116;
  public static final int TIP_OF_DAY_TITLE = 117;
  public static final int TIP_OF_DAY_HEADER = 118;
  public static final int TIP_OF_DAY_CHECKBOX_LABEL = 119;
  public static final int TIP_OF_DAY_NEXT_TIP_BUTTON_LABEL = 120;
  public static final int CUE_CARD_VIEWER_TAB_TITLE = 121;
  public static final int OVERVIEW_CONTEXT_CLOSE_MENU_ITEM = 122;
  public static final int OVERVIEW_CONTEXT_GOTO_MENU_ITEM = 123;
  public static final int DEFAULT_LINKS_LABEL = 124;
  public static final int QUICK_TOUR_DYN_LINK = 125;
  public static final int QUICK_TOUR_URL = 126;
  public static final int CUE_CARDS_DYN_LINK = 127;
  public static final int ONLINE_DEMOS_DYN_LINK = 128;
  public static final int ONLINE_DEMOS_URL = 129;
  public static final int ORACLE_BY_EXAMPLE_DYN_LINK = 130;
  public static final int ORACLE_BY_EXAMPLE_URL = 131;
  public static final int NEW_FEATURES_DYN_LINK = 132;
  public static final int NEW_FEATURES_URL = 133;
  public static final int CODE_SAMPLES_DYN_LINK = 134;
  public static final int CODE_SAMPLES_URL = 135;
  public static final int ABOUT_JDEV_DYN_LINK = 136;
  public static final int WORKING_WITH_SOURCE_FILES_DYN_LINK = 137;
  public static final int MANAGING_APPS_DYN_LINK = 138;
  public static final int GUIDELINES_DYN_LINK = 139;
  public static final int GUIDELINES_URL = 140;
  public static final int ADF_CASE_MANUAL_DYN_LINK = 141;
  public static final int ADF_CASE_MANUAL_URL = 142;
  public static final int USING_ONLINE_HELP_DYN_LINK = 143;
  public static final int USING_DYNAMIC_LINKS_DYN_LINK = 144;
  public static final int JAVADOC_LINK_LABEL = 145;
  public static final int EXTERNAL_BROWSER_FAILURE = 146;
  public static final int CONFIGURE_TABS_CONTEXT_MENU = 147;
  public static final int CUE_CARD_ERROR_TITLE = 148;
  public static final int PROJECT_NOT_SELECTED = 149;
  public static final int WORKSPACE_NOT_SELECTED = 150;
  public static final int ERROR_ICON = 151;
  public static final int ADD_EXTERNAL_LINK_MENU = 152;
  public static final int ADD_EXTERNAL_LINK_DIALOG_TITLE = 153;
  public static final int EXTERNAL_LINK_NAME = 154;
  public static final int EXTERNAL_LINK_URL = 155;
  public static final int ADD_EXTERNAL_LINK_DIALOG_ERROR_TITLE = 156;
  public static final int ADD_EXTERNAL_LINK_DIALOG_ERROR_MESSAGE = 157;
  public static final int ADD_EXTERNAL_LINK_DIALOG_URL_INVALID_MESSAGE = 158;

  /**
   * Default values indexed by the keys above. Entries containing {0} or {1} are templates meant
   * for the format methods, which fill the placeholders with arguments. Entries marked NOTRANS are
   * paths that must not be localized.
   */
  private static final Object[] contents =
  {
    "&Oracle Technology Network",
    "Oracle &Java Education",
    "Oracle Java Education",
    "&Release Notes",
    "Release Notes",
    "Start Pa&ge",
    "Tutoria&ls on OTN",
    "Sa&mples on OTN",
    "Ask for &Help",
    "Ti&p of the Day",
    "All Boo&ks",
    "Library",
    "Start Page",
    "/oracle/jdevimpl/bookmarks/resource/bookmark.png",
    "http://network.vendor.example/products/ide",
    "http://www.vendor.example/tutorials/index.htm",
    "http://www.vendor.example/samples/index.html",
    "http://forums.vendor.example/forum?id=1",
    "No help topic is available.",
    "No help system is available.",
    "Documentation",
    "Display in Wi&ndow",
    "Ta&ble of Contents",
    "Inde&x",
    "Full Text &Search",
    "&Favorites",
    "&Dynamic Links",
    "C&ue Cards (Guided Steps)",
    "Show Tabs",
    "Unable to open the URL \"{0}\"",
    "Unable to resolve the symbol \"{0}\"",
    "Unable to determine the symbol \"{0}\"",
    "Browse JavaDoc failed.",
    "Help tag {0} not defined in {1}.",
    "Help attribute {0} not defined in {1}.",
    "Failed to find help file {0}.",
    "Failed to find {0} in help file {1}.",
    "Contents",
    "",
    "Index",
    "",
    "Search",
    "",
    "Help",
    "Help Center",
    "l",
    "images/helptopics.png", // NOTRANS
    "Print Topic Subtree",
    "P",
    "Open in New Editor",
    "O",
    "images/helptopics.png", // NOTRANS
    "Glossary",
    "",
    "Errors - Help",
    "Open in New Window",
    "W",
    "",
    "Assignments",
    "Favorites",
    "Help Content",
    "Help Content",
    "images/help_viewer.gif", // NOTRANS
    "Help Content",
    "H",
    "",
    "",
    "",
    "",
    "",
    "Back",
    "Forward",
    "Help",
    "images/helptopics.png", // NOTRANS
    "Help Topic",
    "Context Help",
    "&Errors:",
    "Review the documentation settings under the Tools Preferences menu to set where the help documentation is located.",
    "Clear Te&xt",
    "Rem&ove Error Tab",
    "Cannot find help content for help topic {0}",
    "Help Not Available",
    "Help system could not be initialized",
    "(not available in preview version)",
    "No Title",
    "Add to Favorites",
    "v",
    "Error in Helpsystem Initialization",
    "Currently unable to add to favorites",
    "Select file to reopen",
    "Select a file to reopen",
    "No files to reopen",
    "Dynamic Links",
    "Close",
    "C",
    "Preferences",
    "f",
    "Open in Cue Card Viewer",
    "O",
    "Cue Cards",
    "Help Center",
    "H",
    "Cue Card Overview ",
    "Cue Card Overview",
    "Toggle &Overview Window",
    "O",
    "Show Steps",
    "Show Roadmap",
    "images/ccmapicon.png", // NOTRANS
    "images/cuecard.png", // NOTRANS
    "Select a set of cue cards from the list",
    "More links",
    "Reference",
    "images/externallink.png", // NOTRANS
    "Select a link to access relevant task and technology information",
    "images/booklink.png", // NOTRANS
    "At least one tab must be displayed",
    "Tip of the Day",
    "JDeveloper Productivity Hints",
    "&Show tips at startup",
    "&Next Tip",
    "Cue Card Viewer",
    "&Close",
    "&Go to Cue Card",
    "Get Started",
    "Quick Tour",
    "http://www.vendor.example/docs/quicktour/index.html",
    "Cue Cards (Guided Steps)",
    "Online Demonstrations",
    "http://www.vendor.example/demos/viewlet.html",
    "Oracle by Example (Tutorials)",
    "http://www.vendor.example/tutorials/index.htm",
    "New Features",
    "http://www.vendor.example/docs/newfeatures.htm",
    "Code Samples",
    "http://www.vendor.example/samples/index.html",
    "About JDeveloper",
    "Working with Source Files",
    "Managing Applications and Projects",
    "Guidelines Manual",
    "http://www.vendor.example/docs/index.html",
    "ADF Case Manual",
    "http://www.vendor.example/docs/index.html",
    "Using the Online Help",
    "Using Dynamic Links",
    "Javadoc for {0}",
    "An error occurred while trying to run browser on {0}. \n" +
    "\n" +
    "Verify browser settings and proxies in Preferences.",
    "Con&figure Tabs",
    "Error Invoking Wizard",
    "To open the wizard you must first select a project in the Navigator",
    "To open the wizard you must first select a workspace in the Navigator",
    "/oracle/javatools/icons/images/error.png", // NOTRANS
    "Add E&xternal Link",
    "Add External Link as Favorite",
    "Name:",
    "URL:",
    "Error in External Link Definition",
    "Name and URL must be entered",
    "URL is not valid",
  };

  /**
   * Fills a message template with any number of arguments through the shared bundle. For example,
   * format(FAILED_TO_FIND_ENTRY, new Object[]{"topicA", "help.xml"}) fills "Failed to find {0} in
   * help file {1}." as "Failed to find topicA in help file help.xml."
   */
  public static String format(final int key, final Object[] args)
  {
    return resources.formatImpl(key, args);
  }
  /**
   * One-argument shortcut for templates with a single {0}. For example,
   * format(DOCERROR_URL_FAILED, "index.html") gives Unable to open the URL "index.html".
   */
  public static String format(final int key, final Object arg1)
  {
    return resources.formatImpl(key, arg1);
  }
  /**
   * Two-argument form, matching templates such as XML_ERROR, whose text "Help tag {0} not defined
   * in {1}." takes the tag first and the file second.
   */
  public static String format(final int key, final Object arg1, final Object arg2)
  {
    return resources.formatImpl(key, arg1, arg2);
  }
  /**
   * Three-argument form, which saves callers from building an array for up to three placeholders.
   */
  public static String format(final int key, final Object arg1, final Object arg2,
                              final Object arg3)
  {
    return resources.formatImpl(key, arg1, arg2, arg3);
  }
  /**
   * Turns the resource path stored under the key, such as "images/cuecard.png" for CUE_CARD_ICON,
   * into an Icon through the shared bundle.
   */
  public static Icon getIcon(final int key)
  {
    return resources.getIconImpl(key);
  }
  /**
   * Same path lookup as getIcon, but returns an Image. HelpContentWindow uses it for its frame
   * icon with HELP_WINDOW_TAB_ICON.
   */
  public static Image getImage(final int key)
  {
    return resources.getImageImpl(key);
  }
  /**
   * Converts the stored accelerator text into a KeyStroke through the shared bundle. In the
   * default table the accelerator keys 65–69 and 75 hold empty strings.
   */
  public static KeyStroke getAccelerator(final int key)
  {
    return resources.getAcceleratorImpl(key);
  }
  /**
   * Reads a mnemonic character for keys such as ADD_FAVORITE_MNEMONIC, whose entry is the single
   * letter "v".
   */
  public static char getMnemonic(final int key)
  {
    return resources.getMnemonicImpl(key);
  }
  
}
