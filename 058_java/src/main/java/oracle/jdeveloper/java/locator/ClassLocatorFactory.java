/*
 * Creates class locators and shares single-root ones through two static weak caches keyed by root
 * URL, one for source files (file type 2) and one for class files (file type 1). A jar root gets a
 * jar locator. A directory root gets the caching directory locator when supportsCache reports
 * stable listings, and the plain directory locator otherwise. Path locators fetch each entry's
 * locator through the same caches and wrap them in an ArrayClassLocator.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;

import oracle.ide.net.JarUtil;
import oracle.ide.net.URLPath;
import oracle.javatools.util.WeakCache;
import oracle.jdeveloper.java.JavaModelFactory;

public class ClassLocatorFactory {

  public static ClassLocatorFactory getInstance() {
    return JavaModelFactory.getInstance().getLocatorFactory();
  }


  /**
   * Each cache is read and filled while synchronized on itself, so concurrent requests for the
   * same root get the same locator.
   */
  private static final WeakCache _sourceLocatorCache = new WeakCache();
  private static final WeakCache _classLocatorCache = new WeakCache();

  private static BaseClassLocator createURLClassLocator(URL rootURL, int fileType) {
    boolean isJar = JarUtil.isJarURL(rootURL);
    if (isJar) {
      return new JarURLClassLocator(rootURL, fileType);
    } else {
      // Probes the file system once, when a new directory locator is created.
      boolean vfsEnabled = CachedDirURLClassLocator.supportsCache(rootURL);
      return vfsEnabled ?
               (BaseClassLocator)new CachedDirURLClassLocator(rootURL, fileType) :
               (BaseClassLocator)new DirURLClassLocator(rootURL, fileType);
    }
  }
  
  public BaseClassLocator getSourceLocator(URL rootURL) {
    // A null root returns null without touching the cache.
    if (rootURL != null) {
      synchronized(_sourceLocatorCache) {
        BaseClassLocator locator = (BaseClassLocator)_sourceLocatorCache.get(rootURL);
        if (locator == null) {
          // file type 2: source files
          locator = createURLClassLocator(rootURL, 2);
          _sourceLocatorCache.put(rootURL, locator);
        }
        return locator;
      }
    }
    return null;
  }

  public BaseClassLocator getClassLocator(URL rootURL) {
    if (rootURL != null) {
      synchronized(_classLocatorCache) {
        BaseClassLocator locator = (BaseClassLocator)_classLocatorCache.get(rootURL);
        if (locator == null) {
          // file type 1: class files
          locator = createURLClassLocator(rootURL, 1);
          _classLocatorCache.put(rootURL, locator);
        }
        return locator;
      }
    }
    return null;
  }
  
  public BaseClassLocator getSourceLocator(URLPath urlPath) {
    return createArrayClassLocator(urlPath, 2);
  }

  public BaseClassLocator getClassLocator(URLPath urlPath) {
    // Expands a new URLPath built from the argument, not the argument itself; only class paths
    // take in manifest class paths, and source paths are used as given.
    URLPath expandedURLPath = new URLPath(urlPath);
    expandedURLPath.expandToIncludeManifestClassPaths();
    return createArrayClassLocator(expandedURLPath, 1);
  }

  /**
   * Creates a ClassLocator from the passed URLPath.
   */
  private BaseClassLocator createArrayClassLocator(URLPath urlPath, int fileType) {
    // A null path gives null, and a path with no entries gives the shared EMPTY_LOCATOR.
    if (urlPath != null) {
      URL[] urls = urlPath.getEntries();
      int urlCount = urls != null ? urls.length : 0;
      if (urlCount==0) {
        return BaseClassLocator.EMPTY_LOCATOR;
      }
      BaseClassLocator[] locators = new BaseClassLocator[urlCount];
      for (int i=0; i<urlCount; i++) {
        URL url = urls[i];
        // Goes through the single-root getters, so locators are shared with direct callers through
        // the caches.
        BaseClassLocator locator =
            fileType == 2 ?
                getSourceLocator(url) : getClassLocator(url);
        locators[i] = BaseClassLocator.ensureValid(locator);
      }
      return new ArrayClassLocator(locators);
    }
    return null;
  }

  public BaseClassLocator getPathLocator(URLPath sourcePath, URLPath classPath) {
    // Returns null only when both paths are null; a single null path is passed on to
    // PathClassLocator.
    if (sourcePath == null && classPath == null) {
      return null;
    } else {
      return new PathClassLocator(sourcePath, classPath);
    }
  }
}
