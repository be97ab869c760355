package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;

/**
 * Makes URLs for files, directories, archive entries and the IDE's own
 * protocols. Directory URLs always end in '/', file URLs never do. Paths
 * are kept unencoded, with '/' as separator, as the IDE's URL helpers
 * expect. Methods return null instead of throwing for text that makes no
 * URL.
 */
public final class URLFactory
{
  private URLFactory()
  {
  }

  /**
   * Makes a URL from a spec. A spec without a protocol (or with a one
   * letter "protocol", which is a Windows drive) is taken as a file path.
   */
  public static URL newURL(String spec)
  {
    if (spec == null)
      return null;
    int colon = spec.indexOf(':');
    int slash = spec.indexOf('/');
    if (colon > 1 && (slash < 0 || colon < slash))
    {
      try
      {
        return new URL(spec);
      }
      catch (MalformedURLException e)
      {
        // no handler serves the protocol
        try
        {
          return new URL(null, spec, new IdeURLStreamHandler());
        }
        catch (MalformedURLException e2)
        {
          return null;
        }
      }
    }
    return newFileURL(spec);
  }

  /**
   * Resolves <code>spec</code> against <code>context</code>; "." and ".."
   * segments are removed from the result.
   */
  public static URL newURL(URL context, String spec)
  {
    if (spec == null)
      return context;
    if (context == null)
      return newURL(spec);
    try
    {
      URL url = new URL(context, spec);
      return normalize(url);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * Makes a URL with the given protocol and path. A protocol no handler
   * serves gets the IDE's handler, which resolves wrapped URLs.
   */
  public static URL newURL(String protocol, String path)
  {
    return newURL(protocol, null, null, -1, path, null, null);
  }

  public static URL newURL(String protocol, String userInfo, String host,
                           int port, String path, String query, String ref)
  {
    String authority = null;
    if (host != null && host.length() > 0)
    {
      authority = (userInfo != null ? userInfo + "@" : "") + host +
        (port != -1 ? ":" + port : "");
    }
    return build(protocol, authority, path, query, ref);
  }

  public static URL newFileURL(String path)
  {
    if (path == null)
      return null;
    return newFileURL(new File(path));
  }

  public static URL newFileURL(File file)
  {
    if (file == null)
      return null;
    String path = toURLPath(file);
    // a file URL never ends in '/', except for a root
    while (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return fileURL(path);
  }

  public static URL newDirURL(String path)
  {
    if (path == null)
      return null;
    if (path.startsWith("file:") || path.indexOf("://") > 1)
      return newDirURL(newURL(path), "");
    return newDirURL(new File(path));
  }

  public static URL newDirURL(File dir)
  {
    if (dir == null)
      return null;
    String path = toURLPath(dir);
    if (!path.endsWith("/"))
      path = path + "/";
    return fileURL(path);
  }

  /**
   * Makes the URL of the directory <code>relativePath</code> under
   * <code>base</code> (which is taken as a directory).
   */
  public static URL newDirURL(URL base, String relativePath)
  {
    if (base == null)
      return null;
    String basePath = base.getPath();
    if (!basePath.endsWith("/"))
      base = replacePathPart(base, basePath + "/");
    URL url = (relativePath == null || relativePath.length() == 0)
      ? base : newURL(base, relativePath);
    if (url == null)
      return null;
    String path = url.getPath();
    return path.endsWith("/") ? url : replacePathPart(url, path + "/");
  }

  /**
   * Makes <code>jar:</code><i>archive</i><code>!/</code><i>entry</i>.
   */
  public static URL newJarURL(URL archiveURL, String entryName)
  {
    if (archiveURL == null)
      return null;
    if (entryName == null)
      entryName = "";
    while (entryName.startsWith("/"))
      entryName = entryName.substring(1);
    try
    {
      return new URL("jar:" + archiveURL.toExternalForm() + "!/" + entryName);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * Wraps <code>url</code> in the IDE protocol <code>ideProtocol</code>:
   * <code>newIdeURL("ide.text", file:/a.txt)</code> gives
   * <code>ide.text.file:/a.txt</code>.
   */
  public static URL newIdeURL(String ideProtocol, URL url)
  {
    if (ideProtocol == null || url == null)
      return null;
    ProtocolConstants.addIdeProtocol(ideProtocol);
    String inner = url.toExternalForm();
    try
    {
      return new URL(null, ideProtocol + "." + inner, new IdeURLStreamHandler());
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * The URL in the directory <code>dirURL</code> of the first name from
   * the generator that nothing is bound to.
   */
  public static URL newUniqueURL(URL dirURL, NameGenerator names)
  {
    if (dirURL == null || names == null)
      return null;
    URL dir = newDirURL(dirURL, "");
    while (true)
    {
      URL url = newURL(dir, names.nextName());
      if (url == null || !URLFileSystem.isBound(url))
        return url;
    }
  }

  public static URL replacePathPart(URL url, String path)
  {
    if (url == null)
      return null;
    return rebuild(url, url.getAuthority(), path, url.getQuery(), url.getRef());
  }

  public static URL replaceRefPart(URL url, String ref)
  {
    if (url == null)
      return null;
    return rebuild(url, url.getAuthority(), url.getPath(), url.getQuery(), ref);
  }

  /**
   * Returns an equal URL that shares no state with <code>url</code>.
   */
  public static URL copyURL(URL url)
  {
    return url == null ? null : rebuild(url, url.getAuthority(), url.getPath(),
                                          url.getQuery(), url.getRef());
  }

  //--------------------------------------------------------------------------

  static URL normalize(URL url)
  {
    if (url == null)
      return null;
    if ("jar".equals(url.getProtocol()))
    {
      String spec = url.toExternalForm();
      int sep = spec.indexOf("!/");
      if (sep < 0)
        return url;
      String entry = normalizePath(spec.substring(sep + 1));
      if (entry.equals(spec.substring(sep + 1)))
        return url;
      try
      {
        return new URL(spec.substring(0, sep + 1) + entry);
      }
      catch (MalformedURLException e)
      {
        return url;
      }
    }
    String path = url.getPath();
    String norm = normalizePath(path);
    return norm.equals(path) ? url : replacePathPart(url, norm);
  }

  /**
   * Removes "." and ".." segments from a '/'-separated path; ".." above
   * the root is dropped. A trailing '/' is kept.
   */
  static String normalizePath(String path)
  {
    if (path == null || (path.indexOf("/.") < 0 && !path.startsWith(".")))
      return path;
    boolean absolute = path.startsWith("/");
    boolean trailing = path.endsWith("/") || path.endsWith("/.") || path.endsWith("/..");
    String[] parts = path.split("/");
    java.util.ArrayList out = new java.util.ArrayList();
    for (int i = 0; i < parts.length; i++)
    {
      String p = parts[i];
      if (p.length() == 0 || p.equals("."))
        continue;
      if (p.equals(".."))
      {
        if (!out.isEmpty() && !"..".equals(out.get(out.size() - 1)))
          out.remove(out.size() - 1);
        else if (!absolute)
          out.add(p);
        continue;
      }
      out.add(p);
    }
    StringBuffer sb = new StringBuffer();
    if (absolute)
      sb.append('/');
    for (int i = 0; i < out.size(); i++)
    {
      if (i > 0)
        sb.append('/');
      sb.append(out.get(i));
    }
    if (trailing && sb.length() > 0 && sb.charAt(sb.length() - 1) != '/')
      sb.append('/');
    return sb.toString();
  }

  private static String toURLPath(File file)
  {
    String path = file.getAbsolutePath();
    if (File.separatorChar != '/')
      path = path.replace(File.separatorChar, '/');
    if (!path.startsWith("/"))
      path = "/" + path;
    return normalizePath(path);
  }

  private static URL fileURL(String path)
  {
    try
    {
      return new URL("file", "", -1, path);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  private static URLStreamHandler handlerOf(String protocol)
  {
    try
    {
      new URL(protocol + ":");
      return null;
    }
    catch (MalformedURLException e)
    {
      return new IdeURLStreamHandler();
    }
  }

  private static URL rebuild(URL url, String authority, String path,
                             String query, String ref)
  {
    return build(url.getProtocol(), authority, path, query, ref);
  }

  private static URL build(String protocol, String authority, String path,
                           String query, String ref)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(protocol).append(':');
    if (authority != null && authority.length() > 0)
      sb.append("//").append(authority);
    else if (path != null && path.startsWith("//"))
      sb.append("//");
    if (path != null)
      sb.append(path);
    if (query != null)
      sb.append('?').append(query);
    if (ref != null)
      sb.append('#').append(ref);
    try
    {
      return new URL(null, sb.toString(), handlerOf(protocol));
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }
}
