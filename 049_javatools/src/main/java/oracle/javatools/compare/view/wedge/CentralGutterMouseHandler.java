package oracle.javatools.compare.view.wedge;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import oracle.javatools.compare.view.DiffGutter;

/**
 * Handles clicks on the diff gutters of a wedge view: a click on a difference's edge copies that
 * side over the other.
 */
class CentralGutterMouseHandler extends MouseAdapter {
    public void mouseClicked(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) && event.getSource() instanceof DiffGutter)
            ((DiffGutter)event.getSource()).processClick(event.getPoint());
    }
}
