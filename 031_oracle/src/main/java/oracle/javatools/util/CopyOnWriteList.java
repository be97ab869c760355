package oracle.javatools.util;

import java.lang.reflect.Array;

/**
 * A list for listeners: changes copy the array, so {@link #getItems()} hands out an array that
 * no later change touches and can be walked without a lock.
 */
public class CopyOnWriteList
{
  private final Class _type;
  private volatile Object[] _items;

  public CopyOnWriteList()
  {
    this(Object.class);
  }

  /**
   * Makes a list whose {@link #getItems()} arrays have the element type.
   */
  public CopyOnWriteList(Class type)
  {
    _type = type;
    _items = (Object[]) Array.newInstance(type, 0);
  }

  /**
   * Returns the items; the array must not be changed.
   */
  public Object[] getItems()
  {
    return _items;
  }

  public int size()
  {
    return _items.length;
  }

  public boolean isEmpty()
  {
    return _items.length == 0;
  }

  public boolean contains(Object item)
  {
    return indexOf(_items, item) >= 0;
  }

  private static int indexOf(Object[] items, Object item)
  {
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] == item || (item != null && item.equals(items[i])))
      {
        return i;
      }
    }
    return -1;
  }

  public synchronized void add(Object item)
  {
    Object[] items = _items;
    Object[] copy = (Object[]) Array.newInstance(_type, items.length + 1);
    System.arraycopy(items, 0, copy, 0, items.length);
    copy[items.length] = item;
    _items = copy;
  }

  /**
   * Adds the item unless the list holds it.
   * @return true if it was added
   */
  public synchronized boolean addIfAbsent(Object item)
  {
    if (contains(item))
    {
      return false;
    }
    add(item);
    return true;
  }

  /**
   * @return true if the item was in the list
   */
  public synchronized boolean remove(Object item)
  {
    Object[] items = _items;
    int i = indexOf(items, item);
    if (i < 0)
    {
      return false;
    }
    Object[] copy = (Object[]) Array.newInstance(_type, items.length - 1);
    System.arraycopy(items, 0, copy, 0, i);
    System.arraycopy(items, i + 1, copy, i, items.length - i - 1);
    _items = copy;
    return true;
  }

  public synchronized void clear()
  {
    _items = (Object[]) Array.newInstance(_type, 0);
  }
}
