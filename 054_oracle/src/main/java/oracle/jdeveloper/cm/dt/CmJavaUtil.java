package oracle.jdeveloper.cm.dt;

import java.net.URL;

/**
 * Reads connection URLs ("jdev.cm:[catalog.]user@connection:TYPE[/SUBTYPE][:NAME]").
 */
final class CmJavaUtil
{
  private CmJavaUtil()
  {
  }

  /**
   * Whether the URL is a connection URL.
   */
  static boolean isCMUrl(URL url)
  {
    return url != null && CmUtil.CM_PROTOCOL.equals(url.getProtocol());
  }

  /**
   * The connection name, between the "@" and the next ":", or null.
   */
  static String getConnName(URL url)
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
