package oracle.ide.docking;

import java.awt.Dimension;
import java.awt.Point;

import oracle.ide.view.View;

/**
 * The state of one drag of dockables: what is dragged, from where, and the sizes it takes docked
 * and floating. The dock station makes one per drag.
 */
public interface DockableDragContext
{
  public View[] views();

  public void views(View... views);

  public void setStartPoint(Point ptScreen);

  public Point getStartPoint();

  public void setDockables(Dockable[] dockables);

  public Dockable[] getDockables();

  public void setPreferredSizes(Dimension dockedPreferredSize, Dimension floatingPreferredSize);

  public void mouseMoved(Point ptScreen, int modifiers);

  public void cancelDrag();

  public void endDrag(Point ptScreen, int modifiers);
}
