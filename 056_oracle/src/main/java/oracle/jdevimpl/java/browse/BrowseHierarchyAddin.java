package oracle.jdevimpl.java.browse;

import oracle.ide.Context;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.TreeExplorer;

/**
 * Opens the type hierarchy window for a class.
 */
public final class BrowseHierarchyAddin
{
  private BrowseHierarchyAddin()
  {
  }

  /**
   * Shows the supertype hierarchy of the named class in the hierarchy
   * window and brings the window to front.
   */
  public static void browseTypeHierarchy(Context context, String className)
  {
    BrowseHierarchyWindow window = BrowseHierarchyWindow.getInstance();
    TreeExplorer explorer =
      window.createExplorer(context, className,
                            BrowseHierarchyWindow.SUPERTYPE_HIERARCHY_STYLE);
    window.setExplorer(explorer, context);
    DockStation dockStation = DockStation.getDockStation();
    dockStation.setDockableVisible(BrowseHierarchyWindow.getDockable(), true);
    dockStation.activateDockable(BrowseHierarchyWindow.getDockable());
  }
}
