/*
 * Gives the six connection event callbacks empty bodies, so a subclass overrides only the events
 * it needs to handle.
 */
package oracle.dbtools.raptor.connections;

public abstract class AbstractConnectionListener 
  implements ConnectionListener 
{
  
  public void connectionAdded(ConnectionEvent evt) {}
  public void connectionClosed(ConnectionEvent evt) {}
  public void connectionModified(ConnectionEvent evt) {}
  public void connectionOpened(ConnectionEvent evt) {}
  public void connectionRemoved(ConnectionEvent evt) {}
  public void connectionRenamed(ConnectionEvent evt) {}
}
