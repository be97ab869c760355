package oracle.javatools.util;

import java.util.LinkedList;

/**
 * A first-in first-out queue shared between threads: remove waits until
 * an element is there.
 */
public class SynchronizedQueue
{
  private final LinkedList m_elements = new LinkedList();

  public SynchronizedQueue()
  {
  }

  public synchronized void add(Object element)
  {
    m_elements.addLast(element);
    notifyAll();
  }

  /**
   * Removes and returns the oldest element, waiting for one if the queue
   * is empty. An interrupt while waiting is ignored.
   */
  public synchronized Object remove()
  {
    while (m_elements.isEmpty())
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
        // keep waiting
      }
    }
    return m_elements.removeFirst();
  }

  public synchronized boolean isEmpty()
  {
    return m_elements.isEmpty();
  }
}
