package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the line of a highlight style under, through, or between lines of text.
 */
public abstract class UnderlinePainter {
    /** Position: through the middle of the text. */
    protected static final int STRIKETHRU = 0;
    /** Position: just under the text baseline. */
    protected static final int UNDERLINE = 1;
    /** Position: at the bottom of the line, as a separator between lines. */
    protected static final int SEPARATOR = 2;

    /** Number of parallel lines drawn. */
    protected final int _lines;
    /** One of STRIKETHRU, UNDERLINE, SEPARATOR. */
    protected final int _position;

    protected UnderlinePainter(int lines, int position) {
        _lines = lines;
        _position = position;
    }

    /**
     * Paints the line for a run of text.
     * @param x the left of the run
     * @param width the width of the run
     * @param lineTop the top of the text line
     * @param lineHeight the height of the text line
     * @param baseline the y of the text baseline
     */
    public void paint(Graphics g, Color color, int x, int width, int lineTop, int lineHeight, int baseline) {
        g.setColor(color);
        int y;
        if (_position == STRIKETHRU)
            y = lineTop + lineHeight / 2;
        else if (_position == UNDERLINE)
            y = Math.min(baseline + 1, lineTop + lineHeight - 2 * _lines);
        else
            y = lineTop + lineHeight - 2 * _lines + 1;
        for (int i = 0; i < _lines; i++)
            paintLine(g, x, x + width, y + 2 * i);
    }

    /**
     * Draws one line from x1 to x2 at y.
     */
    protected abstract void paintLine(Graphics g, int x1, int x2, int y);
}
