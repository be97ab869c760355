// Stand-in for the Bali share library (oracle.bali.share.sort): sorting of int arrays.
package oracle.bali.share.sort;

import java.util.Arrays;

/**
 * Sorts arrays in place.
 */
public final class Sort
{
  private Sort()
  {
  }

  /**
   * Sorts the first <code>length</code> elements of the array, ascending or
   * descending.
   */
  public static void qSort(int[] array, int length, boolean ascending)
  {
    Arrays.sort(array, 0, length);
    if (!ascending)
    {
      for (int i = 0, j = length - 1; i < j; i++, j--)
      {
        int t = array[i];
        array[i] = array[j];
        array[j] = t;
      }
    }
  }
}
