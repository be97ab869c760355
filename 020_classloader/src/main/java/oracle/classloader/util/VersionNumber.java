package oracle.classloader.util;

import java.util.StringTokenizer;

/**
 * A dotted version number, e.g. "11.1.1.0.0". Components are compared numerically from the
 * left; a missing component counts as zero, so "1.2" equals "1.2.0".
 */
public class VersionNumber
{
  public static final VersionNumber ZERO = new VersionNumber("0");

  private String text;
  private int[] components;

  public VersionNumber(String text)
  {
    this.text = text;
    this.components = parse(text);
  }

  /**
   * Returns null when a component is not a non-negative number.
   */
  private static int[] parse(String text)
  {
    if (text == null)
      return null;
    StringTokenizer st = new StringTokenizer(text.trim(), ".");
    int[] result = new int[st.countTokens()];
    if (result.length == 0)
      return null;
    for (int i = 0; i < result.length; i++)
    {
      try
      {
        result[i] = Integer.parseInt(st.nextToken());
      }
      catch (NumberFormatException e)
      {
        return null;
      }
      if (result[i] < 0)
        return null;
    }
    return result;
  }

  public boolean isValid()
  {
    return components != null;
  }

  /**
   * Returns a negative number, zero or a positive number as this version is lower than, equal
   * to or higher than the other. An invalid version sorts below every valid one.
   */
  public int compare(VersionNumber other)
  {
    if (components == null || other.components == null)
    {
      if (components == other.components)
        return 0;
      return (components == null) ? -1 : 1;
    }
    int length = Math.max(components.length, other.components.length);
    for (int i = 0; i < length; i++)
    {
      int mine = (i < components.length) ? components[i] : 0;
      int theirs = (i < other.components.length) ? other.components[i] : 0;
      if (mine != theirs)
        return (mine < theirs) ? -1 : 1;
    }
    return 0;
  }

  /**
   * Whether this version lies within the bounds, both inclusive. A null bound is open.
   */
  public boolean inRange(VersionNumber minVersion, VersionNumber maxVersion)
  {
    if (minVersion != null && compare(minVersion) < 0)
      return false;
    if (maxVersion != null && compare(maxVersion) > 0)
      return false;
    return true;
  }

  public boolean equals(Object other)
  {
    return (other instanceof VersionNumber) && compare((VersionNumber)other) == 0;
  }

  public int hashCode()
  {
    int hash = 0;
    if (components != null)
    {
      int length = components.length;
      while (length > 1 && components[length - 1] == 0)
        length--;
      for (int i = 0; i < length; i++)
        hash = 31 * hash + components[i];
    }
    return hash;
  }

  public String toString()
  {
    return text;
  }
}
