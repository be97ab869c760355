// Stand-in for the EWT widget library: paints one image, unscaled, at the top left of its box.
package oracle.ewt.painter;

import java.awt.Graphics;
import java.awt.Image;

public class FixedImagePainter implements Painter
{
    private Image m_image;
    private int m_alignment;

    /**
     * @param image the image, or null to paint nothing
     * @param alignment EWT's alignment code; this stand-in always paints at the top left
     */
    public FixedImagePainter(Image image, int alignment)
    {
        m_image = image;
        m_alignment = alignment;
    }

    public void paint(PaintContext ctx, Graphics g, int x, int y, int width, int height)
    {
        if (m_image != null)
            g.drawImage(m_image, x, y, null);
    }
}
