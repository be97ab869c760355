// Stand-in for the EWT widget library: draws one value (for example a grid cell) into a box.
package oracle.ewt.painter;

import java.awt.Graphics;

public interface Painter
{
    public void paint(PaintContext ctx, Graphics g, int x, int y, int width, int height);
}
