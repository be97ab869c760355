/*
 * Holds a style's name, display name and optional colors and font style, falling back along the
 * parent chain for any value left unset. A null color or a negative font style means unset, and
 * the getters then ask the parent recursively, so a root style with nothing set yields null colors
 * and Font.PLAIN.
 */
package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;

/**
 * A named text style (colors and font style) of a {@link StyleRegistry}. Values left unset are
 * taken from the parent style.
 */
public class BaseStyle {
    private final String _name;
    private final String _presentationName;
    private final BaseStyle _parent;
    private Color _foreground;
    private Color _background;
    /**
     * -1 marks the font style as unset, so it is inherited.
     */
    private int _fontStyle = -1;

    public BaseStyle(String name, String presentationName, BaseStyle parent) {
        _name = name;
        _presentationName = presentationName;
        _parent = parent;
    }

    public String getName() {
        return _name;
    }

    public String getPresentationName() {
        return _presentationName;
    }

    public BaseStyle getParent() {
        return _parent;
    }

    public Color getForegroundColor() {
        // With no color here and a parent whose foreground is set, the parent's color is returned;
        // setting null restores inheritance.
        if (_foreground == null && _parent != null)
            return _parent.getForegroundColor();
        return _foreground;
    }

    public void setForegroundColor(Color color) {
        _foreground = color;
    }

    public Color getBackgroundColor() {
        if (_background == null && _parent != null)
            return _parent.getBackgroundColor();
        return _background;
    }

    public void setBackgroundColor(Color color) {
        _background = color;
    }

    /**
     * @return a combination of {@code Font.BOLD} and {@code Font.ITALIC}.
     */
    public int getFontStyle() {
        // Only negative values inherit: Font.PLAIN (0) set here overrides an italic parent.
        if (_fontStyle < 0)
            return _parent != null ? _parent.getFontStyle() : Font.PLAIN;
        return _fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        _fontStyle = fontStyle;
    }

    public String toString() {
        return _presentationName != null ? _presentationName : _name;
    }
}
