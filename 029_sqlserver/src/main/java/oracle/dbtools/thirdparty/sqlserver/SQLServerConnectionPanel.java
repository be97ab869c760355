package oracle.dbtools.thirdparty.sqlserver;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.connections.CDComponentView;
import oracle.dbtools.raptor.connections.IConnectionPanel;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

/**
 * SQL Server connection panel. It writes the driver, connection type and authentication flags into
 * the descriptor, and BasicPanel writes host, port and URL.
 */
public class SQLServerConnectionPanel extends IConnectionPanel {
	private static final long serialVersionUID = 1L;
	private JPanel _panel;
	private BasicPanel _basicPanel;
	private CardLayout _layout;
	
	private static final String DRIVER_CLASSNAME = "net.sourceforge.jtds.jdbc.Driver";

	public static String SQLSERVER_WINDOWS_AUTHENTICATION = "sqlserver_windows_authentication";
	public static String IS_WINDOWS = "is_windows";
	public static String SQLSERVER_DEFAULT_PASSWORD = "sqlserver_default_password";
	public static String SQLSERVER_DOMAIN = "sqlserver_domain";

	/**
	 * Creates a new SQL Server connection panel
	 */
	public SQLServerConnectionPanel() {
	    
		setLayout(new GridBagLayout());
		
		// Create the basic panel
		_basicPanel = new BasicPanel(this);
		
		// Card layout holding only the "Basic" card.
		_layout = new CardLayout(0, 0);
		_panel = new JPanel(_layout);
		JLabel typeLbl = new JLabel();
		ResourceUtils.resLabel(typeLbl, null, ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_TYPE));
		_panel.add(_basicPanel, "Basic");
		add(_panel, new GridBagConstraints(0, 2, 8, 1, 1.0, 4.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
				
		// Ensure the Basic panel is shown
	    _layout.show(_panel, "Basic");
		
	}

	/**
	 * Obtain the specifed connection from the SQL Server set of panels and store
	 * the information in the input conncetion descritor.
	 * 
	 * @param cd -
	 *            connection descriptor that the information is to be saved in
	 * @return connection descriptor with information set into
	 */
	private ConnectionDescriptor getInput(ConnectionDescriptor cd) {

		cd.remove(SQLSERVER_DEFAULT_PASSWORD);
		// With the default password chosen, the user name is stored as the password.
		if (_basicPanel.get_autoPasswordCheck().isSelected()){
		    cd.put(SQLSERVER_DEFAULT_PASSWORD , Boolean.TRUE.toString());
			cd.setProperty("password", getUserName());
			
		}
		cd.put("ConnectionType", "JDBC");
		cd.put("JdbcDriver", "net.sourceforge.jtds.jdbc.Driver");
		cd.put("RaptorConnectionType", "Microsoft SQL Server");
		cd.remove(SQLSERVER_WINDOWS_AUTHENTICATION);
		
		if (_basicPanel.get_windowsAuthenticate().isSelected()){
			
			// Windows authentication on Windows clears the user, password and domain and turns off
			// prompting. On other hosts only the domain is stored.
			if (_basicPanel.get_isWindows()){
			    cd.put("user", "");
				cd.put("password", "");	
				cd.put(SQLSERVER_DOMAIN, "");	
				cd.put(IS_WINDOWS, Boolean.TRUE.toString());
				cd.setProperty("AlwaysPrompt", Boolean.FALSE.toString());
				
			}else{
				cd.put(SQLSERVER_DOMAIN, _basicPanel.getTfdDomain().getText());	
			
			}
			
			cd.put(SQLSERVER_WINDOWS_AUTHENTICATION, Boolean.TRUE.toString());
			
			
		}


		// Runs last, so host, port and URL come from the panel fields.
		CDComponentView cdv = getPanel();
		cdv.populateComponent(cd);

		return cd;
	}

    private CDComponentView getPanel() {
        return _basicPanel;
    }


    /**
     * Tries to connect to the database with the current connection settings.
     * If there is any failure, then give error message, otherwise give
     * success message.
     * 
     * @return true if connection was made
     */
    public boolean testConnection(String userName, String password) {

        setStatus("");

        // Builds the descriptor from the current fields, and shows a status message before and
        // after the attempt.
        ConnectionDescriptor cd = getConnectionDescriptor();
        setStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS));

        try {
            testConnection(cd);
        } catch (CMException cme) {
            setErrorStatus(ConnectionDialogArb
                    .getString(28)
                    + cme.getMessage());
            return false;
        }

        setStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_SUCCESS));
        return true;
    }

	/**
	 * This method tries a connection with the given connection descritptor. If
	 * the connection can be made, it is closed.
	 * 
	 * @param desc -
	 *            connection descriptor specifying all the needed information
	 * @throws CMException if the connection could not be made
	 */
    protected void testConnection(ConnectionDescriptor desc)
        throws CMException
    {
      ConnectionWrapper wrapper = null;
      
      try
      {
        ConnectionManager cm = ConnectionManager.getInstance();
        wrapper = cm.getConnection(desc);
        // Each presentation the wrapper reports is tested before the connection is closed.
        for(Iterator iter = wrapper.getPresentationIterator();iter.hasNext();)
          wrapper.testPresentation((String)iter.next());
        
        wrapper.closeConnection();
        // Cleared after a clean close so the finally block does not close the connection again.
        wrapper=null;
      }
      catch(CMException ex)
      {
        throw ex;
      }
      catch(RuntimeException ex)
      {
        throw new CMException(ex);
      }
      catch(ThreadDeath td)
      {
        throw td;
      }
      catch(Error t)
      {
        throw new CMException(t.getLocalizedMessage());
      }
      finally
      {
        // On failure the connection is still closed, and any error from closing is ignored.
        if(wrapper!=null)
          try
          {
            wrapper.closeConnection();
          }
          catch(Exception ex)
          {
          }
      }
    }

	/*
	 * Method to clear the text from the connection textfields.
	 */
	public void clear() {
		_basicPanel.clear();

	}

	/**
	 * Method to load the data from the connection descriptor into the panel.
	 */
	public void updatePrompts(ConnectionDescriptor cd) {

		// Update Basic Panel
		String hostname = cd.getHostname();
		_basicPanel.tfdHost.setText(hostname);
		
		String port = cd.getJdbcPort();
		// When no port is saved, 1433 is shown.
		_basicPanel.tfdPort.setText((port != null ? port : "1433"));
		
		// A missing flag reads as false.
		boolean windowsAuth = Boolean.parseBoolean(cd.getProperty(SQLSERVER_WINDOWS_AUTHENTICATION, "false"));
		_basicPanel.setWindowsAuthSelected(windowsAuth);
		
		boolean defaultPassword = Boolean.parseBoolean(cd.getProperty(SQLSERVER_DEFAULT_PASSWORD, "false"));
		_basicPanel.setDefaultPasswordSelected(defaultPassword);
		
		// Domain
		_basicPanel.setDomain(cd.getProperty(SQLSERVER_DOMAIN, ""));
		
		// Retrieve databases
		cd.put("ConnectionName", getConnectionName());
		// Shows only the database from the saved URL, with no call to the server.
		_basicPanel.retrieveDatabase(cd);
		


	}

	/**
	 * Return the connection descriptor for the SQL Server connection
	 * 
	 * @return ConnectionDescriptor the connection descriptor to use for a
	 *         connection to SQL Server
	 */
	public ConnectionDescriptor getConnectionDescriptor() {
		// Fills the panel's own descriptor in place, so each call changes that shared object.
		return getInput(_connDescr);
	}

    public String getDriver() {
        return DRIVER_CLASSNAME;
    }
}
