package oracle.ide.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * URLFileSystemHelper for <code>jar:</code> URLs. Entries are read through
 * the archive's JarIndex. Writing, deleting and creating directory entries
 * rewrite an archive on the local disk.
 */
class JarURLFileSystemHelper extends URLFileSystemHelper
{
  JarURLFileSystemHelper()
  {
  }

  private static JarIndex index(URL url)
  {
    try
    {
      return JarUtil.getJarIndex(url);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public String getPath(URL url)
  {
    return "/" + JarUtil.getJarEntry(url);
  }

  protected boolean isLocal(URL url)
  {
    return false;
  }

  public URL canonicalize(URL url)
  {
    URL archive = JarUtil.getJarFileURL(url);
    if (archive == null)
      return url;
    URL canonicalArchive = URLFileSystem.canonicalize(archive);
    String entry = URLFactory.normalizePath(JarUtil.getJarEntry(url));
    return URLFactory.newJarURL(canonicalArchive, entry);
  }

  /**
   * The parent entry's URL; the parent of the archive's root is the
   * directory holding the archive.
   */
  public URL getParent(URL url)
  {
    String entry = JarUtil.getJarEntry(url);
    URL archive = JarUtil.getJarFileURL(url);
    if (entry == null || archive == null)
      return null;
    if (entry.length() == 0)
      return URLFileSystem.getParent(archive);
    int end = entry.endsWith("/") ? entry.length() - 1 : entry.length();
    int slash = entry.lastIndexOf('/', end - 1);
    return URLFactory.newJarURL(archive, entry.substring(0, slash + 1));
  }

  public boolean exists(URL url)
  {
    String entry = JarUtil.getJarEntry(url);
    URL archive = JarUtil.getJarFileURL(url);
    if (entry == null || archive == null || !URLFileSystem.isRegularFile(archive))
      return false;
    if (entry.length() == 0)
      return true;
    JarIndex index = index(url);
    return index != null && (index.exists(entry) || index.dirEntryIndex(entry) >= 0);
  }

  public boolean isRegularFile(URL url)
  {
    String entry = JarUtil.getJarEntry(url);
    if (entry == null || entry.length() == 0 || entry.endsWith("/"))
      return false;
    JarIndex index = index(url);
    return index != null && index.entryIndex(entry) >= 0;
  }

  public boolean isDirectory(URL url)
  {
    String entry = JarUtil.getJarEntry(url);
    if (entry == null)
      return false;
    if (entry.length() == 0)
      return exists(url);
    JarIndex index = index(url);
    return index != null && index.dirEntryIndex(entry) >= 0;
  }

  public boolean canRead(URL url)
  {
    return exists(url);
  }

  public boolean canWrite(URL url)
  {
    URL archive = JarUtil.getJarFileURL(url);
    return archive != null && "file".equals(archive.getProtocol()) &&
      URLFileSystem.canWrite(archive);
  }

  public boolean canCreate(URL url)
  {
    return !exists(url) && canWrite(url);
  }

  public boolean canDelete(URL url)
  {
    return exists(url) && canWrite(url);
  }

  public long getLength(URL url)
  {
    JarIndex index = index(url);
    if (index == null)
      return 0;
    int size = index.getSize(JarUtil.getJarEntry(url));
    return Math.max(0, size);
  }

  public long lastModified(URL url)
  {
    JarIndex index = index(url);
    if (index == null)
      return 0;
    String entry = JarUtil.getJarEntry(url);
    int i = entry.length() > 0 ? index.entryIndex(entry) : -1;
    return i >= 0 ? index.getTimestamp(i) : index.getTimestamp();
  }

  public String getPlatformPathName(URL url)
  {
    URL archive = JarUtil.getJarFileURL(url);
    return URLFileSystem.getPlatformPathName(archive) + "!/" + JarUtil.getJarEntry(url);
  }

  public InputStream openInputStream(URL url) throws IOException
  {
    JarIndex index = JarUtil.getJarIndex(url);
    return index.openInputStream(JarUtil.getJarEntry(url));
  }

  /**
   * The entries directly under a directory entry, in name order.
   */
  public URL[] list(URL url)
  {
    JarIndex index = index(url);
    if (index == null)
      return null;
    URL archive = JarUtil.getJarFileURL(url);
    String dir = JarUtil.getJarEntry(url);
    if (dir.length() > 0 && !dir.endsWith("/"))
      dir = dir + "/";
    String[] names = index.list(dir);
    if (names == null)
      return new URL[0];
    URL[] urls = new URL[names.length];
    for (int i = 0; i < names.length; i++)
      urls[i] = URLFactory.newJarURL(archive, dir + names[i]);
    return urls;
  }

  //--------------------------------------------------------------------------
  // writing: the archive is rewritten with the change

  /**
   * Returns a stream whose content replaces (or adds) the entry when the
   * stream is closed.
   */
  public OutputStream openOutputStream(final URL url) throws IOException
  {
    final String entry = JarUtil.getJarEntry(url);
    final File archive = localArchive(url);
    if (entry == null || entry.length() == 0 || entry.endsWith("/"))
      throw new IOException("Not a file entry: " + url);
    return new ByteArrayOutputStream()
    {
      private boolean _closed;

      public void close() throws IOException
      {
        if (_closed)
          return;
        _closed = true;
        rewrite(url, archive, entry, toByteArray());
      }
    };
  }

  public void delete(URL url) throws IOException
  {
    String entry = JarUtil.getJarEntry(url);
    if (!exists(url) || entry == null || entry.length() == 0)
      throw new IOException(url + " does not exist");
    if (!entry.endsWith("/") && !isRegularFile(url))
      entry = entry + "/";
    rewrite(url, localArchive(url), entry, null);
  }

  public boolean mkdir(URL url)
  {
    String entry = JarUtil.getJarEntry(url);
    if (entry == null || entry.length() == 0 || exists(url))
      return false;
    try
    {
      rewrite(url, localArchive(url), entry.endsWith("/") ? entry : entry + "/", new byte[0]);
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public boolean mkdirs(URL url)
  {
    return exists(url) || mkdir(url);
  }

  private static File localArchive(URL url) throws IOException
  {
    URL archive = JarUtil.getJarFileURL(url);
    if (archive == null || !"file".equals(archive.getProtocol()))
      throw new IOException("Archive is not on the local disk: " + url);
    return FileURLFileSystemHelper.toFile(archive);
  }

  /**
   * Writes a copy of the archive in which <code>entry</code> holds
   * <code>content</code> (or is left out, and with it everything under it,
   * when content is null), then puts the copy in place of the archive.
   */
  private static void rewrite(URL url, File archive, String entry, byte[] content)
    throws IOException
  {
    File dir = archive.getAbsoluteFile().getParentFile();
    if (dir != null && !dir.exists())
      dir.mkdirs();
    File temp = File.createTempFile("jar", ".tmp", dir);
    boolean done = false;
    try
    {
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temp));
      try
      {
        boolean written = false;
        if (archive.exists())
        {
          ZipFile zip = new ZipFile(archive);
          try
          {
            byte[] buf = new byte[8192];
            for (Enumeration e = zip.entries(); e.hasMoreElements(); )
            {
              ZipEntry ze = (ZipEntry) e.nextElement();
              String name = ze.getName();
              boolean replaced = name.equals(entry) ||
                (content == null && entry.endsWith("/") && name.startsWith(entry));
              if (replaced)
              {
                if (content != null && !written)
                {
                  putEntry(out, entry, content);
                  written = true;
                }
                continue;
              }
              ZipEntry copy = new ZipEntry(name);
              copy.setTime(ze.getTime());
              out.putNextEntry(copy);
              InputStream in = zip.getInputStream(ze);
              try
              {
                int n;
                while ((n = in.read(buf)) > 0)
                  out.write(buf, 0, n);
              }
              finally
              {
                in.close();
              }
              out.closeEntry();
            }
          }
          finally
          {
            zip.close();
          }
        }
        if (content != null && !written)
          putEntry(out, entry, content);
      }
      finally
      {
        out.close();
      }
      JarUtil.releaseJarIndex(url);
      Files.move(temp.toPath(), archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
      done = true;
    }
    finally
    {
      if (!done)
        temp.delete();
    }
  }

  private static void putEntry(ZipOutputStream out, String name, byte[] content)
    throws IOException
  {
    ZipEntry ze = new ZipEntry(name);
    ze.setTime(System.currentTimeMillis());
    out.putNextEntry(ze);
    out.write(content);
    out.closeEntry();
  }
}
