package oracle.bali.xml.share;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Swing action set up from a display name, mnemonic, accelerator, command and icon. Subclasses
 * that do something when performed override actionPerformed.
 */
public abstract class BaseAction extends AbstractAction
{
  protected BaseAction(String name, int mnemonic, KeyStroke accelerator,
                       String actionCommand, Icon icon)
  {
    super(name, icon);
    if (mnemonic != 0)
      putValue(Action.MNEMONIC_KEY, mnemonic);
    if (accelerator != null)
      putValue(Action.ACCELERATOR_KEY, accelerator);
    if (actionCommand != null)
      putValue(Action.ACTION_COMMAND_KEY, actionCommand);
  }

  public void actionPerformed(ActionEvent e)
  {
  }
}
