package oracle.classloader.util;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.classloader.EventDispatcher;
import oracle.classloader.LoaderLifeCycleListener;
import oracle.classloader.PolicyClassLoader;

/**
 * URLHandlerFactory is a factory for URLStreamHandlers such that
 * registered URLStreamHandlers are cleaned up in order to avoid leaking
 * application classloader(s) due to cached URL handlers.
 * <p>
 * This class works in 2 modes :
 * <ul>
 * <li>Where the handler cache of java.net.URL is accessible to it at
 * runtime.  This has the effect that in case of an undeploy, the
 * application classloader can be reclaimed for garbage collection.
 * <li>Where the handler cache is not accessible.  In this case,
 * this class behaves as a pure but synchronous (and thus slower factory).
 * </ul>
 */
public class URLHandlerFactory implements URLStreamHandlerFactory
{
  public static final String PREFIX_PROPERTY= "java.protocol.handler.pkgs";

  // access to the static var java.net.URL.handlers (the set of cached URL
  // handlers), obtained through reflection.

  private static Hashtable urlCache;
  private static boolean warning;

  static
  {
    try
    {
      // Reading this private cache is what lets handlers be evicted. If reflection fails, urlCache
      // stays null and handlers are still served but never evicted.
      Field f= java.net.URL.class.getDeclaredField("handlers");
      f.setAccessible(true);
      urlCache= (Hashtable) f.get(null);
    } catch (Throwable t) {
      /* ignored - cached handlers cannot be cleaned up */
    }
  }

  private static Map factories= new HashMap();

  private static URLHandlerFactory instance;

  private static URLStreamHandler removeHandlerFromURLCache(String protocol)
  {
    return urlCache != null ?
      (URLStreamHandler) urlCache.remove(protocol) : null;
  }

  /** initialization routine */
  private static void init()
  {
    if (instance == null)
    {
      // install this instance as the JVM-wide URL stream handler factory; it
      // is then asked for every protocol, not only the registered ones.

      instance= new URLHandlerFactory();
      // The JVM accepts a factory only once and throws an Error on a second call, so instance
      // guards this call. From then on the factory is asked for every protocol, not only
      // registered ones.
      URL.setURLStreamHandlerFactory(instance);
    }
  }

  /**
   * Register a URLStreamHandler for the protocol specified.
   * If a handler is already registered to the given protocol, then an IllegalStateException
   * is raised.
   * @param protocol
   * @param handler
   * @param requiresNewInstance ignored; the given handler is always shared
   */
  public static synchronized void register(
    String protocol, URLStreamHandler handler, boolean requiresNewInstance)
  {
    // The flag is dropped, so this behaves exactly like the two-argument form.
    URLHandlerFactory.register(protocol, handler);
  }

  /**
   * Register a URLStreamHandler for the protocol specified.
   * If a handler is already registered to the given protocol, then an IllegalStateException
   * is raised.
   * @param protocol
   * @param handler
   */
  public static synchronized void register(String protocol, URLStreamHandler handler)
  {
    init();

    URLStreamHandler existingHandler = (URLStreamHandler)factories.get(protocol);

    // Only explicitly registered handlers count as duplicates. Handlers created from the property
    // are never stored in factories.
    if (existingHandler!= null)
    {
      throw new IllegalStateException(
       "'" + protocol + "' already registered to " +  existingHandler);
    }

    factories.put(protocol, handler);
    HandlerCleanup.checkHandler(protocol, handler);
  }

  /**
   * Remove a URLStreamHandler for the protocol specified. Returns the URLStreamHandler removed,
   * if it was found, or null if no handler was found. A removed handler is also dropped from
   * the URL handler cache.
   * @param protocol
   * @return The URLStreamHandler handler
   */
  public static synchronized URLStreamHandler remove(String protocol)
  {
    init();

    URLStreamHandler handler = (URLStreamHandler)factories.remove(protocol);

    // java.net.URL consults its cache before the factory. Without this eviction, new URLs for the
    // protocol would keep getting the removed handler.
    if (handler != null)
      removeHandlerFromURLCache(protocol);

    return handler;
  }

