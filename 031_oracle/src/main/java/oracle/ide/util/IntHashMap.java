package oracle.ide.util;

import java.util.HashMap;

/**
 * A map from int keys to objects.
 */
public class IntHashMap
{
  private final HashMap _map;

  public IntHashMap()
  {
    _map = new HashMap();
  }

  public IntHashMap(int initialCapacity)
  {
    _map = new HashMap(initialCapacity);
  }

  public Object get(int key)
  {
    return _map.get(Integer.valueOf(key));
  }

  public Object put(int key, Object value)
  {
    return _map.put(Integer.valueOf(key), value);
  }

  public Object remove(int key)
  {
    return _map.remove(Integer.valueOf(key));
  }

  public boolean containsKey(int key)
  {
    return _map.containsKey(Integer.valueOf(key));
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
