/*
 * Hosts a single BasicPanel inside a CardLayout and acts as the MySQL connection panel of the
 * dialog. getConnectionDescriptor adds the JDBC type, the driver class and the MySQL marker to the
 * shared _connDescr, then has BasicPanel add its field values. updatePrompts copies a stored
 * descriptor back into those fields. testConnection opens the connection through
 * ConnectionManager, tests every presentation and closes it, showing the outcome on the status
 * line.
 */
package oracle.dbtools.thirdparty.mysql;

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
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

/**
 * Integration panel for mysql. Handles contents for connection dialog.
 * All error handling is via status line. The panels are not raising exceptions
 */
public class MySQLConnectionPanel extends IConnectionPanel  {

	private static final long serialVersionUID = 1L;
	private JPanel _panel;
    private BasicPanel _basicPanel;
    private CardLayout _layout;
    /**
     * BasicPanel loads the driver class by this same name when it lists databases.
     */
    private static final String DRIVER_CLASSNAME = "com.mysql.jdbc.Driver";
   
    
	
    public MySQLConnectionPanel() {
        setLayout(new GridBagLayout());
        _basicPanel = new BasicPanel(this);
 
        _layout = new CardLayout(0, 0);
        _panel = new JPanel(_layout);
        JLabel typeLbl = new JLabel();

        ResourceUtils.resLabel(typeLbl, null, ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_TYPE));

        _panel.add(_basicPanel, "Basic");

        // The card panel spans eight grid columns, and its vertical weight makes it take the extra
        // height of the dialog.
        add(_panel, new GridBagConstraints(0, 2, 8, 1, 1.0, 4.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
 
        _layout.show(_panel, "Basic");
    }

  

    /**
     * Changes and returns the same descriptor. The fixed keys are set first, then BasicPanel
     * overwrites the host, port, URL and zero-date entries.
     */
    private ConnectionDescriptor getInput(ConnectionDescriptor cd) {
        cd.put("ConnectionType", "JDBC");
        cd.put("JdbcDriver", DRIVER_CLASSNAME );
        cd.put("RaptorConnectionType", "MySQL");
        CDComponentView cdv = getPanel();
        cdv.populateComponent(cd);

        return cd;
    }

   
    private CDComponentView getPanel() {
        return _basicPanel;
     
    }
    
	/**
	 * The status goes from empty to the in-progress text, then to success or to the failure prefix
	 * with the CMException message. Reading the descriptor first also refreshes _connDescr from
	 * the fields.
	 */
	public boolean testConnection(String userName, String password) {
    
		setStatus("");
		ConnectionDescriptor cd = getConnectionDescriptor();
				
		setStatus( ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS));
		
		try
		{
			testConnection(cd);
			
			setStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_SUCCESS));
			return true;
		}
		catch (CMException cme)
		{
			setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE)+ cme.getMessage());
			return false;
		}
	
	}
    
    /**
     * Failures leave this method only as CMException, with one exception: ThreadDeath is rethrown
     * unchanged.
     */
    protected void testConnection(ConnectionDescriptor desc) throws CMException {
    	ConnectionWrapper wrapper = null;
    	
    	try {
    		ConnectionManager cm = ConnectionManager.getInstance();
    		//Resolve TNS first
       	    if(desc.getURL().indexOf("jdbc")!=0) {
        	    // indexOf returns 0 only when the URL starts with "jdbc"; any other URL, including
        	    // one without "jdbc", is resolved and stored back under URL.
        	    final String url = Connections.getInstance().resovleTNS2JDBCURL(desc.getURL());
        	    desc.put( "URL", url);
    		}
    		wrapper = cm.getConnection(desc);
    	    //test the active object presentations
    	    Iterator iter = wrapper.getPresentationIterator();
    	    // Each presentation name from the wrapper is tested in turn, and the first failure
    	    // ends the loop through the catches below.
    	    while (iter.hasNext())
    	      wrapper.testPresentation((String)iter.next());
    	    wrapper.closeConnection();
    	    // Setting the wrapper to null after a normal close stops the finally block from
    	    // closing it a second time.
    	    wrapper = null;
    	  }
    	  catch (CMException ex) {
    		  throw ex;
    	  }
    	  catch (RuntimeException ex) {
    		  throw new CMException(ex);
    	  }
    	  catch (ThreadDeath td) {
    		  throw td;
    	  }
    	  catch(java.lang.Error t) {
    		  throw new CMException(t.getLocalizedMessage());
    	  }
    	  finally
    	  {
    	    // A wrapper is still set only when something failed after it was opened. Close errors
    	    // are swallowed so they do not hide the exception already being thrown.
    	    if (wrapper != null) {
    	      try {
    	        wrapper.closeConnection();
    	      } catch (Exception ex) {
    	        /* swallow these exceptions */
    	      }
    	    }
    	  }
    }


	public void clear() {
	
		 _basicPanel.clear();
	  
	  }

	/**
	 * Fills the fields from a stored descriptor; a missing port becomes "3306".
	 */
	public void updatePrompts(ConnectionDescriptor cd) {
        String hostname = cd.getHostname();

        _basicPanel.m_tfdHost.setText(hostname);

        String port = cd.getJdbcPort();
        _basicPanel.m_tfdPort.setText((port != null) ? port : "3306");
      
        // Writes the panel's connection name into the descriptor.
        cd.put("ConnectionName", getConnectionName());
        
        // Uses the same key as BasicPanel.KEY_ZERODATE_BEHAVIOUR; a missing entry gives null,
        // which selects the Null option.
        Object zeroDateOption = cd.get("zeroDateTimeBehavior");
        _basicPanel.setZeroDateOption(zeroDateOption);
        
        _basicPanel.retrieveDatabase(cd);
      }
	

	/**
	* Use case: - testing an existing connection    
	*           - creating a new connection
    * @return  connection descriptor with information for the UI panel
	*
	*/ 
	public ConnectionDescriptor getConnectionDescriptor() {
		// Returns the inherited _connDescr after refreshing it from the current field values, so
		// repeated calls update one shared descriptor.
		return getInput(_connDescr);
	}
		
	   public String getDriver() {
			return DRIVER_CLASSNAME;
		}
	

}
