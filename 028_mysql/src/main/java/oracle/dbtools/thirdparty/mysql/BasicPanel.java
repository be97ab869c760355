/*
 * Builds the MySQL form of the connection dialog and copies its values into a
 * ConnectionDescriptor. The form holds host, port, an optional database and the zero-date choice,
 * which are written as HOSTNAME, JDBC_PORT, URL and zeroDateTimeBehavior. The owning
 * MySQLConnectionPanel supplies the user name, password and connection name, and shows every
 * message on its status line. The Choose Database button opens its own JDBC connection and runs
 * "show databases" to fill the combo box. retrieveDatabase puts back the database saved in an
 * existing URL. The constructor sets the defaults, and populateComponent reads whatever the
 * widgets hold when it is called.
 */
package oracle.dbtools.thirdparty.mysql;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.connections.CDComponentView;
import oracle.dbtools.raptor.conntypes.RaptorClassLoader;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * Works as the CDComponentView of MySQLConnectionPanel, which calls populateComponent on it.
 */
class BasicPanel extends JPanel implements CDComponentView {
	   /**
	    * MySQLConnectionPanel.updatePrompts reads the stored choice back under this same key
	    * string, so the two must stay equal.
	    */
	   public static final String KEY_ZERODATE_BEHAVIOUR = "zeroDateTimeBehavior";
	    public static final String ZERODATE_BEHAVIOUR_NULL = "convertToNull";
	    public static final String ZERODATE_BEHAVIOUR_ROUND = "round";
	  
	private static final long serialVersionUID = 1L;
  
    private JButton m_chooseDatabaseButton = new JButton();
    private JComboBox m_mysqlDbComboBox= new JComboBox();
	
  /**
   * The owning connection panel, despite the field name: it supplies credentials and the
   * connection name, and receives status and error text.
   */
  private final MySQLConnectionPanel m_basicPanel;
    private JLabel m_hostLbl = new JLabel();
    /**
     * Protected because MySQLConnectionPanel.updatePrompts writes the host and port fields
     * directly.
     */
    protected JTextField m_tfdHost = new JTextField(15);
    private JLabel m_portLbl = new JLabel();
    protected JTextField m_tfdPort = new JTextField(15);
    
    
 
  
    /**
     * Makes the two zero-date radio buttons mutually exclusive.
     */
    protected ButtonGroup m_group = new ButtonGroup();
    private JLabel m_zeroDataLbl = new JLabel();
    private JRadioButton m_optionNull = new JRadioButton();
    private JRadioButton m_optionRound = new JRadioButton();


