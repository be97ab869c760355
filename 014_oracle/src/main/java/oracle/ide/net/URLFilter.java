package oracle.ide.net;

import java.net.URL;

/**
 * Selects URLs, for example when listing a directory.
 */
public interface URLFilter
{
  boolean accept(URL url);
}
