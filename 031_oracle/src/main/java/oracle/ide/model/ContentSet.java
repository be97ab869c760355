package oracle.ide.model;

import java.net.URL;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.IntersectedFilters;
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
  private static final String CONTENT_FOLDER = "content-folder";
  private static final String NESTED = "content-sets";

  private final HashStructure _hash;

  public ContentSet(HashStructure hash)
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
    filters.addInclude("**");
    filters.addExclude("*" + Project.EXT);
    filters.addExclude("*" + Workspace.EXT);
    return filters;
  }

  public static ContentSet getInstance(PropertyStorage project, String key)
  {
    return new ContentSet(project.getProperties().getOrCreateHashStructure(key));
  }

  /**
   * The set's roots, kept as a list of URLs in the set's hash, the form the project file holds.
   */
  public URLPath getURLPath()
  {
    return new URLPath(_hash.getOrCreateListStructure(URL_PATH));
  }

  /**
   * The set's pattern filters, kept as a list of rules ("+" or "-" then the pattern) in the
   * set's hash, the form the project file holds.
   */
  public PatternFilters getPatternFilters()
  {
    return new PatternFilters(_hash.getOrCreateListStructure(FILTERS));
  }

  /**
   * The folder the user chose when the set was filled (the roots may lie below it), or null.
   */
  public URL getContentFolderURL()
  {
    return _hash.getURL(CONTENT_FOLDER);
  }

  public void setContentFolderURL(URL url)
  {
    _hash.putURL(CONTENT_FOLDER, url);
  }

  /**
   * The path of the URL relative to the first root of this set's URL path that holds it, or
   * null; the form the pattern filters match.
   */
  public String toRelativePath(URL url)
  {
    return getURLPath().toRelativePath(url);
  }

  private java.util.List nestedSets(boolean create)
  {
    Object nested = _hash.getObject(NESTED);
    if (!(nested instanceof java.util.List))
    {
      if (!create)
      {
        return java.util.Collections.EMPTY_LIST;
      }
      nested = new java.util.ArrayList();
      _hash.putObject(NESTED, nested);
    }
    return (java.util.List) nested;
  }

  /**
   * Returns the number of content sets nested in this one (a plain set has none).
   */
  public int countContentSets()
  {
    return nestedSets(false).size();
  }

  /**
   * Returns the nested content set at the index.
   */
  public ContentSet getContentSet(int index)
  {
    java.util.List nested = nestedSets(false);
    if (index < 0 || index >= nested.size())
    {
      throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    return (ContentSet) nested.get(index);
  }

  /**
   * Adds an empty content set nested in this one and returns it; its files belong to this set
   * too (urlIterator, toQualifiedURL and getAllRootDirs take them in).
   */
  public ContentSet addContentSet()
  {
    ContentSet set = new ContentSet(HashStructure.newInstance());
    nestedSets(true).add(set);
    return set;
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
   * The URLs of the files of this set and its nested sets under the directory relativePath of
   * each root ("" or null: everything), those the set's filters let through.
   */
  public java.util.Iterator urlIterator(String relativePath)
  {
    java.util.List urls = new java.util.ArrayList();
    collect(relativePath, null, urls);
    return urls.iterator();
  }

  /**
   * The nodes of the files urlIterator gives that the filters also let through, each path
   * relative to its root.
   */
  public java.util.Iterator nodeIterator(String relativePath, IntersectedFilters filters)
  {
    java.util.List urls = new java.util.ArrayList();
    collect(relativePath, filters, urls);
    java.util.List nodes = new java.util.ArrayList(urls.size());
    for (int i = 0; i < urls.size(); i++)
    {
      try
      {
        nodes.add(NodeFactory.findOrCreate((URL) urls.get(i)));
      }
      catch (Exception e)
      {
        oracle.ide.util.Assert.printStackTrace(e);
      }
    }
    return nodes.iterator();
  }

  private void collect(String relativePath, IntersectedFilters filters, java.util.List urls)
  {
    String start = relativePath == null ? "" : relativePath;
    while (start.startsWith("/"))
    {
      start = start.substring(1);
    }
    URL[] roots = getURLPath().getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      String rootPath = URLFileSystem.getPlatformPathName(roots[i]);
      if (rootPath == null)
      {
        continue;
      }
      java.io.File root = new java.io.File(rootPath);
      java.io.File dir = start.length() == 0 ? root : new java.io.File(root, start);
      String prefix = start.length() == 0 || start.endsWith("/") ? start : start + "/";
      if (dir.isFile())
      {
        add(urls, dir, start, filters);
      }
      else
      {
        walk(dir, prefix, filters, urls);
      }
    }
    for (int i = 0, count = countContentSets(); i < count; i++)
    {
      getContentSet(i).collect(relativePath, filters, urls);
    }
  }

  private void walk(java.io.File dir, String relative, IntersectedFilters filters,
                    java.util.List urls)
  {
    java.io.File[] files = dir.listFiles();
    if (files == null)
    {
      return;
    }
    java.util.Arrays.sort(files);
    for (int i = 0; i < files.length; i++)
    {
      String path = relative + files[i].getName();
      if (files[i].isDirectory())
      {
        walk(files[i], path + "/", filters, urls);
      }
      else
      {
        add(urls, files[i], path, filters);
      }
    }
  }

  private void add(java.util.List urls, java.io.File file, String relative,
                   IntersectedFilters filters)
  {
    PatternFilters own = getPatternFilters();
    if (!own.isEmpty() && !own.accept(relative))
    {
      return;
    }
    if (filters != null && !filters.isIncluded(relative))
    {
      return;
    }
    URL url = URLFactory.newFileURL(file.getAbsolutePath());
    if (!urls.contains(url))
    {
      urls.add(url);
    }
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
    for (int i = 0, count = countContentSets(); i < count; i++)
    {
      if (getContentSet(i).canHaveMember(url))
      {
        return true;
      }
    }
    return false;
  }
}
