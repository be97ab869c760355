package oracle.ide.docking;

import oracle.ide.layout.ViewId;

/**
 * Makes the dockables of one view type, registered with
 * {@link DockStation#registerDockableFactory(String, DockableFactory)}, so a saved layout can
 * bring its dockables back.
 */
public interface DockableFactory
{
  /** The dockable with the given id, made if needed; null when the factory knows no such id. */
  public Dockable getDockable(ViewId viewId);

  /** Docks the factory's dockables in their first layout, when no saved layout holds them. */
  public void install();
}
