package oracle.classloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the code sources for locations of one URL protocol. Without a factory, or when the
 * factory declines, a directory becomes a SharedCodeSource and a file a SharedJar.
 */
public abstract class SharedCodeSourceFactory
{
  private static final Map factories = new HashMap();

  public static synchronized void register(String protocol, SharedCodeSourceFactory factory)
  {
    factories.put(protocol, factory);
  }

  /**
   * Returns the code source for the file, or null to leave it to the default.
   */
  protected abstract SharedCodeSource create(File existingCanonicalFile, URL location)
    throws IOException;

  static SharedCodeSource createCodeSource(File existingCanonicalFile, URL location)
    throws IOException
  {
    SharedCodeSourceFactory factory;
    synchronized (SharedCodeSourceFactory.class)
    {
      factory = (SharedCodeSourceFactory)factories.get(location.getProtocol());
    }
    SharedCodeSource result = null;
    if (factory != null)
      result = factory.create(existingCanonicalFile, location);
    if (result == null)
    {
      result = existingCanonicalFile.isDirectory()
               ? new SharedCodeSource(existingCanonicalFile, location)
               : new SharedJar(existingCanonicalFile, location);
    }
    return result;
  }
}
