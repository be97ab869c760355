/*
 * Draws one zigzag made of diagonal strokes, each _height pixels across and down, alternating
 * rising and falling.
 */
package oracle.javatools.editor.highlight;

import java.awt.Graphics;

/**
 * Draws a zigzag line of the given height, as used for errors.
 */
public class ZigZagLinePainter extends UnderlinePainter {
    private final int _height;

    public ZigZagLinePainter(int height, int position) {
        super(1, position);
        _height = height;
    }

    protected void paintLine(Graphics g, int x1, int x2, int y) {
        // Aligns the phase so runs match. With height 2 and x1 = 5, drawing starts at 4, rises
        // from 4 to 6, then falls from 6 to 8.
        int x = x1 - (x1 % (2 * _height));
        boolean up = true;
        while (x < x2) {
            int next = x + _height;
            g.drawLine(x, up ? y + _height - 1 : y, next, up ? y : y + _height - 1);
            up = !up;
            x = next;
        }
    }
}
