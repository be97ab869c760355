// Stand-in for the EWT widget library: paints a value as one line of text, left-aligned and
// centred in height. Subclasses may change the text shown through getPaintText.
package oracle.ewt.painter;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class TextPainter implements Painter
{
    private Object m_value;

    /**
     * Paints the value of the paint context.
     */
    public TextPainter()
    {
    }

    /**
     * Paints value instead of the paint context's value when value is not null. Painting is
     * always buffered here (by Swing), whatever buffered says.
     */
    public TextPainter(Object value, boolean buffered)
    {
        m_value = value;
    }

    public void paint(PaintContext ctx, Graphics g, int x, int y, int width, int height)
    {
        Object data = m_value != null ? m_value : ctx.getPaintData();
        if (data == null)
            return;
        g.setFont(ctx.getPaintFont());
        g.setColor(ctx.getPaintForeground());
        FontMetrics fm = g.getFontMetrics();
        String text = getPaintText(ctx, data.toString(), fm, 0);
        g.drawString(text, x + 2, y + (height - fm.getHeight()) / 2 + fm.getAscent());
    }

    protected String getPaintText(PaintContext pc, String text, FontMetrics fm, int flags)
    {
        return text;
    }
}
