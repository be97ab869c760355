package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the Nodes for URLs and keeps each in a cache, so one URL always has one Node. Observers
 * attached to the factory are told when a node is cached or uncached.
 */
public final class NodeFactory
{
  public static final int NODE_CACHED = UpdateMessage.newMessageID();
  public static final int NODE_UNCACHED = UpdateMessage.newMessageID();

  private static final Map _cache = new LinkedHashMap();
  private static final IdeSubject _subject = new IdeSubject();

  private NodeFactory()
  {
  }

  private static String key(URL url)
  {
    return url.toExternalForm();
  }

  /**
   * Returns the cached node of the URL, or null.
   */
  public static Node find(URL url)
  {
    if (url == null)
    {
      return null;
    }
    synchronized (_cache)
    {
      return (Node) _cache.get(key(url));
    }
  }

  /**
   * Returns the node of the URL, making one of the class the Recognizer gives if there is none.
   */
  /**
   * The node of the URL if it is loaded and the folder (a project, for instance) holds it; else
   * null.
   */
  public static Node findInFolder(Folder folder, URL url)
  {
    Node node = find(url);
    return node != null && folder != null && folder.containsChild(node) ? node : null;
  }

  public static Node findOrCreate(URL url)
    throws IllegalAccessException, InstantiationException
  {
    return findOrCreate(Recognizer.recognizeURL(url), url, true);
  }

  /**
   * Returns the node of the URL, making one of the given class if there is none. The class is
   * made as it is: the URL's recognizer, whose create may itself come here for the class it
   * chose, is not asked.
   */
  public static <T extends Node> T findOrCreate(Class<T> nodeClass, URL url)
    throws IllegalAccessException, InstantiationException
  {
    return findOrCreate(nodeClass, url, false);
  }

  private static <T extends Node> T findOrCreate(Class<T> nodeClass, URL url, boolean byRecognizer)
    throws IllegalAccessException, InstantiationException
  {
    Node node;
    synchronized (_cache)
    {
      node = find(url);
      if (node != null)
      {
        return (T) node;
      }
      if (byRecognizer)
      {
        node = Recognizer.createNode(url, nodeClass);
      }
      else
      {
        node = nodeClass.newInstance();
        node.setURL(url);
      }
      _cache.put(key(url), node);
    }
    fire(NODE_CACHED, node);
    return (T) node;
  }

  /**
   * Returns the node of the URL, making one of the class a recognizer gives for it, or of
   * defaultClass when no recognizer knows it.
   */
  public static Node findOrCreateUsingDefault(URL url, Class defaultClass)
    throws IllegalAccessException, InstantiationException
  {
    return findOrCreate(Recognizer.recognizeURL(url, defaultClass), url, true);
  }

  /**
   * Returns a copy of the node at the new URL; the copy is cached.
   */
  public static Node clone(Node node, URL newURL)
    throws IllegalAccessException, InstantiationException
  {
    Node copy = Recognizer.createNode(newURL, node.getClass());
    if (node instanceof oracle.javatools.util.Copyable)
    {
      ((oracle.javatools.util.Copyable) node).copyTo(copy);
    }
    copy.setURL(newURL);
    synchronized (_cache)
    {
      _cache.put(key(newURL), copy);
    }
    fire(NODE_CACHED, copy);
    return copy;
  }

  public static void uncache(URL url)
  {
    Node node;
    synchronized (_cache)
    {
      node = url != null ? (Node) _cache.remove(key(url)) : null;
    }
    if (node != null)
    {
      fire(NODE_UNCACHED, node);
    }
  }

  /**
   * Moves the node from the old URL to the new one in the cache.
   */
  public static void recache(URL oldURL, URL newURL, Node node)
  {
    recache(oldURL, newURL, node, true);
  }

  /**
   * Moves the node from the old URL to the new one in the cache; with onlyIfCached false the
   * node is cached under the new URL even when it was not cached before.
   */
  public static void recache(URL oldURL, URL newURL, Node node, boolean onlyIfCached)
  {
    synchronized (_cache)
    {
      boolean wasCached = false;
      if (oldURL != null && _cache.get(key(oldURL)) == node)
      {
        _cache.remove(key(oldURL));
        wasCached = true;
      }
      if (newURL != null &&
          (!onlyIfCached || wasCached || _cache.containsKey(key(newURL))))
      {
        _cache.put(key(newURL), node);
      }
    }
  }

  public static Iterator getCachedNodes()
  {
    synchronized (_cache)
    {
      return new ArrayList(_cache.values()).iterator();
    }
  }

  public static Iterator getOpenNodes()
  {
    List open = new ArrayList();
    for (Iterator i = getCachedNodes(); i.hasNext(); )
    {
      Node n = (Node) i.next();
      if (n.isOpen())
      {
        open.add(n);
      }
    }
    return open.iterator();
  }

  public static void attach(Observer observer)
  {
    _subject.attach(observer);
  }

  public static void detach(Observer observer)
  {
    _subject.detach(observer);
    synchronized (NodeFactory.class)
    {
      for (java.util.Iterator i = _classObservers.values().iterator(); i.hasNext(); )
      {
        java.util.List list = (java.util.List) i.next();
        list.remove(observer);
        if (list.isEmpty())
          i.remove();
      }
    }
  }

  /**
   * Attaches the observer to the changes of the nodes of the class and its subclasses.
   */
  public static synchronized void attach(Observer observer, Class nodeClass)
  {
    java.util.List list = (java.util.List) _classObservers.get(nodeClass);
    if (list == null)
      _classObservers.put(nodeClass, list = new java.util.concurrent.CopyOnWriteArrayList());
    list.add(observer);
  }

  private static final java.util.Map _classObservers = new java.util.HashMap();

  private static void fire(int id, Node node)
  {
    UpdateMessage msg = new UpdateMessage(id, null);
    msg.getModifyObjects().add(node);
    _subject.notifyObservers(NodeFactory.class, msg);
    java.util.List observers = new java.util.ArrayList();
    synchronized (NodeFactory.class)
    {
      for (java.util.Iterator i = _classObservers.entrySet().iterator(); i.hasNext(); )
      {
        java.util.Map.Entry e = (java.util.Map.Entry) i.next();
        if (((Class) e.getKey()).isInstance(node))
          observers.addAll((java.util.List) e.getValue());
      }
    }
    for (java.util.Iterator i = observers.iterator(); i.hasNext(); )
      ((Observer) i.next()).update(node, msg);
  }
}
