package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Does the work of URLFileSystem for one protocol. This base class serves
 * any URL through the JVM's URL connections: it can read, and tell
 * existence, length and time from the connection; it cannot list, create,
 * delete or rename. Helpers for particular protocols extend it.
 * Name and path operations work on the URL's path for every protocol.
 */
public class URLFileSystemHelper
{
  public URLFileSystemHelper()
  {
  }

  //--------------------------------------------------------------------------
  // names and paths

  public URL canonicalize(URL url)
  {
    return URLFactory.normalize(url);
  }

  public boolean isValid(URL url)
  {
    return url != null;
  }

  public boolean equals(URL url1, URL url2)
  {
    if (url1 == url2)
      return true;
    if (url1 == null || url2 == null)
      return false;
    String s1 = canonicalize(url1).toExternalForm();
    String s2 = canonicalize(url2).toExternalForm();
    return URLFileSystem.isLocalFileSystemCaseSensitive() || !isLocal(url1)
      ? s1.equals(s2) : s1.equalsIgnoreCase(s2);
  }

  /**
   * True for URLs naming files on the local disk, whose names follow the
   * local file system's case rules.
   */
  protected boolean isLocal(URL url)
  {
    return false;
  }

  public String getPath(URL url)
  {
    return url.getPath();
  }

  public boolean isDirectoryPath(URL url)
  {
    String path = getPath(url);
    return path != null && path.endsWith("/");
  }

  /**
   * The last segment of the path; a directory's name has no trailing '/'.
   */
  public String getFileName(URL url)
  {
    String path = getPath(url);
    if (path == null)
      return "";
    int end = path.length();
    if (end > 0 && path.charAt(end - 1) == '/')
      end--;
    int slash = path.lastIndexOf('/', end - 1);
    return path.substring(slash + 1, end);
  }

  /**
   * The file name without its suffix.
   */
  public String getName(URL url)
  {
    String fileName = getFileName(url);
    int dot = fileName.lastIndexOf('.');
    return dot > 0 ? fileName.substring(0, dot) : fileName;
  }

  /**
   * The suffix of the file name, with its dot (".java"), or "".
   */
  public String getSuffix(URL url)
  {
    String fileName = getFileName(url);
    int dot = fileName.lastIndexOf('.');
    return dot > 0 ? fileName.substring(dot) : "";
  }

  public String getPathNoExt(URL url)
  {
    String path = getPath(url);
    String suffix = getSuffix(url);
    return suffix.length() > 0 && path.endsWith(suffix)
      ? path.substring(0, path.length() - suffix.length()) : path;
  }

  public boolean hasSuffix(URL url, String suffix)
  {
    if (url == null || suffix == null)
      return false;
    String path = getPath(url);
    if (path == null || path.length() < suffix.length())
      return false;
    return path.regionMatches(!URLFileSystem.isLocalFileSystemCaseSensitive() && isLocal(url),
                              path.length() - suffix.length(), suffix, 0, suffix.length());
  }

  public URL ensureSuffix(URL url, String suffix)
  {
    if (url == null || suffix == null || hasSuffix(url, suffix))
      return url;
    // the URL's own path, which for an archive entry (jar:) still holds the archive
    return URLFactory.replacePathPart(url, url.getPath() + suffix);
  }

  public URL convertSuffix(URL url, String oldSuffix, String newSuffix)
  {
    if (url == null || !hasSuffix(url, oldSuffix))
      return url;
    String path = url.getPath();
    return URLFactory.replacePathPart(
      url, path.substring(0, path.length() - oldSuffix.length()) + newSuffix);
  }

  /**
   * The directory URL containing <code>url</code>, or null at the root.
   */
  public URL getParent(URL url)
  {
    if (url == null)
      return null;
    String path = getPath(url);
    if (path == null || path.length() == 0 || path.equals("/"))
      return null;
    int end = path.endsWith("/") ? path.length() - 1 : path.length();
    int slash = path.lastIndexOf('/', end - 1);
    if (slash < 0)
      return null;
    return URLFactory.replacePathPart(url, path.substring(0, slash + 1));
  }

  /**
   * True if <code>url</code> is <code>base</code> or lies under it.
   */
  public boolean isBaseURLFor(URL base, URL url)
  {
    if (base == null || url == null)
      return false;
    String b = canonicalize(base).toExternalForm();
    String u = canonicalize(url).toExternalForm();
    if (!b.endsWith("/"))
      b = b + "/";
    if (!u.endsWith("/") && u.length() == b.length() - 1)
      u = u + "/";
    boolean ignoreCase = !URLFileSystem.isLocalFileSystemCaseSensitive() && isLocal(url);
    return u.regionMatches(ignoreCase, 0, b, 0, b.length());
  }

