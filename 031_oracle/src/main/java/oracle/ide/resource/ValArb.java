/*
 * Holds seven strings: two severity words, a title, two messages about unset element values, and
 * two patterns that join other text. Each static accessor sends an int key to one bundle loaded
 * when the class initializes, and the key is a position in contents.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * <p>This is the ValArbundle used to define the text
 * used by the various Validator implementations.
 */
public final class ValArb extends ArrayResourceBundle
{
  /**
   * Fetched through BundleLoader by this class's name and loader, then cast. A result of another
   * type throws ClassCastException while the class initializes.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ValArb.class.getName(),
                                                ValArb.class.getClassLoader());

  /**
   * contents carries no index markers, so each value must be counted by position. VAL_ERROR is the
   * first element (0) and VAL_EXCEPTION_VIOLATION_FORMAT is the seventh (6).
   */
  public static final int VAL_ERROR                        = 0;
  public static final int VAL_WARNING                      = 1;
  /**
   * The pattern at index 2, "{0} {1}: {2}", has three slots, so the three-argument format overload
   * fills it. The pattern at index 6 has two slots.
   */
  public static final int VAL_VIOLATION_FORMAT             = 2;
  public static final int VAL_VERIFY_EJB_LABEL             = 3;
  public static final int VAL_MISSING_ELEMENT_VALUE_WARNING= 4;
  public static final int VAL_MISSING_ELEMENT_VALUE_ERROR  = 5;
  public static final int VAL_EXCEPTION_VIOLATION_FORMAT   = 6;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }
  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Returns the shared static array of seven entries.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // IMPORTANT NOTE : if you changed this bundle by adding new Entries
  // or by removing some, please update the public constants defined above 

  private static final Object[] contents =
  {"Error"
  ,"Warning"
  ,"{0} {1}: {2}"
  ,"Verify Enterprise Beans"
  ,"The value of {0} element has not been set."
  ,"The value of {0} element must be set."
  ,"{0} : {1}"};

  public static String format(int index, Object[] params)
  {
    return resources.formatImpl(index, params);
  }
  public static String format(int index, Object param1)
  {
    return resources.formatImpl(index, param1);
  }
  public static String format(int index, Object param1, Object param2)
  {
    return resources.formatImpl(index, param1, param2);
  }
  public static String format(int index, Object param1, Object param2, Object param3)
  {
    return resources.formatImpl(index, param1, param2, param3);
  }
}
