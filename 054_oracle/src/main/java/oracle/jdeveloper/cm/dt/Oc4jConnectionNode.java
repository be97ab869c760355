/*
 * Connection node that shows the app-server connection icon and opens its browser on a progress
 * thread.
 */
package oracle.jdeveloper.cm.dt;

import java.net.URL;

import javax.swing.Icon;

public class Oc4jConnectionNode extends ConnectionNode
{
  public Oc4jConnectionNode(URL url)
  {
    super(url);
  }

  public Oc4jConnectionNode()
  {
    super();
  }

  public Icon getIcon()
  {
    return ConnectionArb.getIcon(ConnectionArb.APPSERVER_CONNECTION_ICON);
  }

  protected boolean isOpenThreaded()
  {
    return true;
  }

}
