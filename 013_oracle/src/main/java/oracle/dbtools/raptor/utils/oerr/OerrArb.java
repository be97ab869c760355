/*
 * Holds the message texts for Oerr's exceptions and gives static access to them by int key. The
 * texts come from a bundle loaded once, by this class's name, when the class initializes. Each int
 * constant is the position of its text in contents, so a new message needs its text appended and a
 * constant with that index.
 */
package oracle.dbtools.raptor.utils.oerr;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class OerrArb extends ArrayResourceBundle {
  /**
   * Every static accessor reads through this bundle instance, not from contents directly.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(OerrArb.class.getName(), OerrArb.class.getClassLoader());
  
public static final int NO_VALUE_OERR_STRING = 0;
public static final int NO_VALUE_OERR_STRING_STRING = 1;
public static final int ONLY_ORA_TNS = 2;
public static final int GET_RESOURCE_AS_STREAM = 3;
public static final int GET_FILE_ERROR = 4;
public static final int OERR_OUTPUTMATCH_FAILED = 5;
public static final int OERR_NUMBER = 6;
public static final int OERR_NULL = 7;


  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  public static String getString(int key) {
    return resources.getStringImpl(key);
  }

  public static char getChar(int key) {
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key) {
    return resources.getIntegerImpl(key);
  }

  /**
   * Hands the bundle machinery the array that the int constants index.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Order must match the constants above; texts 3 and 4 contain placeholders and go through
   * format.
   */
  private static final Object[] contents ={
/*0*/"Oerr: No Value found in Oerr(String)",
/*1*/"Oerr: No Value found in Oerr(String,String)",
/*2*/"Oerr: Only 'tns' and 'ora' error cause/action text available",
/*3*/"Oerr: Resource.getResourceAsStream(... ''{0}'') failed",
/*4*/"Oerr: GetFile(''{0}'',''{1}'') failed",
/*5*/"Oerr: outputmatch() Failed",
/*6*/"Oerr: String to number conversion failed in Oerr(String,String)",
/*7*/"Oerr: Null on input to oerr"
  };

  /**
   * Fills the {0}, {1}... placeholders of the text at index with the given values.
   */
  public static String format(int index, Object[] params) {
    return resources.formatImpl(index, params);
  }

  public static String format(int index, Object param1) {
    return resources.formatImpl(index, param1);
  }

  public static String format(int index, Object param1, Object param2) {
    return resources.formatImpl(index, param1, param2);
  }

  public static String format(int index, Object param1, Object param2, Object param3) {
    return resources.formatImpl(index, param1, param2, param3);
  }

}
