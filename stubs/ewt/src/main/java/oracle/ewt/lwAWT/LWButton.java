// Stand-in for the EWT widget library: a push button (a Swing button).
package oracle.ewt.lwAWT;

import javax.swing.JButton;

public class LWButton extends JButton implements LWComponent
{
    public LWButton(String label)
    {
        super(label);
    }
}
