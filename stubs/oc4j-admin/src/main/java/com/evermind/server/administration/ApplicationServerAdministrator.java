// Stand-in for the application server's administration API: the remote administrator a server binds
// under "java:comp/ServerAdministrator", with the members the Connections navigator calls. The server
// hands in the implementation.
package com.evermind.server.administration;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public interface ApplicationServerAdministrator extends Remote
{
  /** The name of the server's default application, or null. */
  String getDefaultApplicationName() throws RemoteException;

  /** The names (Strings) of the applications deployed on the server. */
  Collection getApplicationNames() throws RemoteException;
}
