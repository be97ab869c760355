package oracle.ide.docking;

import java.awt.Rectangle;

/**
 * Where a dockable is placed: its bounds, in screen coordinates while it floats and in the
 * docking area otherwise.
 */
public class Site
{
  public final Rectangle geometry = new Rectangle();
}
