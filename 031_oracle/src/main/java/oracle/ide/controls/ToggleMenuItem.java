package oracle.ide.controls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item that shows and changes the state of a {@link ToggleAction}.
 */
public class ToggleMenuItem extends JCheckBoxMenuItem
{
  public ToggleMenuItem(Action action)
  {
    super(action);
    if (action instanceof ToggleAction)
      setSelected(((ToggleAction) action).getState());
    if (action != null)
    {
      action.addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          if (ToggleAction.STATE.equals(e.getPropertyName()))
            setSelected(Boolean.TRUE.equals(e.getNewValue()));
        }
      });
    }
  }
}
