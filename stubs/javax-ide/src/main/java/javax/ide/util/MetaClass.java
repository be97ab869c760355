// Stand-in for the javax.ide extension API: a class named in a manifest, loaded only when first used.
package javax.ide.util;

public final class MetaClass<T>
{
  private final ClassLoader _loader;
  private final String _className;

  public MetaClass(ClassLoader loader, String className)
  {
    _loader = loader;
    _className = className;
  }

  public String getClassName()
  {
    return _className;
  }

  public ClassLoader getClassLoader()
  {
    return _loader;
  }

  public Class<T> toClass() throws ClassNotFoundException
  {
    return (Class<T>) Class.forName(_className, true, _loader);
  }

  /**
   * Makes an instance with the class's no-argument constructor.
   */
  public T newInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    try
    {
      return toClass().getDeclaredConstructor().newInstance();
    }
    catch (NoSuchMethodException e)
    {
      throw new InstantiationException(_className + " has no no-argument constructor");
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      InstantiationException ie = new InstantiationException(_className + ": " + e.getCause());
      ie.initCause(e.getCause());
      throw ie;
    }
  }

  public String toString()
  {
    return _className;
  }
}
