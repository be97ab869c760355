/*
 * Callbacks a gutter column makes about its marks: clicks, moves between lines, removals, and a
 * request for each mark's tooltip text.
 */
package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;

import java.util.EventListener;

/**
 * Told about the marks of a {@link GutterColumn}.
 */
public interface GutterColumnListener extends EventListener {
    void markClicked(GutterMark mark, int line, MouseEvent event);

    void markMoved(GutterMark mark, int oldLine, int newLine);

    void markRemoved(GutterMark mark, int oldLine);

    String getMarkToolTip(GutterMark mark, MouseEvent event);
}
