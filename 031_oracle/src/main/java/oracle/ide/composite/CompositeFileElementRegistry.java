package oracle.ide.composite;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Element;
import oracle.javatools.util.CopyOnWriteList;

/**
 * This class provides an event notification mechanism to alert interested
 * clients when composite element state has been invalidated. Clients query
 * this registry to get the composite files that underlie elements in the IDE
 * navigators. A composite file could be a file that is managed by some
 * non-file based registry such as a configuration management system.
 */
public class CompositeFileElementRegistry {

  /**
   * The view id for the ApplicationNavigatorWindow.
   */
  static final String APPLICATION_NAVIGATOR_WINDOW_ID =
    "ApplicationNavigatorWindow";

  /**
   * Fire copies this list to an array under its lock and notifies from the copy, so a listener may
   * add or remove listeners during a callback without changing the current round.
   */
  private static final Collection/*<CompositeFileElementListener>*/ _compositeListeners =
      Collections.synchronizedList(new ArrayList/*<CompositeFileElementListener>*/());
  
  /**
   * Lookups walk the array from getItems() rather than the list itself, so a proxy registered or
   * removed mid-lookup does not disturb that loop.
   */
  private static final CopyOnWriteList _compositeProxies =
    new CopyOnWriteList();
  
  /**
   * Keys are held weakly, so an element dropped elsewhere loses its cached URLs too. Values map
   * each view type queried to the URL set built by getCompositeFileURLs for it. Any walk over the
   * key set must hold this map's lock.
   */
  private static final Map/*<Element, Map<String, Collection<URL>>*/ _compositeStateCache =
          Collections.synchronizedMap(new WeakHashMap());
  
  private CompositeFileElementRegistry() {
    super();
  }

  /**
   * Registers the <code>compositeProxy</code> with the registry and notifies
   * listeners that the composite state has changed for composite elements
   * of the proxy's composite element class. A proxy that is already
   * registered is not added again.
   *
   * @param compositeProxy the composite proxy for the given composite element
   */
  public static final void
    registerCompositeProxy(CompositeFileElementProxy compositeProxy) {
    // Listeners are notified even when the proxy was already registered.
    _compositeProxies.addIfAbsent(compositeProxy);
    // Only elements already in the cache are invalidated; uncached elements compute fresh URLs on
    // their next query anyway.
    fireCompositeStateChanged(compositeProxy.getCompositeElementClass());
  }

  /**
   * Deregisters <code>compositeProxy</code> from the registry and notifies
   * listeners that the composite state has changed for composite elements
   * of the proxy's composite element class.
   *
   * @param compositeProxy the composite proxy for the given composite element
   */
  public static final void
    deregisterCompositeProxy(CompositeFileElementProxy compositeProxy) {
    // Listeners are notified even if the proxy was never registered.
    _compositeProxies.remove(compositeProxy);
    fireCompositeStateChanged(compositeProxy.getCompositeElementClass());
  }

  /**
   * Invalidates the cached composite state for the given
   * <code>compositeElement</code> and notifies interested listeners that
   * its composite state has changed.
   *
   * @param compositeElement the composite element whose underlying state has
   * been invalidated
   */
  public static final void
    fireCompositeStateChanged(Element compositeElement) {
    fireCompositeStateChanged(new Element[] { compositeElement });
  }

  /**
   * Invalidates the cached composite state for all cached instances of
   * <code>compositeElementClass</code> and notifies interested listeners
   * that their state has changed. Nothing is fired if no such instances
   * are cached.
   *
   * @param compositeElementClass the class of elements to fire the change
   * event for.
   *
   * @throws IllegalArgumentException if the <code>compositeElementClass</code>
   * is not an <code>Element</code> type
   */
  public static final void
    fireCompositeStateChanged(Class compositeElementClass) {
    // Only Element types can be composite elements.
    if (!Element.class.isAssignableFrom(compositeElementClass)) {
      throw new IllegalArgumentException();
    }

    Element[] compositeElements = 
      getCachedCompositeElements(compositeElementClass);
    // With no cached instances, listeners receive no event at all.
    if (0 < compositeElements.length) {
      fireCompositeStateChanged(compositeElements);
    }
  }
  
