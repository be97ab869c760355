/*
 * Wraps a HashStructure of code-editor display settings, giving a typed get and set for each key.
 * getInstance wraps the child structure found or created under KEY_SETTINGS in a PropertyStorage.
 * The public constructor instead wraps a new standalone structure. Getters only read: an absent
 * key yields the default written in that getter, for example 80 for the right-margin column.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Display settings of the code editor, including the line gutter's (which has no options object of its own). Every getter falls back to its default while its key is absent.
 */
public final class DisplayOptions extends HashStructureAdapter implements Copyable {
    /**
     * Name of the child structure in the property storage; changing it would leave settings saved
     * under the old name unread.
     */
    public static final String KEY_SETTINGS = "DisplayOptions";
    /**
     * These key strings are what gets persisted, so renaming one drops its stored value and its
     * getter falls back to the default.
     */
    private static final String TEXT_ANTI_ALIASING = "textAntiAliasing";
    private static final String SHOW_CODE_FOLDING_MARGIN = "showCodeFoldingMargin";
    private static final String SHOW_RIGHT_MARGIN = "showRightMargin";
    private static final String RIGHT_MARGIN_COLUMN = "rightMarginColumn";
    private static final String BRACE_MATCHING_AUTO = "braceMatchingAuto";
    private static final String BRACE_MATCHING_ENCLOSING_BLOCKS = "braceMatchingEnclosingBlocks";
    private static final String BRACE_MATCHING_ENCLOSING_PARENS = "braceMatchingEnclosingParens";
    private static final String SHOW_LINE_NUMBERS = "showLineNumbers";
    private static final String GUTTER_ENABLE_SELECTION = "gutterEnableSelection";

    /**
     * Starts from an empty structure, so every getter returns its default until a setter runs.
     */
    public DisplayOptions() {
        this(HashStructure.newInstance());
    }

    private DisplayOptions(HashStructure hash) {
        super(hash);
    }

    /**
     * Each call builds a new wrapper around whatever findOrCreate returns for KEY_SETTINGS.
     */
    public static DisplayOptions getInstance(PropertyStorage prefs) {
        return new DisplayOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    public boolean getTextAntiAliasing() {
        return _hash.getBoolean(TEXT_ANTI_ALIASING, true);
    }

    public void setTextAntiAliasing(boolean textAntiAliasing) {
        _hash.putBoolean(TEXT_ANTI_ALIASING, textAntiAliasing);
    }

    public boolean getShowCodeFoldingMargin() {
        return _hash.getBoolean(SHOW_CODE_FOLDING_MARGIN, true);
    }

    public void setShowCodeFoldingMargin(boolean showCodeFoldingMargin) {
        _hash.putBoolean(SHOW_CODE_FOLDING_MARGIN, showCodeFoldingMargin);
    }

    public boolean getShowRightMargin() {
        return _hash.getBoolean(SHOW_RIGHT_MARGIN, true);
    }

    public void setShowRightMargin(boolean showRightMargin) {
        _hash.putBoolean(SHOW_RIGHT_MARGIN, showRightMargin);
    }

    /**
     * DisplayOptionsPanel's spinner accepts 10 to 200, and the default 80 falls inside that range;
     * this getter returns a stored value unchanged, with no clamping.
     */
    public int getRightMarginColumn() {
        return _hash.getInt(RIGHT_MARGIN_COLUMN, 80);
    }

    public void setRightMarginColumn(int rightMarginColumn) {
        _hash.putInt(RIGHT_MARGIN_COLUMN, rightMarginColumn);
    }

    public boolean getBraceMatchingAuto() {
        return _hash.getBoolean(BRACE_MATCHING_AUTO, true);
    }

    public void setBraceMatchingAuto(boolean braceMatchingAuto) {
        _hash.putBoolean(BRACE_MATCHING_AUTO, braceMatchingAuto);
    }

    /**
     * Unlike the other two brace-matching flags, this one defaults to false.
     */
    public boolean getBraceMatchingEnclosingBlocks() {
        return _hash.getBoolean(BRACE_MATCHING_ENCLOSING_BLOCKS, false);
    }

    public void setBraceMatchingEnclosingBlocks(boolean braceMatchingEnclosingBlocks) {
        _hash.putBoolean(BRACE_MATCHING_ENCLOSING_BLOCKS, braceMatchingEnclosingBlocks);
    }

    public boolean getBraceMatchingEnclosingParens() {
        return _hash.getBoolean(BRACE_MATCHING_ENCLOSING_PARENS, true);
    }

    public void setBraceMatchingEnclosingParens(boolean braceMatchingEnclosingParens) {
        _hash.putBoolean(BRACE_MATCHING_ENCLOSING_PARENS, braceMatchingEnclosingParens);
    }

    /**
     * Line numbers default to off, while gutter selection below defaults to on.
     */
    public boolean getShowLineNumbers() {
        return _hash.getBoolean(SHOW_LINE_NUMBERS, false);
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        _hash.putBoolean(SHOW_LINE_NUMBERS, showLineNumbers);
    }

    public boolean getGutterEnableSelection() {
        return _hash.getBoolean(GUTTER_ENABLE_SELECTION, true);
    }

    public void setGutterEnableSelection(boolean gutterEnableSelection) {
        _hash.putBoolean(GUTTER_ENABLE_SELECTION, gutterEnableSelection);
    }
}
