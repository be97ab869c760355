package oracle.javatools.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A data structure used to hold cached data that
 * uses weak references to allow the garbage collector
 * to clear an entry if needed.
 * <p>
 * The weak cache can be set to retain the
 * keys used to insert data, so that once the
 * data has been collected, the key stays in the cache.
 * When this feature is enabled, the keys are only
 * removed by a call to {@link #clear}, {@link #remove}
 * or {@link #iterator}.
 */
public class WeakCache  {
    /**
     * Create a new weak cache that will not retain keys.
     */
    public WeakCache() {
        initFields();
    }

    private void initFields() {
        // Keys are held strongly and values through WeakReference, so only values can be
        // collected.
        cache = new HashMap();
        keyRetained = false;
    }

    /**
     * Set whether keys should be retained. This
     * should be set before data is inserted. When
     * set, a key stays in the cache after its
     * data has been collected.
     *
     * @param keep true if the key should always be associated
     * with the weak entry, or false otherwise
     *
     */
    public void setKeyRetained(boolean keep) {
        // This is not synchronized. It only affects how later get calls treat collected entries.
        keyRetained = keep;
    }

    /**
     * Returns true if the key for a cache entry will
     * be retained, or false otherwise.
     *
     * @return true if the key for a cache entry will
     * be retained, or false otherwise
     */
    public boolean isKeyRetained() {
        return keyRetained;
    }
    
    /**
     * Test if the cache contains a key. This does
     * not tell you if a key/value pair is actually
     * there, just if a key is present.
     *
     * @param key the key
     */
    public boolean containsKey(Object key) {
        // This stays true after the value is collected, until the entry is purged or removed.
        synchronized (cache) {
            return cache.containsKey(key);
        }
    }

    /**
     * Get a key from the cache.
     *
     * @param key the key
     * @return the value, or null if value not found
     */
    public Object get(Object key) {
        synchronized (cache) {
            WeakReference ref = (WeakReference) cache.get(key);
            if (ref != null) {
                Object out = ref.get();
                if (out == null) {
                    // Removal from cache is only done if key wasn't retained.
                    if (!keyRetained) cache.remove(key);
                } else {
                    return out;
                }
            }
        }
        return null;
    }

    /**
     * Update the cache so that the key/value
     * pair is added to the cache.
     *
     * @param key the key data
     * @param value the value data
     * @return the old value for the key, or null
     */
    public Object put(Object key, Object value) {
        // The reference is created outside the lock to keep the critical section short.
        WeakReference ref = new WeakReference(value);
        WeakReference oldRef = null;
        synchronized (cache) {
            oldRef = (WeakReference) cache.put(key, ref);
        }
        // A null result can mean either no earlier entry or an earlier value that has already been
        // collected.
        return (oldRef != null) ? oldRef.get() : null;
    }

    /**
     * Remove a key from the cache.
     *
     * @param key the key
     * @return the old value for the key, or null
     */
    public Object remove(Object key) {
        WeakReference ref = null;
        synchronized (cache) {
            ref = (WeakReference) cache.remove(key);
        }
        return (ref != null) ? ref.get() : null;
    }


    /**
     * Obtain a set of the keys in the cache. The returned
     * set is a copy.
     *
     * @return the set of keys
     */
    public Set keys() {
        synchronized (cache) {
            // The copy is taken under the lock so callers can iterate it without holding the cache
            // lock.
            return new HashSet(cache.keySet());
        }
    }


    /**
     * Obtain an iterator over all non-GC'd entries. The iterator
     * contains only the values that are still reachable.
     * <p>
     * Entries whose values have been collected are removed from the
     * cache in the process.
     * <p>
     * This iterator doesn't support removal from the underlying cache.
     */
    public Iterator iterator() {
        // Build the list of reachable objects outside the cache, so the
        // returned iterator is independent of the cache itself.
        List l = new ArrayList();
        synchronized (cache) {
            Iterator iter = cache.values().iterator();
            while (iter.hasNext()) {
                WeakReference ref = (WeakReference) iter.next();
                Object o = ref.get();
                if (o == null) {
                    // Collected entries are purged here even when keyRetained is set.
                    iter.remove();
                } else {
                    // The list holds strong references, so listed values cannot be collected while
                    // the returned iterator is reachable.
                    l.add(o);
                }
            }
        }
        return l.iterator();
    }


    /**
     * A key/value entry of the cache.
     */
    static public class Entry {
        
        final Object m_Key;
        final Object m_Value;

        public Entry(Object key, Object value) {
            m_Key = key;
            m_Value = value;
        }

        /**
         * Gets the key corresponding to this entry.
         *
         * @return The key corresponding to this entry
         */
        public Object getKey() {
            return m_Key;
        }

        /**
         *  Gets the value corresponding to this entry.
         *
         *  @return The value corresponding to this entry
         */
        public Object getValue() {
            return m_Value;
        }
    }

    /**
     * Obtain a List of all key-object entries in the cache. The list
     * contains only the entries whose objects are still reachable.
     *
     * @return The entries in the cache
     */
    public List entries() {
        List entries = new ArrayList();
        synchronized (cache) {
            for(Iterator i=cache.entrySet().iterator();i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                Object o = ((WeakReference) entry.getValue()).get();
                // Unlike iterator, this skips collected entries without removing them from the
                // cache.
                if (o != null) entries.add(new Entry(entry.getKey(), o));
            }
        }
        return entries;
    }

    /**
     * Clear all entries from the cache.
     */
    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }


    private HashMap cache;
    private boolean keyRetained;
}
