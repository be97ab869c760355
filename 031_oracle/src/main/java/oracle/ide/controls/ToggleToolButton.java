/*
 * Keeps a toggle tool button's selection in step with its action's STATE value through one
 * property listener. The listener is attached while the button is in a showing hierarchy and
 * detached when it leaves, and the state is read again each time it is attached.
 */
package oracle.ide.controls;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A tool bar button that shows and changes the state of a {@link ToggleAction}.
 */
public class ToggleToolButton extends JToggleButton
{
  /**
   * A single instance, so removeNotify and addNotify can detach exactly the listener that was
   * added.
   */
  private final PropertyChangeListener _stateListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      if (ToggleAction.STATE.equals(e.getPropertyName()))
        setSelected(Boolean.TRUE.equals(e.getNewValue()));
    }
  };

  public ToggleToolButton(Action action)
  {
    super(action);
    setFocusable(false);
    setMargin(new Insets(2, 2, 2, 2));
    // The button shows only the icon when the action has one.
    if (getIcon() != null)
      setText(null);
    if (action != null)
    {
      // the name is the tool tip, as for a ToolButton
      if (action.getValue(Action.SHORT_DESCRIPTION) == null && action.getValue(Action.NAME) != null)
        setToolTipText(action.getValue(Action.NAME).toString().replace("&", ""));
      action.addPropertyChangeListener(_stateListener);
      if (action instanceof ToggleAction)
        setSelected(((ToggleAction) action).getState());
    }
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    Action action = getAction();
    if (action != null)
    {
      // Removing first keeps repeated addNotify calls from adding the listener twice; the state is
      // read again because it may have changed while the button was detached.
      action.removePropertyChangeListener(_stateListener);
      action.addPropertyChangeListener(_stateListener);
      if (action instanceof ToggleAction)
        setSelected(((ToggleAction) action).getState());
    }
  }

  @Override
  public void removeNotify()
  {
    Action action = getAction();
    // Detaching lets the action stop referring to the button while the button is off screen.
    if (action != null)
      action.removePropertyChangeListener(_stateListener);
    super.removeNotify();
  }
}
