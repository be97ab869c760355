package oracle.ideimpl.externaltools;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ExternalToolsArb
  extends ArrayResourceBundle
{
  /**
   * The cast goes through Object so it compiles whatever the loader's declared return type is. At
   * run time the bundle must still be an ArrayResourceBundle, or class loading fails.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) (Object) BundleLoader.getBundle(ExternalToolsArb.class.getName(),
      ExternalToolsArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Returns a resource String. Look at the static final strings identified by a fooIndex of this class for valid key
   * values.
   * @param key A key from this resource bundle.
   * @return A String.
   */
  public static String getString(int key)
  {
    // The key is an index into contents and must be one of the constants declared below.
    return resources.getStringImpl(key);
  }

  /**
   * Returns a resource char. Look at the static final chars identified by a fooIndex of this class for valid key
   * values.
   * @param key A key from this resource bundle.
   * @return A char.
   */
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  /**
   * Returns a resource Integer. Look at the static final Integers identified by a fooIndex of this class for valid key
   * values.
   * @param key A key from this resource bundle.
   * @return An Integer.
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Lookups are by position: entry i of this array is the value for key i.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // Resource keys
  public static final int FILEDIRECTORY_NAME = 0;
  /**
   * Keys 0 to 21 are macro NAME/DESCRIPTION pairs. Each name has an even index and its description
   * follows at the next odd index.
   */
  public static final int FILEDIRECTORY_DESCRIPTION = 1;
  public static final int FILEEXTENSION_NAME = 2;
  public static final int FILEEXTENSION_DESCRIPTION = 3;
  public static final int FILENAME_NAME = 4;
  public static final int FILENAME_DESCRIPTION = 5;
  public static final int FILENAMEWITHOUTEXTENSION_NAME = 6;
  public static final int FILENAMEWITHOUTEXTENSION_DESCRIPTION = 7;
  public static final int FILEPATH_NAME = 8;
  public static final int FILEPATH_DESCRIPTION = 9;
  public static final int FILEURL_NAME = 10;
  public static final int FILEURL_DESCRIPTION = 11;
  public static final int IDEAPPLICATIONNAME_NAME = 12;
  public static final int IDEAPPLICATIONNAME_DESCRIPTION = 13;
  public static final int IDECLASSPATH_NAME = 14;
  public static final int IDECLASSPATH_DESCRIPTION = 15;
  public static final int IDEINSTALLDIRECTORY_NAME = 16;
  public static final int IDEINSTALLDIRECTORY_DESCRIPTION = 17;
  public static final int IDEORACLEHOME_NAME = 18;
  public static final int IDEORACLEHOME_DESCRIPTION = 19;
  public static final int IDEUSERDIRECTORY_NAME = 20;
  public static final int IDEUSERDIRECTORY_DESCRIPTION = 21;
  /**
   * Keys 22 to 26 belong to the plain prompt macro and the dialog it opens.
   */
  public static final int PROMPT_NAME = 22;
  public static final int PROMPT_DESCRIPTION = 23;
  public static final int PROMPT_DIALOG_LABEL_TEXT = 24;
  /**
   * Holds a bare letter instead of marking the mnemonic with "&" inside the label text.
   */
  public static final int PROMPT_DIALOG_LABEL_MNEMONIC = 25;
  public static final int PROMPT_DIALOG_TITLE = 26;
  public static final int SYSTEMPROPERTY_NAME = 27;
  public static final int SYSTEMPROPERTY_DESCRIPTION = 28;
  /**
   * The _ATTR entries label the attribute fields of the macros before them. Their "&" marks the
   * mnemonic letter.
   */
  public static final int SYSTEMPROPERTY_NAME_ATTR = 29;
  public static final int ENVIRONMENT_NAME = 30;
  public static final int ENVIRONMENT_DESCRIPTION = 31;
  public static final int ENVIRONMENT_VAR_ATTR = 32;
  public static final int LABELED_PROMPT = 33;
  public static final int LABELED_PROMPT_DESCRIPTION = 34;
  public static final int LABELED_PROMPT_ATTR = 35;
  /**
   * Confirmation text shown before running a tool whose run directory is missing or not a
   * directory.
   */
  public static final int RUN_IN_BAD_DIRECTORY = 36;
  public static final int RUN_IN_BAD_DIRECTORY_TITLE = 37;
  public static final int RUN_TOOL_EXCEPTION_TITLE = 38;
  /**
   * Takes one argument, {0}, for the tool's name.
   */
  public static final int RUN_TOOL_EXCEPTION = 39;
  public static final int MIGRATOR_DESCRIPTION = 40;
  /**
   * Keys 41 to 45 belong to the insert-macro dialog.
   */
  public static final int MP_HINT = 41;
  public static final int MP_MACRO = 42;
  public static final int MP_DESCRIPTION = 43;
  public static final int MP_SAMPLE_EXPANSION = 44;
  public static final int MP_DIALOG_TITLE = 45;
  public static final int TOOLS_LABEL = 46;
  public static final int MOVE_TOOL_UP_TOOLTIP = 47;
  public static final int MOVE_TOOL_DOWN_TOOLTIP = 48;
  public static final int REMOVE_TOOL_LABEL = 49;
  public static final int ADD_TOOL_LABEL = 50;
  public static final int EDIT_TOOL_LABEL = 51;
  public static final int EXTERNAL_TOOLS_DIALOG_TITLE = 52;
  /**
   * Keys 53 to 64 belong to the program options page. Its two browse buttons use different
   * mnemonics: "Br&owse..." gives O and "Bro&wse..." gives W.
   */
  public static final int PROGRAM_PAGE_NAME = 53;
  public static final int PROGRAM_HINT = 54;
  public static final int PROGRAM_EXECUTABLE = 55;
  public static final int PROGRAM_EXECUTABLE_BROWSE = 56;
  public static final int PROGRAM_ARGUMENTS = 57;
  public static final int PROGRAM_ARGUMENTS_INSERT = 58;
  public static final int PROGRAM_RUNDIRECTORY = 59;
  public static final int PROGRAM_RUNDIRECTORY_INSERT = 60;
  public static final int PROGRAM_RUNDIRECTORY_MACRO = 61;
  public static final int PROGRAM_CHOOSE_EXECUTABLE_TITLE = 62;
  public static final int PROGRAM_COMMAND_SAMPLE = 63;
  public static final int PROGRAM_CHOOSE_DIRECTORY_TITLE = 64;
  public static final int TYPE_PAGE_NAME = 65;
  public static final int TYPE_HINT = 66;
  public static final int TYPE_TYPE = 67;
  public static final int DISPLAY_PAGE_NAME = 68;
  public static final int DISPLAY_HINT = 69;
  public static final int DISPLAY_CAPTION = 70;
  public static final int DISPLAY_CAPTION_HINT = 71;
  public static final int DISPLAY_TOOLTIP = 72;
  public static final int DISPLAY_ICON = 73;
  public static final int DISPLAY_ICON_BROWSE = 74;
  public static final int DISPLAY_ICON_DEFAULT = 75;
  public static final int DISPLAY_PREVIEW = 76;
  public static final int BAD_ICON_URL_TITLE = 77;
  public static final int BAD_ICON_URL = 78;
  /**
   * Its placeholders start at {1}, so argument 0 is never shown. format(ICON_TOO_BIG, x, 16, 16)
   * ends in "no larger than 16x16."
   */
  public static final int ICON_TOO_BIG = 79;
  public static final int ICON_TOO_BIG_TITLE = 80;
  public static final int CHOOSE_ICON_LOCATION = 81;
  public static final int PROGRAM_TYPE = 82;
  public static final int PROGRAM_TYPE_HINT = 83;
  /**
   * Holds an image path, not display text.
   */
  public static final int WIZARD_IMAGE = 84;
  /**
   * Keys 85 to 95 belong to the integration page. Keys 96 to 103 belong to the availability page.
   */
  public static final int INTEGRATION_PAGE_NAME = 85;
  public static final int INTEGRATION_HINT = 86;
  public static final int INTEGRATION_ADD_ITEMS = 87;
  public static final int INTEGRATION_TOOLS_MENU = 88;
  public static final int INTEGRATION_NAV_CONTEXT = 89;
  public static final int INTEGRATION_CODE_CONTEXT = 90;
  public static final int INTEGRATION_TOOLBAR = 91;
  public static final int INTEGRATION_MAIN_TB = 92;
  public static final int INTEGRATION_NAV_TB = 93;
  public static final int INTEGRATION_AFTER_RUNNING = 94;
  public static final int INTEGRATION_RELOAD = 95;
  public static final int AVAILABILITY_PAGE_NAME = 96;
  public static final int AVAILABILITY_HINT = 97;
  public static final int AVAILABILITY_ENABLE_TOOL = 98;
  public static final int AVAILABILITY_ENABLE_ALWAYS = 99;
  public static final int AVAILABILITY_ENABLE_NODE = 100;
  public static final int AVAILABILITY_ENABLE_TYPE = 101;
  public static final int AVAILABILITY_FROM_TITLE = 102;
  public static final int AVAILABILITY_TO_TITLE = 103;
  public static final int EDIT_TITLE = 104;
  public static final int CREATE_TITLE = 105;
  /**
   * Keys 106 to 109 are the titles and messages ExternalToolAddin shows when saving or loading
   * tools.xml fails.
   */
  public static final int FAIL_SAVE_TITLE = 106;
  public static final int FAIL_SAVE_MESSAGE = 107;
  public static final int FAIL_LOAD_TITLE = 108;
  public static final int FAIL_LOAD_MESSAGE = 109;
  public static final int CREATE_DEFAULT_TITLE = 110;
  public static final int CREATE_DEFAULT_MESSAGE = 111;
  public static final int FINDING_DEFAULT_TITLE = 112;
  public static final int FINDING_DEFAULT_MESSAGE = 113;
  public static final int NO_DEFAULT_TOOLS_MESSAGE = 114;
  public static final int NO_DEFAULT_TOOLS_TITLE = 115;
  /**
   * This is the last key. The contents array has 117 entries, so a new key needs a constant with
   * value 117 and a new entry appended at the end.
   */
  public static final int FIND_TOOLS_BUTTON = 116;

  /**
   * Each entry's position is its key, and the comment after each value names that key. Inserting
   * or removing an entry shifts every later key onto the wrong text.
   */
  private static final Object[] contents = {
    "File Directory",
 /* 0, FILEDIRECTORY_NAME */
    "The directory containing the currently selected file.",
 /* 1, FILEDIRECTORY_DESCRIPTION */
    "File Extension",
 /* 2, FILEEXTENSION_NAME */
    "The extension of the currently selected file.",
 /* 3, FILEEXTENSION_DESCRIPTION */
    "File Name",
 /* 4, FILENAME_NAME */
    "The file name of the currently selected file.",
 /* 5, FILENAME_DESCRIPTION */
    "File Name Without Extension",
 /* 6, FILENAMEWITHOUTEXTENSION_NAME */
    "The file name of the currently selected file with no extension.",
 /* 7, FILENAMEWITHOUTEXTENSION_DESCRIPTION */
    "File Path",
 /* 8, FILEPATH_NAME */
    "The full path of the currently selected file.",
 /* 9, FILEPATH_DESCRIPTION */
    "File URL",
 /* 10, FILEURL_NAME */
    "The URL of the currently selected file.",
 /* 11, FILEURL_DESCRIPTION */
    "IDE Application Name",
 /* 12, IDEAPPLICATIONNAME_NAME */
    "The name of this application.",
 /* 13, IDEAPPLICATIONNAME_DESCRIPTION */
    "IDE Classpath",
 /* 14, IDECLASSPATH_NAME */
    "The full classpath of this application.",
 /* 15, IDECLASSPATH_DESCRIPTION */
    "IDE Install Directory",
 /* 16, IDEINSTALLDIRECTORY_NAME */
    "The directory in which this application is installed.",
 /* 17, IDEINSTALLDIRECTORY_DESCRIPTION */
    "IDE Oracle Home Directory",
 /* 18, IDEORACLEHOME_NAME */
    "The oracle home directory in which this application is installed.",
 /* 19, IDEORACLEHOME_DESCRIPTION */
    "IDE User Directory",
 /* 20, IDEUSERDIRECTORY_NAME */
    "The user directory.",
 /* 21, IDEUSERDIRECTORY_DESCRIPTION */
    "Prompt",
 /* 22, PROMPT_NAME */
    "Displays a prompt allowing you to enter a value.",
 /* 23, PROMPT_DESCRIPTION */
    "Tool Argument Value:",
 /* 24, PROMPT_DIALOG_LABEL_TEXT */
    "T",
 /* 25, PROMPT_DIALOG_LABEL_MNEMONIC */
    "Invoke Tool",
 /* 26, PROMPT_DIALOG_TITLE */
    "System Property",
 /* 27, SYSTEMPROPERTY_NAME */
    "The value of a system property. The name attribute specifies the name of the system property.",
 /* 28, SYSTEMPROPERTY_DESCRIPTION */
    "&Property Name:",
 /* 29, SYSTEMPROPERTY_NAME_ATTR */
    "Environment Variable",
 /* 30, ENVIRONMENT_NAME */
    "The value of an environment variable. The var attribute specifies the name of the environment variable.",
 /* 31, ENVIRONMENT_DESCRIPTION */
    "&Environment Variable:",
 /* 32, ENVIRONMENT_VAR_ATTR */
    "Prompt with Label",
 /* 33, LABELED_PROMPT */
    "Prompt the user for a value. The label attribute specifies a label to display in the prompt dialog.",
 /* 34, LABELED_PROMPT_DESCRIPTION */
    "&Label:",
 /* 35, LABELED_PROMPT_ATTR */
    "The directory this external tool is set to run in does not exist or is not a directory. If you run this external tool, this may lead to unpredictable results.\n\nAre you sure you want to run this tool?",
 /* 36, RUN_IN_BAD_DIRECTORY */
    "Confirm Invalid Run Directory",
 /* 37, RUN_IN_BAD_DIRECTORY_TITLE */
    "External Tool Failed",
 /* 38, RUN_TOOL_EXCEPTION_TITLE */
    "An error occurred running the {0} external tool. The log window contains the full command that was used to run the tool.",
 /* 39, RUN_TOOL_EXCEPTION */
    "External Tool Definitions",
 /* 40, MIGRATOR_DESCRIPTION */
    "Select a macro to use.",
 /* 41, MP_HINT */
    "&Macro:",
 /* 42, MP_MACRO */
    "&Description:",
 /* 43, MP_DESCRIPTION */
    "&Sample Expansion:",
 /* 44, MP_SAMPLE_EXPANSION */
    "Insert Macro",
 /* 45, MP_DIALOG_TITLE */
    "External &Tools:",
 /* 46, TOOLS_LABEL */
    "Move the selected external tool up",
 /* 47, MOVE_TOOL_UP_TOOLTIP */
    "Move the selected external tool down",
 /* 48, MOVE_TOOL_DOWN_TOOLTIP */
    "&Delete",
 /* 49, REMOVE_TOOL_LABEL */
    "&New...",
 /* 50, ADD_TOOL_LABEL */
    "&Edit...",
 /* 51, EDIT_TOOL_LABEL */
    "External Tools",
 /* 52, EXTERNAL_TOOLS_DIALOG_TITLE */
    "External Program Options",
 /* 53, PROGRAM_PAGE_NAME */
    "Provide the path of the program executable, the directory in which to run the program, and the arguments to pass into it.",
 /* 54, PROGRAM_HINT */
    "&Program Executable:",
 /* 55, PROGRAM_EXECUTABLE */
    "Br&owse...",
 /* 56, PROGRAM_EXECUTABLE_BROWSE */
    "A&rguments:",
 /* 57, PROGRAM_ARGUMENTS */
    "&Insert...",
 /* 58, PROGRAM_ARGUMENTS_INSERT */
    "Run &Directory:",
 /* 59, PROGRAM_RUNDIRECTORY */
    "Bro&wse...",
 /* 60, PROGRAM_RUNDIRECTORY_INSERT */
    "In&sert...",
 /* 61, PROGRAM_RUNDIRECTORY_MACRO */
    "Choose Executable",
 /* 62, PROGRAM_CHOOSE_EXECUTABLE_TITLE */
    "&Command Sample:",
 /* 63, PROGRAM_COMMAND_SAMPLE */
    "Choose Directory",
 /* 64, PROGRAM_CHOOSE_DIRECTORY_TITLE */
    "Type",
 /* 65, TYPE_PAGE_NAME */
    "Select the type of external tool to create.",
 /* 66, TYPE_HINT */
    "&Tool Type:",
 /* 67, TYPE_TYPE */
    "Display",
 /* 68, DISPLAY_PAGE_NAME */
    "Describe how this external tool should appear when displayed in menu or toolbar items.",
 /* 69, DISPLAY_HINT */
    "&Caption for Menu Items:",
 /* 70, DISPLAY_CAPTION */
    "To indicate the mnemonic, use the ampersand (&) character.",
 /* 71, DISPLAY_CAPTION_HINT */
    "&ToolTip Text:",
 /* 72, DISPLAY_TOOLTIP */
    "&Icon Location:",
 /* 73, DISPLAY_ICON */
    "B&rowse...",
 /* 74, DISPLAY_ICON_BROWSE */
    "Use &Default",
 /* 75, DISPLAY_ICON_DEFAULT */
    "&Preview:",
 /* 76, DISPLAY_PREVIEW */
    "Invalid Tool Icon",
 /* 77, BAD_ICON_URL_TITLE */
    "The specified icon could not be read. A valid readable icon should be provided, or leave the field blank for no icon.",
 /* 78, BAD_ICON_URL */
    "The specified icon is too large to use as a toolbar or menu item icon. Icon files should be no larger than {1}x{2}.",
 /* 79, ICON_TOO_BIG */
    "Invalid Icon Size",
 /* 80, ICON_TOO_BIG_TITLE */
    "Choose Tool Icon",
 /* 81, CHOOSE_ICON_LOCATION */
    "External Program",
 /* 82, PROGRAM_TYPE */
    "Creates an external tool that can be used to launch a third party application or utility. You can pass information into the application about the current selection and context.",
 /* 83, PROGRAM_TYPE_HINT */
    "images/wiz_ext_tools.gif",
 /* 84, WIZARD_IMAGE */
    "Integration",
 /* 85, INTEGRATION_PAGE_NAME */
    "Specify how this tool will be integrated.",
 /* 86, INTEGRATION_HINT */
    "Add &Items to Menus:",
 /* 87, INTEGRATION_ADD_ITEMS */
    "&Tools Menu",
 /* 88, INTEGRATION_TOOLS_MENU */
    "N&avigator Context Menu",
 /* 89, INTEGRATION_NAV_CONTEXT */
    "&Code Editor Context Menu",
 /* 90, INTEGRATION_CODE_CONTEXT */
    "A&dd Buttons to Toolbars:",
 /* 91, INTEGRATION_TOOLBAR */
    "&Main Toolbar",
 /* 92, INTEGRATION_MAIN_TB */
    "System Na&vigator Toolbar",
 /* 93, INTEGRATION_NAV_TB */
    "A&fter Tool Exits:",
 /* 94, INTEGRATION_AFTER_RUNNING */
    "&Reload Open Files",
 /* 95, INTEGRATION_RELOAD */
    "Availability",
 /* 96, AVAILABILITY_PAGE_NAME */
    "Choose when this external tool is enabled. ",
 /* 97, AVAILABILITY_HINT */
    "&Enabled:",
 /* 98, AVAILABILITY_ENABLE_TOOL */
    "A&lways",
 /* 99, AVAILABILITY_ENABLE_ALWAYS */
    "&When a File is Selected or Open in the Editor",
 /* 100, AVAILABILITY_ENABLE_NODE */
    "When &Specific File Types are Selected",
 /* 101, AVAILABILITY_ENABLE_TYPE */
    "A&vailable Types:",
 /* 102, AVAILABILITY_FROM_TITLE */
    "Sele&cted Types:",
 /* 103, AVAILABILITY_TO_TITLE */
    "Edit External Tool",
 /* 104, EDIT_TITLE */
    "Create External Tool",
 /* 105, CREATE_TITLE */
    "Failed to Save External Tools",
 /* 106, FAIL_SAVE_TITLE */
    "An error occurred saving external tool definitions. Click the Details button to see more information about the error.",
 /* 107, FAIL_SAVE_MESSAGE */
    "Failed to Load External Tools",
 /* 108, FAIL_LOAD_TITLE */
    "An error occurred loading external tool definitions. Click the Details button to see more information about the error.",
 /* 109, FAIL_LOAD_MESSAGE */
    "Confirm Create Default Tools",
 /* 110, CREATE_DEFAULT_TITLE */
    "External tools can be automatically created for popular applications.\n\nWould you like to do this now?",
 /* 111, CREATE_DEFAULT_MESSAGE */
    "Finding External Tools",
 /* 112, FINDING_DEFAULT_TITLE */
    "Looking for external tools...",
 /* 113, FINDING_DEFAULT_MESSAGE */
    "No external tools were found.",
 /* 114, NO_DEFAULT_TOOLS_MESSAGE */
    "No External Tools",
 /* 115, NO_DEFAULT_TOOLS_TITLE */
    "&Find Tools"
   /* 116, FIND_TOOLS_BUTTON */
  };

  /**
   * Returns a formatted resource String. This formatting is analogous to the functionality of
   * java.util.MessageFormat except that the localization is from this class. Look at the static final strings
   * identified by a fooIndex of this class for valid key values.
   * @param key [matches one of the resource bundle indexes]
   * @param params[matches the substitution parameters]
   * @return the formatted resource string.
   */
  public static String format(int key, Object[] params)
  {
    // Placeholders such as {0} in the text at key are filled from params by position.
    return resources.formatImpl(key, params);
  }

  /**
   * Shortcut for a message with only the {0} placeholder.
   */
  public static String format(int key, Object param1)
  {
    return resources.formatImpl(key, param1);
  }

  public static String format(int key, Object param1, Object param2)
  {
    return resources.formatImpl(key, param1, param2);
  }

  public static String format(int key, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(key, param1, param2, param3);
  }

  /**
   * Returns a resource icon. Look at the static final icons identified by a fooIndex of this class for valid key
   * values.
   * @param key A key from this resource bundle.
   * @return An icon.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  /**
   * Returns a resource image. Look at the static final images identified by a fooIndex of this class for valid key
   * values.
   * @param key A key from this resource bundle.
   * @return An image.
   */
  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

  /**
   * Return a resource mnemonic. Look at the static final mnemonics identified by a fooIndex of this class for valid
   * key values.
   * @param key A key from this resource bundle.
   * @return An mnemonic.
   */
  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }
}
