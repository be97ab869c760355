package oracle.classloader.util;

import java.io.File;

import oracle.classloader.ConfigurationOrigin;
import oracle.classloader.ConfigurationPolicy;
import oracle.classloader.ConfigurationType;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SearchPolicy;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.query.QueryProcessor;

/**
 * The settings of the environment the class loaders run in: loader names, property keys and the
 * hooks an environment may change. The environment class is named by the
 * "class.load.environment" system property and must extend this class; without it this class's
 * own defaults apply.
 */
public class ClassLoadEnvironment
{
  public static final String ENVIRONMENT_KEY = "class.load.environment";

  private static ClassLoadEnvironment instance;

  private static synchronized ClassLoadEnvironment getInstance()
  {
    if (instance == null)
    {
      String className = System.getProperty(ENVIRONMENT_KEY);
      if (className != null)
      {
        try
        {
          instance = (ClassLoadEnvironment)
            Class.forName(className, true, ClassLoadEnvironment.class.getClassLoader())
              .getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
          System.err.println("Cannot create class load environment " + className + ": " + e);
        }
      }
      if (instance == null)
        instance = new ClassLoadEnvironment();
    }
    return instance;
  }

  // ---- hooks an environment may override

  /**
   * Called once before the initial loaders are created, so URL protocols the loaders rely on
   * are in place.
   */
  protected void doInitURLHandling() throws Exception
  {
  }

  protected boolean doCommitLoaderBeforeInvokeMain()
  {
    return true;
  }

  // ---- static access

  public static void initURLHandling() throws Exception
  {
    getInstance().doInitURLHandling();
  }

  public static boolean commitLoaderBeforeInvokeMain()
  {
    return getInstance().doCommitLoaderBeforeInvokeMain();
  }

  public static String getProperty(String key)
  {
    return (key == null) ? null : System.getProperty(key);
  }

  public static Object setSystemProperty(String key, String value)
  {
    return System.setProperty(key, value);
  }

  public static String getMainLoaderName()
  {
    return "main";
  }

  public static String getRootLoaderName()
  {
    return "jre.bootstrap";
  }

  /**
   * Whether the main loader takes the place of the system class loader, as the
   * "set.main.as.system.loader" property asks.
   */
  public static boolean setMainAsSystemLoader()
  {
    return PropertyUtils.getBooleanProperty("set.main.as.system.loader", false);
  }

  public static String getDefaultInitialLoadersConfigurationOrigin()
  {
    return "boot.xml";
  }

  public static String getDefaultSharedCodeSourceOrigin()
  {
    return "shared-libraries.xml";
  }

  /**
   * The system property naming the directories whose jars extend the api loader.
   */
  public static String getDefaultApiExtensionKey()
  {
    return "api.ext.dirs";
  }

  public static String getDefaultApiExtensionDirectory()
  {
    return "lib" + File.separator + "api-ext";
  }

  /**
   * The system property naming the directories whose jars extend the main loader.
   */
  public static String getDefaultExtensionKey()
  {
    return "main.ext.dirs";
  }

  public static String getLogFileKey()
  {
    return "class.load.log.file";
  }

  public static String getLogLevelKey()
  {
    return "class.load.log.level";
  }

  public static String getLogName()
  {
    return "oracle.classloader";
  }

  public static String getStartQuery()
  {
    return System.getProperty("class.load.query.start");
  }

  public static String getTransferQuery()
  {
    return System.getProperty("class.load.query.transfer");
  }

  public static int getFileEqualityPolicyFor(File canonicalFile, SharedCodeSource existing,
                                             PolicyClassLoader subscriber, int defaultPolicy)
  {
    return defaultPolicy;
  }

  /**
   * A web application may override any class or resource except those of the platform and of
   * the servlet API.
   */
  public static boolean canWebLoaderOverrideClassOrResource(String name)
  {
    String path = name.replace('/', '.');
    return !(path.startsWith("java.") || path.startsWith("javax.servlet."));
  }

  public static String getApplicationName(PolicyClassLoader loader)
  {
    return loader.getName();
  }

  /**
   * Loads a query class; with allowAlias a name without a package names a class of
   * oracle.classloader.query.
   */
  public static Class loadQueryClass(ClassLoader loader, String queryClassName, boolean allowAlias)
    throws ClassNotFoundException
  {
    if (loader == null)
      throw new ClassNotFoundException(queryClassName);
    if (allowAlias && queryClassName.indexOf('.') < 0)
      queryClassName = QueryProcessor.class.getPackage().getName() + "." + queryClassName;
    return loader.loadClass(queryClassName);
  }

  /**
   * Creates a loader for a query sent as class bytes, or returns null when there is no main
   * loader. The main loader is its parent class loader only, not its policy parent, so the main
   * loader may be shared or not.
   */
  public static PolicyClassLoader createQueryLoader()
  {
    PolicyClassLoader main = SearchPolicy.getMainLoader();
    if (main == null)
      return null;
    return new PolicyClassLoader("query", VersionNumber.ZERO, main, null,
                                 new ConfigurationOrigin(ConfigurationType.RAW, "QueryProcessor.executeQuery()"),
                                 ConfigurationPolicy.RAW, SearchPolicy.STANDARD);
  }
}
