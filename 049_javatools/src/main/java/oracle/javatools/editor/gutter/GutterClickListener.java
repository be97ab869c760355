package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;

import java.util.EventListener;

/**
 * Told about clicks on the lines of a {@link Gutter}.
 */
public interface GutterClickListener extends EventListener {
    /**
     * @param line the 1-based line clicked.
     */
    void lineClicked(Gutter gutter, int line, MouseEvent event);
}
