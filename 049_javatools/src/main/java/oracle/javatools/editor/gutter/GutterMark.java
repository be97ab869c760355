package oracle.javatools.editor.gutter;

import javax.swing.Icon;

import oracle.javatools.editor.highlight.HighlightStyle;

/**
 * A mark (an icon and an optional line highlight) on one line of a {@link GutterColumn}.
 */
public interface GutterMark {
    /** The mark reports clicks to its column listener. */
    public static final int MARK_SUPPORTS_CLICKS = 1;
    /** The mark stays at the start of its line when text is inserted there. */
    public static final int MARK_STICKY_LINE_START = 2;
    /** The mark is also shown in the file overview margin. */
    public static final int MARK_SHOW_IN_FILE_OVERVIEW = 4;

    GutterColumn getGutterColumn();

    Gutter getGutter();

    Icon getIcon();

    void setIcon(Icon icon);

    HighlightStyle getHighlightStyle();

    /**
     * @return the 1-based line of the mark.
     */
    int getLine();

    int getOrder();

    void setVisible(boolean visible);

    boolean isVisible();

    Object getUserData();

    void setUserData(Object userData);
}
