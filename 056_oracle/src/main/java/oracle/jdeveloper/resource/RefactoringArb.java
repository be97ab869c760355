/*
 * Maps fixed int keys to the labels, message patterns and image paths used by the refactoring
 * features, and exposes them through static helpers. One bundle is fetched through BundleLoader
 * when the class is initialized and kept in a static field. Every static getter and format
 * overload forwards to an Impl method on that one object. Lookup is by position: each public int
 * constant is an index into the contents array, so the constant whose value is N must sit at
 * element N. Message entries carry numbered {0}-style slots that the format overloads fill, and
 * *_ICON entries hold relative image paths for getIcon and getImage.
 */
package oracle.jdeveloper.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * This class represents the resource bundle for the refactoring strings and icons.
 */
public final class RefactoringArb extends ArrayResourceBundle
{
    /**
     * The bundle is looked up by this class's fully qualified name and with this class's own
     * loader. The cast throws during class initialization if the returned object is not an
     * ArrayResourceBundle, and then every static helper below is unusable, because they all read
     * this one field. Being static final, the reference is set once and never replaced while the
     * class stays loaded.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle) BundleLoader.getBundle(RefactoringArb.class.getName(),
                                                     RefactoringArb.class.getClassLoader());

    
    /**
     * Returns the same shared bundle the static helpers use, for callers that need an
     * ArrayResourceBundle object rather than the static shortcuts. Repeated calls return the
     * identical instance, not a fresh one.
     */
    public static final ArrayResourceBundle getInstance()
    {
      return resources;
    }    
    /**
     * Returns the stored text for a key. For example, getString(ACT_MOVE) reads element 3,
     * "&Move...". Pattern entries come back raw with their {0} slots unfilled, so use a format
     * overload when arguments are needed. The keys declared here run from 0 to 362.
     */
    public static String getString(int key) 
    { 
      return resources.getStringImpl(key); 
    }

    /**
     * Reads the entry at key through the inherited getCharImpl. Every element of contents is a
     * string literal, so any char returned is derived from a string entry rather than stored as a
     * Character.
     */
    public static char getChar(int key) 
    { 
      return resources.getCharImpl(key);
    }
    
    /**
     * Like getChar, this goes through the inherited getIntegerImpl on the shared bundle. No entry
     * in contents is an Integer object, so the result depends on how that method treats a string
     * entry.
     */
    public static Integer getInteger(int key) 
    {
      return resources.getIntegerImpl(key);
    }
    
