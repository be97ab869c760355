/*
 * Supplies the Java editor's user-visible text and image paths from one ordered table. Each int
 * constant is the position of its entry in the contents array. Callers pass a constant to the
 * static accessors, and each accessor forwards to the shared bundle loaded when the class
 * initializes. Text, characters, integers, formatted messages, icons, images, accelerators and
 * mnemonics all go through that one bundle. Because entries are found by position, the constant
 * list and the array must stay in the same order.
 */
package oracle.jdevimpl.java;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * JavaArb is a resource bundle class.
 * This is an extension of ArrayResourceBundle, a lightweight replacement
 * for ResourceBundle.  Message properties are retrieved from
 * a flat array instead of a Hashtable.
 *
 */
public final class JavaArb extends ArrayResourceBundle
{
   /**
    * Loaded once, during class initialization, by looking up this class's fully qualified name
    * with this class's own loader. Every static accessor below reads through this one shared
    * bundle rather than through an instance the caller holds. The cast throws ClassCastException
    * during class initialization if the loader returns a bundle that is not an
    * ArrayResourceBundle.
    */
   private static final ArrayResourceBundle resources =
      (ArrayResourceBundle)BundleLoader.getBundle(JavaArb.class.getName(),
                                                  JavaArb.class.getClassLoader());
   /**
    * Returns the bundle held in resources, so callers that need the ArrayResourceBundle API
    * directly use the same instance the static helpers use.
    */
   public static final ArrayResourceBundle getInstance()
   {
      return resources;
   }

