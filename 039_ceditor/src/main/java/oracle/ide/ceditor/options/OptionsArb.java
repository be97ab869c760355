/*
 * Supplies the user-visible text and image resource paths for the code editor's option pages,
 * addressed by int keys rather than string names. Each public int constant is the position of its
 * entry in the private contents array, which the overridden getContents exposes to the
 * ArrayResourceBundle base class. At class initialization one bundle is loaded through
 * BundleLoader under this class's name and class loader and kept in a static field. Every static
 * accessor (getString, getChar, getInteger, the format overloads, getIcon, getImage) forwards the
 * key to the matching Impl method of that loaded bundle, so a caller needs only a key constant and
 * a static method.
 */
package oracle.ide.ceditor.options;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Keys are dense and zero-based: the constant values run 0 through 173 without gaps, and contents
 * holds exactly 174 entries in the same order, each preceded by a //- marker with its index.
 * Lookup is by position, so a new key means appending an entry at the end and a constant with the
 * next number. Inserting in the middle shifts every later entry and gives existing constants the
 * wrong text or path. The section headers only mark blocks of keys.
 */
public final class OptionsArb extends ArrayResourceBundle {
    //- CONSTANTS BEGIN
    //----------------------------
    //-
    //- Keys 0 - 50
    //-
    //----------------------------
    public static final int LABEL_EDITOR_OPTIONS                                  = 0;
    public static final int LABEL_AUTO_INDENT                                     = 1;
    public static final int LABEL_USE_BLOCK_INDENTS                               = 2;
    public static final int LABEL_USE_JUMP_SCROLL                                 = 3;
    public static final int LABEL_USE_SMART_HOME                                  = 4;
    public static final int LABEL_USE_SMART_END                                   = 5;
    public static final int LABEL_USE_CASE_FOR_BOUNDARY                           = 6;
    public static final int LABEL_CUT_COPY_LINE                                   = 7;
    public static final int LABEL_IMPORT_COPY_PASTE                               = 8;
    public static final int LABEL_INDENT_COPY_PASTE                               = 9;
    public static final int LABEL_ESCAPE_STRING_PASTE                             = 10;
    /**
     * Error text for an out-of-range tab size, split over two lines by an embedded \n. The range 1
     * to 20 is only wording here; nothing in this class checks it. TITLE_INVALID_TAB_SIZE, the
     * next key, is its title.
     */
    public static final int ERROR_INVALID_TAB_SIZE                                = 11;
    public static final int TITLE_INVALID_TAB_SIZE                                = 12;
    /**
     * The Display group runs from 13 to 25, mixing on/off labels, the right margin column and
     * color fields, brace matching options, and the right margin error pair at its end.
     */
    public static final int LABEL_DISPLAY_OPTIONS                                 = 13;
    public static final int LABEL_USE_AA_TEXT                                     = 14;
    public static final int LABEL_CODE_FOLDING_MARGIN_VISIBLE                     = 15;
    public static final int LABEL_CODE_FOLDING_HIGHLIGHT                          = 16;
    public static final int LABEL_RIGHT_MARGIN_VISIBLE                            = 17;
    public static final int LABEL_RIGHT_MARGIN_COLUMN                             = 18;
    public static final int LABEL_RIGHT_MARGIN_COLOR                              = 19;
    /**
     * The delay at 23 is labelled in seconds, as are COMPLETION_AUTOPOPUP_DELAY (39) and
     * PARAMETER_AUTOPOPUP_DELAY (41), whose two texts differ only in which letter follows the &.
     */
    public static final int LABEL_BRACE_MATCH_AUTO                                = 20;
    public static final int LABEL_BRACE_ENCLOSING_BLOCK                           = 21;
    public static final int LABEL_BRACE_ENCLOSING_PARENS                          = 22;
    public static final int LABEL_BRACE_MATCH_DELAY                               = 23;
    /**
     * Message for a right margin column outside 10 to 200, two lines joined by \n, with
     * TITLE_INVALID_RIGHT_MARGIN_COLUMN at 25 as its title. As with the tab size text, the bounds
     * are text only and nothing here ties them to a check.
     */
    public static final int ERROR_INVALID_RIGHT_MARGIN_COLUMN                     = 24;
    public static final int TITLE_INVALID_RIGHT_MARGIN_COLUMN                     = 25;
    /**
     * The note above entry 26 gives a shorter wording than the stored text; the stored "Line
     * Gutter" is the entry this key reaches.
     */
    public static final int LABEL_GUTTER_OPTIONS                                  = 26;
    public static final int LABEL_SHOW_LINE_NUMBERS                               = 27;
    public static final int LABEL_LINE_GUTTER_COLORS                              = 28;
    /**
     * Keys 29, 30 and 31 read as three alternative gutter color sources. Only the custom choice at
     * 31 is followed by its own background (32) and foreground (33) labels.
     */
    public static final int LABEL_GUTTER_LNF_COLORS                               = 29;
    public static final int LABEL_GUTTER_EDITOR_COLORS                            = 30;
    public static final int LABEL_GUTTER_CUSTOM_COLORS                            = 31;
    public static final int LABEL_GUTTER_CUSTOM_BACKGROUND                        = 32;
    public static final int LABEL_GUTTER_CUSTOM_FOREGROUND                        = 33;
    public static final int LABEL_GUTTER_DRAGGING                                 = 34;
    /**
     * Starts the Code Insight group, keys 35 to 41. Its font name and size texts match those at 50
     * and 51, at 148 and 149, and at 160 and 161. Each is still a separate entry, so editing one
     * leaves the others as they are.
     */
    public static final int LABEL_INSIGHT_OPTIONS                                 = 35;
    public static final int LABEL_INSIGHT_FONT                                    = 36;
    public static final int LABEL_INSIGHT_SIZE                                    = 37;
    public static final int LABEL_COMPLETION_ENABLE_AUTOPOPUP                     = 38;
    public static final int LABEL_COMPLETION_AUTOPOPUP_DELAY                      = 39;
    public static final int LABEL_PARAMETER_ENABLE_AUTOPOPUP                      = 40;
    public static final int LABEL_PARAMETER_AUTOPOPUP_DELAY                       = 41;
    /**
     * Heads the completion keys 42 to 48. Entry 43 ends with a colon and reads as the heading for
     * the three "When ..." choices at 44, 45 and 46.
     */
    public static final int LABEL_COMPLETION_OPTIONS                              = 42;
    public static final int LABEL_COMPLETE_SINGLE_MATCHING                        = 43;
    public static final int LABEL_COMPLETE_INVOKE                                 = 44;
    public static final int LABEL_COMPLETE_PARTIAL                                = 45;
    public static final int LABEL_COMPLETE_TYPED                                  = 46;
    public static final int LABEL_FILTER_COMPLETION                               = 47;
    /**
     * A note sentence that goes with the filter label at 47 rather than a control label of its
     * own.
     */
    public static final int LABEL_FILTER_EXPLAIN                                  = 48;
    public static final int LABEL_FONTSIZE_OPTIONS                                = 49;
    public static final int LABEL_FONT_NAME                                       = 50;

