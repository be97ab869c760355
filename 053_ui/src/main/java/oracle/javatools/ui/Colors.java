/*
 * Holds shared AWT color constants that are each created once when the class loads; the private
 * constructor keeps the class from being instantiated.
 */
package oracle.javatools.ui;

import java.awt.Color;

/**
 * Constants of various color names.
 */
public final class Colors {
    
    /**
     * Not intended to be instantiated.
     */
    private Colors() {}
    
    /**
     * Every color here is opaque, built from red, green and blue components in the range 0 to 255.
     */
    public static final Color TAB_PANE_BACKGROUND = new Color(244, 244, 244);
    public static final Color FLAT_EDITOR_BORDER = new Color(204, 204, 204);
    public static final Color FIELD_ERROR_INNER = new Color(255, 51, 51);
    public static final Color FIELD_ERROR_OUTER = new Color(153, 153, 153);
    public static final Color FIELD_WARNING_INNER = new Color(255, 204, 51);
    public static final Color FIELD_WARNING_OUTER = new Color(255, 141, 39);
    public static final Color BLAF_TOOLBAR_POPUP_1 = new Color(136, 153, 169);
    /**
     * Reuses the standard white constant rather than creating a new instance.
     */
    public static final Color BLAF_TOOLBAR_BACKGROUND = Color.WHITE;
}
