package oracle.javatools.marshal;

import java.io.IOException;
import java.net.URL;

/**
 * Reads objects from and writes them to a persistent form at a URL.
 */
public interface ObjectStore
{
  /** Reads the object stored at the URL. */
  Object toObject(URL url) throws IOException;

  /** Stores the object at the URL. */
  void save(URL url, Object object) throws IOException;
}
