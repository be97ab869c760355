package oracle.javatools.db.diff;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Differ for displaying differences between two java maps.
 * <p>
 * This differ uses the toString() method of keys for the DiffContext branch
 * key.
 * <p>
 * There is no way to tell if a value is for a property or if it is just an
 * object in a map. This logic must be handled somewhere beyond this differ.
 */
public class GenericMapDiffer implements Differ
{
  /**
   * Compares two maps.
   * 
   * @param a
   *          the first map
   * @param b
   *          the second map
   * @param r
   *          the result
   * @param c
   *          the DiffContext for this diff operation
   * @see oracle.javatools.db.diff.Differ#diff(java.lang.Object,
   *      java.lang.Object, oracle.javatools.db.diff.ResultSet,
   *      oracle.javatools.db.diff.DiffContext)
   */
  @SuppressWarnings("unchecked")
  public boolean diff(Object a, Object b, ResultSet r, DiffContext c)
  {
    Map aMap = (Map)a;
    Map bMap = (Map)b;
    // Both maps must be non-null, since keySet is called on each.
    r.setType("MAP");
    boolean result = true;

    // compare the union of all keys
    Set keySuperSet = new HashSet();
    // The key union gives keys present in only one map their own child result.
    keySuperSet.addAll(aMap.keySet());
    keySuperSet.addAll(bMap.keySet());

    // test each individual
    for (Object key : keySuperSet)
    {
      // A missing key and a key mapped to null read the same. A null key throws
      // NullPointerException when its child is named with toString.
      Object aValue = aMap.get(key);
      Object bValue = bMap.get(key);

      // each entry result starts as a MAP result
      ResultSet propertyRS =
        new ResultSet(r, aValue, bValue, key.toString(), "MAP");
      // A single null side still goes to the engine, which picks the differ from the other value.
      if (aValue == null && bValue == null)
        propertyRS.setSame(true);
      else
        c.getEngine().diff(aValue, bValue, propertyRS, c);
      // Any differing entry makes the map different; two empty maps are the same.
      result &= propertyRS.isSame();
    }
    r.setSame(result);
    return true;
  }
}
