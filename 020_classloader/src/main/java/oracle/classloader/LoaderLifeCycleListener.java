package oracle.classloader;

/**
 * Told of each step in a loader's life; see EventDispatcher.
 */
public interface LoaderLifeCycleListener
{
  void loaderCreated(PolicyClassLoader loader);
  void loaderCommitted(PolicyClassLoader loader);
  void loaderClosing(PolicyClassLoader loader);
  void loaderDestroyed(PolicyClassLoader loader);
  void loaderFinalized(String loaderName, int loaderIdentityHashCode);
}
