package oracle.javatools.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over an array, or a range of it, without copying it.
 */
public class ArrayIterator<T> implements Iterator<T>
{
  private final T[] m_array;
  private final int m_end;
  private int m_next;

  public ArrayIterator(T[] array)
  {
    this(array, 0, array != null ? array.length : 0);
  }

  /**
   * Iterates over <code>count</code> elements starting at
   * <code>start</code>.
   */
  public ArrayIterator(T[] array, int start, int count)
  {
    m_array = array;
    m_next = start;
    m_end = start + count;
  }

  public boolean hasNext()
  {
    return m_next < m_end;
  }

  public T next()
  {
    if (m_next >= m_end)
      throw new NoSuchElementException();
    return m_array[m_next++];
  }

  public void remove()
  {
    throw new UnsupportedOperationException();
  }
}
