package oracle.javatools.editor.highlight;

import java.awt.Graphics;

/**
 * Draws solid lines.
 */
public class SimpleLinePainter extends UnderlinePainter {
    /**
     * @param lines the number of parallel lines
     * @param position 0 strikethru, 1 underline, 2 separator
     */
    public SimpleLinePainter(int lines, int position) {
        super(lines, position);
    }

    protected void paintLine(Graphics g, int x1, int x2, int y) {
        g.drawLine(x1, y, x2, y);
    }
}
