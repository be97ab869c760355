package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;

/**
 * Viewable filter base class.
 */
abstract class BaseConnFilter extends DefaultFilter
{
    /**
     * The cache of viewable nodes, keyed by getKey.
     */
    protected Map _cache;


    protected BaseConnFilter()
    {
        super();
    }


    /**
     * Key to use in cache
     */
    protected abstract Object getKey(Object data);


    /**
     * Cache the TNode object.
     */
    public final synchronized void cache(TNode tNode)
    {
        // get the key for the data
        Object key = getKey(tNode.getData());
        // Data without a key is never cached, so lookup for it returns null. A second node with
        // the same key replaces the first.
        if (key != null)
        {
            // Ensure the viewable cache
            if (_cache == null)
            {
                // The map is created lazily on the first keyed node, and clearCache drops it
                // again.
                _cache = new HashMap();
            }
            // Store the viewable.
            _cache.put(key, tNode);
        }
    }


    /**
     * Uncache the TNode object.
     */
    public final synchronized void uncache(TNode tNode)
    {
        if (_cache != null)
        {
            // get the key for the data
            Object key = getKey(tNode.getData());
            // Removal goes by key only, so a different node cached later under the same key is
            // removed as well.
            if (key != null)
            {
                // remove from cache
                _cache.remove(key);
            }
        }
    }


    /**
     * Lookup the TNode object in cache.
     */
    public final synchronized TNode lookup(Element data)
    {
        TNode result = null;

        Object key = getKey(data);
        if ((key != null) && (_cache != null))
        {
            result = (TNode)_cache.get(key);
        }

        return result;
    }


    /**
     * Clear the cache.
     */
    protected synchronized void clearCache()
    {
        if (_cache != null)
        {
            _cache.clear();
            // Setting the map to null lets the next cache call allocate a fresh one.
            _cache = null;
        }
    }
}
