/*
 * Maps each file: URL to a java.io.File with toFile and answers every query or change through that
 * file on the local disk. toFile decodes percent escapes, turns a URL host into a UNC name and
 * drops the slash before a Windows drive letter. Reads and queries report a missing file by the
 * File result (false, 0 or null), while delete, rename and openOutputStream throw IOException.
 * Write checks look past missing folders to the nearest existing one, and the write calls create
 * missing parent directories first.
 */
package oracle.ide.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * URLFileSystemHelper for <code>file:</code> URLs: everything is done on
 * the local disk through java.io.File.
 */
class FileURLFileSystemHelper extends URLFileSystemHelper
{
  FileURLFileSystemHelper()
  {
  }

  /**
   * The local file a <code>file:</code> URL names. Percent escapes, as in
   * URLs made by File.toURI(), are decoded.
   */
  static File toFile(URL url)
  {
    // url.getPath() keeps escapes as written, so "/a%20b" must be decoded here to reach the file
    // "/a b".
    String path = url.getPath();
    if (path.indexOf('%') >= 0)
      path = decode(path);
    String host = url.getHost();
    if (host != null && host.length() > 0)
      path = "//" + host + path;   // UNC name
    else if (File.separatorChar == '\\' && path.length() > 2 && path.charAt(0) == '/' &&
             path.charAt(2) == ':')
      path = path.substring(1);   // "/C:/x" -> "C:/x"
    return new File(path.replace('/', File.separatorChar));
  }