  /**
   * Invalidates the cached composite state for all of the
   * <code>compositeElements</code> and notifies interested listeners that
   * their composite state has changed.
   * 
   * @param compositeElements the composite elements whose underlying state has
   * been invalidated
   */
  public static final void
    fireCompositeStateChanged(Element[] compositeElements) {
    for (int i = 0; i < compositeElements.length; i++) {
      // The cache is cleared before listeners run, so a listener that calls getCompositeFileURLs
      // recomputes rather than reading stale URLs. This happens even when no listener is
      // registered.
      _compositeStateCache.remove(compositeElements[i]);
    }
    if (_compositeListeners.isEmpty()) {
      return;
    }

    CompositeFileElementListener[] l;
    synchronized (_compositeListeners) {

      l =
          (CompositeFileElementListener[])_compositeListeners
            .toArray(new CompositeFileElementListener[0]);
    }
    CompositeFileElementEvent e =
      new CompositeFileElementEvent(compositeElements, CompositeFileElementEvent.STATE_CHANGED);
    // Walking backwards notifies the most recently added listener first.
    for (int i = l.length - 1; i >= 0; --i) {
      l[i].compositeStateChanged(e);
    }
  }


  /**
   * Adds <code>l</code> to the listener list. Listeners are notified in
   * reverse order of registration.
   *
   * @param l the listener to add
   */
  public static final void
    addCompositeListener(CompositeFileElementListener l) {
    _compositeListeners.add(l);
  }


  /**
   * Removes <code>l</code> from the listener list.
   *
   * @param l the listener to remove
   */
  public static final void
    removeCompositeListener(CompositeFileElementListener l) {
    _compositeListeners.remove(l);
  }

  /**
   * Returns whether or not <code>element</code> is a composite element for
   * the application navigator view.
   *
   * @param element the element to test
   *
   * @return true if the <code>element</code> is a composite element; false 
   * otherwise
   */
  public static final boolean isCompositeElement(Element element) {
    return isCompositeElement(element, APPLICATION_NAVIGATOR_WINDOW_ID);
  }

