package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that holds a list of values for each key, in the order they were added.
 */
public class MultiMap<K, V> extends oracle.javatools.util.MultiMap<K, V>
{
  public MultiMap()
  {
    super(ArrayList.class);
  }

  /**
   * Makes a map holding the same keys and values as the other one.
   */
  public MultiMap(MultiMap<K, V> other)
  {
    super(other);
  }

  /**
   * Returns the values of the key, or null if it has none.
   */
  public List<V> get(Object key)
  {
    return (List<V>) super.get(key);
  }

  /**
   * Returns the values of the key, putting an empty list for it first when it has none; values
   * added to the returned list belong to the key.
   */
  public List<V> getOrCreate(K key)
  {
    List<V> values = get(key);
    if (values == null)
    {
      values = new ArrayList<V>();
      put(key, values);
    }
    return values;
  }
}
