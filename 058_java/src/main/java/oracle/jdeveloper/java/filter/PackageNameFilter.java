package oracle.jdeveloper.java.filter;

/**
 * Decides which packages a class locator reports.
 */
public interface PackageNameFilter
{
  /**
   * @param pkgName the fully-qualified package name
   */
  public boolean acceptPackageName(String pkgName);
}
