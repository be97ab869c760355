// Stand-in for the EWT widget library: a one-line text label.
package oracle.ewt.lwAWT;

import java.awt.Component;

import javax.swing.JLabel;

public class LWLabel extends JLabel implements LWComponent
{
    public LWLabel(String text)
    {
        super(text);
    }

    /**
     * The component whose focus the label's mnemonic moves to.
     */
    public void setLabelFor(LWComponent c)
    {
        setLabelFor((Component)c);
    }
}
