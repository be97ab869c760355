package oracle.jdeveloper.cm;

import java.util.EventListener;

/**
 * Told of every connection the ConnectionManager adds, removes, modifies,
 * opens or closes.
 */
public interface ConnectionListener extends EventListener
{
  public void connectionAdded(ConnectionEvent e);

  public void connectionRemoved(ConnectionEvent e);

  public void connectionModified(ConnectionEvent e);

  public void connectionOpened(ConnectionEvent e);

  public void connectionClosed(ConnectionEvent e);
}
