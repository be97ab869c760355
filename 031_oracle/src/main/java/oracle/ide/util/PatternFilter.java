package oracle.ide.util;

/**
 * An include or exclude rule over relative paths, written as a pattern in which "*" stands for
 * any characters of one path segment, "**" for any number of segments and "?" for one
 * character. A pattern without "/" matches the last segment only, but for "*", which takes the
 * names at the top level (a content folder without its subfolders). A pattern that matches a
 * folder takes what lies under it ("zoo" covers "zoo/food/Meal.java").
 */
public final class PatternFilter
{
  private String _pattern;
  private boolean _include;

  private PatternFilter(String pattern, boolean include)
  {
    _pattern = pattern;
    _include = include;
  }

  public static PatternFilter newInclude(String pattern)
  {
    return new PatternFilter(pattern, true);
  }

  public static PatternFilter newExclude(String pattern)
  {
    return new PatternFilter(pattern, false);
  }

  public String getPattern()
  {
    return _pattern;
  }

  public boolean isInclude()
  {
    return _include;
  }

  public boolean isExclude()
  {
    return !_include;
  }

  public void setPattern(String pattern)
  {
    _pattern = pattern;
  }

  public void setInclude(boolean include)
  {
    _include = include;
  }

  /**
   * Returns true if the relative path ("/" separated) matches the pattern.
   */
  public boolean matches(String relativePath)
  {
    String path = relativePath.startsWith("/") ? relativePath.substring(1) : relativePath;
    String pattern = _pattern;
    if (pattern.equals("*"))
    {
      return path.indexOf('/') < 0;
    }
    int parent = path.lastIndexOf('/', path.length() - 2);
    if (parent > 0 && matches(path.substring(0, parent + 1)))
    {
      return true;
    }
    if (pattern.indexOf('/') < 0 && !pattern.equals("**"))
    {
      int slash = path.lastIndexOf('/', path.length() - 2);
      path = slash >= 0 ? path.substring(slash + 1) : path;
    }
    if (path.endsWith("/"))
    {
      path = path.substring(0, path.length() - 1);
    }
    // a pattern for a folder ("zoo/food/") matches the folder's path ("zoo/food")
    return path.matches(toRegex(pattern.endsWith("/") ? pattern.substring(0, pattern.length() - 1)
                                                       : pattern));
  }

  /**
   * Returns true if the path matches and the rule is an include.
   */
  public boolean accept(String relativePath)
  {
    return _include && matches(relativePath);
  }

  private static String toRegex(String pattern)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++)
    {
      char c = pattern.charAt(i);
      if (c == '*')
      {
        if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '*')
        {
          i++;
          if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '/')
          {
            i++;
            sb.append("(?:.*/)?");
          }
          else
          {
            sb.append(".*");
          }
        }
        else
        {
          sb.append("[^/]*");
        }
      }
      else if (c == '?')
      {
        sb.append("[^/]");
      }
      else
      {
        sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }

  /**
   * Returns the rule as text ("+" or "-" then the pattern), as used in storage keys.
   */
  public String toStr()
  {
    return (_include ? "+" : "-") + _pattern;
  }

  public boolean equals(Object o)
  {
    return o instanceof PatternFilter && ((PatternFilter) o)._include == _include &&
      ((PatternFilter) o)._pattern.equals(_pattern);
  }

  public int hashCode()
  {
    return _pattern.hashCode() + (_include ? 1 : 0);
  }

  public String toString()
  {
    return (_include ? "+" : "-") + _pattern;
  }
}
