package oracle.jdeveloper.cm;

import java.util.ResourceBundle;

/**
 * The Oracle Application Server (remote DCM) application server connections ("IAS_via_REMOTE_DCM"), configured by the
 * wizard page IasRemoteDcmPanel; the connection explorer shows them apart.
 */
public class IasRemoteDcmConnectionType implements ConnectionType
{
  public String getName()
  {
    return ResourceBundle.getBundle("oracle.jdeveloper.cm.ConnectionRtBundle").getString("IAS_REMOTE_DCM_NAME");
  }

  public String getTypeName()
  {
    return "IAS_via_REMOTE_DCM";
  }

  public String getConnectionClassName()
  {
    return "CLASS_APPSERVER";
  }

  public String getConnConfigPanelClass()
  {
    return "oracle.jdevimpl.cm.dt.cnpanels.IasRemoteDcmPanel";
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
