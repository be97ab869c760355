package oracle.javatools.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulated implementation of a multimap. This
 * multi map allows multiple values to be associated with
 * a single key by using collections of the supplied type.
 * A list collection class allows duplicate values for a key,
 * while a set collection class allows only one copy of each
 * value to be associated with a key.
 */
public class MultiMap<K, V> implements Map<K, Collection<V>> {
    /**
     * Create a new MultiMap which uses ArrayLists as its collections.
     */
    public MultiMap() {
        // Keys keep their insertion order through LinkedHashMap, and ArrayList values allow the
        // same value to be stored twice under one key.
        this(LinkedHashMap.class, ArrayList.class);
    }

    /**
     * Create a new MultiMap using the provided collection class.
     *
     * @param collectionClass a collection class which is assignable to
     *                        Collection e.g. ArrayList.class, HashSet.class, etc.
     */
    public MultiMap(Class<? extends Collection> collectionClass) {
        this(LinkedHashMap.class, collectionClass);
    }
    
    /**
     * Create a new MultiMap using the provided model.
     *
     * @param mapClass a map class which is assignable to
     *                        Map e.g. HashMap.class, etc.
     * @param collectionClass a collection class which is assignable to
     *                        Collection e.g. ArrayList.class, HashSet.class, etc.
     */ 
    @SuppressWarnings("unchecked")
    public MultiMap(Class<? extends Map> mapClass, Class<? extends Collection> collectionClass) {
        try {
            // The map class needs an accessible no-argument constructor. Otherwise construction
            // fails with UnexpectedExceptionError.
            delegate = (Map<K, Collection<V>>)mapClass.newInstance();
        } catch (InstantiationException ex) {
            throw new UnexpectedExceptionError(ex);
        } catch (IllegalAccessException ex) {
            throw new UnexpectedExceptionError(ex);
        }
        // This is a raw cast because the wildcard parameter cannot be typed as Class<? extends
        // Collection<V>>. The class is only checked when add instantiates it.
        this.collectionClass = (Class) collectionClass;
    }

    /**
     * Creates a map holding the same keys and values as <code>other</code>,
     * each key's values in a new collection of the other map's collection
     * class.
     */
    public MultiMap(MultiMap<K, V> other) {
        this(LinkedHashMap.class, other.collectionClass);
        for (Map.Entry<K, Collection<V>> e : other.entrySet()) {
            for (V v : e.getValue()) {
                add(e.getKey(), v);
            }
        }
    }

    /**
     * Create a new MultiMap.
     *
     * @return a new multimap
     */
    public static <K, V> MultiMap<K, V> getMultiMap() {
        return new MultiMap<K, V>();
    }
    
    /**
     * Create a new MultiMap with collections of the provided type.
     *
     * @param collectionClass a collection class which is assignable to
     *                        Collection e.g. ArrayList.class, HashSet.class, etc.
     * @return a new multimap
     */
    public static <K, V> MultiMap<K, V> getMultiMap(Class<? extends Collection> collectionClass) {
        return new MultiMap<K, V>(collectionClass);
    }
    
    /**
     * Create a new MultiMap with models of provided type.
     *
     * @param mapClass a map class which is assignable to
     *                        Map e.g. HashMap.class, etc.
     * @param collectionClass a collection class which is assignable to
     *                        Collection e.g. ArrayList.class, HashSet.class, etc.
     * @return a new multimap
     */
    public static <K, V> MultiMap<K, V> getMultiMap(Class<? extends Map> mapClass, Class<? extends Collection> collectionClass) {
        return new MultiMap<K, V>(mapClass, collectionClass);
    }
    
    /**
     * Returns the number of distinct keys in the map.
     */
    public int keysSize() {
        return delegate.size();
    }

    /**
     * Returns the number of values in the map.
     */
    public int valuesSize() {
        // This is a running count kept by add, remove_2, put, remove and clear. Changes made
        // through collections obtained from get, values or entrySet do not update it.
        return valuesSize;
    }

    /**
     * Returns true if the value is associated with k.
     * @param k key
     * @param v value
     */
    public boolean contains(K k, V v) {
        final Collection<V> vs = delegate.get(k);
        return (vs != null) && vs.contains(v);
    }

    /**
     * Adds v to the collection associated with k.
     * @param k key
     * @param v value
     */
    @SuppressWarnings("unchecked")
    public boolean add(K k, V v) {
        Collection<V> vs = delegate.get(k);
        if (vs == null) {
            try {
                // A key's collection is created on its first add, so add never leaves a key mapped
                // to an empty collection.
                vs = (Collection<V>) collectionClass.newInstance();
            } catch (InstantiationException ex) {
                throw new UnexpectedExceptionError(ex);
            } catch (IllegalAccessException ex) {
                throw new UnexpectedExceptionError(ex);
            }
            this.delegate.put(k, vs);
        }
        // With a Set class, adding a value already present returns false and the count is
        // unchanged. With a List class, every add is counted.
        boolean changed = vs.add(v);
        if (changed) {
            valuesSize++;
        }
        return changed;
    }

    /**
     * Adds all v/k pairs in <code>m</code> to the invoked multimap.
     */
    public boolean addAll(Map<? extends K, V> m) {
        Set<? extends Map.Entry<? extends K, V>> entries = m.entrySet();
        boolean changed = false;
        for (Map.Entry<? extends K, V> e: entries) {
            // Each source entry adds a single value. The result is true if any one add changed
            // this map.
            changed |= add(e.getKey(), e.getValue());
        }
        return changed;
    }
    
