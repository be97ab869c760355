package oracle.classloader.util;

/**
 * Creates the initial loaders of a program from its configuration.
 */
public class InitialLoadersFactory
{
  private static boolean mainAsSystemLoader;

  private InitialLoadersFactory()
  {
  }

  /**
   * Lets the main loader take the place of the system class loader, if the
   * "set.main.as.system.loader" property asks for it: the loaders then sit below the system
   * class loader, so everything on the class path is found through their parents. Otherwise
   * they sit below the platform's loader.
   */
  public static void configureMainAsSystemLoader()
  {
    mainAsSystemLoader = ClassLoadEnvironment.setMainAsSystemLoader();
  }

  /**
   * The loader the initial loaders delegate to first.
   */
  static ClassLoader getRootParent()
  {
    return mainAsSystemLoader ? ClassLoader.getSystemClassLoader()
                              : ClassLoader.getPlatformClassLoader();
  }

  public static MainClass create(InitialLoadersConfiguration config) throws Exception
  {
    ClassLoadEnvironment.initURLHandling();
    return config.configureLoaders();
  }
}