    /**
     * Gives the ArrayResourceBundle superclass the positional table behind this bundle; the int
     * constants below are positions in the returned array. It returns the static array itself
     * rather than a copy, so writing into the result changes what every lookup sees.
     */
    protected Object[] getContents()
    {
      return contents;
    }
    // The keys of these resources are accessible via the following int constants
    public static final int ADDIN_GROUP_INFO = 0;
    // menu labels & icons
    public static final int REFACTORING_MENU = 1; 
    /**
     * Key 2 resolves to "Find &Usages...". The ampersand is part of the stored text, so getString
     * hands it to callers unchanged.
     */
    public static final int ACT_FIND_USAGES = 2; 
    /**
     * Counting from 0, ADDIN_GROUP_INFO is element 0 and REFACTORING_MENU element 1, so ACT_MOVE =
     * 3 reads "&Move...". Reordering either the constants or the array without the other shifts
     * every later lookup.
     */
    public static final int ACT_MOVE = 3;
    /**
     * Element 4 holds "&Rename...". The other rename texts (DLG_TO, RENAME_TITLE, RENAME_METHOD)
     * live in their own slots, so editing this menu label leaves them untouched.
     */
    public static final int ACT_RENAME = 4;  
    public static final int ACT_SAFE_DELETE = 5; 
    public static final int ACT_INTRO_VARIABLE = 6; 
    public static final int ACT_INTRO_FIELD = 7; 
    public static final int ACT_INTRO_PARAM = 8; 
    public static final int ACT_INTRO_CONST = 9; 
    public static final int ACT_EXTRACT_INTERFACE = 10; 
    public static final int ACT_EXTRACT_SUPERCLASS = 11; 
    public static final int ACT_USE_SUPERTYPE = 12; 
    public static final int ACT_EXTRACT_METHOD = 13; 
    public static final int ACT_DUPLICATE = 14;
    public static final int ACT_PULL_UP = 15;
    public static final int ACT_PUSH_DOWN = 16;
    /**
     * Element 17 is fixed text with no slot and no ampersand, "No Operations Available", so
     * getString returns it ready to show.
     */
    public static final int ACT_NO_OPR = 17;
    // Code Highlighting
    public static final int CODE_HIGHLIGHT = 18; 
    /**
     * Element 19 holds the relative path "images/highlight.png" rather than display text. Keys
     * ending in _ICON like this one are the ones meant for getIcon and getImage, while
     * CODE_HIGHLIGHT at 18 next to it is the matching label.
     */
    public static final int CODE_HIGHLIGHT_ICON = 19; 
    /**
     * Element 20 reads "Code Highlight Mode". Unlike CODE_HIGHLIGHT it has no ampersand, so the
     * two are distinct strings even though they start alike.
     */
    public static final int CODE_HIGHLIGHT_MODE = 20; 
    // Usages
    public static final int USAGES_LOG_TITLE = 21;
    /**
     * Element 22 is the path "images/usages.png", and it pairs with USAGES_LOG_TITLE at 21,
     * "Usages". In this table a label's key directly precedes its icon's key.
     */
    public static final int USAGES_ICON = 22;
    // Refactoring
    public static final int REFACTORING_ICON = 23; 
    /**
     * Element 24 is the label "Synchronize with the Editor", and its image path follows at 25.
     * Keeping label and icon adjacent is only a numbering habit; nothing in the code links the two
     * keys.
     */
    public static final int SHOW_MATCH = 24;
    /**
     * Element 25 is "images/autoscroll.png", read through getIcon or getImage.
     */
    public static final int SHOW_MATCH_ICON = 25; 
    public static final int LOCK_PAGE = 26; 
    /**
     * Element 27 is "images/lockpage.png", the image partner of LOCK_PAGE at 26.
     */
    public static final int LOCK_PAGE_ICON = 27;
    public static final int DO_REFACTORING = 28;
    public static final int DO_REFACTORING_ICON = 29;
    /**
     * Element 30 reads "New Working &Set...". It is separate from CREATE_WORKING_SET (191, "Create
     * Working Set"): the two names differ by one underscore and map to different slots and
     * different text.
     */
    public static final int CREATE_WORKINGSET = 30;
    // Find Action
    public static final int INCLUDE = 31;
    /**
     * Element 32 is "images/include.gif". Some icons here use .gif and others .png; the extension
     * is part of the stored string, so changing an image's format means editing the path here too.
     */
    public static final int INCLUDE_ICON = 32;
    public static final int EXCLUDE = 33;
    public static final int EXCLUDE_ICON = 34;
    public static final int MERGELINES = 35;
    /**
     * Element 36 is "images/mergelines.gif", the image partner of MERGELINES at 35.
     */
    public static final int MERGELINES_ICON = 36;
    // error string
    public static final int EEXIST = 37;
    /**
     * Element 38 is "Failed to rename {0} to {1}", a two-slot pattern for the two-argument format
     * overload. With format(EINVAL, "A.java", "B.java"), the first argument belongs in {0} and the
     * second in {1}.
     */
    public static final int EINVAL = 38;
    /**
     * Element 39, "Cannot write to {0}", has the same text as CANNOT_WRITE_TO_0 at 172. They are
     * separate slots, so translating or editing one does not change the other.
     */
    public static final int EACCES = 39;
    /**
     * Element 40, "Name is too long", has no slot and can be shown with getString directly.
     */
    public static final int ETOOLONG = 40;
    // Common
    public static final int REFACTORING_CATEGORY = 41;
    // Dialogs & pages
    public static final int PGDLG_SEARCHING = 42;
    /**
     * Element 43 is a fixed sentence. PGDLG_SEARCHING_FOR on the next key is the variant that
     * takes the searched element as an argument.
     */
    public static final int PGDLG_SEARCHING_CTORS = 43;
    /**
     * Element 44 is "Searching for usages of {0}". For example, format(PGDLG_SEARCHING_FOR, "foo")
     * puts foo where {0} stands.
     */
    public static final int PGDLG_SEARCHING_FOR = 44;
    /**
     * Element 45, "Usages of {0}", is the same pattern as SD_OPR_TITLE at 123. Both take one
     * argument and stay independent of each other.
     */
    public static final int USAGES_OF = 45;
    public static final int DLG_COMMENTS = 46;
    public static final int DLG_NONJAVA = 47;
    /**
     * Element 48 is the field label "&Rename To:". The marker letter after the ampersand is kept
     * in the returned text.
     */
    public static final int DLG_TO = 48;
    public static final int DLG_PREVIEW = 49;
    // Rename
    public static final int RENAME_TITLE = 50;
    /**
     * Element 51, "Rename {0} to {1}", differs from RENAME_0_TO_1 at 162 only by that entry's
     * trailing period. Pick the key whose punctuation fits the place it is shown.
     */
    public static final int RENAME_LONG_TITLE = 51;
    // Move
    public static final int MOVE_TITLE = 52;
    /**
     * Element 53 is the two-slot "Move {0} to {1}". MOVE_TITLE at 52 and MCDLG_TITLE at 106 both
     * hold the one-slot "Move {0}".
     */
    public static final int MOVE_LONG_TITLE = 53;
    // Find Class Dialog
    public static final int FCDLG_CLASS = 54;
    /**
     * Element 55 is "I&nterface". It sits among the FCDLG keys although its prefix differs; only
     * its number decides which element it reads.
     */
    public static final int FIDLG_CLASS = 55;
    public static final int FCDLG_MEMBERS = 56;
    public static final int FCDLG_SEARCH_LIBRARIES = 57;
    public static final int FCDLG_NEW_TAB = 58;
    // Introduce Field
    public static final int IFDLG_TITLE = 59;
    /**
     * Element 60 is "Introduce Constant", the same text as INTRODUCE_CONSTANT at 300 in a separate
     * slot.
     */
    public static final int IFDLG_CONSTANT_TITLE = 60;
    public static final int IFDLG_TYPE = 61;
    public static final int IFDLG_NAME = 62;
    /**
     * Element 63 is "Replace &All Occurrences ({0})", with the slot inside parentheses. Formatting
     * it with 3 places the 3 between the brackets after "Occurrences".
     */
    public static final int IFDLG_REPLACE_ALL = 63;
    public static final int IFDLG_LCMESSAGE = 64;
    /**
     * Element 65 reads "Constant names are usually all uppercase", the naming hint paired with
     * IFDLG_LCMESSAGE at 64 for fields.
     */
    public static final int IFDLG_UCMESSAGE = 65;
    // Introduce Variable
    public static final int IVDLG_TITLE_VARIABLE = 66;
    public static final int IVDLG_TITLE_PARAMETER = 67;
    public static final int IVDLG_LCMESSAGE = 68;
    /**
     * Element 69, "Invalid variable name", has the same text as RVDLG_INMESSAGE (78) and
     * EFDLG_INMESSAGE (102). Each key owns its slot, so changing one wording leaves the other two
     * as they are.
     */
    public static final int IVDLG_INMESSAGE = 69;
    // Rename Field
    public static final int RFDLG_INMESSAGE = 70;
    public static final int RFDLG_LCMESSAGE = 71;
    // Rename Method
    public static final int RMDLG_INMESSAGE = 72;
    public static final int RMDLG_AEMESSAGE = 73;
    public static final int RMDLG_LC_MESSAGE = 74;
    // Rename Package
    public static final int RPDLG_INMESSAGE = 75;
    /**
     * Element 76 is "Package {0} already exists", which takes the package name as its only
     * argument.
     */
    public static final int RPDLG_AEMESSAGE = 76;
    public static final int RPDLG_LCMESSAGE = 77;
    // Rename Variable
    public static final int RVDLG_INMESSAGE = 78;
    /**
     * Element 79, "{0} already exists", has the same pattern as EEXIST (37) and EIDLG_IAEMESSAGE
     * (89). The name supplied fills the whole start of the sentence.
     */
    public static final int RVDLG_AEMESSAGE = 79;
    public static final int RVDLG_LCMESSAGE = 80;
    // Extract Interface
    public static final int EIDLG_TITLE = 81;
    public static final int EIDLG_PACKAGE = 82;
    public static final int EIDLG_INTERFACE = 83;
    public static final int EIDLG_MEMBERS = 84;
    public static final int EIDLG_USAGES = 85;
    public static final int EIDLG_PREVIEW = 86;
    public static final int EIDLG_IPNMESSAGE = 87;
    public static final int EIDLG_IINMESSAGE = 88;
    /**
     * Element 89 repeats the "{0} already exists" pattern for extract-interface checks and takes a
     * single argument.
     */
    public static final int EIDLG_IAEMESSAGE = 89;
    public static final int EIDLG_PLCMESSAGE = 90;
    public static final int EIDLG_ILCMESSAGE = 91;
    // Extract Superclass
    public static final int ESCDLG_TITLE = 92;
    public static final int ESCDLG_SUPERCLASS = 93;
    // Use Supertype
    public static final int USDLG_TITLE = 94;
    /**
     * Element 95 is the two-slot "Replace Usages of {0} to {1}". The first argument is the type
     * being replaced and the second the supertype put in its place, going by the pattern's word
     * order.
     */
    public static final int USDLG_TITLE_2 = 95;
    public static final int USDLG_SUPERTYPES = 96;
    public static final int USDLG_PREVIEW = 97;
    // Encapsulate Field
    public static final int EFDLG_TYPE = 98;
    public static final int EFDLG_NAME = 99;
    public static final int EFDLG_FLCMESSAGE = 100;
    public static final int EFDLG_VLCMESSAGE = 101;
    public static final int EFDLG_INMESSAGE = 102;
    /**
     * Element 103, "Variable {0} already exists", takes one name. ERR_VARIABLE_ALREADY_EXISTS at
     * 132 adds "in the current method" to a similar pattern.
     */
    public static final int EFDLG_VAEMESSAGE = 103;
    // Replace Constructors
    public static final int RCDLG_ICMESSAGE = 104;
    public static final int RCDLG_LCMESSAGE = 105;
    // Move Class
    public static final int MCDLG_TITLE = 106;
    /**
     * Element 107 is the field label "&Move To:".
     */
    public static final int MCDLG_MOVETO = 107;
    // Duplicate Class
    public static final int DCDLG_TITLE  = 108;
    /**
     * Element 109 is "Duplicate Interface {0}", paired with DCDLG_TITLE at 108, "Duplicate class
     * {0}". The two differ in capitalization as well as wording.
     */
    public static final int DIDLG_TITLE = 109;
    public static final int DCDLG_CLASSNAME = 110;
    public static final int DIDLG_CLASSNAME = 111;
    // Pull Up Members
    public static final int PUDLG_TITLE = 112;
    public static final int PUDLG_TARGET = 113;
    public static final int PUDLG_MEMBERS = 114;
    public static final int PUDLG_NOTARGET = 115;
    public static final int PUDLG_NOMTD = 116;
    /**
     * Element 117 is "The following members are already present in {0}:". It ends with a colon, so
     * it reads as a heading for a list shown after it.
     */
    public static final int PUDLG_MAE = 117;
    /**
     * Element 118 is "Used by {0}". The next two keys, 119 and 120, are one-slot variants with
     * different lead words.
     */
    public static final int PUDLG_USEDBY = 118;
    public static final int PUDLG_STATIC_USEDBY = 119;
    public static final int PUDLG_INCLUDED_BY = 120;
    public static final int PUDLG_ALREADY_ABSTRACT = 121;
    public static final int PUDLG_ABSNODEP = 122;
    // Safe Delete
    public static final int SD_OPR_TITLE = 123;
    /**
     * Element 124 is "Delete {0}", a one-slot title that takes the element's name.
     */
    public static final int SDFDLG_TITLE = 124;
    public static final int SDFDLG_TITLE2 = 125;
    public static final int SDFDLG_MESSAGE = 126;
    public static final int SDFDLG_VIEW = 127;
    public static final int SDFDLG_IGNORE = 128;
    // Generic Error and Warning Strings
    public static final int ERR_CANNOT_WRITE_TITLE = 129;
    public static final int ERR_CANNOT_WRITE_TEXT = 130;
    public static final int ERR_INVALID_FIELD_NAME = 131;
    /**
     * Element 132, "Variable {0} already exists in the current method", takes a single variable
     * name.
     */
    public static final int ERR_VARIABLE_ALREADY_EXISTS = 132;
    public static final int ERR_CANNOT_MOVE_INNER = 133;
    public static final int ERR_NO_CLASS_AVAILABLE = 134;
    // Extract Method
    public static final int EMDLG_TITLE = 135;
    public static final int EMDLG_NAME = 136;
    public static final int EMDLG_BUTTON_UP = 137;
    public static final int EMDLG_BUTTON_DOWN = 138;
    public static final int EMDLG_PARAMETERS = 139;
    public static final int EMDLG_STATIC_CHECKBOX = 140;
    /**
     * Element 141, "Method {0} is already defined", takes the clashing method name. The next two
     * keys (142, 143) also each take one identifier.
     */
    public static final int EMDLG_ERR_DEFINED_METHOD = 141;
    public static final int EMDLG_ERR_USED_IDENTIFIER = 142;
    public static final int EMDLG_ERR_DUPLICATE_IDENTIFIER = 143;
    /**
     * Element 144 holds "Extract Method", the same text as EMDLG_TITLE at 135, kept in its own
     * slot.
     */
    public static final int MSG_UNDO_EXTRACT = 144;
    /**
     * Elements 145 to 148 each contain a \n escape that splits the shared first line "Cannot
     * extract this block" from the specific reason on the second line.
     */
    public static final int ERR_EXTRACT_BAD_SELECTION = 145;
    public static final int ERR_EXTRACT_TOO_MUCH_VARIABLES = 146;
    public static final int ERR_EXTRACT_TOO_MUCH_EXITS = 147;
    public static final int ERR_EXTRACT_SYNTAX_ERROR = 148;
    // SafeDelete
    public static final int SAFE_DELETE_CHECKBOX = 149;
    /**
     * Element 150 is "Erase File", while SAFE_DELETE_CHECKBOX at 149 holds the "&Safe Delete"
     * label.
     */
    public static final int SAFE_DELETE_CONFIRM_TITLE = 150;
    // Find Usages
    public static final int FCUDLG_FIND = 151;
    // Conver to Fact Method
    public static final int FMUDLG_CLASS = 152;
    /**
     * Element 153 is "&Overloaded Constructors", and FMUDLG_OLMTD at 154 is the matching
     * "&Overloaded Methods".
     */
    public static final int FMUDLG_OLCTOR = 153;
    public static final int FMUDLG_OLMTD = 154;
    //Undo titles
    public static final int CHANGE_METHOD = 155;
    /**
     * Element 156 is "Changes to {0}", a one-slot title, while CHANGE_METHOD at 155 is fixed text.
     */
    public static final int CHANGE_METHOD_LTITLE = 156;
    public static final int PUSH_MEMBERS_DOWN_TITLE = 157;
    public static final int EXTRACT_SUPERCLASS_TITLE = 158;
    public static final int RENAME_FILE_TITLE = 159;
    //Rename File
    public static final int RENAME_THE_FILE_ONLY = 160;
    public static final int RENAME_THE_CLASS_AND_UPDATE_REFERENCES = 161;
    /**
     * Element 162 is "Rename {0} to {1}." with a closing period and two slots, filled through the
     * two-argument format overload.
     */
    public static final int RENAME_0_TO_1 = 162;
    /**
     * Element 163, "Rename File.", differs from RENAME_FILE_TITLE at 159 only by its trailing
     * period.
     */
    public static final int RENAME_FILE = 163;    
    // Menu items
    public static final int CONVERT_ANONYMOUS_TO_INNER_CLASS = 164;
    public static final int CHANGE_METHOD_MENU = 165;
    public static final int INLINE_MENU = 166;
    public static final int MAKE_STATIC_MENU = 167;
    public static final int ENCAPSULATE_FIELDS_MENU = 168;
    public static final int REPLACE_CONSTRUCTOR_WITH_FACTORY_METHOD_MENU = 169;
    // Preparing Files
    public static final int PREPARING_FILES = 170;
    public static final int CHANGING_READ_ONLY_STATE = 171;
    /**
     * Element 172, "Cannot write to {0}", has the same text as EACCES at 39.
     */
    public static final int CANNOT_WRITE_TO_0 = 172;
    // Info Source Model
    public static final int OCCURENCE_OF_0 = 173;
    public static final int PARAMETER_SOURCE = 174;
    public static final int METHODS_THROWING_THE_EXCEPTION = 175;
    /**
     * Element 176, "Highlights methods throwing {0}", takes an exception name.
     * METHODS_THROWING_THE_EXCEPTION at 175 is the fixed-text variant.
     */
    public static final int METHODS_THROWING_0 = 176;
    // Info ModelElement
    public static final int HIGHLIGHTS_THE_0_PART_OF_1 = 177;
    /**
     * Element 178 is "Call to {0}", and the next two keys, 179 and 180, are one-slot patterns of
     * the same shape.
     */
    public static final int CALL_TO_0 = 178;
    public static final int DECLARATION_OF_0 = 179;
    /**
     * Element 180 is "Imports {0}", the last entry of the info-element group before the messages
     * group.
     */
    public static final int IMPORTS_0 = 180;    
    // Messages
    public static final int METHOD_NAME_CANNOT_BE_EMPTY = 181;
    // Find action strings
    public static final int INCLUDE_METHOD_CALLS = 182;
    public static final int INCLUDE_METHOD_IMPLEMENTATIONS = 183;
    public static final int WHERE = 184;
    public static final int SCOPE = 185;
    public static final int CURRENT_APPLICATION = 186;
    public static final int CURRENT_PROJECT = 187;
    /**
     * Element 188 is the fixed "No usages found"; USAGES at 189 is the plain "Usages".
     */
    public static final int NO_USAGES_FOUND = 188;
    public static final int USAGES = 189;
    public static final int NAME = 190;
    public static final int CREATE_WORKING_SET = 191;
    public static final int INVALID_NAME = 192;
    public static final int XML_FILE = 193;
    public static final int SAVE_AS = 194;
    /**
     * Element 195 is the lowercase word "hits". It has no slot, so any count shown with it has to
     * be joined by the caller.
     */
    public static final int HITS = 195;
    // Extract Superclass & Use Supertype
    public static final int CANNOT_FIND_A_VALID_SUPERTYPE = 196;
    /**
     * Element 197, "Use Supertype", has the same text as USDLG_TITLE at 94.
     */
    public static final int USE_SUPERTYPE = 197;
    // Convert Constructor to Factory Method
    public static final int METHOD_NAME = 198;
    public static final int  CONVERT_CONSTRUCTOR_WITH_FACTORY_METHOD = 199;
    public static final int  CONVERT_CONSTRUCTOR_TO_FACTORY_METHOD = 200;
    public static final int  CANNOT_CONVERT_INNER_CLASS_CONSTRUCTORS = 201;
    public static final int  CANNOT_CONVERT_THE_CONSTRUCTOR_OF_AN_ABSTRACT_CLASS = 202;
    /**
     * Element 203 is "Cannot refactor {0}", which takes one name.
     */
    public static final int CANNOT_REFACTOR_0 = 203;

