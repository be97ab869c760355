package oracle.ide.docking;

import java.util.EventListener;

/**
 * Told by the dock station about a dockable's changes.
 * @see DockStation#addDockableListener(DockableListener, Dockable)
 */
public interface DockableListener extends EventListener
{
  public void dockableShown(DockableEvent e);

  public void dockableHidden(DockableEvent e);

  public void dockableDocked(DockableEvent e);

  public void dockableUndocked(DockableEvent e);

  public void dockableClosed(DockableEvent e);
}