  /**
   * The path of <code>url</code> relative to the directory
   * <code>base</code>, e.g. "src/a/B.java". If <code>url</code> is not
   * under <code>base</code>, "../" steps lead to it when
   * <code>mustConsumeBase</code> is false, else null is returned.
   */
  public String toRelativeSpec(URL url, URL base, boolean mustConsumeBase)
  {
    if (url == null || base == null)
      return null;
    if (!url.getProtocol().equals(base.getProtocol()) ||
        !authorityOf(url).equals(authorityOf(base)))
      return mustConsumeBase ? null : url.toExternalForm();
    String basePath = getPath(canonicalize(base));
    String path = getPath(canonicalize(url));
    int slash = basePath.lastIndexOf('/');
    String baseDir = basePath.substring(0, slash + 1);
    if (path.startsWith(baseDir))
      return path.substring(baseDir.length());
    if (mustConsumeBase)
      return null;
    StringBuffer ups = new StringBuffer();
    String dir = baseDir;
    while (!path.startsWith(dir))
    {
      int prev = dir.lastIndexOf('/', dir.length() - 2);
      if (prev < 0)
        return url.toExternalForm();
      dir = dir.substring(0, prev + 1);
      ups.append("../");
    }
    return ups + path.substring(dir.length());
  }

  public String toRelativeSpec(URL url, URL base)
  {
    return toRelativeSpec(url, base, false);
  }

  /**
   * The directory URL that, with <code>relativeSpec</code> appended, gives
   * <code>url</code>; null if <code>url</code> does not end with it.
   */
  public URL getBaseParent(URL url, String relativeSpec)
  {
    if (url == null || relativeSpec == null)
      return null;
    String path = getPath(url);
    if (!path.endsWith(relativeSpec))
      return null;
    String basePath = path.substring(0, path.length() - relativeSpec.length());
    if (basePath.length() > 0 && !basePath.endsWith("/"))
      return null;
    return URLFactory.replacePathPart(url, basePath);
  }

  public String getPlatformPathName(URL url)
  {
    return url.toString();
  }

  public String getSystemDisplayName(URL url)
  {
    return getFileName(url);
  }

  /**
   * The URL as shown to the user; null for no URL (URLFileSystem hands a null URL to the default
   * helper, e.g. for a node that has none yet).
   */
  public String toDisplayString(URL url)
  {
    return url != null ? getPlatformPathName(url) : null;
  }

