package oracle.ide.docking;

import java.util.EventObject;

/**
 * Tells {@link DockableListener}s that a dockable was shown, hidden, docked, undocked or closed.
 */
public class DockableEvent extends EventObject
{
  public static final int DOCKABLE_SHOWN = 1;
  public static final int DOCKABLE_HIDDEN = 2;
  public static final int DOCKABLE_DOCKED = 3;
  public static final int DOCKABLE_UNDOCKED = 4;
  public static final int DOCKABLE_CLOSED = 5;

  private final int _id;

  public DockableEvent(Dockable dockable, int id)
  {
    super(dockable);
    _id = id;
  }

  public Dockable getDockable()
  {
    return (Dockable) getSource();
  }

  public int getID()
  {
    return _id;
  }
}
