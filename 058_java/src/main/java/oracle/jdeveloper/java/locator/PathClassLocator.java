/*
 * Answers each locator query from two inner locators, one for the source path and one for the
 * class path, both obtained from the shared ClassLocatorFactory. List queries append into the
 * caller's collection, source results first and then class results, so a name found on both paths
 * appears twice unless the collection drops duplicates. URL lookups pick a locator by kind, and
 * getURL tries the class path before the source path.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.Collection;

import oracle.ide.net.URLPath;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * Locates classes on a source path and a class path together. Either path
 * may be null, and then answers nothing.
 */
public class PathClassLocator extends BaseClassLocator {

  private BaseClassLocator _sourceLocator;
  private BaseClassLocator _classLocator;

  protected PathClassLocator(URLPath sourcePath, URLPath classPath) {
    ClassLocatorFactory factory = ClassLocatorFactory.getInstance();
    _sourceLocator = ensureValid(factory.getSourceLocator(sourcePath));
    _classLocator = ensureValid(factory.getClassLocator(classPath));
  }

  /**
   * Both indexes are built, the source one first.
   */
  public void buildIndex() {
    _sourceLocator.buildIndex();
    _classLocator.buildIndex();
  }

  protected void getPackages(String packagePrefix, Collection out) {
    _sourceLocator.getPackages(packagePrefix, out);
    _classLocator.getPackages(packagePrefix, out);
  }

  protected void getClassesInPackage(String packagePrefix, Collection out) {
    _sourceLocator.getClassesInPackage(packagePrefix, out);
    _classLocator.getClassesInPackage(packagePrefix, out);
  }

  protected void getAllClasses(Collection out, ClassNameFilter filter) {
    _sourceLocator.getAllClasses(out, filter);
    _classLocator.getAllClasses(out, filter);
  }

  protected void getAllPackages(Collection out, PackageNameFilter filter) {
    _sourceLocator.getAllPackages(out, filter);
    _classLocator.getAllPackages(out, filter);
  }

  /**
   * The class file if the class path has one, else the source file.
   */
  public URL getURL(String fqClassName) {
    URL url = _classLocator.getURL(fqClassName);
    return url != null ? url : _sourceLocator.getURL(fqClassName);
  }

  public URL getSourceURL(String fqClassName) {
    return _sourceLocator.getSourceURL(fqClassName);
  }

  public URL getClassURL(String fqClassName) {
    return _classLocator.getClassURL(fqClassName);
  }

  /**
   * Only the class-path locator is asked, so a resource that exists only on the source path is not
   * found.
   */
  public URL getResourceURL(String resourceName) {
    return _classLocator.getResourceURL(resourceName);
  }
}
