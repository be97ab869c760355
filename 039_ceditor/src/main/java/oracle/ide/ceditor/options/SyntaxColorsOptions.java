/*
 * Keeps per-style choices in a nested HashStructure: a styles node holds one node per style name.
 * Each of those holds the foreground and background as packed ARGB ints and the font style as an
 * int. Readers look nodes up without creating them, so a read never adds a style name, while
 * writers create the nodes on demand.
 */
package oracle.ide.ceditor.options;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * The colors and font style chosen for the editor's syntax styles, one entry per style name. A
 * style without an entry keeps the colors its language gave it.
 */
public final class SyntaxColorsOptions extends HashStructureAdapter implements Copyable {
    public static final String KEY_SETTINGS = "SyntaxColorsOptions";
    private static final String STYLES = "styles";
    private static final String FOREGROUND = "foreground";
    private static final String BACKGROUND = "background";
    private static final String FONT_STYLE = "fontStyle";

    public SyntaxColorsOptions() {
        this(HashStructure.newInstance());
    }

    private SyntaxColorsOptions(HashStructure hash) {
        super(hash);
    }

    public static SyntaxColorsOptions getInstance(PropertyStorage prefs) {
        return new SyntaxColorsOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    /**
     * The names of the styles that have an entry.
     */
    public List<String> getStyleNames() {
        // Yields an empty list while no styles node exists; the order is that of the styles node's
        // key set.
        HashStructure styles = _hash.getHashStructure(STYLES);
        List<String> names = new ArrayList<String>();
        if (styles != null) {
            for (Object key : styles.keySet()) {
                names.add((String) key);
            }
        }
        return names;
    }

    /**
     * @return the chosen foreground, or null when none was chosen.
     */
    public Color getForeground(String styleName) {
        return getColor(styleName, FOREGROUND);
    }

    public void setForeground(String styleName, Color color) {
        putColor(styleName, FOREGROUND, color);
    }

    public Color getBackground(String styleName) {
        return getColor(styleName, BACKGROUND);
    }

    public void setBackground(String styleName, Color color) {
        putColor(styleName, BACKGROUND, color);
    }

    /**
     * @return a java.awt.Font style, or -1 when none was chosen.
     */
    public int getFontStyle(String styleName) {
        HashStructure style = getStyle(styleName, false);
        // -1 marks no choice, since 0 is the valid PLAIN style.
        return style != null ? style.getInt(FONT_STYLE, -1) : -1;
    }

    public void setFontStyle(String styleName, int fontStyle) {
        getStyle(styleName, true).putInt(FONT_STYLE, fontStyle);
    }

    /**
     * With create false this returns null when either the styles node or the style's own node is
     * missing.
     */
    private HashStructure getStyle(String styleName, boolean create) {
        if (create) {
            return _hash.getOrCreateHashStructure(STYLES).getOrCreateHashStructure(styleName);
        }
        HashStructure styles = _hash.getHashStructure(STYLES);
        return styles != null ? styles.getHashStructure(styleName) : null;
    }

    private Color getColor(String styleName, String key) {
        HashStructure style = getStyle(styleName, false);
        // Checking the raw object first tells an absent color apart from a stored int, so an
        // absent color gives null instead of a made-up color.
        if (style == null || style.getObject(key) == null) {
            return null;
        }
        // The true flag keeps the alpha byte; for example, a stored -2130771968 (0x80FF0000) gives
        // red 255 with alpha 128.
        return new Color(style.getInt(key), true);
    }

    private void putColor(String styleName, String key, Color color) {
        // getRGB packs alpha, red, green and blue into one int, the form getColor unpacks.
        getStyle(styleName, true).putInt(key, color.getRGB());
    }
}
