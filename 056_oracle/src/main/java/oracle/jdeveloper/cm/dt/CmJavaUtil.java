package oracle.jdeveloper.cm.dt;

import java.net.URL;

/**
 * Reads the URLs of database objects ("jdev.cm" URLs, of the form
 * <code>[catalog/]user@connection[:type[:name]]</code>) for the Java tools, which must tell them
 * from files.
 */
public final class CmJavaUtil
{
  private static final String CM_PROTOCOL = "jdev.cm";

  private CmJavaUtil()
  {
  }

  public static boolean isCMUrl(URL url)
  {
    return url != null && CM_PROTOCOL.equals(url.getProtocol());
  }

  /**
   * The connection name: what follows the "@" up to the next ":". Null for other URLs.
   */
  public static String getConnName(URL url)
  {
    if (!isCMUrl(url))
    {
      return null;
    }
    String file = url.getFile();
    int at = file.indexOf('@');
    if (at < 0)
    {
      return null;
    }
    int colon = file.indexOf(':', at + 1);
    return colon < 0 ? file.substring(at + 1) : file.substring(at + 1, colon);
  }
}
