package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * An ordered list of URLs without repeats, such as a class path or source
 * path. Entries are directory URLs or <code>jar:</code> URLs of archive
 * roots. Relative paths ("a/b/C.class") are resolved against the entries
 * in order.
 */
public class URLPath
{
  private final List _entries;

  public URLPath()
  {
    _entries = new ArrayList();
  }

  public URLPath(int initialCapacity)
  {
    _entries = new ArrayList(initialCapacity);
  }

  public URLPath(URL url)
  {
    this();
    add(url);
  }

  public URLPath(URL[] urls)
  {
    this();
    add(urls);
  }

  public URLPath(URLPath path)
  {
    this();
    add(path);
  }

  /**
   * A path whose entries are kept in the list given (e.g. a project's settings list, which is
   * saved with the project); changes to the path change the list.
   */
  public URLPath(List entries)
  {
    _entries = entries;
  }

  /**
   * Makes a path from a platform path string (entries separated by
   * File.pathSeparator). Archives become <code>jar:</code> root URLs, other
   * entries directory URLs. A null string gives an empty path.
   */
  public static URLPath newURLPathFromString(String pathString)
  {
    URLPath path = new URLPath();
    if (pathString == null)
      return path;
    StringTokenizer st = new StringTokenizer(pathString, File.pathSeparator);
    while (st.hasMoreTokens())
    {
      String entry = st.nextToken().trim();
      if (entry.length() == 0)
        continue;
      File file = new File(entry);
      String lower = entry.toLowerCase();
      if (file.isFile() || lower.endsWith(".jar") || lower.endsWith(".zip"))
        path.add(URLFactory.newJarURL(URLFactory.newFileURL(file), ""));
      else
        path.add(URLFactory.newDirURL(file));
    }
    return path;
  }

  /**
   * Replaces the entries by the given URLs, in their order.
   */
  public void setEntries(URL[] urls)
  {
    _entries.clear();
    if (urls != null)
    {
      for (int k = 0; k < urls.length; k++)
      {
        add(urls[k]);
      }
    }
  }

  /** Adds the URL unless it is null or already present. */
  public void add(URL url)
  {
    if (url != null && !contains(url))
      _entries.add(url);
  }

  public void add(URL[] urls)
  {
    if (urls != null)
      for (int i = 0; i < urls.length; i++)
        add(urls[i]);
  }

  public void add(URLPath path)
  {
    if (path != null && path != this)
      add(path.getEntries());
  }

