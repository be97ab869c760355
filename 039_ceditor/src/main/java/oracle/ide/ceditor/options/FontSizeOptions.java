/*
 * Typed wrapper over the HashStructure holding the editor's font family and point size.
 * getInstance finds or creates it under KEY_SETTINGS, and the public constructor builds an empty
 * one.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * The code editor's font. Every getter falls back to its default while its key is absent.
 */
public final class FontSizeOptions extends HashStructureAdapter implements Copyable {
    public static final String KEY_SETTINGS = "FontSizeOptions";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_SIZE = "fontSize";

    public FontSizeOptions() {
        this(HashStructure.newInstance());
    }

    private FontSizeOptions(HashStructure hash) {
        super(hash);
    }

    public static FontSizeOptions getInstance(PropertyStorage prefs) {
        return new FontSizeOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    /**
     * Defaults to the logical family Monospaced; no check is made that a stored family is
     * installed.
     */
    public String getFontFamily() {
        return _hash.getString(FONT_FAMILY, "Monospaced");
    }

    public void setFontFamily(String fontFamily) {
        _hash.putString(FONT_FAMILY, fontFamily);
    }

    /**
     * Size in points, default 12. No range check is made here, though the panel's spinner allows
     * only 6 to 72.
     */
    public int getFontSize() {
        return _hash.getInt(FONT_SIZE, 12);
    }

    public void setFontSize(int fontSize) {
        _hash.putInt(FONT_SIZE, fontSize);
    }
}
