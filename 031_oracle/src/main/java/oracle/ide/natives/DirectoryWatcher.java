/*
 * Reports file changes under a local directory tree through Java's WatchService. The constructor
 * registers every directory of the tree, then starts a daemon thread that loops in watch(). That
 * loop maps each signalled key back to its directory, turns each event into a DirectoryEvent with
 * a path relative to the root, and registers new subdirectories as they appear.
 * destroyDirectoryWatcher sets a flag and closes the service, which wakes the blocked thread and
 * ends it. An invalid key for the root also ends the thread, after a watchCancelled call.
 */
package oracle.ide.natives;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;


/**
 * Watches a directory tree of the local file system and tells its listener which files were
 * added, removed or modified, by their path relative to the watched directory.
 */
public final class DirectoryWatcher
{
  /**
   * Told of the changes under the watched directory.
   */
  public interface DirectoryListener
  {
    public void directoryUpdate(DirectoryEvent event);

    /**
     * Told when the watch ended without being destroyed (for example the directory went away).
     */
    public void watchCancelled(DirectoryEvent event);
  }

  /**
   * A change under a watched directory.
   */
  public static final class DirectoryEvent
  {
    public static final int FILE_ADDED = 1;
    public static final int FILE_REMOVED = 2;
    public static final int FILE_MODIFIED = 3;
    public static final int FILE_RENAMED = 4;

    private final int _type;
    private final URL _rootURL;
    private final String _fileName;
    private final String _oldFileName;

    DirectoryEvent(int type, URL rootURL, String fileName, String oldFileName)
    {
      _type = type;
      _rootURL = rootURL;
      _fileName = fileName;
      _oldFileName = oldFileName;
    }

    public int getEventType()
    {
      return _type;
    }

    public URL getRootURL()
    {
      return _rootURL;
    }

    /**
     * Returns the file's path relative to the watched directory.
     */
    public String getFileName()
    {
      return _fileName;
    }

    public String getOldFileName()
    {
      return _oldFileName;
    }
  }

  private final URL _rootURL;
  private final Path _root;
  private final DirectoryListener _listener;
  private final WatchService _service;
  /**
   * Maps each WatchKey to the directory it watches; it is filled in the constructor before the
   * thread starts, and afterwards only by the watch thread.
   */
  private final Map _keys = new HashMap();
  /**
   * Volatile because destroy sets it from another thread while the watch loop reads it.
   */
  private volatile boolean _destroyed;

  private DirectoryWatcher(URL rootURL, Path root, DirectoryListener listener) throws IOException
  {
    _rootURL = rootURL;
    _root = root;
    _listener = listener;
    _service = FileSystems.getDefault().newWatchService();
    try
    {
      registerTree(root);
    }
    catch (IOException e)
    {
      // Closed on failure so a half-registered service is not left open; the rethrown exception
      // makes the factory return null.
      _service.close();
      throw e;
    }
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        watch();
      }
    }, "DirectoryWatcher " + root);
    t.setDaemon(true);
    t.start();
  }

  /**
   * Starts watching the directory of the file URL.
   * @return the watcher, or null when the directory cannot be watched
   */
  public static DirectoryWatcher createDirectoryWatcher(URL dirURL, DirectoryListener listener)
  {
    // Only file URLs map to a local directory; null and other protocols give null.
    if (dirURL == null || !"file".equals(dirURL.getProtocol()))
    {
      return null;
    }
    File dir;
    try
    {
      dir = new File(dirURL.toURI());
    }
    catch (URISyntaxException | IllegalArgumentException e)
    {
      // toURI fails for URLs with characters such as unencoded spaces, so the raw path is used
      // instead.
      dir = new File(dirURL.getPath());
    }
    if (!dir.isDirectory())
    {
      return null;
    }
    try
    {
      return new DirectoryWatcher(dirURL, dir.toPath(), listener);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public static void destroyDirectoryWatcher(DirectoryWatcher watcher)
  {
    if (watcher != null)
    {
      watcher._destroyed = true;
      try
      {
        watcher._service.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public URL getRootURL()
  {
    return _rootURL;
  }

  private void registerTree(Path dir) throws IOException
  {
    // A WatchService registration covers one directory only, so every directory in the subtree,
    // the start one included, gets its own key; the stream is closed to release its directory
    // handles.
    Stream s = Files.walk(dir);
    try
    {
      for (Object o : (Iterable) s::iterator)
      {
        Path p = (Path) o;
        if (Files.isDirectory(p))
        {
          WatchKey key = p.register(_service, StandardWatchEventKinds.ENTRY_CREATE,
                                    StandardWatchEventKinds.ENTRY_DELETE,
                                    StandardWatchEventKinds.ENTRY_MODIFY);
          _keys.put(key, p);
        }
      }
    }
    finally
    {
      s.close();
    }
  }

  private void watch()
  {
    try
    {
      while (!_destroyed)
      {
        // Blocks until a key is signalled; closing the service makes this throw
        // ClosedWatchServiceException.
        WatchKey key = _service.take();
        Path dir = (Path) _keys.get(key);
        for (WatchEvent e : key.pollEvents())
        {
          // Overflow events carry no file, and a key with no known directory cannot resolve names,
          // so both are skipped.
          if (e.kind() == StandardWatchEventKinds.OVERFLOW || dir == null)
          {
            continue;
          }
          Path file = dir.resolve((Path) e.context());
          // Create maps to FILE_ADDED, delete to FILE_REMOVED and anything else to FILE_MODIFIED.
          int type = e.kind() == StandardWatchEventKinds.ENTRY_CREATE ? DirectoryEvent.FILE_ADDED :
            e.kind() == StandardWatchEventKinds.ENTRY_DELETE ? DirectoryEvent.FILE_REMOVED :
            DirectoryEvent.FILE_MODIFIED;
          // A new subdirectory is registered at once so that later changes inside it are reported;
          // a failure here only skips that subtree.
          if (type == DirectoryEvent.FILE_ADDED && Files.isDirectory(file))
          {
            try
            {
              registerTree(file);
            }
            catch (IOException | UncheckedIOException ex)
            {
              // the directory went away or cannot be read; keep watching the rest
            }
          }
          // For a root of /work/proj and a file /work/proj/src/A.java, the name is src/A.java,
          // written with the platform separator.
          String name = _root.relativize(file).toString();
          _listener.directoryUpdate(new DirectoryEvent(type, _rootURL, name, null));
        }
        // reset re-arms the key; false means the key is no longer valid, as when its directory was
        // deleted.
        if (!key.reset())
        {
          _keys.remove(key);
          if (dir != null && dir.equals(_root))
          {
            // Losing the root ends the watch: the listener gets an event of type 0 with no file
            // name, and the thread returns.
            _listener.watchCancelled(new DirectoryEvent(0, _rootURL, null, null));
            return;
          }
        }
      }
    }
    catch (ClosedWatchServiceException e)
    {
      // destroyed
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag and lets the thread end.
      Thread.currentThread().interrupt();
    }
  }
}
