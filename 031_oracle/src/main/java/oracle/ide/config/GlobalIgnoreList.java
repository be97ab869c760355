package oracle.ide.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

/**
 * The file name patterns the IDE ignores everywhere (version control metadata, backups). The
 * user's list is kept in the product preferences; without one, the default list applies.
 */
public final class GlobalIgnoreList
{
  static final String KEY = "global-ignore-list";

  private static final String[] DEFAULTS = { "CVS", ".svn", ".git", "*.bak", "*~" };

  private GlobalIgnoreList()
  {
  }

  static List getPatterns()
  {
    List patterns = new ArrayList();
    HashStructure prefs = Preferences.getPreferences().getProperties();
    ListStructure stored = prefs != null ? prefs.getListStructure(KEY) : null;
    if (stored != null && !stored.isEmpty())
    {
      for (int i = 0; i < stored.size(); i++)
      {
        patterns.add(String.valueOf(stored.get(i)));
      }
    }
    else
    {
      for (int i = 0; i < DEFAULTS.length; i++)
      {
        patterns.add(DEFAULTS[i]);
      }
    }
    return patterns;
  }

  /**
   * Returns filters that take every path except those a pattern of the list matches.
   */
  public static PatternFilters getPatternFilters()
  {
    PatternFilters filters = new PatternFilters();
    filters.addInclude("**");
    List patterns = getPatterns();
    for (int i = 0; i < patterns.size(); i++)
    {
      filters.addExclude((String) patterns.get(i));
    }
    return filters;
  }

  /**
   * Returns a filter that rejects the URLs whose file name a pattern of the list matches.
   */
  public static URLFilter getURLFilter()
  {
    final List patterns = getPatterns();
    return new URLFilter()
    {
      public boolean accept(URL url)
      {
        String name = URLFileSystem.getFileName(url);
        if (name.endsWith("/"))
        {
          name = name.substring(0, name.length() - 1);
        }
        for (int i = 0; i < patterns.size(); i++)
        {
          if (PatternFilter.newExclude((String) patterns.get(i)).matches(name))
          {
            return false;
          }
        }
        return true;
      }
    };
  }
}
