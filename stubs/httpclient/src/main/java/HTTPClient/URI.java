// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

/**
 * An absolute http/https URI.
 */
public class URI
{
  private java.net.URI m_uri;

  public URI(String uri) throws ParseException
  {
    try
    {
      m_uri = new java.net.URI(uri);
    }
    catch (java.net.URISyntaxException e)
    {
      throw new ParseException(e.getMessage());
    }
    if (m_uri.getScheme() == null)
      throw new ParseException("No scheme in " + uri);
  }

  public String getScheme()
  {
    return m_uri.getScheme();
  }

  public String getHost()
  {
    return m_uri.getHost();
  }

  public int getPort()
  {
    return m_uri.getPort();
  }

  public String toExternalForm()
  {
    return m_uri.toString();
  }

  public String toString()
  {
    return m_uri.toString();
  }
}
