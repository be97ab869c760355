package oracle.ide.navigation;

/**
 * Takes the user to navigation points, e.g. from the log or a search result to the source.
 */
public final class NavigationManager
{
  private static final NavigationManager INSTANCE = new NavigationManager();

  private NavigationManager()
  {
  }

  public static NavigationManager getNavigationManager()
  {
    return INSTANCE;
  }

  public void navigateTo(NavigationPoint point)
  {
    point.navigate();
  }
}