    // Rename
    public static final int RENAME_PACKAGE = 204;
    public static final int RENAME_METHOD = 205;
    /**
     * Element 206 is "Rename Method: {0}"; RENAME_METHOD at 205 is the fixed title without a slot.
     */
    public static final int RENAME_METHOD_0 = 206;
    public static final int RENAME_FIELD = 207;
    // Push Down
    public static final int MEMBERS_ALREADY_PRESENT = 208;
    public static final int PUSH_DOWN  = 209;
    public static final int NO_MEMBER_TO_MOVE  = 210;
    public static final int NO_BASE_CLASS_AVAILABLE  = 211;
    // MoveMembers
    public static final int MOVE_MEMBERS  = 212;
    public static final int ABSTRACT  = 213;
    public static final int DEPENDENCIES  = 214;
    public static final int TARGETS  = 215;
    public static final int METHOD_NAME1  = 216;
    public static final int PARAMETER_NAME  = 217;
    public static final int USE_DELEGATE  = 218;
    public static final int REPLACE  = 219;
    public static final int USAGES_2  = 220;
    public static final int MOVE_MEMBER  = 221;
    public static final int INVALID_PARAMETER_NAME  = 222;
    /**
     * Element 223 is "{0} already contains a method with that signature.", where the slot takes
     * the target's name.
     */
    public static final int ALREADY_CONTAINS_METHOD  = 223;
    public static final int MOVE_METHOD  = 224;
    public static final int CANNOT_FIND_A_VALID_TARGET  = 225;
    /**
     * Elements 226 and 227 contain escaped quotes, so the message shows the word this or super
     * inside double quotes.
     */
    public static final int CANNOT_MOVE_THE_METHOD_BECAUSE_IT_REFERENCES_THIS  = 226;
    public static final int CANNOT_MOVE_THE_METHOD_BECAUSE_IT_REFERENCES_SUPER  = 227;
    /**
     * Element 228 puts its slot inside escaped quotes, so the overridden member's name appears
     * quoted in the text.
     */
    public static final int CANNOT_MOVE_THE_METHOD_BECAUSE_IT_OVERRIDES_IMPLEMENTS_0  = 228;
    // Generic
    public static final int SEARCHING_FOR_USAGES = 229;
    public static final int SEARCHING_USAGES = 230;
    public static final int PACKAGE_NAME = 231;
    public static final int CLASS_NAME = 232;
    public static final int REPLACE_USAGES = 233;
    public static final int PREVIEW = 234;
    public static final int EXTRACT_SUPERCLASS = 235;
    public static final int NO_MEMBER_TO_EXTRACT = 236;
    // Move Class
    public static final int RENAME_MOVE_TYPES = 237;
    public static final int MOVE_SECONDARY_CLASS = 238;
    /**
     * Element 239 is "&Class Name:". CLASS_NAME at 232 is "Class &Name:" with the ampersand on a
     * different word, so the two are not interchangeable.
     */
    public static final int CLASS_NAME_2 = 239;
    public static final int MOVE_INNER_CLASS = 240;
    /**
     * Element 241 takes two arguments: {0} is the class that cannot move and {1} the extending
     * class, going by the sentence's word order.
     */
    public static final int CANNOT_MOVE_0_BECAUSE_IT_IS_EXTENDED_BY_1 = 241;
    public static final int FIELD_NAME = 242;
    public static final int MOVE_PACKAGE = 243;
    public static final int CANNOT_MOVE_0 = 244;
    public static final int CANNOT_FIND_THE_SOURCE_OF_0 = 245;
    /**
     * Element 246 has one slot and a \n before "Do you want to continue?", so the question sits on
     * its own line.
     */
    public static final int CLASS_0_HAS_REFERENCES = 246;    

