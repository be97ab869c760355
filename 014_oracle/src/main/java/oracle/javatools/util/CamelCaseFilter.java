package oracle.javatools.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches names against an abbreviation by their camel-case humps: "NPE"
 * and "NuPoEx" match "NullPointerException" (each hump of the pattern
 * starts the corresponding hump of the name). A pattern with no upper case
 * letter after its first character matches as a case-insensitive prefix.
 */
public class CamelCaseFilter
{
  private final String m_pattern;
  private final String[] m_humps;

  public CamelCaseFilter(String pattern)
  {
    m_pattern = pattern != null ? pattern : "";
    String[] humps = humps(m_pattern);
    m_humps = humps.length > 1 ? humps : null;
  }

  public boolean matches(String name)
  {
    if (name == null)
      return false;
    if (m_humps == null)
      return name.regionMatches(true, 0, m_pattern, 0, m_pattern.length());
    String[] nameHumps = humps(name);
    if (nameHumps.length < m_humps.length)
      return false;
    for (int i = 0; i < m_humps.length; i++)
    {
      if (!nameHumps[i].startsWith(m_humps[i]))
        return false;
    }
    return true;
  }

  // splits before each upper case letter: "NullPointer" -> [Null, Pointer]
  private static String[] humps(String s)
  {
    List humps = new ArrayList();
    int start = 0;
    for (int i = 1; i <= s.length(); i++)
    {
      if (i == s.length() || Character.isUpperCase(s.charAt(i)))
      {
        humps.add(s.substring(start, i));
        start = i;
      }
    }
    return (String[]) humps.toArray(new String[humps.size()]);
  }
}
