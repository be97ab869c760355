package oracle.jdeveloper.cm;

import java.util.EventObject;

/**
 * A change to a connection. The source is the descriptor concerned; for a
 * modification it is the descriptor before the edit and the data is the
 * edited one.
 */
public class ConnectionEvent extends EventObject
{
  private final Object m_data;

  public ConnectionEvent(Object source, Object data)
  {
    super(source);
    m_data = data;
  }

  public Object getData()
  {
    return m_data;
  }
}