  private static String decode(String path)
  {
    // Each char becomes at most three UTF-8 bytes and each three-char escape becomes one byte, so
    // length * 3 always has room.
    byte[] bytes = new byte[path.length() * 3];
    int n = 0;
    for (int i = 0; i < path.length(); i++)
    {
      char c = path.charAt(i);
      // Only a '%' followed by two hex digits is decoded. "%zz", or a '%' at the end, is kept as
      // literal text.
      if (c == '%' && i + 2 < path.length() &&
          Character.digit(path.charAt(i + 1), 16) >= 0 &&
          Character.digit(path.charAt(i + 2), 16) >= 0)
      {
        // Escaped bytes are gathered first and decoded together, so "%C3%A9" yields one 'é' rather
        // than two chars.
        bytes[n++] = (byte) Integer.parseInt(path.substring(i + 1, i + 3), 16);
        i += 2;
      }
      else
      {
        byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, bytes, n, b.length);
        n += b.length;
      }
    }
    return new String(bytes, 0, n, StandardCharsets.UTF_8);
  }

  protected boolean isLocal(URL url)
  {
    return true;
  }

  public URL canonicalize(URL url)
  {
    File file = toFile(url);
    try
    {
      file = file.getCanonicalFile();
    }
    catch (IOException e)
    {
      // If resolving links or "..". fails, the absolute path is still returned rather than the
      // relative one.
      file = file.getAbsoluteFile();
    }
    // The directory form of the input URL, as isDirectoryPath reports it, is kept whether or not
    // the file exists.
    return isDirectoryPath(url) ? URLFactory.newDirURL(file) : URLFactory.newFileURL(file);
  }

  public boolean exists(URL url)
  {
    return toFile(url).exists();
  }

  public boolean isRegularFile(URL url)
  {
    return toFile(url).isFile();
  }

  public boolean isDirectory(URL url)
  {
    return toFile(url).isDirectory();
  }

  public boolean isHidden(URL url)
  {
    return toFile(url).isHidden();
  }

  public boolean canRead(URL url)
  {
    return toFile(url).canRead();
  }

  public boolean canWrite(URL url)
  {
    File file = toFile(url);
    // A missing file counts as writable when it could be created.
    return file.exists() ? file.canWrite() : canCreate(url);
  }

  /**
   * True if the file does not exist and its nearest existing ancestor is a
   * writable directory.
   */
  public boolean canCreate(URL url)
  {
    File file = toFile(url);
    if (file.exists())
      return false;
    File dir = file.getAbsoluteFile().getParentFile();
    // For /tmp/a/b/c.txt where only /tmp exists, the walk stops at /tmp and its write permission
    // decides.
    while (dir != null && !dir.exists())
      dir = dir.getParentFile();
    return dir != null && dir.isDirectory() && dir.canWrite();
  }

  public boolean canDelete(URL url)
  {
    File file = toFile(url);
    File parent = file.getAbsoluteFile().getParentFile();
    // Deleting needs write access to the containing directory, not to the file itself.
    return file.exists() && parent != null && parent.canWrite();
  }

  public long getLength(URL url)
  {
    return toFile(url).length();
  }

  public long lastModified(URL url)
  {
    return toFile(url).lastModified();
  }

  public boolean setLastModified(URL url, long time)
  {
    return toFile(url).setLastModified(time);
  }

  public boolean setReadOnly(URL url, boolean readOnly)
  {
    File file = toFile(url);
    // False for a missing file. On an existing one, the writable flag is set to the opposite of
    // readOnly.
    return file.exists() && file.setWritable(!readOnly);
  }

  public String getPlatformPathName(URL url)
  {
    return toFile(url).getPath();
  }

  public String getSystemDisplayName(URL url)
  {
    return FileSystemView.getFileSystemView().getSystemDisplayName(toFile(url));
  }

  public Icon getSystemIcon(URL url)
  {
    Icon icon = FileSystemView.getFileSystemView().getSystemIcon(toFile(url));
    return icon != null ? icon : getDefaultIcon(url);
  }

  public InputStream openInputStream(URL url) throws IOException
  {
    return new FileInputStream(toFile(url));
  }

  /**
   * Opens the file for writing, creating it and its missing parent
   * directories.
   */
  public OutputStream openOutputStream(URL url) throws IOException
  {
    File file = toFile(url);
    File parent = file.getAbsoluteFile().getParentFile();
    // A directory that could not be made fails here with a clear message instead of at
    // FileOutputStream.
    if (parent != null && !parent.exists() && !parent.mkdirs())
      throw new IOException("Cannot create directory " + parent);
    return new FileOutputStream(file);
  }

  public void delete(URL url) throws IOException
  {
    File file = toFile(url);
    if (!file.exists())
      throw new IOException(file + " does not exist");
    if (!file.delete())
      throw new IOException("Cannot delete " + file);
  }

  public void rename(URL oldURL, URL newURL) throws IOException
  {
    File from = toFile(oldURL);
    File to = toFile(newURL);
    if (!from.exists())
      throw new IOException(from + " does not exist");
    File parent = to.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.exists())
      parent.mkdirs();
    if (!from.renameTo(to))
      throw new IOException("Cannot rename " + from + " to " + to);
  }

  public boolean mkdir(URL url)
  {
    return toFile(url).mkdir();
  }

  public boolean mkdirs(URL url)
  {
    File dir = toFile(url);
    // True also when the directory already existed, which mkdirs alone reports as false.
    return dir.mkdirs() || dir.isDirectory();
  }

  public URL createTempFile(String prefix, String suffix, URL directory)
    throws IOException
  {
    // With a null directory, File.createTempFile uses the system temporary directory.
    File dir = directory != null ? toFile(directory) : null;
    return URLFactory.newFileURL(File.createTempFile(prefix, suffix, dir));
  }

  public URL[] listRoots()
  {
    File[] roots = File.listRoots();
    URL[] urls = new URL[roots.length];
    for (int i = 0; i < roots.length; i++)
      urls[i] = URLFactory.newDirURL(roots[i]);
    return urls;
  }

  /**
   * The directory's entries in name order: directories as directory URLs,
   * files as file URLs. Null if <code>url</code> is not a directory.
   */
  public URL[] list(URL url)
  {
    File dir = toFile(url);
    File[] files = dir.listFiles();
    // listFiles returns null when the path is not a directory or cannot be read.
    if (files == null)
      return null;
    // File ordering compares pathnames by the platform's rules, which ignore case on Windows.
    Arrays.sort(files);
    URL[] urls = new URL[files.length];
    for (int i = 0; i < files.length; i++)
      urls[i] = files[i].isDirectory() ? URLFactory.newDirURL(files[i])
                                       : URLFactory.newFileURL(files[i]);
    return urls;
  }

  public URLFileSystem.FileInfo[] ls(URL url, URLFilter filter)
  {
    File dir = toFile(url);
    File[] files = dir.listFiles();
    // Unlike list, a non-directory gives an empty array here, not null.
    if (files == null)
      return new URLFileSystem.FileInfo[0];
    Arrays.sort(files);
    ArrayList infos = new ArrayList(files.length);
    for (int i = 0; i < files.length; i++)
    {
      File f = files[i];
      boolean isDir = f.isDirectory();
      int attributes = (isDir ? URLFileSystem.FileInfo.ATTR_DIRECTORY : 0) |
        (f.isFile() ? URLFileSystem.FileInfo.ATTR_REGULAR : 0) |
        (f.isHidden() ? URLFileSystem.FileInfo.ATTR_HIDDEN : 0);
      URLFileSystem.FileInfo info =
        new URLFileSystem.FileInfo(f, attributes, f.lastModified(), isDir ? 0 : f.length());
      // The filter sees each entry's URL only after its FileInfo is built, so stat calls are made
      // even for rejected entries.
      if (filter == null || filter.accept(info.getURL()))
        infos.add(info);
    }
    return (URLFileSystem.FileInfo[]) infos.toArray(new URLFileSystem.FileInfo[infos.size()]);
  }
}
