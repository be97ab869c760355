package oracle.ide.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * A sorted set kept in an array: elements are found by binary search and can be read by
 * index. The sub-sets it returns are copies.
 */
public class ArraySortedSet<E> extends AbstractSet<E> implements SortedSet<E>, Cloneable
{
  private final Comparator<? super E> _comparator;
  private ArrayList<E> _elements;

  public ArraySortedSet()
  {
    this(10, null);
  }

  public ArraySortedSet(int initialCapacity)
  {
    this(initialCapacity, null);
  }

  public ArraySortedSet(Comparator<? super E> comparator)
  {
    this(10, comparator);
  }

  public ArraySortedSet(int initialCapacity, Comparator<? super E> comparator)
  {
    _comparator = comparator;
    _elements = new ArrayList<E>(initialCapacity);
  }

  public ArraySortedSet(Collection<? extends E> elements, Comparator<? super E> comparator)
  {
    this(Math.max(10, elements.size()), comparator);
    addAll(elements);
  }

  private int compare(Object a, Object b)
  {
    return _comparator != null ? _comparator.compare((E) a, (E) b) : ((Comparable) a).compareTo(b);
  }

  /**
   * Returns the index of the element, or (-(insertion point) - 1) if the set does not hold it.
   */
  public int binarySearch(Object o)
  {
    int low = 0;
    int high = _elements.size() - 1;
    while (low <= high)
    {
      int mid = (low + high) >>> 1;
      int c = compare(_elements.get(mid), o);
      if (c < 0)
      {
        low = mid + 1;
      }
      else if (c > 0)
      {
        high = mid - 1;
      }
      else
      {
        return mid;
      }
    }
    return -(low + 1);
  }

  /**
   * Returns the index of the element, or -1.
   */
  public int indexOf(Object o)
  {
    int i = binarySearch(o);
    return i >= 0 ? i : -1;
  }

  /**
   * Returns the element of the set that compares equal to the object, or null.
   */
  public E find(Object o)
  {
    int i = binarySearch(o);
    return i >= 0 ? _elements.get(i) : null;
  }

  /**
   * Returns the element of the set that compares equal to the probe, or null (the file tables of
   * the index look entries up by a probe entry).
   */
  public E lookup(Object probe)
  {
    int i = binarySearch(probe);
    return i >= 0 ? _elements.get(i) : null;
  }

  public E get(int index)
  {
    return _elements.get(index);
  }

  public E remove(int index)
  {
    return _elements.remove(index);
  }

  public boolean add(E e)
  {
    int i = binarySearch(e);
    if (i >= 0)
    {
      return false;
    }
    _elements.add(-(i + 1), e);
    return true;
  }

  public boolean remove(Object o)
  {
    int i = binarySearch(o);
    if (i < 0)
    {
      return false;
    }
    _elements.remove(i);
    return true;
  }

  public boolean contains(Object o)
  {
    return binarySearch(o) >= 0;
  }

  public int size()
  {
    return _elements.size();
  }

  public void clear()
  {
    _elements.clear();
  }

  public Iterator<E> iterator()
  {
    return _elements.iterator();
  }

  public Comparator<? super E> comparator()
  {
    return _comparator;
  }

  public E first()
  {
    if (_elements.isEmpty())
    {
      throw new java.util.NoSuchElementException();
    }
    return _elements.get(0);
  }

  public E last()
  {
    if (_elements.isEmpty())
    {
      throw new java.util.NoSuchElementException();
    }
    return _elements.get(_elements.size() - 1);
  }

  private int lowerBound(Object o)
  {
    int i = binarySearch(o);
    return i >= 0 ? i : -(i + 1);
  }

  private ArraySortedSet<E> copy(int from, int to)
  {
    ArraySortedSet<E> set = new ArraySortedSet<E>(Math.max(10, to - from), _comparator);
    set._elements.addAll(_elements.subList(from, Math.max(from, to)));
    return set;
  }

  public SortedSet<E> headSet(E toElement)
  {
    return copy(0, lowerBound(toElement));
  }

  public SortedSet<E> tailSet(E fromElement)
  {
    return copy(lowerBound(fromElement), _elements.size());
  }

  public SortedSet<E> subSet(E fromElement, E toElement)
  {
    return copy(lowerBound(fromElement), lowerBound(toElement));
  }

  public Object clone()
  {
    return copy(0, _elements.size());
  }
}
