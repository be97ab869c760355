/*
 * Holds the code editor's user-visible strings and icon paths in one array and exposes them
 * through static accessors keyed by int constants. Each constant is the array position of its
 * entry, so the constants and the contents array must stay in the same order. Lookups go through a
 * single bundle obtained from BundleLoader when the class loads, not through an instance made with
 * the public constructor, and getContents supplies that bundle's array.
 */
package oracle.ide.ceditor;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class CEditorArb extends ArrayResourceBundle
{
    /**
     * Loaded once under this class's name and class loader; every static accessor delegates to it.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(CEditorArb.class.getName(),
                CEditorArb.class.getClassLoader());

    /**
     * Key values index contents: CODE_EDITOR (0) reads "Source" and CODE_EDITOR_MNEMONIC (1) reads
     * "U". A new key needs the next unused number and an entry appended at that same position.
     */
    public static final int CODE_EDITOR = 0;
    public static final int CODE_EDITOR_MNEMONIC = 1;
    public static final int CODE_EDITOR_ICON = 2;
    public static final int CODE_EDITOR_TYPING = 3;
    public static final int CODE_EDITOR_CATEGORY = 4;
    public static final int CODE_MENU_CATEGORY = 5;

    public static final int CODE_EDITOR_DYNAMIC_MENU_ID = 6;
    public static final int CODE_EDITOR_GROUP_NAME = 7;
    public static final int CODE_EDITOR_GROUP_DESCRIPTION = 8;
    public static final int CODE_EDITOR_ACCESSIBLE_NAME = 9;

    public static final int MENUITEM_TOGGLE_LINE_NUMBERS = 10;
    public static final int ICON_TOGGLE_LINE_NUMBERS = 11;

    public static final int MENUITEM_PREFERENCES = 12;
    public static final int ICON_PREFERENCES = 13;

    public static final int STATUS_INSERT = 14;
    public static final int STATUS_OVERWRITE = 15;
    public static final int STATUS_LINE_COLUMN = 16;
    public static final int STATUS_OFFSET = 17;
    public static final int STATUS_EOL_MAC = 18;
    public static final int STATUS_EOL_UNIX = 19;
    public static final int STATUS_EOL_WINDOWS = 20;
    public static final int STATUS_MODIFIED = 21;
    public static final int STATUS_READONLY = 22;
    public static final int STATUS_PROTECTED = 23;

    public static final int MENUITEM_COMPLETION_INSIGHT = 24;
    public static final int MENUITEM_SMART_COMPLETION_INSIGHT = 25;
    public static final int MENUITEM_PARAMETER_INSIGHT = 26;

    public static final int MENUITEM_TOGGLE_COMMENTS = 27;
    public static final int MENUITEM_INDENT_BLOCK = 28;
    public static final int MENUITEM_UNINDENT_BLOCK = 29;

    public static final int MENUITEM_PRINT_TO_HTML = 30;
    public static final int MENUICON_PRINT_TO_HTML = 31;
    public static final int DIALOG_TITLE_PRINT_TO_HTML = 32;
    public static final int ERROR_TITLE_PRINT_TO_HTML = 33;
    public static final int ENCODING_ERROR_PRINT_TO_HTML = 34;
    public static final int WRITE_ERROR_PRINT_TO_HTML = 35;

    /**
     * Used by AbstractBrowseClickPlugin: 36 or 37 picks the hint text by platform, and 38 names
     * the highlight style.
     */
    public static final int BROWSE_CLICK_HINT_TEXT = 36;
    public static final int BROWSE_CLICK_HINT_TEXT_MACOS = 37;
    public static final int BROWSE_CLICK_HIGHLIGHT = 38;

    public CEditorArb()
    {
        super();
    }

    /**
     * Returns the shared bundle; CodeEditorAddin hands it to its MenuSpec.
     */
    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }

    /**
     * Returns the entry at the given index as a string; for example, getString(STATUS_INSERT)
     * reads index 14, "Insert".
     */
    public static String getString(int key)
    {
        return resources.getStringImpl(key);
    }

    public static char getChar(int key)
    {
        return resources.getCharImpl(key);
    }

    public static Integer getInteger(int key)
    {
        return resources.getIntegerImpl(key);
    }

    /**
     * Returns the static array itself, not a copy.
     */
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Entries in key order. Entries with {0} and {1} placeholders, such as STATUS_LINE_COLUMN at
     * index 16, take their arguments through the format overloads.
     */
    private static final Object[] contents =
    {
            "Source",
            "U",
            "/oracle/ide/icons/images/ceditor/code_editor.gif",
            "Typing",
            "Code Editor",
            "Source",
            "So&urce",
            "Code Editor",
            "JDeveloper includes an editor for editing text files. " +
            "For certain file types, such as XML, the Code Editor has " +
            "additional, or slightly different, functionality.  You can " +
            "customize editor behavior, for example controlling sorting of " +
            "import statements, persistent search options, and code insight " +
            "for Java, JSP, PL/SQL, HTML, and schema-based XML.",
            "{0} from {1} - Code Editor",
            "Toggle Line &Numbers",
            "",
            "&Preferences...",
            "",
            "Insert",
            "Overwrite",
            "Line {0} Column {1}",
            "Offset {0}",
            "Macintosh: CR",
            "Unix: LF",
            "Windows: CR/LF",
            "Modified",
            "Read Only",
            "Protected",
            "&Completion Insight",
            "Sm&art Completion Insight",
            "&Parameter Insight",
            "&Toggle Line Comments",
            "In&dent Block",
            "&Unindent Block",
            "Print to HTML...",
            "",
            "Print to HTML",
            "Print to HTML Error",
            "An encoding error has occurred.",
            "A write error has occurred.",
            "Click on an identifier with the Control key down to perform \"Go to Declaration\"",
            "Click on an identifier with the Command key down to perform \"Go to Declaration\"",
            "Go to declaration"
     };

    /**
     * One- to three-argument and array overloads, all delegating to formatImpl on the shared
     * bundle.
     */
    public static String format(int index, Object[] params)
    {
        return resources.formatImpl(index, params);
    }

    public static String format(int index, Object param1)
    {
        return resources.formatImpl(index, param1);
    }

    public static String format(int index, Object param1, Object param2)
    {
        return resources.formatImpl(index, param1, param2);
    }

    public static String format(int index, Object param1, Object param2,
            Object param3)
    {
        return resources.formatImpl(index, param1, param2, param3);
    }

    /**
     * Icon and image lookups take the index of a path entry such as CODE_EDITOR_ICON (2).
     */
    public static Icon getIcon(int key)
    {
        return resources.getIconImpl(key);
    }

    public static Image getImage(int key)
    {
        return resources.getImageImpl(key);
    }

    public static char getMnemonic(int key)
    {
        return resources.getMnemonicImpl(key);
    }

}
