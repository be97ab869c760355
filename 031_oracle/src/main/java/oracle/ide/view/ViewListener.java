package oracle.ide.view;

import java.util.EventListener;

/**
 * Told when a view is activated, deactivated or closed.
 */
public interface ViewListener extends EventListener
{
  public void viewActivated(ViewEvent e);

  public void viewDeactivated(ViewEvent e);

  public void viewClosed(ViewEvent e);
}