    // Move Classes
    public static final int MOVE_CLASSES = 247;
    public static final int SELECTED_CLASSES = 248;
    public static final int TYPE = 249;
    /**
     * Element 250 is plain "Name". NAME at 190 is "&Name:" and NAME_2 at 320 is also "Name", each
     * in its own slot.
     */
    public static final int NAME2 = 250;
    // Change Method
    public static final int DEFAULT_VALUE = 251;
    public static final int RETURN_TYPE = 252;
    public static final int ACCESSIBILITY = 253;
    public static final int MOVE_UP = 254;
    public static final int MOVE_DOWN = 255;
    public static final int ADD = 256;
    public static final int REMOVE = 257;
    public static final int PARAMETERS = 258;
    public static final int ADD_TASKS_TO_THE_TASK_WINDOW = 259;
    /**
     * Element 260, "Duplicated parameter name: ", has no slot and ends with a colon and a space,
     * so any name shown after it has to be added by the caller.
     */
    public static final int DUPLICATED_PARAMETER_NAME = 260;
    public static final int INVALID_TYPE_NAME = 261;
    /**
     * Element 262 uses three slots, {0}, {1} and {2}, so it needs the three-argument format
     * overload or the array form. It also contains a \n before the question.
     */
    public static final int METHOD_MATCHES_DO_YOU_WANT_TO_REPLACE = 262;
    /**
     * Element 263 is "Please specify a default value for the new variable {0}", and the next key,
     * 264, reports an invalid value for the same single slot.
     */
    public static final int DEFAULT_VALUE_FOR_0 = 263;
    public static final int INVALID_DEFAULT_VALUE_FOR_0 = 264;
    public static final int THIS_PARAMETER_IS_USED = 265;
    public static final int METHOD_CANNOT_BE_REFACTORED = 266;
    /**
     * Element 267 has exactly two slots, "({0} and {1})", despite the N in its name. It names two
     * supertypes, not a count.
     */
    public static final int METHOD_DEFINED_IN_N_TYPES = 267;
    /**
     * Element 268 begins with {0} followed by a \n, so a whole sentence fits in that first slot.
     * {1} names the class whose sub-classes the question is about.
     */
    public static final int CHANGE_SUB_CLASSES = 268;
    /**
     * Element 269 is "{0} is defined in {1}.", a two-slot sentence ending in a period.
     */
    public static final int _0_IS_DEFINED_IN_1 = 269;
    public static final int ONLY_CHANGE_METHOD_IN_0_AND_ITS_SUB_CLASSES = 270;
    public static final int CHANGE_BASE_AND_SUB = 271;
    public static final int UNEXPECTED_TYPE = 272;
    public static final int INVALID_DEFAULT_VALUE = 273;
    public static final int METHOD_IS_NOT_ACCESSIBLE = 274;
    /**
     * Element 275 is "Change Method: {0}"; CHANGE_METHOD_MENU at 165 is the separate menu label.
     */
    public static final int CHANGE_METHOD_0 = 275;
    // Make Member Static Action
    public static final int MAKE_FIELD_STATIC = 276;
    /**
     * Element 277 is "Make {0} static"; MAKE_0_STATIC_FAILED at 285 is "Make {0} static failed.".
     */
    public static final int MAKE_0_STATIC = 277;
    public static final int MAKE_STATIC = 278;
    public static final int DECLARE_FINAL = 279;
    public static final int METHOD_IS_ALREADY_STATIC = 280;
    public static final int ABSTRACT_METHODS_CANNOT_BE_MADE_STATIC = 281;
    public static final int INNER_CLASSES_CANNOT_HAVE_STATIC_MEMBERS = 282;
    public static final int CANNOT_MAKE_METHOD_STATIC_BECAUSE_IT_IS_DEFINED_IN_0 = 283;
    /**
     * Element 284 quotes its slot: "...overridden by \"{0}\"" shows the overriding member in
     * double quotes.
     */
    public static final int CNOT_MK_STATIC_BECAUSE_OVERRIDDEN_BY_0 = 284;
    /**
     * Element 285 is a one-slot failure message ending with a period.
     */
    public static final int MAKE_0_STATIC_FAILED = 285;
    public static final int USAGES_WERE_FOUND_IN_A_NON_STATIC_CONTEXT = 286;
    public static final int VIEW_USAGES = 287;
    public static final int IGNORE_USAGES = 288;
    // Introduce Variable/field
    public static final int NOT_A_VALID_EXPRESSION = 289;
    public static final int INTRODUCE_VARIABLE = 290;
    public static final int INTRODUCE_PARAMETER = 291;
    public static final int CANNOT_INTRODUCE_NO_INITIALIZER = 292;
    // Change Method (part of IntroducePArameter);
    public static final int THE_METHOD_IS_DEFINED_IN_0 = 293;
    /**
     * Element 294 is "Change the &base class ({0})", and CHANGE_THIS_CLASS_0 at 295 is the
     * parallel "Change &this class ({0})".
     */
    public static final int CHANGE_THE_BASE_CLASS_0 = 294;
    public static final int CHANGE_THIS_CLASS_0 = 295;
    /**
     * Element 296 uses {0} twice. A single argument therefore fills both places, for example
     * format(METHOD_IS_DEFINED_IN_0, "Base") names Base in both sentences.
     */
    public static final int METHOD_IS_DEFINED_IN_0 = 296;
    public static final int METHOD_INHERITED_FROM_NTYPES = 297;
    public static final int EXPR_DEPENDS_ON_VARS = 298;
    public static final int NOT_A_VALID_TYPE = 299;
    // Infroduce variable part.
    public static final int INTRODUCE_CONSTANT = 300;
    public static final int INTRODUCE_FIELD = 301;
    /**
     * Element 302 is "The expression cannot be assigned to a constant.", a fixed sentence.
     */
    public static final int EXPR_CNOT_BASS_TO_CONST = 302;
    public static final int CNOT_CHANGE_WITHOUT_INIT = 303;
    public static final int VARIABLE_MODED_AFTER_INIT = 304;
    public static final int INITIALIZATION = 305;
    public static final int CURRENT_METHOD = 306;
    public static final int FIELD_DECLARATION = 307;
    public static final int CONSTRUCTOR_S = 308;
    public static final int SEL_TEXT_MUST_BE_EXPR_OR_VAR = 309;
    // Inlines
    public static final int INLINE_VARIABLE = 310;
    /**
     * Element 311 is "Inline Method"; INLINE_VARIABLE at 310 and INLINE_CONSTANT at 318 are the
     * sibling titles.
     */
    public static final int INLINE_METHOD = 311;
    /**
     * Element 312 is a long fixed sentence with no slots, so getString is enough to show it.
     */
    public static final int NOT_LAST_STMT = 312;
    public static final int CANNOT_INLINE_AN_ABSTRACT_METHOD = 313;
    public static final int INVALID_RETURN_TYPE = 314;
    // SingleInstanceInlineChangePanel
    public static final int ONLY_CHANGE_THIS_INSTANCE = 315;
    public static final int CHANGE_ALL_INSTANCES = 316;
    public static final int INLINE = 317;
    public static final int INLINE_CONSTANT = 318;
    public static final int INCLUDED = 319;
    /**
     * Element 320, "Name", duplicates the text of NAME2 at 250.
     */
    public static final int NAME_2 = 320;
    // ExtractInterface
    public static final int EXTRACT_INTERFACE = 321;
    /**
     * Element 322 uses both {0} and {1} even though its name mentions only 1. Both slots sit
     * inside escaped quotes, so it needs two arguments.
     */
    public static final int CONTAINS_A_REFERENCE_TO_1 = 322;
    public static final int CNT_EXTRACT_0_CONTAINS_REF_TO_1 = 323;
    public static final int NO_MEMBER_2_EXTRACT = 324;
    public static final int CNOT_EXT_MBRS_FROM_ANON = 325;
    // Encapsulate Fields
    public static final int FIELD = 326;
    public static final int GETTER = 327;
    public static final int SETTER = 328;
    public static final int ENCAPSULATE_FIELDS = 329;
    public static final int FIELDS = 330;
    public static final int METHOD_ACCESSIBILITY = 331;
    public static final int FIELD_ACCESSIBILITY = 332;
    public static final int UNCHANGED = 333;
    public static final int REPLACE_ACCESSORS = 334;
    public static final int EVERYWHERE = 335;
    public static final int EVERYWHERE_EXCEPT_IN_CLASS_HIERARCHY = 336;
    public static final int EVERYWHERE_EXCEPT_DECLCLS = 337;
    public static final int ADD_TASKS = 338;
    /**
     * Element 339 is "Invalid method name: {0}", where the slot follows the colon.
     */
    public static final int INVALID_METHOD_NAME_0 = 339;
    public static final int NO_FLD_AVAIL_4_ENCAP = 340;
    public static final int DUPLICATE = 341;
    // New Class Panel
    public static final int PACKAGE = 342;
    public static final int CLASS = 343;
    /**
     * Element 344 is "Parameter Name" without an ampersand or colon, unlike PARAMETER_NAME at 217,
     * "&Parameter Name:".
     */
    public static final int PARAMETER_NAME2 = 344;
    public static final int CONSTRUCTOR_PARAMETERS = 345;
    public static final int STATIC = 346;
    // Convert anonymous to Inner Class
    public static final int CVRT_ANON_TO_INNER = 347;
    /**
     * Element 348 is "Owning class already contains a class named {0}"; REFACTORING_ERROR at 349
     * follows as fixed text.
     */
    public static final int OWNING_CLASS_ALREADY_CONTAINS_0 = 348;
    // Refactoring error
    public static final int REFACTORING_ERROR = 349;
    // Find Results Info Source Models
    public static final int SEARCHING_0 = 350;
    /**
     * Element 351 starts lowercase, "highlights methods that throw {0}", unlike METHODS_THROWING_0
     * at 176, which starts with a capital.
     */
    public static final int HIGHLIGHTS_METHODS_THAT_THROW_0 = 351;
    /**
     * Element 352 is "Usage of {0}", singular, while USAGES_OF at 45 is "Usages of {0}".
     */
    public static final int USAGE_OF_0 = 352;
    // Find Results ModelElements
    public static final int IMPLEMENTATION_OF_0_1 = 353;
    /**
     * Element 354 is "{0} used as a {1}" with two slots, though its name mentions only 1.
     */
    public static final int USED_AS_A_1 = 354;
    /**
     * Element 355 is "return from {0}", lowercase with one slot.
     */
    public static final int RETURN_FROM_0 = 355;
    public static final int CONSTRUCTOR_OF_0 = 356;
    // Configurable Replacer Dialog.
    public static final int IGNORE = 357;
    // Change Accessibility of MEmners
    public static final int CONFIRM_ACCESS_MEMBER_NAME_COLUMN = 358;
    /**
     * Element 359 is the column header "New Modifier", paired with the member-name column at 358.
     */
    public static final int CONFIRM_ACCESS_MODIFIER_COLUMN  = 359;
    /**
     * Element 360 ends with a colon, as a heading for the list of members whose access must
     * change.
     */
    public static final int CONFIRM_ACCESS_DIALOG_DESCRIPTION = 360;
    /**
     * Element 361 is "Confirm Accessibility Change". RENAME_ACCESSORS at 362 is the last key, so a
     * new entry would take 363.
     */
    public static final int CONFIRM_ACCESS_DIALOG_TITLE = 361;
    // Rename Accessors.
    public static final int RENAME_ACCESSORS = 362;
    
