package oracle.dbtools.raptor;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

/**
 * Base class to enable relevant caching of TNode object for reference within
 * UI filters. To ensure there is no leakage of references, this class,
 * or a subclass, must hook up into the Navigator in such a way that disposal
 * of loaded Elements also specifies cache removal.
 *
 */
abstract public class BaseRaptorFilter extends DefaultFilter {

  /**
   * Match data objects to indices.
   */
  protected Map _cache;
  
  /**
   * Construct <code>BaseRaptorFilter</code> object.
   */
  protected BaseRaptorFilter() {
  }
  
  /**
   * Returns the URL protocol from the associated element
   * TNode's data, or <code>null</code> if it is unspecified.
   * @return URL protocol or <code>null</code>.
   */
  protected String getURLProtocol() {
    // The owner node must be set and hold data; with no owner this throws.
    TNode tn = getOwner();
    Element e = tn.getData();
    URL u = e instanceof Locatable ? ((Locatable) e).getURL() : null;
    return u != null ? u.getProtocol() : null;
  }

  /**
   * Adds the provided <code>TNode</code> under the key of its data.
   * @param tNode Node to add.
   */
  public final synchronized void cache(TNode tNode) {
    Element data = tNode.getData();
    // getKey must return equal keys, by equals and hashCode, for the same data in cache, uncache
    // and lookup. Otherwise uncache leaves the node in the map.
    Object key = getKey(data);
    // Nodes whose data has no key are never cached. A node cached under an existing key replaces
    // the earlier one.
    if (key != null) {
      if (_cache == null) {
        _cache = new HashMap();
      }
      _cache.put(key, tNode);      
    }
  }
  
  /**
   * Removes the node.
   * @param tNode Node to remove.
   */
  public final synchronized void uncache(TNode tNode) {
    // Before the first cache call, or after clearCache, there is nothing to remove.
    if (_cache == null)
      return;
    Element data = tNode.getData();
    Object key = getKey(data);
    if (key != null){
      _cache.remove(key);      
    }
  }

  /**
   * Looks up the cached node of specified data.
   * @param data Data to look up.
   * @return Cached node or <code>null</code>.
   */
  public final synchronized TNode lookup(Element data) {
    Object key = getKey(data);
    // Returns null when the data has no key or nothing has been cached.
    return (key != null && _cache != null) ? (TNode) _cache.get(key) : null;
  }

  /**
   * Gets the key to use to reference the TNode for specified object.
   * @param data Object to get key for.
   * @return Object key reference.
   */
  abstract protected Object getKey(Object data);

  /**
   * Clear the cache
   */
  protected synchronized void clearCache() {
    // Dropping the map makes the next cache call start a fresh one.
    if (_cache != null) {
      _cache.clear();
      _cache = null;
    }
    }

}
