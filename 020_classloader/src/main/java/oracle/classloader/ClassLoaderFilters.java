/*
 * Holds ready-made loader filters; SHARED matches a loader when its isSharedLoader returns true.
 */
package oracle.classloader;

/**
 * Common loader filters.
 */
public class ClassLoaderFilters
{
  /**
   * Matches shared loaders.
   */
  public static final ClassLoaderFilter SHARED = new ClassLoaderFilter()
  {
    public boolean match(PolicyClassLoader loader)
    {
      return loader.isSharedLoader();
    }
  };

  private ClassLoaderFilters()
  {
  }
}
