/*
 * Wraps a HashStructure with typed getters and setters for the HTML print settings. Each setter
 * writes its key straight into the wrapped structure that the matching getter reads. getInstance
 * wraps the structure found or created under KEY_SETTINGS in the given property storage, while the
 * public constructor wraps a new empty one. Line numbers and wrap behavior are ints here, unlike
 * the boolean line-number flag of PrintingOptions.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.editor.print.HTMLPrintOptions;
import oracle.javatools.util.Copyable;

/**
 * Settings for "Print to HTML", handed to the HTML generator as its HTMLPrintOptions. Line
 * numbers and wrapping are stored as 1 (on) or 0 (off). Every getter falls back to its default
 * while its key is absent.
 */
public final class PrintingHTMLOptions extends HashStructureAdapter
  implements Copyable, HTMLPrintOptions {
    /**
     * The storage key passed to findOrCreate. It differs from the one PrintingOptions uses,
     * although several entry keys below share names with that class.
     */
    public static final String KEY_SETTINGS = "PrintingHTMLOptions";
    /**
     * These strings are the stored key names; changing one makes the getters miss saved values and
     * return their defaults.
     */
    private static final String USE_ANCHORS = "useAnchors";
    private static final String PRINT_LINE_NUMBERS = "printLineNumbers";
    private static final String PRINT_FILE_HEADER = "printFileHeader";
    private static final String PRINT_TIME_STAMP = "printTimeStamp";
    private static final String PRINT_COLORS = "printColors";
    private static final String PRINT_FONT_STYLES = "printFontStyles";
    private static final String WRAP_BEHAVIOR = "wrapBehavior";
    private static final String WRAP_COLUMN = "wrapColumn";
    private static final String WRAP_SYMBOL = "wrapSymbol";
    private static final String USE_FONT_INFO = "useFontInfo";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_SIZE = "fontSize";

    public PrintingHTMLOptions() {
        this(HashStructure.newInstance());
    }

    private PrintingHTMLOptions(HashStructure hash) {
        super(hash);
    }

    public static PrintingHTMLOptions getInstance(PropertyStorage prefs) {
        return new PrintingHTMLOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    public boolean getUseAnchors() {
        return _hash.getBoolean(USE_ANCHORS, false);
    }

    public void setUseAnchors(boolean useAnchors) {
        _hash.putBoolean(USE_ANCHORS, useAnchors);
    }

    /**
     * Defaults to 0, the off value, while unset.
     */
    public int getPrintLineNumbers() {
        return _hash.getInt(PRINT_LINE_NUMBERS, 0);
    }

    public void setPrintLineNumbers(int printLineNumbers) {
        _hash.putInt(PRINT_LINE_NUMBERS, printLineNumbers);
    }

    /**
     * The file header, time stamp, colors and font styles all default to on; anchors and font info
     * default to off.
     */
    public boolean getPrintFileHeader() {
        return _hash.getBoolean(PRINT_FILE_HEADER, true);
    }

    public void setPrintFileHeader(boolean printFileHeader) {
        _hash.putBoolean(PRINT_FILE_HEADER, printFileHeader);
    }

    public boolean getPrintTimeStamp() {
        return _hash.getBoolean(PRINT_TIME_STAMP, true);
    }

    public void setPrintTimeStamp(boolean printTimeStamp) {
        _hash.putBoolean(PRINT_TIME_STAMP, printTimeStamp);
    }

    public boolean getPrintColors() {
        return _hash.getBoolean(PRINT_COLORS, true);
    }

    public void setPrintColors(boolean printColors) {
        _hash.putBoolean(PRINT_COLORS, printColors);
    }

    public boolean getPrintFontStyles() {
        return _hash.getBoolean(PRINT_FONT_STYLES, true);
    }

    public void setPrintFontStyles(boolean printFontStyles) {
        _hash.putBoolean(PRINT_FONT_STYLES, printFontStyles);
    }

    /**
     * An int flag that defaults to 0, unlike the boolean wrap flag of PrintingOptions, which
     * defaults to on.
     */
    public int getWrapBehavior() {
        return _hash.getInt(WRAP_BEHAVIOR, 0);
    }

    public void setWrapBehavior(int wrapBehavior) {
        _hash.putInt(WRAP_BEHAVIOR, wrapBehavior);
    }

    /**
     * The default column is 80 while no value is stored.
     */
    public int getWrapColumn() {
        return _hash.getInt(WRAP_COLUMN, 80);
    }

    public void setWrapColumn(int wrapColumn) {
        _hash.putInt(WRAP_COLUMN, wrapColumn);
    }

    /**
     * The Java literal "\\" is a single backslash, the default symbol.
     */
    public String getWrapSymbol() {
        return _hash.getString(WRAP_SYMBOL, "\\");
    }

    public void setWrapSymbol(String wrapSymbol) {
        _hash.putString(WRAP_SYMBOL, wrapSymbol);
    }

    public boolean getUseFontInfo() {
        return _hash.getBoolean(USE_FONT_INFO, false);
    }

    public void setUseFontInfo(boolean useFontInfo) {
        _hash.putBoolean(USE_FONT_INFO, useFontInfo);
    }

    /**
     * The font defaults are Monospaced at size 10, the same as in PrintingOptions.
     */
    public String getFontFamily() {
        return _hash.getString(FONT_FAMILY, "Monospaced");
    }

    public void setFontFamily(String fontFamily) {
        _hash.putString(FONT_FAMILY, fontFamily);
    }

    public int getFontSize() {
        return _hash.getInt(FONT_SIZE, 10);
    }

    public void setFontSize(int fontSize) {
        _hash.putInt(FONT_SIZE, fontSize);
    }
}
