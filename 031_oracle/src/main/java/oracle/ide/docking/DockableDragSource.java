package oracle.ide.docking;

/**
 * What a dockable is dragged from; told when the drag is cancelled.
 */
public interface DockableDragSource
{
  public void canceled();
}
