package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**

 Common Accessible Resource Bundle

**/
public final class CommonArb extends ArrayResourceBundle
{
  // ======================== Fields =============================================

  private static final ArrayResourceBundle resources = 
    (ArrayResourceBundle)BundleLoader.getBundle(CommonArb.class.getName(), CommonArb.class.getClassLoader());

  /**
   * Index 0 has two placeholders, {0} and {1}, so it pairs with the two-argument format overload.
   */
  public static final int COPIED_FILE_TO_DESTINATION = 0;
  /**
   * Each later constant is written as its predecessor plus one. Inserting a constant here would
   * renumber every later key and leave them out of step with contents, unless a string were
   * inserted at the same place in the array.
   */
  public static final int CLP_RESTORE_PANEL_BUTTON = COPIED_FILE_TO_DESTINATION + 1;
  public static final int CLP_SUPPORTED_MACROS_LABEL = CLP_RESTORE_PANEL_BUTTON + 1;
  /**
   * Index 3. The '&' comes before the mnemonic letter, the same form that stripMnemonic and
   * getMnemonicKeyCode split apart in this package's dialog code.
   */
  public static final int PLATFORM_DEFAULT = CLP_SUPPORTED_MACROS_LABEL + 1;
  public static final int PLATFORM_TARGET_CONNECTION = PLATFORM_DEFAULT + 1;
  /**
   * Index 5 holds a full sentence of hint text rather than a label, so it has no '&' or colon.
   */
  public static final int PLATFORM_TARGET_CONNECTION_HINT = PLATFORM_TARGET_CONNECTION + 1;
  public static final int PLATFORM_PLATFORM_NAV = PLATFORM_TARGET_CONNECTION_HINT + 1;
  public static final int PLATFORM_CONNECTION_NONE = PLATFORM_PLATFORM_NAV + 1;
  public static final int PROFILE_DEPS_J2EE_MODULES_LABEL = PLATFORM_CONNECTION_NONE + 1;
  /**
   * SELECTION_RULE_INCLUDE (9) and SELECTION_RULE_EXCLUDE (10) each take one argument through
   * format, in place of {0}. SELECTION_RULE_UNKNOWN (11) takes none.
   */
  public static final int SELECTION_RULE_INCLUDE = PROFILE_DEPS_J2EE_MODULES_LABEL + 1;
  public static final int SELECTION_RULE_EXCLUDE = SELECTION_RULE_INCLUDE + 1;
  public static final int SELECTION_RULE_UNKNOWN = SELECTION_RULE_EXCLUDE + 1;
  /**
   * Indexes 12 to 16 are developer-facing messages about null or wrongly typed arguments. One
   * example is a data class that is not a subclass of DescriptorNode.
   */
  public static final int INTERNAL_NULL_MENU_NOT_ALLOWED = SELECTION_RULE_UNKNOWN + 1;
  public static final int INTERNAL_NULL_CONNECTION_NOT_ALLOWED = INTERNAL_NULL_MENU_NOT_ALLOWED + 1;
  public static final int INTERNAL_NULL_DESCRIPTOR_IO = INTERNAL_NULL_CONNECTION_NOT_ALLOWED + 1;
  public static final int INTERNAL_NULL_DATA_CLASS = INTERNAL_NULL_DESCRIPTOR_IO + 1;
  public static final int INTERNAL_NOT_A_DESCRIPTOR_NODE = INTERNAL_NULL_DATA_CLASS + 1;
  /**
   * Index 17 takes two arguments: {0} follows the word "line" and {1} follows the colon.
   */
  public static final int ERR_LINE = INTERNAL_NOT_A_DESCRIPTOR_NODE + 1;
  /**
   * Indexes 18 to 21 come in plural and singular pairs. Each title takes one argument in {0}. Each
   * explanation takes {0} near its start and {1} in mid-sentence, just before the request to
   * correct the errors.
   */
  public static final int PARSING_ERRORS_TITLE = ERR_LINE + 1;
  public static final int PARSING_ERRORS_EXPLANATION = PARSING_ERRORS_TITLE + 1;
  public static final int PARSING_ERROR_TITLE = PARSING_ERRORS_EXPLANATION + 1;
  public static final int PARSING_ERROR_EXPLANATION = PARSING_ERROR_TITLE + 1;
  /**
   * Indexes 22 and 23 each take one argument in {0}, naming what could not be read.
   */
  public static final int IO_ERROR_TITLE = PARSING_ERROR_EXPLANATION + 1;
  public static final int IO_ERROR_EXPLANATION = IO_ERROR_TITLE + 1;
  /**
   * The numbered headings at 24 to 26 and the plain labels at 32 to 34 name the same three phases.
   * They are separate keys, so a wording change has to be made in both sets.
   */
  public static final int BEFORE_DEPENDENCY_ANALYSIS_HEADING = IO_ERROR_EXPLANATION + 1;
  public static final int DURING_DEPENDENCY_ANALYSIS_HEADING = BEFORE_DEPENDENCY_ANALYSIS_HEADING + 1;
  public static final int AFTER_DEPENDENCY_ANALYSIS_HEADING = DURING_DEPENDENCY_ANALYSIS_HEADING + 1;
  public static final int CURRENT_FILTERS_LABEL = AFTER_DEPENDENCY_ANALYSIS_HEADING + 1;
  public static final int SELECTED_FILTER_SETTINGS_TITLE = CURRENT_FILTERS_LABEL + 1;
  public static final int ADD_BUTTON = SELECTED_FILTER_SETTINGS_TITLE + 1;
  public static final int DELETE_BUTTON = ADD_BUTTON + 1;
  public static final int REMOVE_BUTTON = DELETE_BUTTON + 1;
  public static final int BEFORE_DEPENDENCY_ANALYSIS_LABEL = REMOVE_BUTTON + 1;
  public static final int DURING_DEPENDENCY_ANALYSIS_LABEL = BEFORE_DEPENDENCY_ANALYSIS_LABEL + 1;
  public static final int AFTER_DEPENDENCY_ANALYSIS_LABEL = DURING_DEPENDENCY_ANALYSIS_LABEL + 1;
  public static final int INTERNAL_WARNING_NO_INDEX = AFTER_DEPENDENCY_ANALYSIS_LABEL + 1;
  public static final int NONE_FILTER = INTERNAL_WARNING_NO_INDEX + 1;
  public static final int WHEN_LABEL = NONE_FILTER + 1;
  /**
   * Indexes 38 to 43 follow one pattern: package tree, package, class, first for include and then
   * for exclude.
   */
  public static final int INCLUDE_PACKAGE_TREE_ITEM = WHEN_LABEL + 1;
  public static final int INCLUDE_PACKAGE_ITEM = INCLUDE_PACKAGE_TREE_ITEM + 1;
  public static final int INCLUDE_CLASS_ITEM = INCLUDE_PACKAGE_ITEM + 1;
  public static final int EXCLUDE_PACKAGE_TREE_ITEM = INCLUDE_CLASS_ITEM + 1;
  public static final int EXCLUDE_PACKAGE_ITEM = EXCLUDE_PACKAGE_TREE_ITEM + 1;
  public static final int EXCLUDE_CLASS_ITEM = EXCLUDE_PACKAGE_ITEM + 1;
  public static final int TYPE_LABEL = EXCLUDE_CLASS_ITEM + 1;
  public static final int NAME_LABEL = TYPE_LABEL + 1;
  public static final int BROWSE_BUTTON = NAME_LABEL + 1;
  public static final int ADD_DEPENDENCY_ANALYZER_FILTER_TITLE = BROWSE_BUTTON + 1;
  public static final int DEP_ANALYZER_LIBRARIES_LABEL = ADD_DEPENDENCY_ANALYZER_FILTER_TITLE + 1;
  public static final int RB_ADD_TO_DEP_ANALYZER_CLASSPATH = DEP_ANALYZER_LIBRARIES_LABEL + 1;
  public static final int RB_INCLUDE_ALL_ARCHIVE_CONTENTS = RB_ADD_TO_DEP_ANALYZER_CLASSPATH + 1;
  public static final int HOW_SHOULD_LIBRARIES_BE_USED_PROMPT = RB_INCLUDE_ALL_ARCHIVE_CONTENTS + 1;
  public static final int INCLUDE_JAR_FILES_IN_OUTPUT = HOW_SHOULD_LIBRARIES_BE_USED_PROMPT + 1;
  /**
   * NAV_FILTERS (53) and FILTERS_NAV (72) both read "Filters", and NAV_FILES (57) and FILES_TAB
   * (73) both read "Files". Each one is still its own key.
   */
  public static final int NAV_FILTERS = INCLUDE_JAR_FILES_IN_OUTPUT + 1;
  public static final int NAV_DEPENDENCY_ANALYZER = NAV_FILTERS + 1;
  public static final int CDA_SETTINGS_TITLE = NAV_DEPENDENCY_ANALYZER + 1;
  public static final int CURRENT_ACTIVE_PROJECT_LIBRARIES = CDA_SETTINGS_TITLE + 1;
  public static final int NAV_FILES = CURRENT_ACTIVE_PROJECT_LIBRARIES + 1;
  public static final int SELECTED_FILES_TITLE = NAV_FILES + 1;
  public static final int SPF_PANEL_PROMPT = SELECTED_FILES_TITLE + 1;
  public static final int AUTO_INCLUDE_CHECKBOX = SPF_PANEL_PROMPT + 1;
  public static final int AS_COMPILED_OUTPUT_ONLY = AUTO_INCLUDE_CHECKBOX + 1;
  public static final int AS_SOURCE_FILES_ONLY = AS_COMPILED_OUTPUT_ONLY + 1;
  public static final int HOW_SHOULD_FILES_BE_DEPLOYED_PROMPT = AS_SOURCE_FILES_ONLY + 1;
  /**
   * Indexes 64 and 65 are the default display names for file groups, "Project Output" and
   * "Project".
   */
  public static final int DEFAULT_PACKAGING_FILE_GROUP_DISPLAY_NAME = HOW_SHOULD_FILES_BE_DEPLOYED_PROMPT + 1;
  public static final int DEFAULT_PROJECT_FILE_GROUP_DISPLAY_NAME = DEFAULT_PACKAGING_FILE_GROUP_DISPLAY_NAME + 1;
  /**
   * Index 66 ends in ": " with no placeholder, so the caller has to append the type text itself.
   * UNKNOWN_FILE_GROUP_TYPE_EXCEPTION (117) instead takes the type through format as {0}.
   */
  public static final int FILE_GROUP_TYPE_NOT_RECOGNIZED = DEFAULT_PROJECT_FILE_GROUP_DISPLAY_NAME + 1;
  public static final int TARGET_DIRECTORY_IN_ARCHIVE = FILE_GROUP_TYPE_NOT_RECOGNIZED + 1;
  /**
   * FILE_GROUP_NAME (68) and FILE_GROUP_NAME_FIELD (78) hold the same text with the same mnemonic
   * letter, yet they are separate keys.
   */
  public static final int FILE_GROUP_NAME = TARGET_DIRECTORY_IN_ARCHIVE + 1;
  public static final int FILE_GROUP_TYPE = FILE_GROUP_NAME + 1;
  public static final int FILE_GROUPS_NAV = FILE_GROUP_TYPE + 1;
  public static final int CONTRIBUTORS_NAV = FILE_GROUPS_NAV + 1;
  public static final int FILTERS_NAV = CONTRIBUTORS_NAV + 1;
  public static final int FILES_TAB = FILTERS_NAV + 1;
  public static final int PATTERNS_TAB = FILES_TAB + 1;
  public static final int LIBRARIES_TAB = PATTERNS_TAB + 1;
  public static final int FILE_GROUPS_PANEL_PROMPT_1 = LIBRARIES_TAB + 1;
  public static final int FILE_GROUPS_PANEL_PROMPT_2 = FILE_GROUPS_PANEL_PROMPT_1 + 1;
  public static final int FILE_GROUP_NAME_FIELD = FILE_GROUPS_PANEL_PROMPT_2 + 1;
  public static final int TYPE_OF_FILE_GROUP_PROMPT = FILE_GROUP_NAME_FIELD + 1;
  /**
   * The four radio buttons at 80 to 83 match the four type descriptions at 85 to 88 one for one,
   * in the same order: packaging, dependency analysis, libraries, custom plugin.
   */
  public static final int PACKAGING_RADIO_BUTTON = TYPE_OF_FILE_GROUP_PROMPT + 1;
  public static final int DEPENDENCY_ANALYSIS_RADIO_BUTTON = PACKAGING_RADIO_BUTTON + 1;
  public static final int LIBRARIES_RADIO_BUTTON = DEPENDENCY_ANALYSIS_RADIO_BUTTON + 1;
  public static final int CUSTOM_RADIO_BUTTON = LIBRARIES_RADIO_BUTTON + 1;
  public static final int CREAT_FILE_GROUP_DIALOG_TITLE = CUSTOM_RADIO_BUTTON + 1;
  public static final int PACKAGING_GROUP_DESCR = CREAT_FILE_GROUP_DIALOG_TITLE + 1;
  public static final int DEPENDENCY_ANALYSIS_GROUP_DESCR = PACKAGING_GROUP_DESCR + 1;
  public static final int LIBRARIES_GROUP_DESCR = DEPENDENCY_ANALYSIS_GROUP_DESCR + 1;
  public static final int CUSTOM_GROUP_DESCR = LIBRARIES_GROUP_DESCR + 1;
  public static final int LIBRARIES_SELECTED_FOR_DEPLOYMENT_TREE_LABEL = CUSTOM_GROUP_DESCR + 1;
  /**
   * Checkbox labels 90 to 96 carry mnemonics. The list items at 100 to 104, 110 and 111 name the
   * same contributors without '&' or a colon.
   */
  public static final int PROJECT_OUTPUT_DIRECTORY_CHECKBOX = LIBRARIES_SELECTED_FOR_DEPLOYMENT_TREE_LABEL + 1;
  public static final int PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX = PROJECT_OUTPUT_DIRECTORY_CHECKBOX + 1;
  public static final int PROJECT_SOURCE_PATH_CHECKBOX = PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX + 1;
  public static final int PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX = PROJECT_SOURCE_PATH_CHECKBOX + 1;
  public static final int PROJECT_DEPENDENCIES_CHECKBOX = PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX + 1;
  public static final int APPLICATION_SOURCE_PATH_CHECKBOX = PROJECT_DEPENDENCIES_CHECKBOX + 1;
  public static final int ADF_SOURCE_DIRECTORY_CHECKBOX = APPLICATION_SOURCE_PATH_CHECKBOX + 1;
  public static final int ORDER_OF_CONTRIBUTORS_LIST = ADF_SOURCE_DIRECTORY_CHECKBOX + 1;
  public static final int CONTRIBUTOR_COLUMN_NAME = ORDER_OF_CONTRIBUTORS_LIST + 1;
  /**
   * UNKNOWN_COLUMN_NAME (99) and UNKNOWN_LIST_ITEM (106) both hold "????".
   */
  public static final int UNKNOWN_COLUMN_NAME = CONTRIBUTOR_COLUMN_NAME + 1;
  public static final int PROJECT_OUTPUT_DIRECTORY_LIST_ITEM = UNKNOWN_COLUMN_NAME + 1;
  public static final int PROJECT_ADDITIONAL_CLASSPATH_LIST_ITEM = PROJECT_OUTPUT_DIRECTORY_LIST_ITEM + 1;
  public static final int PROJECT_HTML_ROOT_DIRECTORY_LIST_ITEM = PROJECT_ADDITIONAL_CLASSPATH_LIST_ITEM + 1;
  public static final int PROJECT_SOURCE_PATH_LIST_ITEM = PROJECT_HTML_ROOT_DIRECTORY_LIST_ITEM + 1;
  public static final int PROJECT_DEPENDENCIES_LIST_ITEM = PROJECT_SOURCE_PATH_LIST_ITEM + 1;
  /**
   * PROFILE_DEPENDENCIES_LIST_ITEM (105) has no matching checkbox among indexes 90 to 96.
   */
  public static final int PROFILE_DEPENDENCIES_LIST_ITEM = PROJECT_DEPENDENCIES_LIST_ITEM + 1;
  public static final int UNKNOWN_LIST_ITEM = PROFILE_DEPENDENCIES_LIST_ITEM + 1;
  /**
   * PACKAGING_OTHER_PANEL_BROWSE_BUTTON (107) repeats the text of BROWSE_BUTTON (46) under its own
   * key.
   */
  public static final int PACKAGING_OTHER_PANEL_BROWSE_BUTTON = UNKNOWN_LIST_ITEM + 1;
  public static final int DIRECTORY_OR_ARCHIVE_LABEL = PACKAGING_OTHER_PANEL_BROWSE_BUTTON + 1;
  public static final int PACKAGING_OTHER_ADD_CONTRIBUTOR_DIALOG_TITLE = DIRECTORY_OR_ARCHIVE_LABEL + 1;
  public static final int APPLICATION_SOURCE_PATH_LIST_ITEM = PACKAGING_OTHER_ADD_CONTRIBUTOR_DIALOG_TITLE + 1;
  public static final int ADF_SOURCE_DIRECTORY_LIST_ITEM = APPLICATION_SOURCE_PATH_LIST_ITEM + 1;
  /**
   * Indexes 112 to 115 are shorter forms of 90, 92, 93 and 91 without the "Project" prefix. Note
   * that the order differs: output directory, source path, additional classpath, then HTML root.
   */
  public static final int PACKAGING_PROJECT_OUTPUT_DIRECTORY_CHECKBOX = ADF_SOURCE_DIRECTORY_LIST_ITEM + 1;
  public static final int PACKAGING_PROJECT_SOURCE_PATH_CHECKBOX = PACKAGING_PROJECT_OUTPUT_DIRECTORY_CHECKBOX + 1;
  public static final int PACKAGING_PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX = PACKAGING_PROJECT_SOURCE_PATH_CHECKBOX + 1;
  public static final int PACKAGING_PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX = PACKAGING_PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX + 1;
  public static final int FILTER_PATTERNS_LABEL = PACKAGING_PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX + 1;
  public static final int UNKNOWN_FILE_GROUP_TYPE_EXCEPTION = FILTER_PATTERNS_LABEL + 1;
  public static final int NULL_DISPLAY_NAME = UNKNOWN_FILE_GROUP_TYPE_EXCEPTION + 1;
  public static final int SELECTION_RULE_INCLUDE_RADIO_BUTTON = NULL_DISPLAY_NAME + 1;
  public static final int SELECTION_RULE_EXCLUDE_RADIO_BUTTON = SELECTION_RULE_INCLUDE_RADIO_BUTTON + 1;
  public static final int SELECTION_RULE_FILTER_TYPE_PROMPT = SELECTION_RULE_EXCLUDE_RADIO_BUTTON + 1;
  /**
   * SELECTION_RULES_TREE_HINT_TEXT (122) is a two-sentence note about the project output directory
   * contributor. SELECTION_RULES_TREE_ROOT_NODE (123) reads "Merged Contents of This File Group's
   * Contributors".
   */
  public static final int SELECTION_RULES_TREE_HINT_TEXT = SELECTION_RULE_FILTER_TYPE_PROMPT + 1;
  public static final int SELECTION_RULES_TREE_ROOT_NODE = SELECTION_RULES_TREE_HINT_TEXT + 1;
  public static final int PROFILE_DEPS_PATH_IN_EAR_LABEL = SELECTION_RULES_TREE_ROOT_NODE + 1;
  /**
   * PLATFORM_JSE is the last key, 125, matching the last array entry, and it takes one argument in
   * {0}. A new key would be PLATFORM_JSE + 1 = 126, with a 127th array entry.
   */
  public static final int PLATFORM_JSE = PROFILE_DEPS_PATH_IN_EAR_LABEL + 1;

// ========================= Implementation ====================================

