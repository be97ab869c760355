package oracle.jdeveloper.java.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
* <p>
* This class implements a simple MRU (Most Recently Used) map. The size of the
* MRU list is defined in construction. After adding or getting an object, the
* object is moved to the top. If the list will contain an object that is not in
* the MRU list and the max size is already reached, then the least recently
* used object is dropped from the list.
**/
public class MRUMap<K, V> {

    // The hash map to store the keys and values.
    private HashMap   map;
    
    // The mru list of keys.
    private LinkedList   mrulist;
    
    /**
     * Upper bound on entries. The front of mrulist is the most recently used key and the back is
     * the next to be evicted.
     */
    private int     listsize;

    /**
     * size is only the initial HashMap capacity, while max caps the entries. max must be at least
     * 1; with 0 the first put calls getLast on an empty list.
     */
    public MRUMap(int size, int max) {

        map = new HashMap<K, V>(size);
        mrulist = new LinkedList<K>();
        listsize = max;
        
    }

    public K put(K key, V value) {

        // See if we already contain this object.
        if (!map.containsKey(key)) {

            // We do not contain the object.  Check to see if we've reach
            // the limit of our MRU list.
            if (mrulist.size() >= listsize) {

                // Remove the least recently used object.
                map.remove(mrulist.getLast());
                // The map entry is removed first because getLast supplies its key.
                mrulist.removeLast();
                
            }

            // Add the object.
            map.put(key, value);
            mrulist.addFirst(key);
            
        }
        else {

            // Set the object and update the mru list.
            map.put(key, value);
            // LinkedList.remove scans the list, so every touch of an existing key costs time
            // linear in the entry count.
            mrulist.remove(key);
            mrulist.addFirst(key);
            
        }

        // Unlike Map.put, this returns the key, not the previous value.
        return key;
        
    }

    public V get(K key) {

        // Return the object if we have it.
        V     v;
        v = (V) map.get(key);
        // A key mapped to null looks absent here and is not moved to the front.
        if (v != null) {

            // Update the mru list.
            mrulist.remove(key);
            mrulist.addFirst(key);
            
        }

        // Return the result.
        return v;
        
    }

    public boolean containsKey(K key) {

        // Checking a key does not change its recency.
        return map.containsKey(key);
        
    }

    public void remove(K key) {
        // We ignore the case when we don't contain the key.
        map.remove(key);
        mrulist.remove(key);
        
    }

    public void clear() {
        // Clear out all objects.
        map.clear();
        mrulist.clear();
    }
    
    // return the number of mappings in this map
    public int size() {
        return map.size();
    }
    
    // returns a set view of the keys in this map
    public Set<K> keySet() {
        // The keys come straight from the HashMap and are in hash order, not MRU order.
        return map.keySet();
    }

    // returns a collection view of the values in this map
    public Collection<V> values() {
        return map.values();
    }
}
