package oracle.javatools.compare.view.wedge;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Follows the caret of the focused pane: a short while after the caret stops moving, the caret
 * is scrolled into view, which brings the other panes along.
 */
abstract class PositionListener implements FocusListener {
    private static final int DELAY = 150;

    private JTextComponent _focused;
    private final Timer _timer;

    PositionListener() {
        _timer = new Timer(DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showCaret();
            }
        });
        _timer.setRepeats(false);
    }

    /**
     * Restarts the delay after a caret move.
     */
    protected void resetTimer() {
        _timer.restart();
    }

    private void showCaret() {
        JTextComponent pane = _focused;
        if (pane == null)
            return;
        try {
            Rectangle r = pane.modelToView(pane.getCaretPosition());
            if (r != null)
                pane.scrollRectToVisible(r);
        } catch (BadLocationException e) {
            // the caret is always inside the document
        }
    }

    public void focusGained(FocusEvent e) {
        Component c = e.getComponent();
        _focused = c instanceof JTextComponent ? (JTextComponent)c : null;
        resetTimer();
    }

    public void focusLost(FocusEvent e) {
        _timer.stop();
    }
}
