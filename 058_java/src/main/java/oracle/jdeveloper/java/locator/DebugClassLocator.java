/*
 * Wraps another BaseClassLocator and forwards each call to it, printing the arguments and results
 * through Assert.println. The collection queries gather the delegate's results into a new
 * ArraySortedSet, add that set to the caller's collection, then print each element on its own
 * line. URL lookups print the name and the returned URL, which may be null, then return that URL
 * unchanged.
 */
package oracle.jdeveloper.java.locator;

import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.util.Assert;
import oracle.javatools.util.ArraySortedSet;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

public class DebugClassLocator extends BaseClassLocator {

  private BaseClassLocator _locator;

  /**
   * The delegate is required, since every method dereferences it without a null check.
   */
  protected DebugClassLocator(BaseClassLocator locator) {
    _locator = locator;
  }

  public void buildIndex() {
    _locator.buildIndex();
  }

  /**
   * Prints each element's toString on its own line.
   */
  protected void dumpCollection(Collection collection) {
    Iterator iterator = collection.iterator();
    while (iterator.hasNext()) {
      Object object = iterator.next();
      Assert.println(object.toString());
    }
  }

  protected void getPackages(String packagePrefix, Collection out) {
    ArraySortedSet set = new ArraySortedSet();
    // The delegate fills a fresh set rather than out, so the printed list shows only this call's
    // results even when out already held entries.
    _locator.getPackages(packagePrefix, set);
    out.addAll(set);
    Assert.println("----- getPackages() -----");
    Assert.println("prefix = " + packagePrefix);
    dumpCollection(set);
  }

  protected void getClassesInPackage(String packagePrefix, Collection out) {
    ArraySortedSet set = new ArraySortedSet();
    _locator.getClassesInPackage(packagePrefix, set);
    out.addAll(set);
    Assert.println("----- getClassesInPackage() -----");
    Assert.println("prefix = " + packagePrefix);
    dumpCollection(set);
  }

  protected void getAllClasses(Collection out, ClassNameFilter filter) {
    ArraySortedSet set = new ArraySortedSet();
    // The filter is passed to the delegate unchanged, so only accepted names are printed.
    _locator.getAllClasses(set, filter);
    out.addAll(set);
    Assert.println("----- getAllClasses() -----");
    dumpCollection(set);
  }

  protected void getAllPackages(Collection out, PackageNameFilter filter) {
    ArraySortedSet set = new ArraySortedSet();
    _locator.getAllPackages(set, filter);
    out.addAll(set);
    Assert.println("----- getAllPackages() -----");
    dumpCollection(set);
  }

  public URL getURL(String fqClassName) {
    // Logs after the delegate returns, so a lookup that throws prints nothing.
    URL url = _locator.getURL(fqClassName);
    Assert.println("----- getURL() -----");
    Assert.println("fqClassName = " + fqClassName);
    Assert.println("url = " + url);
    return url;
  }

  public URL getSourceURL(String fqClassName) {
    URL url = _locator.getSourceURL(fqClassName);
    Assert.println("----- getSourceURL() -----");
    Assert.println("fqClassName = " + fqClassName);
    Assert.println("source url = " + url);
    return url;
  }

  public URL getClassURL(String fqClassName) {
    URL url = _locator.getClassURL(fqClassName);
    Assert.println("----- getClassesURL() -----");
    Assert.println("fqClassName = " + fqClassName);
    Assert.println("class url = " + url);
    return url;
  }

  public URL getResourceURL(String resourceName) {
    URL url = _locator.getResourceURL(resourceName);
    Assert.println("----- getResourceURL() -----");
    Assert.println("resourceName = " + resourceName);
    Assert.println("resource url = " + url);
    return url;
  }
}
