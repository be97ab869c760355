package oracle.jdeveloper.icons;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Icons of the Java elements: class, interface, field, method, constructor and package. Actions
 * take the bundle through getInstance() and an index into it, so an entry keeps its position.
 */
public final class JavaIcons extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(JavaIcons.class.getName(),
                                                JavaIcons.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Static convenient method for extracting an Icon out of the bundle.
   * @param n The id of the icon to retrieve.
   * @return The icon retrieved from the bundle.
   */
  public static Icon getIcon(int n)
  {
    return resources.getIconImpl(n);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    "/oracle/jdeveloper/icons/images/class.png",       // 0
    "/oracle/jdeveloper/icons/images/interface.png",   // 1
    "/oracle/jdeveloper/icons/images/field.png",       // 2
    "/oracle/jdeveloper/icons/images/method.png",      // 3
    "/oracle/jdeveloper/icons/images/constructor.png", // 4
    "/oracle/jdeveloper/icons/images/package.png",     // 5
  };
}
