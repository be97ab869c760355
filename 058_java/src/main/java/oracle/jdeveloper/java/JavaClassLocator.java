package oracle.jdeveloper.java;

import java.net.URL;
import java.util.Collection;

import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * Finds the classes and packages of a class path or source path. Package
 * and class queries answer names: getPackages and getClassesInPackage the
 * simple names directly under the package, getAllClasses and
 * getAllPackages fully-qualified names.
 */
public interface JavaClassLocator
{
  public Collection getPackages(String packagePrefix);

  public Collection getClassesInPackage(String fqPackageName);

  public Collection getAllClasses();

  public Collection getAllClasses(ClassNameFilter filter);

  public Collection getAllPackages();

  public Collection getAllPackages(PackageNameFilter filter);

  public Collection getClassesByName(String className, boolean matchCase);

  public Collection getClassesByPrefix(String classNamePrefix, boolean matchCase);

  /**
   * The URL of the class or source file defining the class, or null.
   */
  public URL getURL(String fqTypeName);

  public URL getSourceURL(String fqTypeName);

  public URL getClassURL(String fqTypeName);
}
