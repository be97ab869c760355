/*
 * Passes every URL file-system call straight to the one helper given at construction and returns
 * its answer unchanged, with any IOException going out as the wrapped helper threw it. No
 * forwarded method calls another method of this object, so overriding one call changes only that
 * call: overriding exists, say, leaves isDirectory, list and ls answering as the wrapped helper
 * does.
 */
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
 * A URLFileSystemHelper that hands every call to the helper it decorates. Subclasses override
 * the calls they intercept and call the decorated helper for the rest.
 */
public class URLFileSystemHelperDecorator extends URLFileSystemHelper
{
  /**
   * Set once in the constructor; a null given there is kept, and every forwarded call then throws
   * NullPointerException.
   */
  protected final URLFileSystemHelper _helper;

  public URLFileSystemHelperDecorator(URLFileSystemHelper helper)
  {
    _helper = helper;
  }

  /**
   * Returns the decorated helper.
   */
  public URLFileSystemHelper getHelper()
  {
    return _helper;
  }

  public URL canonicalize(URL url)
  {
    return _helper.canonicalize(url);
  }

  public boolean isValid(URL url)
  {
    return _helper.isValid(url);
  }

  /**
   * An overload that takes two URLs, not Object.equals, so the decorator's own equality stays that
   * of Object.
   */
  public boolean equals(URL url1, URL url2)
  {
    return _helper.equals(url1, url2);
  }

  public String getPath(URL url)
  {
    return _helper.getPath(url);
  }

  public boolean isDirectoryPath(URL url)
  {
    return _helper.isDirectoryPath(url);
  }

  public String getFileName(URL url)
  {
    return _helper.getFileName(url);
  }

  public String getName(URL url)
  {
    return _helper.getName(url);
  }

  public String getSuffix(URL url)
  {
    return _helper.getSuffix(url);
  }

  public String getPathNoExt(URL url)
  {
    return _helper.getPathNoExt(url);
  }

  public boolean hasSuffix(URL url, String suffix)
  {
    return _helper.hasSuffix(url, suffix);
  }

  /**
   * The URL comes from the wrapped helper, so a subclass that changes only getSuffix or hasSuffix
   * does not change what ensureSuffix and convertSuffix produce.
   */
  public URL ensureSuffix(URL url, String suffix)
  {
    return _helper.ensureSuffix(url, suffix);
  }

  public URL convertSuffix(URL url, String oldSuffix, String newSuffix)
  {
    return _helper.convertSuffix(url, oldSuffix, newSuffix);
  }

  public URL getParent(URL url)
  {
    return _helper.getParent(url);
  }

  public boolean isBaseURLFor(URL base, URL url)
  {
    return _helper.isBaseURLFor(base, url);
  }

  /**
   * Both toRelativeSpec overloads go to the wrapped helper separately, so however it fills in
   * mustConsumeBase for the two-argument form is kept.
   */
  public String toRelativeSpec(URL url, URL base, boolean mustConsumeBase)
  {
    return _helper.toRelativeSpec(url, base, mustConsumeBase);
  }

  public String toRelativeSpec(URL url, URL base)
  {
    return _helper.toRelativeSpec(url, base);
  }

  public URL getBaseParent(URL url, String relativeSpec)
  {
    return _helper.getBaseParent(url, relativeSpec);
  }

  /**
   * Platform paths, display names and icons likewise come from the wrapped helper, so a subclass
   * that maps URLs to other URLs must override these too if they are to reflect the mapping.
   */
  public String getPlatformPathName(URL url)
  {
    return _helper.getPlatformPathName(url);
  }

  public String getSystemDisplayName(URL url)
  {
    return _helper.getSystemDisplayName(url);
  }

  public String toDisplayString(URL url)
  {
    return _helper.toDisplayString(url);
  }

  public String toEncodedString(URL url, String encoding)
  {
    return _helper.toEncodedString(url, encoding);
  }

