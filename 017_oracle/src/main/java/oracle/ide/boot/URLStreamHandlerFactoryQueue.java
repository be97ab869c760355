/*
 * Installs one JVM-wide URLStreamHandlerFactory when the class is initialized and lets callers
 * register further factories or single-protocol handlers. Each protocol request walks them in
 * registration order and returns the first non-null handler. The CopyOnWriteArrayList lets
 * registration run alongside lookups, which iterate a snapshot.
 */
package oracle.ide.boot;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A URLStreamHandlerFactory dispatcher class. It asks each registered
 * factory in turn and returns the first URLStreamHandler created.
 */
public final class URLStreamHandlerFactoryQueue
  implements URLStreamHandlerFactory
{
  private static final URLStreamHandlerFactory _factory =
    new URLStreamHandlerFactoryQueue();
  private static final CopyOnWriteArrayList _otherFactories =
    new CopyOnWriteArrayList();
    
  /**
   * URL accepts a factory only once per JVM and throws an Error on a second call. Swallowing it
   * keeps class initialization alive, but URL then does not consult this queue.
   */
  static
  {
    try
    {
      URL.setURLStreamHandlerFactory(_factory);
    }
    catch (Throwable t)
    {
      // a factory may already have been set
    }
  }

  private URLStreamHandlerFactoryQueue()
  {
  }

  public static URLStreamHandlerFactory getInstance()
  {
    return _factory;
  }

  /**
   * Null is ignored. Duplicates are kept, and earlier additions take priority.
   */
  public static void addFactory(URLStreamHandlerFactory factory)
  {
    if (factory != null)
      _otherFactories.add(factory);
  }
  
  public static void addHandler(final String handlerProtocol,
                                final URLStreamHandler handler)
  {
    URLStreamHandlerFactory factory = new URLStreamHandlerFactory()
    {
        // Matches protocol names exactly and case-sensitively.
        public URLStreamHandler createURLStreamHandler(String protocol)
        {
          if (handlerProtocol.equals(protocol))
            return handler;
          return null;
        }
    };
    _otherFactories.add(factory);
  }

  /**
   * A null protocol, or no factory producing a handler, yields null, which leaves URL to use its
   * built-in handlers.
   */
  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    if (protocol != null) {
      Iterator iter = _otherFactories.iterator();
      URLStreamHandler handler;
      do
      {
        if (!iter.hasNext())
          break;
        URLStreamHandlerFactory factory =
          (URLStreamHandlerFactory)iter.next();
        handler = factory.createURLStreamHandler(protocol);
        
        if (handler != null)
          return handler;
      }
      while (true);
    }
    return null;
  }
}
