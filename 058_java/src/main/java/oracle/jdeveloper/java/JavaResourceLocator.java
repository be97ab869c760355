package oracle.jdeveloper.java;

import java.net.URL;

/**
 * Finds class files and resources by name, as a class loader does.
 */
public interface JavaResourceLocator
{
  /**
   * The URL of the class file of the class, or null.
   */
  public URL getClassURL(String fqClassName);

  /**
   * The URL of the resource, given by its path (e.g. "a/b/x.properties"), or null.
   */
  public URL getResourceURL(String resourceName);
}
