// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

public class NVPair
{
  private String m_name;
  private String m_value;

  public NVPair(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  public String toString()
  {
    return m_name + "=" + m_value;
  }
}
