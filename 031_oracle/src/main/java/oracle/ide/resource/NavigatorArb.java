/*
 * Provides the navigator's action labels, its title and two image paths as an eight-entry table.
 * Entries are read by index through static helpers that call one ArrayResourceBundle, which
 * BundleLoader loads when the class initializes.
 */
package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class NavigatorArb extends ArrayResourceBundle
{
  /**
   * Assigned before contents in textual order. The cast throws ClassCastException if the bundle
   * returned is not an ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(NavigatorArb.class.getName(),NavigatorArb.class.getClassLoader());

  /**
   * Indices 0 to 3 label the flat-level and directory actions. TITLE at 4 is "Navigator" and
   * WSP_NAV_LABEL at 5 is "System".
   */
  public static final int FLAT_LEVEL = 0;
  public static final int TOGGLE_DIRECTORIES = 1;
  public static final int INCREASE_FLAT_LEVEL = 2;
  public static final int DECREASE_FLAT_LEVEL = 3;
  public static final int TITLE = 4;
  public static final int WSP_NAV_LABEL = 5;
  /**
   * The last two indices, 6 and 7, hold image paths and are the ones suited to getIcon and
   * getImage.
   */
  public static final int CATEGORIES_ICON = 6;
  public static final int COMPOSITE_NODES_ICON = 7;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  public static char getChar(final int index)
  {
    return resources.getCharImpl(index);
  }
  
  public static Integer getInteger(final int index)
  {
    return resources.getIntegerImpl(index);
  }

  protected Object[] getContents(){ return contents; }

  private static final Object[] contents =
  {
    /* FLAT_LEVEL */
    "Flat Level"
    ,/* TOGGLE_DIRECTORIES */
    "Toggle Directories"
    ,/* INCREASE_FLAT_LEVEL */
    "Increase Flat Level"
    ,/* DECREASE_FLAT_LEVEL */
    "Decrease Flat Level"
    ,/* TITLE */
    "Navigator"
    ,/* WSP_NAV_LABEL */
    "System"
    ,/* CATEGORIES_ICON */
    "/oracle/ideimpl/icons/images/categoryview.png" // NOTRANS
    ,/* COMPOSITE_NODES_ICON */
    "/oracle/ideimpl/icons/images/component.png" // NOTRANS
  };

  /**
   * There are no format or mnemonic helpers here; images go through getIconImpl and getImageImpl
   * on the shared bundle.
   */
  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  public static Image getImage(final int index)
  {
    return resources.getImageImpl(index);
  }
}
