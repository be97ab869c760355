package oracle.jdeveloper.java.locator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.net.JarIndex;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * Locates the source or class files in an archive, given by a
 * <code>jar:</code> URL to its root (or to a directory in it). The entries
 * are indexed once per archive timestamp: when the archive changes on disk
 * the index is rebuilt, and the change is recorded for
 * {@link #lastJarChanges()}.
 */
public class JarURLClassLocator extends URLClassLocator {

  private static long _lastJarChanges = 0;

  private URL _jarFileURL;
  private String _entryPrefix;

  // package name -> PackageEntry; null until the index is built
  private Map _packageMap;
  // entry names (without the entry prefix) of all files in the archive
  private Set _entryNames;
  private long _timestamp;

  protected JarURLClassLocator(URL jarURL, int fileType) {
    super(jarURL, fileType);
    _jarFileURL = JarUtil.getJarFileURL(jarURL);
    String prefix = JarUtil.getJarEntry(jarURL);
    if (prefix.length() > 0 && !prefix.endsWith("/"))
      prefix = prefix + "/";
    _entryPrefix = prefix;
  }

  /**
   * The greatest timestamp of an archive that some locator saw change since
   * it indexed it, or 0 if none changed.
   */
  public static long lastJarChanges() {
    synchronized (JarURLClassLocator.class) {
      return _lastJarChanges;
    }
  }

  public void buildIndex() {
    ensureIndex();
  }

  protected void getPackages(String packagePrefix, Collection out) {
    PackageEntry entry = findPackage(packagePrefix);
    if (entry != null)
      out.addAll(entry._subPackageNames);
  }

  protected void getClassesInPackage(String packagePrefix, Collection out) {
    PackageEntry entry = findPackage(packagePrefix);
    if (entry != null) {
      for (int i = 0; i < entry._classNames.size(); i++) {
        String className = (String)entry._classNames.get(i);
        // nested classes are not package members of a class locator
        if (isSourceTypeLocator() || className.indexOf('$') == -1)
          out.add(className);
      }
    }
  }

  protected void getAllClasses(Collection out, ClassNameFilter filter) {
    Map packageMap = ensureIndex();
    Iterator it = packageMap.values().iterator();
    while (it.hasNext()) {
      PackageEntry entry = (PackageEntry)it.next();
      for (int i = 0; i < entry._classNames.size(); i++) {
        String className = (String)entry._classNames.get(i);
        if (className.indexOf('$') == -1 &&
            (filter == null || filter.acceptClassName(className, entry._packageName))) {
          out.add(buildFQName(entry._packageName, className));
        }
      }
    }
  }

  /**
   * The root package "" is left out.
   */
  protected void getAllPackages(Collection out, PackageNameFilter filter) {
    Map packageMap = ensureIndex();
    Iterator it = packageMap.keySet().iterator();
    while (it.hasNext()) {
      String packageName = (String)it.next();
      if (packageName.length() > 0 &&
          (filter == null || filter.acceptPackageName(packageName))) {
        out.add(packageName);
      }
    }
  }

  public URL getURL(String fqClassName) {
    String[] suffixes = isSourceTypeLocator() ? SOURCE_SUFFIXES : CLASS_SUFFIXES;
    String path = fqClassName.replace('.', '/');
    for (int i = 0; i < suffixes.length; i++) {
      URL url = getEntryURL(path + suffixes[i]);
      if (url != null)
        return url;
    }
    return null;
  }

  /**
   * Source locators never resolve resources.
   */
  public URL getResourceURL(String resourceName) {
    if (isClassTypeLocator()) {
      return getEntryURL(resourceName);
    }
    return null;
  }

  /*
   * ----- Internal implementation -----
   */

  private URL getEntryURL(String name) {
    ensureIndex();
    synchronized (this) {
      if (!_entryNames.contains(name))
        return null;
    }
    return URLFactory.newJarURL(_jarFileURL, _entryPrefix + name);
  }

  private PackageEntry findPackage(String packageName) {
    return (PackageEntry)ensureIndex().get(packageName);
  }

  /**
   * Builds the index if there is none yet or the archive's timestamp moved.
   */
  private synchronized Map ensureIndex() {
    long timestamp = URLFileSystem.lastModified(_jarFileURL);
    if (_packageMap != null && timestamp == _timestamp)
      return _packageMap;
    if (_packageMap != null) {
      synchronized (JarURLClassLocator.class) {
        if (timestamp > _lastJarChanges)
          _lastJarChanges = timestamp;
      }
    }
    _timestamp = timestamp;
    _packageMap = new HashMap();
    _entryNames = new HashSet();
    _packageMap.put("", new PackageEntry(""));
    String[] entries = null;
    try {
      JarIndex index = JarUtil.getJarIndex(_jarFileURL);
      entries = index.getEntries();
    }
    catch (IOException e) {
      Assert.println("Cannot index " + _jarFileURL + ": " + e.getMessage());
    }
    int count = entries == null ? 0 : entries.length;
    for (int i = 0; i < count; i++) {
      String name = entries[i];
      if (!name.startsWith(_entryPrefix))
        continue;
      name = name.substring(_entryPrefix.length());
      boolean isDirectory = name.endsWith("/");
      if (isDirectory)
        name = name.substring(0, name.length() - 1);
      if (name.length() == 0)
        continue;
      int lastSlash = name.lastIndexOf('/');
      String dirPath = isDirectory ? name : (lastSlash < 0 ? "" : name.substring(0, lastSlash));
      PackageEntry entry = addPackage(dirPath);
      if (!isDirectory) {
        _entryNames.add(name);
        String filename = name.substring(lastSlash + 1);
        if (entry != null && isMatchingFileType(filename))
          entry._classNames.add(filename.substring(0, filename.lastIndexOf('.')));
      }
    }
    return _packageMap;
  }

  /**
   * The entry of the package in directory dirPath ("a/b"), made with its
   * parents as needed; null if a directory on the way cannot be a package
   * name (holds '.' or '-', or is "CVS").
   */
  private PackageEntry addPackage(String dirPath) {
    if (dirPath.length() == 0)
      return (PackageEntry)_packageMap.get("");
    int lastSlash = dirPath.lastIndexOf('/');
    String parentPath = lastSlash < 0 ? "" : dirPath.substring(0, lastSlash);
    String simpleName = dirPath.substring(lastSlash + 1);
    if (simpleName.indexOf('.') != -1 || simpleName.indexOf('-') != -1 ||
        simpleName.equals("CVS"))
      return null;
    PackageEntry parent = addPackage(parentPath);
    if (parent == null)
      return null;
    String packageName = dirPath.replace('/', '.');
    PackageEntry entry = (PackageEntry)_packageMap.get(packageName);
    if (entry == null) {
      entry = new PackageEntry(packageName);
      _packageMap.put(packageName, entry);
      parent._subPackageNames.add(simpleName);
    }
    return entry;
  }

  private final static class PackageEntry {
    private String _packageName;
    private List _classNames = new ArrayList();
    private List _subPackageNames = new ArrayList();

    private PackageEntry(String packageName) {
      _packageName = packageName;
    }
  }
}
