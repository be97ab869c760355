/*
 * Indexes the class or source entries of one JAR, optionally only those under the entry path that
 * the JAR URL points at, so that package, class and inner-class lookups are answered from memory.
 * The index is built lazily: every public query first calls ensureIndexBuilt, which runs the
 * synchronized buildIndex and does nothing once packageMap is set. buildIndex reads the JAR's
 * entry list and passes each entry with a matching suffix to addClassToMaps, which files the class
 * under its package and records the chain of parent packages. Each package name then becomes a
 * PackageEntry holding arrays of class and sub-package names.
 */
package oracle.jdevimpl.java.index;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.ide.net.JarIndex;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ArraySortedSet;

/**
 * Implement retrieval of JAR-based class info.
 */
public
final
class JarPath
  implements Path
{
    private URL jarURL;
    private int fileType;
    /**
     * Set by buildIndex; null before the first build and again after a failed read, which makes
     * getURL return null.
     */
    private JarIndex jarIndex;
    // suffixes of the files indexed by this path
    private String[] fileSuffixes;

    /**
     * Null until the index is built, which is how buildIndex knows whether to run. Keys are dotted
     * package names, with "" for the default package.
     */
    private HashMap packageMap;


    public JarPath(URL jarURL, int fileType)
    {
        this.jarURL = jarURL;
        this.fileType = fileType;
        // A fileType of 1 selects CLASS_SUFFIXES; any other value selects SOURCE_SUFFIXES.
        this.fileSuffixes = (fileType == 1 ?
                             CLASS_SUFFIXES : SOURCE_SUFFIXES);
    }


    // retrieves all the packages that are contained in the
    // package specified by 'packageName'.
    public void getSubPackages(String packageName, Collection outList)
    {
        this.ensureIndexBuilt();
        PackageEntry entry = findPackage(packageName);
        if (entry != null)
        {
          String[] subList = entry.subPackageList;
          addToCollection(subList, outList);
        }
    }



    public void getClassesInPackage(String packageName, Collection outList)
    {
        this.ensureIndexBuilt();
        PackageEntry entry = findPackage(packageName);
        if (entry != null)
        {
            String classList[] = entry.classList;
            int size = classList.length;
            for (int i = 0; i < size; i++)
            {
                String name = classList[i];
                // names containing '$' are kept only for source paths.
                if (fileType == 2 || name.indexOf('$') == -1)
                  outList.add(name);
            }
        }
    }





    // for each package, check if a reference-type called 'className' appears, and if so
    // add its fully qualified name to 'outList'.  If we only care about -exact- matches,
    // set prefixMatch to false.
    public void findClasses(String className, boolean prefixMatch, Collection outList) {
        this.ensureIndexBuilt();
        // Scans every indexed package in HashMap order, so the order of results is unspecified.
        Set keySet = packageMap.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String pkg = it.next().toString();
            JarPath.PackageEntry entry = (JarPath.PackageEntry)packageMap.get(pkg);

            String refs[] = entry.classList;
            int numRefs = refs.length;
            for (int i=0; i<numRefs; i++) {
                if (className.equals(refs[i]) || (prefixMatch&&refs[i].startsWith(className))) {
                    StringBuffer resultName = new StringBuffer(pkg);
                    if (pkg.length() > 0) resultName.append('.');
                    resultName.append(refs[i]);
                    outList.add(resultName.toString());
                    // For an exact match the scan of this package stops at the first hit, but
                    // other packages are still searched, so one simple name can yield several
                    // qualified names.
                    if (!prefixMatch) break;
                }
            }
        }
    }



    public void getInnerClasses(String fqClassName, Collection outList)
    {
        // A fileType of 2 returns nothing; inner classes are only found as Outer$Inner names on
        // class paths.
        if (fileType == 2) return;
        int lastDot = fqClassName.lastIndexOf('.');
        String fqPackageName = (lastDot == -1 ? "" : fqClassName.substring(0,lastDot));
        String prefix = (lastDot == -1 ? fqClassName : fqClassName.substring(lastDot+1)); //outer class name only if we have one!
        int prefixLen = prefix.length();
        int minNameLen = prefixLen + 2;
        this.ensureIndexBuilt();
        PackageEntry entry = findPackage(fqPackageName);
        if (entry != null)
        {
            String classList[] = entry.classList;
            int size = classList.length;
            for (int i = 0; i < size; i++)
            {
                String name = classList[i];
                // With prefix "Map", "Map$Entry" is added, "Map$Entry$Node" is rejected by the
                // second '$', and "MapX$Y" is rejected because the character at index 3 is not
                // '$'; minNameLen requires at least one character after the '$'.
                if (name.length() >= minNameLen && name.charAt(prefixLen)=='$' && name.indexOf('$', prefixLen+1)==-1 && name.startsWith(prefix))
                  outList.add(name);
            }
        }
    }


    public URL getURL(String fqClassName)
    {
        this.ensureIndexBuilt();
        if (jarIndex == null)
        {
          return null;
        }
        int numSuffixes = fileSuffixes.length;
        String path = fqClassName.replace('.', '/');
        // The entry path inside the JAR that the URL points at; it is prepended for the index
        // lookup, but the returned URL is built from the path relative to jarURL.
        String jarEntry = JarUtil.getJarEntry(jarURL);
        int jarEntryLen = (jarEntry != null) ? jarEntry.length() : 0;
        for (int i = 0; i < numSuffixes; i++)
        {
            final String fullPath = path + fileSuffixes[i];
            // With jarEntry "lib/", class a.B is looked up as "lib/a/B" plus each suffix in turn,
            // and the first suffix found wins.
            if (jarIndex.entryIndex((jarEntry != null ? jarEntry : "") + fullPath) >= 0)
            {
                return URLFactory.newJarURL(jarURL, fullPath);
            }
        }
        return null;
    }



    /**
     * Synchronized so that concurrent first queries build the index once; later calls see
     * packageMap set and return at once.
     */
    public synchronized void buildIndex()
    {
        if (packageMap == null)
        {
            try
            {
                int numSuffixes = fileSuffixes.length;
                jarIndex = JarUtil.getJarIndex(jarURL);
                String[] entryList = jarIndex.getEntries();
                int numEntries = entryList.length;
                String rootPath = oracle.ide.net.JarUtil.getJarEntry(jarURL);
                int rootPathLen = (rootPath != null) ? rootPath.length() : 0;
                Map packageToClassMap = new HashMap(numEntries);
                Map packageToSubPackageMap = new HashMap(numEntries);
                for (int i = 0; i < numEntries; i++)
                {
                    String path = entryList[i];
                    // Only entries under the root entry path are indexed, and that prefix is
                    // stripped so package names start at the root.
                    if (rootPathLen > 0)
                    {
                        if (!path.startsWith(rootPath))
                        {
                            continue;
                        }
                        path = path.substring(rootPathLen);
                    }
                    if (path.length() == 0)
                        continue; // Skip the root entry itself

                    for (int sx = 0; sx < numSuffixes; sx++)
                    {
                        if (path.endsWith(fileSuffixes[sx]))
                        {
                            addClassToMaps(path, packageToClassMap, packageToSubPackageMap);
                            // Stops after the first matching suffix so an entry is never added
                            // twice.
                            break;
                        }
                    }
                }

                // The union of both key sets gives entries to packages that hold only
                // sub-packages, such as "com" when classes exist only in "com.x".
                ArraySortedSet uniqueKeys = new ArraySortedSet(100);
                uniqueKeys.addAll(packageToClassMap.keySet());
                uniqueKeys.addAll(packageToSubPackageMap.keySet());

                packageMap = new HashMap(uniqueKeys.size());
                for(Iterator it = uniqueKeys.iterator(); it.hasNext();)
                {
                    Object key = it.next();
                    String packageName = (String)key;
                    Collection classes = (Collection)packageToClassMap.get(key);
                    String[] classArray = LibraryManager.getStringArray(classes);
                    Collection subPackages = (Collection)packageToSubPackageMap.get(key);
                    String[] subPackageArray = LibraryManager.getStringArray(subPackages);
                    // Packages with neither classes nor sub-packages get no entry, so findPackage
                    // returns null for them.
                    if (classArray.length > 0 || subPackageArray.length > 0)
                    {
                        PackageEntry entry = new PackageEntry(classArray, subPackageArray);
                        packageMap.put(packageName, entry);
                    }
                }
            }
            catch (java.io.IOException ioe)
            {
                // An empty map marks the index as built, so a failed read is not retried on later
                // queries.
                packageMap = new HashMap(1);
                jarIndex = null;
            }
        }
    }


    // adds all the objects in 'array' to 'collection'
    protected static void addToCollection(Object[] array, Collection collection)
    {
      int size = array.length;
      for (int i = 0; i < size; i++)
      {
        collection.add(array[i]);
      }
    }


    /**
     * Example: "a/b/C" plus a suffix is cut at its last '.', then '/' becomes '.', giving "a.b.C",
     * package "a.b" and base name "C".
     */
    private static void addClassToMaps(String className, Map packageToClassesMap, Map packageToSubPackageMap)
    {
        int lastDotIx = className.lastIndexOf('.');
        String fullClassName = className.substring(0, lastDotIx);
        fullClassName = fullClassName.replace('/', '.');
        lastDotIx = fullClassName.lastIndexOf('.');
        String packageName = lastDotIx==-1?"":fullClassName.substring(0, lastDotIx);
        String baseClassName = lastDotIx==-1?fullClassName:fullClassName.substring(lastDotIx+1);

        boolean hasEntry = true;
        // A missing class list means this is the package's first class, so its parent chain has
        // not been recorded yet.
        Collection classList = (Collection)packageToClassesMap.get(packageName);
        if (classList == null)
        {
            classList = new ArraySortedSet(75);
            packageToClassesMap.put(packageName, classList);
            hasEntry = false;
        }
        else
        {
            baseClassName = new String(baseClassName);
        }
        classList.add(baseClassName);

        // The parent chain is recorded only once per package, on its first class; the default
        // package has no parents.
        if (hasEntry || packageName.length() == 0) //hasEntry==true means we've been here before!
        {
            // The package chain is already recorded
            return;
        }

        String superPackage = "";
        int pos = 0;
        boolean cont = false;
        // For package "a.b" the loop adds "a" under "" and then "b" under "a"; cont becomes false
        // once no '.' remains after pos.
        do
        {
            int nextPos = packageName.indexOf('.', pos);
            if (nextPos == -1)
            {
                cont = false;
                nextPos = packageName.length();
            }
            else
            {
                cont = true;
            }
            String subPackage = packageName.substring(pos, nextPos);
            Collection subPackageList = (Collection)packageToSubPackageMap.get(superPackage);
            if (subPackageList == null)
            {
                subPackageList = new ArraySortedSet(20);
                packageToSubPackageMap.put(superPackage, subPackageList);
            }
            subPackageList.add(subPackage);
            superPackage = packageName.substring(0, nextPos);
            pos = nextPos + 1;
        } while (cont);
    }


    private void ensureIndexBuilt()
    {
        this.buildIndex();
    }



    // look up the indexed entry for a package in the JAR.
    private PackageEntry findPackage(String packageName)
    {
        this.ensureIndexBuilt();
        // Returns null for a package that is not in the index; every caller checks for that.
        return (PackageEntry)packageMap.get(packageName);
    }



    // one of these per package in the Jar file.
    private static final
    class PackageEntry
    {
        private PackageEntry(String[] classList, String[] subPackageList)
        {
          this.classList = classList;
          this.subPackageList = subPackageList;
        }

        // list of classes in the package.
        private String[] classList;
        // list of subpackages of this package.
        private String[] subPackageList;
    }
}