  public boolean remove(URL url)
  {
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      if (URLFileSystem.equals((URL) it.next(), url))
      {
        it.remove();
        return true;
      }
    }
    return false;
  }

  /** Removes the entries of <code>path</code>. */
  public void remove(URLPath path)
  {
    if (path == null)
      return;
    URL[] urls = path.getEntries();
    for (int i = 0; i < urls.length; i++)
      remove(urls[i]);
  }

  public boolean contains(URL url)
  {
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      if (URLFileSystem.equals((URL) it.next(), url))
        return true;
    }
    return false;
  }

  public int size()
  {
    return _entries.size();
  }

  public Iterator iterator()
  {
    return _entries.iterator();
  }

  public URL[] getEntries()
  {
    return (URL[]) _entries.toArray(new URL[_entries.size()]);
  }

  /** The first entry, or null for an empty path. */
  public URL getFirstEntry()
  {
    return _entries.isEmpty() ? null : (URL) _entries.get(0);
  }

  /**
   * Replaces the contents of <code>target</code> with this path's entries.
   */
  public void copyTo(URLPath target)
  {
    if (target == null || target == this)
      return;
    target._entries.clear();
    target._entries.addAll(_entries);
  }

  /**
   * The URL under the first entry at which <code>relativePath</code>
   * exists, or null.
   */
  public URL toQualifiedURL(String relativePath)
  {
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL url = URLFactory.newURL((URL) it.next(), relativePath);
      if (url != null && URLFileSystem.exists(url))
        return url;
    }
    return null;
  }

  /**
   * Like toQualifiedURL, but a URL counts when it is bound
   * (URLFileSystem.isBound), which includes the registered exists tests.
   */
  public URL toBoundURL(String relativePath)
  {
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL url = URLFactory.newURL((URL) it.next(), relativePath);
      if (url != null && URLFileSystem.isBound(url))
        return url;
    }
    return null;
  }

  /**
   * The path of <code>url</code> relative to the first entry that contains
   * it, or null if none does.
   */
  public String toRelativePath(URL url)
  {
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL entry = (URL) it.next();
      if (URLFileSystem.isBaseURLFor(entry, url))
        return URLFileSystem.toRelativeSpec(url, entry, true);
    }
    return null;
  }

  /**
   * The shortest path of <code>url</code> relative to any entry that
   * contains it (the innermost entry wins), or null.
   */
  public String toShortestRelativePath(URL url)
  {
    String shortest = null;
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL entry = (URL) it.next();
      if (URLFileSystem.isBaseURLFor(entry, url))
      {
        String rel = URLFileSystem.toRelativeSpec(url, entry, true);
        if (rel != null && (shortest == null || rel.length() < shortest.length()))
          shortest = rel;
      }
    }
    return shortest;
  }

  /**
   * The sub directories of the directory <code>relativePath</code> ("" for
   * the roots) under each entry, as directory URLs.
   */
  public List getDirectories(String relativePath)
  {
    return list(relativePath, true, false, false);
  }

  /**
   * The files in the directory <code>relativePath</code> under each entry.
   */
  public List getFiles(String relativePath)
  {
    return list(relativePath, false, true, false);
  }

  /**
   * The files and sub directories of the directory
   * <code>relativePath</code> under each entry. With
   * <code>uniqueNames</code>, a name found under several entries is listed
   * once, from the first entry.
   */
  public List getFilesAndDirectories(String relativePath, boolean uniqueNames)
  {
    return list(relativePath, true, true, uniqueNames);
  }

  private List list(String relativePath, boolean dirs, boolean files, boolean uniqueNames)
  {
    List result = new ArrayList();
    java.util.Set names = new java.util.HashSet();
    String rel = relativePath == null ? "" : relativePath;
    if (rel.length() > 0 && !rel.endsWith("/"))
      rel = rel + "/";
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL dir = rel.length() > 0 ? URLFactory.newURL((URL) it.next(), rel) : (URL) it.next();
      URL[] children = dir != null ? URLFileSystem.list(dir) : null;
      if (children == null)
        continue;
      for (int i = 0; i < children.length; i++)
      {
        boolean isDir = URLFileSystem.isDirectoryPath(children[i]);
        if (isDir ? !dirs : !files)
          continue;
        if (uniqueNames && !names.add(URLFileSystem.getFileName(children[i])))
          continue;
        result.add(children[i]);
      }
    }
    return result;
  }

  /**
   * Adds the archives named by the Class-Path manifest attribute of each
   * archive entry, and of the archives so added.
   */
  public void expandToIncludeManifestClassPaths()
  {
    for (int i = 0; i < _entries.size(); i++)
    {
      URL entry = (URL) _entries.get(i);
      if (!JarUtil.isJarURL(entry))
        continue;
      URL archive = JarUtil.getJarFileURL(entry);
      String classPath = readClassPath(entry);
      if (classPath == null)
        continue;
      StringTokenizer st = new StringTokenizer(classPath);
      while (st.hasMoreTokens())
      {
        URL ref = URLFactory.newURL(URLFileSystem.getParent(archive), st.nextToken());
        if (ref == null)
          continue;
        add(URLFileSystem.isDirectoryPath(ref) ? ref : URLFactory.newJarURL(ref, ""));
      }
    }
  }

  private static String readClassPath(URL jarRoot)
  {
    URL manifestURL = URLFactory.newURL(jarRoot, JarFile.MANIFEST_NAME);
    if (manifestURL == null || !URLFileSystem.exists(manifestURL))
      return null;
    try
    {
      InputStream in = URLFileSystem.openInputStream(manifestURL);
      try
      {
        return new Manifest(in).getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public boolean equals(Object o)
  {
    return o instanceof URLPath && _entries.equals(((URLPath) o)._entries);
  }

  public int hashCode()
  {
    return _entries.hashCode();
  }

  /**
   * The entries as a platform path string.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (Iterator it = _entries.iterator(); it.hasNext(); )
    {
      URL url = (URL) it.next();
      if (sb.length() > 0)
        sb.append(File.pathSeparatorChar);
      URL local = JarUtil.isJarURL(url) ? JarUtil.getJarFileURL(url) : url;
      sb.append(URLFileSystem.getPlatformPathName(local));
    }
    return sb.toString();
  }
}