   /**
    * Each key is a compile-time constant equal to the index of its entry in contents. Index 0 here
    * selects "Go to &Java Class...", and 1 selects "Go to Java Class". Java inlines such constants
    * into the classes that use them, so renumbering a key means recompiling those classes as well
    * as moving the entry.
    */
   public static final int BROWSE_DIALOG_MENUITEM = 0;
   public static final int BROWSE_DIALOG_TITLE = 1;
   public static final int BROWSE_DIALOG_ERROR_TITLE = 2;
   public static final int BROWSE_DIALOG_UNABLE_TO_OPEN = 3;
   public static final int BROWSE_DIALOG_NOT_FOUND = 4;
   public static final int BROWSE_DIALOG_LABEL = 5;
   public static final int BROWSE_DIALOG_EXPLAIN_LABEL = 6;
   public static final int BROWSE_DIALOG_HINT_LABEL = 7;
   public static final int BROWSE_DIALOG_BUTTON_LABEL = 8;
   public static final int BROWSE_DIALOG_RADIO_TEXT = 9;
   public static final int BROWSE_DIALOG_RADIO_SOURCE = 10;
   public static final int BROWSE_DIALOG_RADIO_JAVADOC = 11;
   public static final int BROWSE_DIALOG_FETCH_FEEDBACK = 12;
   public static final int BROWSE_SYMBOL_MENUITEM = 13;
   /**
    * This icon key and BROWSE_DOC_MENUITEM_ICON (16) both sit on empty entries. The slots still
    * have to exist so that every later index stays aligned.
    */
   public static final int BROWSE_SYMBOL_MENUITEM_ICON = 14;
   public static final int BROWSE_DOC_MENUITEM = 15;
   public static final int BROWSE_DOC_MENUITEM_ICON = 16;
   public static final int BROWSE_ERROR_CANNOT_FIND_TARGET = 17;
   public static final int BROWSE_ERROR_CANNOT_BROWSE_SYMBOL = 18;
   public static final int BROWSE_ERROR_CANNOT_BROWSE_SYMBOL2 = 19;
   public static final int BROWSE_ERROR_CANNOT_BROWSE_DOC = 20;
   public static final int BROWSE_ERROR_CANNOT_BROWSE_DECL = 21;
   public static final int BROWSE_ERROR_CANNOT_PARSE = 22;
   /**
    * Keys 23 through 39 select relative image paths such as "images/import.png" instead of prose.
    * The array marks each of them as not for translation.
    */
   public static final int IMPORT_ICON = 23;
   public static final int SUPERCLASS_ICON = 24;
   public static final int METHODS_ICON = 25;
   public static final int RUNNABLE_METHOD_ICON = 26;
   public static final int ERROR_ICON = 27;
   /**
    * ERROR_FOLDER_ICON (28) is an empty slot marked "no image". It is kept only so that
    * METHOD_IMPLEMENTED_ICON still lands on 29.
    */
   public static final int ERROR_FOLDER_ICON = 28;
   public static final int METHOD_IMPLEMENTED_ICON = 29;
   public static final int METHOD_OVERRIDES_ICON = 30;
   public static final int IMPLEMENTS_UP_ICON = 31;
   public static final int IMPLEMENTS_DOWN_ICON = 32;
   public static final int IMPLEMENTS_UP_DOWN_ICON = 33;
   public static final int OVERRIDES_UP_ICON = 34;
   public static final int OVERRIDES_DOWN_ICON = 35;
   public static final int OVERRIDES_UP_DOWN_ICON = 36;
   /**
    * The three NAVIGATE_HIERARCHY keys select image paths in the same up, down, up-down order as
    * the IMPLEMENTS and OVERRIDES icon triples just above.
    */
   public static final int NAVIGATE_HIERARCHY_UP = 37;
   public static final int NAVIGATE_HIERARCHY_DOWN = 38;
   public static final int NAVIGATE_HIERARCHY_UP_DOWN = 39;
   /**
    * Keys 40 to 44 are plain lowercase type words ("package", "class", "interface", "label",
    * "annotation"). Keys 45 and 46 are bracketed placeholders for a missing parameter list or an
    * unknown type.
    */
   public static final int INSIGHT_PACKAGE_TYPE = 40;
   public static final int INSIGHT_CLASS_TYPE = 41;
   public static final int INSIGHT_INTERFACE_TYPE = 42;
   public static final int INSIGHT_LABEL_TYPE = 43;
   public static final int INSIGHT_ANNOTATION_TYPE = 44;
   public static final int INSIGHT_NO_PARAMETERS = 45;
   public static final int INSIGHT_NO_TYPE = 46;
   /**
    * MESSAGE_ADDED_IMPORT and ERROR_NO_AUTO_IMPORT each hold one {0} slot. For example,
    * format(MESSAGE_ADDED_IMPORT, "java.util.List") is meant to produce "Added import for
    * java.util.List".
    */
   public static final int MESSAGE_ADDED_IMPORT = 47;
   public static final int ERROR_NO_AUTO_IMPORT = 48;
   public static final int ERROR_CANNOT_PARSE = 49;
   public static final int ERROR_BAD_POSITION = 50;
   public static final int ERROR_IN_COMMENT = 51;
   public static final int ERROR_IN_KEYWORD = 52;
   public static final int ERROR_IN_LITERAL = 53;
   public static final int ERROR_IN_SQLJ = 54;
   /**
    * Keys 55 through 63 hold short action names such as "Package Completion" and "Format". They
    * are separate from the menu-label keys further down.
    */
   public static final int UNDO_PACKAGE = 55;
   public static final int UNDO_IMPORT = 56;
   public static final int UNDO_CLASS = 57;
   public static final int UNDO_LABEL = 58;
   public static final int UNDO_AUTOIMPORT = 59;
   public static final int UNDO_DROPPREFIX = 60;
   public static final int UNDO_MEMBER = 61;
   public static final int UNDO_DOC_TAG = 62;
   public static final int UNDO_CODE_FORMATTING = 63;
   /**
    * EXPLORER_TITLE is the pattern "{0} - Java Structure". Filling {0} with "Foo.java" yields
    * "Foo.java - Java Structure".
    */
   public static final int EXPLORER_TITLE = 64;
   public static final int EXPLORER_TOOLTIP = 65;
   /**
    * Keys 66 to 72 are modifier image paths. Six of them end in .png, and EXPLORER_ICON_PACKAGE
    * alone points to a .gif.
    */
   public static final int EXPLORER_ICON_PUBLIC = 66;
   public static final int EXPLORER_ICON_PROTECTED = 67;
   public static final int EXPLORER_ICON_PRIVATE = 68;
   public static final int EXPLORER_ICON_PACKAGE = 69;
   public static final int EXPLORER_ICON_STATIC = 70;
   public static final int EXPLORER_ICON_FINAL = 71;
   public static final int EXPLORER_ICON_ABSTRACT = 72;
   public static final int EXPLORER_ERROR_FOLDER = 73;
   /**
    * The error, field, method and constructor prefixes (74 to 77) each wrap one {0} argument.
    * EXPLORER_IMPLEMENTS and EXPLORER_EXTENDS (79, 80) are lowercase clauses with one argument
    * each.
    */
   public static final int EXPLORER_ERROR_PREFIX = 74;
   public static final int EXPLORER_FIELD_PREFIX = 75;
   public static final int EXPLORER_METHOD_PREFIX = 76;
   public static final int EXPLORER_CONSTRUCTOR_PREFIX = 77;
   public static final int EXPLORER_IMPORT_FOLDER = 78;
   public static final int EXPLORER_IMPLEMENTS = 79;
   public static final int EXPLORER_EXTENDS = 80;
   public static final int EXPLORER_STATIC_GROUP = 81;
   public static final int EXPLORER_INSTANCE_GROUP = 82;
   public static final int EXPLORER_CONSTRUCTOR_GROUP = 83;
   public static final int EXPLORER_METHOD_GROUP = 84;
   public static final int EXPLORER_FIELD_GROUP = 85;
   public static final int EXPLORER_INNERCLASSES_GROUP = 86;
   public static final int EXPLORER_PUBLIC_GROUP = 87;
   public static final int EXPLORER_PROTECTED_GROUP = 88;
   public static final int EXPLORER_PRIVATE_GROUP = 89;
   public static final int EXPLORER_PACKAGE_GROUP = 90;
   public static final int EXPLORER_TB_SORT_LOCATION = 91;
   public static final int EXPLORER_TB_SORT_ALPHA = 92;
   public static final int EXPLORER_TB_SORT_TYPE = 93;
   public static final int EXPLORER_TB_SORT_ACCESS = 94;
   /**
    * The icon keys 95 to 98 follow the toolbar sort keys 91 to 94 in the same order: location,
    * alphabetical, type, access. So each icon sits exactly four above its label, for example 92 +
    * 4 = 96 for the alphabetical pair.
    */
   public static final int MENUICON_SORT_LOCATION = 95;
   public static final int MENUICON_SORT_ALPHA = 96;
   public static final int MENUICON_SORT_TYPE = 97;
   public static final int MENUICON_SORT_ACCESS = 98;
   public static final int EXPLORER_TB_SHOW_HIDE_DROPDOWN = 99;
   public static final int EXPLORER_TB_SHOW_METHODS = 100;
   public static final int EXPLORER_TB_SHOW_FIELDS = 101;
   public static final int EXPLORER_TB_SHOW_STATICS = 102;
   public static final int EXPLORER_TB_SHOW_PUBLIC_ONLY = 103;
   /**
    * The show/hide icons 104 to 108 mirror the labels 99 to 103 in the same order, five apart. For
    * example, EXPLORER_TB_SHOW_FIELDS 101 pairs with MENUICON_SHOW_FIELDS 106.
    */
   public static final int MENUICON_SHOW_HIDE_DROPDOWN = 104;
   public static final int MENUICON_SHOW_METHODS = 105;
   public static final int MENUICON_SHOW_FIELDS = 106;
   public static final int MENUICON_SHOW_STATICS = 107;
   public static final int MENUICON_SHOW_PUBLIC_ONLY = 108;
   /**
    * Keys 109 to 112 name the editor styles for errors and separators. The two margin tooltip keys
    * that follow add a {0} slot after "Syntax Error - " or "Semantic Error - ".
    */
   public static final int STYLE_SYNTAX_ERROR = 109;
   public static final int STYLE_SEMANTIC_ERROR = 110;
   public static final int STYLE_MEMBER_SEPARATOR = 111;
   public static final int STYLE_CLASS_SEPARATOR = 112;
   public static final int MARGIN_SYNTAX_ERROR_TOOLTIP = 113;
   public static final int MARGIN_SEMANTIC_ERROR_TOOLTIP = 114;
   /**
    * Keys 115 through 126 are the labels of the Java editing options page, beginning with its page
    * name "Java". Most of them carry an & before one letter.
    */
   public static final int LABEL_JAVA_OPTIONS = 115;
   public static final int LABEL_JAVA_ASTERISK = 116;
   public static final int LABEL_JAVA_COMMENT_END = 117;
   public static final int LABEL_JAVA_GEN_DOC_COMMENTS = 118;
   public static final int LABEL_JAVA_SPLIT_SL_DOC_COMMENTS = 119;
   public static final int LABEL_JAVA_QUOTE_END = 120;
   public static final int LABEL_JAVA_QUOTE_EXTEND = 121;
   public static final int LABEL_JAVA_PAREN_END = 122;
   public static final int LABEL_JAVA_NEW_BRACE = 123;
   public static final int LABEL_JAVA_BRACE_END = 124;
   public static final int LABEL_JAVA_MOVE_BRACE = 125;
   public static final int LABEL_JAVA_ALIGN_BRACE = 126;
   public static final int LABEL_JAVA_FOLDING_OPTIONS = 127;
   /**
    * LABEL_INITIALLY_FOLDED_REGIONS is a heading, and the seven LABEL_FOLD keys after it are the
    * checkbox labels listed under it.
    */
   public static final int LABEL_INITIALLY_FOLDED_REGIONS = 128;
   public static final int LABEL_FOLD_IMPORTS = 129;
   public static final int LABEL_FOLD_JAVADOC = 130;
   public static final int LABEL_FOLD_INITIALIZERS = 131;
   public static final int LABEL_FOLD_CONSTRUCTORS = 132;
   public static final int LABEL_FOLD_METHODS = 133;
   public static final int LABEL_FOLD_INNER_CLASSES = 134;
   public static final int LABEL_FOLD_ANONYMOUS_CLASSES = 135;
   /**
    * Keys 136 to 141 alternate collapse and expand labels for all regions, methods and Javadoc, so
    * each expand key is one above its collapse key.
    */
   public static final int FOLD_ALL_MENUITEM = 136;
   public static final int EXPAND_ALL_MENUITEM = 137;
   public static final int FOLD_METHODS_MENUITEM = 138;
   public static final int EXPAND_METHODS_MENUITEM = 139;
   public static final int FOLD_JAVADOC_MENUITEM = 140;
   public static final int EXPAND_JAVADOC_MENUITEM = 141;
   /**
    * Keys 142 through 154 cover the Code Insight options. LABEL_INSIGHT_MEMBER_BORDER is a
    * heading, not a checkbox text.
    */
   public static final int LABEL_JAVA_INSIGHT_OPTIONS = 142;
   public static final int LABEL_INSIGHT_MEMBER_BORDER = 143;
   public static final int LABEL_INSIGHT_BOLD_DECLARED = 144;
   public static final int LABEL_INSIGHT_ITALIC_VARIABLES = 145;
   public static final int LABEL_INSIGHT_SHOW_PACKAGES = 146;
   public static final int LABEL_INSIGHT_SHOW_CLASSES = 147;
   public static final int LABEL_INSIGHT_SHOW_OBJECT = 148;
   public static final int LABEL_INSIGHT_SHOW_OVERLOADED = 149;
   public static final int LABEL_INSIGHT_SHOW_DEFINING = 150;
   public static final int LABEL_INSIGHT_IMPORT_FQC = 151;
   public static final int LABEL_INSIGHT_SHOW_DEPRECATED = 152;
   public static final int LABEL_INSIGHT_STRIKETHRU_DEPRECATED = 153;
   public static final int LABEL_INSIGHT_SHOW_ACCESS_ICONS = 154;
   /**
    * The three UNDO import keys 155 to 157 hold plain action names. The matching menu keys 158 to
    * 163 interleave a label and its image path, so each icon is the label key plus one.
    */
   public static final int UNDO_ORGANIZE_IMPORTS = 155;
   public static final int UNDO_WIDEN_IMPORTS = 156;
   public static final int UNDO_NARROW_IMPORTS = 157;
   public static final int MENUITEM_ORGANIZE_IMPORTS = 158;
   public static final int MENUICON_ORGANIZE_IMPORTS = 159;
   public static final int MENUITEM_WIDEN_IMPORTS = 160;
   public static final int MENUICON_WIDEN_IMPORTS = 161;
   public static final int MENUITEM_NARROW_IMPORTS = 162;
   public static final int MENUICON_NARROW_IMPORTS = 163;
   /**
    * Import assistance follows the same label-then-icon layout at 165 and 166. The two hint
    * patterns take two arguments each, as in "import {0} ({1})".
    */
   public static final int UNDO_IMPORT_ASSISTANCE = 164;
   public static final int MENUITEM_IMPORT_ASSISTANCE = 165;
   public static final int MENUICON_IMPORT_ASSISTANCE = 166;
   public static final int HINT_IMPORT_ASSISTANCE_SINGLE = 167;
   public static final int HINT_IMPORT_ASSISTANCE_MULTI = 168;
   public static final int ERROR_IMPORT_ASSISTANCE_NO_ACCELERATOR = 169;
   /**
    * ERROR_IMPORT_ASSISTANCE_NOT_FOUND doubles its single quotes. In java.text.MessageFormat
    * syntax, '' stands for one literal apostrophe around the filled-in class name.
    */
   public static final int ERROR_IMPORT_ASSISTANCE_NOT_FOUND = 170;
   public static final int MESSAGE_ASSIST_INVOKING = 171;
   public static final int MESSAGE_ASSIST_LOCATING_CLASSES = 172;
   /**
    * Keys 173 to 178 again pair each menu label with the image path one index above it.
    */
   public static final int MENUITEM_COMPLETE_STATEMENT = 173;
   public static final int MENUICON_COMPLETE_STATEMENT = 174;
   public static final int MENUITEM_EXPAND_SELECTION = 175;
   public static final int MENUICON_EXPAND_SELECTION = 176;
   public static final int MENUITEM_NARROW_SELECTION = 177;
   public static final int MENUICON_NARROW_SELECTION = 178;
   /**
    * The eight navigation labels 179 to 186 are followed by their eight images 187 to 194 in the
    * same order. So an icon key is its label key plus eight: 179 + 8 = 187 for the next-method
    * image.
    */
   public static final int MENUITEM_GOTO_NEXT_METHOD = 179;
   public static final int MENUITEM_GOTO_PREVIOUS_METHOD = 180;
   public static final int MENUITEM_GOTO_NEXT_FIELD = 181;
   public static final int MENUITEM_GOTO_PREVIOUS_FIELD = 182;
   public static final int MENUITEM_GOTO_NEXT_CLASS = 183;
   public static final int MENUITEM_GOTO_PREVIOUS_CLASS = 184;
   public static final int MENUITEM_GOTO_NEXT_MEMBER = 185;
   public static final int MENUITEM_GOTO_PREVIOUS_MEMBER = 186;
   public static final int MENUICON_GOTO_NEXT_METHOD = 187;
   public static final int MENUICON_GOTO_PREVIOUS_METHOD = 188;
   public static final int MENUICON_GOTO_NEXT_FIELD = 189;
   public static final int MENUICON_GOTO_PREVIOUS_FIELD = 190;
   public static final int MENUICON_GOTO_NEXT_CLASS = 191;
   public static final int MENUICON_GOTO_PREVIOUS_CLASS = 192;
   public static final int MENUICON_GOTO_NEXT_MEMBER = 193;
   public static final int MENUICON_GOTO_PREVIOUS_MEMBER = 194;
   /**
    * SURROUND_WITH keys 195 to 199 end in the list label. UNDO_SURROUND_WITH and
    * TITLE_SURROUND_WITH happen to hold the same text, "Surround With".
    */
   public static final int MENUITEM_SURROUND_WITH = 195;
   public static final int MENUICON_SURROUND_WITH = 196;
   public static final int UNDO_SURROUND_WITH = 197;
   public static final int TITLE_SURROUND_WITH = 198;
   public static final int LIST_SURROUND_WITH = 199;
   /**
    * Keys 200 to 209 are the literal construct names shown in the Surround With list. They run
    * from "try-catch" to "for" and are given no mnemonic markers.
    */
   public static final int LABEL_SW_TRY_CATCH = 200;
   public static final int LABEL_SW_TRY_FINALLY = 201;
   public static final int LABEL_SW_TRY_CATCH_FINALLY = 202;
   public static final int LABEL_SW_CODE_BLOCK = 203;
   public static final int LABEL_SW_WHILE = 204;
   public static final int LABEL_SW_DO_WHILE = 205;
   public static final int LABEL_SW_SYNCHRONIZED = 206;
   public static final int LABEL_SW_IF = 207;
   public static final int LABEL_SW_IF_ELSE = 208;
   public static final int LABEL_SW_FOR = 209;
   /**
    * Keys 210 to 214 are the import options page: its title, three checkbox labels, and the label
    * for the auto-popup delay slider in seconds.
    */
   public static final int LABEL_JAVA_IMPORT_OPTIONS = 210;
   public static final int CHECKBOX_SORT_ON_ORGANIZE = 211;
   public static final int CHECKBOX_MOVE_CARET = 212;
   public static final int CHECKBOX_ASSIST_ENABLE_POPUP = 213;
   public static final int SLIDER_ASSIST_POPUP_DELAY = 214;
   public static final int EXPLORER_GOTO_SOURCE = 215;
   public static final int EXPLORER_GOTO_SOURCE_ICON = 216;
   /**
    * EXPLORER_GOTO_CLASS is a pattern, "&Go to {0}", that takes the class name as its one
    * argument. The icon keys beside it select .gif paths.
    */
   public static final int EXPLORER_GOTO_CLASS = 217;
   public static final int EXPLORER_GOTO_CLASS_ICON = 218;
   /**
    * Keys 219 through 233 label the underline, separator and delay settings. Each color label
    * marks a different letter with &, so every color field on that page can carry its own
    * mnemonic.
    */
   public static final int LABEL_JAVA_UNDERLINES_OPTIONS = 219;
   public static final int CHECKBOX_UNDERLINE_ERRORS = 220;
   public static final int LABEL_SYNTAX_ERROR_COLOR = 221;
   public static final int CHECKBOX_UNDERLINE_SEMANTIC = 222;
   public static final int LABEL_SEMANTIC_ERROR_COLOR = 223;
   public static final int LABEL_SEPARATOR_INFO = 224;
   public static final int CHECKBOX_CLASS_SEPARATORS = 225;
   public static final int LABEL_CLASS_SEPARATOR_COLOR = 226;
   public static final int CHECKBOX_MEMBER_SEPARATORS = 227;
   public static final int LABEL_MEMBER_SEPARATOR_COLOR = 228;
   public static final int CHECKBOX_EXCLUDE_FIELDS = 229;
   public static final int LABEL_DELAY_INFO = 230;
   /**
    * The 10K boundary appears only inside these two label texts; no size value is stored here.
    * LABEL_SLIDER_SECONDS_TOOLTIP formats one number, so filling {0} with 3 gives "3 seconds".
    */
   public static final int LABEL_SMALL_FILE_DELAY = 231;
   public static final int LABEL_LARGE_FILE_DELAY = 232;
   public static final int LABEL_SLIDER_SECONDS_TOOLTIP = 233;
   /**
    * Keys 234 to 246 label the structure-pane options: a sort-order heading, four sort choices, an
    * auto-expand heading with five folders, and the modifier-icon checkbox.
    */
   public static final int LABEL_JAVA_EXPLORER_OPTIONS = 234;
   public static final int LABEL_SORT_ORDER = 235;
   public static final int LABEL_SORT_NONE = 236;
   public static final int LABEL_SORT_ALPHABETICAL = 237;
   public static final int LABEL_SORT_TYPE = 238;
   public static final int LABEL_SORT_ACCESS = 239;
   public static final int LABEL_EXPAND_NODES = 240;
   public static final int LABEL_EXPAND_ERRORS = 241;
   public static final int LABEL_EXPAND_IMPORTS = 242;
   public static final int LABEL_EXPAND_PUBLIC_CLASS = 243;
   public static final int LABEL_EXPAND_PACKAGE_CLASS = 244;
   public static final int LABEL_EXPAND_INNER_CLASS = 245;
   public static final int LABEL_SHOW_ACCESS_ICONS = 246;
   /**
    * LABEL_JAVA_FILTER_OPTIONS through LABEL_EXCLUDE_FINAL (247 to 265) hold two headings, each
    * followed by its checkbox labels: nine include options and seven exclude options.
    */
   public static final int LABEL_JAVA_FILTER_OPTIONS = 247;
   public static final int LABEL_INCLUDE_INFO = 248;
   public static final int LABEL_INCLUDE_ERRORS = 249;
   public static final int LABEL_INCLUDE_PACKAGE = 250;
   public static final int LABEL_INCLUDE_IMPORTS = 251;
   public static final int LABEL_INCLUDE_EXTENDS_IMPLEMENTS = 252;
   public static final int LABEL_INCLUDE_CLASSES = 253;
   public static final int LABEL_INCLUDE_CONSTRUCTORS = 254;
   public static final int LABEL_INCLUDE_METHODS = 255;
   public static final int LABEL_INCLUDE_FIELDS = 256;
   public static final int LABEL_INCLUDE_INNERCLASSES = 257;
   public static final int LABEL_EXCLUDE_INFO = 258;
   public static final int LABEL_EXCLUDE_PUBLIC = 259;
   public static final int LABEL_EXCLUDE_PROTECTED = 260;
   public static final int LABEL_EXCLUDE_PRIVATE = 261;
   public static final int LABEL_EXCLUDE_PACKAGE = 262;
   public static final int LABEL_EXCLUDE_STATIC = 263;
   public static final int LABEL_EXCLUDE_INSTANCE = 264;
   public static final int LABEL_EXCLUDE_FINAL = 265;
   /**
    * Keys 266 to 283 cover grouping. LABEL_GROUP_ACCESS, LABEL_GROUP_TYPE and LABEL_GROUP_STATIC
    * name the three groups, and LABEL_EXPAND_GROUP_* label the folders that may open
    * automatically.
    */
   public static final int LABEL_JAVA_GROUP_OPTIONS = 266;
   public static final int LABEL_GROUP_INFO = 267;
   public static final int LABEL_GROUP_AVAILABLE = 268;
   public static final int LABEL_GROUP_SELECTED = 269;
   public static final int LABEL_GROUP_ACCESS = 270;
   public static final int LABEL_GROUP_TYPE = 271;
   public static final int LABEL_GROUP_STATIC = 272;
   public static final int LABEL_EXPAND_GROUP_INFO = 273;
   public static final int LABEL_EXPAND_GROUP_PUBLIC = 274;
   public static final int LABEL_EXPAND_GROUP_PROTECTED = 275;
   public static final int LABEL_EXPAND_GROUP_PRIVATE = 276;
   public static final int LABEL_EXPAND_GROUP_PACKAGE = 277;
   public static final int LABEL_EXPAND_GROUP_CONSTRUCTOR = 278;
   public static final int LABEL_EXPAND_GROUP_METHOD = 279;
   public static final int LABEL_EXPAND_GROUP_FIELD = 280;
   public static final int LABEL_EXPAND_GROUP_INNERCLASS = 281;
   public static final int LABEL_EXPAND_GROUP_INSTANCE = 282;
   public static final int LABEL_EXPAND_GROUP_STATIC = 283;
   /**
    * BROWSE_GROUP_NAME and BROWSE_GROUP_DESCRIPTION hold a heading and a one-sentence description.
    * The description ends with a trailing space.
    */
   public static final int BROWSE_GROUP_NAME = 284;
   public static final int BROWSE_GROUP_DESCRIPTION = 285;
   /**
    * Keys 286 to 310 are semantic error patterns with zero to three slots. For example,
    * SMERROR_IMPORT_AMBIGUOUS filled with "List", "java.util.List" and "java.awt.List" reads
    * "Import for 'List' is ambiguous, found java.util.List, and java.awt.List".
    */
   public static final int SMERROR_IMPORTED_CLASS_NOT_FOUND = 286;
   public static final int SMERROR_IMPORT_AMBIGUOUS = 287;
   public static final int SMERROR_IMPORT_CONFLICT = 288;
   public static final int SMERROR_TYPE_NOT_FOUND = 289;
   public static final int SMERROR_NAME_OR_TYPE_NOT_FOUND = 290;
   public static final int SMERROR_LABEL_NOT_FOUND = 291;
   public static final int SMERROR_SELECTOR_NOT_FOUND = 292;
   public static final int SMERROR_INSTANCE_FROM_STATIC = 293;
   public static final int SMERROR_NON_FINAL_VARIABLE = 294;
   public static final int SMERROR_INVALID_CLASS_ACCESS = 295;
   public static final int SMERROR_INVALID_METHOD_ACCESS = 296;
   public static final int SMERROR_INVALID_FIELD_ACCESS = 297;
   /**
    * SMERROR_METHOD_NOT_FOUND (298) takes one argument and SMERROR_METHOD_NOT_FOUND2 (299) takes
    * two. Filling 299 with "foo" and "Bar" gives "Method 'foo' not found in Bar".
    */
   public static final int SMERROR_METHOD_NOT_FOUND = 298;
   public static final int SMERROR_METHOD_NOT_FOUND2 = 299;
   public static final int SMERROR_METHOD_AMBIGUOUS = 300;
   public static final int SMERROR_UNREPORTED_EXCEPTION = 301;
   public static final int SMERROR_ENCLOSING_NOT_FOUND = 302;
   public static final int SMERROR_BOOLEAN_TYPE_REQUIRED = 303;
   public static final int SMERROR_INTEGER_TYPE_REQUIRED = 304;
   public static final int SMERROR_ARITHMETIC_TYPE_REQUIRED = 305;
   public static final int SMERROR_ARRAY_TYPE_REQUIRED = 306;
   /**
    * Keys 307, 308 and 309 hold no placeholders, so they can be shown with getString and no
    * arguments.
    */
   public static final int SMERROR_NOT_LVALUE = 307;
   public static final int SMERROR_NOT_STATIC_CLASS = 308;
   public static final int SMERROR_NOT_INSTANCE = 309;
   public static final int SMERROR_TYPECAST_WRONG_CLASS = 310;
   /**
    * Keys 311 to 319 label two radio choices, class lookup path and member fetch source. Each pair
    * is followed by a long hint sentence.
    */
   public static final int LABEL_JAVA_SOURCE_OPTIONS = 311;
   public static final int LABEL_LOCATE_CLASSES = 312;
   public static final int RADIO_OUTPUTPATH = 313;
   public static final int RADIO_SOURCEPATH = 314;
   public static final int HINT_LOCATE_CLASSES = 315;
   public static final int LABEL_FETCH_MEMBERS = 316;
   public static final int RADIO_FETCH_CLASS = 317;
   public static final int RADIO_FETCH_SOURCE = 318;
   public static final int HINT_FETCH_MEMBERS = 319;
   /**
    * The eight gutter tooltip keys 320 to 327 each fill {0} with the related type. Classes use 320
    * to 323 and methods use 324 to 327, ordered implements, implemented, overrides, overridden.
    */
   public static final int IMPLEMENTS_CLASS_GUTTER_TOOLTIP = 320;
   public static final int IMPLEMENTED_CLASS_GUTTER_TOOLTIP = 321;
   public static final int OVERRIDES_CLASS_GUTTER_TOOLTIP = 322;
   public static final int OVERRIDDEN_CLASS_GUTTER_TOOLTIP = 323;
   public static final int IMPLEMENTS_METHOD_GUTTER_TOOLTIP = 324;
   public static final int IMPLEMENTED_METHOD_GUTTER_TOOLTIP = 325;
   public static final int OVERRIDES_METHOD_GUTTER_TOOLTIP = 326;
   public static final int OVERRIDDEN_METHOD_GUTTER_TOOLTIP = 327;
   /**
    * Both gutter "go to" menu keys are followed by an empty icon slot marked "no image". Those
    * slots keep the hierarchy keys from 332 onward aligned.
    */
   public static final int IMPLEMENTS_GUTTER_GOTO_MENUITEM = 328;
   public static final int IMPLEMENTS_GUTTER_GOTO_MENUITEM_ICON = 329;
   public static final int OVERRIDES_GUTTER_GOTO_MENUITEM = 330;
   public static final int OVERRIDES_GUTTER_GOTO_MENUITEM_ICON = 331;
   public static final int HIERARCHY_WINDOW_TITLE = 332;
   public static final int HIERARCHY_WINDOW_HINT_LABEL = 333;
   public static final int SUPERTYPE_HIERARCHY = 334;
   public static final int SUPERTYPE_HIERARCHY_ICON = 335;
   public static final int SUBTYPE_HIERARCHY = 336;
   public static final int SUBTYPE_HIERARCHY_ICON = 337;
   /**
    * HIERARCHY_CHILDREN_LOADING_PROGRESS takes a percentage. Filling {0} with 40 gives
    * "Searching... [40%]", while key 338 is the same text without the bracket.
    */
   public static final int HIERARCHY_CHILDREN_LOADING = 338;
   public static final int HIERARCHY_CHILDREN_LOADING_PROGRESS = 339;
   public static final int VIEW_HIERARCHY_MENUITEM = 340;
   public static final int VIEW_HIERARCHY_MENUITEM_ICON = 341;
   /**
    * Three of the hierarchy menu keys (343, 346, 348) are empty icon slots. Only
    * VIEW_HIERARCHY_MENUITEM_ICON (341) points at an image path.
    */
   public static final int BROWSE_HIERARCHY_DIALOG_MENUITEM = 342;
   public static final int BROWSE_HIERARCHY_DIALOG_MENUITEM_ICON = 343;
   public static final int BROWSE_HIERARCHY_DIALOG_TITLE = 344;
   public static final int BROWSE_HIERARCHY_MENUITEM = 345;
   public static final int BROWSE_HIERARCHY_MENUITEM_ICON = 346;
   public static final int EXPLORER_BROWSE_HIERARCHY_MENUITEM = 347;
   public static final int EXPLORER_BROWSE_HIERARCHY_MENUITEM_ICON = 348;
   public static final int BROWSE_HIERARCHY_GROUP_NAME = 349;
   public static final int BROWSE_HIERARCHY_GROUP_DESCRIPTION = 350;
   public static final int BROWSE_ERROR_CANNOT_BROWSE_HIERARCHY = 351;
   public static final int INDEXER_TITLE = 352;
   public static final int INDEXER_INITIALIZING = 353;
   public static final int INDEXER_BACKGROUND_BUTTON = 354;
   public static final int INDEXER_CHECKBOX_NOSHOW = 355;
   /**
    * The class-list, source-scan and hint keys at 356, 358 and 360 each wrap {0} in escaped double
    * quotes. The formatted text therefore shows the project or directory name in quotes.
    */
   public static final int INDEXER_CLASS_LIST_STATUS = 356;
   public static final int INDEXER_CLASS_LIST_PROGRESS = 357;
   public static final int INDEXER_SOURCE_SCAN_STATUS = 358;
   public static final int INDEXER_SOURCE_SCAN_PROGRESS = 359;
   public static final int INDEXER_SOURCE_SCAN_HINT = 360;
   public static final int CODE_FORMATTING_MENU_LABEL = 361;
   /**
    * This key selects a one-character entry, "F", beside the "Format" menu label at 361. It is the
    * kind of single-letter value the char accessor reads.
    */
   public static final int CODE_FORMATTING_MENU_LABEL_MNEMONIC = 362;
   public static final int CHECKBOX_OPEN_BRACE_SAME_LINE = 363;
   public static final int CHECKBOX_SHOW_INDEXER_DIALOG = 364;
   public static final int CHECKBOX_EXPLICIT_IMPORT = 365;
   public static final int CHECKBOX_GROUP_IMPORTS = 366;
   public static final int CHECKBOX_COLLAPSE_GROUPS = 367;
   /**
    * This is the highest key. The keys run without gaps from 0 to 368, so contents must hold
    * exactly one entry per key, and a new key is appended as 369 with its text added at the end of
    * the array.
    */
   public static final int LABEL_PACKAGE_DEPTH = 368;

