/*
 * Holds the display labels for platform types as an indexed array bundle and gives static lookups
 * by integer index. Entries 0 to 9 are long labels and 10 to 19 are short labels of the same
 * platforms in the same order, and the int constants at the end name each position. Every static
 * accessor forwards its index to the single bundle instance that BundleLoader returns for this
 * class's name and class loader.
 */
package oracle.jdeveloper.deploy.meta;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class DeployMetaArb extends ArrayResourceBundle {
  /**
   * Created once when the class initializes; if the returned bundle is not an ArrayResourceBundle,
   * the cast fails and so does initialization of DeployMetaArb.
   */
  private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) BundleLoader.getBundle(
          DeployMetaArb.class.getName(),
          DeployMetaArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance() {
    return resources;
  }

  public static String getString(int index) {
    return resources.getStringImpl(index);
  }

  public static char getChar(int index) {
    return resources.getCharImpl(index);
  }

  public static Integer getInteger(int index) {
    return resources.getIntegerImpl(index);
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * Each entry's position must match its constant below, so inserting or removing one shifts every
   * later index. Long and short labels differ only for Tomcat and JBoss, where the short form
   * drops the word Server.
   */
  private static final Object[] contents = {
    "All Platforms",
    "Java Standard Edition",
    "Java Enterprise Edition",
    "Standalone OC4J",
    "Oracle Application Server",
    "Oracle Fusion Application Server",
    "Tomcat Server",
    "JBoss Server",
    "Weblogic Server",
    "Websphere Server",
    "All Platforms",
    "Java Standard Edition",
    "Java Enterprise Edition",
    "Standalone OC4J",
    "Oracle Application Server",
    "Oracle Fusion Application Server",
    "Tomcat",
    "JBoss",
    "Weblogic Server",
    "Websphere Server",
  };

  public static final int PLATFORMTYPE_LONG_ANY = 0;
  public static final int PLATFORMTYPE_LONG_JSE = 1;
  public static final int PLATFORMTYPE_LONG_JEE = 2;
  public static final int PLATFORMTYPE_LONG_OC4J = 3;
  public static final int PLATFORMTYPE_LONG_IAS = 4;
  public static final int PLATFORMTYPE_LONG_OAS = 5;
  public static final int PLATFORMTYPE_LONG_TOMCAT = 6;
  public static final int PLATFORMTYPE_LONG_JBOSS = 7;
  public static final int PLATFORMTYPE_LONG_WEBLOGIC = 8;
  public static final int PLATFORMTYPE_LONG_WEBSPHERE = 9;
  /**
   * Short indices start one past the last long index, so each SHORT constant is its LONG constant
   * plus 10, e.g. JBOSS is 7 and 17.
   */
  public static final int PLATFORMTYPE_SHORT_ANY = 10;
  public static final int PLATFORMTYPE_SHORT_JSE = 11;
  public static final int PLATFORMTYPE_SHORT_JEE = 12;
  public static final int PLATFORMTYPE_SHORT_OC4J = 13;
  public static final int PLATFORMTYPE_SHORT_IAS = 14;
  public static final int PLATFORMTYPE_SHORT_OAS = 15;
  public static final int PLATFORMTYPE_SHORT_TOMCAT = 16;
  public static final int PLATFORMTYPE_SHORT_JBOSS = 17;
  public static final int PLATFORMTYPE_SHORT_WEBLOGIC = 18;
  public static final int PLATFORMTYPE_SHORT_WEBSPHERE = 19;
}
