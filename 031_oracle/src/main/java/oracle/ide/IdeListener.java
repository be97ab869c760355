package oracle.ide;

/**
 * Told of the main stages of the IDE's life.
 * @see Ide#addIdeListener(IdeListener)
 */
public interface IdeListener
{
  public void addinsLoaded(IdeEvent e);

  public void mainWindowOpened(IdeEvent e);

  public void mainWindowClosing(IdeEvent e);
}
