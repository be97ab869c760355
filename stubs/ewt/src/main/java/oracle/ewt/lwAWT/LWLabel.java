// Stand-in for the EWT widget library: a one-line text label.
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
    public LWLabel(String text)
    {
        super(text);
    }
}
