package oracle.ide.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe comparisons and small helpers used throughout the model code.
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

  /**
   * Returns true if the array holds at least one non-null element.
   */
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
   * Returns null for a null or empty string, else the string itself.
   */
  public static String nullifyIfEmpty(String s)
  {
    return hasLength(s) ? s : null;
  }

  /**
   * Joins the strings with single spaces.
   */
  public static String concat(String[] strings)
  {
    StringBuffer sb = new StringBuffer();
    if (strings != null)
    {
      for (int i = 0; i < strings.length; i++)
      {
        if (i > 0)
          sb.append(' ');
        sb.append(strings[i]);
      }
    }
    return sb.toString();
  }

  /**
   * Replaces the contents of <code>dst</code> with a copy of <code>src</code>.
   * Nested maps and lists are copied too, so the two maps share no
   * mutable container.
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
      Map.Entry e = (Map.Entry) it.next();
      dst.put(e.getKey(), deepCopyValue(e.getValue()));
    }
  }

  private static Object deepCopyValue(Object value)
  {
    if (value instanceof Map)
    {
      Map copy = new HashMap();
      deepCopy((Map) value, copy);
      return copy;
    }
    if (value instanceof List)
    {
      List copy = new ArrayList(((List) value).size());
      for (Iterator it = ((List) value).iterator(); it.hasNext(); )
        copy.add(deepCopyValue(it.next()));
      return copy;
    }
    return value;
  }
}
