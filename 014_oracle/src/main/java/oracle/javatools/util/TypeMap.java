package oracle.javatools.util;

import java.util.HashMap;

/**
 * A map which maps keys which are {@link java.lang.Class} objects to
 * arbitrary values. When asked for a mapping for a class, looks first
 * for a direct ("exact") mapping, and if no direct mapping exists it
 * looks for a mapping for the closest superinterface or superclass of
 * the key class it can find, following the hierarchy all the way back
 * to <code>java.lang.Object</code> if necessary.
 * <p>
 * Note: Calling this class a Map is somewhat contorted since the put method
 * does not take an Object key as the key is fixed to be a Class.
 */
public class TypeMap<K, V>  {

    // Initializes the map instance
    private void initMap() {
        // Keys are Class objects compared by identity. The map is unsynchronized, and get writes
        // to it, so concurrent callers need their own locking.
        map = new HashMap<Class<? extends K>, V>();
    }
    
    public TypeMap() {
        initMap();
    }
    
    /**
     * Removes all mappings from this TypeMap.
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns <code>true</code> if this typemap contains no key-value mappings.
     *
     * @return <code>true</code> if this TypeMap contains no key-value
     *         mappings
     */
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Tests if the specified class has a "match" in this TypeMap. A
     * class has a match if it is found when searching through this
     * TypeMap using the rules described in {@link #get get}.
     * 
     * @param key  class whose presence in this TypeMap is to be tested
     *
     * @return <code>true</code> if the specified class has a "match"
     *         in this TypeMap
     */
    public boolean containsKey(Class<? extends K> key) {
        // This goes through get, so a match found by the hierarchy walk is also cached under the
        // key. A key mapped directly to null reports false.
        return (get(key) != null);
    }

    /**
     * Returns the value the TypeMap associates with the given class
     * "key", or <code>null</code> if no match is found in the
     * TypeMap. It is important to note that this doesn't merely look
     * for a direct mapping for the key class; it follows the
     * following rules to attempt to find the closest mapping for the
     * key class, continuing up the hierarchy as needed.
     * <ol>
     *   <li> Look for any direct mapping for the current class in the
     *        TypeMap. If one exists, return the value of this mapping.
     *
     *   <li> For each declared superinterface of the current class
     *        (if any), in declaration order, look for a direct mapping,
     *        then search that interface's own superinterfaces before
     *        moving on to the next one.
     * 
     *   <li> Let the current class be set to the current
     *        superclass. If no such superclass exists, then return
     *        <code>null</code>.
     *
     *   <li> Look for a direct mapping for the current class in the
     *        TypeMap. If one exists, return the value of this
     *        mapping.
     *
     *   <li> Return to step 2. of this list.
     * </ol>
     * <p>
     * Note: a direct mapping can be provided when registering, or can be
     * installed during the search for the purpose of caching.
     * <p>
     * Example 1: Given the declarations <code>public interface
     * StringInterface extends Comparable, Cloneable</code>, with
     * <code>Comparable</code> and <code>Cloneable</code> <b>not</b>
     * given mappings in the TypeMap (but <code>StringInterface</code>
     * being given one), then a look up for <code>StringInterface</code>,
     * would yield The <code>StringInterface</code> mapping.
     * If looking up <code>Comparable</code>, would yield
     * <code>null</code>, however.  If looking up
     * <code>Cloneable</code>, would yield <code>null</code> also.
     * <p>
     * Example 2: Given the declarations <code>public class
     * Point</code>, <code>Point3D</code> and <code>Point3DImpl
     * extends Point implements Point3D, SomeInterface</code>, with
     * <code>Point3D</code> and <code>SomeInterface</code> <b>not</b>
     * given mappings in the TypeMap (but <code>Point</code> and
     * maybe <code>Point3DImpl</code> being given one). When looking up
     * <code>Point3DImpl</code>, would yield <code>Point3DImpl</code>'s
     * mapping or <code>Point</code>'s or <code>null</code>, depending on
     * <code>Point3DImpl</code> and <code>Point</code> mappings. When
     * looking up <code>Point</code>, would yield <code>Point</code>'s
     * mapping or <code>null</code>, When looking up
     * <code>Point3D</code> would yield <code>null</code> also as neither
     * <code>Point3D</code> nor <code>Object</code> are given mappings.
     *
     * @param key a class
     * @return the value
     */
    public V get(Class<? extends K> key) {
        LOG.trace("get {0}", key);
        // if we had a mapping for the exact class, fetch it out
        if (map.containsKey(key)) {
            return map.get(key);
        }
        Class<?> cls = key;
        // At each level, every interface is searched depth-first before the superclass. For
        // Point3DImpl extends Point implements SomeInterface, with both Point and SomeInterface
        // mapped, SomeInterface's value wins.
        do {
            // Looks for mapping for any superinterfaces
            Class<?> superinterface = matchInterfaces(cls.getInterfaces());
            if (superinterface != null) {
                // The result is cached under the original key. A later put for a superclass or
                // interface does not change keys that were already cached.
                V desiredValue = map.get(superinterface);
                // add a new mapping to the map for the key, as if it were
                // added by a register call
                map.put(key, desiredValue);
                // Return the mapped value for the superinterface
                return desiredValue;
            }
            // Superinterfaces don't have a result, so start going up the
            // superclass chain
            cls = cls.getSuperclass();
            // Interfaces and Object have no superclass. For an interface key, only its
            // superinterfaces are searched, and a mapping for Object never applies.
            if (cls == null) {
                // Ran out of classes to look at; the searched for key
                // doesn't have a match
                return null;
            }
            LOG.trace("test superclass {0}", cls);
            // Misses are not cached, so an unmatched key repeats the full walk on every lookup.
            if (map.containsKey(cls)) {
                V desiredValue = map.get(cls);
                // add a new mapping to the map, as if it were added by
                // a register call
                map.put(key, desiredValue);
                return desiredValue;
            }
            // repeat the process for this new class
        } while (true);
    }

    /**
     * Associates the specified value with the specified class "key" in
     * this type map. If the type map previously contained a direct
     * mapping for this class, the old value is replaced. <p>
     *
     * Note: A class hierarchy can have multiple mappings, the
     * appropriate one being used depending on the look-up
     * implementation.
     *
     * @param key the key class for which a direct mapping is to be made
     * @param value the value the key class is to map to
     * @return previous value direct associated with key
     *
     */
    public V put(Class<? extends K>key, V value) {
        // This sets only a direct mapping. Subclass entries cached by earlier lookups keep their
        // old values.
        return map.put(key, value);
    }

    /**
     * The search runs in declaration order and recurses into each interface's superinterfaces
     * before the next sibling. The first mapped interface found wins.
     */
    private Class<?> matchInterfaces(Class<?>[] ifaces) {
        for (int i = 0; i < ifaces.length; i++) {
            Class<?> iface = ifaces[i];
            LOG.trace("test interface {0}", iface);
            if (map.containsKey(iface)) {
                return iface;
            }
            // If there was no result for the superinterface, look for one
            // for any of its superinterfaces, recursively.
            Class<?> superIface = matchInterfaces(iface.getInterfaces());
            if (superIface != null) {
                return superIface;
            }
        }
        // No superinterfaces had results
        return null;
    }

    private HashMap<Class<? extends K>, V> map;

    private static final Log LOG = new Log("typemap");
}
