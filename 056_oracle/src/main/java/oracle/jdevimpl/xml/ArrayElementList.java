package oracle.jdevimpl.xml;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.xml.bind.ElementListEvent;
import oracle.javatools.xml.bind.ElementListListener;

/**
 * An editable list over an array of elements of one class, as the master panels edit them;
 * {@link #getData} hands the elements back as an array of that class. Listeners are told of
 * every change.
 */
public class ArrayElementList extends AbstractList
{
  private final Class _elementClass;
  private final List _elements = new ArrayList();
  private final boolean _allowDuplicates;
  private final List _listeners = new ArrayList();

  public ArrayElementList(Class elementClass, Object[] data)
  {
    this(elementClass, data, true);
  }

  /**
   * @param allowDuplicates false if an element equal to one in the list is not added again
   */
  public ArrayElementList(Class elementClass, Object[] data, boolean allowDuplicates)
  {
    _elementClass = elementClass;
    _allowDuplicates = allowDuplicates;
    for (int i = 0; data != null && i < data.length; i++)
    {
      _elements.add(data[i]);
    }
  }

  public Class getElementClass()
  {
    return _elementClass;
  }

  /**
   * The elements, in list order, as an array of the element class.
   */
  public Object[] getData()
  {
    Object[] data = (Object[]) Array.newInstance(_elementClass, _elements.size());
    return _elements.toArray(data);
  }

  public Object get(int index)
  {
    return _elements.get(index);
  }

  public int size()
  {
    return _elements.size();
  }

  public void add(int index, Object element)
  {
    if (!_allowDuplicates && _elements.contains(element))
    {
      return;
    }
    _elements.add(index, element);
    modCount++;
    fire(0);
  }

  public Object remove(int index)
  {
    Object removed = _elements.remove(index);
    modCount++;
    fire(1);
    return removed;
  }

  public Object set(int index, Object element)
  {
    Object old = _elements.set(index, element);
    fire(2);
    return old;
  }

  /**
   * Tells the listeners that the element at index changed in place.
   */
  public void elementChanged(int index)
  {
    fire(2);
  }

  public void addElementListListener(ElementListListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.add(listener);
    }
  }

  public void removeElementListListener(ElementListListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.remove(listener);
    }
  }

  private void fire(int kind)
  {
    ElementListListener[] listeners;
    synchronized (_listeners)
    {
      listeners =
        (ElementListListener[]) _listeners.toArray(new ElementListListener[_listeners.size()]);
    }
    ElementListEvent event = new ElementListEvent(this);
    for (int i = 0; i < listeners.length; i++)
    {
      switch (kind)
      {
        case 0:
          listeners[i].elementsAdded(event);
          break;
        case 1:
          listeners[i].elementsRemoved(event);
          break;
        default:
          listeners[i].elementsChanged(event);
          break;
      }
    }
  }
}
