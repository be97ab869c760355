/*
 * Swing form for the basic fields of a SQL Server connection: host, port, database, and options
 * for Windows authentication, a default password and a domain. The owning SQLServerConnectionPanel
 * passes itself in. BasicPanel reads that panel's connection name, user name and password, reports
 * status through it, and switches the dialog's user and password fields as the checkboxes change.
 * populateComponent writes host, port and a jTDS URL into a ConnectionDescriptor, and
 * retrieveDatabase reads the database back out of a stored URL. The Retrieve database button opens
 * a JDBC connection and fills the combo box with the server's database names.
 */
package oracle.dbtools.thirdparty.sqlserver;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.connections.CDComponentView;
import oracle.dbtools.raptor.conntypes.RaptorClassLoader;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.PlatformUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

class BasicPanel extends JPanel  implements CDComponentView{

	private static final long serialVersionUID = 428751755326227573L;
	/**
	 * Owning connection panel; it supplies the connection name, user name, password and dialog,
	 * and receives status and error messages.
	 */
	private final SQLServerConnectionPanel _basicPanel;
	private JLabel _hostLbl = new JLabel();
	protected JTextField tfdHost = new JTextField(15);

	private JLabel _portLbl = new JLabel();
	protected JTextField tfdPort = new JTextField(15);
    /**
     * Created by getsqlServerDbComboBox during jbInit, so populateComponent and retrieveDatabase
     * expect it to exist once construction has finished.
     */
    private JComboBox _sqlServerDbComboBox;
    private JButton _retrieveDatabaseButton;
    private JCheckBox _autoPasswordCheck= new JCheckBox();
    private JCheckBox _windowsAuthenticate= new JCheckBox();
    private JLabel  _domainLbl= new JLabel();
	protected JTextField tfdDomain = new JTextField(15);
    /**
     * Platform flag that starts true; jbInit and setWindowsAuthSelected refresh it from
     * PlatformUtils. Windows authentication without a domain applies only when it is true;
     * otherwise a domain is required.
     */
    private boolean isWindows = true;

	public BasicPanel(SQLServerConnectionPanel panel) {
        _basicPanel= panel;
		// Layout failures are printed and swallowed, so the panel can be left partly built.
		try  {
			jbInit();
		} catch (Exception e) {
                    e.printStackTrace();
        }
	}
	

	/**
	 * Resets only host and port; the database list, the checkboxes and the domain keep their
	 * values.
	 */
	public void clear() {
		tfdHost.setText("");
		tfdPort.setText("");

	}

	public void populateComponent(ConnectionDescriptor cd) {
		String url = "";
		String databaseSelected="";
		// Host and port are stored exactly as typed, with no checks.
		cd.put("HOSTNAME", this.tfdHost.getText());
		cd.put("JDBC_PORT", this.tfdPort.getText());
		Object selectedDatabase = _sqlServerDbComboBox.getSelectedItem();
		if (selectedDatabase != null ){
		  databaseSelected=selectedDatabase.toString();
		}
		 if (databaseSelected.length() < 1){
			url = "jdbc:jtds:sqlserver://" + this.tfdHost.getText() + ":"
			+ this.tfdPort.getText() ;	 
		}else{
		url = "jdbc:jtds:sqlserver://" + this.tfdHost.getText() + ":"
				+ this.tfdPort.getText() + "/"+ databaseSelected;
		}
		cd.put("URL", url);

	}

