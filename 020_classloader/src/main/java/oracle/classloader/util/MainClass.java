package oracle.classloader.util;

import java.lang.reflect.Method;

import oracle.classloader.PolicyClassLoader;
import oracle.classloader.query.QueryProcessor;

public class MainClass
{
  private String[] args;
  private String className;
  private PolicyClassLoader loader;

  /** Holds the arguments, main class name and loader used to run the main class. */
  public MainClass(String[] args, String className, PolicyClassLoader mainLoader)
  {
    this.args= args;
    this.className= className;
    this.loader= mainLoader;
  }

  /**
   * @return The main class name as provided by user.
   */
  public String getClassName()
  {
    return className;
  }

  /**
   * @return The PolicyClassLoader assigned to bring back the main class.
   */
  public PolicyClassLoader getLoader()
  {
    return loader;
  }

  /**
   * Executes the Main() method via Reflection on the given class name, in the given classloader.
   * @throws Exception if the class specified cannot be loaded or the method not found.
   */
  public void invoke() throws Exception
  {
    // main runs with the loader as the thread context loader
    Thread.currentThread().setContextClassLoader(loader);

    if (ClassLoadEnvironment.commitLoaderBeforeInvokeMain())
      loader.commit();

    Class     mainClass = loader.loadClass(className);
    Method    main      = mainClass.getMethod("main", new Class[] {String[].class});

    // getMethod finds only public methods. setAccessible lets main be invoked even when its
    // declaring class is not public.
    main.setAccessible(true);

    // run pending transfer queries; they may ask for exit before main is invoked

    QueryProcessor.executeTransferQueries(ClassLoadLogger.getLogger());

    // Transfer queries run after the class is loaded but before main, and they can suppress main
    // entirely.
    if (!QueryProcessor.shouldExit())
    {
      // The receiver is null because main is static. args is wrapped so the whole array becomes
      // the single parameter.
      main.invoke(null, new Object[] { args });
    }
  }
}
