/*
 * Provides the connection-dialog panel for Microsoft Access databases, with a BasicPanel file
 * picker as the only card of a card layout. A descriptor is built by getInput, which adds fixed
 * JDBC-ODBC settings and then lets BasicPanel add the URL and file name. Testing builds that
 * descriptor, opens it through the ConnectionManager, checks every presentation and closes it. It
 * then opens a second plain JDBC connection to confirm that the MSysObjects system table can be
 * read.
 */
package oracle.dbtools.thirdparty.access;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import oracle.dbtools.raptor.connections.CDComponentView;
import oracle.dbtools.raptor.connections.IConnectionPanel;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

public class AccessConnectionPanel extends IConnectionPanel {
	private BasicPanel m_basicPanel;
	private JPanel m_panel;

	private static final String DRIVER_CLASSNAME = "sun.jdbc.odbc.JdbcOdbcDriver";

	public AccessConnectionPanel() {
		setLayout(new GridBagLayout());

		m_basicPanel = new BasicPanel(this);

		CardLayout layout = new CardLayout(0, 0);
		m_panel = new JPanel(layout);

		JLabel typeLbl = new JLabel();
		ResourceUtils.resLabel(typeLbl, null,
				ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_TYPE));

		m_panel.add(m_basicPanel, "Basic");

		add(m_panel, new GridBagConstraints(0, 2, 8, 1, 1.0D, 4.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));

		layout.show(m_panel, "Basic");

		// Access files need no credentials here, so the dialog hides user name and password while
		// this panel is shown and turns on password saving; removing the panel restores both
		// fields.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				getDialog().useUserName(false);
				getDialog().usePassword(false);
				getDialog().chkSavePwd(true);
			}

			public void ancestorRemoved(AncestorEvent event) {
				getDialog().useUserName(true);
				getDialog().usePassword(true);
			}

			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

	private ConnectionDescriptor getInput(ConnectionDescriptor cd) {
		cd.put("user", "  ");
		cd.put("password", "  ");
		

		cd.put("AlwaysPrompt", "false");
		cd.put("ConnectionType", "JDBC");
		cd.put("JdbcDriver", "sun.jdbc.odbc.JdbcOdbcDriver");
		cd.put("RaptorConnectionType", "ACCESS");

		CDComponentView cdv = getPanel();
		// Runs after the fixed entries so BasicPanel's values win on shared keys: the two-space
		// password set above becomes a single space.
		cdv.populateComponent(cd);
		return cd;
	}

	/**
	 * Ignores its arguments and tests the descriptor built from the panel, reporting progress,
	 * success or the CMException message through the dialog status line.
	 */
	public boolean testConnection(String userName, String password) {
		setStatus("");
		ConnectionDescriptor cd = getConnectionDescriptor();
		setStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS));
		try {
			testConnection(cd);
			setStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_SUCCESS));
			return true;
		} catch (CMException e) {
			setErrorStatus(ConnectionDialogArb.getString(ConnectionDialogArb.CONNECTION_DIALOG_STATUS_FAILURE) + e.getMessage());
		}
		return false;
	}

	private void testConnection(ConnectionDescriptor cd) throws CMException {
		ConnectionWrapper wrapper = null;
		try {
			System.out.println(cd.getURL());
			ConnectionManager cm = ConnectionManager.getInstance();
			// use the TNS name
			if (cd.getURL().indexOf("jdbc") != 0) {
				String url = Connections.getInstance().resovleTNS2JDBCURL(
						cd.getURL());
				cd.put("URL", url);
			}
			wrapper = cm.getConnection(cd);
			Iterator iter = wrapper.getPresentationIterator();
			while (iter.hasNext()) {
				wrapper.testPresentation((String) iter.next());
			}

			wrapper.closeConnection();

			testAccessTablesAvailable(cd.getURL());
			
			// Cleared after the normal close so the finally block does not close the same
			// connection a second time.
			wrapper = null;
		} catch (CMException ex) {
			throw ex;
		} catch (RuntimeException ex) {
			throw new CMException(ex);
		} catch (ThreadDeath td) {
			throw td;
		} catch (Error t) {
			throw new CMException(t.getLocalizedMessage());
		} finally {
			if (wrapper != null)
				try {
					wrapper.closeConnection();
				} catch (Exception ex) {
				}
		}

	}
	
	// Checks that the system tables of the Access database can be read
	private void testAccessTablesAvailable(String url) {
		
		 try{
		     // If the driver class is missing, a message is shown and the connection attempt below
		     // still runs.
		     Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		  }
	      catch (ClassNotFoundException e) {
			MessageDialog.information(Ide.getMainWindow(),
					"JDBC ODBC Driver not found.", "JDBC ODBC Error" , null);
	      }
	      Connection con = null;
	      try{
	         con = DriverManager.getConnection(url, "", "");
	         Statement stmt = con.createStatement();

             // The rows are never read; the check passes if this SELECT does not throw, and an
             // SQLException only shows the permissions message.
             stmt.executeQuery("select top 1 * from MSysObjects");   

	      }
	      catch (SQLException e) {
				MessageDialog
						.information(Ide.getMainWindow(),
								"No Read Access to System Tables. Modify Access db before retrying",
								"Microsoft Access Permissions Error", null);
	      }
	      finally {
	         if (con != null)
	            try {
	               con.close();
	            } catch (SQLException e) {
	            }
	      }
	}
	public void clear() {
		getPanel().clear();
	}

	public void updatePrompts(ConnectionDescriptor cd) {
		((BasicPanel) getPanel()).setFileName((String) cd.get("MDBFILENAME"));
	}

	private CDComponentView getPanel() {
		return this.m_basicPanel;
	}

	public ConnectionDescriptor getConnectionDescriptor() {
		return getInput(_connDescr);
	}

	public String getDriver() {
		return "sun.jdbc.odbc.JdbcOdbcDriver";
	}
}
