/*
 * Indexes a directory tree of class or source files by package, keeping one PackageEntry per
 * dotted package name, with the root as the empty string. Each entry holds the directory listing,
 * the matching file names without their suffix, and the names of child directories.
 * findExactPackage is the one place that reads the file system and fills the map. It lists the
 * directory again on each call and reuses the cached entry only when every FileInfo in the new
 * listing is the very same object as before, which is what supportsCache probes. findPackage walks
 * down from the root through these entries, the query methods read from them, and buildIndex fills
 * the map by walking the whole tree once.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystem.FileInfo;
import oracle.ide.util.Assert;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

public class CachedDirURLClassLocator extends URLClassLocator {

  /**
   * Maps dotted package name to its PackageEntry; every read and write synchronizes on the map
   * itself.
   */
  private Map _packageMap;
  /**
   * Set once the full walk has finished; it only stops a second walk, since entries are still
   * relisted on each lookup.
   */
  private boolean _built;

  protected CachedDirURLClassLocator(URL dirURL, int classType) {
    super(dirURL, classType);
    initFields();
  }

  /**
   * Checks _built both before and after taking the lock, so concurrent callers walk the tree once
   * and later calls skip the lock.
   */
  public void buildIndex() {
    if (!_built) {
      synchronized(this) {
        if (!_built) {
          buildIndexImpl();
          _built = true;
        }
      }
    }
  }

  protected void getPackages(String packagePrefix, Collection out) {
    PackageEntry entry = findPackage(packagePrefix);
    if (entry != null) {
      // Adds simple child names only, e.g. prefix "a" with child directory b adds "b", not "a.b";
      // an unknown package adds nothing.
      out.addAll(Arrays.asList(entry._subPackageNames));
    }
  }

  protected void getClassesInPackage(String packagePrefix, Collection out) {
    PackageEntry entry = findPackage(packagePrefix);
    if (entry != null) {
      // Class-type listings skip names containing '$', such as Outer$Inner; source listings add
      // every matching name unchanged.
      if (!isSourceTypeLocator()) {
        String[] classList = entry._classNames;
        int classCount = classList.length;
        for (int i=0; i<classCount; i++) {
          String className = classList[i];
          if (className.indexOf('$') == -1) {
            out.add(className);
          }
        }
      } else {
        out.addAll(Arrays.asList(entry._classNames));
      }
    }
  }

  protected void getAllClasses(Collection out, ClassNameFilter filter) {
    // Starts at the root entry and descends depth first, adding fully qualified names.
    getClassesRecursively("", out, filter);
  }

  private void getClassesRecursively(String packagePrefix, Collection out, ClassNameFilter filter) {
    PackageEntry entry = findExactPackage(packagePrefix);
    if (entry != null) {
      String[] classList = entry._classNames;
      int classCount = classList.length;
      for (int i=0; i<classCount; i++) {
        String className = classList[i];
        // Names with '$' are dropped here for both source and class locators, unlike
        // getClassesInPackage.
        if (className.indexOf('$') == -1) {
          boolean acceptName = true;
          if (filter != null) {
            // The filter sees the simple name together with its package prefix.
            acceptName = filter.acceptClassName(className, packagePrefix);
          }
          if (acceptName) {
            String fqName = buildFQName(packagePrefix, className);
            out.add(fqName);
          }
        }
      }
      // Each recursive call relists that child directory through findExactPackage.
      String[] subList = entry._subPackageNames;
      int subCount = subList.length;
      for (int i=0; i<subCount; i++) {
        String subName = subList[i];
        String fullSubName = buildFQName(packagePrefix, subName);
        getClassesRecursively(fullSubName, out, filter);
      }
    }
  }

  protected void getAllPackages(Collection out, PackageNameFilter filter) {
    // Only map keys are read here, so the tree must be walked first, or packages not yet visited
    // would be missing.
    buildIndex();
    synchronized(_packageMap) {
      Iterator keyIterator = _packageMap.keySet().iterator();
      while (keyIterator.hasNext()) {
        String packagePrefix = (String)keyIterator.next();
        // Skips the root entry, whose key is the empty string.
        if (packagePrefix != null && packagePrefix.length() > 0) {
          boolean acceptName = true;
          if (filter != null) {
            acceptName = filter.acceptPackageName(packagePrefix);
          }
          if (acceptName) {
            out.add(packagePrefix);
          }
        }
      }
    }
  }

  public URL getURL(String fqClassName) {
    String[] nameCascades = getNameCascades(fqClassName);
    String[] nameParts = getNameParts(fqClassName);
    // Try a quick check first based on packages for the fqClassName
    int countCascades = nameCascades.length;
    int countParts = countCascades;
    // A name with a package is rejected early if the package is not in the tree or its last part
    // is not listed there; a name without a package goes straight to the file probes.
    if (countCascades > 1) {
      // The second-to-last cascade is the package name and the last part is the simple class name.
      String packagePrefix = nameCascades[countCascades-2];
      PackageEntry foundEntry = findPackage(packagePrefix);
      if (foundEntry == null) {
        return null;
      } else {
        String className = nameParts[countParts-1];
        if (!Arrays.asList(foundEntry._classNames).contains(className)) {
          return null;
        }
      }
    }
    // The className survived the initial check to proceed to full
    // expensive resolution
    String[] suffixes;
    if (isSourceTypeLocator()) {
      suffixes = SOURCE_SUFFIXES;
    } else {
      suffixes = CLASS_SUFFIXES;
    }
    int suffixCount = suffixes.length;
    // Suffixes are tried in array order and the first existing file wins, so that order sets
    // precedence.
    for (int i=0; i<suffixCount; i++) {
      String suffix = suffixes[i];
      // e.g. a.b.C becomes a/b/C followed by the suffix, resolved against the root URL.
      String entryPath = fqClassName.replace('.', '/') + suffix;
      URL rootURL = getRootURL();
      URL fileURL = URLFactory.newURL(rootURL, entryPath);
      if (URLFileSystem.exists(fileURL)) {
        return fileURL;
      }
    }
    return null;
  }

  public URL getResourceURL(String resourceName) {
    // Only class-type locators resolve resources; source-type locators always return null.
    if (isClassTypeLocator()) {
      URL rootURL = getRootURL();
      URL fileURL = URLFactory.newURL(rootURL, resourceName);
      if (URLFileSystem.exists(fileURL)) {
        return fileURL;
      }
    }
    return null;
  }

  /*
   * ----- Internal implementation -----
   */

  private void initFields() {
    // Starts with room for 512 packages before the map has to grow.
    _packageMap = new HashMap(512);
    _built = false;
  }

  private void buildIndexImpl() {
    buildPackage("");
  }

  private void buildPackage(String packagePrefix) {
    // Yields between packages so a long walk lets other threads run.
    Thread.yield();
    PackageEntry entry = findExactPackage(packagePrefix);
    if (entry != null) {
      String[] subs = entry._subPackageNames;
      int numSubs = subs.length;
      for (int i=0; i<numSubs; i++) {
        // Builds the child's dotted name, e.g. "" and a give "a", then "a" and b give "a.b".
        String subName = packagePrefix.length() > 0 ?
                             packagePrefix + "." + subs[i] : subs[i];
        buildPackage(subName);
      }
    }
  }

  private boolean containsSubPackage(PackageEntry packageEntry, String subName) {
    // A broken chain (no parent entry) makes findPackage return null.
    if (packageEntry == null) {
      return false;
    }
    if (packageEntry._subPackageNames.length==0) {
      return false;
    }
    List subList = Arrays.asList(packageEntry._subPackageNames);
    return subList.contains(subName);
  }

  private PackageEntry findPackage(String packageName) {
    // Every lookup starts at the root and checks each level against its parent's child list, so a
    // package is found only if every ancestor passed the directory-name rules in findExactPackage.
    PackageEntry rootEntry = findExactPackage("");
    if (packageName.length() == 0) {
      return rootEntry;
    }
    String[] nameCascades = getNameCascades(packageName);
    String[] nameParts = getNameParts(packageName);
    PackageEntry parentEntry = rootEntry;
    int countCascades = nameCascades.length;
    PackageEntry foundEntry = null;
    for (int i=0; i<countCascades; i++) {
      String checkPackage = nameParts[i];
      if (!containsSubPackage(parentEntry, checkPackage)) {
        return null;
      }
      // The entry for the name up to this level becomes the parent used to check the next part.
      foundEntry = findExactPackage(nameCascades[i]);
      parentEntry = foundEntry;
    }
    return foundEntry;
  }

  private PackageEntry findExactPackage(String packageName) {
    PackageEntry foundEntry = null;
    synchronized(_packageMap) {
      foundEntry = (PackageEntry)_packageMap.get(packageName);
    }
    // Uses the cached directory URL when there is one, else the root for "", or for other names
    // the name with dots turned into slashes, e.g. a.b becomes a/b under the root.
    URL rootURL = getRootURL();
    URL dirURL;
    if (foundEntry != null) {
      dirURL = foundEntry._packageURL;
    } else {
      if (packageName.length()==0) {
        dirURL = rootURL;
      } else {
        String dirName = packageName.replace('.', '/');
        dirURL = URLFactory.newDirURL(rootURL, dirName);
      }
    }
    // The directory is listed on every call; a null listing counts as empty.
    FileInfo[] infos = URLFileSystem.ls(dirURL);
    int numInfos = infos == null ? 0 : infos.length;
    // The entry is reused only when the listing matches element by element by reference; any new
    // or different FileInfo object rebuilds it.
    if (foundEntry != null && equals(foundEntry._fileInfos, infos)) {
      return foundEntry;
    }
    // Create a new PackageEntry object
    List classList = new ArrayList(numInfos);
    List subList = new ArrayList(numInfos);
    for (int i=0; i<numInfos; i++) {
      FileInfo info = infos[i];
      URL childURL = info.getURL();
      boolean isDirectory = info.isDirectory();
      String filename = URLFileSystem.getFileName(childURL);
      if (isDirectory) {
        // Keeps only directories whose names could be package names: no '.' or '-', and not CVS.
        if (filename.indexOf('.') == -1 &&
            filename.indexOf('-') == -1 &&
            !filename.equals("CVS")) {
          subList.add(new String(filename));
        }
      } else if (isMatchingFileType(filename)) {
        // Drops the text from the last dot on, e.g. Foo.class gives Foo.
        int lastDot = filename.lastIndexOf('.');
        classList.add(new String(filename.substring(0, lastDot)));
      }
    }
    String[] classes = getStringArray(classList);
    String[] subs = getStringArray(subList);
    foundEntry = new PackageEntry(packageName, dirURL, infos, classes, subs);
    // Save the new package entry object in the package map
    synchronized(_packageMap) {
      // Replaces any earlier entry for this name.
      _packageMap.put(packageName, foundEntry);
    }
    return foundEntry;
  }

  protected static boolean supportsCache(URL rootURL) {
    // Lists the root twice and reports support only if both listings hold the same FileInfo
    // objects in the same order, the condition findExactPackage relies on to reuse entries.
    FileInfo[] info1 = URLFileSystem.ls(rootURL);
    FileInfo[] info2 = URLFileSystem.ls(rootURL);
    boolean supported = equals(info1, info2);
    Assert.println("Class database VFS caching " +
                   (supported ? "supported" : "not supported") +
                   " for: " + rootURL.toString());
    return supported;
  }

  /**
   * Compares by reference, not by equals(); null and empty arrays count as equal.
   */
  private static boolean equals(FileInfo[] infos1, FileInfo[] infos2) {
    int count1 = infos1==null ? 0 : infos1.length;
    int count2 = infos2==null ? 0 : infos2.length;
    if (count1 != count2) {
      return false;
    }
    for (int i=0; i<count1; i++) {
      if (infos1[i] != infos2[i]) {
        return false;
      }
    }
    return true;
  }


  /*
   * ----- Static inner utility classes -----
   */

  private final static class PackageEntry {

    /**
     * _fileInfos keeps the listing that findExactPackage compares against to decide whether the
     * entry is still current.
     */
    private String        _packageName;
    private URL           _packageURL;
    private FileInfo[]    _fileInfos;
    private String[]      _classNames;
    private String[]      _subPackageNames;

    private PackageEntry(String          packageName,
                         URL             packageURL,
                         FileInfo[]      fileInfos,
                         String[]        classNames,
                         String[]        subPackageNames)
    {
      _packageName = packageName;
      _packageURL = packageURL;
      _fileInfos = fileInfos;
      _classNames = classNames;
      _subPackageNames = subPackageNames;
    }
  }
}
