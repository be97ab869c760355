package oracle.dbtools.raptor.connections;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * Base for the panels shown for each connection type. User name, password, connection name and
 * status all go through the dialog, so setDialog must be called before any of them, or they throw
 * NullPointerException.
 */
public abstract class IConnectionPanel extends DefaultTraversablePanel
{
  /**
   * Descriptor key under which a panel records which connection type it belongs to.
   */
  public static final String NAVIGATOR_CONNECTION_TYPE = /* @TRANSLATOR NAVIGATOR_CONNECTION_TYPE {@"RaptorConnectionType"} */ "RaptorConnectionType";
  private ConnectionDialog _cd;
  protected ConnectionDescriptor _connDescr;  

  public IConnectionPanel()
  {
    super();
  }

  /**
   * Test connection using values from this panel
   * @return true on success, otherwise false
   */
  public abstract boolean testConnection(String connectionName, String password);

  /**
   * Clear all fields on this panel
   */
  public abstract void clear();

  /**
   * Update fields from cd
   */
  public abstract void updatePrompts(ConnectionDescriptor cd);
  
  /**
   * Returns the connection descriptor
   */
  public abstract ConnectionDescriptor getConnectionDescriptor();
  
  public abstract String getDriver();

  /**
   * Specify the connection to be modified (if any)
   * @param cd
   */
  public void setConnectionDescriptor(ConnectionDescriptor cd)
  {
    // The descriptor is kept by reference, and subclasses write their input straight into it.
    _connDescr = cd;
  }

  public void setDialog(ConnectionDialog dialog)
  {
    _cd = dialog;
  }
  
  public ConnectionDialog getDialog()
  {
    return _cd;
  }
  
  public String getUserName()
  {
    return _cd.getUserName();
  }

  public String getPassword()
  {
    return _cd.getPassword();
  }

  public String getConnectionName()
  {
    return _cd.getConnectionName();
  }

  public void setStatus(String status)
  {
    _cd.setStatus(status);
  }

  public void setErrorStatus(String errorStatus)
  {
    _cd.setErrorStatus(errorStatus);
  }  
}
