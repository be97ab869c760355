/*
 * Parses a version string once, in the constructor, into an int array that no method changes
 * afterwards; comparing, hashing and printing all work on that array. Comparison pads the shorter
 * array with zeros, and hashing first drops trailing zeros, so versions that compareTo calls equal
 * also hash alike.
 */
package oracle.javatools.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number such as "10.2.0.1". Versions compare component
 * by component; missing trailing components count as 0, so "10.2" equals
 * "10.2.0". Non-numeric text in a component ends that component's number
 * ("11g" is 11).
 */
public class Version implements Comparable<Version>
{
  private final int[] m_components;

  public Version(String version)
  {
    m_components = parse(version);
  }

  public Version(int[] components)
  {
    // The array is cloned, so later changes by the caller do not reach this version; a null array
    // gives an empty version, which compares equal to "0" because missing components count as 0.
    m_components = components != null ? components.clone() : new int[0];
  }

  /**
   * Examples: "1..2" gives [1, 0, 2]; "11g.5" gives [11], as the letters end parsing; "a.1" and
   * null give an empty array.
   */
  private static int[] parse(String version)
  {
    List parts = new ArrayList();
    if (version != null)
    {
      String[] pieces = version.trim().split("[.]");
      for (int i = 0; i < pieces.length; i++)
      {
        String p = pieces[i].trim();
        int end = 0;
        while (end < p.length() && Character.isDigit(p.charAt(end)))
          end++;
        if (end == 0)
        {
          if (p.length() == 0 && i < pieces.length - 1)
            parts.add(Integer.valueOf(0));
          else
            break;
        }
        else
          parts.add(Integer.valueOf(p.substring(0, end)));
        if (end < p.length())
          break;
      }
    }
    int[] result = new int[parts.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((Integer) parts.get(i)).intValue();
    return result;
  }

  public int[] toIntArray()
  {
    return m_components.clone();
  }

  public int compareTo(Version o)
  {
    int[] other = o.m_components;
    // "10.2" against "10.2.1": n is 3, index 2 reads 0 against 1, so the result is -1.
    int n = Math.max(m_components.length, other.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < m_components.length ? m_components[i] : 0;
      int b = i < other.length ? other[i] : 0;
      if (a != b)
        return a < b ? -1 : 1;
    }
    return 0;
  }

  public boolean equals(Object o)
  {
    return o instanceof Version && compareTo((Version) o) == 0;
  }

  public int hashCode()
  {
    // [10, 2, 0] trims to [10, 2] and hashes to 31 * 10 + 2 = 312, as "10.2" does.
    int n = m_components.length;
    while (n > 0 && m_components[n - 1] == 0)
      n--;
    int h = 0;
    for (int i = 0; i < n; i++)
      h = 31 * h + m_components[i];
    return h;
  }

  /**
   * The version in its canonical form: its numbers joined by dots.
   */
  public String toCanonicalString()
  {
    return toString();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < m_components.length; i++)
    {
      if (i > 0)
        sb.append('.');
      sb.append(m_components[i]);
    }
    return sb.toString();
  }
}