  /**
   * The URL as text with characters outside US-ASCII and spaces escaped
   * in <code>encoding</code> (UTF-8 when null).
   */
  public String toEncodedString(URL url, String encoding)
  {
    String s = url.toExternalForm();
    String enc = encoding != null ? encoding : "UTF-8";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c > 0x20 && c < 0x7f)
        sb.append(c);
      else
      {
        int n = Character.isHighSurrogate(c) && i + 1 < s.length()
          && Character.isLowSurrogate(s.charAt(i + 1)) ? 2 : 1;
        try
        {
          String e = URLEncoder.encode(s.substring(i, i + n), enc);
          sb.append(c == ' ' ? "%20" : e);
        }
        catch (java.io.UnsupportedEncodingException ex)
        {
          sb.append(s, i, i + n);
        }
        i += n - 1;
      }
    }
    return sb.toString();
  }

  public Icon getDefaultIcon(URL url)
  {
    return UIManager.getIcon(isDirectoryPath(url) ? "FileView.directoryIcon"
                                                   : "FileView.fileIcon");
  }

  public Icon getSystemIcon(URL url)
  {
    return getDefaultIcon(url);
  }

  //--------------------------------------------------------------------------
  // the resource

  public boolean exists(URL url)
  {
    try
    {
      InputStream in = openInputStream(url);
      in.close();
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  public boolean isRegularFile(URL url)
  {
    return !isDirectoryPath(url) && exists(url);
  }

  public boolean isDirectory(URL url)
  {
    return false;
  }

  public boolean isHidden(URL url)
  {
    return getFileName(url).startsWith(".");
  }

  public boolean canRead(URL url)
  {
    return exists(url);
  }

  public boolean canWrite(URL url)
  {
    return false;
  }

  public boolean canCreate(URL url)
  {
    return false;
  }

  public boolean canDelete(URL url)
  {
    return false;
  }

  public boolean isReadOnly(URL url)
  {
    return !canWrite(url);
  }

  public long getLength(URL url)
  {
    try
    {
      URLConnection c = url.openConnection();
      long len = c.getContentLengthLong();
      closeQuietly(c);
      return Math.max(0, len);
    }
    catch (IOException e)
    {
      return 0;
    }
  }

  public long lastModified(URL url)
  {
    if (url == null)
    {
      // no file, no time (a node without a URL yet)
      return 0;
    }
    try
    {
      URLConnection c = url.openConnection();
      long time = c.getLastModified();
      closeQuietly(c);
      return time;
    }
    catch (IOException e)
    {
      return 0;
    }
  }

  private static void closeQuietly(URLConnection c)
  {
    try
    {
      c.getInputStream().close();
    }
    catch (IOException e)
    {
      // nothing to close
    }
  }

  public boolean setLastModified(URL url, long time)
  {
    return false;
  }

  public boolean setReadOnly(URL url, boolean readOnly)
  {
    return false;
  }

  public InputStream openInputStream(URL url) throws IOException
  {
    return url.openStream();
  }

  public OutputStream openOutputStream(URL url) throws IOException
  {
    URLConnection c = url.openConnection();
    c.setDoOutput(true);
    return c.getOutputStream();
  }

  public Reader createReader(URL url, String encoding) throws IOException
  {
    InputStream in = openInputStream(url);
    return encoding != null ? new InputStreamReader(in, encoding)
                            : new InputStreamReader(in);
  }

  public void delete(URL url) throws IOException
  {
    throw new IOException("Cannot delete " + url);
  }

  public void rename(URL oldURL, URL newURL) throws IOException
  {
    throw new IOException("Cannot rename " + oldURL);
  }

  public boolean mkdir(URL url)
  {
    return false;
  }

  public boolean mkdirs(URL url)
  {
    return false;
  }

  public URL createTempFile(String prefix, String suffix, URL directory)
    throws IOException
  {
    throw new IOException("Cannot create files in " + directory);
  }

  //--------------------------------------------------------------------------
  // directories

  public URL[] listRoots()
  {
    return new URL[0];
  }

  public URL[] list(URL url)
  {
    return new URL[0];
  }

  public URL[] list(URL url, URLFilter filter)
  {
    URL[] all = list(url);
    if (filter == null || all == null)
      return all;
    ArrayList result = new ArrayList(all.length);
    for (int i = 0; i < all.length; i++)
    {
      if (filter.accept(all[i]))
        result.add(all[i]);
    }
    return (URL[]) result.toArray(new URL[result.size()]);
  }

  public URL[] list(URL url, URLFilenameFilter filter)
  {
    URL[] all = list(url);
    if (filter == null || all == null)
      return all;
    ArrayList result = new ArrayList(all.length);
    for (int i = 0; i < all.length; i++)
    {
      if (filter.accept(url, getFileName(all[i])))
        result.add(all[i]);
    }
    return (URL[]) result.toArray(new URL[result.size()]);
  }

  public URLFileSystem.FileInfo[] ls(URL url)
  {
    return ls(url, null);
  }

  public URLFileSystem.FileInfo[] ls(URL url, URLFilter filter)
  {
    URL[] urls = list(url, filter);
    if (urls == null)
      return new URLFileSystem.FileInfo[0];
    URLFileSystem.FileInfo[] infos = new URLFileSystem.FileInfo[urls.length];
    for (int i = 0; i < urls.length; i++)
      infos[i] = new URLFileSystem.FileInfo(urls[i]);
    return infos;
  }

  /**
   * Like ls; helpers that cache directory contents answer from the cache.
   */
  public URLFileSystem.FileInfo[] lsCached(URL url)
  {
    return ls(url);
  }

  public URLFileSystem.FileInfo[] lsCached(URL url, URLFilter filter)
  {
    return ls(url, filter);
  }

  //--------------------------------------------------------------------------
  // listeners: changes made through URLFileSystem are reported by it; a
  // helper that watches its store for other changes overrides these.

  public void addURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
  {
  }

  public void removeURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
  {
  }

  // "file:/x" has a null authority and "file:///x" an empty one: the same
  private static String authorityOf(URL url)
  {
    String authority = url.getAuthority();
    return authority != null ? authority : "";
  }
}
