package oracle.ide.util;

import java.util.HashMap;
import java.util.Set;

/**
 * A map from int keys to objects.
 */
public class IntHashMap<V>
{
  private final HashMap<Integer, V> _map;

  public IntHashMap()
  {
    _map = new HashMap<Integer, V>();
  }

  public IntHashMap(int initialCapacity)
  {
    _map = new HashMap<Integer, V>(initialCapacity);
  }

  public V get(int key)
  {
    return _map.get(Integer.valueOf(key));
  }

  public V put(int key, V value)
  {
    return _map.put(Integer.valueOf(key), value);
  }

  public V remove(int key)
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

  /**
   * Returns the keys of the map, backed by the map.
   */
  public Set<Integer> keySet()
  {
    return _map.keySet();
  }

  /**
   * Returns an iterator over the values of the map.
   */
  public java.util.Iterator<V> iterator()
  {
    return _map.values().iterator();
  }
}
