/*
 * Loads and runs queries by class name or from supplied class bytes, and drives the start-up and
 * transfer queries named by ClassLoadEnvironment. Text specs flow from executeQueries, which
 * splits on '+', through executeQuery(String), which parses 'Name(arg,arg)', to
 * executeQuery(String, String[]), which loads and runs the query. Failures are returned as
 * Throwable results rather than thrown, and the Logger variant logs them. The started and
 * shouldExit flags are static and are read or written only under the class lock.
 */
package oracle.classloader.query;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.ProtectionPolicy;
import oracle.classloader.util.ArrayUtils;
import oracle.classloader.util.ClassLoadEnvironment;
import oracle.classloader.util.ClassLoadLogger;

/**
 * Utility class for executing ClassLoaderQuery instances.
 */
public class QueryProcessor {
  public static Serializable executeQuery(String queryClassName, String[] arguments) {
    try {
      Query query = loadQuery(queryClassName);
      if (arguments == null) {
        arguments = new String[0];
      }
      // Any Throwable from loading, instantiating or running the query becomes the return value,
      // so callers must check the result with instanceof Throwable.
      return query.execute(arguments);
    }
    catch (Throwable e) {
      return e;
    }
  }

  public static Serializable executeQuery(String querySpec) {
    // 'Foo(a, b)' yields class 'Foo' with the trimmed arguments 'a' and 'b', while 'Foo' alone
    // yields no arguments.
    int index = querySpec.indexOf('(');
    String className;
    String[] arguments;
    if (index >= 0) {
      className = querySpec.substring(0,index);
      int length = querySpec.length();
      // An opening parenthesis without a closing one at the very end returns, rather than throws,
      // an IllegalArgumentException holding the spec.
      if (!querySpec.endsWith(")")) {
        return new IllegalArgumentException(querySpec);
      }
      // StringTokenizer skips empty tokens, so 'Foo()' gives no arguments and 'Foo(a,,b)' gives
      // two; an argument cannot contain a comma.
      StringTokenizer st =
        new StringTokenizer(querySpec.substring(index+1, length-1), ",");
      int count = st.countTokens();
      arguments = new String[count];
      index = 0;
      while (st.hasMoreTokens()) {
        arguments[index++] = st.nextToken().trim();
      }
    }
    else {
      className = querySpec;
      arguments = new String[0];
    }
    return executeQuery(className, arguments);
  }

  public static Serializable[] executeQueries(String querySpecs) {
    ArrayList results = new ArrayList();
    // Specs are separated by '+', so 'A+B(x)' runs A then B, and the results keep that order.
    StringTokenizer specs = new StringTokenizer(querySpecs, "+");
    while (specs.hasMoreTokens()) {
      String spec = specs.nextToken().trim();
      try {
        Serializable result = executeQuery(spec);
        results.add(result);
      }
      catch (Exception e) {
        results.add(e);
      }
    }
    return (Serializable[])
      ArrayUtils.toArray(Serializable.class, results, true);
  }

  public static boolean executeTransferQueries(Logger log) {
    return executeQueries(ClassLoadEnvironment.getTransferQuery(), log);
  }

  public static void executeStartupQueries() {
    executeStartupQueries(ClassLoadLogger.getLogger());
  }

  public static synchronized void executeStartupQueries(Logger log) {
    // The flag is set before the queries run, so hasStarted reports true even if they fail.
    started = true;
    executeQueries(ClassLoadEnvironment.getStartQuery(), log);
  }

  public static synchronized boolean hasStarted() {
    return started;
  }

  public static synchronized boolean shouldExit() {
    return shouldExit;
  }

  public static synchronized void setShouldExit(boolean exit) {
    shouldExit = exit;
  }

  public static boolean executeQueries(String query, Logger log) {
    // A null query string runs nothing and returns false. Otherwise errors are logged as SEVERE,
    // other non-null results at INFO, and null results are dropped.
    if (query != null) {
      Serializable[] results = executeQueries(query);
      for (int i=0; i<results.length; i++) {
        Serializable result = results[i];
        if (result instanceof Throwable) {
          log.log(Level.SEVERE, "", (Throwable)result);
        }
        else if (result != null) {
          log.info(result.toString());
        }
      }
      // Handlers are flushed so the query output is written out before returning.
      flush(log);
      return true;
    }
    return false;
  }

  private static void flush(Logger log) {
    Handler[] handlers = log.getHandlers();
    for (int i=0; i<handlers.length; i++) {
      handlers[i].flush();
    }
  }

  /**
   * This method will find and instantiate the specified Query.
   * It does not run the query.
   */
  public static Query loadQuery(String queryClassName)
    throws Exception
  {
    Class  queryClass = loadQueryClass(queryClassName, true);
    return (Query) queryClass.newInstance();
  }

  /**
   * This method will find and return the specified Query class. It is similar
   * to calling ClassLoadEnvironment.loadQueryClass, except that it will
   * first attempt to load the class via the mainLoader.
   */
  public static Class loadQueryClass(String queryClassName, boolean allowAlias)
    throws Exception
  {
    // Only a class-not-found or class-definition failure from the main loader triggers the
    // fallback. Other exceptions, and any failure from the context loader, reach the caller.
    try {
      return ClassLoadEnvironment.loadQueryClass(
                                    ClassLoaderQuery.getMainLoader(),
                                    queryClassName, allowAlias);
    }
    catch (ClassNotFoundException e) {
      // Fall back to the context loader below.
    }
    catch (NoClassDefFoundError e) {
      // Fall back to the context loader below.
    }
    return ClassLoadEnvironment.loadQueryClass(
                                    Thread.currentThread().getContextClassLoader(),
                                    queryClassName, allowAlias);
  }

  public static synchronized Object executeQuery(String   queryClassName,
                                                 byte[]   queryClassData,
                                                 String[] arguments)
  {
    Object result = null;
    PolicyClassLoader loader = null;

    try {
      // Each call gets a new query loader, which is closed after the query whether or not it
      // succeeded. Because the method is synchronized, such calls run one at a time.
      loader = ClassLoadEnvironment.createQueryLoader();
      if (loader != null) {
        loader.commit();
        // The class is defined under a fixed code-source URL with MAIN_PERMISSIONS, after commit
        // is called on the loader.
        URL url = new URL("code-source://classLoading.executeQuery");
        ProtectionPolicy protection = ProtectionPolicy.MAIN_PERMISSIONS;
        Class queryClass =
          loader.defineClass(queryClassName, url, null, protection,
                             queryClassData, 0, queryClassData.length);
        Query query = (Query) queryClass.newInstance();
        if (arguments == null) {
          arguments = new String[0];
        }
        result = query.execute(arguments);
      }
      else {
        // A null loader from createQueryLoader means this operation is not available, which is
        // reported as a plain string result.
        result = "Unsupported operation.";
      }
    } catch (Throwable e) {
      result = e;
    }
    if (loader != null) {
      loader.close();
    }
    return result;
  }

  /**
   * Only read and written through the synchronized accessors.
   */
  private static boolean shouldExit;
  private static boolean started;
}
