package oracle.dbdev.oviewer.base;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;

/**
 * Base class for viewers that display their data in a result set table.
 */
public abstract class TableBasedViewer extends ViewerEditor implements
		IDBEditor {

	private ResultSetTable _table;
	protected DBObject _dbObject;
	protected DBObject _lastdbObject;
	private IdeAction _refreshAction;
	// -- must be unique within the IDE
	static final int REFRESH_EDITOR_CMD_ID = Ide
			.findOrCreateCmdID("Refresh_TE_Editor");

	protected TableBasedViewer() {
		_refreshAction = IdeAction.get(REFRESH_EDITOR_CMD_ID, null,
				Translate.translate("Refresh"), null, null,
				IdeArb.getIcon(IdeArb.REFRESH_ICON), null, true);

		_refreshAction.addController(new Controller() {
			public boolean handleEvent(IdeAction action, Context context) {
				// The toolbar Refresh always reloads, even when the node is unchanged.
				updateContent(true);
				return true;
			}

			public boolean update(IdeAction action, Context context) {
				return false;
			}
		});

		((Toolbar) super.getFixedTopMargin()).add(_refreshAction
				.newLocalAction(this));
	}

	/*
	 * Return the sql text to extract the data from the db for this viewer
	 */
	protected abstract String getSelectStatement();

	/*
	 * Return a ResultSet to populate the model directly, or null to run the
	 * select statement instead.
	 */
	protected abstract ResultSet getResultSet();

	/*
	 * If there are columns that should not be exported/printed then provide an
	 * ArrayList of them. The rest of time this can be null.
	 */
	protected ArrayList<String> getSkipCols() {
		return null;
	}

	/*
	 * Return the suffix appended to the object name for exported files, e.g.
	 * a viewer showing the CPU usage of object xyz would give xyz_cpu; null
	 * uses the object name alone.
	 */
	public abstract String getDefaultExportName();

	@Override
	protected JComponent createViewerUI() {
		_table = new ResultSetTable();
		_table.addColumn(new TableColumn());
		// Columns keep their widths and the table can grow wider than the view; the header
		// returned by getScrollableTopMargin scrolls horizontally with it.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return _table;
	}

	@Override
	public Object getEditorAttribute(String nm) {
		if (nm == "background_color") {
			return _table.getBackground();
		}
		return super.getEditorAttribute(nm);
	}

	/**
	 * Here we return table header to enable horizontal scrolling of this
	 * component.
	 */
	public Component getScrollableTopMargin() {
		return _table.getTableHeader();
	}

	/**
	 * Implementation of the abstract method - without a flag
	 */
	@Override
	protected void updateContent() {
		updateContent(false);
	}

	/**
	 * Create a new DBObject for this object
	 * 
	 * @return DBObject
	 */
	public DBObject getDBObject() {
		ViewerNode viewerNode = getViewerNode();
		return new DBObject(viewerNode);
	}

	/**
	 * Force an update of the data in the model if the flag is set
	 */
	protected void updateContent(boolean force) {
		ViewerNode viewerNode = getViewerNode();

		_dbObject = new DBObject(viewerNode);

		// Reload only when forced or when the viewer node differs by reference from the one last
		// shown, so repeated unforced calls keep the current rows. The first call always loads
		// because _lastdbObject is still null.
		if (force || _lastdbObject == null || _lastdbObject.getNode() == null
				|| _lastdbObject.getNode() != _dbObject.getNode()) {
			SchemaObject oldObj = null;
			SchemaObject newObj = null;

			if (_lastdbObject != null) {
				oldObj = _lastdbObject.getSchemaObject();
			}
			if (_dbObject != null) {
				newObj = _dbObject.getSchemaObject();
			}
			// The listener moves only when the schema object changes, so it is registered once and
			// no longer fires for an object this viewer stopped showing.
			if (oldObj != newObj) {
				if (oldObj != null) {
					oldObj.removeObjectListener(objectListener);
				}
				if (newObj != null) {
					newObj.addObjectListener(objectListener);
				}
			}
			updateTitle(_dbObject.getObjectName());

			// With object EMP and suffix "_cpu" the export name is "EMP_cpu"; a null suffix gives
			// "EMP".
			if (getDefaultExportName() == null) {
				_table.setDefaultExportName(_dbObject.getObjectName());
			} else {
				_table.setDefaultExportName(_dbObject.getObjectName()
						+ getDefaultExportName());
			}

			Database database = viewerNode.getDatabase();
			// Without a Database the table keeps its previous rows, though the title and export
			// name were already updated above.
			if (database != null) {
				Connection connection = database.getConnection();

				DBUtil dbUtil = new DBUtil();

				// A ResultSet from the subclass takes precedence; the select statement and its
				// binds are used only when it is null. Skip columns are set before setQuery in
				// both branches.
				ResultSet rs = getResultSet();

				if (rs == null) {
					String selectStatement = getSelectStatement();
					_table.setSkipCols(getSkipCols());
					_table.setQuery(connection, null, selectStatement, dbUtil
							.getObjectBinds(selectStatement, _dbObject));

				} else {
					_table.setSkipCols(getSkipCols());
					_table.setQuery(connection, rs, null);
				}
			}
			updateToolbarActions(_toolbar);

			// Recorded after loading, so the next call compares against the node just shown, even
			// when no Database was available.
			_lastdbObject = _dbObject;
		}
	}

	/**
	 * Returns underlying data-model. Must be used in derived class
	 * implementation only.
	 * 
	 * @return the underlying data-model.
	 */
	protected ResultSetTableModel getTableModel() {
		return (ResultSetTableModel) _table.getModel();
	}

	/**
	 * Returns the table component. Must be used in derived class
	 * implementation only.
	 * 
	 * @return the component on which data is displayed
	 */
	protected JTable getTable() {
		return _table;
	}

	/**
	 * Need to listen to the schema object being changed and perform the
	 * necessary refresh
	 */
	private SchemaObjectListener objectListener = new SchemaObjectListener() {
		// Any change to the shown schema object forces a full reload.
		public void schemaObjectUpdated(DBObjectChange dBObjectChange) {
			updateContent(true);
		}
	};

	/**
	 * Return the table component used by all table-viewers
	 */
	@Override
	public Object getPrintable() {
		return _table;
	}

	/**
	 * Get the underlying Database
	 */
	public Database getDatabase() {
		// _dbObject is null until updateContent has run; unlike getConnectionName, this and
		// getConnection need that first.
		return _dbObject.getDatabase();
	}

	/**
	 * Get the underlying Connection
	 */
	public Connection getConnection() {
		return _dbObject.getConnection();
	}

	/**
	 * Returns the name of the db connection
	 * 
	 * @return connection name as a String
	 */
	public String getConnectionName() {
		return _dbObject != null ? _dbObject.getConnectionName() : null;
	}
}