    private static final Object contents[] =
    {
        /* ADDIN_GROUP_INFO                               */ "Refactoring",        
        /* REFACTORING_MENU                               */ "Ref&actor",        
        /* ACT_FIND_USAGES                                */ "Find &Usages...",        
        /* ACT_MOVE                                       */ "&Move...",
        /* ACT_RENAME                                     */ "&Rename...",
        /* ACT_SAFE_DELETE                                */ "&Delete Safely",        
        /* ACT_INTRO_VARIABLE                             */ "Introduce &Variable...",
        /* ACT_INTRO_FIELD                                */ "Introduce &Field...",
        /* ACT_INTRO_PARAM                                */ "Introduce Parame&ter...",
        /* ACT_INTRO_CONST                                */ "Introduce &Constant...",
        /* ACT_EXTRACT_INTERFACE                          */ "Extract Interf&ace...",
        /* ACT_EXTRACT_SUPERCLASS                         */ "Extract &Superclass...",
        /* ACT_USE_SUPERTYPE                              */ "Use Supert&ype Where Possible...",
        /* ACT_EXTRACT_METHOD                             */ "E&xtract Method...",
        /* ACT_DUPLICATE                                  */ "Du&plicate...",
        /* ACT_PULL_UP                                    */ "Pull Members &Up...",
        /* ACT_PUSH_DOWN                                  */ "Push Members Do&wn...",
        /* ACT_NO_OPR                                     */ "No Operations Available",
        /* CODE_HIGHLIGHT                                 */ "Code &Highlight",
        /* CODE_HIGHLIGHT_ICON                            */ "images/highlight.png",
        /* CODE_HIGHLIGHT_MODE                            */ "Code Highlight Mode",
        /* USAGES_LOG_TITLE                               */ "Usages",    
        /* USAGES_ICON                                    */ "images/usages.png",
        /* REFACTORING_ICON                               */ "images/refactoring.png",
        /* SHOW_MATCH                                     */ "Synchronize with the Editor",
        /* SHOW_MATCH_ICON                                */ "images/autoscroll.png",
        /*LOCK_PAGE                                       */ "Lock Page",
        /*LOCK_PAGE_ICON                                  */ "images/lockpage.png",
        /*DO_REFACTORING                                  */ "Do Refactoring",
        /*DO_REFACTORING_ICON                             */ "images/do_ref.png",
        /* CREATE_WORKINGSET                              */ "New Working &Set...",        
        /*INCLUDE                                         */ "In&clude",
        /*INCLUDE_ICON                                    */ "images/include.gif",
        /*EXCLUDE                                         */ "Ex&clude",
        /*EXCLUDE_ICON                                      */ "images/exclude.gif",
        /*MERGELINES                                      */ "Merge Lines",
        /*MERGELINES_ICON                                 */ "images/mergelines.gif",
        // error strings
        /*EEXIST                                          */ "{0} already exists",
        /*EINVAL                                          */ "Failed to rename {0} to {1}",
        /*EACCES                                          */ "Cannot write to {0}",
        /*ETOOLONG                                        */ "Name is too long", 
        // Common
        /*REFACTORING_CATEGORY                            */ "Refactoring",
        /*PGDLG_SEARCHING                                 */ "Searching...",
        /*PGDLG_SEARCHING_CTORS                           */ "Searching for usages of the constructors",
        /*PGDLG_SEARCHING_FOR                             */ "Searching for usages of {0}",
        /*USAGES_OF                                       */ "Usages of {0}",
        /*DLG_COMMENTS                                    */ "Search in C&omments",
        /*DLG_NONJAVA                                     */ "Search &Text Files",
        /*DLG_TO                                          */ "&Rename To:",
        /*DLG_PREVIEW                                     */ "&Preview",
        /*RENAME_TITLE                                    */ "Rename {0}",
        /*RENAME_LONG_TITLE                               */ "Rename {0} to {1}",
        /*MOVE_TITLE                                      */ "Move {0}",
        /*MOVE_LONG_TITLE                                 */ "Move {0} to {1}",        
        /* FCDLG_CLASS                                    */ "&Class",
        /* FIDLG_CLASS                                    */ "I&nterface",            
        /* FCDLG_MEMBERS                                  */ "&Members",
        /* FCDLG_SEARCH_LIBRARIES                         */ "Search &Libraries",
        /* FCDLG_NEW_TAB                                  */ "&New Tab",
        // Introduce Field
        /* IFDLG_TITLE                                    */ "Introduce Field",
        /* IFDLG_CONSTANT_TITLE                           */ "Introduce Constant",
        /* IFDLG_TYPE                                     */ "&Type:",
        /* IFDLG_NAME                                     */ "&Name:",
        /* IFDLG_REPLACE_ALL                              */ "Replace &All Occurrences ({0})",
        /* IFDLG_LCMESSAGE                                */ "Field names usually start with a lowercase",
        /* IFDLG_UCMESSAGE                                */ "Constant names are usually all uppercase",         
        //Introduce Variable
        /* IVDLG_TITLE_VARIABLE                           */ "Introduce Variable",
        /* IVDLG_TITLE_PARAMETER                          */ "Introduce Parameter",
        /* IVDLG_LCMESSAGE                                */ "Variable names usually start with a lowercase",
        /* IVDLG_INMESSAGE                                */ "Invalid variable name",
        // rename field.
        /* RFDLG_INMESSAGE                                */ "Invalid name",
        /* RFDLG_LCMESSAGE                                */ "Field names usually start with a lowercase letter", 
        // Rename Method
        /* RMDLG_INMESSAGE                                */ "Invalid method name",
        /* RMDLG_AEMESSAGE                                */ "Member already exists",
        /* RMDLG_LC_MESSAGE                               */ "Method names usually start with a lowercase letter", 
        // Rename Package
        /* RPDLG_INMESSAGE                                */ "Invalid package name",
        /* RPDLG_AEMESSAGE                                */ "Package {0} already exists",
        /* RPDLG_LCMESSAGE                                */ "Package names are usually all lowercase",
        // Rename Variable
        /* RVDLG_INMESSAGE                                */ "Invalid variable name",
        /* RVDLG_AEMESSAGE                                */ "{0} already exists",
        /* RVDLG_LCMESSAGE                                */ "Variable names usually start with a lowercase",
        // ExtractInterface
        /* EIDLG_TITLE                                    */ "Extract Interface",
        /* EIDLG_PACKAGE                                  */ "&Package:",
        /* EIDLG_INTERFACE                                */ "&Interface:",
        /* EIDLG_MEMBERS                                  */ "&Members to Extract:",
        /* EIDLG_USAGES                                   */ "&Replace Usages",
        /* EIDLG_PREVIEW                                  */ "&Preview",
        /* EIDLG_IPNMESSAGE                               */ "Invalid package name",
        /* EIDLG_IINMESSAGE                               */ "Invalid interface name",
        /* EIDLG_IAEMESSAGE                               */ "{0} already exists",
        /* EIDLG_PLCMESSAGE                               */ "Package names are usually all lowercase",
        /* EIDLG_ILCMESSAGE                               */ "Type names usually start with an uppercase letter",
        // ExtractSuperClass
        /* ESCDLG_TITLE                                   */ "Extract Superclass",
        /* ESCDLG_SUPERCLASS                              */ "&Superclass:",
        // UseSuperType
        /* USDLG_TITLE                                    */ "Use Supertype",
        /* USDLG_TITLE_2                                  */ "Replace Usages of {0} to {1}",
        /* USDLG_SUPERTYPES                               */ "&Supertypes:",
        /* USDLG_PREVIEW                                  */ "&Preview",
        //Encapsulate Fields.
        /* EFDLG_TYPE                                     */ "&Type:",
        /* EFDLG_NAME                                     */ "&Name:",
        /* EFDLG_FLCMESSAGE                               */ "Field names usually start with a lowercase",
        /* EFDLG_VLCMESSAGE                               */ "Variable names usually start with a lowercase",
        /* EFDLG_INMESSAGE                                */ "Invalid variable name",
        /* EFDLG_VAEMESSAGE                               */ "Variable {0} already exists",
        // Replace Constructors
        /* RCDLG_ICMESSAGE                                */ "Invalid type name",
        /* RCDLG_LCMESSAGE                                */ "Type names usually start with an uppercase letter",
        // Move Class
        /* MCDLG_TITLE                                    */ "Move {0}",
        /* MCDLG_MOVETO                                   */ "&Move To:",
        // Duplicate Class
        /* DCDLG_TITLE                                    */ "Duplicate class {0}",
        /* DIDLG_TITLE                                    */ "Duplicate Interface {0}",
        /* DCDLG_CLASSNAME                                */ "Class &Name:",
        /* DIDLG_CLASSNAME                                */ "Interface &Name:",
        // Pull Members Up
        /*PUDLG_TITLE                                     */ "Pull Members Up",
        /*PUDLG_TARGET                                    */ "&Target:",
        /*PUDLG_MEMBERS                                   */ "EIDLG_MEMBERS",
        /*PUDLG_NOTARGET                                  */ "No target class available",
        /*PUDLG_NOMTD                                     */ "No member to move.",
        /*PUDLG_MAE                                       */ "The following members are already present in {0}:",
        /*PUDLG_USEDBY                                    */ "Used by {0}",
        /*PUDLG_STATIC_USEDBY                             */ "Static member used by {0}",
        /*PUDLG_INCLUDED_BY                               */ "Included by {0}",
        /*PUDLG_ALREADY_ABSTRACT                          */ "method is already abstract",
        /*PUDLG_ABSNODEP                                  */ "Abstract methods have no dependencies",
        /*  SD_OPR_TITLE                                  */ "Usages of {0}",
        /*SDFDLG_TITLE                                    */ "Delete {0}",
        /*SDFDLG_TITLE2                                   */ "Searching for usages of  {0}",
        /*SDFDLG_MESSAGE                                  */ "Usages were found.",
        /*SDFDLG_VIEW                                     */ "&View Usages",
        /*SDFDLG_IGNORE                                   */ "&Ignore",
        // Generic error and warning strings
        /* ERR_CANNOT_WRITE_TITLE                         */ "Cannot Write",
        /* ERR_CANNOT_WRITE_TEXT                          */ "The following files are not writable:",
        /* ERR_INVALID_FIELD_NAME                         */ "Invalid field name",
        /* ERR_VARIABLE_ALREADY_EXISTS                    */ "Variable {0} already exists in the current method",
        /* ERR_CANNOT_MOVE_INNER                          */ "Cannot Move Innerclasses",
        /* ERR_NO_CLASS_AVAILABLE                         */ "No Class Found to Refactor",
        // ExtractMethodDialog
        /* EMDLG_TITLE                                    */ "Extract Method",
        /* EMDLG_NAME                                     */ "&Name:",
        /* EMDLG_BUTTON_UP                                */ "&Up",
        /* EMDLG_BUTTON_DOWN                              */ "&Down",
        /* EMDLG_PARAMETERS                               */ "Parameters",
        /* EMDLG_STATIC_CHECKBOX                          */ "&static",
        /* EMDLG_ERR_DEFINED_METHOD                       */ "Method {0} is already defined",
        /* EMDLG_ERR_USED_IDENTIFIER                      */ "{0} is already used in the block",
        /* EMDLG_ERR_DUPLICATE_IDENTIFIER                 */ "{0} is already a parameter name",
        /* MSG_UNDO_EXTRACT                               */ "Extract Method",
        // extract codeblock errors
        /* ERR_EXTRACT_BAD_SELECTION                      */"Cannot extract this block\nSelection is incorrect.",
        /* ERR_EXTRACT_TOO_MUCH_VARIABLES                 */"Cannot extract this block\nMore than 2 variables have to be returned.",
        /* ERR_EXTRACT_TOO_MUCH_EXITS                     */"Cannot extract this block\nIt contains too many exit points.",
        /* ERR_EXTRACT_SYNTAX_ERROR                       */"Cannot extract this block\nSome symbols can't be resolved.",
        // Safe Delete
        /* SAFE_DELETE_CHECKBOX                           */"&Safe Delete",
        /* SAFE_DELETE_CONFIRM_TITLE                      */"Erase File",
        // FindUsages
        /* FCUDLG_FIND                                    */"Find",
        /* FMUDLG_CLASS                                   */ "&Base Class:",
        /* FMUDLG_OLCTOR                                  */ "&Overloaded Constructors",
        /* FMUDLG_OLMTD                                   */ "&Overloaded Methods",
        // Titles
        /* CHANGE_METHOD                                  */ "Change Method",
        /* CHANGE_METHOD_LTITLE                           */ "Changes to {0}",
        /* PUSH_MEMBERS_DOWN_TITLE                        */ "Push Members Down",
        /* EXTRACT_SUPERCLASS_TITLE                       */ "Extract Superclass",
        /* RENAME_FILE_TITLE                              */ "Rename File",
        /* RENAME_THE_FILE_ONLY                           */ "Rename the &file only, do not update references.",
        /* RENAME_THE_CLASS_AND_UPDATE_REFERENCES         */ "Rename the &class and update references.",
        /* RENAME_0_TO_1                                  */ "Rename {0} to {1}.",
        /* RENAME_FILE                                    */ "Rename File.",
        // menu items.
        /* CONVERT_ANONYMOUS_TO_INNER_CLASS               */ "Convert Anonymous to Inner Class...",
        /* CHANGE_METHOD_MENU                             */"C&hange Method...",
        /* INLINE_MENU                                    */ "I&nline",
        /* MAKE_STATIC_MENU                               */ "Ma&ke Static",
        /* ENCAPSULATE_FIELDS_MENU                        */ "Encapsulate Fields...",
        /* REPLACE_CONSTRUCTOR_WITH_FACTORY_METHOD_MENU   */ "Replace Constructor With Factory Method...",
        // Prepare files/
        /* PREPARING_FILES                                */ "Preparing Files",
        /* CHANGING_READ_ONLY_STATE                       */ "Changing read-only state",
        /* CANNOT_WRITE_TO_0                              */ "Cannot write to {0}",
        // Info Source
        /* OCCURENCE_OF_0                                 */ "Occurence of \"{0}\"",
        /* PARAMETER_SOURCE                               */ "Parameter source",
        /* METHODS_THROWING_THE_EXCEPTION                 */ "Highlights methods throwing the declared exception(s)",
        /* METHODS_THROWING_0                             */ "Highlights methods throwing {0}",
        // Info Element.
        /* HIGHLIGHTS_THE_0_PART_OF_1                     */ "Highlights the {0} part of {1}",
        /* CALL_TO_0                                      */ "Call to {0}",
        /* DECLARATION_OF_0                               */ "Declaration of {0}",
        /* IMPORTS_0                                      */ "Imports {0}",
         // Message.
        /* METHOD_NAME_CANNOT_BE_EMPTY                    */ "Method name cannot be empty",
        // Fin action related strings.
        /* INCLUDE_METHOD_CALLS                           */ "Include Method &Calls",
        /* INCLUDE_METHOD_IMPLEMENTATIONS                 */ "Include Method &Implementations",
        /* WHERE                                          */ "Where",
        /* SCOPE                                          */ "&Scope:",
        /* CURRENT_APPLICATION                            */ "Current Application",
        /* CURRENT_PROJECT                                */ "Current Project",
        /* NO_USAGES_FOUND                                */ "No usages found",
        /* USAGES                                         */ "Usages",
        /* NAME                                           */ "&Name:",
        /* CREATE_WORKING_SET                             */ "Create Working Set",
        /* INVALID_NAME                                   */ "Invalid name",
        /* XML_FILE                                       */ "XML File",
        /* SAVE_AS                                        */ "Save As",
        /* HITS                                           */ "hits",
        // extract superclass,reuse supertype
        /* CANNOT_FIND_A_VALID_SUPERTYPE                  */ "Cannot find a valid supertype for this operation",
        /* USE_SUPERTYPE                                  */ "Use Supertype",
        // Converter to Factory Method
        /* METHOD_NAME                                    */ "Method &Name:",
        /* CONVERT_CONSTRUCTOR_WITH_FACTORY_METHOD        */ "Convert Constructor With Factory Method",
        /* CONVERT_CONSTRUCTOR_TO_FACTORY_METHOD          */ "Convert Constructor to Factory Method",
        /* CANNOT_CONVERT_INNER_CLASS_CONSTRUCTORS        */ "Cannot convert inner class constructors.",
        /* CANNOT_CONVERT_THE_CONSTRUCTOR_OF_AN_ABSTRACT_CLASS  */ "Cannot convert the constructor of an abstract class",
        /* CANNOT_REFACTOR_0                              */ "Cannot refactor {0}",
        // Rename.
        /* RENAME_PACKAGE                                 */ "Rename Package",
        /* RENAME_METHOD                                  */ "Rename Method",
        /* RENAME_METHOD_0                                */ "Rename Method: {0}",
        /* RENAME_FIELD                                   */ "Rename Field",
        // Push Down.
        /* MEMBERS_ALREADY_PRESENT                        */ "The following members are already present and will not be pushed down:",
        /* PUSH_DOWN                                      */ "Push Down",
        /* NO_MEMBER_TO_MOVE                              */ "No member to move",
        /* NO_BASE_CLASS_AVAILABLE                        */ "No base class available",
        // Move Members.
        /* MOVE_MEMBERS                                   */ "Move Members",
        /* ABSTRACT                                       */ "Abstract",
        /* DEPENDENCIES                                   */ "Dependencies",
        /* TARGETS                                        */ "&Targets:",
        /* METHOD_NAME1                                   */ "&Method Name:",
        /* PARAMETER_NAME                                 */ "&Parameter Name:",
        /* USE_DELEGATE                                   */ "Use &Delegate",
        /* REPLACE                                        */ "&Replace",
        /* USAGES_2                                       */ "Usages",
        /* MOVE_MEMBER                                    */ "Move Member",
        /* INVALID_PARAMETER_NAME                         */ "Invalid parameter name",
        /* ALREADY_CONTAINS_METHOD                        */ "{0} already contains a method with that signature.",
        /* MOVE_METHOD                                    */ "Move Method",
        /* CANNOT_FIND_A_VALID_TARGET                     */ "Cannot find a valid target",
        /* CANNOT_MOVE_THE_METHOD_BECAUSE_IT_REFERENCES_THIS  */ "Cannot move the method because it references \"this\".",
        /* CANNOT_MOVE_THE_METHOD_BECAUSE_IT_REFERENCES_SUPER  */ "Cannot move the method because it references \"super\".",
        /* CANNOT_MOVE_THE_METHOD_BECAUSE_IT_OVERRIDES_IMPLEMENTS_0  */ "Cannot move the method because it overrides/implements \"{0}\".",
        // Generic
        /* SEARCHING_FOR_USAGES                           */ "Searching for usages",
        /* SEARCHING_USAGES                               */ "Searching Usages",
        /* PACKAGE_NAME                                   */ "Pac&kage Name:",
        /* CLASS_NAME                                     */ "Class &Name:",
        /* REPLACE_USAGES                                 */ "Replace &Usages",
        /* PREVIEW                                        */ "&Preview",
        /* EXTRACT_SUPERCLASS                             */ "Extract Superclass",
        /* NO_MEMBER_TO_EXTRACT                           */ "No member to extract",
        // Move Class
        /* RENAME_MOVE_TYPES                              */ "Rename/Move type(s)",
        /* MOVE_SECONDARY_CLASS                           */ "Move Secondary Class",
        /* CLASS_NAME_2                                   */ "&Class Name:",
        /* MOVE_INNER_CLASS                               */ "Move Inner Class",
        /* CANNOT_MOVE_0_BECAUSE_IT_IS_EXTENDED_BY_1      */ "Cannot move {0} because it is extended by {1}",
        /* FIELD_NAME                                     */ "&Field Name:",
        /* MOVE_PACKAGE                                   */ "Move Package",
        /* CANNOT_MOVE_0                                  */ "Cannot move {0}",
        /* CANNOT_FIND_THE_SOURCE_OF_0                    */ "Cannot find the source of \"{0}\"",
        /* CLASS_0_HAS_REFERENCES                         */ "Class {0} has references to other classes in the root package that cannot be imported.\nDo you want to continue?",
        // Move Class
        /* MOVE_CLASSES                                   */ "Move Classes",
        /* SELECTED_CLASSES                               */ "selected classes",
        /* TYPE                                                           */ "Type",
        /* NAME2                                          */ "Name",
        /* DEFAULT_VALUE                                  */ "Default Value",
        /* RETURN_TYPE                                    */ "Return &Type:",
        /* ACCESSIBILITY                                  */ "A&ccessibility:",
        /* MOVE_UP                                                        */ "Move &Up",
        /* MOVE_DOWN                                                      */ "Move &Down",
        /* ADD                                            */ "&Add",
        /* REMOVE                                         */ "&Remove",
        /* PARAMETERS                                     */ "Parameters",
        /* ADD_TASKS_TO_THE_TASK_WINDOW                   */ "Add tas&ks to the task window",
        /* DUPLICATED_PARAMETER_NAME                      */ "Duplicated parameter name: ",
        /* INVALID_TYPE_NAME                              */ "Invalid type name",
        /* METHOD_MATCHES_DO_YOU_WANT_TO_REPLACE          */ "Method \"{0}\" matches that same signature.\nDo you want to replace the callers of \"{1}\" with calls to \"{2}\"?",
        /* DEFAULT_VALUE_FOR_0                            */ "Please specify a default value for the new variable {0}",
        /* INVALID_DEFAULT_VALUE_FOR_0                    */ "Invalid default value for the new variable {0}",
        /* THIS_PARAMETER_IS_USED                         */ "This parameter is used. Are you sure you want to remove it?",
        /* METHOD_CANNOT_BE_REFACTORED                    */ "This method is defined in {0} which cannot be refactored.",
        /* METHOD_DEFINED_IN_N_TYPES                         */ "Cannot change a method defined in more than one supertype ({0} and {1}).",
        /* CHANGE_SUB_CLASSES                             */ "{0}\nDo you want to only change the method in {1} and its sub-classes?",
        /* _0_IS_DEFINED_IN_1                             */ "{0} is defined in {1}.",
        /* ONLY_CHANGE_METHOD_IN_0_AND_ITS_SUB_CLASSES    */ "Only change method in {0} and its sub-classes",
        /* CHANGE_BASE_AND_SUB                            */ "Change the base definition and all sub-classes",
        /* UNEXPECTED_TYPE                                */ "unexpected type",
        /* INVALID_DEFAULT_VALUE                          */ "Invalid default value",
        /* METHOD_IS_NOT_ACCESSIBLE                       */ "Method is not accessible",                                                                                                                               
        /* CHANGE_METHOD_0                                */ "Change Method: {0}",                                                                                                                   
        // Make Member Static Action
        /* MAKE_FIELD_STATIC                              */ "Make Field Static",                                                                                                                   
        /* MAKE_0_STATIC                                  */ "Make {0} static",                                                                                                                   
        /* MAKE_STATIC                                    */ "Make Static",                                                                                                                               
        /* DECLARE_FINAL                                  */ "Declare &final",                                                                                                                               
        /* METHOD_IS_ALREADY_STATIC                       */ "Method is already static.",                                                                                                                           
        /* ABSTRACT_METHODS_CANNOT_BE_MADE_STATIC         */ "Abstract methods cannot be made static.",                                                                                                             
        /* INNER_CLASSES_CANNOT_HAVE_STATIC_MEMBERS       */ "Inner classes cannot have static members",                                                                                                            
        /* CANNOT_MAKE_METHOD_STATIC_BECAUSE_IT_IS_DEFINED_IN_0 */ "Cannot make method static because it is defined in {0}",                                                                             
        /* CNOT_MK_STATIC_BECAUSE_OVERRIDDEN_BY_0         */ "Cannot make the method static because it is overridden by \"{0}\"",                                                                                
        /* MAKE_0_STATIC_FAILED                           */ "Make {0} static failed.",                                                                                                                   
        /* USAGES_WERE_FOUND_IN_A_NON_STATIC_CONTEXT      */ "Usages were found in a non-static context",
        /* VIEW_USAGES                                    */ "&View Usages",
        /* IGNORE_USAGES                                  */ "&Ignore usages",
        // Introduce Variable/Field
        /* NOT_A_VALID_EXPRESSION                       */   "Not a valid expression.",
        /* INTRODUCE_VARIABLE                           */   "Introduce Variable",
        /* INTRODUCE_PARAMETER                          */   "Introduce Parameter",
        /* CANNOT_INTRODUCE_NO_INITIALIZER              */   "Cannot introduce a parameter for a variable that has no initializer.",
        /* THE_METHOD_IS_DEFINED_IN_0                   */   "The method is defined in {0}.",
        /* CHANGE_THE_BASE_CLASS_0                      */   "Change the &base class ({0})",
        /* CHANGE_THIS_CLASS_0                          */   "Change &this class ({0})",
        /* METHOD_IS_DEFINED_IN_0                       */   "The method is defined in {0} which cannot be modified. Do you want to change {0} and break the inheritance?",
        /* METHOD_INHERITED_FROM_NTYPES                 */   "Cannot change a method that is inherited from multiple types",
        /* EXPR_DEPENDS_ON_VARS                         */   "The expression cannot depend on local variables",
        /* NOT_A_VALID_TYPE                             */   "Not a valid type.",
        /* INTRODUCE_CONSTANT                           */   "Introduce Constant",
        /* INTRODUCE_FIELD                              */   "Introduce Field",
        /* EXPR_CNOT_BASS_TO_CONST                      */   "The expression cannot be assigned to a constant.",
        /* CNOT_CHANGE_WITHOUT_INIT                     */   "Cannot change a variable into a field without an initializer.",
        /* VARIABLE_MODED_AFTER_INIT                    */   "The variable is modified after the initialization",
        /* INITIALIZATION                               */   "Initialization",
        /* CURRENT_METHOD                               */   "Current M&ethod",
        /* FIELD_DECLARATION                            */   "Fiel&d Declaration",
        /* CONSTRUCTOR_S                                */   "&Constructor(s)",
        /* SEL_TEXT_MUST_BE_EXPR_OR_VAR                 */   "The selected text must be an expression or a variable",
        // Inlines
        /* INLINE_VARIABLE                              */   "Inline Variable",
        /* INLINE_METHOD                                */   "Inline Method",
        /* NOT_LAST_STMT                                */   "Cannot inline the method because there is a return statement that is not the last statement",
        /* CANNOT_INLINE_AN_ABSTRACT_METHOD             */   "Cannot inline an abstract method",
        /* INVALID_RETURN_TYPE                          */   "Invalid Return Type",
        // InlineChangeConfigPanel
        /* ONLY_CHANGE_THIS_INSTANCE                    */   "Only change this instance",
        /* CHANGE_ALL_INSTANCES                         */   "Change all instances",
        /* INLINE                                       */   "Inline",
        /* INLINE_CONSTANT                              */   "Inline Constant",
        /* INCLUDED                                     */   "Included",
        /* NAME_2                                       */   "Name",
        // Extract Interface
        /* EXTRACT_INTERFACE                            */   "Extract Interface",
        /* CONTAINS_A_REFERENCE_TO_1                    */   "\"{0}\" contains a reference to \"{1}\"",
        /* CNT_EXTRACT_0_CONTAINS_REF_TO_1              */   "Cannot extract \"{0}\"because it contains a reference to \"{1}\"",
        /* NO_MEMBER_2_EXTRACT                          */   "No member found to extract",
        /* CNOT_EXT_MBRS_FROM_ANON                      */   "Cannot extract members from an anonymous class",
        // Encapsulate Fields
        /* FIELD                                        */   "Field",
        /* GETTER                                       */   "Getter",
        /* SETTER                                       */   "Setter",
        /* ENCAPSULATE_FIELDS                           */   "Encapsulate Fields",
        /* FIELDS                                       */   "&Fields",
        /* METHOD_ACCESSIBILITY                         */   "Method Accessibility",
        /* FIELD_ACCESSIBILITY                          */   "Field Accessibility",
        /* UNCHANGED                                    */   "&Unchanged",
        /* REPLACE_ACCESSORS                            */   "Replace accessors",
        /* EVERYWHERE                                   */   "&Everywhere",
        /* EVERYWHERE_EXCEPT_IN_CLASS_HIERARCHY         */   "Everywhere except in class hierarch&y",
        /* EVERYWHERE_EXCEPT_DECLCLS                    */   "Everywhere except in declaring clas&s",
        /* ADD_TASKS                                    */   "&Add tasks to the task window",
        /* INVALID_METHOD_NAME_0                        */   "Invalid method name: {0}",
        /* NO_FLD_AVAIL_4_ENCAP                         */   "No field available for encapsulation",
        /* DUPLICATE                                    */   "Duplicate",
        // New Class Panel
        /* PACKAGE                                      */   "&Package:",
        /* CLASS                                        */   "&Class:",
        /* PARAMETER_NAME2                              */   "Parameter Name",
        /* CONSTRUCTOR_PARAMETERS                       */   "&Constructor Parameters",
        /* STATIC                                       */   "&Static",
        // Convert anonymous to Inner Class
        /* CVRT_ANON_TO_INNER                           */   "Convert Anonymous to Inner Class",
        /* OWNING_CLASS_ALREADY_CONTAINS_0              */   "Owning class already contains a class named {0}",
        /* REFACTORING_ERROR                            */   "Refactoring error",
        // Find Results Info Source Models
        /* SEARCHING_0                                  */   "Searching {0}",
        /* HIGHLIGHTS_METHODS_THAT_THROW_0              */   "highlights methods that throw {0}",
        /* USAGE_OF_0                                   */   "Usage of {0}",
        // Find Results ModelElements
        /* IMPLEMENTATION_OF_0_1                        */   "implementation of {0}: {1}",
        /* USED_AS_A_1                                  */   "{0} used as a {1}",
        /* RETURN_FROM_0                                */   "return from {0}",
        /* CONSTRUCTOR_OF_0                             */   "Constructor of {0}",
        // Configurable Replacer Dialog.
        /* IGNORE                                       */   "Ignore",
        // Change Member Accesssibility
        /* CONFIRM_ACCESS_MEMBER_NAME_COLUMN            */   "Member Name",
        /* CONFIRM_ACCESS_MODIFIER_COLUMN               */   "New Modifier",
        /* CONFIRM_ACCESS_DIALOG_DESCRIPTION            */   "The accessibility of the following objects needs to be changed:",
        /* CONFIRM_ACCESS_DIALOG_TITLE                  */   "Confirm Accessibility Change",
        // Accessor renaming options.
        /* RENAME_ACCESSORS                             */   "Do you want to also rename the accessors?"    
    };

