package oracle.classloader;

/**
 * Selects loaders from the set of known loaders.
 */
public interface ClassLoaderFilter
{
  boolean match(PolicyClassLoader loader);
}
