// Stand-in for the Bali share library (oracle.bali.share.sort): the order of two objects.
package oracle.bali.share.sort;

/**
 * Orders two objects: negative, zero or positive as the first comes before,
 * with or after the second.
 */
public interface Comparator
{
  public int compare(Object o1, Object o2);
}
