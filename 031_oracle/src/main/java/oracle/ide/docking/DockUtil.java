package oracle.ide.docking;

/**
 * Helpers for showing dockable windows.
 */
public final class DockUtil
{
  private DockUtil()
  {
  }

  /** Shows the window (docking it if it is not) and activates it. */
  public static void showDockableWindow(DockableWindow window)
  {
    showDockableWindow((Dockable) window);
  }

  /** Shows the dockable (docking it if it is not) and activates it. */
  public static void showDockableWindow(Dockable window)
  {
    if (window == null)
      return;
    final DockStation station = DockStation.getDockStation();
    station.setDockableVisible(window, true);
    station.activateDockable(window);
  }
}
