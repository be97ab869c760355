package oracle.ide.model;

/**
 * A Subject is an object that notifies its attached Observers of changes through
 * {@link UpdateMessage}s.
 */
public interface Subject
{
  public void attach(Observer observer);

  public void detach(Observer observer);

  public void notifyObservers(Object observed, UpdateMessage change);
}
