package oracle.jdeveloper.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Icons and file type names of libraries and JDKs. Entries are found by index, so an entry keeps its position; unused positions
 * hold null.
 */
public final class LibraryArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(LibraryArb.class.getName(),
                                                LibraryArb.class.getClassLoader());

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
    null, // 0
    null, // 1
    null, // 2
    null, // 3
    null, // 4
    null, // 5
    "/oracle/jdeveloper/resource/images/library.png", // 6
    "/oracle/jdeveloper/resource/images/library_locked.png", // 7
    "/oracle/jdeveloper/resource/images/library_locked_dir.png", // 8
    "Library Definition", // 9
    "JDK Definition", // 10
  };
}
