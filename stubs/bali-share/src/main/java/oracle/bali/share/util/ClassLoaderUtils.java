// Stand-in for the bali share library (shared utilities): only the members this project calls.
package oracle.bali.share.util;

/**
 * Loads classes through the thread's context class loader, falling back to this library's
 * loader.
 */
public class ClassLoaderUtils
{
  public static Class loadClass(String className)
    throws ClassNotFoundException
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader != null)
    {
      try
      {
        return Class.forName(className, true, loader);
      }
      catch (ClassNotFoundException e)
      {
        // try this library's own loader next
      }
    }
    return Class.forName(className, true, ClassLoaderUtils.class.getClassLoader());
  }

  private ClassLoaderUtils()
  {
  }
}
