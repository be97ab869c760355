/*
 * Supplies the editor's default display strings through the standard ResourceBundle mechanism.
 * Each public String constant is a lookup key, and the contents table pairs those keys with their
 * text. getBundle looks the bundle up once by its fully qualified base name, casts it to this
 * class and caches it in a static field. get then reads one string from that cached bundle.
 * ListResourceBundle builds its lookup only from the rows that getContents returns, so a key can
 * be read only if it has a row there. Passing the constants instead of string literals lets the
 * compiler catch a misspelt key name, but it does not catch a constant that lacks a row.
 */
package oracle.javatools.editor.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * EditorBundle.java
 *
 * Resource bundle for generic editor messages. Resource bundle bundle is
 * "oracle.javatools.editor.resource.EditorBundle"
 */
public class EditorBundle extends ListResourceBundle
{
    /**
     * Cache for the bundle that getBundle finds. It stays null until the first successful
     * getBundle call, and the shown class writes it only there. After that, every caller of
     * getBundle and get shares the one instance picked on that first call.
     */
    private static EditorBundle instance;
    
    /** Returns the ResourceBundle instance used by the Editor Platform,
     * already cast to EditorBundle.
     *
     * @return resource bundle for the Editor Platform
     */
    public final static EditorBundle getBundle()
    {
        // The lookup runs only while the cache is empty. ResourceBundle.getBundle resolves the
        // base name against the default locale in force at that moment, so the first call decides
        // which bundle is cached; a later change of default locale has no effect here. If no
        // bundle is found, MissingResourceException is thrown and the cache stays null, so the
        // next call tries again. The cast needs the found bundle to be this class or a subclass,
        // otherwise ClassCastException is thrown. The base-name string must keep matching this
        // class's qualified name, or a rename or package move stops the lookup from reaching it.
        if(instance == null)
            instance = (EditorBundle)ResourceBundle.getBundle(
                "oracle.javatools.editor.resource.EditorBundle");
        // Returns the cached bundle, so calls after the first do no lookup.
        return instance;
    }
      
    
    /**
     * @param key resource identifier 
     * @return appropriate localized string
     */
    public static String get(String key)
    {
        return getBundle().getString(key);
    }

    /**
     * ListResourceBundle calls this when it first needs a key and builds its lookup from the
     * returned rows. Each row must be a two-element array holding a String key first and a
     * non-null value second, otherwise loading the bundle fails.
     */
    public Object[][] getContents()
    {
        // Returns the static table itself, not a copy, so every instance and every caller of this
        // method see the same array object. A key repeated in two rows would leave only one of its
        // two values reachable, so each key should appear in one row only.
        return contents;
    }
            
