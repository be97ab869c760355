// Stand-in for the EWT widget library: a push button that may sit at either end of a button row.
package oracle.ewt.button;

import oracle.ewt.lwAWT.LWButton;

public class PushButton extends LWButton
{
    private boolean m_leftmost = false;
    private boolean m_rightmost = false;

    public PushButton(String label)
    {
        super(label);
    }

    /**
     * Marks the button as the first of its row (EWT rounds that end of the button).
     */
    public void setLeftmost(boolean leftmost)
    {
        m_leftmost = leftmost;
    }

    /**
     * Marks the button as the last of its row.
     */
    public void setRightmost(boolean rightmost)
    {
        m_rightmost = rightmost;
    }

    public boolean isLeftmost()
    {
        return m_leftmost;
    }

    public boolean isRightmost()
    {
        return m_rightmost;
    }
}
