// Stand-in for the EWT widget library: what a painter paints (the value) and how (font, colour).
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Font;

public class PaintContext
{
    private Object m_data;
    private Font m_font;
    private Color m_foreground;

    public PaintContext(Object data, Font font, Color foreground)
    {
        m_data = data;
        m_font = font;
        m_foreground = foreground;
    }

    public Object getPaintData()
    {
        return m_data;
    }

    public Font getPaintFont()
    {
        return m_font;
    }

    public Color getPaintForeground()
    {
        return m_foreground;
    }
}