  /**
   * Returns whether or not <code>element</code> is a composite element for the
   * <code>viewType</code>. If the <code>viewType</code> is null, proxies of
   * every view are considered.
   *
   * @param element the element to test
   * @param viewType the view type to filter the element by
   *
   * @return true if the <code>element</code> is a composite element for the 
   * <code>viewType</code>; false otherwise
   */
  public static final boolean isCompositeElement(Element element, 
                                                 String viewType) {
    // The first matching proxy decides. With no proxies, or a null element (isInstance is false
    // for null), the result is false.
    Object[] proxies = _compositeProxies.getItems();
    for (int i = 0, n = proxies.length; i < n; ++i) {
      CompositeFileElementProxy compositeProxy =
        (CompositeFileElementProxy)proxies[i];
      if (isCompositeProxyForView(compositeProxy, viewType) &&
          compositeProxy.getCompositeElementClass().isInstance(element)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the URLs for the composite files that underlie 
   * <code>compositeElement</code> in the application navigator view. The
   * result is cached until the composite state of the element is
   * invalidated. If the <code>compositeElement</code> is not a composite
   * element, then an empty array is returned.
   * 
   * @param compositeElement the element to retrieve the composite URL state for
   *
   * @return an array of URLs for the given <code>compositeElement</code>.
   *
   * @see #fireCompositeStateChanged(Element)
   * @see #fireCompositeStateChanged(Class)
   */
  public static final URL[] getCompositeFileURLs(Element compositeElement) {
    return getCompositeFileURLs(compositeElement, APPLICATION_NAVIGATOR_WINDOW_ID);
  }

  /**
   * Returns the URLs for the composite files that underlie
   * <code>compositeElement</code> for the given <code>viewType</code>. 
   * The result is cached until the composite state of the element is
   * invalidated. If the <code>compositeElement</code> is not a composite
   * element, then an empty array is returned. If the <code>viewType</code>
   * is null, proxies of every view are considered.
   * 
   * @param compositeElement the element to retrieve the composite URL state for
   * @param viewType the view type to filter the proxies by
   *
   * @return an array of URLs for the given <code>compositeElement</code>.
   *
   * @see #fireCompositeStateChanged(Element)
   * @see #fireCompositeStateChanged(Class)
   */
  public static final URL[] getCompositeFileURLs(Element compositeElement, 
                                                     String viewType) {
    // The URLs are cached per element and viewType until the element is invalidated.
    Map/*<String, Collection<URL>>*/ viewUrls = (Map)_compositeStateCache.get(compositeElement);
    Collection/*<URL>*/ cachedUrls = viewUrls != null ? (Collection)viewUrls.get(viewType) : null;
    if (cachedUrls != null) {
      // A new array is built on each call, so callers cannot alter the cached set through it.
      return (URL[])cachedUrls.toArray(new URL[0]);
    }

    // The set drops URLs reported by more than one proxy and keeps the first-seen order, for
    // example a, b from one proxy and b, c from another give a, b, c.
    Collection/*<URL>*/ compositeFileUrls = new LinkedHashSet();
    Object[] proxies = _compositeProxies.getItems();
    for (int i = 0, n = proxies.length; i < n; ++i) {
      CompositeFileElementProxy compositeProxy =
        (CompositeFileElementProxy)proxies[i];
      if (isCompositeProxyForView(compositeProxy, viewType) && 
          compositeProxy.getCompositeElementClass().isInstance(compositeElement)) {
        URL[] urls = compositeProxy.getCompositeFileURLs(compositeElement);
        // A proxy returning null contributes nothing.
        if (urls != null) {
          compositeFileUrls.addAll(Arrays.asList(urls));
        }
      }
    }
    // Drop null URLs returned by proxies.
    compositeFileUrls.remove(null);
    // An empty set is cached as well, so a non-composite element keeps an entry until it is
    // invalidated or collected.
    if (viewUrls == null) {
      viewUrls = Collections.synchronizedMap(new HashMap());
      _compositeStateCache.put(compositeElement, viewUrls);
    }
    viewUrls.put(viewType, compositeFileUrls);
    return (URL[])compositeFileUrls.toArray(new URL[0]);
  }

  /**
   * Returns cached elements for the <code>compositeFileUrls</code>.
   * 
   * @param compositeFileUrls the URLs of the composite files to filter
   * the composite elements on
   * 
   * @return an array of <code>Element</code>s from the internal cache
   * 
   * @see #getCompositeFileURLs(Element)
   * @see #getCompositeFileURLs(Element, String)
   */
  public static final Element[] getCachedCompositeElements(URL[] compositeFileUrls) {
    Collection compositeElements = new LinkedHashSet();
    // Iterating a synchronized map's key set requires holding the map's own lock.
    synchronized(_compositeStateCache) {
      for (Iterator itr = _compositeStateCache.keySet().iterator(); itr.hasNext();) {
        Element compositeElement = (Element)itr.next();
        // An element matches if any one of the given URLs is in its cached set; an empty URL array
        // matches nothing.
        if (isCompositeElementOwner(compositeElement, compositeFileUrls)) {
          compositeElements.add(compositeElement);
        }
      }
    }
    return (Element[])compositeElements.toArray(new Element[0]);
  }
  
  /**
   * Checks to see if the <code>compositeProxy</code> is currently registered
   * in the IDE.
   * 
   * @param compositeProxy the composite proxy to check registration
   */
  static final boolean isRegisteredCompositeProxy(CompositeFileElementProxy compositeProxy) {
    return Arrays.asList(_compositeProxies.getItems()).contains(compositeProxy);
  }
  
  /**
   * Matches cached instances of the class and of its subclasses.
   */
  private static final Element[] getCachedCompositeElements(Class compositeElementClass) {
    Collection compositeElements = new ArrayList();
    synchronized(_compositeStateCache) {
      for (Iterator itr = _compositeStateCache.keySet().iterator(); itr.hasNext();) {
        Object compositeElement = itr.next();
        if (compositeElementClass.isInstance(compositeElement)) {
          compositeElements.add(compositeElement);
        }
      }
    }
    return (Element[])compositeElements.toArray(new Element[0]);
  }
  
  private static final boolean isCompositeProxyForView(CompositeFileElementProxy compositeProxy, 
                                                String viewType) {
    // A null viewType accepts every proxy.
    if (viewType == null) {
      return true;
    }
  
    String proxyViewType = APPLICATION_NAVIGATOR_WINDOW_ID;
    /*
     * Proxies that are not AbstractCompositeFileElementProxy instances
     * belong to the application navigator view.
     */
    if (compositeProxy instanceof AbstractCompositeFileElementProxy) {
      AbstractCompositeFileElementProxy viewTypeProxy = 
        (AbstractCompositeFileElementProxy)compositeProxy;
      proxyViewType = viewTypeProxy.getViewType();
    }
    // A proxy whose view type is null accepts every viewType.
    return proxyViewType == null || viewType.equals(proxyViewType);
  }
  
  private static final boolean isCompositeElementOwner(Element compositeElement,
                                                URL[] compositeFileUrls) {
    // Called only under the cache lock for a key just read from it, and that key is strongly held
    // by the caller, so the entry is still present and its map is non-null. The URLs of every
    // view type cached for the element count.
    Map viewUrls = 
      (Map)_compositeStateCache.get(compositeElement);
    synchronized(viewUrls) {
      for (Iterator itr = viewUrls.values().iterator(); itr.hasNext();) {
        Collection cachedComposite = (Collection)itr.next();
        for (int i = 0; i < compositeFileUrls.length; i++) {
          if (cachedComposite.contains(compositeFileUrls[i])) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
