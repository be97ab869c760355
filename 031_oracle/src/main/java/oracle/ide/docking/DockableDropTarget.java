package oracle.ide.docking;

import java.awt.Point;

/**
 * A component dockables can be dropped on while dragged.
 */
public interface DockableDropTarget
{
  /** The drag entered the target; false when it cannot take the dockables. */
  public boolean dragEnter(DockableDragContext ddc, Point ptScreen);

  public boolean dragOver(DockableDragContext ddc, Point ptScreen);

  public void dragExit(DockableDragContext ddc);

  public void acceptDrop(DockableDragContext ddc, Point ptScreen);
}
