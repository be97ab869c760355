package oracle.jdeveloper.cm;

import java.util.ResourceBundle;

/**
 * The JBoss application server connections ("JBOSS"), configured by the
 * wizard page JbossPanel; the connection explorer shows them apart.
 */
public class JbossConnectionType implements ConnectionType
{
  public String getName()
  {
    return ResourceBundle.getBundle("oracle.jdeveloper.cm.ConnectionRtBundle").getString("JBOSS_NAME");
  }

  public String getTypeName()
  {
    return "JBOSS";
  }

  public String getConnectionClassName()
  {
    return "CLASS_APPSERVER";
  }

  public String getConnConfigPanelClass()
  {
    return "oracle.jdevimpl.cm.dt.cnpanels.JbossPanel";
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