  /**
   * Any failure in jbInit is printed and swallowed, so the panel can come up only partly built
   * instead of failing the dialog.
   */
  public BasicPanel(MySQLConnectionPanel panel) {
    m_basicPanel = panel;
    
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
/**
 * Only host and port are emptied; the database list and the zero-date choice keep their state.
 */
public void clear() {
    m_tfdHost.setText("");
    m_tfdPort.setText("");
  
  }

/**
 * Round is selected only for a String that is blank or exactly "round"; null, non-String values,
 * "convertToNull" and any other text select Null. For example, null fails instanceof and gives
 * Null, "" gives Round, and "ROUND" gives Null because equals is case-sensitive.
 */
public void setZeroDateOption(Object zeroDateOption) {
	if((zeroDateOption instanceof String)) {
		String sVal = (String) zeroDateOption;
		if(sVal==null || sVal.trim().length()==0 || sVal.equals(ZERODATE_BEHAVIOUR_ROUND)) {
			m_optionRound.setSelected(true);
			m_optionNull.setSelected(false);
			return;
		} 
	}
	//something was not set correctly - 'zeroDate Null' option will be defaulted
	m_optionNull.setSelected(true);
	m_optionRound.setSelected(false);
}
  
  
/**
 * Overwrites HOSTNAME, JDBC_PORT, URL and zeroDateTimeBehavior in the given descriptor with the
 * current widget values.
 */
public void populateComponent(ConnectionDescriptor cd) {
    String databaseSelected = "";
    String url ="";
	Object _selectedDatabase  = m_mysqlDbComboBox.getSelectedItem();
    	   
   cd.put("HOSTNAME", m_tfdHost.getText());
   cd.put("JDBC_PORT", m_tfdPort.getText());
   
   if(_selectedDatabase!=null)
	   databaseSelected= _selectedDatabase.toString();
   
   // A null selection and an empty item both leave databaseSelected empty and take this branch.
   if(databaseSelected.length() < 1) {
	   url = "jdbc:mysql://" + m_tfdHost.getText() + ":" + m_tfdPort.getText() + "/" ;
   }
   else {
	   url = "jdbc:mysql://" + m_tfdHost.getText() + ":" + m_tfdPort.getText() + "/" + databaseSelected;
   }
   cd.put("URL", url);
   
   // jbInit and setZeroDateOption always select one of the two buttons, so one of the two values
   // is written.
   if(m_optionNull.isSelected()) {
	   cd.put(KEY_ZERODATE_BEHAVIOUR, ZERODATE_BEHAVIOUR_NULL);
   }
   else {
	   cd.put(KEY_ZERODATE_BEHAVIOUR, ZERODATE_BEHAVIOUR_ROUND);
   }
}

  /**
   * Fills in texts and defaults, lays out the grid, then wires the database button.
   */
  private void jbInit() throws Exception {
	    
	    ResourceUtils.resButton(m_chooseDatabaseButton, MySQLExplorerResource.getString(MySQLExplorerResource.LABEL_CHOOSEDATABASE));
	    ResourceUtils.resButton(m_optionNull, MySQLExplorerResource.getString(MySQLExplorerResource.LABEL_OPTIONNULL));
	    ResourceUtils.resButton(m_optionRound, MySQLExplorerResource.getString(MySQLExplorerResource.LABEL_OPTIONROUND));
	    m_group.add(m_optionNull);
	    m_group.add(m_optionRound);
	    // Binds the zero-date label to the Null option as its target component.
	    ResourceUtils.resLabel(m_zeroDataLbl, m_optionNull, MySQLExplorerResource.getString(MySQLExplorerResource.LABEL_ZERODATEBEHAVIOUR));
	    m_tfdHost.setText("localhost");
	    m_tfdPort.setText("3306");
	    // Passing null selects the Null option as the starting default.
	    setZeroDateOption(null);
	  
    // Labels go in column 0 and inputs in column 2, on rows 0, 1, 4, 6 and 7; GridBagLayout gives
    // no size to the unused rows and columns.
    this.setLayout(new GridBagLayout());
    
    
    ResourceUtils.resLabel(m_hostLbl, m_tfdHost, ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_DETAILS_HOST));
    ResourceUtils.resLabel(m_portLbl, m_tfdPort, ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_DETAILS_PORT));
   
    
   
