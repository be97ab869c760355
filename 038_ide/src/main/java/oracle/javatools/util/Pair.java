/*
 * Holds two values in public final fields, compares both null-safely and shows itself as the first
 * value only.
 */
package oracle.javatools.util;

/**
 * Two objects held together. It shows as its first object.
 */
public class Pair<F, S>
{
  public final F first;
  public final S second;

  public Pair(F first, S second)
  {
    this.first = first;
    this.second = second;
  }

  public F getFirst()
  {
    return first;
  }

  public S getSecond()
  {
    return second;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Pair))
    {
      return false;
    }
    Pair p = (Pair) o;
    return ModelUtil.areEqual(first, p.first) && ModelUtil.areEqual(second, p.second);
  }

  public int hashCode()
  {
    // Weights the first hash by 31, and a null counts as 0: a first hashing to 2 with a null
    // second gives 62.
    return (first != null ? first.hashCode() : 0) * 31 + (second != null ? second.hashCode() : 0);
  }

  public String toString()
  {
    return String.valueOf(first);
  }
}
