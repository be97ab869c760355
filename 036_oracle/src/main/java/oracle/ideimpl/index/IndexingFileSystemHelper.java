/*
 * Wraps the helper already registered for the "file" protocol: each mutating operation is
 * delegated first, and then the FileTableManager entry for the parent directory of the affected
 * URL is invalidated so cached listings are refreshed. install swaps the wrapper in and does
 * nothing if no file helper is registered.
 */
package oracle.ideimpl.index;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.index.file.FileTableManager;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.net.URLFileSystemHelperDecorator;

public class IndexingFileSystemHelper
  extends URLFileSystemHelperDecorator
{
  private final FileTableManager fileTableManager;
  
  public static final void install()
  {
    URLFileSystemHelper fileHelper = URLFileSystem.findHelper("file");
    if (fileHelper != null)
    {
      IndexingFileSystemHelper indexingHelper =
        new IndexingFileSystemHelper(fileHelper);
      URLFileSystem.registerHelper("file", indexingHelper);
    }
  }
  
  private IndexingFileSystemHelper(URLFileSystemHelper helper)
  {
    super(helper);
    fileTableManager = FileTableManager.getFileTableManager();
  }
  
  /**
   * If the delegate throws, invalidation is skipped.
   */
  @Override
  public void delete(URL url)
    throws IOException
  {
    _helper.delete(url);
    invalidate(url);
  }

  @Override
  public boolean mkdir(URL url)
  {
    boolean success = _helper.mkdir(url);
    invalidate(url);
    return success;
  }

  @Override
  public boolean mkdirs(URL url)
  {
    boolean success = _helper.mkdirs(url);
    invalidate(url);
    return success;
  }
  
  /**
   * Invalidation happens as soon as the stream is opened, before any bytes are written through it.
   */
  @Override
  public OutputStream openOutputStream(URL url)
    throws IOException
  {
    OutputStream os = _helper.openOutputStream(url);
    invalidate(url);
    return os;
  }

  /**
   * Both parents are invalidated, but the new one only when it differs, so a rename within one
   * directory invalidates that directory once.
   */
  @Override
  public void rename(URL oldURL, URL newURL)
    throws IOException
  {
    _helper.rename(oldURL, newURL);
    URL oldParent = URLFileSystem.getParent(oldURL);
    URL newParent = URLFileSystem.getParent(newURL);
    if (oldParent != null)
    {
      fileTableManager.invalidateDir(oldParent, false);
    }
    if (newParent != null &&
        !URLFileSystem.equals(oldParent, newParent))
    {
      fileTableManager.invalidateDir(newParent, false);
    }
  }

  @Override
  public boolean setLastModified(URL url, long time)
  {
    boolean success = _helper.setLastModified(url, time);
    invalidate(url);
    return success;
  }
  
  /**
   * A URL with no parent, such as a root, causes no invalidation.
   */
  private void invalidate(URL url)
  {
    URL parent = URLFileSystem.getParent(url);
    if (parent != null)
    {
      fileTableManager.invalidateDir(parent, false);
    }
  }
}
