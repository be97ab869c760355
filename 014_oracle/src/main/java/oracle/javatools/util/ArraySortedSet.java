/*
 * Keeps elements sorted and distinct in one array. add, remove and contains all find their slot by
 * binary search in _indexOf, which also gives the insertion point for a missing element. add and
 * remove shift the tail of the array with System.arraycopy. The iterator walks the array in order
 * and reads _size each time, so removing through it stays consistent.
 */
package oracle.javatools.util;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A sorted set kept in one array: small and quick to walk, with binary search for lookups.
 * Elements are ordered by their natural order, or by the comparator given.
 *
 * @param <E> the element type
 */
public class ArraySortedSet<E> extends AbstractSet<E>
{
  public ArraySortedSet()
  {
    this(null);
  }

  public ArraySortedSet(int initialCapacity)
  {
    _comparator = null;
    // At least one slot, so doubling in add never leaves a zero-length array.
    _elements = new Object[Math.max(initialCapacity, 1)];
  }

  public ArraySortedSet(Comparator<? super E> comparator)
  {
    _comparator = comparator;
    _elements = new Object[4];
  }

  public int size()
  {
    return _size;
  }

  public boolean contains(Object o)
  {
    return _indexOf(o) >= 0;
  }

  public boolean add(E e)
  {
    int index = _indexOf(e);
    if (index >= 0)
      return false;
    // A miss returns -(insertion point + 1): with [2, 5], adding 3 gives -2, so insertAt is 1.
    int insertAt = -index - 1;
    if (_size == _elements.length)
      _elements = Arrays.copyOf(_elements, _size * 2);
    System.arraycopy(_elements, insertAt, _elements, insertAt + 1, _size - insertAt);
    _elements[insertAt] = e;
    _size++;
    return true;
  }

  public boolean remove(Object o)
  {
    int index = _indexOf(o);
    if (index < 0)
      return false;
    _removeAt(index);
    return true;
  }

  public void clear()
  {
    Arrays.fill(_elements, 0, _size, null);
    _size = 0;
  }

  public Iterator<E> iterator()
  {
    return new Iterator<E>()
    {
      public boolean hasNext()
      {
        return _next < _size;
      }

      public E next()
      {
        if (_next >= _size)
          throw new NoSuchElementException();
        _last = _next;
        return (E)_elements[_next++];
      }

      public void remove()
      {
        if (_last < 0)
          throw new IllegalStateException();
        _removeAt(_last);
        // The elements after _last shifted left one slot, so the next element is now at _last.
        _next = _last;
        _last = -1;
      }

      private int _next;
      private int _last = -1;
    };
  }

  private void _removeAt(int index)
  {
    System.arraycopy(_elements, index + 1, _elements, index, _size - index - 1);
    // Clears the vacated last slot so the array keeps no stale reference.
    _elements[--_size] = null;
  }

  private int _indexOf(Object o)
  {
    int low = 0;
    int high = _size - 1;
    while (low <= high)
    {
      int mid = (low + high) >>> 1;
      int cmp = _compare(_elements[mid], o);
      if (cmp < 0)
        low = mid + 1;
      else if (cmp > 0)
        high = mid - 1;
      else
        return mid;
    }
    return -(low + 1);
  }

  private int _compare(Object a, Object b)
  {
    if (_comparator != null)
      return _comparator.compare((E)a, (E)b);
    // Without a comparator, the elements must be Comparable or this cast fails.
    return ((Comparable)a).compareTo(b);
  }

  private final Comparator<? super E> _comparator;
  private Object[] _elements;
  private int _size;
}
