package oracle.javatools.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe comparisons and small helpers used by the model and panel code.
 */
public final class ModelUtil
{
  private ModelUtil()
  {
  }

  public static boolean hasLength(String s)
  {
    return s != null && s.length() > 0;
  }

  public static boolean hasLength(CharSequence s)
  {
    return s != null && s.length() > 0;
  }

  public static boolean hasLength(Object[] array)
  {
    return array != null && array.length > 0;
  }

  public static boolean hasLength(Collection c)
  {
    return c != null && !c.isEmpty();
  }

  public static boolean areEqual(Object o1, Object o2)
  {
    return o1 == o2 || (o1 != null && o1.equals(o2));
  }

  public static boolean areDifferent(Object o1, Object o2)
  {
    return !areEqual(o1, o2);
  }

  public static boolean hasNonNullElement(Object[] array)
  {
    if (array != null)
    {
      for (int i = 0; i < array.length; i++)
      {
        if (array[i] != null)
          return true;
      }
    }
    return false;
  }

  /**
   * Replaces the contents of <code>dst</code> with a copy of <code>src</code>: nested maps and
   * lists are copied, Copyable values copy themselves, other values are shared.
   */
  public static void deepCopy(Map src, Map dst)
  {
    if (dst == null || src == dst)
      return;
    dst.clear();
    if (src == null)
      return;
    for (Iterator it = src.entrySet().iterator(); it.hasNext(); )
    {
      final Map.Entry e = (Map.Entry) it.next();
      dst.put(e.getKey(), deepCopyValue(e.getValue()));
    }
  }

  /**
   * Fills dst with copies of the elements of src, as the Map form does.
   */
  public static void deepCopy(List src, List dst)
  {
    if (dst == null || src == dst)
      return;
    dst.clear();
    if (src == null)
      return;
    for (Iterator it = src.iterator(); it.hasNext(); )
      dst.add(deepCopyValue(it.next()));
  }

  private static Object deepCopyValue(Object value)
  {
    if (value instanceof Copyable)
      return ((Copyable) value).copyTo(null);
    if (value instanceof Map)
    {
      final Map copy = new HashMap();
      deepCopy((Map) value, copy);
      return copy;
    }
    if (value instanceof List)
    {
      final List copy = new ArrayList(((List) value).size());
      for (Iterator it = ((List) value).iterator(); it.hasNext(); )
        copy.add(deepCopyValue(it.next()));
      return copy;
    }
    return value;
  }
}
