// Stand-in for the EWT widget library: the base of its lightweight components (a Swing component).
package oracle.ewt.lwAWT;

import javax.swing.JComponent;

public class LWComponent extends JComponent
{
}
