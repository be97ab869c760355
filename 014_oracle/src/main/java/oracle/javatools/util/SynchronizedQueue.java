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
   * is empty.
   * @throws InterruptedException when the waiting thread is interrupted
   */
  public synchronized Object remove() throws InterruptedException
  {
    while (m_elements.isEmpty())
    {
      wait();
    }
    return m_elements.removeFirst();
  }

  public synchronized boolean isEmpty()
  {
    return m_elements.isEmpty();
  }
}
