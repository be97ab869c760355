package oracle.ide;

/**
 * An IdeListener whose methods do nothing.
 */
public class IdeAdapter implements IdeListener
{
  public void addinsLoaded(IdeEvent e)
  {
  }

  public void mainWindowOpened(IdeEvent e)
  {
  }

  public void mainWindowClosing(IdeEvent e)
  {
  }
}