  public Icon getDefaultIcon(URL url)
  {
    return _helper.getDefaultIcon(url);
  }

  public Icon getSystemIcon(URL url)
  {
    return _helper.getSystemIcon(url);
  }

  public boolean exists(URL url)
  {
    return _helper.exists(url);
  }

  public boolean isRegularFile(URL url)
  {
    return _helper.isRegularFile(url);
  }

  public boolean isDirectory(URL url)
  {
    return _helper.isDirectory(url);
  }

  public boolean isHidden(URL url)
  {
    return _helper.isHidden(url);
  }

  public boolean canRead(URL url)
  {
    return _helper.canRead(url);
  }

  public boolean canWrite(URL url)
  {
    return _helper.canWrite(url);
  }

  public boolean canCreate(URL url)
  {
    return _helper.canCreate(url);
  }

  public boolean canDelete(URL url)
  {
    return _helper.canDelete(url);
  }

  public boolean isReadOnly(URL url)
  {
    return _helper.isReadOnly(url);
  }

  public long getLength(URL url)
  {
    return _helper.getLength(url);
  }

  public long lastModified(URL url)
  {
    return _helper.lastModified(url);
  }

  public boolean setLastModified(URL url, long time)
  {
    return _helper.setLastModified(url, time);
  }

  public boolean setReadOnly(URL url, boolean readOnly)
  {
    return _helper.setReadOnly(url, readOnly);
  }

  /**
   * The stream comes from the wrapped helper and no reference to it is kept here, so the caller
   * closes it.
   */
  public InputStream openInputStream(URL url) throws IOException
  {
    return _helper.openInputStream(url);
  }

  public OutputStream openOutputStream(URL url) throws IOException
  {
    return _helper.openOutputStream(url);
  }

  public Reader createReader(URL url, String encoding) throws IOException
  {
    return _helper.createReader(url, encoding);
  }

  /**
   * Failures of delete and rename reach the caller only as the wrapped helper's IOException;
   * nothing is caught or retried here.
   */
  public void delete(URL url) throws IOException
  {
    _helper.delete(url);
  }

  public void rename(URL oldURL, URL newURL) throws IOException
  {
    _helper.rename(oldURL, newURL);
  }

  public boolean mkdir(URL url)
  {
    return _helper.mkdir(url);
  }

  public boolean mkdirs(URL url)
  {
    return _helper.mkdirs(url);
  }

  public URL createTempFile(String prefix, String suffix, URL directory) throws IOException
  {
    return _helper.createTempFile(prefix, suffix, directory);
  }

  public URL[] listRoots()
  {
    return _helper.listRoots();
  }

  public URL[] list(URL url)
  {
    return _helper.list(url);
  }

  public URL[] list(URL url, URLFilter filter)
  {
    return _helper.list(url, filter);
  }

  public URL[] list(URL url, URLFilenameFilter filter)
  {
    return _helper.list(url, filter);
  }

  public URLFileSystem.FileInfo[] ls(URL url)
  {
    return _helper.ls(url);
  }

  public URLFileSystem.FileInfo[] ls(URL url, URLFilter filter)
  {
    return _helper.ls(url, filter);
  }

  /**
   * Reads the wrapped helper's lsCached, not this object's ls, so a subclass that filters ls must
   * also override both lsCached forms or cached listings still show what it hides.
   */
  public URLFileSystem.FileInfo[] lsCached(URL url)
  {
    return _helper.lsCached(url);
  }

  public URLFileSystem.FileInfo[] lsCached(URL url, URLFilter filter)
  {
    return _helper.lsCached(url, filter);
  }

  /**
   * Listeners are held by the wrapped helper, not here, so a subclass overriding only one of add
   * and remove would leave them unpaired.
   */
  public void addURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
  {
    _helper.addURLFileSystemListener(rootURL, listener);
  }

  public void removeURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
  {
    _helper.removeURLFileSystemListener(rootURL, listener);
  }
}
