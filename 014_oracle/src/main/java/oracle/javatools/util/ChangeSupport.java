package oracle.javatools.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps the ChangeListeners of a source object and tells them of changes;
 * each fire sends one ChangeEvent from the source to every listener, the
 * last added first.
 */
public class ChangeSupport
{
  private final Object m_source;
  private final EventListenerList m_listeners = new EventListenerList();

  public ChangeSupport(Object source)
  {
    m_source = source;
  }

  public void addChangeListener(ChangeListener listener)
  {
    m_listeners.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener)
  {
    m_listeners.remove(ChangeListener.class, listener);
  }

  public void fireStateChanged()
  {
    Object[] listeners = m_listeners.getListenerList();
    ChangeEvent event = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ChangeListener.class)
      {
        if (event == null)
          event = new ChangeEvent(m_source);
        ((ChangeListener) listeners[i + 1]).stateChanged(event);
      }
    }
  }
}
