package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels of the project technology scope. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class TechArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(TechArb.class.getName(),
                                                TechArb.class.getClassLoader());

  /**
   * Method to obtain the singleton instance of this resource bundle.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Static convenient method for extracting a message String out of the bundle.
   * @param n The id of the message to retrieve.
   * @return The message retrieved from the bundle.
   */
  public static String getString(int n)
  {
    return resources.getStringImpl(n);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    "Technology Scope", // 0
    "&Available Technologies:", // 1
    "&Selected Technologies:", // 2
    "Java", // 3
    "XML", // 4
    "HTML", // 5
    "JSP and Servlets", // 6
    "Database", // 7
    "Swing/AWT", // 8
    "Web Services", // 9
    "EJB", // 10
    "Ant", // 11
  };
}
