package oracle.ide.model;

import oracle.ide.exception.ChangeVetoException;

/**
 * An IdeSubject whose observers can veto a change: an observer that throws while asked stops
 * the change, and its exception is handed to the caller as a ChangeVetoException.
 */
public class IdeVetoableSubject extends IdeSubject implements VetoableSubject
{
  public IdeVetoableSubject()
  {
    super();
  }

  public void notifyVetoObservers(Object observed, UpdateMessage change)
    throws ChangeVetoException
  {
    Object[] o = _observers.getItems();
    for (int i = 0, n = o.length; i < n; i++)
    {
      Observer observer = (Observer) o[i];
      if (observer == change.getOrigin())
      {
        continue;
      }
      try
      {
        observer.update(observed, change);
      }
      catch (RuntimeException e)
      {
        ChangeVetoException veto = new ChangeVetoException(e.getMessage());
        veto.initCause(e);
        throw veto;
      }
    }
  }
}
