package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties used for layouts.
 */
public final class LayoutArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. All static accessors
   * share this instance.
   */
  private static final ArrayResourceBundle resources =
        (ArrayResourceBundle) BundleLoader.getBundle(LayoutArb.class.getName(),
                               LayoutArb.class.getClassLoader());

  /** <code>javax.swing.Icon</code>*/
  public static final int OTHER_LAYOUT_ICON = 0;
  /** <code>java.lang.String</code>*/
  public static final int DESIGN_LAYOUT = 1;
  /** <code>java.lang.String</code>*/
  public static final int LAYOUTS_FOLDER = 2;
  /** <code>java.lang.String</code>*/
  public static final int NEW_LAYOUT = 3;

  /**
   * Returns the single instance of the <code>LayoutArb</code> class.
   *
   * @return the single instance of the <code>LayoutArb</code> class
   */
  public static final ArrayResourceBundle getInstance() { return resources; }

  /**
   * Returns a Java string from the resource bundle.
   *
   *  @param nKey integer representing the key to the string resource.
   *  @return the string.
   */
  public static String getString(int nKey) {
    return resources.getStringImpl(nKey);
  }

  /**
   * Returns a character from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the character.
   */
  public static char getChar(int nKey) {
    return resources.getCharImpl(nKey);
  }

  /**
   * Returns an <code>Integer</code> from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the <code>Integer</code>.
   */
  public static Integer getInteger(int nKey) {
    return resources.getIntegerImpl(nKey);
  }

  protected Object[] getContents() { return contents; }

  /**
   * Entry 0 is an image resource path for OTHER_LAYOUT_ICON and is read with getIcon or getImage;
   * getString on it returns only the path text. Entries 1 to 3 are plain labels. Keep the order
   * matched to the constants.
   */
  private static final Object[] contents =
  {
    /*0*/ "/oracle/ide/icons/images/userlayout.gif", /* MB */
    /*1*/ "Editing", /* MB */
    /*2*/ "Layouts", /* MB */
    /*3*/ "Layout", /* MB */
  };

  /**
   * Only OTHER_LAYOUT_ICON holds an image path. The other keys are text.
   */
  public static Icon getIcon(int nKey) { return resources.getIconImpl(nKey); }
  public static Image getImage(int nKey) { return resources.getImageImpl(nKey); }

}
