// Stand-in for the EWT widget library: a lightweight container for other components.
package oracle.ewt.lwAWT;

import java.awt.LayoutManager;

public class LWContainer extends LWComponent
{

    public LWContainer()
    {
    }

    public LWContainer(LayoutManager layout)
    {
        setLayout(layout);
    }
}
