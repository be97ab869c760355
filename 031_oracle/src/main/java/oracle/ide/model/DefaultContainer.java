package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Node that holds other Elements in memory (it has no file of its own to read them from).
 */
public class DefaultContainer extends Node implements Folder
{
  /**
   * The children; the list is also the lock for every access to them.
   */
  protected final List _children = new ArrayList();

  public DefaultContainer()
  {
    super();
  }

  public DefaultContainer(URL url)
  {
    super(url);
  }

  public boolean mayHaveChildren()
  {
    return true;
  }

  /**
   * Returns a copy of the children, so callers can iterate while others change them.
   */
  public Iterator getChildren()
  {
    synchronized (_children)
    {
      return new ArrayList(_children).iterator();
    }
  }

  public boolean canAdd(Element element)
  {
    return element != null;
  }

  public boolean add(Element element)
  {
    synchronized (_children)
    {
      if (!canAdd(element) || _children.contains(element))
      {
        return false;
      }
      return _children.add(element);
    }
  }

  /**
   * Adds the element and, when notify is true and it was added, tells the observers.
   */
  public boolean add(Element element, boolean notify)
  {
    boolean added = add(element);
    if (added && notify)
    {
      UpdateMessage.fireChildAdded(this, element);
    }
    return added;
  }

  public boolean canRemove(Element element)
  {
    return containsChild(element);
  }

  public boolean remove(Element element)
  {
    synchronized (_children)
    {
      return _children.remove(element);
    }
  }

  /**
   * Removes the element and, when notify is true and it was removed, tells the observers.
   */
  public boolean remove(Element element, boolean notify)
  {
    boolean removed = remove(element);
    if (removed && notify)
    {
      UpdateMessage.fireChildRemoved(this, element);
    }
    return removed;
  }

  public boolean containsChild(Element child)
  {
    synchronized (_children)
    {
      return _children.contains(child);
    }
  }

  public int size()
  {
    synchronized (_children)
    {
      return _children.size();
    }
  }

  public void removeAll()
  {
    synchronized (_children)
    {
      _children.clear();
    }
  }
}
