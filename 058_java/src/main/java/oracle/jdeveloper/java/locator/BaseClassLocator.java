package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import oracle.javatools.util.ArraySortedSet;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaResourceLocator;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;
import oracle.jdeveloper.java.filter.SimpleNameFilter;

/**
 * Provides a base implementation of the JavaClassLocator contract.  Also
 * defines static helper methods for the locator implementations.
 *
 */
public abstract class BaseClassLocator
        implements JavaResourceLocator,
                   JavaClassLocator {

    /**
     * Shared no-op locator: empty results and null URLs. Its constructor touches no static state,
     * so creating it before _CACHE is initialized is harmless.
     */
    public static final BaseClassLocator EMPTY_LOCATOR =
        new NOPClassLocator();
        
    public abstract void buildIndex();

    /**
     * Each call fills a new collection. The capacity argument is only a starting size.
     */
    public Collection getPackages(String startWith) {
        Collection result =
            new ArraySortedSet(20);
        getPackages(startWith, result);
        return result;
    }
    
    protected abstract void getPackages(String startWith, 
                                        Collection result);
    
    public Collection getClassesInPackage(String pkgName) {
        Collection result =
            new ArraySortedSet(100);
        getClassesInPackage(pkgName, result);
        return result;
    }
    
    protected abstract void getClassesInPackage(String pkgName, 
                                                Collection result);

    public Collection getAllClasses() {
        return getAllClasses(null);
    }

    public Collection getAllClasses(ClassNameFilter filter) {
        Collection result = new ArraySortedSet(1000);
        getAllClasses(result, filter);
        return result;
    }
    
    protected abstract void getAllClasses(Collection result, 
                                          ClassNameFilter filter);
    
    public Collection getAllPackages() {
        return getAllPackages(null);
    }

    public Collection getAllPackages(PackageNameFilter filter) {
        Collection result = new ArraySortedSet(200);
        getAllPackages(result, filter);
        return result;
    }

    protected abstract void getAllPackages(Collection result, PackageNameFilter filter);
    
    /**
     * SimpleNameFilter.acceptClassName ignores the package, so this matches simple names in full,
     * e.g. "List" finds List in every package.
     */
    public Collection getClassesByName(String value, 
                                       boolean matchCase) {
        ClassNameFilter filter =
            new SimpleNameFilter(value, matchCase, SimpleNameFilter.MATCH_WHOLE);
        return getAllClasses(filter);
    }

    public Collection getClassesByPrefix(String value, 
                                         boolean matchCase) {
        ClassNameFilter filter =
            new SimpleNameFilter(value, matchCase, SimpleNameFilter.MATCH_PREFIX);
        return getAllClasses(filter);
    }
    

    /* ================================================
     * Class-related helper methods
     * ================================================ */

    /**
     * Ensures that a BaseClassLocator which is <code>null</code> is
     * converted to an empty locator.  If the parameter is non-null,
     * then it is returned.
     * @param loc The locator to return.
     * @return The supplied locator if it was non-null; otherwise, an
     * empty locator.
     */
    protected static BaseClassLocator ensureValid(BaseClassLocator loc) {
        if (loc != null)
            return loc;
        else
            return EMPTY_LOCATOR;
    }

    public static void addToCollection(Object[] elements, Collection target) {
        target.addAll(Arrays.asList(elements));
    }

    public static String[] getStringArray(Collection src) {
        // Null and empty input both return the shared EMPTY_STRING_ARRAY. Every element must be a
        // String, or toArray throws ArrayStoreException.
        int size = (src == null) ? 0 : src.size();
        String[] ret = (size == 0) ? 
                            EMPTY_STRING_ARRAY :
                            (String[])src.toArray(new String[size]); 
        return ret;
    }
    
    /**
     * Must stay declared above EMPTY_COLLECTION, which reads it during static initialization.
     */
    public final static  String[] EMPTY_STRING_ARRAY = new String[0];
    /**
     * Fixed-size list from Arrays.asList: add and remove throw UnsupportedOperationException.
     */
    public final static Collection EMPTY_COLLECTION =
        Arrays.asList(EMPTY_STRING_ARRAY);

    /**
     * Composes a fully-qualified name given a package name and a class
     * name.
     * @param packageName The package name, possibly empty.
     * @param className The class name.
     * @return The fully-qualified name, or the class name alone if the
     * package name is empty.
     */
    public static String buildFQName(String packageName,
                                     String className) {
        String targetName = className;
        // packageName must be non-null. ("", "List") gives "List"; ("java.util", "List") gives
        // "java.util.List".
        if (packageName.length() > 0) {
            targetName = packageName + '.' + className;
        }
        return targetName;
    }
    
    /**
     * Returns all the parts of the supplied fully-qualified name in 
     * sequential order.
     * 
     * e.g.,
     * where fqName="com.foo.FooBar.Expr.Flavor"
     * the resulting string array would be
     * 
     *  { "com", "foo", "FooBar", "Expr", "Flavor" }.
     * 
     * @param fqName The fully qualified name.
     * @return String[] An array of strings.
     */
    protected static String[] getNameParts(String fqName) {
        // The array comes from the shared cache and is returned to other callers too, so it must
        // not be modified.
        return getSplitName(fqName)._nameParts;
    }
    
    /**
     * Returns all cascades of the supplied fully-qualified name in
     * sequential order.
     * 
     * e.g.,
     * Where fqName="com.foo.FooBar.Expr.Flavor"
     * the resulting string array would be
     * 
     * { "com", "com.foo", "com.foo.FooBar", "com.foo.FooBar.Expr",
     * "com.foo.FooBar.Expr.Flavor" }.
     *  
     * @param fqName The fully qualified name.
     * @return String[] An array of strings.
     */
    protected static String[] getNameCascades(String fqName) {
        return getSplitName(fqName)._nameCascades;
    }

    private static SplitName getSplitName(String fqName) {
        // The cache is static, and its HashMap and ArrayList are unsynchronized, so every lookup
        // and insert holds this lock.
        synchronized(_CACHE) {
            SplitName splitName = (SplitName)_CACHE.get(fqName);
            if (null == splitName) {
                splitName = new SplitName(fqName);
                // Reached only after a miss under the same lock, so a key is never put twice.
                _CACHE.put(fqName, splitName);
            }
            return splitName;
        }
    }
    
    private static SimpleCache _CACHE = new SimpleCache(25);

    /**
     * Evicts in insertion order, not by use: a 26th new key removes the first key put, even if it
     * was just read. Capacities are maxSize + 1 because the list briefly holds one extra key
     * before eviction.
     */
    private static class SimpleCache {

        private SimpleCache(int maxSize) {
            _maxSize  = maxSize;
            _entryList = new ArrayList(maxSize + 1);
            _entryMap = new HashMap(maxSize + 1);
        }
        
        private Object get(String key) {
            return _entryMap.get(key);
        }
        
        private void put(String key, Object value) {
            _entryMap.put(key, value);
            _entryList.add(key);
            if (_entryList.size() > _maxSize) {
                String oldestKey = (String)_entryList.remove(0);
                _entryMap.remove(oldestKey);
            }
        }
        private int _maxSize;
        private ArrayList _entryList;
        private HashMap _entryMap;
    }


    private static class SplitName {
        private SplitName(String fqName) {
            int numDots = 0;
            int nameLength = fqName.length();
            for (int i = 0; i < nameLength; i++) {
                if ('.' == fqName.charAt(i)) {
                    numDots += 1;
                }
            }
            _fqName = fqName;
            _nameParts = new String[numDots + 1];
            _nameCascades = new String[numDots + 1];
        
        
            // Built from the end by cutting at the last dot. "a.b.C" has two dots and gives
            // cascades {"a", "a.b", "a.b.C"} and parts {"a", "b", "C"}. A name without dots,
            // including "", gives one element.
            _nameCascades[numDots] = fqName;
            for (int i = numDots - 1; i >= 0; i--) {
                String longerCascade = _nameCascades[i + 1];
                int lastDot = longerCascade.lastIndexOf('.');
                _nameCascades[i] = longerCascade.substring(0, lastDot);
            }
            
            for (int i = 0; i <= numDots; i++) {
                String cascade = _nameCascades[i];
                int lastDot = cascade.lastIndexOf('.');
                _nameParts[i] = (-1 == lastDot) ? cascade : cascade.substring(lastDot + 1);
            }
        }
        private String _fqName;
        String[] _nameParts;
        String[] _nameCascades;
    }

    private static class NOPClassLocator extends BaseClassLocator {
        public void buildIndex() {}
        protected void getPackages(String startWith, 
                                   Collection result) {}
        protected void getClassesInPackage(String pkgName,
                                           Collection result) {}
        protected void getAllClasses(Collection result, 
                                     ClassNameFilter filter) {}
        protected void getAllPackages(Collection result,
                                      PackageNameFilter filter) {}
        public URL getURL(String fqClassName) {return null;}
        public URL getSourceURL(String fqClassName) {return null;}
        public URL getClassURL(String fqClassName) {return null;}
        public URL getResourceURL(String resourceName) {return null;}
        
        /**
         * Private, so EMPTY_LOCATOR is the only instance.
         */
        private NOPClassLocator() {}
    }
    
}
