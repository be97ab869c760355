package oracle.jdevimpl.java.index;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

/**
 * Implement retrieval of file-based class info.
 */
public
final
class DirPath
  implements Path
{
    /**
     * Root directory of the index. Package names map to subdirectories below it, for example
     * java.util to java/util.
     */
    private URL dirURL;
    private int fileType;
    // suffixes of the files indexed by this path
    private String[]
    fileSuffixes;

    // map from String packages to PackageEntry entries for them.
    private Map packageMap;
    private int packageCount;


    public DirPath(URL url, int fileType)
    {
        this.dirURL = url;
        this.fileType = fileType;
        // fileType 1 selects CLASS_SUFFIXES, and any other value selects SOURCE_SUFFIXES.
        this.fileSuffixes = (fileType == 1 ?
                             CLASS_SUFFIXES : SOURCE_SUFFIXES);
        // packageMap is only read and written while holding this object's lock.
        packageMap = new HashMap(20);
        packageCount = 0;
    }



    // retrieves all the packages that are contained in the
    // package specified by 'packageName'.
    public void getSubPackages(String packageName, Collection outList)
    {
        PackageEntry entry = findPackage(packageName);
        if (entry != null)
        {
          String[] subList = entry.subPackageList;
          JarPath.addToCollection(subList, outList);
        }
    }



    public void getClassesInPackage(String packageName, Collection outList)
    {
        PackageEntry entry = findPackage(packageName);
        if (entry != null)
        {
            String classList[] = entry.classList;
            int size = classList.length;
            for (int i = 0; i < size; i++)
            {
                String name = classList[i];
                // Names containing '$' are kept only when fileType is 2.
                if (fileType == 2 || name.indexOf('$') == -1)
                  outList.add(name);
            }
        }
    }


    // for each package, check if a reference-type called 'className' appears, and if so
    // add its fully qualified name to 'outList'.  If we only care about -exact- matches,
    // set prefixMatch to false.
    public void findClasses(String className, boolean prefixMatch, Collection outList)
    {
        List process = new ArrayList();
        process.add("");

        // Breadth-first walk of the whole tree from the root package. Each step calls findPackage,
        // so the file system is read for every package.
        while (process.size() > 0)
        {
            String pkg = process.remove(0).toString();
            // findPackage never returns null, so no check is needed here.
            PackageEntry entry = findPackage(pkg);

            String subs[] = entry.subPackageList;
            int numSubs = subs.length;
            for (int i=0; i<numSubs; i++) {
                String subPackageToAdd = (pkg.length()>0)?(pkg+"."+subs[i]):subs[i];
                process.add(subPackageToAdd);
            }

            String refs[] = entry.classList;
            int numRefs = refs.length;
            for (int i=0; i<numRefs; i++) {
                if (className.equals(refs[i]) || (prefixMatch&&refs[i].startsWith(className))) {
                    StringBuffer resultName = new StringBuffer(pkg);
                    if (pkg.length() > 0) resultName.append('.');
                    resultName.append(refs[i]);
                    outList.add(resultName.toString());
                    // For exact matches, only the first hit in each package is reported.
                    if (!prefixMatch) break;
                }
            }

        }
    }



    public void getInnerClasses(String fqClassName, Collection outList)
    {
        if (fileType == 2) return;

        int lastDot = fqClassName.lastIndexOf('.');
        String fqPackageName = (lastDot == -1 ? "" : fqClassName.substring(0,lastDot));
        String prefix = (lastDot == -1 ? fqClassName : fqClassName.substring(lastDot+1)); //outer class name only if we have one!
        int prefixLen = prefix.length();
        // A direct inner class name needs the outer name, a '$' and at least one more character.
        // For Map, minNameLen is 5: Map$Entry matches, but Map$Entry$X (a second '$') and MapX$Y
        // do not.
        int minNameLen = prefixLen + 2;
        PackageEntry entry = findPackage(fqPackageName);
        if (entry != null)
        {
            String classList[] = entry.classList;
            int size = classList.length;
            for (int i = 0; i < size; i++)
            {
                String name = classList[i];
                if (name.length() >= minNameLen && name.charAt(prefixLen)=='$' && name.indexOf('$', prefixLen+1)==-1 && name.startsWith(prefix))
                  outList.add(name);
            }
        }
    }


    // returns null if not found.
    public URL getURL(String fqClassName)
    {
        // For java.util.Map, each suffix is tried on java/util/Map in order, and the first
        // existing file wins.
        final String path = fqClassName.replace('.', '/');
        final int numSuffixes = fileSuffixes.length;
        for (int i = 0; i < numSuffixes; i++)
        {
            final String filePath = path + fileSuffixes[i];
            URL fileURL = URLFactory.newURL(dirURL, filePath);
            if (URLFileSystem.exists(fileURL)) return fileURL;
        }
        return null;
    }



    public void buildIndex()
    {
        // start off in the folder at the root, and all other packages will be read too.
        buildEntry("");
    }



    // scan a package directory, and find all entries on that level.
    private PackageEntry findPackage(String packageName)
    {
        PackageEntry foundEntry = null;

        // The lookup and the store take the lock separately and the scan runs between them. Two
        // threads may therefore rebuild the same entry, and the later put wins.
        synchronized (this)
        {
            foundEntry = (PackageEntry)packageMap.get(packageName);
        }

        // Get the directory that this package should reside in.
        String dirName = packageName.replace('.', '/');
        URL url = URLFactory.newDirURL(dirURL, dirName);

        // If we've not yet indexed this entry, or if the entry has changed,
        // we need to re-index this package.
        long lastModified = URLFileSystem.lastModified(url);
        // The directory's timestamp is checked on every lookup, and a cached entry is reused only
        // while it is unchanged. Every path returns either a stored entry or a new one, so this
        // method never returns null.
        if (foundEntry == null || lastModified != foundEntry.lastModified)
        {
            URL[] urlList = URLFileSystem.list(url);

            // A directory that cannot be listed yields an empty entry, which is still cached.
            int numChildren = (urlList != null) ? urlList.length : 0;
            int numSuffixes = fileSuffixes.length;
            List classes = new ArrayList(numChildren); // Maximal number of class entries
            List subdirs = new ArrayList(numChildren); // Maximal number of sub-package entries
            for (int i = 0; i < numChildren; ++i)
            {
                URL childURL = urlList[i];
                boolean isDirectory = URLFileSystem.isDirectoryPath(childURL);
                String filename = URLFileSystem.getFileName(childURL);
                if (!isDirectory)
                {
                    for (int sx = 0; sx < numSuffixes; sx++)
                    {
                        if (filename.endsWith(fileSuffixes[sx]))
                        {
                            // The name is cut at its last dot, so Outer$Inner.class gives
                            // Outer$Inner. The first matching suffix wins.
                            int n = filename.lastIndexOf('.');
                            classes.add(new String(filename.substring(0, n)));
                            break;
                        }
                    }
                }
                else
                {
                    subdirs.add(new String(filename));
                }
            }

            String[] classList = LibraryManager.getStringArray(classes);
            String[] subList = LibraryManager.getStringArray(subdirs);
            foundEntry = new PackageEntry(lastModified, classList, subList);

            synchronized (this)
            {
                packageMap.put(packageName, foundEntry);
            }
        }
        return foundEntry;
    }

    private void buildEntry(String packageName)
    {
        // Yields between packages, because a full scan visits every directory under the root.
        Thread.yield();

        String pkgName = packageName;
        PackageEntry entry = findPackage(pkgName);
        if (entry != null)
        {
            String subList[] = entry.subPackageList;
            int numSubs = subList.length;

            for (int i = 0; i < numSubs; i++)
            {
                String subPackageName = subList[i];
                String fullPathName = (pkgName.length() > 0) ? (pkgName + "." + subPackageName) : subPackageName;
                // recurse into the next level of the tree.
                buildEntry(fullPathName);
            }
        }
    }

    // one of these per package directory.
    private static final
    class PackageEntry
    {
        private PackageEntry(long lastModified, String[] classList, String[] subList)
        {
          this.lastModified = lastModified;
          this.classList = classList;
          this.subPackageList = subList;
        }
        // list of classes in the package.
        private String[] classList;
        // list of subpackages of this package.
        private String[] subPackageList;
        /**
         * Timestamp of the package directory when it was scanned. findPackage rescans whenever the
         * current timestamp differs.
         */
        private long lastModified;
    }
}