   /**
    * Forwards the key to getStringImpl on the shared bundle. A key outside the table or a
    * mismatched constant gives the wrong text rather than a compile error.
    */
   public static String getString(int key)
   {
      return resources.getStringImpl(key);
   }

   /**
    * Forwards to getCharImpl on the shared bundle. The only single-letter entry in the table is
    * the mnemonic at 362.
    */
   public static char getChar(int key)
   {
      return resources.getCharImpl(key);
   }

   /**
    * Forwards to getIntegerImpl on the shared bundle. Every entry in contents is written as a
    * String, so any integer comes from that implementation working on a string entry.
    */
   public static Integer getInteger(int key)
   {
      return resources.getIntegerImpl(key);
   }

   /**
    * Gives the bundle machinery the positional table. The order of this array is the only link
    * between a key constant and its text.
    */
   protected Object[] getContents()
   {
      return contents;
   }

   /**
    * Entries are listed in key order, starting at index 0. Image paths and empty slots sit at
    * their own indexes among the text, so inserting or deleting a line shifts the meaning of every
    * later key.
    */
   private static final Object[] contents = {
     "Go to &Java Class...",
     "Go to Java Class",
     "Go to Java Class Error",
     "Unable to open file containing Java class or interface: {0}",
     "Java class or interface not found: {0}",
     "&Name: ",
     "Enter the class or interface name.",
     "Example: JButton or javax.swing.JButton",
     "&Browse...",
     "Go to:",
     "&Source",
     "Java&doc",
     "Go to Java Class - fetching list of classes...",
     "Go to D&eclaration",
     "",
     "Go to Java&doc",
     "",
     "Unable to determine browse target.",
     "Unable to browse symbol \"{0}\".",
     "Unable to browse symbol \"{0}\". Error: {1}.",
     "Unable to browse Javadoc.",
     "Browsing of method or constructor declarations is not allowed.",
     "The expression at the cursor has parse errors.",
     "images/import.png",  // image - no translation
     "images/superclass.png",  // image - no translation
     "images/methods.gif",  // image - no translation
     "images/runnable.gif",  // image - no translation
     "images/err.gif",  // image - no translation
     "", // no image
     "images/method_implements.gif",  // image - no translation
     "images/method_overrides.gif",  // image - no translation
     "images/implements-up.gif",  // image - no translation
     "images/implements-down.gif",  // image - no translation
     "images/implements-up-down.gif",  // image - no translation
     "images/overrides-up.gif",  // image - no translation
     "images/overrides-down.gif",  // image - no translation
     "images/overrides-up-down.gif",  // image - no translation
     "images/nav-hierarchy-up.png",  // image - no translation
     "images/nav-hierarchy-down.png",  // image - no translation
     "images/nav-hierarchy-up-down.png",  // image - no translation
     "package",
     "class",
     "interface",
     "label",
     "annotation",
     "<no parameters>",
     "<unknown type>",
     "Added import for {0}",
     "Import not added. Clashes with {0}",
     "An error occurred while parsing this buffer for Code Insight.",
     "Code Insight is not available for the current cursor position.",
     "Java Code Insight is not available within a comment.",
     "Java Code Insight is not available within a reserved word.",
     "Java Code Insight is not available within a literal.",
     "Java Code Insight is not available within a SQLJ block.",
     "Package Completion",
     "Import Completion",
     "Class Completion",
     "Label Completion",
     "Automatic Import",
     "Remove Package Prefix",
     "Member Completion",
     "Doc Tag Completion",
     "Format",
     "{0} - Java Structure",
     "Source",
     "images/modifier_public.png",  // image - no translation
     "images/modifier_protected.png",  // image - no translation
     "images/modifier_private.png",  // image - no translation
     "images/modifier_package.gif",  // image - no translation
     "images/modifier_static.png",  // image - no translation
     "images/modifier_final.png",  // image - no translation
     "images/modifier_abstract.png",  // image - no translation
     "Errors",
     "Error: {0}",
     "Field: {0}",
     "Method: {0}",
     "Constructor: {0}",
     "Imports",
     "implements {0}",
     "extends {0}",
     "Static Members",
     "Instance Members",
     "Constructors",
     "Methods",
     "Fields",
     "Inner Classes",
     "Public Members",
     "Protected Members",
     "Private Members",
     "Package Members",
     "Sort by Location",
     "Sort Alphabetically",
     "Sort by Type",
     "Sort by Access",
     "images/sort_location.png",  // image - no translation
     "images/sort_alpha.png",  // image - no translation
     "images/sort_type.png",  // image - no translation
     "images/sort_access.png",  // image - no translation
     "Show/Hide",
     "Show Methods",
     "Show Fields",
     "Show Static Members",
     "Show Public Members Only",
     "images/show_hide_dropdown.gif",  // image - no translation
     "images/show_methods.gif",  // image - no translation
     "images/show_fields.gif",  // image - no translation
     "images/show_statics.png",  // image - no translation
     "images/show_publiconly.png",  // image - no translation
     "Java Syntax Error",
     "Java Semantic Error",
     "Java members separator",
     "Java classes separator",
     "Syntax Error - {0}",
     "Semantic Error - {0}",
     "Java",
     "&Add Leading Asterisks in New Comment Lines",
     "Add &Comment End When Starting a New Comment",
     "Add &Doc Comment Stubs",
     "&Split Single Line Comments",
     "Add Closing &Quote Automatically",
     "&Extend Strings When Starting New Line",
     "Add Closing Bracket or &Parenthesis Automatically",
     "When Entering a New Open Brace:",
     "Add Closing &Brace Automatically",
     "&Move Open Brace to Match Coding Style Preferences",
     "Align &Typed Close Brace with Matching Open Brace",
     "Folding",
     "Initially Folded Regions:",
     "&Imports",
     "&Javadoc",
     "Ini&tializers",
     "&Constructors",
     "&Methods",
     "I&nner Classes",
     "&Anonymous Classes",
     "Collapse &All",
     "Expand A&ll",
     "Collapse &Methods",
     "Expand Me&thods",
     "Collapse &Javadoc",
     "Expand Ja&vadoc",
     "Code Insight",
     "Member Insight",
     "Show &Locally Declared Fields and Methods in Bold",
     "Show Local &Variables and Method Parameters in Italics",
     "Show Top-Level &Packages",
     "Show &Imported Classes",
     "Show Default &java.lang.Object Methods",
     "Show Overloaded &Methods Separately",
     "Show Decla&ring Class for Fields and Methods",
     "&Automatically Add Import When Completing a Fully-Qualified Class Name",
     "Show &Deprecated Classes, Fields, and Methods",
     "&Use Strikethrough for Deprecated Items",
     "Display E&xtra Icons for Access, Static, and Final Modifiers",
     "Organize Imports",
     "Widen Imports",
     "Narrow Imports",
     "Organize &Imports",
     "images/organize_imports.gif",  // image - no translation
     "&Widen Imports",
     "images/widen_imports.gif",  // image - no translation
     "&Narrow Imports",
     "images/narrow_imports.gif",  // image - no translation
     "Import Assistance",
     "&Import Assistance",
     "images/import_assistance.gif",  // image - no translation
     "import {0} ({1})",
     "import {0}; ...  ({1})",
     "No accelerator for import assistance has been defined.",
     "Unable to locate class ''{0}'' to import.",
     "Invoking Import Assistance...",
     "Import Assistance is looking for classes...",
     "C&omplete Statement",
     "images/complete_statement.gif",  // image - no translation
     "E&xpand Selection",
     "images/expand_selection.gif",  // image - no translation
     "N&arrow Selection",
     "images/narrow_selection.gif",  // image - no translation
     "Go To &Next Method",
     "Go To Prev&ious Method",
     "Go To &Next Field",
     "Go To Prev&ious Field",
     "Go To &Next Class",
     "Go To Prev&ious Class",
     "Go To &Next Member",
     "Go To Prev&ious Member",
     "images/goto_next_method.gif",  // image - no translation
     "images/goto_previous_method.gif",  // image - no translation
     "images/goto_next_field.gif",  // image - no translation
     "images/goto_previous_field.gif",  // image - no translation
     "images/goto_next_class.gif",  // image - no translation
     "images/goto_previous_class.gif",  // image - no translation
     "images/goto_next_member.gif",  // image - no translation
     "images/goto_previous_member.gif",  // image - no translation
     "Surr&ound With...",
     "images/surround_with.gif",  // image - no translation
     "Surround With",
     "Surround With",
     "&Surround With:",
     "try-catch",
     "try-finally",
     "try-catch-finally",
     "code block { }",
     "while",
     "do-while",
     "synchronized",
     "if",
     "if-else",
     "for",
     "Imports",
     "&Sort Automatically When Organizing Imports",
     "&Move Caret to Import Statements When Organizing Imports",
     "&Enable Auto-Popup for Import Assistance",
     "Auto-Popup &Delay (seconds):",
     "Go to &Source",
     "images/goto_source.gif",  // image - no translation
     "&Go to {0}",  // Go to class
     "images/goto_class.gif",  // image - no translation
     "Underlines",
     "&Underline Java Syntax Errors",
     "Co&lor:",
     "U&nderline Java Semantic Errors",
     "Colo&r:",
     "Line Separator Settings:",
     "&Display Separators Between Top-Level Classes",
     "&Color:",
     "Display &Separators Between Java Class Members",
     "C&olor:",
     "&Except Between Adjacent Fields",
     "Update Delays (seconds):",
     "Delay for Small &File (<10K):",
     "Delay for Lar&ge File (>10K):",
     "{0} seconds",
     "Structure",
     "Sorting Order for Class Members:",
     "Order by &Location in Source",
     "Order &Alphabetically",
     "Order by &Type, Then Alphabetically",
     "Order by Acce&ss Modifier, Then Alphabetically",
     "Automatically Expand the Following Folders and Classes:",
     "&Error Folder",
     "I&mports Folder",
     "&Public Top-Level Classes",
     "&Non-Public Top-Level Classes",
     "&Inner Classes",
     "&Display Extra Icons for Access, Static, and Final Modifiers",
     "Filters",
     "Include the Following Elements in the Java Structure Pane:",
     "&Syntax Errors",
     "&Package Statement",
     "&Import Statements",
     "E&xtends/Implements Clauses",
     "&Top-Level Classes",
     "Const&ructors",
     "&Methods",
     "&Fields",
     "I&nner Classes",
     "Exclude Class Members with Any of the Following Modifiers or Attributes:",
     "P&ublic Access",
     "Prot&ected Access",
     "Pri&vate Access",
     "Pac&kage Access",
     "St&atic Member",
     "Instance Mem&ber",
     "Final Mo&difier",
     "Groups",
     "You can organize the display of class members into groups by selecting from the available groups below on the left",
     "&Available Groups:",
     "Selected &Groups:",
     "Access Modifiers",
     "Class Member Types",
     "Static and Instance Members",
     "Automatically Expand the Following Group Folders:",
     "&Public Access",
     "P&rotected Access",
     "Pri&vate Access",
     "Pac&kage Access",
     "Co&nstructors",
     "&Methods",
     "&Fields",
     "&Inner Classes",
     "Ins&tance Members",
     "&Static Members",
     "Code Navigation",
     "Search the source files for any identifier in an open Java file, browse the Javadoc for any open Java file, and browse the source for any classes or interfaces present in a project's source path. ",
     "Imported class ''{0}'' not found",
     "Import for ''{0}'' is ambiguous, found {1}, and {2}",
     "Import conflict for name ''{0}''",
     "Class ''{0}'' not found",
     "Variable ''{0}'' not found",
     "Label ''{0}'' not found",
     "Member ''{0}'' not found in {1}",
     "Instance variable ''{0}'' not available in static context",
     "Non-final variable ''{0}'' not available in this context",
     "Access not allowed for class ''{0}''",
     "Access not allowed for method ''{0}'' in {1}",
     "Access not allowed for field ''{0}'' in {1}",
     "Method ''{0}'' not found",
     "Method ''{0}'' not found in {1}",
     "Multiple matches found for method ''{0}''",
     "Unreported exception: {0}",
     "Not an enclosing class: {0}",
     "Required boolean, found ''{0}''",
     "Required integer type, found ''{0}''",
     "Required arithmetic type, found ''{0}''",
     "Required array type, found ''{0}''",
     "Not an L-value",
     "Not a class or interface",
     "Not a variable",
     "Expected type ''{0}'' for typecast, found ''{1}''",
     "Sources",
     "When Checking For Existence of Package or Classes:",
     "&Use Project Output Path and Libraries Only",
     "Include &Project Source Path",
     "If your sources are located on a network volume or in source control, it is recommended that you use the output path and libraries only for locating packages and classes, as it will yield better performance.",
     "When Fetching Class Member Information:",
     "Use Class &Files Only",
     "Use &Source Files If Newer",
     "Using source files will yield more accurate, up-to-date information for code insight for example.  However if your sources are located on a network volume or in source control, this may result in slower performance.",
     "Implements {0}",
     "Implemented by {0}",
     "Extends {0}",
     "Extended by {0}",
     "Implements method in {0}",
     "Implemented in {0}",
     "Overrides method in {0}",
     "Overridden in {0}",
     "Go to Implemented &Method",
     "", // no image
     "&Go to Overridden &Method",
     "", // no image
     "Hierarchy",
     "To display the type hierarchy, select a type in the Code Editor or in the Structure view and select the 'View Type Hierarchy' context menu option.  Alternatively, you can select the 'View Type Hierarchy...' main menu option and specify the type to browse.",
     "Supertype Hierarchy",
     "images/supertype_hierarchy.gif",  // image - no translation
     "Subtype Hierarchy",
     "images/subtype_hierarchy.gif",  // image - no translation
     "Searching...",
     "Searching... [{0}%]",
     "&Hierarchy",
     "images/hierarchy_view.gif",  // image - no translation
     "View Type &Hierarchy...",
     "",  // no image
     "View Type Hierarchy",
     "View Type &Hierarchy",
     "",  // no image
     "View Type &Hierarchy",
     "",  // no image
     "Hierarchy Browser",
     "Browse the Java type hierarchy for classes and interfaces.",
     "Unable to view type hierarchy.",
     "Indexing Project",
     "Initializing project indexer",
     "&Background",
     "&Do Not Show Again",
     "Building class list for project \"{0}\".",
     "Searching for classes",
     "Building source index for project \"{0}\".",
     "Scanning sources",
     "Scanning sources in directory \"{0}\".",
     "Format",
     "F",
     "Put the &Open Brace on the Same Line",
     "Show the &Indexing Progress Dialog",
     "Import &Single Classes Rather Than Whole Packages",
     "&Group Imports by Package",
     "&Collapse Groups Below a Package Depth",
     "Package &Depth:",
   };