    /**
     * Fills the pattern at index from an array of any length, with params[0] for {0}, params[1]
     * for {1} and so on. It is the form for patterns whose slot count is not fixed in advance.
     */
    public static String format(int index, Object[] params)
    {
      return resources.formatImpl(index, params);
    }

    /**
     * One-argument form for single-slot patterns. For example, format(CANNOT_MOVE_0, "Foo") uses
     * the entry "Cannot move {0}" with Foo as {0}.
     */
    public static String format(int index, Object param1)
    {
      return resources.formatImpl(index, param1);
    }

    /**
     * Two-argument form, for example RENAME_LONG_TITLE with the old name as param1 for {0} and the
     * new name as param2 for {1}.
     */
    public static String format(int index, Object param1, Object param2)
    {
      return resources.formatImpl(index, param1, param2);
    }

    /**
     * Three-argument form. It is the only fixed-arity overload that covers
     * METHOD_MATCHES_DO_YOU_WANT_TO_REPLACE, whose pattern uses {0}, {1} and {2}.
     */
    public static String format(int index, Object param1, Object param2, Object param3)
    {
      return resources.formatImpl(index, param1, param2, param3);
    }

    /**
     * Meant for the *_ICON keys, whose entries are relative image paths. For example,
     * getIcon(USAGES_ICON) reads "images/usages.png" at element 22. Turning that path into an Icon
     * is left to the inherited getIconImpl on the shared bundle.
     */
    public static Icon getIcon(int key)
    {
      return resources.getIconImpl(key);
    }

    /**
     * Same keys as getIcon, but returns a java.awt.Image. For example, getImage(LOCK_PAGE_ICON)
     * starts from the stored path "images/lockpage.png".
     */
    public static Image getImage(int key)
    {
      return resources.getImageImpl(key);
    }
}
