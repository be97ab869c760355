package oracle.dbtools.raptor.connections;

import java.util.EventListener;

/**
 * Told by Connections when a database connection is opened, closed, added, removed, renamed or
 * modified.
 */
public interface ConnectionListener extends EventListener {

  void connectionOpened(ConnectionEvent evt);

  void connectionClosed(ConnectionEvent evt);

  void connectionAdded(ConnectionEvent evt);

  void connectionRemoved(ConnectionEvent evt);

  void connectionRenamed(ConnectionEvent evt);

  void connectionModified(ConnectionEvent evt);
}
