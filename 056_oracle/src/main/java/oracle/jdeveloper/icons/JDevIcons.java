package oracle.jdeveloper.icons;

import java.awt.Image;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Shared pictures of the Java edition. Entries are found by index, so an entry keeps its
 * position; unused positions hold null. Entry 3 is the default image of the dialog headers.
 */
public final class JDevIcons extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(JDevIcons.class.getName(),
                                                JDevIcons.class.getClassLoader());

  /**
   * Static convenient method for extracting an Image out of the bundle.
   * @param n The id of the image to retrieve.
   * @return The image retrieved from the bundle.
   */
  public static Image getImage(int n)
  {
    return resources.getImageImpl(n);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents = {
    null, // 0
    null, // 1
    null, // 2
    "/oracle/jdeveloper/icons/images/dialogheader.png", // 3
  };
}
