package oracle.jdeveloper.cm;

import java.util.Iterator;

/**
 * An open connection of some connection type. Each type offers the
 * connection in one or more presentations, named by a string ("JDBC" for a
 * java.sql.Connection).
 */
public abstract class ConnectionWrapper
{
  private final ConnectionDescriptor m_desc;
  private final ConnectInfoPrompter m_prompt;
  private final ConnectionManager m_manager;

  protected ConnectionWrapper(ConnectionDescriptor desc,
                              ConnectInfoPrompter prompt,
                              ConnectionManager manager)
  {
    m_desc = desc;
    m_prompt = prompt;
    m_manager = manager;
  }

  public ConnectionDescriptor getDescriptor()
  {
    return m_desc;
  }

  protected ConnectInfoPrompter getPrompter()
  {
    return m_prompt;
  }

  protected ConnectionManager getConnectionManager()
  {
    return m_manager;
  }

  /**
   * The connection in the named presentation, or null when this type has no
   * such presentation.
   */
  public abstract Object getPresentation(String presentation)
    throws CMException;

  /**
   * The names of the presentations this connection offers.
   */
  public abstract Iterator getPresentationIterator();

  /**
   * Checks that the connection can be had in the named presentation.
   */
  public void testPresentation(String presentation)
    throws CMException
  {
    if (getPresentation(presentation) == null)
    {
      throw new CMException("No presentation " + presentation);
    }
  }

  /**
   * Closes the connection.
   */
  public abstract void closeConnection();
}
