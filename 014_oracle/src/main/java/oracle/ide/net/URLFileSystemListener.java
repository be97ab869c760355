package oracle.ide.net;

import java.util.EventListener;

/**
 * Told of changes made through URLFileSystem under the root URLs it is
 * registered against.
 */
public interface URLFileSystemListener extends EventListener
{
  void notifyEvent(URLFileSystemEvent event);
}
