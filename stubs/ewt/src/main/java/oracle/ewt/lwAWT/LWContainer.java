// Stand-in for the EWT widget library: a lightweight container for other components.
package oracle.ewt.lwAWT;

import java.awt.LayoutManager;

import javax.swing.JComponent;

public class LWContainer extends JComponent implements LWComponent
{

    public LWContainer()
    {
    }

    public LWContainer(LayoutManager layout)
    {
        setLayout(layout);
    }
}
