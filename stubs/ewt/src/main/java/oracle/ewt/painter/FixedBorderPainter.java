// Stand-in for the EWT widget library: an empty border of fixed widths around a component.
package oracle.ewt.painter;

public class FixedBorderPainter
{
    private int m_top, m_left, m_bottom, m_right;

    public FixedBorderPainter(int top, int left, int bottom, int right)
    {
        m_top = top;
        m_left = left;
        m_bottom = bottom;
        m_right = right;
    }

    public int getTop()
    {
        return m_top;
    }

    public int getLeft()
    {
        return m_left;
    }

    public int getBottom()
    {
        return m_bottom;
    }

    public int getRight()
    {
        return m_right;
    }
}
