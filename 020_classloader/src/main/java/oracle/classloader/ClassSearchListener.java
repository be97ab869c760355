/*
 * Callback for the outcomes of a class search: a class defined from a code source, found, not
 * found, or failed with an error.
 */
package oracle.classloader;

/**
 * Told of class searches; see EventDispatcher.
 */
public interface ClassSearchListener
{
  void classDefine(String className, int byteCount, PolicyClassLoader loader,
                   SharedCodeSource codeSource, boolean aasEnabled);
  void classFound(Class theClass, PolicyClassLoader loader);
  void classNotFound(String className, PolicyClassLoader loader);
  void classError(String className, PolicyClassLoader loader, Throwable error);
}
