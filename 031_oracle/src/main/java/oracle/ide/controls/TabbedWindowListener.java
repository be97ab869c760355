package oracle.ide.controls;

import java.util.EventListener;

/**
 * Told when another page of a {@link TabbedWindow} becomes the active one.
 */
public interface TabbedWindowListener extends EventListener
{
  public void activeChanged(TabbedWindowEvent e);
}
