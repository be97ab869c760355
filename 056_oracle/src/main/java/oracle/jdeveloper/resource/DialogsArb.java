package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Titles and labels of the class and package browser. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class DialogsArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(DialogsArb.class.getName(),
                                                DialogsArb.class.getClassLoader());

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
    "Package Browser", // 0
    "Class Browser", // 1
    "Class and Package Browser", // 2
    "Find Class", // 3
    "Find a class by name or browse the class hierarchy.", // 4
    "&Match Class Name:", // 5
    "&Matching Classes:", // 6
    null, // 7
    "Find Package", // 8
    "Find a package by name or browse the package hierarchy.", // 9
    "&Match Package Name:", // 10
    "&Matching Packages:", // 11
    "(none)", // 12
    null, // 13
    "Find Class or Package", // 14
    "Find a class or a package by name or browse the hierarchy.", // 15
    "&Match Class or Package Name:", // 16
    "&Matching Classes and Packages:", // 17
    "Search", // 18
    "Hierarchy", // 19
  };
}
