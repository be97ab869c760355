package oracle.ide.navigation;

/**
 * Takes the user to navigation points, e.g. from the log or a search result to the source.
 */
public final class NavigationManager
{
  private static final NavigationManager INSTANCE = new NavigationManager();

  private final java.util.Map _editorPoints = new java.util.HashMap();

  private NavigationManager()
  {
  }

  public static NavigationManager getNavigationManager()
  {
    return INSTANCE;
  }

  /**
   * Records which kind of navigation point marks places in the editors of the class.
   */
  public void registerEditorNavigationPoint(Class pointClass, Class editorClass)
  {
    _editorPoints.put(editorClass, pointClass);
  }

  public void navigateTo(NavigationPoint point)
  {
    point.navigate();
  }
}
