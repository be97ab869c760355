package oracle.jdeveloper.cm;

/**
 * A connection type of the connection manager: its name (e.g. JDBC) and
 * the class of its connections (e.g. CLASS_DATABASE).
 */
public class ConnectionType
{
  private final String m_name;
  private final String m_connectionClassName;

  public ConnectionType(String name, String connectionClassName)
  {
    m_name = name;
    m_connectionClassName = connectionClassName;
  }

  public String getName()
  {
    return m_name;
  }

  public String getConnectionClassName()
  {
    return m_connectionClassName;
  }
}
