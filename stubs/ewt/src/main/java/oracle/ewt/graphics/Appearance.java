// Stand-in for the EWT widget library: how a part of a grid looks (its background colour).
package oracle.ewt.graphics;

import java.awt.Color;

public class Appearance
{
    private Color m_background;

    public Color getBackground()
    {
        return m_background;
    }

    public void setBackground(Color background)
    {
        m_background = background;
    }
}
