package oracle.classloader;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import oracle.classloader.util.ClassLoadLogger;

/**
 * How a loader searches its own code sources: DEFAULT searches them in the order they were
 * added. A code source that cannot be read is reported and passed over.
 */
public class CodeSourceSearchPolicy
{
  public static final CodeSourceSearchPolicy DEFAULT = new CodeSourceSearchPolicy();

  private CodeSourceSearchPolicy()
  {
  }

  private static boolean contains(SharedCodeSource source, String path)
  {
    try
    {
      return source.containsResource(path);
    }
    catch (IOException e)
    {
      ClassLoadLogger.log(Level.WARNING, "IOException " + e.getMessage() + " processing " + source);
      return false;
    }
  }

  /**
   * Returns the first of the first count sources that holds the resource, or null.
   */
  public SharedCodeSource find(String path, SharedCodeSource[] sources, int count)
  {
    for (int i = 0; i < count; i++)
    {
      if (contains(sources[i], path))
        return sources[i];
    }
    return null;
  }

  /**
   * Adds each of the first count sources that holds the resource to result.
   */
  public void findAll(String path, SharedCodeSource[] sources, int count, List result)
  {
    for (int i = 0; i < count; i++)
    {
      if (contains(sources[i], path))
        result.add(sources[i]);
    }
  }
}
