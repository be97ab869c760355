package oracle.ide.net;

import java.net.URL;

/**
 * A test that can tell that a URL is bound to something even when the
 * URL's file system helper does not know it (see URLFileSystem.isBound).
 */
public interface URLExistsTest
{
  boolean urlExists(URL url);
}
