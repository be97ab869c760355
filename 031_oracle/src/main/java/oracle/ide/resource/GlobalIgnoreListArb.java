package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings for the Global Ignore List Preferences dialog.
 */
public final class GlobalIgnoreListArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. All static getters
   * share this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(GlobalIgnoreListArb.class.getName(), GlobalIgnoreListArb.class.getClassLoader());

  /**  Text label for the &quot;Add&quot; button
    *  @value <code>&quot;&amp;Add&quot;</code>
    */
  public static final int ADD_BUTTON_LABEL = 0;

  /**  Text label for the &quot;Remove&quot; button
    *  @value <code>&quot;&amp;Remove&quot;</code>
    */
  public static final int REMOVE_BUTTON_LABEL = 1;

  /**  Text label for the &quot;Restore Defaults&quot; button
    *  @value <code>&quot;Restore &amp;Defaults&quot;</code>
    */
  public static final int RESTORE_BUTTON_LABEL = 2;

  /**  Text label for the &quot;New Filter&quot; text field
    *  @value <code>&quot;&amp;New Filter:&quot;</code>
    */
  public static final int NEW_FILTER_FIELD_LABEL = 3;
  
   /**
    *  Generic column header &quot;Filter&quot;
    *  @value <code>&quot;Filter&quot;</code>
    */
  public static final int FILTER_COLUMN_LABEL = 4;

  /**
   * Returns the single instance of the <code>GlobalIgnoreListArb</code> class.
   *
   * @return the single instance of the <code>GlobalIgnoreListArb</code> class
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

  /**
   * The base class receives this array as is. Each index constant above is the position of its
   * entry in it.
   */
  protected Object[] getContents() { return contents; }

  static private final Object[] contents = {
    /* 0*/ "&Add",                                     // MBCS
    /* 1*/ "&Remove",                                  // MBCS
    /* 2*/ "Restore &Defaults",                        // MBCS
    /* 3*/ "&New Filter:",                             // MBCS
    /* 4*/ "Filter",                                   // MBCS
  };

}
