package oracle.javatools.util;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A list fixed when it is made; every change throws
 * UnsupportedOperationException.
 */
public class ImmutableList<E> extends AbstractList<E> implements RandomAccess
{
  private final Object[] m_elements;

  @SafeVarargs
  public ImmutableList(E... elements)
  {
    m_elements = elements != null ? elements.clone() : new Object[0];
  }

  @SuppressWarnings("unchecked")
  public E get(int index)
  {
    return (E) m_elements[index];
  }

  public int size()
  {
    return m_elements.length;
  }
}
