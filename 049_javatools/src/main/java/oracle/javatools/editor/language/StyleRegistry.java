package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of named text styles used to render documents.
 */
public class StyleRegistry {
    /** Name of the style every other style derives from. */
    public static final String BASE_PLAIN_STYLE = "base-plain-style";

    private final Map<String, BaseStyle> _styles = new HashMap<String, BaseStyle>();
    private final List<BaseStyle> _order = new ArrayList<BaseStyle>();

    public StyleRegistry() {
        BaseStyle plain = createStyle(BASE_PLAIN_STYLE, "Plain Text", null);
        plain.setForegroundColor(Color.black);
        plain.setBackgroundColor(Color.white);
        plain.setFontStyle(Font.PLAIN);
    }

    /**
     * @return the style of that name, or null.
     */
    public synchronized BaseStyle lookupStyle(String name) {
        return _styles.get(name);
    }

    /**
     * Creates a style deriving from the named parent style.
     * @param parentName the parent's name; null or unknown derives from the plain style.
     * @return the new style, or the existing one of that name.
     */
    public synchronized BaseStyle createStyle(String name, String presentationName, String parentName) {
        BaseStyle style = _styles.get(name);
        if (style != null)
            return style;
        BaseStyle parent = parentName != null ? _styles.get(parentName) : null;
        if (parent == null && !BASE_PLAIN_STYLE.equals(name))
            parent = _styles.get(BASE_PLAIN_STYLE);
        style = new BaseStyle(name, presentationName, parent);
        _styles.put(name, style);
        _order.add(style);
        return style;
    }

    /**
     * @return all styles, in the order they were created.
     */
    public synchronized BaseStyle[] getStyles() {
        return _order.toArray(new BaseStyle[_order.size()]);
    }
}
