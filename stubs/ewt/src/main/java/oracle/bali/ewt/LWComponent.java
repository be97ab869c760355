// Stand-in for the Bali EWT widget library: the base of its lightweight components, a Swing
// component that lays out and paints its children like any other container.
package oracle.bali.ewt;

import javax.swing.JComponent;

public class LWComponent extends JComponent
{
}