    /**
     * Adds each of the values under the key. Returns true if any add
     * changed this map.
     */
    public boolean addAll(K k, Collection<V> vs) {
        boolean changed = false;
        for (V v : vs) {
            changed |= add(k, v);
        }
        return changed;
    }

    /**
     * Removes <code>v</code> from the collection associated with <code>k</code>.
     * If this emptied the collection, k is removed from the multimap.
     *
     * @param k key
     * @param v value
     * @return v if v was removed, else null
     */
    public V remove_2(K k, V v) {
        final Collection<V> vs = delegate.get(k);
        // The key is dropped as soon as its last value goes, so containsKey turns false after that
        // removal.
        if ((vs != null) && vs.remove(v)) {
            valuesSize--;
            if (vs.isEmpty()) {
                delegate.remove(k);
            }
            // This returns the argument, not the element that was stored.
            return v;
        }
        return null;
    }

    /**
     * Return the number of keys in the multi-map.
     */
    public int size() {
        // This counts keys, not values, as the Map contract over Map<K, Collection<V>> requires;
        // valuesSize gives the value count.
        return delegate.size();
    }

    /**
     * Returns true if the multimap is empty
     */
    public boolean isEmpty() {
        return delegate.isEmpty();
    }
    
    /**
     * Check if the map contains a value for the given key.
     *
     * @param key the key to check for
     * @return true if the key exists, false otherwise
     */
    public boolean containsKey(Object key) {
        return delegate.containsKey(key);
    }
    
    /**
     * Checks if any collections in the multimap contain the value.
     *
     * @param value the value to search for
     * @return true if a collection contains the value, false otherwise
     */
    public boolean containsValue(Object value) {
        for (Collection<V> vals : delegate.values()) {
            // The equals test matches a whole collection, as Map.containsValue expects; contains
            // matches a single element. With [a, b] stored, both containsValue([a, b]) and
            // containsValue(a) return true.
            if (vals.equals(value) || vals.contains(value)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the values associated with the specified key.
     *
     * @param key the key to get values for
     * @return the values associated with the given key, or null if none exist
     */
    public Collection<V> get(Object key) {
        return delegate.get(key);
    }

    /**
     * Add <code>key</code>-<code>value</code> pair(s) to the
     * multimap. The added collection must be assignable to the
     * collection class of the multimap.
     *
     * @param k the key
     * @param v the collection of values
     */
    public Collection<V> put(K k, Collection<V> v) {
        // The collection must be an instance of the configured class. A HashSet put into an
        // ArrayList-backed map throws, and a null collection throws NullPointerException here.
        if (!this.collectionClass.isAssignableFrom(v.getClass())) {
            throw new IllegalArgumentException ("class "+v.getClass()+" not assignable from collection class "+collectionClass);
        }
        final Collection<V> oldvalue = delegate.put(k, v);
        // The count swaps the old size for the new one. Replacing 3 values with 5 adds 2. An empty
        // collection can be stored this way, which leaves a key with no values.
        valuesSize += -(oldvalue != null ? oldvalue.size() : 0) + v.size();
        return oldvalue;
    }
    
    /**
     * Removes the mapping for the specified key.
     *
     * @param key the key
     * @return the collection of values associated with the key or null
     */
    public Collection<V> remove(Object key) {
        final Collection<V> oldvalue = delegate.remove(key);
        if (oldvalue != null) {
            // This subtracts the removed collection's size at the moment of removal.
            valuesSize -= oldvalue.size();
        }
        return oldvalue;
    }
    
    /**
     * Copies all mappings from the specified map to this map.
     *
     * @param map the map to copy entries from
     */
    public void putAll(Map<? extends K, ? extends Collection<V>> map) {
        Set<? extends Map.Entry<? extends K, ? extends Collection<V>>> set = map.entrySet();
        for (Map.Entry<? extends K, ? extends Collection<V>> e : set) {
            put(e.getKey(), e.getValue());
        }
    }

    /**
     * Clear all values from the multimap.
     */
    public void clear() {
        delegate.clear();
        // Clearing the count together with the map keeps valuesSize at zero for an empty map.
        valuesSize = 0;
    }

    /**
     * Get the set of keys in the multimap.
     */
    public Set<K> keySet() {
        // This is the delegate's live view, so removing keys through it bypasses valuesSize.
        return delegate.keySet();
    }
    
    /**
     * Get all values, including all per-key colllections, in the multimap.
     *
     * @return a collection of all of the values in this multimap
     */
    public Collection<Collection<V>> values() {
        return delegate.values();
    }
    
    /**
     * Get a set of all entries in the multimap.
     */
    public Set<Map.Entry<K,Collection<V>>> entrySet() {
        return delegate.entrySet();
    }
    
    /**
     * Compare the specified object with this map.
     *
     * @param obj the object to compare with
     * @return true if the objects are equal, false otherwise
     */
    public boolean equals(Object obj) {
        // Equality is delegated, so this map equals any Map with the same key-to-collection
        // entries.
        return delegate.equals(obj);
    }
    
    /**
     * Return the hash code for this multimap.
     *
     * @return the hash code
     */
    public int hashCode() {
        return delegate.hashCode();
    }
    
    private final Map<K, Collection<V>> delegate;
    private final Class<? extends Collection<V>> collectionClass;
    private int valuesSize;
}
