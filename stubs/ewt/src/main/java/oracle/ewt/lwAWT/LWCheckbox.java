// Stand-in for the EWT widget library: a check box, shown as a radio button when it belongs to
// a group. Its item events carry the check box's label as the item, as the plug-ins expect.
package oracle.ewt.lwAWT;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class LWCheckbox extends JRadioButton implements LWComponent
{
    public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
    {
        super(label, state);
        group.add(this);
    }

    protected void fireItemStateChanged(ItemEvent event)
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getText(), event.getStateChange());
        ItemListener[] listeners = getItemListeners();
        for (int i = 0; i < listeners.length; i++)
            listeners[i].itemStateChanged(e);
    }

    public LWCheckbox(String label, boolean state)
    {
        super(label, state);
    }

    /**
     * Puts the check box in the group, where it acts as a radio button.
     */
    public void setCheckboxGroup(LWCheckboxGroup group)
    {
        group.add(this);
    }

    public boolean getState()
    {
        return isSelected();
    }
}
