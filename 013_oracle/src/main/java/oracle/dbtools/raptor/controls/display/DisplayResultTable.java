/*
 * Shows a query's rows in a ResultSetTable and reports every row-selection change to listeners
 * through fireSelectionChanged. The table is built lazily by getUI or refresh and is thrown away
 * by close. refresh reloads it only when forced or dirty and only when the bind check passes.
 * getBinds(Point) turns the selected row, or the row under a point, into a name-to-value map.
 * addActions hooks a listener into the shared results context menu, and close removes that
 * listener again.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.table.ResultsSetTableContextMenu;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

public class DisplayResultTable extends DisplayAdapter implements
		ISelectionChangeListener {
	private Logger logger = Logger.getLogger(DisplayResultTable.class.getName());

	private ResultSetTable _table;
	private HashMap<String, Object> _binds;
	private DisplayRTContextMenuListener _menu;

	/**
	 * Creates the table only once; the minimum size is applied on every call.
	 */
	public void initTable() {
		if (_table == null) {
			_table = new ResultSetTable();
			// Forwards every selection event, including those fired while the selection is still
			// adjusting.
			_table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							fireSelectionChanged();
						}
					});
		}
		_table.setMinimumSize(new Dimension(200, 200));

	}

	public JComponent getUI() {
		logger.info("DisplayResultTable.getUI()");
		initTable();

		return _table;
	}

	/**
	 * Removing the listener from the shared menu stops it from adding actions; nulling _table
	 * makes the next getUI build a fresh table.
	 */
	public void close() {
		logger.info("DisplayResultTable.close()");
		_binds = null;
		if (_table != null)
			_table.closeModel();
		if (_menu != null)
			ResultsSetTableContextMenu.getContextMenu()
					.removeContextMenuListener(_menu);
		_table = null;
	}

	public void refresh(boolean force) {
		logger.info("DisplayResultTable.refresh(" + force + ")");
		// Without SQL, refresh returns before any table is created.
		if (getQuery().getSql() == null) {
			return;
		}
		if (_table == null) {
			initTable();
		}
		_table.setThreaded(false);
		HashMap<String, Object> bindMap = getBindMap();
		Iterator<String> iter = bindMap.keySet().iterator();
		String key = null;
		while (iter.hasNext()) {
			key = iter.next();
			logger.info(key + "=" + bindMap.get(key));
		}

		if (force || isDirty()) {
			// Loads when the SQL has no colon at all, or has its first colon past index 0 and a
			// bind map exists; e.g. "select * from t where x = :A" loads only with a non-null map.
			if (getQuery().getSql().indexOf(":") == -1
					|| (getQuery().getSql().indexOf(":") > 0 && bindMap != null)) {
				_table.closeModel();

				// A TYPE of "vertical", in any case, turns on vertical display before the query is
				// set.
				String value = getExtVales().get("TYPE");
				if (value != null && value.equalsIgnoreCase("vertical")) {
					_table.setVerticalDisplay(true);
				}
				_table.setQuery(getConnection(), null, getQuery().getSql(),
						bindMap);
				logger.info("\n\n     Loading....\n" + getQuery().getSql());
				// The dirty flag is cleared only after a load, so a refresh that was skipped
				// leaves the display dirty for the next one.
				setDirty(false);
			}
		}
	}

	public HashMap<String, Object> getBinds() {
		logger.info("DisplayResultTable.getBinds()");
		return _binds;
	}

	/**
	 * Reuses and clears the single _binds map, so a map returned earlier changes too. The selected
	 * row wins; the point is used only when nothing is selected, and no row gives an empty map.
	 */
	public HashMap<String, Object> getBinds(Point p) {
		if (p != null) logger.info("DisplayResultTable.getBinds(" + p.getX() + "," + p.getY()
				+ ")");
		if (_binds == null) {
			_binds = new HashMap<String, Object>();
		} else {
			_binds.clear();
		}
		int rowIndex = _table.getSelectedRow();
		if (rowIndex == -1 && p != null) {
			rowIndex = _table.rowAtPoint(p);
		}

		if (rowIndex > -1) {
			int colCount = _table.getColumnCount();
			String disType = getExtVales().get("TYPE");
			// In vertical layout a row holds one pair: model column 1 is the bind name and column
			// 2 its value.
			if (disType != null && disType.equalsIgnoreCase("vertical")) {
				String name = ((ResultSetTableModel) _table.getModel())
						.getValueAt(rowIndex, 1).toString();
				Object value = ((ResultSetTableModel) _table.getModel())
						.getValueAt(rowIndex, 2);
				_binds.put(name, value);
			} else {
				// View column i maps to model column i + 1; e.g. with 3 columns, model columns 1
				// to 3 are read under the raw names of columns 0 to 2.
				for (int i = 0; i < colCount; i++) {
					String name = _table.getRawColumnName(i);
					Object value = ((ResultSetTableModel) _table.getModel())
							.getValueAt(rowIndex, i + 1);
					_binds.put(name, value);
				}
			}
		}
		return _binds;
	}

	public void parentSelectionChanged() {
		// Tables that are hidden or not yet built are left as they are; visible ones are marked
		// dirty and reloaded.
		if (_table != null && _table.isShowing()) {
			setDirty(true);
			refresh(true);
		}
	}

	/**
	 * Each call creates a new listener and stores it in _menu, which is the one close removes.
	 */
	public void addActions(ArrayList<ObjectAction> actions) {
		_menu = new DisplayRTContextMenuListener(this, actions);
		ResultsSetTableContextMenu.getContextMenu().addContextMenuListener(_menu);
	}

	class DisplayRTContextMenuListener implements ContextMenuListener {
		private DisplayResultTable _display;
		private ArrayList<ObjectAction> _actions;

		DisplayRTContextMenuListener(DisplayResultTable display,
				ArrayList<ObjectAction> actions) {
			_display = display;
			_actions = actions;
		}

		public boolean handleDefaultAction(Context context) {
			return false;
		}

		public void menuWillHide(ContextMenu contextMenu) {
		}

		/**
		 * The menu is shared by all result tables, so the identity check on the RSETTABLE property
		 * limits these actions to this display's table. The event, the target display and the
		 * connection name are stored in the context for the actions to read.
		 */
		public void menuWillShow(ContextMenu contextMenu) {
			Object contextTable = contextMenu.getContext().getProperty("RSETTABLE");
			ResultSetTable table = _table;

			// only add the actions when the menu was opened on this display's table
			if (contextMenu.getContext().getProperty("RSETTABLE") == _table) {
				contextMenu.getContext().setProperty("ObjectAction.EVENT",
						contextMenu.getContext().getEvent());
				contextMenu.getContext().setProperty("ObjectAction.TARGET.KEY",
						_display);
				contextMenu.getContext().setProperty("ObjectAction.CONN_NAME",
						_display.getConnName());

				for (ObjectAction action : _actions) {
					contextMenu.add(action.getMenuItem(contextMenu));
				}

			}

		}

	}

	/**
	 * Closes only the model; the table itself is kept for reuse.
	 */
	public void clear() {
		if (_table != null && _table.getModel() != null) {
			_table.closeModel();
		}
	}
}
