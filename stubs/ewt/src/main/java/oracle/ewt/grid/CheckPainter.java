// Stand-in for the EWT widget library: paints a check box, ticked when the value is true.
package oracle.ewt.grid;

import java.awt.Graphics;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

public class CheckPainter implements Painter
{
    private static CheckPainter s_painter = new CheckPainter();

    public static Painter getPainter()
    {
        return s_painter;
    }

    public void paint(PaintContext ctx, Graphics g, int x, int y, int width, int height)
    {
        int size = Math.min(12, Math.min(width, height) - 2);
        int bx = x + (width - size) / 2;
        int by = y + (height - size) / 2;
        g.setColor(ctx.getPaintForeground());
        g.drawRect(bx, by, size, size);
        if (Boolean.TRUE.equals(ctx.getPaintData()) || "true".equalsIgnoreCase(String.valueOf(ctx.getPaintData())))
        {
            g.drawLine(bx + 2, by + size / 2, bx + size / 2 - 1, by + size - 3);
            g.drawLine(bx + size / 2 - 1, by + size - 3, bx + size - 2, by + 2);
        }
    }
}
