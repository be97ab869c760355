package oracle.ide.view;

/**
 * A {@link ViewListener} whose methods do nothing, to override only those needed.
 */
public class ViewAdapter implements ViewListener
{
  public void viewActivated(ViewEvent e)
  {
  }

  public void viewDeactivated(ViewEvent e)
  {
  }

  public void viewClosed(ViewEvent e)
  {
  }
}
