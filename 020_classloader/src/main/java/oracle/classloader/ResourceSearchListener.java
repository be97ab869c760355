package oracle.classloader;

/**
 * Told of resource searches; see EventDispatcher.
 */
public interface ResourceSearchListener
{
  void resourceFound(String resourceName, PolicyClassLoader loader, SharedCodeSource codeSource);
  void resourceNotFound(String resourceName, PolicyClassLoader loader);
}
