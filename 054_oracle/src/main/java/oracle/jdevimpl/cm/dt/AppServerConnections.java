/*
 * Describes the app-server connections category node. It creates an OC4J connection node for each
 * URL and takes its label and icon from ConnectionArb. It reports the class name
 * "CLASS_APPSERVER", which AppServerAddin uses to register it with the connections provider.
 */
package oracle.jdevimpl.cm.dt;

import java.net.URL;

import javax.swing.Icon;

import oracle.jdeveloper.cm.dt.BaseConnections;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.Oc4jConnectionNode;

final class AppServerConnections extends BaseConnections
{
  @Override
  public ConnectionNode create(URL url)
  {
    return new Oc4jConnectionNode(url);
  }

  @Override
  public String getShortLabel()
  {
    return ConnectionArb.getString(ConnectionArb.IASCONNECTIONS);
  }

  @Override
  public Icon getIcon()
  {
    return ConnectionArb.getIcon(ConnectionArb.APPSERVER_CONNECTIONS_ICON);
  }

  @Override
  public String getConnectionClassName()
  {
    return("CLASS_APPSERVER");
  }
}
