/*
 * Supplies the image viewer resources: a menu label, its mnemonic, an icon path, a status-line
 * pattern and an accessible name, all indexed by the int constants. getIcon and getImage load from
 * the path entry and getMnemonic reads the letter entry. format fills the status pattern, all
 * through the shared instance BundleLoader returns.
 */
package oracle.ideimpl.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ViewersArb extends ArrayResourceBundle
{
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int aKey)
  {
    return resources.getStringImpl(aKey);
  }

  public static char getChar(int aKey)
  {
    return resources.getCharImpl(aKey);
  }

  public static Integer getInteger(int aKey)
  {
    return resources.getIntegerImpl(aKey);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static String format(int aKey, Object[] params)
  {
    return resources.formatImpl(aKey, params);
  }
  public static String format(int aKey, Object p0)
  {
    return resources.formatImpl(aKey, p0);
  }
  public static String format(int aKey, Object p0, Object p1)
  {
    return resources.formatImpl(aKey, p0, p1);
  }
  public static String format(int aKey, Object p0, Object p1, Object p2)
  {
    return resources.formatImpl(aKey, p0, p1, p2);
  }

  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(
      ViewersArb.class.getName(),
      ViewersArb.class.getClassLoader());

  public static final int IMAGE_VIEWER_MENU = 0;
  public static final int IMAGE_VIEWER_MNEMONIC = 1;
  /**
   * A class-path location read by getIcon or getImage; passing it to getString returns only the
   * path text.
   */
  public static final int IMAGE_VIEWER_ICON = 2;
  /**
   * Its two placeholders follow width-then-height order, so callers of format must pass the width
   * as p0 and the height as p1.
   */
  public static final int IMAGE_VIEWER_STATUS_FORMAT = 3;
  public static final int IMAGE_VIEWER_ACCESSIBLE_NAME = 4;

  /**
   * Index 3 is the only entry with placeholders; the others are plain values read by the matching
   * getter.
   */
  private static final Object[] contents =
    {"Image", "I", "/oracle/ide/icons/images/image.png",
     "Width x Height = {0} x {1}",
     "Image Viewer"
    };

  /* static getters */

  public static Icon getIcon(int aKey)
  {
    return resources.getIconImpl(aKey);
  }

  public static Image getImage(int aKey)
  {
    return resources.getImageImpl(aKey);
  }

  public static char getMnemonic(int aKey)
  {
    return resources.getMnemonicImpl(aKey);
  }

}
