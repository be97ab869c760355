package oracle.ide.docking;

/**
 * A dockable window that hosts other dockables as drawers, whose drawers the dock station keeps
 * in a {@link DrawerModel}.
 */
public abstract class DrawerDockableWindow extends DockableWindow
{
  protected DrawerDockableWindow(String viewId)
  {
    super(viewId);
  }
}
