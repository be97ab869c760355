package oracle.ide.docking;

import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

/**
 * A dockable factory that can also find the plain view (not only the dockable) for an id, e.g.
 * a view shown in a drawer.
 */
public interface BaseDockableFactory extends DockableFactory
{
  public View lookupView(ViewId viewId);
}
