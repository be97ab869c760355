package oracle.ide.navigation;

/**
 * A place the user can be taken to, such as an offset in a file.
 */
public abstract class NavigationPoint
{
  /** Takes the user there: opens the editor and moves to the place. */
  public abstract void navigate();
}
