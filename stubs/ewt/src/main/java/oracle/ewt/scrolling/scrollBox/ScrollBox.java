// Stand-in for the EWT widget library: shows a component with scroll bars where it does not fit.
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ScrollBox extends JScrollPane
{
    /**
     * A policy of 0 shows that scroll bar as needed, 1 never, 2 always.
     */
    public ScrollBox(Component content, int horizontalPolicy, int verticalPolicy)
    {
        super(content, VERTICAL_SCROLLBAR_AS_NEEDED + verticalPolicy, HORIZONTAL_SCROLLBAR_AS_NEEDED + horizontalPolicy);
    }
}
