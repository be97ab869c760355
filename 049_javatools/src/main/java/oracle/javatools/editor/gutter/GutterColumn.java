package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightStyle;

/**
 * A named column of marks in a {@link Gutter}.
 */
public interface GutterColumn {
    Gutter getGutter();

    String getColumnName();

    /**
     * Reserves a width in pixels for the column even while it holds no marks.
     */
    void setReservedWidth(int width);

    /**
     * Lays this column out relative to another column.
     */
    void setLayoutConstraint(String columnName, int constraint);

    /**
     * @param line the 1-based line.
     * @param markOptions a bitwise OR of the MARK_* flags of {@link GutterMark}.
     * @return the new mark, or null if the line is outside the document.
     */
    GutterMark addGutterMark(int line, Icon icon, HighlightStyle highlightStyle, int markOrder,
                             int markOptions);

    /**
     * Same as the other addGutterMark, with the highlight style named.
     * @param highlightStyleName the name of a style of the editor's highlight registry, or null
     * for no line highlight.
     */
    default GutterMark addGutterMark(int line, Icon icon, String highlightStyleName, int markOrder,
                                     int markOptions) {
        HighlightStyle style = highlightStyleName == null ? null
            : EditorProperties.getProperties().getHighlightRegistry().lookupStyle(highlightStyleName);
        return addGutterMark(line, icon, style, markOrder, markOptions);
    }

    GutterMark[] lookupGutterMarks(int line);

    void removeGutterMark(GutterMark mark);

    void removeAllGutterMarks();

    String getMarkToolTip(GutterMark mark, MouseEvent event);
}
