package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties used by the editor options panel in the Settings dialog.
 */
public final class EditorArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. All static getters
   * share this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(EditorArb.class.getName(), EditorArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int EDITORS_OPTIONS_LABEL = 0;

  /** <code>java.lang.String</code> */
  public final static int AUTO_SYNC_LABEL = 1;

  /** <code>java.lang.String</code> */
  public final static int ALL_EDITORS_LABEL = 2;

  /**
   * Returns the single instance of the <code>EditorArb</code> class.
   *
   * @return the single instance of the <code>EditorArb</code> class
   */
  public final static ArrayResourceBundle getInstance() { return resources; }

  /**
   * Returns a Java string from the resource bundle.
   *
   *  @param nKey integer representing the key to the string resource.
   *  @return the string.
   */
  public static String getString(int nKey) { return resources.getStringImpl( nKey ); }

  /**
   * Returns a character from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the character.
   */
  public static char getChar(int nKey) { return resources.getCharImpl( nKey ); }

  /**
   * Returns an <code>Integer</code> from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the <code>Integer</code>.
   */
  public static Integer getInteger(int nKey) { return resources.getIntegerImpl( nKey ); }

  protected Object[] getContents() { return contents; }

  /**
   * Positions 0 to 2 match the three index constants, so keep this order and add new entries only
   * at the end, each with a new constant. No entry takes arguments, and this class has no format
   * methods.
   */
  static private final Object[] contents = {
    /* 0*/ "&Editors:",   // MB
    /* 1*/ "Automatic Refresh",
    /* 2*/ "All Editors", // MB
  };

}
