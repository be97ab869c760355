package oracle.ide.net;

import java.net.URL;

/**
 * Selects directory entries by their directory URL and name.
 */
public interface URLFilenameFilter
{
  boolean accept(URL dirURL, String name);
}
