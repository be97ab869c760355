package oracle.bali.xml.share;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds listeners so that they can be added and removed while they are being notified: each
 * iterator walks a snapshot of the listeners taken when it was made.
 */
public class SafeListenerManager
{
  public synchronized void addListener(Object listener)
  {
    if (listener == null)
      throw new IllegalArgumentException("null listener");
    List<Object> listeners = new ArrayList<Object>(_listeners);
    listeners.add(listener);
    _listeners = listeners;
  }

  public synchronized void removeListener(Object listener)
  {
    List<Object> listeners = new ArrayList<Object>(_listeners);
    if (listeners.remove(listener))
      _listeners = listeners;
  }

  public synchronized boolean hasListeners()
  {
    return !_listeners.isEmpty();
  }

  /**
   * @return an iterator over the listeners registered now
   */
  public synchronized Iterator iterator()
  {
    return new SnapshotIterator(_listeners);
  }

  /**
   * @return a fresh iterator over the same listeners as an iterator this manager made earlier
   */
  public Iterator iteratorOnSameContents(Iterator iterator)
  {
    if (!(iterator instanceof SnapshotIterator))
      throw new IllegalArgumentException("Not an iterator of this manager");
    return new SnapshotIterator(((SnapshotIterator)iterator)._snapshot);
  }

  private static final class SnapshotIterator implements Iterator
  {
    SnapshotIterator(List<Object> snapshot)
    {
      _snapshot = snapshot;
      _iterator = snapshot.iterator();
    }

    public boolean hasNext()
    {
      return _iterator.hasNext();
    }

    public Object next()
    {
      return _iterator.next();
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    private final List<Object> _snapshot;
    private final Iterator<Object> _iterator;
  }

  // replaced, never changed, so a snapshot stays as it was
  private List<Object> _listeners = new ArrayList<Object>();
}