    //----------------------------
    //-
    //- Keys 51 - 90
    //-
    //----------------------------
    public static final int LABEL_FONT_SIZE                                       = 51;
    public static final int LABEL_SAMPLE_TEXT                                     = 52;
    /**
     * Holds sample content rather than a caption: a sentence using every letter from a to z,
     * placed after the Sample Text label at 52.
     */
    public static final int FONTSIZE_SAMPLE_TEXT                                  = 53;
    public static final int LABEL_SAMPLE_DISPLAY                                  = 54;
    /**
     * Entries 55 and 56 are two wordings of the same fixed-width filter label. Entry 55 adds a
     * warning that the check may take time and ends in an ellipsis; 56 has neither.
     */
    public static final int LABEL_FIXED_FONTS_ONLY                                = 55;
    public static final int LABEL_FIXED_FONTS_ONLY2                               = 56;
    /**
     * Keys 57 to 59 are the texts of a font-scanning progress dialog: a title, an initial status
     * line, and a prefix ending in a colon.
     */
    public static final int FONT_DIALOG_TITLE                                     = 57;
    public static final int FONT_DIALOG_INITIAL_LABEL                             = 58;
    public static final int FONT_DIALOG_FONT_LABEL                                = 59;
    public static final int LABEL_UNDO_OPTIONS                                    = 60;
    public static final int LABEL_UNDO_EDIT_MERGE_COUNT                           = 61;
    /**
     * Feedback strings 62 and 63 share the {0} placeholder and differ only in singular versus
     * plural noun. The caller picks a key by the count and fills {0} through format. For a count
     * of 1 "{0} edit" reads right, and for 3 "{0} edits" gives "3 edits".
     */
    public static final int LABEL_UNDO_EDIT_FEEDBACK1                             = 62;
    public static final int LABEL_UNDO_EDIT_FEEDBACK2                             = 63;
    public static final int LABEL_UNDO_MERGE_TYPED_INSERT                         = 64;
    public static final int LABEL_UNDO_MERGE_TYPED_REPLACE                        = 65;
    public static final int LABEL_UNDO_MERGE_DELETE_NEXT                          = 66;
    public static final int LABEL_UNDO_MERGE_DELETE_PREVIOUS                      = 67;
    /**
     * The note above entry 68 describes the feature as combining navigations, while the stored
     * label speaks of making navigation-only changes undoable; the stored text is what this key
     * reaches.
     */
    public static final int LABEL_UNDO_ENABLE_NAVIGATION_UNDO                     = 68;
    public static final int LABEL_UNDO_NAVIGATION_MERGE_COUNT                     = 69;
    /**
     * The same singular and plural split as 62 and 63, here for navigation counts under the
     * navigation undo option at 68.
     */
    public static final int LABEL_UNDO_NAVIGATION_FEEDBACK1                       = 70;
    public static final int LABEL_UNDO_NAVIGATION_FEEDBACK2                       = 71;
    public static final int LABEL_SAVESCHEME_NAME                                 = 72;
    public static final int LABEL_SAVESCHEME_TITLE                                = 73;
    /**
     * Validation message for the save dialog titled by key 73, with key 75 as the error's title.
     * The delete case mirrors this with 76 and 77.
     */
    public static final int LABEL_SAVESCHEME_INVALID_NAME                         = 74;
    public static final int LABEL_SAVESCHEME_ERROR_TITLE                          = 75;
    public static final int LABEL_DELETESCHEME_NO_NAME                            = 76;
    public static final int LABEL_DELETESCHEME_ERROR_TITLE                        = 77;
    /**
     * Heads the Syntax Colors group, the largest block, running from 78 to 119. It holds labels,
     * sample texts, font style and line decoration choices, and two preview tooltips.
     */
    public static final int LABEL_SYNTAXCOLORS_OPTIONS                            = 78;
    public static final int LABEL_SYNTAXCOLORS_SCHEME                             = 79;
    public static final int LABEL_SYNTAXCOLORS_SAVEAS                             = 80;
    public static final int LABEL_SYNTAXCOLORS_DELETE                             = 81;
    public static final int LABEL_SYNTAXCOLORS_LANGUAGE                           = 82;
    public static final int LABEL_SYNTAXCOLORS_ALL                                = 83;
    public static final int LABEL_SYNTAXCOLORS_STYLES                             = 84;
    public static final int LABEL_SYNTAXCOLORS_STYLESAMPLE                        = 85;
    /**
     * Sample content paired with the label at 85, as 91 is paired with the highlight sample label
     * at 90.
     */
    public static final int LABEL_SYNTAXCOLORS_STYLESAMPLETEXT                    = 86;
    public static final int LABEL_SYNTAXCOLORS_FONTSTYLE                          = 87;
    public static final int LABEL_SYNTAXCOLORS_FOREGROUND                         = 88;
    public static final int LABEL_SYNTAXCOLORS_BACKGROUND                         = 89;
    /**
     * The text ends in a space after the colon, as do PRIORITY at 93 and HIGHLIGHTFG at 94. The
     * trailing blanks are part of the stored strings.
     */
    public static final int LABEL_SYNTAXCOLORS_HIGHLIGHTSAMPLE                    = 90;

