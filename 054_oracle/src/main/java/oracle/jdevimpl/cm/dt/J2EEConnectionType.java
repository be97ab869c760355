/*
 * Describes the J2EE 1.4 application server connection type: type name J2EE_1.4, class
 * CLASS_APPSERVER, the configuration panel and factory class names, and a default user with no
 * default password. The display name is read from the ConnectionRtBundle loaded in the
 * constructor.
 */
package oracle.jdevimpl.cm.dt;

import java.util.ResourceBundle;

import oracle.jdeveloper.cm.ConnectionType;

public class J2EEConnectionType implements ConnectionType
{
  /**
   * Loaded in the constructor; getName and toString read J2EE_NAME from it, and a missing bundle
   * makes the constructor throw MissingResourceException.
   */
  protected ResourceBundle bundle;

  public static final String CONN_J2EE           = "J2EE_1.4";
  public static final String DEPLOYMENT_URL      = "JSR88_DEPLOYMENT_URL";
  public static final String DEPLOYMENT_LIBRARY  = "JSR88_DEPLOYMENT_LIBRARY";
  public static final String DEPLOYMENT_DISCONNECTED = "JSR88_DISCONNECTED_DEPLOYMENT";
  public static final String JMX_CONNECTOR_HOST  = "JMX_CONNECTOR_HOST";
  public static final String JMX_CONNECTOR_PORT  = "JMX_CONNECTOR_PORT";
  public static final String JMX_CONNECTOR_PATH  = "JMX_CONNECTOR_PATH";
  static final String DEFAULT_USER               = "oc4jadmin";


  public J2EEConnectionType()
  {
    bundle = ResourceBundle.getBundle("oracle.jdeveloper.cm.ConnectionRtBundle");
  }

  public String getConnConfigPanelClass()
  {
    return "oracle.jdevimpl.cm.dt.cnpanels.Oc4jJsr88Panel";
  }

  public String getFactoryClass()
  {
    return "oracle.jdevimpl.cm.dt.J2EEConnectionFactory";
  }

  public String getName()
  {
    return bundle.getString("J2EE_NAME");
  }

  public String getTypeName()
  {
    return CONN_J2EE;
  }

  public String getConnectionClassName()
  {
    return "CLASS_APPSERVER";
  }

  public String getDefaultUsername()
  {
    return DEFAULT_USER;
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
