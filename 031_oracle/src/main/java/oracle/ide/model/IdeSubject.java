package oracle.ide.model;

import oracle.ide.util.Assert;
import oracle.javatools.util.CopyOnWriteList;

/**
 * This class provides a basic implementation of subject.
 * <p>
 * Implementors can extend this class or contain this class to produce
 * Subjects. 
 *
 * @see oracle.ide.model.UpdateMessage
 * 
 */
public class IdeSubject implements Subject {
  /**
   * notifyObservers works on the array returned by getItems, not on the list directly.
   */
  CopyOnWriteList _observers;

  private void init() {
    _observers = new CopyOnWriteList (Observer.class);
  }

  /**
   * Add an observer.
   */
  public final void attach(Observer observer) {
    // Null observers are ignored.
    if (observer != null)
      _observers.addIfAbsent(observer);
  }

  /**
   * Remove an observer.
   */
  public final void detach(Observer observer) {
    if (observer != null)
      _observers.remove(observer);
  }

  /**
   * This method sends the update message to all of the observers.
   * <p>
   * This method guarantees that the order in which the observers are
   * notified is unspecified (though always the same), and that they are
   * notified synchronously as seen from the call by the subject.
   *
   * @param change   An UpdateMessage describing the changes to the subject.
   */
  public final void notifyObservers(Object sourceObject,
                                    UpdateMessage change) {
    // sourceObject must not be null, because its class forms the tracking key.
    String key = "oracle.ide.IdeSubject.notifyObservers" + sourceObject.getClass();
    try {
      Assert.startTracking (key);
      Object origin = (change != null ? change.getOrigin() : null);
      Object[] o = _observers.getItems();
      for (int i = 0, n = o.length; i < n; i++) {
        Assert.markTracking (key);
        Observer observer = (Observer)o[i];
        // An observer's exception is printed and does not stop the remaining observers.
        try {
          // The origin of a change is not told about its own change.
          if (observer != origin)
            observer.update(sourceObject, change);
        }
        catch (Throwable e) {
          e.printStackTrace();
        }
        finally {
          Assert.checkTracking (key, observer);
        }
      }
    } finally {
      Assert.endTracking (key);
    }
  }

  public IdeSubject() {
    super();
    init();
  }

}
