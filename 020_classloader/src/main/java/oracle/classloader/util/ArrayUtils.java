package oracle.classloader.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Helpers for arrays that are used with a separate count of live slots. Arrays grow by doubling.
 */
public class ArrayUtils
{
  private ArrayUtils()
  {
  }

  private static Object[] ensureCapacity(Class type, Object[] array, int needed)
  {
    if (array == null)
      return (Object[])Array.newInstance(type, Math.max(4, needed));
    if (needed <= array.length)
      return array;
    Object[] grown =
      (Object[])Array.newInstance(array.getClass().getComponentType(),
                                  Math.max(needed, array.length * 2));
    System.arraycopy(array, 0, grown, 0, array.length);
    return grown;
  }

  /**
   * Stores item at slot count, growing the array (or creating one of the given type) when
   * full. The caller increments its count.
   */
  public static Object[] append(Class type, Object[] array, int count, Object item)
  {
    array = ensureCapacity(type, array, count + 1);
    array[count] = item;
    return array;
  }

  /**
   * Inserts item at index, shifting slots index..count-1 up by one.
   */
  public static Object[] insert(Class type, Object[] array, int count, Object item, int index)
  {
    array = ensureCapacity(type, array, count + 1);
    System.arraycopy(array, index, array, index + 1, count - index);
    array[index] = item;
    return array;
  }

  /**
   * Removes the first slot holding item (by identity) and returns the new count.
   */
  public static int remove(Object[] array, int count, Object item)
  {
    if (array != null)
    {
      for (int i = 0; i < count; i++)
      {
        if (array[i] == item)
          return remove(array, count, i);
      }
    }
    return count;
  }

  /**
   * Removes the slot at index, shifting the later slots down, and returns the new count.
   */
  public static int remove(Object[] array, int count, int index)
  {
    System.arraycopy(array, index + 1, array, index, count - index - 1);
    array[count - 1] = null;
    return count - 1;
  }

  /**
   * Returns a new array of the same type holding the non-null values among the first count
   * slots, in order.
   */
  public static Object[] copyAndCompress(Object[] array, int count)
  {
    Object[] result =
      (Object[])Array.newInstance(array.getClass().getComponentType(),
                                  countNonNull(array, count));
    int index = 0;
    for (int i = 0; i < count; i++)
    {
      if (array[i] != null)
        result[index++] = array[i];
    }
    return result;
  }

  public static int countNonNull(Object[] array, int count)
  {
    int result = 0;
    for (int i = 0; i < count; i++)
    {
      if (array[i] != null)
        result++;
    }
    return result;
  }

  /**
   * Returns an array of exactly count slots.
   */
  public static Object[] trim(Object[] array, int count)
  {
    if (array.length == count)
      return array;
    Object[] result =
      (Object[])Array.newInstance(array.getClass().getComponentType(), count);
    System.arraycopy(array, 0, result, 0, count);
    return result;
  }

  /**
   * Copies the list into an array of the given type. An empty list gives an empty array when
   * emptyArrayIfNone is set, else null.
   */
  public static Object[] toArray(Class type, List list, boolean emptyArrayIfNone)
  {
    if (list.isEmpty() && !emptyArrayIfNone)
      return null;
    return list.toArray((Object[])Array.newInstance(type, list.size()));
  }
}