    // Keys are qualified because the constants are declared further down.
    static final Object[][] contents = 
    {
        {EditorBundle.PHP_NUMBER_STYLE, "PHP number"},
        {EditorBundle.UNDO_BACKWARD_KILL_WORD, "Backward Kill Word"},
        {EditorBundle.CSS_STRING_STYLE, "CSS string"},
        {EditorBundle.CSS_MEDIUM_STYLE, "CSS media type"},
        {EditorBundle.ACTION_EMACS_DOWNCASE_WORD, "Emacs Downcase Word"},
        {EditorBundle.ACTION_REVERSE_TAB, "Reverse Tab"},
        {EditorBundle.CSS_AT_RULE_STYLE, "CSS at-rule"},
        {EditorBundle.UNDO_SORT_SELECTED_LINES, "Sort Selected Lines"},
        {EditorBundle.XML_CDATA_STYLE, "XML CDATA section"},
        {EditorBundle.UNDO_NAVIGATION, "Navigation"},
        {EditorBundle.UNDO_KILL_LINE, "Kill Line"},
        {EditorBundle.ACTION_CANCEL, "Cancel"},
        {EditorBundle.UNDO_KILL_WORD, "Kill Word"},
        {EditorBundle.ACTION_SORT_SELECTED_LINES, "Sort Selected Lines"},
        {EditorBundle.ACTION_EMACS_KILL_LINE, "Emacs Kill Line"},
        {EditorBundle.ACTION_COMPLETION_INSIGHT, "Completion Insight"},
        {EditorBundle.JAVADOC_COMMENT_STYLE, "Javadoc comment"},
        {EditorBundle.CPP_NUMBER_STYLE, "C++ number"},
        {EditorBundle.ACTION_SCROLL_LINE_DOWN, "Scroll Line Down"},
        {EditorBundle.ACTION_EMACS_KILL_WORD, "Emacs Kill Word"},
        {EditorBundle.ACTION_CARET_FORWARD, "Move Forward"},
        {EditorBundle.ACTION_SELECTION_MATCHING_BRACE, "Selection to Matching Brace"},
        {EditorBundle.FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS, "Errors found."},
        {EditorBundle.UNDO_DOWNCASE_REGION, "Lowercase Region"},
        {EditorBundle.PHP_MODULE_NAME, "PHP"},
        {EditorBundle.ACTION_SELECTION_PREVIOUS_WORD_START, "Selection to Previous Word Start"},
        {EditorBundle.FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED, "Analysis completed."},
        {EditorBundle.STATUS_OVERWRITE, "Overwrite"},
        {EditorBundle.ACTION_CARET_END, "Move to End of File"},
        {EditorBundle.ACTION_DELETE_LINE, "Delete Current Line"},
        {EditorBundle.BUILTIN_REMOVAL_STYLE, "Default removal"},
        {EditorBundle.ACTION_SELECTION_DOWN, "Selection Down"},
        {EditorBundle.BRACE_MATCHING_MISMATCH, "Could not locate matching brace"},
        {EditorBundle.JAVA_MODULE_NAME, "Java"},
        {EditorBundle.ACTION_CARET_UP, "Move Up"},
        {EditorBundle.ACTION_SELECTION_PAGE_DOWN, "Selection Page Down"},
        {EditorBundle.ACTION_DELETE_NEXT_WORD_BREAK, "Delete to Next Word Break"},
        {EditorBundle.UNDO_DELETE_LINE, "Delete Line"},
        {EditorBundle.JAVA_NUMBER_STYLE, "Java number"},
        {EditorBundle.UNDO_TYPED_REPLACE, "Replace"},
        {EditorBundle.UNDO_TYPED_INSERT, "Insert"},
        {EditorBundle.ACTION_CARET_NEXT_WORD_END, "Move to Next Word End"},
        {EditorBundle.UNDO_DELETE_UNTIL_EOL, "Delete Until End of Line"},
        {EditorBundle.PLSQL_IDENTIFIER_STYLE, "PL/SQL identifier"},
        {EditorBundle.ACTION_SCROLL_PAGE_DOWN, "Scroll Page Down"},
        {EditorBundle.ACTION_SELECTION_BEGIN, "Selection to Start of File"},
        {EditorBundle.UNDO_DOWNCASE_WORD, "Lowercase Word"},
        {EditorBundle.CPP_MODULE_NAME, "C++"},
        {EditorBundle.MACRO_RECORDING_STARTED, "Keystroke recording started."},
        {EditorBundle.ACTION_EMACS_APPEND_NEXT_KILL, "Emacs Append Next Kill"},
        {EditorBundle.UNDO_OPEN_LINE, "Open Line"},
        {EditorBundle.ACTION_EMACS_BACKWARD_KILL_WORD, "Emacs Backwards Kill Word"},
        {EditorBundle.HTML_MODULE_NAME, "HTML"},
        {EditorBundle.ACTION_TOGGLE_MACRO_RECORDING, "Macro Toggle Recording"},
        {EditorBundle.PLSQL_MODULE_NAME, "PL/SQL"},
        {EditorBundle.UNDO_UNTABIFY, "Untabify"},
        {EditorBundle.ACCELERATOR_UNKNOWN,
            "Unknown multi-key accelerator: {0}"},
        {EditorBundle.STATUS_COLUMN, "Column"},
        {EditorBundle.ACTION_TRANSPOSE_CHARS, "Transpose Chars"},
        {EditorBundle.DIFF_ADDITION_STYLE, "Diff hunk addition"},
        {EditorBundle.ACTION_SCROLL_PAGE_UP, "Scroll Page Up"},
        {EditorBundle.PLSQL_NUMBER_STYLE, "PL/SQL number"},
        {EditorBundle.ACTIVE_SELECTION_HIGHLIGHT, "Selected text"},
        {EditorBundle.UNDO_TRANSPOSE_CHARS, "Transpose Characters"},
        {EditorBundle.PLSQL_COMMENT_STYLE, "PL/SQL comment"},
        {EditorBundle.IDL_BRACE_STYLE, "IDL brace"},
        {EditorBundle.PHP_OPERATOR_STYLE, "PHP operator"},
        {EditorBundle.BRACE_MATCHING_NONE_AT_CURSOR, "No brace at cursor to match"},
        {EditorBundle.BRACE_MATCH1_HIGHLIGHT, "Brace matching 1"},
        {EditorBundle.BUILTIN_MARKUP_STYLE, "Default markup symbol"},
        {EditorBundle.STATUS_EOL_UNIX, "Unix: LF"},
        {EditorBundle.ACTION_SELECTION_PAGE_UP, "Selection Page Up"},
        {EditorBundle.BRACE_MATCHING_NOT_AVAILABLE,
            "Brace matching not available for this document"},
        {EditorBundle.PROPERTIES_VALUE_STYLE, "Properties value"},
        {EditorBundle.CPP_IDENTIFIER_STYLE, "C++ identifier"},
        {EditorBundle.UNDO_PASTE, "Paste"},
        {EditorBundle.STATUS_INSERT, "Insert"},
        {EditorBundle.MACRO_RECORDING_ENDED, "Keystroke recording ended."},
        {EditorBundle.HTML_COMMENT_STYLE, "HTML comment"},
        {EditorBundle.PLAIN_MODULE_NAME, "Default"},
        {EditorBundle.BUILTIN_ATTRIBUTE_VALUE_STYLE, "Default attribute value"},
        {EditorBundle.CSS_SELECTOR_STYLE, "CSS selector"},
        {EditorBundle.BRACE_ENCLOSING_PARENS, "Brace enclosing parenthesis"},
        {EditorBundle.STATUS_EOL_WINDOWS, "Windows: CR/LF"},
        {EditorBundle.BUILTIN_ATTRIBUTE_NAME_STYLE, "Default attribute name"},
        {EditorBundle.BUILTIN_ELEMENT_STYLE, "Default element name"},
        {EditorBundle.BRACE_MATCH2_HIGHLIGHT, "Brace matching 2"},
        {EditorBundle.ACTION_EMACS_UPCASE_REGION, "Emacs Upcase Region"},
        {EditorBundle.ACTION_EMACS_CAPITALIZE_WORD, "Emacs Capitalize Word"},
        {EditorBundle.JAVA_OPERATOR_STYLE, "Java operator"},
        {EditorBundle.UNDO_KILL_REGION, "Kill Region"},
        {EditorBundle.UNDO_BLOCK_INDENT, "Indent Block"},
        {EditorBundle.CSS_MODULE_NAME, "CSS"},
        {EditorBundle.ACTION_EMACS_CARET_END, "Emacs End of File"},
        {EditorBundle.ACTION_SCROLL_LINE_UP, "Scroll Line Up"},
        {EditorBundle.ACTION_BLOCK_INDENT, "Indent Block"},
        {EditorBundle.ACTION_CARET_PREVIOUS_WORD_END, "Move to Previous Word End"},
        {EditorBundle.ACTION_SELECTION_END, "Selection to End of File"},
        {EditorBundle.ACTION_SELECTION_PREVIOUS_WORD_END,
            "Selection to Previous Word End"},
        {EditorBundle.MACRO_PLAYBACK_CANCELLED, "Keystroke playback cancelled."},
        {EditorBundle.BUILTIN_OPERATOR_STYLE, "Default operator"},
        {EditorBundle.UNDO_CUT, "Cut"},
        {EditorBundle.ACTION_CARET_BEGIN, "Move to Start of File"},
        {EditorBundle.XML_ATTRIBUTE_VALUE_STYLE, "XML attribute value"},
        {EditorBundle.XML_COMMENT_STYLE, "XML comment"},
        {EditorBundle.ACTION_EMACS_MARK_WHOLE_BUFFER, "Emacs Mark Buffer"},
        {EditorBundle.ACTION_UNTABIFY, "Convert Leading Tabs to Spaces"},
        {EditorBundle.ACTION_CARET_BACKWARD, "Move Backward"},
        {EditorBundle.CSS_FUNCTION_STYLE, "CSS function"},
        {EditorBundle.UNDO_SMART_INDENT, "Smart Indent"},
        {EditorBundle.CSS_IMPORTANT_STYLE, "CSS priority"},
        {EditorBundle.ACTION_SELECT_ALL, "Select All"},
        {EditorBundle.ACTION_CARET_BEGIN_LINE, "Move to Start of Line"},
        {EditorBundle.PLSQL_KEYWORD_STYLE, "PL/SQL keyword"},
        {EditorBundle.ACTION_CARET_BEGIN_WORD, "Move to Word Start"},
        {EditorBundle.UNDO_UPCASE_WORD, "Uppercase Word"},
        {EditorBundle.ACTION_DELETE_NEXT_WORD_START, "Delete to Next Word Start"},
        {EditorBundle.CSS_NUMBER_STYLE, "CSS number"},
        {EditorBundle.ACTION_EMACS_SET_MARK, "Emacs Set Mark"},
        {EditorBundle.PHP_IDENTIFIER_STYLE, "PHP identifier"},
        {EditorBundle.STATUS_MODIFIED, "Modified"},
        {EditorBundle.JAVA_LITERALS_STYLE, "Java literal"},
        {EditorBundle.UNDO_INSERT_TAB, "Insert Tab"},
        {EditorBundle.ACTION_SELECTION_FORWARD, "Selection Forward"},
        {EditorBundle.ACTION_CONVERT_SELECTION_UPCASE, "Convert Selection to Uppercase"},
        {EditorBundle.CSS_URI_STYLE, "CSS URI"},
        {EditorBundle.ACTION_SHOW_MATCHING_BRACES, "Highlight Matching Brace"},
        {EditorBundle.ACTION_UNSELECT, "Unselect"},
        {EditorBundle.ACTION_DELETE_PREVIOUS_WORD_BREAK,
            "Delete to Previous Word Break"},
        {EditorBundle.ACTION_PLAYBACK_MACRO, "Macro Playback"},
        {EditorBundle.UNDO_CONVERT_SELECTION_DOWNCASE,
            "Convert Selection to Lowercase"},
        {EditorBundle.ACTION_CARET_END_LINE, "Move to End of Line"},
        {EditorBundle.ACTION_CARET_END_WORD, "Move to Word End"},
        {EditorBundle.UNDO_CAPITALIZE_WORD, "Capitalize Word"},
        {EditorBundle.UNDO_UPCASE_REGION, "Uppercase Region"},
        {EditorBundle.PHP_COMMENT_STYLE, "PHP comment"},
        {
            EditorBundle.FILE_OVERVIEW_MARGIN_SUMMARY_GOOD,
            "No errors or warnings found."},
        {EditorBundle.IDL_STRING_STYLE, "IDL string"},
        {EditorBundle.HTML_ELEMENT_NAME_STYLE, "HTML element name"},
        {EditorBundle.ACTION_TOGGLE_INSERT_MODE, "Toggle Insert Mode"},
        {EditorBundle.CPP_COMMENT_STYLE, "C++ comment"},
        {EditorBundle.BUILTIN_LOOK_AND_FEEL_STYLE, "Look & Feel default"},
        {EditorBundle.BUILTIN_COMMENT_STYLE, "Default comment"},
        {EditorBundle.ACTION_SELECTION_NEXT_WORD_BREAK,
            "Selection to Next Word Break"},
        {EditorBundle.ACTION_SELECTION_BACKWARD, "Selection Backward"},
        {EditorBundle.UNDO_DELETE_NEXT_WORD, "Delete Next Word"},
        {EditorBundle.BUILTIN_STRING_STYLE, "Default string"},
        {EditorBundle.ACTION_CUT_TO_CLIPBOARD, "Cut"},
        {EditorBundle.ACTION_EMACS_KILL_RING_SAVE, "Emacs Kill Ring Save"},
        {EditorBundle.ACTION_SELECTION_BEGIN_LINE, "Selection to Start of Line"},
        {EditorBundle.ACTION_SELECTION_BEGIN_WORD, "Selection to Word Start"},
        {EditorBundle.JAVA_SQLJ_STYLE, "Java SQLJ statement"},
        {EditorBundle.UNDO_INSERT_LINE, "Insert Line"},
        {EditorBundle.ACTION_SELECT_LINE, "Select Line"},
        {EditorBundle.PHP_BRACE_STYLE, "PHP brace"},
        {EditorBundle.ACTION_CARET_PREVIOUS_WORD_BREAK, "Move to Previous Word Break"},
        {EditorBundle.ACTION_INSERT_TAB, "Insert Tab"},
        {EditorBundle.ACTION_SELECT_WORD, "Select Word"},
        {EditorBundle.ACTION_EMACS_EXCHANGE_POINT_MARK,
            "Emacs Exchange Point and Mark"},
        {EditorBundle.ACTION_PAGE_UP, "Move Page Up"},
        {EditorBundle.PHP_STRING_STYLE, "PHP string"},
        {EditorBundle.UNDO_TABIFY, "Tabify"},
        {EditorBundle.IDL_COMMENT_STYLE, "IDL comment"},
        {EditorBundle.UNDO_DELETE_PREVIOUS_WORD, "Delete Previous Word"},
        {EditorBundle.UNDO_CONVERT_SELECTION_UPCASE, "Convert Selection to Uppercase"},
        {EditorBundle.ACTION_EMACS_UPCASE_WORD, "Emacs Upcase Word"},
        {EditorBundle.ACTION_EMACS_CARET_BEGIN, "Emacs Start of File"},
        {EditorBundle.ACTION_CARET_NEXT_WORD_BREAK, "Move to Next Word Break"},
        {EditorBundle.DIFF_REMOVAL_STYLE, "Diff hunk removal"},
        {EditorBundle.MACRO_PLAYBACK_STARTED, "Keystroke playback started."},
        {EditorBundle.ACTION_TOGGLE_COMMENTS, "Toggle Comments"},
        {EditorBundle.ACTION_SELECTION_END_LINE, "Selection to End of Line"},
        {EditorBundle.JAVA_BRACE_STYLE, "Java brace"},
        {EditorBundle.STATUS_LINE_COLUMN, "Line {0} Column {1}"},
        {EditorBundle.UNDO_DELETE_HORIZONTAL_SPACE, "Delete Horizontal Space"},
        {EditorBundle.ACTION_SELECTION_END_WORD, "Selection to Word End"},
        {EditorBundle.ACTION_SET_LOCAL_TABSIZE8, "Set Local Tab Size to 8"},
        {EditorBundle.CARET_LINE_HIGHLIGHT, "Current line"},
        {EditorBundle.FIND_OCCURRENCE_HIGHLIGHT, "Find occurrence"},
        {EditorBundle.ACTION_EMACS_KILL_REGION, "Emacs Kill Region"},
        {EditorBundle.ACTION_SET_LOCAL_TABSIZE4, "Set Local Tab Size to 4"},
        {EditorBundle.ACTION_SET_LOCAL_TABSIZE2, "Set Local Tab Size to 2"},
        {EditorBundle.DIFF_HEADER_STYLE, "Diff hunk header"},
        {EditorBundle.CPP_BRACE_STYLE, "C++ brace"},
        {EditorBundle.ACTION_DELETE_NEXT_WORD_END, "Delete to Next Word End"},
        {EditorBundle.JAVADOC_TAG_TEXT_STYLE, "Javadoc tag text"},
        {EditorBundle.ACTION_DELETE_UNTIL_EOL, "Delete Until End of Line"},
        {EditorBundle.JAVADOC_TAG_STYLE, "Javadoc tag name"},
        {EditorBundle.STATUS_READONLY, "Read Only"},
        {EditorBundle.PHP_KEYWORD_STYLE, "PHP keyword"},
        {EditorBundle.PLSQL_BRACE_STYLE, "PL/SQL brace"},
        {EditorBundle.STATUS_LINE, "Line"},
        {EditorBundle.ACTION_TOOLTIP_INSIGHT, "Parameter Insight"},
        {EditorBundle.ACTION_GOTO_MATCHING_BRACE, "Move to Matching Brace"},
        {EditorBundle.CPP_STRING_STYLE, "C++ string"},
        {EditorBundle.ACTION_TABIFY, "Convert Leading Spaces to Tabs"},
        {EditorBundle.BUILTIN_KEYWORD_STYLE, "Default keyword"},
        {EditorBundle.BRACE_ENCLOSING_BLOCK, "Brace enclosing block"},
        {EditorBundle.IDL_OPERATOR_STYLE, "IDL operator"},
        {EditorBundle.ACTION_SELECTION_NEXT_WORD_END, "Selection to Next Word End"},
        {EditorBundle.FOLDED_BLOCK_HIGHLIGHT, "Folded Block"},
        {EditorBundle.MACRO_NOTHING_RECORDED, "No recorded keystrokes to play."},
        {EditorBundle.ACTION_CARET_DOWN, "Move Down"},
        {EditorBundle.UNDO_TOGGLE_COMMENTS, "Toggle Comments"},
        {EditorBundle.XML_MODULE_NAME, "XML"},
        {EditorBundle.JAVA_COMMENT_STYLE, "Java comment"},
        {EditorBundle.XML_SYMBOL_STYLE, "XML symbol"},
        {EditorBundle.BUILTIN_HEADER_STYLE, "Default header"},
        {EditorBundle.ACTION_DELETE_NEXT, "Delete Next Char"},
        {EditorBundle.UNDO_DRAG_OPERATION, "Drag Operation"},
        {EditorBundle.ACTION_DELETE_PREVIOUS_WORD_START,
            "Delete to Previous Word Start"},
        {EditorBundle.ACTION_PAGE_DOWN, "Move Page Down"},
        {EditorBundle.JAVA_IDENTIFIER_STYLE, "Java identifier"},
        {EditorBundle.ACTION_DELETE_PREVIOUS_WORD_END,
            "Delete to Previous Word End"},
        {EditorBundle.UNDO_DELETE_NEXT, "Delete Next"},
        {EditorBundle.CPP_KEYWORD_STYLE, "C++ keyword"},
        {EditorBundle.ACTION_COPY_TO_CLIPBOARD, "Copy"},
        {EditorBundle.ACCELERATOR_PENDING,
            "Waiting for more keystrokes: {0} "},
        {EditorBundle.BUILTIN_IDENTIFIER_STYLE, "Default identifier"},
        {EditorBundle.IDL_MODULE_NAME, "IDL"},
        {EditorBundle.ACTION_BLOCK_OUTDENT, "Unindent Block"},
        {EditorBundle.BUILTIN_BRACE_STYLE, "Default brace"},
        {EditorBundle.ACTION_INSERT_BREAK, "Insert New Line"},
        {EditorBundle.XML_DOCUMENT_TYPE_STYLE, "XML document type"},
        {EditorBundle.XML_TEXT_STYLE, "XML text"},
        {
            EditorBundle.ACTION_EMACS_DELETE_HORIZONTAL_SPACE,
            "Emacs Delete Horizontal Space"},
        {
            EditorBundle.FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS,
            "Warnings found."},
        {EditorBundle.ACTION_CONVERT_SELECTION_DOWNCASE, "Convert Selection to Lowercase"},
        {EditorBundle.ACTION_SELECTION_NEXT_WORD_START, "Selection to Next Word Start"},
        {EditorBundle.ACTION_SELECTION_UP, "Selection Up"},
        {EditorBundle.MACRO_RECORDING_CANCELLED, "Keystroke recording cancelled."},
        {EditorBundle.PROPERTIES_COMMENT_STYLE, "Properties comment"},
        {EditorBundle.ACTION_DELETE_PREVIOUS, "Delete Previous Char"},
        {EditorBundle.ACTION_SELECTION_PREVIOUS_WORD_BREAK,
            "Selection to Previous Word Break"},
        {EditorBundle.JAVA_STRING_STYLE, "Java string"},
        {EditorBundle.JSP_MODULE_NAME, "JSP"},
        {EditorBundle.CSS_COMMENT_STYLE, "CSS comment"},
        {EditorBundle.UNDO_DELETE_PREVIOUS, "Delete Previous"},
        {EditorBundle.IDL_KEYWORD_STYLE, "IDL keyword"},
        {EditorBundle.BUILTIN_NUMBER_STYLE, "Default number"},
        {EditorBundle.UNDO_BLOCK_OUTDENT, "Unindent Block"},
        {EditorBundle.ACTION_CARET_PREVIOUS_WORD_START, "Move to Previous Word Start"},
        {EditorBundle.HTML_ATTRIBUTE_NAME_STYLE, "HTML attribute name"},
        {EditorBundle.ACTION_RECENTER_LINE, "Recenter Current Line"},
        {EditorBundle.PROPERTIES_NAME_STYLE, "Properties name"},
        {EditorBundle.CSS_UNIT_STYLE, "CSS simple value"},
        {EditorBundle.ACTION_OPEN_LINE, "Open Line"},
        {EditorBundle.ACTION_CARET_NEXT_WORD_START, "Move to Next Word Start"},
        {EditorBundle.UNDO_DRAG_DROP_OPERATION, "Drag and Drop Operation"},
        {EditorBundle.HTML_SYMBOL_STYLE, "HTML markup symbol"},
        {EditorBundle.PLSQL_OPERATOR_STYLE, "PL/SQL operator"},
        {
            EditorBundle.XML_PROCESSING_INSTRUCTION_STYLE,
            "XML processing instruction"},
        {EditorBundle.JAVA_KEYWORD_STYLE, "Java keyword"},
        {EditorBundle.UNDO_YANK, "Yank Text"},
        {EditorBundle.ACTION_PASTE_FROM_CLIPBOARD, "Paste"},
        {EditorBundle.BUILTIN_PLAIN_STYLE, "Default plain text"},
        {EditorBundle.IDL_NUMBER_STYLE, "IDL number"},
        {EditorBundle.DIFF_MODULE_NAME, "Diff"},
        {
            EditorBundle.FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED,
            "No analysis performed."},
        {EditorBundle.MACRO_PLAYBACK_ENDED, "Keystroke playback ended."},
        {EditorBundle.CPP_OPERATOR_STYLE, "C++ operator"},
        {EditorBundle.ACTION_EMACS_YANK, "Emacs Yank"},
        {EditorBundle.ACTION_EMACS_YANK_POP, "Emacs Pop"},
        {EditorBundle.PLSQL_STRING_STYLE, "PL/SQL string"},
        {EditorBundle.STATUS_EOL_MAC, "Macintosh: CR"},
        {EditorBundle.IDL_IDENTIFIER_STYLE, "IDL identifier"},
        {EditorBundle.XML_ELEMENT_NAME_STYLE, "XML element name"},
        {EditorBundle.UNDO_REPLACE, "Replace"},
        {EditorBundle.CSS_IDENTIFIER_STYLE, "CSS identifier"},
        {EditorBundle.UNDO_DROP_OPERATION, "Drop Operation"},
        {EditorBundle.PROPERTIES_MODULE_NAME, "Properties"},
        {EditorBundle.HTML_ATTRIBUTE_VALUE_STYLE, "HTML attribute value"},
        {EditorBundle.CSS_ERROR_STYLE, "CSS error"},
        {EditorBundle.XML_ATTRIBUTE_NAME_STYLE, "XML attribute name"},
        {EditorBundle.CSS_PROPERTY_STYLE, "CSS property"},
        {EditorBundle.BUILTIN_ADDITION_STYLE, "Default addition"},
        {EditorBundle.BRACE_MISMATCH_HIGHLIGHT, "Brace mismatch"},
        {EditorBundle.UNDO_AUTO_INDENT, "Auto Indent"},
        {EditorBundle.ACTION_EMACS_DOWNCASE_REGION, "Emacs Downcase Region"},
        {EditorBundle.STATUS_PROTECTED, "Protected"},
    };
    