    //----------------------------
    //-
    //- Keys 91 - 129
    //-
    //----------------------------
    public static final int LABEL_SYNTAXCOLORS_HIGHLIGHTSAMPLETEXT               = 91;
    public static final int LABEL_SYNTAXCOLORS_ENABLEHIGHLIGHT                   = 92;
    public static final int LABEL_SYNTAXCOLORS_PRIORITY                           = 93;
    public static final int LABEL_SYNTAXCOLORS_HIGHLIGHTFG                        = 94;
    public static final int LABEL_SYNTAXCOLORS_HIGHLIGHTBG                        = 95;
    /**
     * The text is identical to FONTSTYLE at 87, which the //- 87 marker beside the entry records.
     * The two keys still hold independent copies.
     */
    public static final int LABEL_SYNTAXCOLORS_HIGHLIGHTFS                        = 96;
    public static final int LABEL_SYNTAXCOLORS_EDITOR                             = 97;
    /**
     * Keys 98 to 102 are the font style choices. Key 98 stands for the default entry, as the note
     * beside it says, followed by normal, bold, italic and bold plus italic.
     */
    public static final int LABEL_SYNTAXCOLORS_FONTDEFAULT                        = 98;
    public static final int LABEL_SYNTAXCOLORS_FONTNORMAL                         = 99;
    public static final int LABEL_SYNTAXCOLORS_FONTBOLD                           = 100;
    public static final int LABEL_SYNTAXCOLORS_FONTITALIC                         = 101;
    public static final int LABEL_SYNTAXCOLORS_FONTBOLDITALIC                     = 102;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_STYLE                    = 103;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_COLOR                    = 104;
    /**
     * Keys 105 to 117 list the line decoration choices: none, two strikethroughs, five underlines
     * and five separators. They come in one- and two-pixel widths plus dotted, wavy and perforated
     * forms.
     */
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_NONE                     = 105;
    public static final int LABEL_SYNTAXCOLORS_STRIKETHRU_SINGLE                  = 106;
    public static final int LABEL_SYNTAXCOLORS_STRIKETHRU_DOUBLE                  = 107;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_SINGLE                   = 108;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_DOUBLE                   = 109;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_SINGLEDOTTED             = 110;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_DOUBLEDOTTED             = 111;
    public static final int LABEL_SYNTAXCOLORS_UNDERLINE_WAVY                     = 112;
    public static final int LABEL_SYNTAXCOLORS_SEPARATOR_SINGLE                   = 113;
    public static final int LABEL_SYNTAXCOLORS_SEPARATOR_DOUBLE                   = 114;
    public static final int LABEL_SYNTAXCOLORS_SEPARATOR_SINGLEDOTTED             = 115;
    public static final int LABEL_SYNTAXCOLORS_SEPARATOR_DOUBLEDOTTED             = 116;
    public static final int LABEL_SYNTAXCOLORS_SEPARATOR_PERFORATED               = 117;
    /**
     * The tooltips at 118 and 119 each take one argument through {0}. Per the notes beside them,
     * that argument is the name of the style or highlight an item uses in the preview.
     */
    public static final int TOOLTIP_SYNTAXCOLORS_EDITORSAMPLE                     = 118;
    public static final int TOOLTIP_SYNTAXCOLORS_EDITORSAMPLE2                    = 119;
    public static final int LABEL_CARET_OPTIONS                                   = 120;
    public static final int LABEL_CARET_ENABLE                                    = 121;
    public static final int LABEL_CARET_RATE                                      = 122;
    public static final int LABEL_CARET_COLOR                                     = 123;
    /**
     * Formats a slider value with the unit seconds; the number for {0} is supplied through one of
     * the format overloads.
     */
    public static final int LABEL_SLIDER_SECONDS_TOOLTIP                          = 124;
    public static final int LABEL_CARET_INSERT                                    = 125;
    public static final int LABEL_CARET_OVERWRITE                                 = 126;
    /**
     * Caret shape names run from 127 to 136: four vertical bars by width, four underline bars by
     * height, then outline box and solid box.
     */
    public static final int LABEL_CARET_VERTICAL_BAR                              = 127;
    public static final int LABEL_CARET_VERTICAL_BAR2                             = 128;
    public static final int LABEL_CARET_VERTICAL_BAR3                             = 129;

