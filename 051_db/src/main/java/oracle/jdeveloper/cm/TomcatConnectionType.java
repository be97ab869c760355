package oracle.jdeveloper.cm;

import java.util.ResourceBundle;

/**
 * The Tomcat application server connections ("TOMCAT"), configured by the
 * wizard page TomcatPanel; the connection explorer shows them apart.
 */
public class TomcatConnectionType implements ConnectionType
{
  public String getName()
  {
    return ResourceBundle.getBundle("oracle.jdeveloper.cm.ConnectionRtBundle").getString("TOMCAT_NAME");
  }

  public String getTypeName()
  {
    return "TOMCAT";
  }

  public String getConnectionClassName()
  {
    return "CLASS_APPSERVER";
  }

  public String getConnConfigPanelClass()
  {
    return "oracle.jdevimpl.cm.dt.cnpanels.TomcatPanel";
  }

  public String getFactoryClass()
  {
    return null;
  }

  public String getDefaultUsername()
  {
    return null;
  }

  public String getDefaultPassword()
  {
    return null;
  }

  public String toString()
  {
    return getName();
  }
}
