package oracle.jdeveloper.cm;

/**
 * Helpers over connection descriptors.
 */
public final class CMUtils
{
  private CMUtils()
  {
  }

  /**
   * The URL a connection is opened with in the presentation ("JDBC"): the
   * descriptor's URL, or else for an Oracle connection one made from its
   * HOSTNAME, JDBC_PORT and SID (or ServiceName) with the driver type
   * ORACLE_JDBC_TYPE ("thin" when none).
   * @throws CMException when the descriptor gives no URL.
   */
  public static String getUrl(String presentation, ConnectionDescriptor desc)
    throws CMException
  {
    if (!JdbcConnectionWrapper.JDBC_PRESENTATION.equals(presentation))
    {
      throw new CMException("No URL for the presentation " + presentation);
    }
    String url = desc.getURL();
    if (url != null && url.length() > 0)
    {
      return url;
    }
    if (desc.getHostname() == null)
    {
      throw new CMException("No URL for the connection " + desc.getConnectionName());
    }
    String type = desc.getOracleJdbcType();
    String sid = desc.getSid();
    return "jdbc:oracle:" + (type == null ? "thin" : type) + ":@" +
      (sid != null ? desc.getHostname() + ":" + desc.getJdbcPort() + ":" + sid
                   : "//" + desc.getHostname() + ":" + desc.getJdbcPort() + "/" +
                     desc.getProperty("ServiceName"));
  }
}