    //----------------------------
    //-
    //- Keys 130 - 173
    //-
    //----------------------------
    public static final int LABEL_CARET_VERTICAL_BAR4                             = 130;
    public static final int LABEL_CARET_UNDER_BAR                                 = 131;
    public static final int LABEL_CARET_UNDER_BAR2                                = 132;
    public static final int LABEL_CARET_UNDER_BAR3                                = 133;
    public static final int LABEL_CARET_UNDER_BAR4                                = 134;
    public static final int LABEL_CARET_OUTLINE_BOX                               = 135;
    public static final int LABEL_CARET_SOLID_BOX                                 = 136;
    /**
     * Keys 137 to 146 store absolute resource paths beginning with a slash instead of display
     * text, and are read through getIcon or getImage. The vertical1 to vertical4 and underbar1 to
     * underbar4 paths follow the order of labels 127 to 134, a fixed offset of 10, so 127 pairs
     * with 137.
     */
    public static final int ICON_CARET_VERTICAL1                                  = 137;
    public static final int ICON_CARET_VERTICAL2                                  = 138;
    public static final int ICON_CARET_VERTICAL3                                  = 139;
    public static final int ICON_CARET_VERTICAL4                                  = 140;
    public static final int ICON_CARET_UNDERBAR1                                  = 141;
    public static final int ICON_CARET_UNDERBAR2                                  = 142;
    public static final int ICON_CARET_UNDERBAR3                                  = 143;
    public static final int ICON_CARET_UNDERBAR4                                  = 144;
    /**
     * Here the order flips: solid is 145 and outline is 146, while the labels put outline at 135
     * and solid at 136. Pairing a label with its icon by adding 10 fails for these two.
     */
    public static final int ICON_CARET_SOLID                                      = 145;
    public static final int ICON_CARET_OUTLINE                                    = 146;
    /**
     * The printing group runs from 147 to 157. Most of its labels reappear in the HTML printing
     * group 158 to 173, often with a different letter after the &. The //- markers on 152 and on
     * 170 to 173 point between the matching entries.
     */
    public static final int LABEL_PRINT_OPTIONS                                   = 147;
    public static final int LABEL_PRINT_FONT                                      = 148;
    public static final int LABEL_PRINT_SIZE                                      = 149;
    public static final int LABEL_PRINT_LINE                                      = 150;
    public static final int LABEL_PRINT_PAGE                                      = 151;
    public static final int LABEL_PRINT_HEADER                                    = 152;
    public static final int LABEL_PRINT_WRAP                                      = 153;
    public static final int LABEL_PRINT_SYMBOL                                    = 154;
    public static final int LABEL_PRINT_COLORS                                    = 155;
    public static final int LABEL_PRINT_STYLES                                    = 156;
    public static final int LABEL_PRINT_PREVIEW                                   = 157;
    public static final int LABEL_PRINT_HTML_OPTIONS                              = 158;
    /**
     * Only the HTML group has a custom font switch, and the name and size labels at 160 and 161
     * come right after it.
     */
    public static final int LABEL_PRINT_HTML_CUSTOM                               = 159;
    public static final int LABEL_PRINT_HTML_FONT                                 = 160;
    public static final int LABEL_PRINT_HTML_SIZE                                 = 161;
    public static final int LABEL_PRINT_HTML_ANCHORS                              = 162;
    public static final int LABEL_PRINT_HTML_LINE                                 = 163;
    public static final int LABEL_PRINT_HTML_HEADER                               = 164;
    public static final int LABEL_PRINT_HTML_TIMESTAMP                            = 165;
    public static final int LABEL_PRINT_HTML_WRAP                                 = 166;
    public static final int LABEL_PRINT_HTML_COLUMN                               = 167;
    /**
     * Unlike the tab size and right margin messages, this one gives only a lower bound, 10 or
     * greater. TITLE_INVALID_HTML_COLUMN at 169 is its title.
     */
    public static final int ERROR_INVALID_HTML_COLUMN                             = 168;
    public static final int TITLE_INVALID_HTML_COLUMN                             = 169;
    public static final int LABEL_PRINT_HTML_SYMBOL                               = 170;
    public static final int LABEL_PRINT_HTML_COLORS                               = 171;
    public static final int LABEL_PRINT_HTML_STYLES                               = 172;
    /**
     * This is the last key, and contents ends with its entry, so the next constant added takes
     * 174.
     */
    public static final int LABEL_PRINT_HTML_PREVIEW                              = 173;
    //- CONSTANTS END

    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(OptionsArb.class.getName(),
                                                    OptionsArb.class.getClassLoader());

