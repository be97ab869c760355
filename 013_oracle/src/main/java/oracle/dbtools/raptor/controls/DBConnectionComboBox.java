package oracle.dbtools.raptor.controls;

import java.awt.Container;
import java.sql.Connection;
import java.text.Collator;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Exclusively uses the Connections class to manage connections and listens.
 * Simply instantiate one of these, add it to a container, and it is managed from there
 */
public class DBConnectionComboBox {

	/**
	 * The connection JComboBox
	 */
	private JComboBox _dbConns;
	/**
	 * A ConnectionManager cached here
	 */  
	private Connections _conns;
	/**
	 * The model for _dbConns
	 */
	private DefaultComboBoxModel _model;

	/**
	 * Do init work
	 */
	public DBConnectionComboBox() {
		// The combo box is built and filled here. It is not attached to any container until add is
		// called.
		init();
	}

	/**
	 * Do init called "parent" is used as the combobox's container
	 * 
	 * @param parent The container that has "add" called on it
	 */
	public DBConnectionComboBox(Container parent) {
		// init must run first because add places the combo box that init creates.
		init();
		add(parent);
	}



	/*
	 * Sequence<br>
	 * 1.) get connManager instance<br>
	 * 2.) add connection listeners<br>
	 * 3.) get current connection<br>
	 * 4.) populate the selector
	 */
	public void init() {
		// The connection listener below stays registered with the connection manager for as long
		// as that manager holds it.
		_conns = Connections.getInstance(); 
		_model = new DefaultComboBoxModel();
		_dbConns = new JComboBox(_model);
		_dbConns.setRenderer(new DBConnectionNameCellRenderer());
		_conns.getCm().addConnectionListener(new ConnListener());
		String connName = null;
		// A connection is preselected before populate, so the preselected name is the selection
		// while the list is filled. If the list never gets that name, the box still reports it.
		if (EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor){
			try {
				Editor ed = EditorManager.getEditorManager().getCurrentEditor();
				if (ed != null && ed instanceof IDBEditor && ((IDBEditor)ed).getDatabase() != null) {
					connName = ((IDBEditor)ed).getDatabase().getConnectionName();
				}
			}catch (Exception e) {
				// If the editor's database cannot be read, nothing is preselected.
				connName = null; 
			}
			if (connName != null) {
				setCurrentConnection(connName);
			}		
		}
		populate();

	}

	/**
	 * Sets selected item of the combox
	 * @param s
	 */
	public void setCurrentConnection(String s){
		if (s != null) {
			_model.setSelectedItem(s);
		} else {
			// Index -1 clears the selection without changing the list.
			_dbConns.setSelectedIndex(-1);
		}
	}

	/**
	 * Get the jcombobox
	 * @return jcombobox
	 */
	public JComboBox getJComboBox() {
		return _dbConns;
	}

	/**
	 * Adds the combox presented by this class to a container
	 * @param parent
	 */
	public void add(Container parent) {
		parent.add(_dbConns);
	}

	/**
	 * Gets the current connection.
	 * @see CMManager.getConnection()
	 * @return the current Oracle DB connection, or null if none could be obtained
	 */

	public Connection getCurrentConnection()  {
		Connection conn = null;
		try{
			String cName =	getCurrentConnectionName() ;
			if (cName != null) {
				conn = _conns.getConnection(cName);
			}

		}catch (Exception ex){}
		return conn;
	}

	/**
	 * Get the currently selected database
	 * @see CMManager.getDatabace()
	 * @return the current Oracle DB database
	 * @throws DBException whatever the CM.getdatabase() throws
	 */
	public Database getCurrentDatabase()  throws DBException{
		Database db = null;
		

		String cName = getCurrentConnectionName();
		if (cName != null) {
			// The flag is raised only around the lookup. It is lowered however getDatabase ends.
			ConnectionSelectorUI.SELECTOR_ACTIVE = true;
			try {
				db = _conns.getDatabase(cName);
			} finally {
				ConnectionSelectorUI.SELECTOR_ACTIVE = false;
			}
		}
		

		return db;
	}
	
