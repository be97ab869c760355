/*
 * Keeps property change listeners through weak references and fires events to those still
 * reachable. Cleared references are pruned whenever a listener is removed or an event is fired.
 * Firing copies the live listeners while holding this object's lock, then notifies them after
 * releasing it.
 */
package oracle.javatools.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import java.lang.ref.WeakReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Property change support that holds its listeners weakly, so a registry that lives for the
 * whole session does not keep the editors listening to it alive.
 */
public class WeakPropertyChangeSupport
{
  private final Object _source;
  private final List<WeakReference<PropertyChangeListener>> _listeners =
    new ArrayList<WeakReference<PropertyChangeListener>>();

  public WeakPropertyChangeSupport(Object source)
  {
    _source = source;
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _listeners.add(new WeakReference<PropertyChangeListener>(listener));
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Walks the whole list instead of stopping at the first match, so a listener added twice is
    // removed entirely and cleared entries are dropped on the way.
    for (Iterator<WeakReference<PropertyChangeListener>> it = _listeners.iterator(); it.hasNext(); )
    {
      PropertyChangeListener l = it.next().get();
      if (l == null || l == listener)
        it.remove();
    }
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // Equal non-null values fire nothing, but a null old value always fires, even when the new
    // value is null too.
    if (oldValue != null && oldValue.equals(newValue))
      return;
    PropertyChangeEvent event = new PropertyChangeEvent(_source, propertyName, oldValue, newValue);
    List<PropertyChangeListener> live = new ArrayList<PropertyChangeListener>();
    synchronized (this)
    {
      for (Iterator<WeakReference<PropertyChangeListener>> it = _listeners.iterator(); it.hasNext(); )
      {
        PropertyChangeListener l = it.next().get();
        if (l == null)
          it.remove();
        else
          live.add(l);
      }
    }
    // Listeners run outside the lock, so they may add or remove listeners while being notified
    // without disturbing the iteration.
    for (PropertyChangeListener l : live)
      l.propertyChange(event);
  }
}
