package oracle.jdeveloper.java;

import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;

/**
 * Entry point of the Java model: hands out the class locator factory and
 * new provider contexts.
 */
public class JavaModelFactory
{
  private static final JavaModelFactory _instance = new JavaModelFactory();

  private final ClassLocatorFactory _locatorFactory = new ClassLocatorFactory();

  private JavaModelFactory()
  {
  }

  public static JavaModelFactory getInstance()
  {
    return _instance;
  }

  public ClassLocatorFactory getLocatorFactory()
  {
    return _locatorFactory;
  }

  /**
   * A new context for a file provider, reading files from the file system.
   */
  public ProviderContext newContext()
  {
    return new ProviderContext();
  }
}
