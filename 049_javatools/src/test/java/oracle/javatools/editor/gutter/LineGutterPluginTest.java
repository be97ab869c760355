package oracle.javatools.editor.gutter;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.javatools.editor.BasicEditorPane;

import org.junit.Test;

public class LineGutterPluginTest {
    /**
     * A click in the gutter below the last row goes to the last line, not to line 1 or to a mark
     * on line 1.
     */
    @Test
    public void clickBelowTheLastRowIsOnTheLastLine() throws Exception {
        // The list is filled on the event thread and read here only after invokeAndWait has waited
        // for the runnable to finish, so the assertion sees every entry.
        final List<String> clicks = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                BasicEditorPane pane = new BasicEditorPane();
                pane.setText("a\nb\nc");
                LineGutterPlugin gutter = new LineGutterPlugin();
                pane.installPlugin(gutter);
                pane.setSize(300, 300);
                gutter.getPreferredSize();
                // The gutter is made as tall as the pane, 300 pixels, so the press at y 250 falls
                // inside its bounds.
                gutter.setSize(40, 300);
                gutter.addGutterClickListener(new GutterClickListener() {
                    public void lineClicked(Gutter g, int line, MouseEvent event) {
                        clicks.add("line " + line);
                    }
                });
                GutterColumn column = gutter.createGutterColumn("marks", new GutterColumnListener() {
                    public void markClicked(GutterMark mark, int line, MouseEvent event) {
                        clicks.add("mark " + line);
                    }

                    public void markMoved(GutterMark mark, int oldLine, int newLine) {
                    }

                    public void markRemoved(GutterMark mark, int oldLine) {
                    }

                    public String getMarkToolTip(GutterMark mark, MouseEvent event) {
                        return null;
                    }
                });
                // The mark accepts clicks, so a press that landed on its row would reach the
                // column listener as "mark 1". The expected result rules that case out.
                column.addGutterMark(1, new SquareIcon(), (String)null, 0, GutterMark.MARK_SUPPORTS_CLICKS);

                // With the 40 pixel width this gives x = 32, eight pixels in from the gutter's
                // right edge.
                int x = gutter.getWidth() - 8;
                gutter.mouseEntered(new MouseEvent(gutter, MouseEvent.MOUSE_ENTERED, 0, 0, x, 250, 0, false));
                // A single click (count 1) with the primary button, sent straight to the gutter's
                // press handler.
                gutter.processMousePressed(new MouseEvent(gutter, MouseEvent.MOUSE_PRESSED, 0, 0, x, 250, 1,
                                                          false, MouseEvent.BUTTON1));
            }
        });
        assertEquals(List.of("line 3"), clicks);
    }

    /**
     * A 12 by 12 icon that paints nothing; the mark needs only its size.
     */
    private static final class SquareIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    }
}
