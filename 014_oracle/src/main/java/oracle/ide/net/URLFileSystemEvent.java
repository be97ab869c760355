package oracle.ide.net;

import java.net.URL;

/**
 * A change made through URLFileSystem: which URL changed, how, and the
 * tracked root URLs it lies under. For a rename, the old URL is given too.
 */
public class URLFileSystemEvent
{
  public static final int FILE_CREATED      = 1;
  public static final int FILE_MODIFIED     = 2;
  public static final int FILE_DELETED      = 3;
  public static final int FILE_RENAMED      = 4;
  public static final int DIRECTORY_CREATED = 10;
  public static final int DIRECTORY_DELETED = 11;
  public static final int DIRECTORY_RENAMED = 12;

  private final URL[] _rootURLs;
  private final URL _url;
  private final URL _oldURL;
  private final int _eventType;

  public URLFileSystemEvent(URL[] rootURLs, URL url, URL oldURL, int eventType)
  {
    _rootURLs = rootURLs;
    _url = url;
    _oldURL = oldURL;
    _eventType = eventType;
  }

  public static boolean isValidEventType(int eventType)
  {
    return (eventType >= FILE_CREATED && eventType <= FILE_RENAMED) ||
      (eventType >= DIRECTORY_CREATED && eventType <= DIRECTORY_RENAMED);
  }

  public URL[] getRootURLs()
  {
    return _rootURLs;
  }

  public URL getURL()
  {
    return _url;
  }

  public URL getOldURL()
  {
    return _oldURL;
  }

  public int getEventType()
  {
    return _eventType;
  }

  public boolean isDirectoryEvent()
  {
    return _eventType >= DIRECTORY_CREATED;
  }
}
