package oracle.ide.view;

import java.util.EventListener;

/**
 * Told when another view becomes the active one.
 */
public interface ActiveViewListener extends EventListener
{
  public void activeViewChanged(ActiveViewEvent e);
}
