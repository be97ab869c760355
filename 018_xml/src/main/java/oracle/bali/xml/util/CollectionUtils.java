package oracle.bali.xml.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers over collections.
 */
public final class CollectionUtils
{
  /**
   * Decides which elements are kept.
   */
  public interface Predicate
  {
    boolean accept(Object o);
  }

  private CollectionUtils()
  {
  }

  /**
   * Fills added with the elements of newItems not in oldItems, and removed with the elements of
   * oldItems not in newItems.
   */
  public static <T> void computeAddRemoveSets(Collection<T> oldItems, Collection<T> newItems,
                                              Collection<T> added, Collection<T> removed)
  {
    for (T item : newItems)
    {
      if (!oldItems.contains(item))
        added.add(item);
    }
    for (T item : oldItems)
    {
      if (!newItems.contains(item))
        removed.add(item);
    }
  }

  /**
   * @return the accepted elements in an array of the empty array's type; the empty array itself
   * when none is accepted
   */
  public static Object[] toArray(Collection items, Object[] emptyArray, Predicate predicate)
  {
    List kept = new ArrayList();
    for (Object o : items)
    {
      if (predicate.accept(o))
        kept.add(o);
    }
    if (kept.isEmpty())
      return emptyArray;
    Object[] array =
      (Object[]) Array.newInstance(emptyArray.getClass().getComponentType(), kept.size());
    return kept.toArray(array);
  }
}
