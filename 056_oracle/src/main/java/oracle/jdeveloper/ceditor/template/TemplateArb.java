package oracle.jdeveloper.ceditor.template;


import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Labels of the code templates. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class TemplateArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(TemplateArb.class.getName(),
                                                TemplateArb.class.getClassLoader());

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
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    null, // 6
    null, // 7
    null, // 8
    null, // 9
    "Expand Template", // 10
    null, // 11
    null, // 12
    null, // 13
    null, // 14
    "Code Templates", // 15
  };
}
