package oracle.ide.navigator;

/**
 * A view that tells ApplicationChangeListeners when the application it shows changes.
 */
public interface ApplicationChangeNotifier
{
  public void addApplicationChangeListener(ApplicationChangeListener listener);

  public void removeApplicationChangeListener(ApplicationChangeListener listener);
}
