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
