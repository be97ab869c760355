package oracle.ide.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of named values with an optional parent. {@link #find(Object)} looks in this namespace
 * and then up the parent chain, while {@link #get(Object)}, {@link #put(Object, Object)} and
 * {@link #remove(Object)} touch only this level, so a child can hide a parent's value without
 * changing it.
 */
public class Namespace
{
  private final Namespace _parent;
  private final Map _map = new HashMap();

  public Namespace()
  {
    this(null);
  }

  public Namespace(Namespace parent)
  {
    _parent = parent;
  }

  public Namespace getParent()
  {
    return _parent;
  }

  public Object get(Object key)
  {
    return _map.get(key);
  }

  public Object put(Object key, Object value)
  {
    return _map.put(key, value);
  }

  public Object remove(Object key)
  {
    return _map.remove(key);
  }

  public boolean containsKey(Object key)
  {
    return _map.containsKey(key);
  }

  /**
   * Finds the value of the nearest level, this one first, that holds the key; null if none does.
   */
  /**
   * True if this level or a parent holds the key.
   */
  public boolean contains(Object key)
  {
    for (Namespace ns = this; ns != null; ns = ns._parent)
    {
      if (ns._map.containsKey(key))
        return true;
    }
    return false;
  }

  public Object find(Object key)
  {
    for (Namespace ns = this; ns != null; ns = ns._parent)
    {
      if (ns._map.containsKey(key))
        return ns._map.get(key);
    }
    return null;
  }

  /**
   * Replaces the value at the nearest level that holds the key, or puts it here if no level does.
   */
  public Object findAndReplace(Object key, Object value)
  {
    for (Namespace ns = this; ns != null; ns = ns._parent)
    {
      if (ns._map.containsKey(key))
        return ns._map.put(key, value);
    }
    return _map.put(key, value);
  }

  public Set keySet()
  {
    return _map.keySet();
  }

  public Set entrySet()
  {
    return _map.entrySet();
  }

  public int size()
  {
    return _map.size();
  }

  public void clear()
  {
    _map.clear();
  }
}