	private void jbInit() throws Exception {
		_autoPasswordCheck.setText("Use Default Password");
		setLayout(new GridBagLayout());
		ResourceUtils.resButton(_windowsAuthenticate,  SQLServerExplorerResource.getString(SQLServerExplorerResource.WINDOWS_AUTHENTICATION));
		ResourceUtils.resLabel(_hostLbl, this.tfdHost, ConnectionDialogArb
				.getString(7));

		ResourceUtils.resLabel(_portLbl, this.tfdPort, ConnectionDialogArb
				.getString(8));		

		
		ResourceUtils.resLabel(_domainLbl, this.tfdDomain, SQLServerExplorerResource.getString(SQLServerExplorerResource.DOMAIN_NAME));

		// The domain field starts read-only and grey; setWindowsAuthSelected enables it only for
		// Windows authentication on a non-Windows host.
		tfdDomain.setEditable(false);
		tfdDomain.setBackground(Color.LIGHT_GRAY);
		isWindows = PlatformUtils.isWindows();
		// Both checkbox listeners call the same setters that updatePrompts calls, so a user click
		// and a loaded setting update the dialog in the same way.
		_autoPasswordCheck.addItemListener(new ItemListener() {
	        public void  itemStateChanged(ItemEvent e) {
	               setDefaultPasswordSelected(e.getStateChange() == ItemEvent.SELECTED);
	     }
	} );
		_windowsAuthenticate.addItemListener(new ItemListener() {
	        public void  itemStateChanged(ItemEvent e) {
	               setWindowsAuthSelected(e.getStateChange() == ItemEvent.SELECTED);
	     }
	} );
		// Grid rows: 0 and 1 hold the checkboxes, 2 host, 3 port, 4 the optional domain row added
		// later, 5 the button and database list, and 6 vertical glue that takes spare height and
		// keeps the other rows at the top.
		add(_autoPasswordCheck, new GridBagConstraints(0, 0, 5, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));

		add(_windowsAuthenticate, new GridBagConstraints(0, 1, 5, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));
		add(this._hostLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		add(this.tfdHost, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));
		
		add(this._portLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		add(this.tfdPort, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));

		add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));

		// Defaults for a new connection; 1433 is SQL Server's usual TCP port. updatePrompts
		// overwrites them from a saved descriptor.
		tfdHost.setText("localhost");
		tfdPort.setText("1433");
		
        // Constraints for the database combo box in column 1 of row 5, stretched horizontally.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridx = 1;
        
        
        // Constraints for the retrieve button in column 0 of row 5, with no left inset.
        GridBagConstraints gridBagConstraint = new GridBagConstraints();
        gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraint.insets = new Insets(10, 0, 0, 0);
        gridBagConstraint.anchor = GridBagConstraints.NORTH;
        gridBagConstraint.gridy = 5;
        gridBagConstraint.gridx = 0;

        add(retrieveDatabaseButton(), gridBagConstraint);
		add(getsqlServerDbComboBox(), gridBagConstraints);

	}



	/**
	 * Creates the combo box on the first call and returns the same instance afterwards.
	 */
	protected JComboBox getsqlServerDbComboBox() {
        if (_sqlServerDbComboBox == null) {
        	_sqlServerDbComboBox = new JComboBox();
        }
        return _sqlServerDbComboBox;
    }

	 /**
	  * Creates the button on the first call and attaches the listener that fetches database names
	  * from the server.
	  */
	 protected JButton retrieveDatabaseButton() {
	        if (_retrieveDatabaseButton == null) {
	        	_retrieveDatabaseButton = new JButton();
	        	_retrieveDatabaseButton.setText("Retrieve database");
	        }

	        _retrieveDatabaseButton.addActionListener(new ActionListener()
		        {
		        	private static final String JTDS_DRIVER_CLASS = "net.sourceforge.jtds.jdbc.Driver";
					public void actionPerformed(ActionEvent event)
		            {
		        		Connection conn = null;
		        		try {

		        			// Validation runs before any driver work; each failed check sets an
		        			// error status and returns without touching the combo box. A
		        			// connection name is checked first.
		        			if (_basicPanel.getConnectionName().length()<1){
		            			_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ "Select the Connection Name");
		            			return;
		            			
		            			
		            		}
		        			// A user name is required except when Windows authentication is chosen
		        			// on a Windows host.
		        			if ((_basicPanel.getUserName().length()<1||_basicPanel.getUserName().length()<1)&&(!_windowsAuthenticate.isSelected() ||(_windowsAuthenticate.isSelected() && !isWindows) )){
		            			_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ "Select the User Name / Password");
		            			return;
		            			
		            			
		            		}
		            		
		        			// Windows authentication from a non-Windows host also needs a domain,
		        			// which is passed in the URL below.
		        			if (_windowsAuthenticate.isSelected() && !isWindows && (tfdDomain.getText()==null||tfdDomain.getText().length()<=0)){
		            			_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ "Select the Domain Name");
		            			return;
		            			
		            			
		            		}
		        			
		            		_basicPanel.setStatus("");
		            		// Loads the jTDS driver through the IDE class loader when one is found
		            		// for it; otherwise Class.forName uses this class's own loader.
		            		ClassLoader cl = RaptorClassLoader
							.findClassLoader(JTDS_DRIVER_CLASS);
		                     Class cls= null;
		                     if (cl != null){
		                     	cls = cl.loadClass(JTDS_DRIVER_CLASS);
		                     }else{
		                         cls = Class.forName(JTDS_DRIVER_CLASS); 
		                     }
		                    // The driver is instantiated and called directly instead of going
		                    // through DriverManager.
		                    Driver driver = (Driver) cls.newInstance();
		                    Properties jdbcProps = new Properties();
		                    String username= _basicPanel.getUserName();
		                	String password=_basicPanel.getPassword();
		                    String url = "jdbc:jtds:sqlserver://" + tfdHost.getText() + ":" + tfdPort.getText();
		                    if (_windowsAuthenticate.isSelected() && !isWindows){
		                    	url =url + ";domain="+ tfdDomain.getText();
		                    }
		                    if(null != username)
		                    	jdbcProps.put("user", username);
		                    // An empty password is not sent. With Use Default Password ticked, the
		                    // user name is sent as the password, matching what getInput stores in
		                    // the descriptor.
		                    if(null != password && !"".equals(password))
		                    	jdbcProps.put("password", password);
		                    else if (_autoPasswordCheck.isSelected()){
		                    	jdbcProps.put("password", username);  
		                    }

		        			conn = driver.connect(url, jdbcProps);
		        			// Reads every database name, in alphabetical order, from the master
		        			// catalog. The combo box is cleared only after the query succeeds, so
		        			// a failure leaves the previous list in place.
		        			PreparedStatement prepareStatement = conn.prepareStatement("select NAME from master..sysdatabases ORDER by NAME");
		        			ResultSet resultSet = prepareStatement.executeQuery();
		        			_sqlServerDbComboBox.removeAllItems(); 
		        			while (resultSet.next()){
		        				String string = resultSet.getString("NAME");
		        				// Null names are skipped.
		        				if (string != null){
		        					_sqlServerDbComboBox.addItem(string);
		        					
		        				}
		        			}
		        			conn.close();
		        		} catch (SQLException e) {
		        			// Each failure path shows the failure prefix followed by the exception
		        			// message.
		        			_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ e.getMessage());
						} catch (InstantiationException e) {
							_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ e.getMessage());
						} catch (IllegalAccessException e) {
							_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ e.getMessage());
						} catch (ClassNotFoundException e) {
							_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ e.getMessage());
						} finally {
							// Closing the connection also releases its statement and result set.
							if (conn != null) {
								try {
									conn.close();
								} catch (SQLException e) {
									// Already reported or nothing more to release.
								}
							}
						}
		        		
		            }

					
		        });
	        return _retrieveDatabaseButton;
	    }

	/**
	 * Rebuilds the database list from a saved descriptor's URL without querying the server, so the
	 * list holds at most the one stored name.
	 */
	protected void retrieveDatabase(ConnectionDescriptor cd) {

		// Cleared first, so a descriptor with no database leaves the list empty.
		_sqlServerDbComboBox.removeAllItems();
        String url = cd.getURL(); 
		if (url != null){
			// Takes the text after the last '/' past the host. For example, ".../pubs" gives "pubs";
			// a URL that ends at host:port gives none.
			String database=url.lastIndexOf('/') > url.indexOf("//")+1 ? url.substring(url.lastIndexOf('/')+1) : null;
			if (database != null){
				_sqlServerDbComboBox.addItem(database);
        		_sqlServerDbComboBox.setSelectedItem(database);
			}
			
		}	
		
	}


	public JCheckBox get_autoPasswordCheck() {
		return _autoPasswordCheck;
	}



	public void set_autoPasswordCheck(JCheckBox passwordCheck) {
		_autoPasswordCheck = passwordCheck;
	}
	public JCheckBox get_windowsAuthenticate(){
		return _windowsAuthenticate;
	}
	public void set_windowsAuthenticate(boolean value){
		_windowsAuthenticate.setSelected(value);
	}
	
	/**
	 * Returns the platform flag as last refreshed; getInput uses it to decide whether to blank the
	 * stored credentials.
	 */
	public boolean get_isWindows(){
		return isWindows;
	}




	public JTextField getTfdDomain() {
		return tfdDomain;
	}
	
	public void setDomain(String domain) {
		tfdDomain.setText(domain);
	}
	
	/**
	 * Ticking the box calls usePassword(false) on the dialog, because the user name then stands in
	 * for the password; unticking turns the password field back on.
	 */
	void setDefaultPasswordSelected(boolean selected) {
		_autoPasswordCheck.setSelected(selected);
		if (selected){
			_basicPanel.getDialog().usePassword(false);
		}else{
			_basicPanel.getDialog().usePassword(true);
			
		}
	}
	/**
	 * Three cases. With Windows authentication on a non-Windows host, user name and password stay
	 * on and the editable domain row 4 is shown. On a Windows host, user name and password are
	 * turned off and Use Default Password is disabled. When unticked, the user name is on, the
	 * password follows the default-password box, and the domain row is removed.
	 */
	void setWindowsAuthSelected(boolean selected) {
		// The platform is re-read here so the branch below matches the current host.
		isWindows = PlatformUtils.isWindows();
		_windowsAuthenticate.setSelected(selected);
		if ( selected && !isWindows) {
			_basicPanel.getDialog().useUserName(true);
			_basicPanel.getDialog().usePassword(true);
			_autoPasswordCheck.setEnabled(true);
			add(this._domainLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
							10, 5, 0, 0), 0, 0));
			
			add(this.tfdDomain, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 0), 0, 0));
			// revalidate makes the layout pick up the added domain row.
			revalidate();
			tfdDomain.setEditable(true);
			tfdDomain.setBackground(Color.WHITE);
		}else if (selected && isWindows){
			_autoPasswordCheck.setEnabled(false);
			_basicPanel.getDialog().useUserName(false);
			_basicPanel.getDialog().usePassword(false);
		}else{
			_basicPanel.getDialog().useUserName(true);
			if ( ! _autoPasswordCheck.isSelected()){
				_basicPanel.getDialog().usePassword(true);
			}else{
				_basicPanel.getDialog().usePassword(false);
			}
			_autoPasswordCheck.setEnabled(true);
			// Removing a component that is not a child has no effect, so this branch also works
			// when the domain row was never added.
			remove(_domainLbl);
			remove(tfdDomain);
			revalidate();
		}
	
}
}
