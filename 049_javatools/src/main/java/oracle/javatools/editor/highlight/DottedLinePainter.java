package oracle.javatools.editor.highlight;

import java.awt.Graphics;

/**
 * Draws dashed lines: dashes of {@code dash} pixels separated by {@code gap} pixels.
 */
public class DottedLinePainter extends UnderlinePainter {
    private final int _dash;
    private final int _gap;

    public DottedLinePainter(int lines, int position, int dash, int gap) {
        super(lines, position);
        _dash = dash;
        _gap = gap;
    }

    protected void paintLine(Graphics g, int x1, int x2, int y) {
        // Dashes are aligned on multiples of dash + gap, so adjacent runs join up.
        int period = _dash + _gap;
        for (int x = x1 - (x1 % period); x < x2; x += period) {
            int start = Math.max(x, x1);
            int end = Math.min(x + _dash - 1, x2);
            if (start <= end)
                g.drawLine(start, y, end, y);
        }
    }
}
