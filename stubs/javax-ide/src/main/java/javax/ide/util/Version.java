// Stand-in for the javax.ide extension API: a dotted version number such as 1.0.2.
package javax.ide.util;

import java.util.StringTokenizer;

public final class Version implements Comparable
{
  private final int[] _parts;

  /**
   * @throws NumberFormatException if a part of the version is not a number.
   */
  public Version(String version)
  {
    StringTokenizer tok = new StringTokenizer(version.trim(), ".");
    _parts = new int[tok.countTokens()];
    for (int i = 0; i < _parts.length; i++)
    {
      _parts[i] = Integer.parseInt(tok.nextToken());
    }
  }

  /**
   * Compares part by part; missing trailing parts count as 0, so 1.0 equals 1.0.0.
   */
  public int compareTo(Object o)
  {
    int[] other = ((Version) o)._parts;
    int n = Math.max(_parts.length, other.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < _parts.length ? _parts[i] : 0;
      int b = i < other.length ? other[i] : 0;
      if (a != b)
      {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }

  public boolean equals(Object o)
  {
    return o instanceof Version && compareTo(o) == 0;
  }

  public int hashCode()
  {
    int n = _parts.length;
    while (n > 0 && _parts[n - 1] == 0)
    {
      n--;
    }
    int h = 0;
    for (int i = 0; i < n; i++)
    {
      h = 31 * h + _parts[i];
    }
    return h;
  }

  public String toCanonicalString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < _parts.length; i++)
    {
      if (i > 0)
      {
        sb.append('.');
      }
      sb.append(_parts[i]);
    }
    return sb.toString();
  }

  public String toString()
  {
    return toCanonicalString();
  }
}
