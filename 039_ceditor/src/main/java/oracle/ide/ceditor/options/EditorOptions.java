/*
 * Typed wrapper over a HashStructure of code-editor behavior: seven editing flags, tab size,
 * indent size, spaces versus tabs, and toolbar visibility. getInstance wraps the child structure
 * found or created under KEY_SETTINGS in a PropertyStorage. The public constructor wraps a fresh
 * empty structure. Getters only read, and an absent key yields the default written in that getter.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Code editor behavior: the editing flags of the Code Editor page, tab and indent sizes, and whether the editor toolbar is shown. Every getter falls back to its default while its key is absent.
 */
public final class EditorOptions extends HashStructureAdapter implements Copyable {
    /**
     * Name of the child structure in the storage; renaming it leaves previously saved settings
     * unread.
     */
    public static final String KEY_SETTINGS = "EditorOptions";
    /**
     * These strings are the persisted keys, so renaming one loses its stored value and its getter
     * returns the default.
     */
    private static final String AUTO_INDENT = "autoIndent";
    private static final String BLOCK_INDENT = "blockIndent";
    private static final String USE_JUMP_SCROLL = "useJumpScroll";
    private static final String SMART_HOME = "smartHome";
    private static final String SMART_END = "smartEnd";
    private static final String CASE_CHANGE_WORD_BOUNDARY = "caseChangeWordBoundary";
    private static final String CUT_COPY_LINE = "cutCopyLine";
    private static final String TAB_SIZE = "tabSize";
    private static final String INDENT_SIZE = "indentSize";
    private static final String USE_SPACES = "useSpaces";
    private static final String SHOW_TOOLBAR = "showToolbar";

    /**
     * Wraps an empty structure, so every getter returns its default until a setter runs.
     */
    public EditorOptions() {
        this(HashStructure.newInstance());
    }

    private EditorOptions(HashStructure hash) {
        super(hash);
    }

    /**
     * Each call builds a new wrapper around whatever findOrCreate returns for KEY_SETTINGS.
     */
    public static EditorOptions getInstance(PropertyStorage prefs) {
        return new EditorOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    public boolean getAutoIndent() {
        return _hash.getBoolean(AUTO_INDENT, true);
    }

    public void setAutoIndent(boolean autoIndent) {
        _hash.putBoolean(AUTO_INDENT, autoIndent);
    }

    public boolean getBlockIndent() {
        return _hash.getBoolean(BLOCK_INDENT, true);
    }

    public void setBlockIndent(boolean blockIndent) {
        _hash.putBoolean(BLOCK_INDENT, blockIndent);
    }

    public boolean getUseJumpScroll() {
        return _hash.getBoolean(USE_JUMP_SCROLL, true);
    }

    public void setUseJumpScroll(boolean useJumpScroll) {
        _hash.putBoolean(USE_JUMP_SCROLL, useJumpScroll);
    }

    public boolean getSmartHome() {
        return _hash.getBoolean(SMART_HOME, true);
    }

    public void setSmartHome(boolean smartHome) {
        _hash.putBoolean(SMART_HOME, smartHome);
    }

    /**
     * Smart End and case-change word boundaries default to off; the other five editing flags
     * default to on.
     */
    public boolean getSmartEnd() {
        return _hash.getBoolean(SMART_END, false);
    }

    public void setSmartEnd(boolean smartEnd) {
        _hash.putBoolean(SMART_END, smartEnd);
    }

    public boolean getCaseChangeWordBoundary() {
        return _hash.getBoolean(CASE_CHANGE_WORD_BOUNDARY, false);
    }

    public void setCaseChangeWordBoundary(boolean caseChangeWordBoundary) {
        _hash.putBoolean(CASE_CHANGE_WORD_BOUNDARY, caseChangeWordBoundary);
    }

    public boolean getCutCopyLine() {
        return _hash.getBoolean(CUT_COPY_LINE, true);
    }

    public void setCutCopyLine(boolean cutCopyLine) {
        _hash.putBoolean(CUT_COPY_LINE, cutCopyLine);
    }

    /**
     * The defaults give 8-column tabs and 2-column indents. No range check is made here, so zero
     * or negative values are stored and returned unchanged.
     */
    public int getTabSize() {
        return _hash.getInt(TAB_SIZE, 8);
    }

    public void setTabSize(int tabSize) {
        _hash.putInt(TAB_SIZE, tabSize);
    }

    public int getIndentSize() {
        return _hash.getInt(INDENT_SIZE, 2);
    }

    public void setIndentSize(int indentSize) {
        _hash.putInt(INDENT_SIZE, indentSize);
    }

    /**
     * True means indenting with spaces; EditorOptionsPanel sends the negation as use-tabs, so the
     * default true becomes use-tabs false.
     */
    public boolean getUseSpaces() {
        return _hash.getBoolean(USE_SPACES, true);
    }

    public void setUseSpaces(boolean useSpaces) {
        _hash.putBoolean(USE_SPACES, useSpaces);
    }

    /**
     * Defaults to true, so the toolbar is shown while no value is stored.
     */
    public boolean getShowToolbar() {
        return _hash.getBoolean(SHOW_TOOLBAR, true);
    }

    public void setShowToolbar(boolean showToolbar) {
        _hash.putBoolean(SHOW_TOOLBAR, showToolbar);
    }
}