    /**
     * This key, like its neighbours, is a constant variable whose value is its own field name.
     * Constant variables get their values before any static initializer runs, so the qualified
     * references in the table already hold these strings when the table is built, and no row gets
     * a null key. getString matches the string, not the field name. Renaming only the field is
     * harmless, but changing the string breaks every bundle or caller that still uses the old
     * text.
     */
    public static final String PHP_NUMBER_STYLE = "PHP_NUMBER_STYLE";
    /**
     * Its text is Backward Kill Word, while ACTION_EMACS_BACKWARD_KILL_WORD maps to Emacs
     * Backwards Kill Word. They are separate rows, so editing one leaves the other as it is.
     */
    public static final String UNDO_BACKWARD_KILL_WORD =
        "UNDO_BACKWARD_KILL_WORD";
    public static final String CSS_STRING_STYLE = "CSS_STRING_STYLE";
    /**
     * Its table text is CSS media type, not a rendering of the key name, so a search for the
     * visible label will not find this constant by name.
     */
    public static final String CSS_MEDIUM_STYLE = "CSS_MEDIUM_STYLE";
    public static final String ACTION_EMACS_DOWNCASE_WORD =
        "ACTION_EMACS_DOWNCASE_WORD";
    /**
     * Maps to Reverse Tab. Like each ACTION key here, it is resolved only through get or the
     * bundle; nothing in this class ties it to an action object.
     */
    public static final String ACTION_REVERSE_TAB = "ACTION_REVERSE_TAB";
    public static final String CSS_AT_RULE_STYLE = "CSS_AT_RULE_STYLE";
    /**
     * This key and ACTION_SORT_SELECTED_LINES share the text Sort Selected Lines but are looked up
     * independently. Changing one row does not change the other.
     */
    public static final String UNDO_SORT_SELECTED_LINES =
        "UNDO_SORT_SELECTED_LINES";
    public static final String XML_CDATA_STYLE = "XML_CDATA_STYLE";
    /**
     * Maps to the single word Navigation. Unlike most UNDO keys, it has no ACTION key with
     * matching text.
     */
    public static final String UNDO_NAVIGATION = "UNDO_NAVIGATION";
    public static final String UNDO_KILL_LINE = "UNDO_KILL_LINE";
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
    public static final String UNDO_KILL_WORD = "UNDO_KILL_WORD";
    public static final String ACTION_SORT_SELECTED_LINES =
        "ACTION_SORT_SELECTED_LINES";
    public static final String ACTION_EMACS_KILL_LINE =
        "ACTION_EMACS_KILL_LINE";
    public static final String ACTION_COMPLETION_INSIGHT =
        "ACTION_COMPLETION_INSIGHT";
    /**
     * Maps to Javadoc comment, kept apart from JAVA_COMMENT_STYLE (Java comment), so each can
     * carry its own label.
     */
    public static final String JAVADOC_COMMENT_STYLE = "JAVADOC_COMMENT_STYLE";
    public static final String CPP_NUMBER_STYLE = "CPP_NUMBER_STYLE";
    public static final String ACTION_SCROLL_LINE_DOWN =
        "ACTION_SCROLL_LINE_DOWN";
    public static final String ACTION_EMACS_KILL_WORD =
        "ACTION_EMACS_KILL_WORD";
    public static final String ACTION_CARET_FORWARD = "ACTION_CARET_FORWARD";
    public static final String ACTION_SELECTION_MATCHING_BRACE =
        "ACTION_SELECTION_MATCHING_BRACE";
    /**
     * One of five FILE_OVERVIEW_MARGIN keys. All five texts already end with a period, so a caller
     * joining them into a sentence should not add another.
     */
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS =
        "FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS";
    public static final String UNDO_DOWNCASE_REGION = "UNDO_DOWNCASE_REGION";
    /**
     * MODULE_NAME keys map to short labels such as PHP, Java or C++. Each has its own row, so
     * adding a module needs both a new constant and a new row.
     */
    public static final String PHP_MODULE_NAME = "PHP_MODULE_NAME";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_START =
        "ACTION_SELECTION_PREVIOUS_WORD_START";
    public static final String FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED =
        "FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED";
    /**
     * Pairs with STATUS_INSERT, whose text Insert is also the text of UNDO_TYPED_INSERT. The keys
     * stay distinct, so the two Insert labels can be changed apart.
     */
    public static final String STATUS_OVERWRITE = "STATUS_OVERWRITE";
    public static final String ACTION_CARET_END = "ACTION_CARET_END";
    public static final String ACTION_DELETE_LINE = "ACTION_DELETE_LINE";
    /**
     * Maps to Default removal. Every BUILTIN style text begins with Default except
     * BUILTIN_LOOK_AND_FEEL_STYLE, whose text is Look & Feel default.
     */
    public static final String BUILTIN_REMOVAL_STYLE = "BUILTIN_REMOVAL_STYLE";
    public static final String ACTION_SELECTION_DOWN = "ACTION_SELECTION_DOWN";
    /**
     * The three BRACE_MATCHING messages are whole sentences with no closing period, unlike the
     * MACRO and FILE_OVERVIEW_MARGIN messages, which all end with one.
     */
    public static final String BRACE_MATCHING_MISMATCH =
        "BRACE_MATCHING_MISMATCH";
    public static final String JAVA_MODULE_NAME = "JAVA_MODULE_NAME";
    /**
     * CARET keys map to texts that start with Move, while SELECTION keys map to texts that start
     * with Selection. Here the text is Move Up, and ACTION_SELECTION_UP gives Selection Up.
     */
    public static final String ACTION_CARET_UP = "ACTION_CARET_UP";
    public static final String ACTION_SELECTION_PAGE_DOWN =
        "ACTION_SELECTION_PAGE_DOWN";
    public static final String ACTION_DELETE_NEXT_WORD_BREAK =
        "ACTION_DELETE_NEXT_WORD_BREAK";
    /**
     * Its text is Delete Line, while ACTION_DELETE_LINE reads Delete Current Line. The undo label
     * and the action label differ on purpose of the rows, not of the keys.
     */
    public static final String UNDO_DELETE_LINE = "UNDO_DELETE_LINE";
    public static final String JAVA_NUMBER_STYLE = "JAVA_NUMBER_STYLE";
    /**
     * Both this key and UNDO_REPLACE map to Replace. Callers that pick one key or the other get
     * the same text today, but the rows can diverge.
     */
    public static final String UNDO_TYPED_REPLACE = "UNDO_TYPED_REPLACE";
    public static final String UNDO_TYPED_INSERT = "UNDO_TYPED_INSERT";
    public static final String ACTION_CARET_NEXT_WORD_END =
        "ACTION_CARET_NEXT_WORD_END";
    /**
     * Shares Delete Until End of Line with ACTION_DELETE_UNTIL_EOL. Each still needs its own row
     * to be readable.
     */
    public static final String UNDO_DELETE_UNTIL_EOL = "UNDO_DELETE_UNTIL_EOL";
    public static final String PLSQL_IDENTIFIER_STYLE = "PLSQL_IDENTIFIER_STYLE";
    public static final String ACTION_SCROLL_PAGE_DOWN =
        "ACTION_SCROLL_PAGE_DOWN";
    public static final String ACTION_SELECTION_BEGIN =
        "ACTION_SELECTION_BEGIN";
    public static final String UNDO_DOWNCASE_WORD = "UNDO_DOWNCASE_WORD";
    public static final String CPP_MODULE_NAME = "CPP_MODULE_NAME";
    /**
     * MACRO keys cover recording start, end and cancel, playback start, end and cancel, and an
     * empty recording. Each text is a full sentence ending in a period.
     */
    public static final String MACRO_RECORDING_STARTED =
        "MACRO_RECORDING_STARTED";
    public static final String ACTION_EMACS_APPEND_NEXT_KILL =
        "ACTION_EMACS_APPEND_NEXT_KILL";
    public static final String UNDO_OPEN_LINE = "UNDO_OPEN_LINE";
    public static final String ACTION_EMACS_BACKWARD_KILL_WORD =
        "ACTION_EMACS_BACKWARD_KILL_WORD";
    public static final String HTML_MODULE_NAME = "HTML_MODULE_NAME";
    /**
     * Maps to Macro Toggle Recording, and ACTION_PLAYBACK_MACRO maps to Macro Playback. Both
     * labels lead with Macro, whatever word order the key names use.
     */
    public static final String ACTION_TOGGLE_MACRO_RECORDING =
        "ACTION_TOGGLE_MACRO_RECORDING";
    public static final String PLSQL_MODULE_NAME = "PLSQL_MODULE_NAME";
    public static final String UNDO_UNTABIFY = "UNDO_UNTABIFY";
    /**
     * Its text is a MessageFormat pattern with one argument. get returns it raw, so formatting it
     * with Ctrl+K Z as argument 0 gives Unknown multi-key accelerator: Ctrl+K Z.
     */
    public static final String ACCELERATOR_UNKNOWN = "ACCELERATOR_UNKNOWN";
    /**
     * Maps to the bare word Column. STATUS_LINE_COLUMN is a separate row holding the combined
     * two-argument pattern.
     */
    public static final String STATUS_COLUMN = "STATUS_COLUMN";
    /**
     * Its text is Transpose Chars, while UNDO_TRANSPOSE_CHARS reads Transpose Characters. The two
     * labels differ even though the key names match after their prefix.
     */
    public static final String ACTION_TRANSPOSE_CHARS =
        "ACTION_TRANSPOSE_CHARS";
    public static final String DIFF_ADDITION_STYLE = "DIFF_ADDITION_STYLE";
    public static final String ACTION_SCROLL_PAGE_UP = "ACTION_SCROLL_PAGE_UP";
    public static final String PLSQL_NUMBER_STYLE = "PLSQL_NUMBER_STYLE";
    /**
     * HIGHLIGHT keys map to short labels. This one is Selected text, and CARET_LINE_HIGHLIGHT is
     * Current line.
     */
    public static final String ACTIVE_SELECTION_HIGHLIGHT =
        "ACTIVE_SELECTION_HIGHLIGHT";
    public static final String UNDO_TRANSPOSE_CHARS = "UNDO_TRANSPOSE_CHARS";
    public static final String PLSQL_COMMENT_STYLE = "PLSQL_COMMENT_STYLE";
    public static final String IDL_BRACE_STYLE = "IDL_BRACE_STYLE";
    public static final String PHP_OPERATOR_STYLE = "PHP_OPERATOR_STYLE";
    public static final String BRACE_MATCHING_NONE_AT_CURSOR =
        "BRACE_MATCHING_NONE_AT_CURSOR";
    /**
     * BRACE_MATCH1 and BRACE_MATCH2 differ only in their digit, and so do their texts, Brace
     * matching 1 and Brace matching 2.
     */
    public static final String BRACE_MATCH1_HIGHLIGHT =
        "BRACE_MATCH1_HIGHLIGHT";
    public static final String BUILTIN_MARKUP_STYLE = "BUILTIN_MARKUP_STYLE";
    /**
     * The three STATUS_EOL keys name a platform and its line terminator: Unix: LF, Windows: CR/LF
     * and Macintosh: CR.
     */
    public static final String STATUS_EOL_UNIX = "STATUS_EOL_UNIX";
    public static final String ACTION_SELECTION_PAGE_UP =
        "ACTION_SELECTION_PAGE_UP";
    public static final String BRACE_MATCHING_NOT_AVAILABLE =
        "BRACE_MATCHING_NOT_AVAILABLE";
    public static final String PROPERTIES_VALUE_STYLE = "PROPERTIES_VALUE_STYLE";
    public static final String CPP_IDENTIFIER_STYLE = "CPP_IDENTIFIER_STYLE";
    public static final String UNDO_PASTE = "UNDO_PASTE";
    public static final String STATUS_INSERT = "STATUS_INSERT";
    public static final String MACRO_RECORDING_ENDED = "MACRO_RECORDING_ENDED";
    public static final String HTML_COMMENT_STYLE = "HTML_COMMENT_STYLE";
    /**
     * Its text is Default, not a form of the word plain. BUILTIN_PLAIN_STYLE separately maps to
     * Default plain text.
     */
    public static final String PLAIN_MODULE_NAME = "PLAIN_MODULE_NAME";
    public static final String BUILTIN_ATTRIBUTE_VALUE_STYLE =
        "BUILTIN_ATTRIBUTE_VALUE_STYLE";
    public static final String CSS_SELECTOR_STYLE = "CSS_SELECTOR_STYLE";
    /**
     * Maps to Brace enclosing parenthesis, singular. BRACE_ENCLOSING_BLOCK is its sibling with
     * text Brace enclosing block.
     */
    public static final String BRACE_ENCLOSING_PARENS =
        "BRACE_ENCLOSING_PARENS";
    public static final String STATUS_EOL_WINDOWS = "STATUS_EOL_WINDOWS";
    public static final String BUILTIN_ATTRIBUTE_NAME_STYLE =
        "BUILTIN_ATTRIBUTE_NAME_STYLE";
    public static final String BUILTIN_ELEMENT_STYLE = "BUILTIN_ELEMENT_STYLE";
    public static final String BRACE_MATCH2_HIGHLIGHT =
        "BRACE_MATCH2_HIGHLIGHT";
    public static final String ACTION_EMACS_UPCASE_REGION =
        "ACTION_EMACS_UPCASE_REGION";
    public static final String ACTION_EMACS_CAPITALIZE_WORD =
        "ACTION_EMACS_CAPITALIZE_WORD";
    public static final String JAVA_OPERATOR_STYLE = "JAVA_OPERATOR_STYLE";
    public static final String UNDO_KILL_REGION = "UNDO_KILL_REGION";
    public static final String UNDO_BLOCK_INDENT = "UNDO_BLOCK_INDENT";
    public static final String CSS_MODULE_NAME = "CSS_MODULE_NAME";
    public static final String ACTION_EMACS_CARET_END =
        "ACTION_EMACS_CARET_END";
    public static final String ACTION_SCROLL_LINE_UP = "ACTION_SCROLL_LINE_UP";
    /**
     * Shares Indent Block with UNDO_BLOCK_INDENT. ACTION_BLOCK_OUTDENT and UNDO_BLOCK_OUTDENT
     * likewise share Unindent Block.
     */
    public static final String ACTION_BLOCK_INDENT = "ACTION_BLOCK_INDENT";
    public static final String ACTION_CARET_PREVIOUS_WORD_END =
        "ACTION_CARET_PREVIOUS_WORD_END";
    public static final String ACTION_SELECTION_END = "ACTION_SELECTION_END";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_END =
        "ACTION_SELECTION_PREVIOUS_WORD_END";
    public static final String MACRO_PLAYBACK_CANCELLED =
        "MACRO_PLAYBACK_CANCELLED";
    public static final String BUILTIN_OPERATOR_STYLE = "BUILTIN_OPERATOR_STYLE";
    /**
     * Its text Cut is also the text of ACTION_CUT_TO_CLIPBOARD. UNDO_PASTE and
     * ACTION_PASTE_FROM_CLIPBOARD likewise both read Paste.
     */
    public static final String UNDO_CUT = "UNDO_CUT";
    public static final String ACTION_CARET_BEGIN = "ACTION_CARET_BEGIN";
    public static final String XML_ATTRIBUTE_VALUE_STYLE =
        "XML_ATTRIBUTE_VALUE_STYLE";
    public static final String XML_COMMENT_STYLE = "XML_COMMENT_STYLE";
    public static final String ACTION_EMACS_MARK_WHOLE_BUFFER =
        "ACTION_EMACS_MARK_WHOLE_BUFFER";
    /**
     * Its text is Convert Leading Tabs to Spaces, while UNDO_UNTABIFY reads Untabify.
     * ACTION_TABIFY and UNDO_TABIFY split the same way.
     */
    public static final String ACTION_UNTABIFY = "ACTION_UNTABIFY";
    public static final String ACTION_CARET_BACKWARD = "ACTION_CARET_BACKWARD";
    public static final String CSS_FUNCTION_STYLE = "CSS_FUNCTION_STYLE";
    public static final String UNDO_SMART_INDENT = "UNDO_SMART_INDENT";
    /**
     * Maps to CSS priority, a label that does not repeat the key's own wording.
     */
    public static final String CSS_IMPORTANT_STYLE = "CSS_IMPORTANT_STYLE";
    public static final String ACTION_SELECT_ALL = "ACTION_SELECT_ALL";
    public static final String ACTION_CARET_BEGIN_LINE =
        "ACTION_CARET_BEGIN_LINE";
    public static final String PLSQL_KEYWORD_STYLE = "PLSQL_KEYWORD_STYLE";
    public static final String ACTION_CARET_BEGIN_WORD =
        "ACTION_CARET_BEGIN_WORD";
    public static final String UNDO_UPCASE_WORD = "UNDO_UPCASE_WORD";
    public static final String ACTION_DELETE_NEXT_WORD_START =
        "ACTION_DELETE_NEXT_WORD_START";
    public static final String CSS_NUMBER_STYLE = "CSS_NUMBER_STYLE";
    public static final String ACTION_EMACS_SET_MARK = "ACTION_EMACS_SET_MARK";
    public static final String PHP_IDENTIFIER_STYLE = "PHP_IDENTIFIER_STYLE";
    public static final String STATUS_MODIFIED = "STATUS_MODIFIED";
    /**
     * The key name is plural but its text is singular: Java literal.
     */
    public static final String JAVA_LITERALS_STYLE = "JAVA_LITERALS_STYLE";
    public static final String UNDO_INSERT_TAB = "UNDO_INSERT_TAB";
    public static final String ACTION_SELECTION_FORWARD =
        "ACTION_SELECTION_FORWARD";
    public static final String ACTION_CONVERT_SELECTION_UPCASE =
        "ACTION_CONVERT_SELECTION_UPCASE";
    public static final String CSS_URI_STYLE = "CSS_URI_STYLE";
    /**
     * Maps to Highlight Matching Brace. ACTION_GOTO_MATCHING_BRACE reads Move to Matching Brace,
     * and ACTION_SELECTION_MATCHING_BRACE reads Selection to Matching Brace.
     */
    public static final String ACTION_SHOW_MATCHING_BRACES =
        "ACTION_SHOW_MATCHING_BRACES";
    public static final String ACTION_UNSELECT = "ACTION_UNSELECT";
    public static final String ACTION_DELETE_PREVIOUS_WORD_BREAK =
        "ACTION_DELETE_PREVIOUS_WORD_BREAK";
    /**
     * Maps to Macro Playback. When nothing has been recorded, the text under
     * MACRO_NOTHING_RECORDED is a separate row.
     */
    public static final String ACTION_PLAYBACK_MACRO = "ACTION_PLAYBACK_MACRO";
    public static final String UNDO_CONVERT_SELECTION_DOWNCASE =
        "UNDO_CONVERT_SELECTION_DOWNCASE";
    public static final String ACTION_CARET_END_LINE = "ACTION_CARET_END_LINE";
    public static final String ACTION_CARET_END_WORD = "ACTION_CARET_END_WORD";
    public static final String UNDO_CAPITALIZE_WORD = "UNDO_CAPITALIZE_WORD";
    public static final String UNDO_UPCASE_REGION = "UNDO_UPCASE_REGION";
    public static final String PHP_COMMENT_STYLE = "PHP_COMMENT_STYLE";
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_GOOD =
        "FILE_OVERVIEW_MARGIN_SUMMARY_GOOD";
    public static final String IDL_STRING_STYLE = "IDL_STRING_STYLE";
    public static final String HTML_ELEMENT_NAME_STYLE =
        "HTML_ELEMENT_NAME_STYLE";
    public static final String ACTION_TOGGLE_INSERT_MODE =
        "ACTION_TOGGLE_INSERT_MODE";
    public static final String CPP_COMMENT_STYLE = "CPP_COMMENT_STYLE";
    /**
     * Its text is Look & Feel default, the one BUILTIN style label that does not start with
     * Default.
     */
    public static final String BUILTIN_LOOK_AND_FEEL_STYLE =
        "BUILTIN_LOOK_AND_FEEL_STYLE";
    public static final String BUILTIN_COMMENT_STYLE = "BUILTIN_COMMENT_STYLE";
    public static final String ACTION_SELECTION_NEXT_WORD_BREAK =
        "ACTION_SELECTION_NEXT_WORD_BREAK";
    public static final String ACTION_SELECTION_BACKWARD =
        "ACTION_SELECTION_BACKWARD";
    public static final String UNDO_DELETE_NEXT_WORD = "UNDO_DELETE_NEXT_WORD";
    public static final String BUILTIN_STRING_STYLE = "BUILTIN_STRING_STYLE";
    public static final String ACTION_CUT_TO_CLIPBOARD =
        "ACTION_CUT_TO_CLIPBOARD";
    public static final String ACTION_EMACS_KILL_RING_SAVE =
        "ACTION_EMACS_KILL_RING_SAVE";
    public static final String ACTION_SELECTION_BEGIN_LINE =
        "ACTION_SELECTION_BEGIN_LINE";
    public static final String ACTION_SELECTION_BEGIN_WORD =
        "ACTION_SELECTION_BEGIN_WORD";
    /**
     * Maps to Java SQLJ statement, one of the JAVA style rows alongside number, string, keyword
     * and others.
     */
    public static final String JAVA_SQLJ_STYLE = "JAVA_SQLJ_STYLE";
    public static final String UNDO_INSERT_LINE = "UNDO_INSERT_LINE";
    public static final String ACTION_SELECT_LINE = "ACTION_SELECT_LINE";
    public static final String PHP_BRACE_STYLE = "PHP_BRACE_STYLE";
    public static final String ACTION_CARET_PREVIOUS_WORD_BREAK =
        "ACTION_CARET_PREVIOUS_WORD_BREAK";
    public static final String ACTION_INSERT_TAB = "ACTION_INSERT_TAB";
    public static final String ACTION_SELECT_WORD = "ACTION_SELECT_WORD";
    /**
     * Maps to Emacs Exchange Point and Mark. The EMACS action texts all begin with Emacs, which
     * keeps them apart from same-named plain actions such as ACTION_CARET_BEGIN.
     */
    public static final String ACTION_EMACS_EXCHANGE_POINT_MARK =
        "ACTION_EMACS_EXCHANGE_POINT_MARK";
    public static final String ACTION_PAGE_UP = "ACTION_PAGE_UP";
    public static final String PHP_STRING_STYLE = "PHP_STRING_STYLE";
    public static final String UNDO_TABIFY = "UNDO_TABIFY";
    public static final String IDL_COMMENT_STYLE = "IDL_COMMENT_STYLE";
    public static final String UNDO_DELETE_PREVIOUS_WORD =
        "UNDO_DELETE_PREVIOUS_WORD";
    public static final String UNDO_CONVERT_SELECTION_UPCASE =
        "UNDO_CONVERT_SELECTION_UPCASE";
    public static final String ACTION_EMACS_UPCASE_WORD =
        "ACTION_EMACS_UPCASE_WORD";
    public static final String ACTION_EMACS_CARET_BEGIN =
        "ACTION_EMACS_CARET_BEGIN";
    public static final String ACTION_CARET_NEXT_WORD_BREAK =
        "ACTION_CARET_NEXT_WORD_BREAK";
    public static final String DIFF_REMOVAL_STYLE = "DIFF_REMOVAL_STYLE";
    /**
     * Playback messages have their own started, ended and cancelled rows, separate from the
     * recording ones, so each state can be worded independently.
     */
    public static final String MACRO_PLAYBACK_STARTED =
        "MACRO_PLAYBACK_STARTED";
    public static final String ACTION_TOGGLE_COMMENTS =
        "ACTION_TOGGLE_COMMENTS";
    public static final String ACTION_SELECTION_END_LINE =
        "ACTION_SELECTION_END_LINE";
    public static final String JAVA_BRACE_STYLE = "JAVA_BRACE_STYLE";
    /**
     * Its text holds two MessageFormat arguments, line first and column second. Swapping the
     * argument order when formatting would print the column number after Line.
     */
    public static final String STATUS_LINE_COLUMN = "STATUS_LINE_COLUMN";
    public static final String UNDO_DELETE_HORIZONTAL_SPACE =
        "UNDO_DELETE_HORIZONTAL_SPACE";
    public static final String ACTION_SELECTION_END_WORD =
        "ACTION_SELECTION_END_WORD";
    /**
     * The three SET_LOCAL_TABSIZE keys carry their size in the name and map to Set Local Tab Size
     * to 8, 4 and 2.
     */
    public static final String ACTION_SET_LOCAL_TABSIZE8 =
        "ACTION_SET_LOCAL_TABSIZE8";
    public static final String CARET_LINE_HIGHLIGHT = "CARET_LINE_HIGHLIGHT";
    public static final String FIND_OCCURRENCE_HIGHLIGHT =
        "FIND_OCCURRENCE_HIGHLIGHT";
    public static final String ACTION_EMACS_KILL_REGION =
        "ACTION_EMACS_KILL_REGION";
    public static final String ACTION_SET_LOCAL_TABSIZE4 =
        "ACTION_SET_LOCAL_TABSIZE4";
    public static final String ACTION_SET_LOCAL_TABSIZE2 =
        "ACTION_SET_LOCAL_TABSIZE2";
    public static final String DIFF_HEADER_STYLE = "DIFF_HEADER_STYLE";
    public static final String CPP_BRACE_STYLE = "CPP_BRACE_STYLE";
    public static final String ACTION_DELETE_NEXT_WORD_END =
        "ACTION_DELETE_NEXT_WORD_END";
    /**
     * Maps to Javadoc tag text, while JAVADOC_TAG_STYLE maps to Javadoc tag name. The label adds
     * name where the key does not.
     */
    public static final String JAVADOC_TAG_TEXT_STYLE =
        "JAVADOC_TAG_TEXT_STYLE";
    public static final String ACTION_DELETE_UNTIL_EOL =
        "ACTION_DELETE_UNTIL_EOL";
    public static final String JAVADOC_TAG_STYLE = "JAVADOC_TAG_STYLE";
    public static final String STATUS_READONLY = "STATUS_READONLY";
    public static final String PHP_KEYWORD_STYLE = "PHP_KEYWORD_STYLE";
    public static final String PLSQL_BRACE_STYLE = "PLSQL_BRACE_STYLE";
    public static final String STATUS_LINE = "STATUS_LINE";
    /**
     * Its text is Parameter Insight, not a rendering of the key name. ACTION_COMPLETION_INSIGHT
     * maps to Completion Insight.
     */
    public static final String ACTION_TOOLTIP_INSIGHT = "ACTION_TOOLTIP_INSIGHT";
    public static final String ACTION_GOTO_MATCHING_BRACE =
        "ACTION_GOTO_MATCHING_BRACE";
    public static final String CPP_STRING_STYLE = "CPP_STRING_STYLE";
    public static final String ACTION_TABIFY = "ACTION_TABIFY";
    public static final String BUILTIN_KEYWORD_STYLE = "BUILTIN_KEYWORD_STYLE";
    public static final String BRACE_ENCLOSING_BLOCK = "BRACE_ENCLOSING_BLOCK";
    public static final String IDL_OPERATOR_STYLE = "IDL_OPERATOR_STYLE";
    public static final String ACTION_SELECTION_NEXT_WORD_END =
        "ACTION_SELECTION_NEXT_WORD_END";
    public static final String FOLDED_BLOCK_HIGHLIGHT = "FOLDED_BLOCK_HIGHLIGHT";
    /**
     * Maps to No recorded keystrokes to play., which ends with a period like the other MACRO
     * messages.
     */
    public static final String MACRO_NOTHING_RECORDED =
        "MACRO_NOTHING_RECORDED";
    public static final String ACTION_CARET_DOWN = "ACTION_CARET_DOWN";
    public static final String UNDO_TOGGLE_COMMENTS = "UNDO_TOGGLE_COMMENTS";
    public static final String XML_MODULE_NAME = "XML_MODULE_NAME";
    public static final String JAVA_COMMENT_STYLE = "JAVA_COMMENT_STYLE";
    public static final String XML_SYMBOL_STYLE = "XML_SYMBOL_STYLE";
    public static final String BUILTIN_HEADER_STYLE = "BUILTIN_HEADER_STYLE";
    public static final String ACTION_DELETE_NEXT = "ACTION_DELETE_NEXT";
    public static final String UNDO_DRAG_OPERATION = "UNDO_DRAG_OPERATION";
    public static final String ACTION_DELETE_PREVIOUS_WORD_START =
        "ACTION_DELETE_PREVIOUS_WORD_START";
    public static final String ACTION_PAGE_DOWN = "ACTION_PAGE_DOWN";
    public static final String JAVA_IDENTIFIER_STYLE = "JAVA_IDENTIFIER_STYLE";
    public static final String ACTION_DELETE_PREVIOUS_WORD_END =
        "ACTION_DELETE_PREVIOUS_WORD_END";
    public static final String UNDO_DELETE_NEXT = "UNDO_DELETE_NEXT";
    public static final String CPP_KEYWORD_STYLE = "CPP_KEYWORD_STYLE";
    public static final String ACTION_COPY_TO_CLIPBOARD =
        "ACTION_COPY_TO_CLIPBOARD";
    /**
     * Its text is a one-argument pattern that ends with a space after {0}. The space is part of
     * the stored value, so the formatted result also ends with it.
     */
    public static final String ACCELERATOR_PENDING = "ACCELERATOR_PENDING";
    public static final String BUILTIN_IDENTIFIER_STYLE =
        "BUILTIN_IDENTIFIER_STYLE";
    public static final String IDL_MODULE_NAME = "IDL_MODULE_NAME";
    public static final String ACTION_BLOCK_OUTDENT = "ACTION_BLOCK_OUTDENT";
    public static final String BUILTIN_BRACE_STYLE = "BUILTIN_BRACE_STYLE";
    /**
     * Maps to Insert New Line, worded differently from the key's BREAK.
     */
    public static final String ACTION_INSERT_BREAK = "ACTION_INSERT_BREAK";
    public static final String XML_DOCUMENT_TYPE_STYLE = "XML_DOCUMENT_TYPE_STYLE";
    public static final String XML_TEXT_STYLE = "XML_TEXT_STYLE";
    public static final String ACTION_EMACS_DELETE_HORIZONTAL_SPACE =
        "ACTION_EMACS_DELETE_HORIZONTAL_SPACE";
    public static final String FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS =
        "FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS";
    public static final String ACTION_CONVERT_SELECTION_DOWNCASE =
        "ACTION_CONVERT_SELECTION_DOWNCASE";
    public static final String ACTION_SELECTION_NEXT_WORD_START =
        "ACTION_SELECTION_NEXT_WORD_START";
    public static final String ACTION_SELECTION_UP = "ACTION_SELECTION_UP";
    public static final String MACRO_RECORDING_CANCELLED =
        "MACRO_RECORDING_CANCELLED";
    public static final String PROPERTIES_COMMENT_STYLE =
        "PROPERTIES_COMMENT_STYLE";
    public static final String ACTION_DELETE_PREVIOUS = "ACTION_DELETE_PREVIOUS";
    public static final String ACTION_SELECTION_PREVIOUS_WORD_BREAK =
        "ACTION_SELECTION_PREVIOUS_WORD_BREAK";
    public static final String JAVA_STRING_STYLE = "JAVA_STRING_STYLE";
    public static final String JSP_MODULE_NAME = "JSP_MODULE_NAME";
    public static final String CSS_COMMENT_STYLE = "CSS_COMMENT_STYLE";
    public static final String UNDO_DELETE_PREVIOUS = "UNDO_DELETE_PREVIOUS";
    public static final String IDL_KEYWORD_STYLE = "IDL_KEYWORD_STYLE";
    public static final String BUILTIN_NUMBER_STYLE = "BUILTIN_NUMBER_STYLE";
    public static final String UNDO_BLOCK_OUTDENT = "UNDO_BLOCK_OUTDENT";
    public static final String ACTION_CARET_PREVIOUS_WORD_START =
        "ACTION_CARET_PREVIOUS_WORD_START";
    public static final String HTML_ATTRIBUTE_NAME_STYLE =
        "HTML_ATTRIBUTE_NAME_STYLE";
    public static final String ACTION_RECENTER_LINE = "ACTION_RECENTER_LINE";
    public static final String PROPERTIES_NAME_STYLE = "PROPERTIES_NAME_STYLE";
    /**
     * Maps to CSS simple value, so the label does not say unit.
     */
    public static final String CSS_UNIT_STYLE = "CSS_UNIT_STYLE";
    public static final String ACTION_OPEN_LINE = "ACTION_OPEN_LINE";
    public static final String ACTION_CARET_NEXT_WORD_START =
        "ACTION_CARET_NEXT_WORD_START";
    /**
     * This key, UNDO_DRAG_OPERATION and UNDO_DROP_OPERATION are three distinct rows: Drag and Drop
     * Operation, Drag Operation and Drop Operation.
     */
    public static final String UNDO_DRAG_DROP_OPERATION =
        "UNDO_DRAG_DROP_OPERATION";
    public static final String HTML_SYMBOL_STYLE = "HTML_SYMBOL_STYLE";
    public static final String PLSQL_OPERATOR_STYLE = "PLSQL_OPERATOR_STYLE";
    public static final String XML_PROCESSING_INSTRUCTION_STYLE =
        "XML_PROCESSING_INSTRUCTION_STYLE";
    public static final String JAVA_KEYWORD_STYLE = "JAVA_KEYWORD_STYLE";
    /**
     * Its text is Yank Text, while ACTION_EMACS_YANK reads Emacs Yank.
     */
    public static final String UNDO_YANK = "UNDO_YANK";
    public static final String ACTION_PASTE_FROM_CLIPBOARD =
        "ACTION_PASTE_FROM_CLIPBOARD";
    public static final String BUILTIN_PLAIN_STYLE = "BUILTIN_PLAIN_STYLE";
    public static final String IDL_NUMBER_STYLE = "IDL_NUMBER_STYLE";
    public static final String DIFF_MODULE_NAME = "DIFF_MODULE_NAME";
    public static final String FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED =
        "FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED";
    public static final String MACRO_PLAYBACK_ENDED = "MACRO_PLAYBACK_ENDED";
    public static final String CPP_OPERATOR_STYLE = "CPP_OPERATOR_STYLE";
    public static final String ACTION_EMACS_YANK = "ACTION_EMACS_YANK";
    /**
     * Maps to the short text Emacs Pop.
     */
    public static final String ACTION_EMACS_YANK_POP = "ACTION_EMACS_YANK_POP";
    public static final String PLSQL_STRING_STYLE = "PLSQL_STRING_STYLE";
    /**
     * Last of the STATUS_EOL keys. Its text is Macintosh: CR, in the same
     * platform-colon-terminator form as the other two.
     */
    public static final String STATUS_EOL_MAC = "STATUS_EOL_MAC";
    public static final String IDL_IDENTIFIER_STYLE = "IDL_IDENTIFIER_STYLE";
    public static final String XML_ELEMENT_NAME_STYLE =
        "XML_ELEMENT_NAME_STYLE";
    /**
     * Shares the text Replace with UNDO_TYPED_REPLACE.
     */
    public static final String UNDO_REPLACE = "UNDO_REPLACE";
    public static final String CSS_IDENTIFIER_STYLE = "CSS_IDENTIFIER_STYLE";
    public static final String UNDO_DROP_OPERATION = "UNDO_DROP_OPERATION";
    public static final String PROPERTIES_MODULE_NAME =
        "PROPERTIES_MODULE_NAME";
    public static final String HTML_ATTRIBUTE_VALUE_STYLE =
        "HTML_ATTRIBUTE_VALUE_STYLE";
    /**
     * Maps to CSS error. The CSS style rows each pair the prefix CSS with a lowercase label.
     */
    public static final String CSS_ERROR_STYLE = "CSS_ERROR_STYLE";
    public static final String XML_ATTRIBUTE_NAME_STYLE =
        "XML_ATTRIBUTE_NAME_STYLE";
    public static final String CSS_PROPERTY_STYLE = "CSS_PROPERTY_STYLE";
    public static final String BUILTIN_ADDITION_STYLE = "BUILTIN_ADDITION_STYLE";
    public static final String BRACE_MISMATCH_HIGHLIGHT =
        "BRACE_MISMATCH_HIGHLIGHT";
    public static final String UNDO_AUTO_INDENT = "UNDO_AUTO_INDENT";
    public static final String ACTION_EMACS_DOWNCASE_REGION =
        "ACTION_EMACS_DOWNCASE_REGION";
    /**
     * Last key, mapped to Protected. A new key needs both a constant here and a row in the table,
     * because a constant without a row compiles but makes get throw MissingResourceException at
     * run time.
     */
    public static final String STATUS_PROTECTED = "STATUS_PROTECTED";
}
