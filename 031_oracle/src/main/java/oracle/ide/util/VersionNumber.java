/*
 * Parses a dotted version string into integer parts and orders versions by comparing the parts
 * from left to right, treating a missing part as 0. As a result, equals and hashCode ignore
 * trailing zero parts.
 */
package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number such as "10.1.3.0.4", compared part by part as numbers; missing
 * parts count as 0.
 */
public final class VersionNumber implements Comparable
{
  private final int[] _parts;
  private final String _text;

  public VersionNumber(String version)
  {
    _text = version;
    List parts = new ArrayList();
    // A null version has no parts, so it compares equal to "0", while toString returns null.
    if (version != null)
    {
      String[] s = version.trim().split("\\.");
      for (int i = 0; i < s.length; i++)
      {
        // Only the leading digits of each part are kept: "3b2" gives 3, and "rc1" gives an empty
        // string, which counts as 0.
        String digits = s[i].replaceAll("[^0-9].*$", "");
        parts.add(Integer.valueOf(digits.length() > 0 ? Integer.parseInt(digits) : 0));
      }
    }
    _parts = new int[parts.size()];
    for (int i = 0; i < _parts.length; i++)
    {
      _parts[i] = ((Integer) parts.get(i)).intValue();
    }
  }

  public int compareTo(Object o)
  {
    VersionNumber other = (VersionNumber) o;
    int n = Math.max(_parts.length, other._parts.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < _parts.length ? _parts[i] : 0;
      int b = i < other._parts.length ? other._parts[i] : 0;
      if (a != b)
      {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }

  /**
   * Returns true if this version comes before the other (or equals it, when inclusive).
   */
  public boolean isBefore(VersionNumber other, boolean inclusive)
  {
    int c = compareTo(other);
    return c < 0 || (inclusive && c == 0);
  }

  public boolean isAfter(VersionNumber other, boolean inclusive)
  {
    int c = compareTo(other);
    return c > 0 || (inclusive && c == 0);
  }

  public boolean equals(Object o)
  {
    return o instanceof VersionNumber && compareTo(o) == 0;
  }

  public int hashCode()
  {
    int h = 0;
    int n = _parts.length;
    // Trailing zeros are skipped so that 10.1 and 10.1.0 hash alike, because compareTo and equals
    // treat them as equal.
    while (n > 0 && _parts[n - 1] == 0)
    {
      n--;
    }
    for (int i = 0; i < n; i++)
    {
      h = h * 31 + _parts[i];
    }
    return h;
  }

  public String toString()
  {
    return _text;
  }
}
