package oracle.ide.navigator;

/**
 * Hears when the application navigator leaves or selects an application.
 */
public interface ApplicationChangeListener
{
  public void applicationChanged(ApplicationChangeEvent e);
}
