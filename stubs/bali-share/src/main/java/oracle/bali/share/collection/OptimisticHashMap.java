// Stand-in for the bali share library (shared utilities): only the members this project calls.
package oracle.bali.share.collection;

import java.util.HashMap;

/**
 * A HashMap for maps that are mostly read.
 */
public class OptimisticHashMap<K, V> extends HashMap<K, V>
{
  public OptimisticHashMap()
  {
  }
}
