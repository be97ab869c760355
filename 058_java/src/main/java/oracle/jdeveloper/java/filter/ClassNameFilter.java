package oracle.jdeveloper.java.filter;

/**
 * Decides which classes a class locator reports.
 */
public interface ClassNameFilter
{
  /**
   * @param className the simple name of the class
   * @param packageName the name of its package, "" for the unnamed package
   */
  public boolean acceptClassName(String className, String packageName);

  public void setMatchName(String matchName);
}
