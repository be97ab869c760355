// Stand-in for the EWT widget library: a group of check boxes of which one at a time is on
// (radio buttons).
package oracle.ewt.lwAWT;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class LWCheckboxGroup extends ButtonGroup
{
    /**
     * The check box that is on, or null when none is.
     */
    public LWCheckbox getSelectedCheckbox()
    {
        for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements(); )
        {
            AbstractButton b = e.nextElement();
            if (b.isSelected())
                return (LWCheckbox)b;
        }
        return null;
    }

    public void setSelectedCheckbox(LWCheckbox box)
    {
        setSelected(box.getModel(), true);
    }
}