   /**
    * Forwards to formatImpl on the shared bundle with the key's pattern and an argument array. The
    * patterns use {n} slots and doubled '' quotes, so the array's length should cover the highest
    * {n} in the chosen entry.
    */
   public static String format(int index, Object[] params)
   {
      return resources.formatImpl(index, params);
   }

   /**
    * One-argument form for patterns with only {0}, such as EXPLORER_TITLE or
    * SMERROR_TYPE_NOT_FOUND. It forwards the single value to formatImpl.
    */
   public static String format(int index, Object param1)
   {
      return resources.formatImpl(index, param1);
   }

   /**
    * Two-argument form for patterns with {0} and {1}, such as HINT_IMPORT_ASSISTANCE_SINGLE or
    * SMERROR_INVALID_METHOD_ACCESS.
    */
   public static String format(int index, Object param1, Object param2)
   {
      return resources.formatImpl(index, param1, param2);
   }

   /**
    * Three-argument form, needed by SMERROR_IMPORT_AMBIGUOUS, the one pattern here that uses {0},
    * {1} and {2}.
    */
   public static String format(int index, Object param1, Object param2, Object param3)
   {
      return resources.formatImpl(index, param1, param2, param3);
   }

   /**
    * Forwards an icon key to getIconImpl on the shared bundle. The entries behind icon keys are
    * relative paths such as "images/sort_alpha.png", or empty slots marked "no image".
    */
   public static Icon getIcon(int key)
   {
      return resources.getIconImpl(key);
   }

   /**
    * Same key lookup as getIcon but through getImageImpl, returning a java.awt.Image rather than a
    * Swing Icon.
    */
   public static Image getImage(int key)
   {
      return resources.getImageImpl(key);
   }

   /**
    * Forwards to getAcceleratorImpl on the shared bundle and returns a Swing KeyStroke for the
    * key.
    */
   public static KeyStroke getAccelerator(int key)
   {
      return resources.getAcceleratorImpl(key);
   }

   /**
    * Forwards to getMnemonicImpl on the shared bundle. Many label entries mark one letter with &,
    * as in "&Browse..." at index 8.
    */
   public static char getMnemonic(int key)
   {
      return resources.getMnemonicImpl(key);
   }
}
