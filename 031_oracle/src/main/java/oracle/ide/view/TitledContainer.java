package oracle.ide.view;

/**
 * A container with a title bar that shows whether it holds the active view.
 */
public interface TitledContainer
{
  /** Called when the container's view becomes active (true) or stops being active. */
  public void containerActivated(boolean isActive);
}