    /**
     * Returns the one bundle loaded when the class was initialized, and every call yields the same
     * object. If BundleLoader's result is not an ArrayResourceBundle, the cast in the field
     * initializer throws during class initialization, and the first use of the class fails instead
     * of returning.
     */
    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
     * Looks the key up in the loaded bundle rather than directly in contents. The result is what
     * that bundle's getStringImpl gives for the position; when the bundle is built from this
     * class's own array, TITLE_INVALID_TAB_SIZE yields "Invalid Tab Size".
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }

    /**
     * All 174 entries in contents are Strings, so no key defined here names a stored char. What
     * getCharImpl returns for a String entry is decided by the base class.
     */
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }

    /**
     * The same delegation as getChar, for Integer; the contents array holds no Integer objects
     * either.
     */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }

    /**
     * Supplies the array the base class reads by position. The static array itself is returned,
     * not a copy, so a write into it by any holder changes the text that every later lookup served
     * from this array sees.
     */
    protected Object[] getContents() {
        return contents;
    }

    private static final Object[] contents = {
                //- 0
                "Code Editor",
                //- 1
                "&Auto-Indent New Lines",
                //- 2
                "Perform &Block Indent or Outdent for Selections",
                //- 3
                "Use Jump Scrolling for &Keyboard Navigation",
                //- 4
                "Use Smart H&ome",
                //- 5
                "Use Smart &End",
                //- 6
                "Use &Change of Case As Word Boundary",
                //- 7
                "Enable Cut or Copy of Current &Line with No Selection",
                //- 8
                "Automatically Copy Paste I&mports",    // default LABEL_IMPORT_COPY_PASTE
                //- 9
                "Adjust &Indentation When Pasting",     // default LABEL_INDENT_COPY_PASTE
                //- 10
                "Esca&pe When Pasting In String Literals",  // default LABEL_ESCAPE_STRING_PASTE
                //- 11
                "The specified tab size is invalid.\n" +
                "Please enter a value from 1 to 20.",
                //- 12
                "Invalid Tab Size",
                //- 13
                "Display",
                //- 14
                "Enable &Text Anti-Aliasing", // default LABEL_USE_AA_TEXT
                //- 15
                "Show &Code Folding Margin", // default LABEL_CODE_FOLDING_MARGIN_VISIBLE
                //- 16
                "Highlight Active &Folding Block", // default LABEL_CODE_FOLDING_HIGHLIGHT
                //- 17
                "&Show Visible Right Margin",
                //- 18
                "&Right Margin Column:",
                //- 19
                "Right &Margin Color:",
                //- 20
                "Enable &Automatic Brace Matching",
                //- 21
                "Highlight Enclosing &Block", // default LABEL_BRACE_ENCLOSING_BLOCK
                //- 22
                "Highlight Enclosing &Parenthesis", // default LABEL_BRACE_ENCLOSING_PARENS
                //- 23
                "Brace Matching &Delay (seconds):",
                //- 24
                "The specified right margin column is invalid.\n" +
                "Please enter a value from 10 to 200.",
                //- 25
                "Invalid Right Margin Column",
                //- 26
                // Tdesc LABEL_GUTTER_OPTIONS = Gutter
                "Line Gutter",
                //- 27
                "Show Line &Numbers",
                //- 28
                "Line Gutter Colors:",
                //- 29
                "Use &Look and Feel Colors",
                //- 30
                "Use &Editor Colors",
                //- 31
                "&Use Custom Colors:",
                //- 32
                "&Background Color:",
                //- 33
                "&Foreground Color:",
                //- 34
                "En&able Line Selection by Click-Dragging in Gutter",
                //- 35
                "Code Insight",
                //- 36
                "&Font Name:",
                //- 37
                "Font &Size:",
                //- 38
                "&Enable Auto-Popup for Completion Insight",
                //- 39
                "&Delay (seconds):",
                //- 40
                "Enable Auto-Popup for &Parameter Insight",
                //- 41
                "Dela&y (seconds):",
                //- 42
                "Completion",
                //- 43
                "Complete Single Matching Item Automatically:",
                //- 44
                "&When Invoking Completion Insight",
                //- 45
                "When &Performing Partial (Tab) Completion",
                //- 46
                "When &Typing",
                //- 47
                "&Filter Completion List to Show Matching Items Only",
                //- 48
                "Note that filtering is disabled when there are no matches.",
                //- 49
                "Fonts",
                //- 50
                "&Font Name:",
                //- 51
                "Font &Size:",
                //- 52
                "Sample &Text:",
                //- 53
                "The quick brown fox jumps over the lazy dog.",
                //- 54
                "Sample Text in Selected Font and Size:",
                //- 55
                "&Display Only Fixed-Width Fonts (may take some time)...",
                //- 56
                "&Display Only Fixed-Width Fonts",
                //- 57
                "Checking System Fonts",
                //- 58
                "Retrieving all system fonts...",
                //- 59
                "Examining font:",
                //- 60
                "Undo Behavior",
                //- 61
                "&Consecutive Edits of the Same Type to Combine into One Undo:",
                //- 62
                "{0} edit",
                //- 63
                "{0} edits",
                //- 64
                "Combine &Typed Insert Edits in Insert Mode",
                //- 65
                "Combine Typed &Replace Edits in Overwrite Mode",
                //- 66
                "Combine &Delete Next Character Edits",
                //- 67
                "Combine Delete &Previous Character Edits",
                //- 68
                // Tdesc LABEL_UNDO_ENABLE_NAVIGATION_UNDO = Combine navigations for undoing
                "&Allow Navigation-Only Changes to Be Undoable",
                //- 69
                "Consecutive &Navigations to Combine into One Undo:",
                //- 70
                "{0} navigation",
                //- 71
                "{0} navigations",
                //- 72
                "&Save These Style Settings Under Scheme Name:",
                //- 73
                "Save Scheme",
                //- 74
                "You must specify a valid name for the scheme.",
                //- 75
                "Save Scheme Error",
                //- 76
                "You must specify a scheme to delete.",
                //- 77
                "Delete Scheme Error",
                //- 78
                "Syntax Colors",
                //- 79
                "&Scheme:",
                //- 80
                "Save &As...",
                //- 81
                "&Delete",
                //- 82
                "&Language:",
                //- 83
                "All",
                //- 84
                "A&vailable Styles:",
                //- 85
                "St&yle Sample:",
                //- 86
                "This is a style sample",
                //- 87
                "Fo&nt Style:",
                //- 88
                "&Foreground Color:",
                //- 89
                "&Background Color:",
                //- 90
                "Highligh&t Sample: ",

                //- Keys 91 - 129
                //- 91
                "This is a highlight sample",
                //- 92
                "Enable &Highlight",
                //- 93
                "&Priority Level: ",
                //- 94
                // TDESC: LABEL_SYNTAXCOLORS_HIGHLIGHTFG = For color selection
                "&Foreground Color: ",
                //- 95
                "&Background Color:",
                //- 96
                "Fo&nt Style:", //- 87
                //- 97
                "&Editor Sample:",
                //- 98
                "Use default",  //- for font style combo, <default>
                //- 99
                "Normal",   //- for font style combo
                //- 100
                "Bold",     //- for font style combo
                //- 101
                "Italic",   //- for font style combo
                //- 102
                "Bold + Italic",    //- for font style combo
                //- 103
                "&Underline Style:",
                //- 104
                "Underline C&olor:",
                //- 105
                "None",
                //- 106
                "1-pixel strikethrough",
                //- 107
                "2-pixel strikethrough",
                //- 108
                "1-pixel underline",
                //- 109
                "2-pixel underline",
                //- 110
                "1-pixel dotted underline",
                //- 111
                "2-pixel dotted underline",
                //- 112
                "Wavy underline",
                //- 113
                "1-pixel separator",
                //- 114
                "2-pixel separator",
                //- 115
                "1-pixel dotted separator",
                //- 116
                "2-pixel dotted separator",
                //- 117
                "Perforated separator",
                //- 118
                "Style used: {0}",  //- preview shows what style the item displays in
                //- 119
                "Highlight used: {0}",  //- preview shows what highlight the item displays in
                //- 120
                "Caret Behavior",
                //- 121
                "&Enable Caret Blinking:",
                //- 122
                "Caret &Blink Rate (seconds):",
                //- 123
                "C&aret Color:",
                //- 124
                "{0} seconds",  //- slider should indicate value in seconds
                //- 125
                "&Insert Mode Caret Shape:",
                //- 126
                "O&verwrite Mode Caret Shape:",
                //- 127
                "Single Width Vertical Bar",
                //- 128
                "Double Width Vertical Bar",
                //- 129
                "Triple Width Vertical Bar",

                //- Keys 130 - 173
                //- 130
                "Quad Width Vertical Bar",
                //- 131
                "Single Height Underline Bar",
                //- 132
                "Double Height Underline Bar",
                //- 133
                "Triple Height Underline Bar",
                //- 134
                "Quad Height Underline Bar",
                //- 135
                "Outline Box",
                //- 136
                "Solid Box",
                //- 137
                "/oracle/ide/icons/images/ceditor/vertical1.gif",
                //- 138
                "/oracle/ide/icons/images/ceditor/vertical2.gif",
                //- 139
                "/oracle/ide/icons/images/ceditor/vertical3.gif",
                //- 140
                "/oracle/ide/icons/images/ceditor/vertical4.gif",
                //- 141
                "/oracle/ide/icons/images/ceditor/underbar1.gif",
                //- 142
                "/oracle/ide/icons/images/ceditor/underbar2.gif",
                //- 143
                "/oracle/ide/icons/images/ceditor/underbar3.gif",
                //- 144
                "/oracle/ide/icons/images/ceditor/underbar4.gif",
                //- 145
                "/oracle/ide/icons/images/ceditor/solid.gif",
                //- 146
                "/oracle/ide/icons/images/ceditor/outline.gif",
                //- 147
                "Printing",
                //- 148
                "&Font Name:",
                //- 149
                "Font &Size:",
                //- 150
                "Print &Line Numbers",
                //- 151
                "Print &Page Numbers",
                //- 152
                "P&rint File Header", //- 164
                //- 153
                "&Wrap Long Lines",
                //- 154
                "Wrapping I&ndicator:",
                //- 155
                "Print F&oreground Colors",
                //- 156
                "Print Font S&tyles",
                //- 157
                "Preview",
                //- 158
                "Printing HTML",
                //- 159
                "&Use Custom Font:",
                //- 160
                "&Font Name:",
                //- 161
                "Font &Size:",
                //- 162
                "Print &Anchors for Every Line",
                //- 163
                "Print &Line Numbers",
                //- 164
                "Print Fil&e Header",
                //- 165
                "Print &Date and Time",
                //- 166
                "&Wrap Long Lines",
                //- 167
                "Wrapping Colu&mn:",
                //- 168
                "The specified wrapping column is invalid.\n" +
                "Please enter a value 10 or greater.",
                //- 169
                "Invalid Wrapping Column",
                //- 170
                "W&rapping Indicator:", //- 154
                //- 171
                "&Print Colors",    //- 155
                //- 172
                "Print Font St&yles",   //- 156
                //- 173
                "Preview"   //- 157
    };

    /**
     * Fills the placeholders of the entry at index from params, for entries that carry {0} such as
     * 62, 118 or 124. The fixed-arity overloads below pass one to three arguments without building
     * an array at the call site.
     */
    public static String format(int index, Object[] params) {
        return resources.formatImpl(index, params);
    }
    /**
     * Suits the single-placeholder entries. For example, LABEL_SLIDER_SECONDS_TOOLTIP with 2 as
     * param1 supplies the value for {0} in "{0} seconds".
     */
    public static String format(int index, Object param1) {
        return resources.formatImpl(index, param1);
    }
    /**
     * No entry in contents uses any placeholder beyond {0}, so in this class's own texts the
     * second argument here, and the second and third in the overload below, have no placeholder to
     * fill.
     */
    public static String format(int index, Object param1, Object param2) {
        return resources.formatImpl(index, param1, param2);
    }
    public static String format(int index, Object param1, Object param2, Object param3) {
        return resources.formatImpl(index, param1, param2, param3);
    }

    /**
     * Takes the ICON_ keys 137 to 146, whose entries are image paths; the base class's getIconImpl
     * produces the Icon from the entry at that key.
     */
    public static Icon getIcon(int key) {
        return resources.getIconImpl(key);
    }
    /**
     * Takes the same keys as getIcon but returns an AWT Image instead of a Swing Icon, through
     * getImageImpl.
     */
    public static Image getImage(int key) {
        return resources.getImageImpl(key);
    }
}
