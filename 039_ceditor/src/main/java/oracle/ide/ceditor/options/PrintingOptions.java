/*
 * Wraps a HashStructure with typed getters and setters for editor printing. Each setter writes its
 * key into the wrapped structure that its getter reads with a default. getInstance wraps the
 * structure found or created under KEY_SETTINGS in a property storage. PrintingOptionsPanel loads
 * its widgets from that structure and copies its values into EditorProperties.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Settings for printing editor documents. Every getter falls back to its default while its key is absent.
 */
public final class PrintingOptions extends HashStructureAdapter implements Copyable {
    /**
     * The storage key handed to findOrCreate; PrintingHTMLOptions uses a different one for its
     * same-named entries.
     */
    public static final String KEY_SETTINGS = "PrintingOptions";
    /**
     * The key strings name the saved entries; renaming one drops the saved value back to its
     * default.
     */
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_SIZE = "fontSize";
    private static final String PRINT_LINE_NUMBERS = "printLineNumbers";
    private static final String PRINT_PAGE_NUMBERS = "printPageNumbers";
    private static final String PRINT_FILE_HEADER = "printFileHeader";
    private static final String WRAP_LINES = "wrapLines";
    private static final String WRAP_SYMBOL = "wrapSymbol";
    private static final String PRINT_COLORS = "printColors";
    private static final String PRINT_FONT_STYLES = "printFontStyles";

    public PrintingOptions() {
        this(HashStructure.newInstance());
    }

    private PrintingOptions(HashStructure hash) {
        super(hash);
    }

    public static PrintingOptions getInstance(PropertyStorage prefs) {
        return new PrintingOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    /**
     * Monospaced is returned while no family is stored. The printing page's combo box keeps its
     * former selection if the stored family is not in its list.
     */
    public String getFontFamily() {
        return _hash.getString(FONT_FAMILY, "Monospaced");
    }

    public void setFontFamily(String fontFamily) {
        _hash.putString(FONT_FAMILY, fontFamily);
    }

    /**
     * The default size 10 lies inside the 6 to 72 range of the printing page's spinner.
     */
    public int getFontSize() {
        return _hash.getInt(FONT_SIZE, 10);
    }

    public void setFontSize(int fontSize) {
        _hash.putInt(FONT_SIZE, fontSize);
    }

    /**
     * Line numbers are off by default; page numbers, file header, wrapping, colors and font styles
     * default to on.
     */
    public boolean getPrintLineNumbers() {
        return _hash.getBoolean(PRINT_LINE_NUMBERS, false);
    }

    public void setPrintLineNumbers(boolean printLineNumbers) {
        _hash.putBoolean(PRINT_LINE_NUMBERS, printLineNumbers);
    }

    public boolean getPrintPageNumbers() {
        return _hash.getBoolean(PRINT_PAGE_NUMBERS, true);
    }

    public void setPrintPageNumbers(boolean printPageNumbers) {
        _hash.putBoolean(PRINT_PAGE_NUMBERS, printPageNumbers);
    }

    public boolean getPrintFileHeader() {
        return _hash.getBoolean(PRINT_FILE_HEADER, true);
    }

    public void setPrintFileHeader(boolean printFileHeader) {
        _hash.putBoolean(PRINT_FILE_HEADER, printFileHeader);
    }

    public boolean getWrapLines() {
        return _hash.getBoolean(WRAP_LINES, true);
    }

    public void setWrapLines(boolean wrapLines) {
        _hash.putBoolean(WRAP_LINES, wrapLines);
    }

    /**
     * The default is one backslash, written as an escaped literal.
     */
    public String getWrapSymbol() {
        return _hash.getString(WRAP_SYMBOL, "\\");
    }

    public void setWrapSymbol(String wrapSymbol) {
        _hash.putString(WRAP_SYMBOL, wrapSymbol);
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
}
