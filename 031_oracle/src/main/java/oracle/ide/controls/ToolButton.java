package oracle.ide.controls;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A tool bar button for an action: it shows the action's icon, and its name only when the
 * action has no icon; the name is the tool tip.
 */
public class ToolButton extends JButton
{
  public ToolButton(Action action)
  {
    super(action);
    setFocusable(false);
    setMargin(new Insets(2, 2, 2, 2));
    fitText();
  }

  protected void actionPropertyChanged(Action action, String propertyName)
  {
    super.actionPropertyChanged(action, propertyName);
    fitText();
  }

  private void fitText()
  {
    final Action action = getAction();
    if (action == null)
      return;
    final Object name = action.getValue(Action.NAME);
    if (getIcon() != null)
      setText(null);
    if (action.getValue(Action.SHORT_DESCRIPTION) == null && name != null)
      setToolTipText(name.toString().replace("&", ""));
  }
}