    this.add(m_hostLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                                  new Insets(10, 5, 0, 0), 0, 0));
    // weightx 1.0 lets the host and port fields take any extra width; the combo box keeps weight
    // 0.
    this.add(m_tfdHost, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                               new Insets(10, 5, 0, 0), 0, 0));
    
    this.add(m_portLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                               new Insets(10, 5, 0, 0), 0, 0));
    
    this.add(m_tfdPort, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                               new Insets(10, 5, 0, 0), 0, 0));

    this.add(m_chooseDatabaseButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                                  new Insets(10, 5, 0, 0), 0, 0));
    
     this.add(m_mysqlDbComboBox, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, 
                                                                                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                                                                             new Insets(10, 5, 0, 0), 0, 0));
    
    this.add(m_zeroDataLbl, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
             new Insets(10, 5, 0, 0), 0, 0));
     
    this.add(m_optionNull, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
          new Insets(10, 5, 0, 0), 0, 0));    
    
    // The smaller top inset keeps the Round option close under the Null option in the row above.
    this.add(m_optionRound, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
          new Insets(5, 5, 0, 0), 0, 0));    
    
    // fills the database combo box with the databases of the server
    m_chooseDatabaseButton.addActionListener(new ActionListener() 

    {

      // Lists the server's databases over a direct driver connection and reports every failure on
      // the status line instead of throwing.
      public void actionPerformed(ActionEvent e) {
    	  try {
    		  
    		    // Connection name, user name and password must all be non-empty before the server
    		    // is contacted.
    		    if((m_basicPanel.getUserName().length() <1) || m_basicPanel.getPassword().length() <1 || (m_basicPanel.getConnectionName().length() <1)) {
    		    	m_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ "Select the Connection Name / User Name / Password");
    		    	return;
    		    }
    		    // Clears any earlier error once the inputs pass the check.
    		    m_basicPanel.setStatus("");
    		

    	      // Uses the class loader that RaptorClassLoader finds for the driver, and falls back
    	      // to Class.forName when none is found.
    	      ClassLoader cl = RaptorClassLoader.findClassLoader("com.mysql.jdbc.Driver");
    	      Class cls = null;
    	      if (cl != null) {
    	        cls = cl.loadClass("com.mysql.jdbc.Driver");
    	      } else {
    	        cls = Class.forName("com.mysql.jdbc.Driver");
    	      }

    		  // Reflective construction; InstantiationException and IllegalAccessException are
    		  // handled by the catches below.
    		  Driver driver = (Driver) cls.newInstance();
    		  
    		  Properties jdbcProps = new Properties();
      	      String username = m_basicPanel.getUserName();
      	      String password = m_basicPanel.getPassword();
      	      // No database name is added, so the listing does not depend on the current
      	      // selection.
      	      String url = "jdbc:mysql://"+ m_tfdHost.getText() + ":" + m_tfdPort.getText() + "/" ;
   		  
      	      if (null != username) {
   		          // "user" and "password" are the standard property names passed to
   		          // Driver.connect.
   		          jdbcProps.put("user", username);
      	      }
      	      
      	      if (null != password) {
      	          jdbcProps.put("password", password);
      	      }

    		 Connection conn = driver.connect(url,  jdbcProps);
    		 try {
    		      // "show databases" returns one row per database, with the name in column 1.
    		      PreparedStatement prepareStatement = conn.prepareStatement("show databases");
    		      ResultSet resultSet = prepareStatement.executeQuery();
    		    
    		      // The old list is removed only after the query succeeds, so a failed attempt
    		      // leaves the previous items in place.
    		      m_mysqlDbComboBox.removeAllItems();
    		   
    		      
    		      while (resultSet.next()) {
    		        String string = resultSet.getString(1);      
    		        if (string != null){
    		        	m_mysqlDbComboBox.addItem(string);    
        		      }

    		        
    		      }
    		 } finally {
    		     // The connection is closed in finally whether the listing succeeds or fails.
    		     conn.close();  
    		 }
    	  
    	  } catch(SQLException sqe) {
    		  
		        // Each caught exception is shown as the failure prefix followed by its message.
		        m_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ sqe.getMessage());
		  } catch(java.lang.InstantiationException iee) {
		        m_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ iee.getMessage());
		  } catch(java.lang.IllegalAccessException iae) {
		        m_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ iae.getMessage());
		  } catch(ClassNotFoundException cnfe) {
			    m_basicPanel.setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ cnfe.getMessage());
		  }
      }
    }

    );

    
  }

  protected void retrieveDatabase(ConnectionDescriptor cd) {
    m_mysqlDbComboBox.removeAllItems();
    
    String url = cd.getURL();

    if (null != url) {
      String database = url.substring(url.lastIndexOf('/')+1);
      
      if (database != null) {
          m_mysqlDbComboBox.addItem(database);
          m_mysqlDbComboBox.setSelectedItem(database);
      }
    }
  }
  
}
