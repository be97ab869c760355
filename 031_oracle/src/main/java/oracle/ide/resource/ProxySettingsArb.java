/*
 * Holds the labels and the hint for the HTTP proxy settings panel, eight entries indexed 0 to 7.
 * They are read through static getString, getChar and getInteger, each calling one
 * ArrayResourceBundle that BundleLoader loads when the class initializes.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ProxySettingsArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(ProxySettingsArb.class.getName(),ProxySettingsArb.class.getClassLoader());

  public static final int USE_PROXY = 0;
  public static final int PROXY_HOST = 1;
  public static final int PROXY_PORT = 2;
  public static final int PROXY_EXCEPTIONS = 3;
  /**
   * The hint is one element joined from two literals with +, so it stays at index 4. Its bar and
   * asterisk are literal characters of the text.
   */
  public static final int PROXY_EXCEPTIONS_HINT = 4;
  public static final int USE_PROXY_AUTH = 5;
  public static final int PROXY_USERNAME = 6;
  public static final int PROXY_PASSWORD = 7;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * No format helper exists here, and none of these entries carries a placeholder.
   */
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
    /* USE_PROXY */
    "&Use HTTP Proxy Server"
    ,/* PROXY_HOST */
    "Host &Name:"
    ,/* PROXY_PORT */
    "&Port Number:"
    ,/* PROXY_EXCEPTIONS */
    "&Exceptions:"
    ,/* PROXY_EXCEPTIONS_HINT */
    "Use a vertical bar (|) to separate exception entries.  You" +
    " can use an asterisk (*) as a wildcard."
    ,/* USE_PROXY_AUTH */
    "Proxy Server Requires &Authentication"
    ,/* PROXY_USERNAME */
    "U&ser Name:"
    ,/* PROXY_PASSWORD */
    "&Password:"
  };
}
