package oracle.ide.model;

import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.PatternFilters;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * A set of a project's files: the root directories (or files) of its URL path, narrowed by
 * pattern filters over the paths relative to those roots. It lives in the project's properties
 * under its key.
 */
public class ContentSet
{
  private static final String URL_PATH = "url-path";
  private static final String FILTERS = "pattern-filters";

  private final HashStructure _hash;

  protected ContentSet(HashStructure hash)
  {
    _hash = hash;
  }

  /**
   * Returns the content set of the project stored under the key.
   */
  /**
   * Filters that keep out project and workspace files and let everything else through.
   */
  public static PatternFilters getExcludeJprJwsFilters()
  {
    PatternFilters filters = new PatternFilters();
    filters.addExclude("*" + Project.EXT);
    filters.addExclude("*" + Workspace.EXT);
    filters.addInclude("**");
    return filters;
  }

  public static ContentSet getInstance(PropertyStorage project, String key)
  {
    return new ContentSet(project.getProperties().getOrCreateHashStructure(key));
  }

  public URLPath getURLPath()
  {
    Object path = _hash.getObject(URL_PATH);
    if (!(path instanceof URLPath))
    {
      path = new URLPath();
      _hash.putObject(URL_PATH, path);
    }
    return (URLPath) path;
  }

  public PatternFilters getPatternFilters()
  {
    Object filters = _hash.getObject(FILTERS);
    if (!(filters instanceof PatternFilters))
    {
      filters = new PatternFilters();
      _hash.putObject(FILTERS, filters);
    }
    return (PatternFilters) filters;
  }

  /**
   * Returns the number of content sets nested in this one (a plain set has none).
   */
  public int countContentSets()
  {
    return 0;
  }

  /**
   * Returns the nested content set at the index.
   */
  public ContentSet getContentSet(int index)
  {
    throw new IndexOutOfBoundsException(String.valueOf(index));
  }

  /**
   * Returns the URL of the relative path under the first root (of this set, then of the nested
   * sets) where it exists, or null.
   */
  public URL toQualifiedURL(String relativePath)
  {
    URL url = getURLPath().toQualifiedURL(relativePath);
    for (int i = 0, count = countContentSets(); url == null && i < count; i++)
    {
      url = getContentSet(i).toQualifiedURL(relativePath);
    }
    return url;
  }

  /**
   * Returns the root directories of this set and of its nested sets.
   */
  public URLPath getAllRootDirs()
  {
    URLPath dirs = new URLPath();
    URL[] entries = getURLPath().getEntries();
    for (int i = 0; i < entries.length; i++)
    {
      if (!dirs.contains(entries[i]))
      {
        dirs.add(entries[i]);
      }
    }
    for (int i = 0, count = countContentSets(); i < count; i++)
    {
      URL[] nested = getContentSet(i).getAllRootDirs().getEntries();
      for (int j = 0; j < nested.length; j++)
      {
        if (!dirs.contains(nested[j]))
        {
          dirs.add(nested[j]);
        }
      }
    }
    return dirs;
  }

  /**
   * Returns true if the URL is one of the roots, or lies under a root and passes the filters
   * (a set without filters takes everything under its roots).
   */
  public boolean canHaveMember(URL url)
  {
    if (url == null)
    {
      return false;
    }
    String s = url.toExternalForm();
    URL[] roots = getURLPath().getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      String root = roots[i].toExternalForm();
      if (s.equals(root))
      {
        return true;
      }
      if (!root.endsWith("/") && URLFileSystem.isDirectoryPath(roots[i]))
      {
        root = root + "/";
      }
      if (root.endsWith("/") && s.startsWith(root))
      {
        PatternFilters filters = getPatternFilters();
        if (filters.isEmpty() || filters.accept(s.substring(root.length())))
        {
          return true;
        }
      }
    }
    return false;
  }
}