	/**
	 * Get the name of the selected connection.
	 * @see CMManager.getCurrentName()
	 * @return String
	 */
	public String getCurrentConnectionName(){
		String ret = null;
		
		try{
			// Returns null when the list is empty or nothing is selected. Items are assumed to be
			// String names.
			ret = _dbConns.getItemCount() > 0 && _dbConns.getSelectedItem() != null ? (String)_dbConns.getSelectedItem() : null; 

		}catch(Exception e){}
		return ret;
	}

	/*
	 * Resize the preferred and maximum dimensions of the combobox
	 */
	private void resize(){
		// The maximum size is pinned to the preferred size so layouts cannot stretch the box past
		// its content width.
		_dbConns.setSize(_dbConns.getPreferredSize());
		_dbConns.setMaximumSize(_dbConns.getPreferredSize());
	}

	private void populate() {
		Connection conn = null;
		String[] names = _conns.getConnNames();
		// Names are ordered with the locale's Collator rather than by plain String order.
		Arrays.sort(names, Collator.getInstance());
		for (int i = 0; conn == null && i < names.length; i++) {
			addConnection(names[i]);
		}
	}

	/**
	 * Get the connection off the CM. Can create a new one if need be
	 * 
	 * @param connName
	 * @return
	 * @throws CMException
	 */
	public Connection getConnection(String connName) throws CMException {
		ConnectionSelectorUI.SELECTOR_ACTIVE = true;
		try {
			return _conns.getConnection(connName);
		} finally {
			ConnectionSelectorUI.SELECTOR_ACTIVE = false;
		}
	}

	/**
	 * COnvenience method to getting the connNames
	 * @return {@link Connections.getConnNames}()
	 */
	public String[] getConnNames() {
		return _conns.getConnNames();
	}

	/**
	 * Adds the connection.
	 *
	 * @param connName String
	 */
	public void addConnection(String connName) {
		Object curr = _model.getSelectedItem();

		boolean exists = false;
		// Names are added at most once, so a repeated add event leaves the list unchanged.
		for (int i = 0; i < _dbConns.getItemCount(); i++){
			if (_dbConns.getItemAt(i).equals(connName)){
				exists = true; 
			}
		}
		if (!exists){
			_dbConns.addItem(connName);
			resize(); //call resize on combox width changes
		}
		// Selecting "" when nothing was selected stops the model from auto-selecting the first
		// name added.
		if (curr == null){
			_model.setSelectedItem("");
		}
	}

	/**
	 * Makes a new connection and applies it as the current
	 */
	public void makeNewConnection(){
		String dbName = null;
		dbName = ConnectionSelectorUI.getConnection(
				ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE),
				ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL),
				dbName,
				"CLASS_DATABASE",
				true);

		// A null result, as when no connection is made, clears the selection.
		setCurrentConnection(dbName);
	}

	/**
	 * Updates the combox the combobox to reflect the current state of the CM
	 * @param connName
	 */
	public void removeConnection(String connName) {
		_model.removeElement(connName);
		resize();
	}

	/**
	 * A connection that is renamed arrives as a remove and then an add. _lastName keeps the
	 * removed name, so the add can be matched through PREVIOUS_NAME and reselected.
	 */
	private class ConnListener implements ConnectionListener {

		private String _lastName;

		public void connectionAdded(ConnectionEvent connectionEvent) {
			String connName = ((ConnectionDescriptor) connectionEvent.getSource()).getConnectionName();
			addConnection(connName);
			if (_lastName != null && _lastName.equals(((ConnectionDescriptor) connectionEvent.getSource()).get("PREVIOUS_NAME"))){
				setCurrentConnection(connName);
			}
		}

		public void connectionRemoved(ConnectionEvent connectionEvent) {
			String connName = ((ConnectionDescriptor) connectionEvent.getSource()).getConnectionName();
			if (getCurrentConnectionName() != null && getCurrentConnectionName().equals(connName)){
				// The selection is cleared before removal so the model does not move it onto a
				// neighbouring name.
				_dbConns.setSelectedIndex(-1);
				_lastName = connName;
			}
			removeConnection(connName);
		}

		public void connectionModified(ConnectionEvent connectionEvent) {
		}

		public void connectionOpened(ConnectionEvent connectionEvent) {
		}

		public void connectionClosed(ConnectionEvent connectionEvent) {
		}
	}
}
