package oracle.javatools.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Elements kept in order of their weights, lightest first; elements of
 * equal weight keep the order they were added in.
 */
public class WeightedList
{
  private final List m_elements = new ArrayList();
  private final List m_weights = new ArrayList();

  public WeightedList()
  {
  }

  public synchronized void add(Object element, double weight)
  {
    int i = 0;
    while (i < m_weights.size() && ((Double) m_weights.get(i)).doubleValue() <= weight)
      i++;
    m_elements.add(i, element);
    m_weights.add(i, Double.valueOf(weight));
  }

  public synchronized boolean remove(Object element)
  {
    int i = m_elements.indexOf(element);
    if (i < 0)
      return false;
    m_elements.remove(i);
    m_weights.remove(i);
    return true;
  }

  /**
   * Iterates over a snapshot of the elements, lightest first.
   */
  public synchronized Iterator iterator()
  {
    return new ArrayList(m_elements).iterator();
  }
}
