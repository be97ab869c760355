// Stand-in for the bali share library (oracle.bali.share.event): keeps a list of event listeners.
package oracle.bali.share.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.List;

/**
 * The listeners registered with an event source, each once, in the order added. getListeners
 * returns a snapshot, so listeners may be added or removed while events are sent; it returns null
 * when there are none.
 */
public class ListenerManager
{
  private final List m_listeners = new ArrayList();

  public synchronized void addListener(EventListener listener)
  {
    if (listener != null && !m_listeners.contains(listener))
      m_listeners.add(listener);
  }

  public synchronized void removeListener(EventListener listener)
  {
    m_listeners.remove(listener);
  }

  public synchronized Enumeration getListeners()
  {
    if (m_listeners.isEmpty())
      return null;
    return Collections.enumeration(new ArrayList(m_listeners));
  }
}