  public static final ArrayResourceBundle getInstance()
  { return resources; }

  /**
   * Looks the key up through the shared bundle rather than reading contents directly. The key
   * should be one of the constants above, 0 to 125.
   */
  public static String getString(int key)
  { return resources.getStringImpl(key); }

  /**
   * getChar and getInteger read from the same shared instance as getString, through its Impl
   * methods, where any conversion takes place.
   */
  public static char getChar(int key)
  { return resources.getCharImpl(key); }

  public static Integer getInteger(int key)
  { return resources.getIntegerImpl(key); }

  /**
   * Hands back the static array itself. Reads through it rely on the array keeping exactly one
   * entry per constant, in the same order.
   */
  protected Object[] getContents()
  { return contents; }

// ======================= Resources ===========================================

private static final Object[] contents =
{
  // START_STRINGS
  /*  0 */ "Copied {0} to {1}",
  /*  1 */ "&Restore Default",
  /*  2 */ "Supported Macros:",
  /*  3 */ "&Default Platform:",
  /*  4 */ "&Target Connection:",
  /*  5 */ "The default platform determines the platform-specific behavior when packaging the archive for deployment to an Application Server.",
  /*  6 */ "Platform",
  /*  7 */ "<None>",
  /*  8 */ "&J2EE Modules:",
  /*  9 */ "Include {0}",
  /* 10 */ "Exclude {0}",
  /* 11 */ "*** Unknown Pattern ***",
  /* 12 */ "Null deployToMenu not allowed.",
  /* 13 */ "Null newConnection not allowed.",
  /* 14 */ "DescriptorIO instance must not be null.",
  /* 15 */ "Null data class not allowed",
  /* 16 */ "Data class must be a subclass of DescriptorNode",
  /* 17 */ "line {0}: {1}",
  /* 18 */ "Parsing Errors in {0}",
  /* 19 */ "The {0} properties dialog could not be opened because the following syntax errors were encountered in the XML:{1}Please correct these errors before opening the properties dialog.",
  /* 20 */ "Parsing Error in {0}",
  /* 21 */ "The {0} properties dialog could not be opened because the following syntax error was encountered in the XML:{1}Please correct this error before opening the properties dialog.",
  /* 22 */ "I/O Error Parsing {0}",
  /* 23 */ "The {0} file could not be read.  Please verify that it is accessible and can be read.",
  /* 24 */ "1)  Before Dependency Analysis",
  /* 25 */ "2)  During Dependency Analysis (affects classpath)",
  /* 26 */ "3)  After Dependency Analysis",
  /* 27 */ "Dependency Analyzer &Filters:",
  /* 28 */ "Properties for Selected Filter",
  /* 29 */ "&Add...",
  /* 30 */ "&Delete",
  /* 31 */ "&Remove",
  /* 32 */ "Before Dependency Analysis",
  /* 33 */ "During Dependency Analysis",
  /* 34 */ "After Dependency Analysis",
  /* 35 */ "Warning, rounding index up to 0.",
  /* 36 */ "<none>",
  /* 37 */ "When:",
  /* 38 */ "Include Package Tree",
  /* 39 */ "Include Package",
  /* 40 */ "Include Class",
  /* 41 */ "Exclude Package Tree",
  /* 42 */ "Exclude Package",
  /* 43 */ "Exclude Class",
  /* 44 */ "&Type:",
  /* 45 */ "&Name:",
  /* 46 */ "&Browse...",
  /* 47 */ "Add Dependency Analyzer Filter",
  /* 48 */ "&Libraries:",
  /* 49 */ "&Add to Dependency Analyzer Classpath",
  /* 50 */ "&Include Contents in Output",
  /* 51 */ "How Should the Selected Libraries Be Used?",
  /* 52 */ "Include &JAR Files in Output",
  /* 53 */ "Filters",
  /* 54 */ "Dependency Analyzer",
  /* 55 */ "Dependency Analyzer Properties",
  /* 56 */ "Libraries",
  /* 57 */ "Files",
  /* 58 */ "Selected Project Files",
  /* 59 */ "Source &Files:",
  /* 60 */ "&Automatically Include Files Added to Project",
  /* 61 */ "&Compiled Output",
  /* 62 */ "&Source Files",
  /* 63 */ "How Should the Selected Source Files Be Deployed?",
  /* 64 */ "Project Output",
  /* 65 */ "Project",
  /* 66 */ "**** Warning: FileGroup type not recognized: ",
  /* 67 */ "&Target Directory in Archive:",
  /* 68 */ "&File Group Name:",
  /* 69 */ "File &Group Type:",
  /* 70 */ "File Groups",
  /* 71 */ "Contributors",
  /* 72 */ "Filters",
  /* 73 */ "Files",
  /* 74 */ "Patterns",
  /* 75 */ "Libraries",
  /* 76 */ "File groups specify contributors and filters and collectively describe the packaging process for a deployment profile.",
  /* 77 */ "To create a new file group, select New.",
  /* 78 */ "&File Group Name:",
  /* 79 */ "Type of file group:",
  /* 80 */ "&Packaging",
  /* 81 */ "D&ependency Analysis",
  /* 82 */ "&Libraries",
  /* 83 */ "&Custom Plugin",
  /* 84 */ "Create File Group",
  /* 85 */ "Packaging Type",
  /* 86 */ "Dependency Analysis Type",
  /* 87 */ "Libraries Type",
  /* 88 */ "Custom Plugin Type",
  /* 89 */ "&Libraries Selected for Deployment:",
  /* 90 */ "&Project Output Directory",
  /* 91 */ "P&roject HTML Root Directory",
  /* 92 */ "Project &Source Path",
  /* 93 */ "Project &Additional Classpath",
  /* 94 */ "Pro&ject Dependencies",
  /* 95 */ "&Application Source Path",
  /* 96 */ "AD&F Source Directory",
  /* 97 */ "Order of &Contributors:",
  /* 98 */ "Contributor",
  /* 99 */ "????",
  /* 100 */ "Project Output Directory",
  /* 101 */ "Project Additional Classpath",
  /* 102 */ "Project HTML Root Directory",
  /* 103 */ "Project Source Path",
  /* 104 */ "Project Dependencies",
  /* 105 */ "Profile Dependencies",
  /* 106 */ "????",
  /* 107 */ "&Browse...",
  /* 108 */ "&Directory or Archive:",
  /* 109 */ "Add Contributor",
  /* 110 */ "Application Source Path",
  /* 111 */ "ADF Source Directory" ,
  /* 112 */ "&Output Directory",
  /* 113 */ "&Source Path",
  /* 114 */ "&Additional Classpath",
  /* 115 */ "HTML &Root Directory",
  /* 116 */ "&Filter Patterns:",
  /* 117 */ "Unknown file group type: {0}",
  /* 118 */ "<null>",
  /* 119 */ "&Include",
  /* 120 */ "&Exclude",
  /* 121 */ "Filter Type:",
  /* 122 */ "This file group includes the project output directory as a contributor.  You may need to compile the project to see all files coming from the output directory.",
  /* 123 */ "Merged Contents of This File Group's Contributors",
  /* 124 */ "&Path in EAR:",
  /* 125 */ "Java Standard Edition {0}"
  // END_STRINGS
};

  /**
   * Each format overload passes the index and arguments to formatImpl on the shared bundle. The
   * arguments fill the numbered placeholders, so COPIED_FILE_TO_DESTINATION needs two and
   * SELECTION_RULE_INCLUDE needs one.
   */
  public static String format(int index, Object[] params)
  { return resources.formatImpl(index, params); }

  /**
   * Fits the single-placeholder strings, such as UNKNOWN_FILE_GROUP_TYPE_EXCEPTION or
   * PLATFORM_JSE.
   */
  public static String format(int index, Object param1)
  { return resources.formatImpl(index, param1); }

  /**
   * Fits ERR_LINE or COPIED_FILE_TO_DESTINATION, whose strings use both {0} and {1}.
   */
  public static String format(int index, Object param1, Object param2)
  { return resources.formatImpl(index, param1, param2); }

  /**
   * No string in contents refers to {2}, so within this bundle a third argument has no placeholder
   * to fill.
   */
  public static String format(int index, Object param1, Object param2, Object param3)
  { return resources.formatImpl(index, param1, param2, param3); }
}