  /**
   * Create a URLStreamHandler for the protocol specified
   * @param protocol
   * @return A URLStreamHandler
   */
  public static synchronized URLStreamHandler create(String protocol)
  {
    URLStreamHandler handler;

    synchronized(URLHandlerFactory.class)
    {
      handler = (URLStreamHandler)factories.get(protocol);
    }

    // An explicitly registered handler takes precedence over the java.protocol.handler.pkgs
    // lookup.
    if (handler != null)
      return handler;

    return createFromProperty(protocol);
  }

  /**
   * Create a URLStreamHandler for the protocol specified
   * @param protocol The protocol used to find and create the handler.
   * @return A URLStreamHandler
   */
  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    return create(protocol);
  }

  /**
   * Create a URLStreamHandler for the protocol specified, based on the
   * java.protocol.handler.pkgs property.
   * @param protocol
   * @return A new URLStreamHandler instance, or null if none could be created
   */
  private static URLStreamHandler createFromProperty(String protocol)
  {
    URLStreamHandler result = null;

    String packagePrefixes =
      System.getProperty(URLHandlerFactory.PREFIX_PROPERTY);

    // A null result lets java.net.URL fall back to its own handler lookup.
    if (packagePrefixes == null)
      return result;

    ClassLoader loader = Thread.currentThread().getContextClassLoader();

    if (packagePrefixes.length() > 0)
      packagePrefixes += "|";

    for (StringTokenizer t = new StringTokenizer(packagePrefixes, "|");
      t.hasMoreTokens();)
    {
      String prefix = t.nextToken().trim();
      // e.g. prefix "a.b" and protocol "foo" give "a.b.foo.Handler", loaded through the thread
      // context loader. The first prefix that yields an instance wins, and any failure moves on to
      // the next prefix.
      String className = prefix + "." + protocol + ".Handler";

      try
      {
        Class c = loader.loadClass(className);
        result = (URLStreamHandler)c.newInstance();
        HandlerCleanup.checkHandler(protocol, result);
        return result;
      }
      catch (Exception e)
      {
        // try the next prefix
      }
    }

    return result;
  }

  private static class HandlerCleanup implements LoaderLifeCycleListener
  {
    /** application protocols list that clean up */
    private static List protocols;

    /**
     * Arranges to clean up the handler specified upon classloader
     * termination; only app loaders are taken into account.
     */
    static void checkHandler(String protocol, URLStreamHandler handler)
    {
      // without access to the URL handler cache, cleanup is impossible;
      // warn once.

      if (urlCache != null)
      {
        ClassLoader loader= handler.getClass().getClassLoader();

        if ((loader != null) && (loader instanceof PolicyClassLoader))
        {
          PolicyClassLoader pcl= (PolicyClassLoader) loader;

          if (pcl.isApplicationLoader())
          {
            // The listener is registered once, with the first application-loader handler. Handlers
            // from the bootstrap loader or non-application loaders are never tracked.
            if (protocols == null)
            {
              protocols= new ArrayList();
              EventDispatcher.addListener(new HandlerCleanup());
            }
            protocols.add(protocol);
          }
        }
      }
      else if (warning == false)
      {
        ClassLoadLogger.log(Level.WARNING, "Cannot cleanup application URLStreamHandlers.");
        warning= true;
      }
    }

    public void loaderCreated(PolicyClassLoader loader) { }

    public void loaderCommitted(PolicyClassLoader loader) { }

    public void loaderClosing(PolicyClassLoader loader) { }

    /** clean up protocols registered by the loader */
    public void loaderDestroyed(PolicyClassLoader loader)
    {
      // we'll check if the classloader of the current cached
      // handlers matches the loader. Normally that should be true.

      synchronized (URLHandlerFactory.class)
      {
        for (int i= protocols.size()-1; i>=0; i--)
        {
          // Walked backwards so remove(i) does not shift entries still to be visited. Entries whose
          // cached handler belongs to another loader stay for later destroy events.
          String  proto= (String) protocols.get(i);
          URLStreamHandler handler= (URLStreamHandler) urlCache.get(proto);

          // a protocol for which no URL has been created yet has no cached handler
          if (handler != null && handler.getClass().getClassLoader() == loader)
          {
            protocols.remove(i);
            removeHandlerFromURLCache(proto);
          } 
        }
      }
    }

    public void loaderFinalized(String loaderName, int loaderIdentityHashCode) { }
  }
}
