/*
 * Presents a query over one table or view as an editable grid and writes the edits back to the
 * database. Each row is kept as a buffer holding its fetched values, its edited values, its ROWID
 * and, when available, its ORA_ROWSCN. open reruns the query with those hidden columns in front,
 * which sets _colOffset, and _fetchNext loads rows in batches on a worker guarded by LOCK. Cell
 * edits, deletions and added rows only mark buffers until save runs, in one transaction, first
 * deletes, then updates, then inserts, rolling back if any row fails and committing otherwise.
 * rollback throws away pending edits without contacting the database.
 */
package oracle.dbtools.raptor.models;

import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.Oracle10gR2;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.jdbc.OracleTypes;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.sql.ROWID;

/**
 * Model column 0 is a synthetic row-number column, so model column c reads buffer index c-1, and
 * buffer index i reads result-set metadata column i + 1 + _colOffset.
 */
public final class EditableResultSetTableModel extends ResultSetTableModel {

	private Logger logger = Logger.getLogger(EditableResultSetTableModel.class.getName());

	/**
	 * The two named binds are filled from the dictionary that getEditableColumnNames passes to
	 * DBUtil.executeQuery. Only columns flagged updatable 'YES' are returned.
	 */
	private static final String EDITABLE_COLS = "select column_name from  all_updatable_columns where TABLE_NAME = :OBJECT_NAME and owner = :OBJECT_OWNER and updatable = 'YES'";
	/**
	 * Created lazily by open and replaced with a fresh statement at the start of every save.
	 */
	private Statement _stmt;
	private ResultSetMetaData _rsmd;
	/**
	 * Readable SQL text for each statement attempted in the last save. It is cleared at the start
	 * of save and rollback.
	 */
	private ArrayList _log;
	/**
	 * Once set, existing rows cannot be edited or deleted, and save runs only the insert pass.
	 * Nothing clears it.
	 */
	private boolean _insertOnly;
	private String _modifiedSql;
	private boolean _changed;
	/**
	 * Cleared when metadata cannot be read or the object is an external table. save and rollback
	 * then report one error, and addRow refuses.
	 */
	private boolean _valid = true;
	/**
	 * Number of hidden leading columns in the modified query: 1 for ROWID, 2 with ORA_ROWSCN. For
	 * example, buffer index 0 with offset 2 maps to metadata column 3.
	 */
	private int _colOffset;
	/**
	 * True only when ORA_ROWSCN was selected. Updates and deletes then also match the stored SCN,
	 * so a row changed since it was fetched matches zero rows.
	 */
	private boolean _dataIntegrity;
	/**
	 * Set when an update matched no row. Only rollback clears it.
	 */
	private boolean _updatedByAnotherUser;
	private String _whereClause;
	private String _orderByClause;
	private NamedSwingWorker _worker;
	/**
	 * Session NLS formats, read again at the start of each save on Oracle and spliced into the
	 * TO_DATE, TO_TIMESTAMP and to_timestamp_tz calls.
	 */
	private String _nlsDateFormat;
	private String _tsFormat;
	private String _tstzFormat;
	/**
	 * View column model supplied through setColumnModel. getColumnDBName uses it to map model
	 * columns to view positions.
	 */
	private TableColumnModel _tabColModel;
	private String _dbObjectType = null;
	/**
	 * Lazily loaded cache of updatable column names. Once loaded it is never reloaded, even when
	 * empty.
	 */
	private ArrayList<String> _editableColNames;

	/**
	 * Reads metadata from the initial result set, and a failure marks the model invalid. dbObject
	 * must be non-null because its object type is read here.
	 */
	public EditableResultSetTableModel(Connection conn, ResultSet rs,
			String sql, Database db, DBObject dbObject) {
		super(conn, rs, sql, db, dbObject);
		try {
			//should never throw an exception
			_rsmd = _rs.getMetaData();
		} catch (Exception ex) {
			_valid = false;
		}

		_stmt = null;
		_log = new ArrayList();
		_insertOnly = false;
		_changed = false;
		_updatedByAnotherUser = false;
		setTranslatedColNames(false);
		_dbObjectType = dbObject.getObjectType();

		// When the connection has a registered name, the Oracle flag comes from the connection
		// registry. Otherwise it comes from whether the JDBC connection is an OracleConnection.
		setIsOracle( getConnName()!=null ? Connections.getInstance().isOracle(getConnName()): getConnection() instanceof OracleConnection);
	}

	@Override
	public boolean open() {
		// Starts with skipSCN false so that ORA_ROWSCN is tried first.
		return open(false);
	}
	/**
	 * Holds the connection's monitor while it runs the plain query when needed, builds and runs
	 * the query with hidden ROWID/SCN columns, rebuilds the column list and starts the first
	 * fetch. On an SQLException during the first attempt, it calls itself once with skipSCN true.
	 * An error dialog appears only if that retry also fails. A CMException is passed to the
	 * exception handler.
	 */
	public boolean open(boolean skipSCN) {
		synchronized (getConnection()){
			try {
				// The statement is created on first use and recreated if it has been closed.
				if (_stmt == null || _stmt.isClosed())
					_stmt = getConnection().createStatement();

				// The plain query runs when no result set exists yet or on the retry path.
				// _buildModifiedSql takes the column labels from its metadata.
				if (_rs == null || skipSCN) {
					try{
						// Setting 0 removes any row limit. Drivers that lack setMaxRows throw one
						// of these two errors, and both are ignored.
						_stmt.setMaxRows(0);
					}catch(SQLException ex){}//for driver's without setmaxwors
					catch(AbstractMethodError ex){};//for driver's without setmaxwors
					_rs = _stmt.executeQuery(_sanitizeOracleSQL(_sql));
				}
				
				// The external-table check runs only for major versions above 8.
				int version = Connections.getInstance().getConnection(getConnName()).getMetaData().getDatabaseMajorVersion();
				
				if (version > 8) {
					_isExternalTable = isExternalTable(_tablename);
				} 

				// An external table makes the model invalid, and isCellEditable also refuses every
				// cell.
				if (_isExternalTable)
					_valid = false;

				// Must run after the plain query above, because it reads _rs metadata and the
				// where/order-by settings.
				_buildModifiedSql(skipSCN);

				// The query with hidden columns runs for TimesTen, for Oracle, or when the
				// connection type supports row ids. Otherwise the original SQL runs.
				if (isTimesTen() || isOracle() || (ObjectFactory.getFactory(getConnName(), Connections.getInstance().getConnection(getConnName())).getConnectionTypeDescriptor().isRowIdSupported()) 

				) { 
					_rs = _stmt.executeQuery(_sanitizeOracleSQL(_modifiedSql));
				} else {
					_rs = _stmt.executeQuery(_sanitizeOracleSQL(_sql));
				}

				// Names and types come from the result set that actually ran, skipping the hidden
				// columns.
				_createColumnNamesList();

				// Starts a background fetch of one batch of _getFetchSize rows.
				_fetchNext(0);
				fireTableDataChanged();

			} catch (SQLException ex) {
				if (!skipSCN) {
					//perhaps ora_rowscn is not supported on this db ( or it isn't allowed )
					//let's try without it
					open(true);
				} else {
					SQLErrorDialog.showErrorDialog(null,  ConnectionArb
							.getString(195), ex);
				}

				return false;
			} catch (CMException e) {
				ExceptionHandler.handleException(e);
			}

			return true;
		}
	}

	/**
	 * Column 0 gives the row number, prefixed by state and checked in this order: "-" deleted, "+"
	 * new, "*" changed. For example, a changed row at index 4 shows "*5", and a new row later
	 * marked deleted shows "-". Data columns read the edited values when the row is changed or
	 * new, and the fetched values otherwise.
	 */
	public Object getValueAt(int row, int column) {

		if (_rows == null) {
			return null;
		}

		// fetch more rows when accessing past the fetched set
		if (row >= _rows.size()) {
			// getRowCount reports extra rows, so the view asks for indices past the loaded ones.
			// This requests at least the missing count, unless a worker is already running. The
			// worker appends rows only in its finished callback, so this call may still return
			// null.
			synchronized (LOCK) {
				if (_worker == null) {
					_fetchNext(row - _rows.size());
				}
			}
		}

		if (row >= _rows.size()) {
			return null;
		}

		Object rowObj = _rows.get(row);

		if (rowObj == null) {
			return null;
		}

		List rowList = null;

		//for a buffered row return the changed values if it's changed or new,
		//otherwise the original values
		if (rowObj instanceof ResultSetTableModelBuffer) {
			ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
			if (column == 0 && rowBuffer.getDeleted()) {
				return new String("-" + String.valueOf(row + 1));
			}
			if (column == 0 && rowBuffer.getNew()) {
				return new String("+" + String.valueOf(row + 1));
			}
			if (column == 0 && rowBuffer.getChanged()) {
				return new String("*" + String.valueOf(row + 1));
			}

			if (rowBuffer.getChanged() || rowBuffer.getNew()) {
				rowList = rowBuffer.getChangedRow();
			} else {
				rowList = rowBuffer.getOriginalRow();
			}
		} else {
			rowList = (ArrayList<?>) rowObj;
		}

		// Plain rows and unmarked buffers give an Integer here, while marked buffers give a
		// String.
		if (column == 0) {
			return new Integer(row + 1);
		}

		if (rowList != null) {
			return rowList.get(column - 1);
		} else {
			return null;
		}

	}

	/**
	 * Refuses edits for external tables, for the row-number column and, in insert-only mode, for
	 * rows that were not added. On Oracle it also refuses when the updatable list is empty or does
	 * not contain the column's name.
	 */
	public boolean isCellEditable(int row, int col) {
		if (_isExternalTable) return false;
		if (col == 0) return false; //disallow rownum column edits

		if (_insertOnly && !isRowNew(row)) {
			return false;
		}
		
		// The first call runs the dictionary query in getEditableColumnNames.
		if (isOracle() && getEditableColumnNames().size() == 0) return false;
		if (isOracle() && ! isColumnEditable(getColumnName(col))) return false;

		return true;
	}

	/**
	 * A plain ArrayList row is turned into a buffer on its first edit. The edit goes into a copy,
	 * so the fetched values stay intact for change detection in updateRow.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// fetch more rows when accessing past the fetched set
		if (_rows != null && rowIndex >= _rows.size()) {
			synchronized (LOCK) {
				if (_worker == null) {
					_fetchNext(rowIndex - _rows.size());
				}
			}
		}

		//allow only editing on valid columns - row number is invalid

		if (columnIndex == 0) {
			return;
		}

		// This bound also covers the case where the fetch above could not supply the row yet. The
		// edit is then dropped.
		if (rowIndex >= _rows.size()) {
			return;
		}

		List changedRow = null;
		Object rowObj = _rows.get(rowIndex);
		ResultSetTableModelBuffer rowBuffer = null;

		if (rowObj != null) {
			List rowList = null;
			if (rowObj instanceof ResultSetTableModelBuffer) {
				rowBuffer = (ResultSetTableModelBuffer) rowObj;

				if (rowBuffer.getChanged() || rowBuffer.getNew()) {
					changedRow = rowBuffer.getChangedRow();
				} else {
					// An unmarked buffer gets a copy of its original row, so the fetched values
					// survive the edit.
					changedRow = new ArrayList(rowBuffer.getOriginalRow());
				}
			} else {
				ArrayList r = (ArrayList) rowObj;
				changedRow = (ArrayList) r.clone();
				rowBuffer = new ResultSetTableModelBuffer((ArrayList) rowObj);
			}
		}

		// A value is stored when the cell is null or DataTypesUtil.isEqual reports a difference.
		// It is not stored when the cell is null and the new value is empty. For example, a null
		// cell given "" is ignored, while a null cell given "5" is stored.
		if (changedRow != null
				&& (changedRow.get(columnIndex - 1) == null || !DataTypesUtil
						.isEqual(changedRow.get(columnIndex - 1), aValue,
								getConnection(),
								getType(columnIndex - 1)))
								&& (changedRow.get(columnIndex - 1) != null || aValue
										.toString().length() != 0) ) {

			changedRow.set(columnIndex - 1, aValue);
			rowBuffer.setChangedRow(changedRow);
			rowBuffer.setChanged(true);
			rowBuffer.setError(false);
			// Written back because a plain row may just have been replaced by a new buffer.
			_rows.set(rowIndex, rowBuffer);
			// The whole row is compared with the original before the buffer is reset.
			if (rowBuffer.getOriginalRow() != null && 
					(!ModelUtil.areDifferent(rowBuffer.getOriginalRow(), rowBuffer.getChangedRow()))) {
				// Reached only when every cell again equals its fetched value. _changed is still
				// set to true below.
				rowBuffer.reset();
			}
			_changed = true;
		}
	}

	/*
	 * Save changes to database.  Iterate through the result set and
	 * for each ResultSetModelBuffer that is 'changed' perform the
	 * appropriate action (insert, update, delete).
	 * 
	 * @return number of rows that had an error
	 */
	public int save() {

		// An invalid model reports one error and issues no SQL.
		if (!_valid) {
			return 1;
		}

		int numberOfErrors = 0;

		_log.clear();

		// synchronize this so no one can cancel while update/insertions happen
		synchronized (getConnection()) {

			// Formats are read again on every save so that session NLS changes are picked up.
			if (isOracle()) {
				_nlsDateFormat = NLSUtils.getDateFormat(getConnection());
				_tsFormat = NLSUtils.getFormat(getConnection(),
						"NLS_TIMESTAMP_FORMAT");
				_tstzFormat = NLSUtils.getFormat(getConnection(),
						"NLS_TIMESTAMP_TZ_FORMAT");
			}
			// Defaults to true, so this value is restored if reading the current setting fails.
			boolean autoCommit = true;
			try {
				autoCommit = getConnection().getAutoCommit();
				// Auto-commit is turned off so that all statements of this save commit or roll
				// back together. Exceptions while preparing are ignored.
				getConnection().setAutoCommit(false);

				if (_stmt != null) {
					_stmt.close();
				}

				_stmt = getConnection().createStatement();
			} catch (Exception ex) {
			}

			// Deletes run before updates, and updates before inserts. A new row that was also
			// deleted is skipped by all three passes: the delete pass skips new rows and the
			// insert pass skips deleted ones.
			if (!_insertOnly) {
				for (int i = 0; i < _rows.size(); i++) {
					Object rowObj = _rows.get(i);
					if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
						ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
						if (rowBuffer.getDeleted() && !rowBuffer.getNew()) {
							if (!deleteRow(rowBuffer)) {
								numberOfErrors++;
							}
						}
					}
				}

				for (int i = 0; i < _rows.size(); i++) {
					Object rowObj = _rows.get(i);
					if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
						ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
						// New rows are skipped here because the insert pass handles them, and
						// deleted rows because the delete pass has already removed them.
						if (rowBuffer.getChanged() && !rowBuffer.getNew()
								&& !rowBuffer.getDeleted()) {
							if (!updateRow(rowBuffer)) {
								numberOfErrors++;
							}
						}
					}
				}
			}

			for (int i = 0; i < _rows.size(); i++) {
				Object rowObj = _rows.get(i);
				if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
					ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;

					// addRow marks a blank row as changed, so even an untouched added row is
					// inserted. With every value empty, insertRow then writes DEFAULT or NULL for
					// each column.
					if (rowBuffer.getNew() && rowBuffer.getChanged() && !rowBuffer.getDeleted()) {
						if (!insertRow(rowBuffer)) {
							numberOfErrors++;
						}
					}
				}
			}
			boolean saveSuccess = true;

			// One failed row rolls back the whole batch, including statements that succeeded.
			if (numberOfErrors > 0) {
				saveSuccess=false;
				try{
					getConnection().rollback();
				}catch (SQLException ex){
				}

			} else {
				try{
					getConnection().commit();
				}catch (SQLException e){

					// A commit failure is reported as exactly one error.
					saveSuccess = false;
					numberOfErrors=1;
				}
			}
			// After the commit, every buffered row reads its ORA_ROWSCN again, so the next update
			// or delete compares against the committed SCN.
			if (saveSuccess && _dataIntegrity) {
				for (int i = 0; i < _rows.size(); i++) {
					Object rowObj = _rows.get(i);
					if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
						ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
						selectRowscn(rowBuffer);
					}
				}

			}
			// Changes are cleared only after success. A failed save keeps the edits and the
			// per-row error messages so the user can retry.
			if(saveSuccess)
				clearChanges();

			fireTableDataChanged();

			//restore the original auto-commit setting
			try {
				getConnection().setAutoCommit(autoCommit);
			} catch (Exception ex) {
			}
		}
		return numberOfErrors;
	}

	/*
	 * Rollback all changes.  The behavior is different depending on
	 * if this is a new row add or an edit.  If it's an edit, merely
	 * rollback the values to the originals else delete the new row and
	 * remove it from the list.
	 * 
	 * @return number of rows that had an error
	 */
	public int rollback() {
		if (!_valid) {
			return 1;
		}

		int numberOfErrors = 0;

		_log.clear();

		// Iterates backwards so that removing an added row does not shift indices not yet visited.
		// No SQL runs, so the returned count is always 0 for a valid model.
		for (int i = _rows.size() - 1; i >= 0; i--) {
			Object rowObj = _rows.get(i);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if (rowBuffer.getNew()) {
					_rows.remove(i);
				} else {
					rowBuffer.setChangedRow(null);
					rowBuffer.setChanged(false);
					rowBuffer.setError(false);
					rowBuffer.setDeleted(false);
					rowBuffer.setNew(false);
				}
			}
		}

		_changed = false;
		_updatedByAnotherUser = false;

		fireTableDataChanged();

		return numberOfErrors;
	}

	/**
	 * Like the other row-state queries below, this returns false for indices past the loaded rows
	 * and for plain rows that were never edited.
	 */
	public boolean isRowDeleted(int row) {
		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if (rowBuffer.getDeleted()) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRowChanged(int row) {
		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if (rowBuffer.getChanged()) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRowNew(int row) {
		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if (rowBuffer.getNew()) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRowError(int row) {
		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if (rowBuffer.getError()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Plain rows and indices past the loaded rows give null.
	 */
	public String getErrorMessage(int row) {
		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				return rowBuffer.getErrorMessage();
			}
		}

		return null;
	}

	/**
	 * Returns false only in insert-only mode. An index past the loaded rows is ignored but still
	 * returns true. Passing false undoes a deletion, and a plain row is wrapped in a new buffer
	 * first.
	 */
	public boolean markRowDeleted(int row, boolean deleted) {
		if (_insertOnly) {
			return false;
		}

		if (row < _rows.size()) {
			Object rowObj = _rows.get(row);
			ResultSetTableModelBuffer rowBuffer = null;

			if (rowObj != null) {
				if (rowObj instanceof ResultSetTableModelBuffer) {
					rowBuffer = (ResultSetTableModelBuffer) rowObj;
					rowBuffer.setDeleted(deleted);
					rowBuffer.setError(false);
				} else {
					rowBuffer = new ResultSetTableModelBuffer((ArrayList) rowObj);
					rowBuffer.setDeleted(deleted);
					_rows.set(row, rowBuffer);
				}
			}
			fireTableDataChanged();
			_changed = true;
		}

		return true;
	}

	/**
	 * Builds one empty string per data column. For example, 4 data columns give getColumnCount() 5
	 * and a row of four "". The row is marked new and changed, so save inserts it.
	 */
	public boolean addRow(int row) {
		ArrayList newRow = null;
		ResultSetTableModelBuffer newBuffer = null;

		newRow = new ArrayList();
		for (int i = 1; i < getColumnCount(); i++) {
			newRow.add("");
		}

		newBuffer = new ResultSetTableModelBuffer();
		newBuffer.setChangedRow(newRow);
		newBuffer.setNew(true);
		newBuffer.setChanged(true);

		return addRow(row, newBuffer);
	}

	/**
	 * Inserts at the given index, so later rows shift down. The index is handed straight to
	 * ArrayList.add without checks.
	 */
	public boolean addRow(int row, ResultSetTableModelBuffer newBuffer) {
		if (!_valid) {
			return false;
		}

		_rows.add(row, newBuffer);
		_changed = true;

		fireTableDataChanged();
		return true;
	}

	/**
	 * Returns the model's own list, so the next save or rollback empties it.
	 */
	public ArrayList getLog() {
		return _log;
	}

	public void setInsertOnly() {
		_insertOnly = true;
	}

	/**
	 * Null becomes " null ". Any other value goes through the database's identifier quoting, and
	 * if that throws it is quoted as a literal instead.
	 */
	private String formatValue(Object value) {
		if (value == null) {
			return " null ";
		}
		try{
			return  getDatabase().quoteIdentifier(value.toString(), true);
		}catch(Exception ex){
			return quote(value.toString());

		}
	}

	/**
	 * Doubles embedded single quotes and wraps the result, so O'Brien becomes 'O''Brien'. Null
	 * becomes an empty string, not a quoted literal.
	 */
	private String quote(String value) {
		if (value == null) {
			return "";
		}
		String ret = value.replaceAll("'", "''");
		return "'" + ret + "'";
	}


	/**
	 * Builds an INSERT that lists only columns with non-empty values and binds them by position.
	 * On Oracle the INSERT is wrapped in an anonymous block with RETURNING ROWID INTO an out
	 * parameter, so the new row's ROWID is captured. Extended-type values are inserted as NULL and
	 * then written by saveToDb using that ROWID.
	 */
	private boolean insertRow(ResultSetTableModelBuffer rowBuffer) {

		Map<String, ExtendedType> streamCols = new HashMap<String,ExtendedType>();
		List rowList = rowBuffer.getChangedRow();
		StringBuffer sqlText = new StringBuffer();

		if (isOracle())
			sqlText.append("BEGIN INSERT INTO ");
		else sqlText.append("INSERT INTO ");
		// 1-based bind positions of NCHAR columns. They get FORM_NCHAR before execution.
		ArrayList<Integer> nchars = new ArrayList<Integer>();

		sqlText.append(_tablename);
		boolean colInserted = true;
		// Counts data columns whose value is null or empty. When every column is empty, the
		// statement has no column list.
		int numEmpty = 0;
		boolean allEmpty = false;
		int i;
		for (i = 1; i < getColumnCount(); i++) {
			String columnName = getColumnDBName(i);

			try{
				columnName = getDatabase().quoteIdentifier(columnName, false);
			}catch(DBException e){}

			// Keyed by the quoted column name, which is then passed to saveToDb after the insert.
			if ((rowList.get(i - 1) instanceof ExtendedType) ) {
				streamCols.put(columnName, ((ExtendedType)rowList.get(i - 1)));
				
			}
			if (rowList.get(i - 1) != null && rowList.get(i - 1).toString().length() > 0) {
				if (!colInserted)
					sqlText.append(", ");
				else {
					colInserted = false;
					sqlText.append(" (");
				}
				//the column name is quoted to keep its case
				sqlText.append(columnName);  
			}else{
				numEmpty = numEmpty + 1;
			}
		}

		// When every value is empty, this produces INSERT INTO T VALUES (...) with one DEFAULT or
		// NULL per column. For example, three blank table columns give VALUES (DEFAULT, DEFAULT,
		// DEFAULT).
		if (numEmpty == getColumnCount() -1) {
			allEmpty = true;
			sqlText.append(" VALUES (");
		}else {
			sqlText.append(") VALUES (");
		}

		// On Oracle drops the first six characters, which removes "BEGIN " from the Oracle form,
		// so the log shows a plain INSERT.
		StringBuffer logText = new StringBuffer(isOracle() ? sqlText.substring(6) : sqlText.toString());
		colInserted = false;
		// Tracks the next bind position for the NCHAR list. Extended-type placeholders do not
		// advance it, which matches the bind loop that skips them.
		int colPos = 1;
		int colType = -1;
		for (i = 0; i < rowList.size(); i++) {
			Object o = rowList.get(i);

			if (colInserted) {
				sqlText.append(", ");
				logText.append(", ");
			}
			try{
				colType = _rsmd.getColumnType(i + 1 + _colOffset);
			} catch (SQLException e1) {
			}
			// The NULL placeholder for extended types is filled later by saveToDb.
			if (o != null && o.toString().length() > 0 && DataTypesUtil.isExtendedType(o,colType)) {
				sqlText.append("NULL");
				logText.append("NULL");
				colInserted = true;

			}else if (o != null && o.toString().length() > 0) {
				String type = "unknown";
				try {
					type = _rsmd.getColumnTypeName(i + 1 + _colOffset);
					if (type == null)
						type = "unknown";
				} catch (Exception ex) {
					type = "unknown";
				}

				try {
					if (getDatabase().getDatabaseType()=="Oracle Database" && ((OracleResultSetMetaData)(_rsmd)).isNCHAR(i+1 + _colOffset)) {
						nchars.add(new Integer(colPos));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				// On Oracle, DATE values are bound as strings and converted with the session date
				// format. The log shows at most the first 19 characters of the value.
				if (getDatabase().getDatabaseType()=="Oracle Database" && type.equals("DATE")) {
					sqlText.append("TO_DATE(?, '" + _nlsDateFormat + "')");

					logText.append("TO_DATE('"
							+ o.toString().substring(0,
									Math.min(19, o.toString().length())) + "'"
							+ ", '" + _nlsDateFormat + "')");
				}else if (getDatabase().getDatabaseType()=="Oracle Database" && type.equals("TIMESTAMP")) {
					sqlText.append("TO_TIMESTAMP(?, '" + _tsFormat + "')");

					logText.append("TO_TIMESTAMP('"
							+ o.toString().substring(0,
									Math.min(19, o.toString().length())) + "'"
							+ ", '" + _tsFormat + "')");
				}else if (getDatabase().getDatabaseType()=="Oracle Database" &&  (type.equals("TIMESTAMPTZ") || type.equals("TIMESTAMPLTZ"))) {
					sqlText.append("to_timestamp_tz(?, '" + _tstzFormat + "')");

					logText.append("to_timestamp_tz('"
							+ o.toString().substring(0,
									Math.min(19, o.toString().length())) + "'"
							+ ", '" + _tstzFormat + "')");
				}
				else {

					// Other types become a plain placeholder, and the log shows a quoted literal
					// instead.
					sqlText.append("?");
					logText.append("'" + o.toString().replaceAll("'", "''")
							+ "'");
				}

				colPos =  colPos + 1;
				colInserted = true;
			} else if(allEmpty ) {
				// BFILE columns get NULL instead of DEFAULT. Objects that are not tables also
				// get NULL.
				if (_dbObjectType.equals("TABLE") && colType != OracleTypes.BFILE){
					sqlText.append("DEFAULT");
					logText.append("DEFAULT");
				}else{
					sqlText.append("NULL");
					logText.append("NULL");
				}
				colPos =  colPos + 1;
				colInserted = true;
			}else {
				// The separating comma was already appended on entry, so clearing the flag
				// prevents a second comma before the next value. A trailing ", " left by a final
				// empty value is trimmed below.
				colInserted = false;
			}
		}

		// For example, values "a" and "" produce "?, ", which is trimmed to "?".
		if ( sqlText.toString().endsWith(", ") ) {
			sqlText.replace(sqlText.lastIndexOf(","),sqlText.length(),"");
			logText.replace(logText.lastIndexOf(","),logText.length(),"");
		}

		sqlText.append(")");
		logText.append(")");
		// The log entry is added before execution, so failed statements are logged too.
		_log.add(logText.toString());
		if (isOracle()) {
			// The out parameter comes after every value bind, and its index equals the bindCount
			// reached in the bind loop.
			sqlText.append(" RETURNING ROWID INTO ?; END;");
		}

		CallableStatement prep = null;
		boolean ret = false;
		try {

			// prepareCall lets the Oracle PL/SQL block register an out parameter. A plain INSERT
			// runs through it as well.
			prep = getConnection().prepareCall(sqlText.toString());

			int bindCount = 1;
			Object o = null;
			for (i = 0; i < rowList.size(); i++) {
				o = rowList.get(i);
				// Skips exactly the values that received no placeholder, which keeps positions
				// aligned with the SQL text. With every value empty, nothing is bound.
				if (allEmpty || o == null || o.toString().length() == 0 || (o instanceof ExtendedType) ) continue;
				String type = "unknown";

				try {
					type = _rsmd.getColumnTypeName(i + 1 + _colOffset);
					if (type == null)
						type = "unknown";
				} catch (Exception ex) {
					type = "unknown";
				}

				if (!type.equals("DATE")
						&& !type.equals("TIMESTAMP")) {

					prep.setString(bindCount, o.toString());
				} else {
					if (getDatabase().getDatabaseType()=="Oracle Database") {
						prep.setString(bindCount, o.toString());

					} else {
						// Outside Oracle, DATE and TIMESTAMP text is cut to its first 10
						// characters and parsed by Date.valueOf, which requires yyyy-[m]m-[d]d.
						// Any other text throws IllegalArgumentException, which is handled below.
						Date dt = Date.valueOf(o.toString().substring(0,
								Math.min(10, o.toString().length())));

						prep.setDate(bindCount, dt);
					}
				}
				bindCount++;
			}

            if (isOracle()) {
                // The recorded NCHAR positions are marked before execution so the driver sends
                // those values in the national character set.
                for (Integer nchar : nchars) {
                    ((OraclePreparedStatement)prep).setFormOfUse(nchar, OraclePreparedStatement.FORM_NCHAR);
                }
           }
			if (isOracle()) {
				prep.registerOutParameter(bindCount, Types.CHAR);
			}

			ret = prep.execute();

			if ( isOracle()) {
				// The returned ROWID is stored so that selectRowscn, saveToDb and later updates
				// can find the row.
				rowBuffer.setRowId(prep.getString(bindCount));
			}
			// Reads the SCN of the new row before the commit. save reads it again after
			// committing.
			selectRowscn(rowBuffer);
			rowBuffer.setCommitted();
			// finished it, get any streams in..
			Iterator it = streamCols.keySet().iterator();
			boolean inserted = true;
			while(it.hasNext()){
               String colName = (String)it.next();
               ExtendedType o1 = streamCols.get(colName);
               ret = o1.saveToDb(getConnection(), _tablename, colName, rowBuffer.getRowId(), rowBuffer.getRowscn(), _dataIntegrity);
			}
			
			// execute returns false for a statement with no result set, so without streams success
			// is set explicitly.
			if (streamCols.size()<=0)
				ret = true;
			return ret;

		} catch (NumberFormatException ex) {
			// The message names the column at loop index i when the conversion failed.
			rowBuffer.setError(MessageFormat.format(ConnectionArb
					.getString(594), getColumnName(i+1)));

			return false;
		} catch (IllegalArgumentException ex) {
			rowBuffer.setError(MessageFormat.format(ConnectionArb
					.getString(594), getColumnName(i+1)));

			return false;
		} catch (SQLException ex) {
			Log.log(ex.getLocalizedMessage());
			rowBuffer.setError(ex.getLocalizedMessage());
			return false;
		} catch (Exception e) {
			return false;
		} finally {

			try {
				if (prep != null)
					prep.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Builds an UPDATE whose SET list holds only non-null, non-extended values that differ from
	 * the fetched ones, matched by ROWID and, with data integrity on, by the stored ORA_ROWSCN.
	 * Exactly one updated row is success. Zero rows means the row is gone or its SCN changed, and
	 * the result also depends on saveToDb for extended-type columns.
	 */
	private boolean updateRow(ResultSetTableModelBuffer rowBuffer) {
		StringBuffer sqlText = new StringBuffer("UPDATE ");
		List rowList = rowBuffer.getChangedRow();
		List oldRow = rowBuffer.getOriginalRow();
		// the changed values that must be bound on the prepared statement
		List changedValues = new ArrayList();
		// Buffer indices of the changed values, kept parallel to changedValues so binds can find
		// their metadata column.
		List<Integer> changedCols = new ArrayList<Integer>();

		sqlText.append(_tablename + " SET ");

		StringBuffer logText = new StringBuffer(sqlText.toString());
		ArrayList<Integer> nchars = new ArrayList<Integer>();
		boolean first = true;

		int i;
		String colName = null;
		for (i = 0; i < rowList.size(); i++) {

			// only values that changed are written
			Object o = rowList.get(i);
			Object old = oldRow.get(i);
			// Null values and extended types never enter the SET list. Extended types are saved
			// separately after the update.
			if (o!=null && !(o instanceof ExtendedType )) {
				if (ModelUtil.areDifferent(o,old)) {
					changedValues.add(o);
					changedCols.add(i);

					if (!first) {
						sqlText.append(", ");
						logText.append(", ");
					} else {
						first = false;
					}

					String type = "unknown";

					try {
						type = _rsmd.getColumnTypeName(i + 1 + _colOffset);
						if (type == null)
							type = "unknown";
					} catch (Exception ex) {
						type = "unknown";
					}

					try {
						if (_rsmd instanceof OracleResultSetMetaData && ((OracleResultSetMetaData)(_rsmd)).isNCHAR(i+1 + _colOffset)) {
							// After the add, the list size is the 1-based bind position of this
							// value. For example, the third changed column binds at 3.
							nchars.add(Integer.valueOf(changedValues.size()));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}

					String dbType = getDatabase().getDatabaseType();
					colName = getColumnDBName(i+1);
					try{
						colName = getDatabase().quoteIdentifier(colName, false);
					}catch(DBException e){}
					
					if (dbType=="Oracle Database" && type.equals("DATE")) {

						sqlText.append(colName + " = TO_DATE(?, '"
								+ _nlsDateFormat + "')");
						logText.append(colName + " = TO_DATE("
								+ "'"
								+ o.toString().substring(
										0,
										Math.min(19, o.toString()
												.length())) + "'"
										+ ", '" + _nlsDateFormat + "')");

					} else if (dbType=="Oracle Database" && type.equals("TIMESTAMP")) {
						sqlText.append(colName + " = TO_TIMESTAMP(?, '"
								+ _tsFormat + "')");
						logText.append(colName + " = TO_TIMESTAMP("
								+ "'"
								+ o.toString().substring(
										0,
										Math.min(19, o.toString()
												.length())) + "'"
										+ ", '" + _tsFormat + "')");
					} else if (dbType=="Oracle Database" && (type.equals("TIMESTAMPTZ") || type.equals("TIMESTAMPLTZ"))) {

						sqlText.append(colName + " = to_timestamp_tz(?, '"
								+ _tstzFormat + "')");
						logText.append(colName + " = to_timestamp_tz("
								+ "'"
								+ o.toString().substring(
										0,
										Math.min(19, o.toString()
												.length())) + "'"
										+ ", '" + _tstzFormat + "')");
					} else {
						// An empty value is bound as SQL NULL below. quote(null) is empty, so the
						// log shows nothing after "=".
						sqlText.append(colName + " = ?");
						logText.append(colName 
								+ " = "
								+ quote(o.toString().length() == 0 ? null : o
										.toString()));
					}
				} 
			} 
		}

		// The ROWID bind follows all value binds.
		sqlText.append(" WHERE ROWID = ?");
		logText.append(" WHERE ROWID = " + quote(rowBuffer.getRowId()));

		// The SCN predicate is added only when the row actually has an SCN. The same condition
		// decides whether it is bound below.
		if (_dataIntegrity && rowBuffer.getRowscn() != null) {
			sqlText.append(" AND ORA_ROWSCN = ?");
			logText.append(" AND ORA_ROWSCN = "
					+ quote(rowBuffer.getRowscn()));
		}

		_log.add(logText.toString());

		PreparedStatement prep = null;

		try {
			prep = getConnection().prepareStatement(sqlText.toString());

			int bindCount = 1;
			for (Object o : changedValues) {
				if (o != null) {
					// Maps the bind position back to the metadata column. For example, changedCols
					// [0, 3], offset 2 and bindCount 2 give column 3 + 1 + 2 = 6.
					int col = changedCols.get(bindCount - 1) + 1 + _colOffset;
					String type = "unknown";

					try {
						type = _rsmd.getColumnTypeName(col);
						if (type == null)
							type = "unknown";
					} catch (Exception ex) {
						type = "unknown";
					}

					if (prep instanceof OraclePreparedStatement) {
						for (Integer nchar : nchars) {
							((OraclePreparedStatement)prep).setFormOfUse(nchar, OraclePreparedStatement.FORM_NCHAR);
						}
					}

					// Empty strings become setNull with the column's JDBC type. On Oracle, DATE
					// and TIMESTAMP values are always bound as strings, which the TO_DATE or
					// TO_TIMESTAMP in the SQL converts.
					if (!type.equals("DATE") && !type.equals("TIMESTAMP")) {
						if (o.toString().length() == 0) {
							prep
							.setNull(bindCount,
									_rsmd
									.getColumnType(col));
						} else {
							prep.setString(bindCount, o.toString());
						}
					} else {
						if (getDatabase().getDatabaseType()=="Oracle Database") {
							prep.setString(bindCount, o.toString());
						} else {
							if (o.toString().length() == 0) {
								prep
								.setNull(bindCount,
										_rsmd
										.getColumnType(col));
							} else {
								prep.setString(bindCount, o.toString());
							}
						}
					}
					bindCount++;
				}
			}
			prep.setString(bindCount, rowBuffer.getRowId());
			bindCount++;

			if (_dataIntegrity && rowBuffer.getRowscn() != null) {
				prep.setString(bindCount, rowBuffer.getRowscn());
			}

			// The UPDATE runs only when some ordinary column changed. Otherwise only extended
			// types are written.
			if (changedValues.size() > 0) {
				int numUpdates = prep.executeUpdate();

				if (numUpdates == 1) {
					// Extended types are saved only after the row update succeeded, and any failed
					// saveToDb fails the row.
					rowBuffer.setCommitted();
					// go through and save any extended types
					for (i = 0; i < rowList.size(); i++) {
						Object o = rowList.get(i);
						Object old = oldRow.get(i);
						if (o != null  && (o instanceof ExtendedType) ) {
							ExtendedType t = (ExtendedType)o;

							if(!t.saveToDb(getConnection(), _tablename,
										   getColumnDBName(i+1),
										   rowBuffer.getRowId(),
										   rowBuffer.getRowscn(), _dataIntegrity))
							   return false;
						}
					}
					return true;
				} else if (numUpdates == 0) {
					rowBuffer.setError(ConnectionArb
							.getString(592)
							+ System.getProperty("line.separator"));
					_updatedByAnotherUser = true;
					return false;
				}

				// More than one updated row also counts as success.
				return true;
			} else {
				// Success here depends only on the last extended-type saveToDb result. With no
				// extended-type value present, this returns false.
				boolean commitedStreamingType = false;
				
				// nothing to update, check for streaming col updates
				for (i = 0; i < rowList.size(); i++) {
					Object o = rowList.get(i);
					Object old = oldRow.get(i);
					if (o != null  && (o instanceof ExtendedType) ) {
						ExtendedType t = (ExtendedType)rowList.get(i);
						commitedStreamingType = t.saveToDb(getConnection(), _tablename,
										   getColumnDBName(i+1),
										   rowBuffer.getRowId(),
										   rowBuffer.getRowscn(), _dataIntegrity);
					}
				}
				if (commitedStreamingType) {
					rowBuffer.setCommitted();
					return true;
				}
				return false;
			}

		} catch (NumberFormatException ex) {
			rowBuffer.setError(MessageFormat.format(ConnectionArb
					.getString(594), getColumnName(i+1)));

			// assume nothing changed
			return false;
		} catch (IllegalArgumentException ex) {
			rowBuffer.setError(MessageFormat.format(ConnectionArb
					.getString(594), getColumnName(i+1)));

			// assume nothing changed
			return false;
		} catch (SQLException ex) {
			Log.log(ex.getLocalizedMessage());
			rowBuffer.setError(ex.getLocalizedMessage());

			// not sure that nothing happen but let's assume it didn't
			return false;
		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally {

			try {
				if (prep != null)
					prep.close();
			} catch (SQLException e) {
			}
		}

		return false;

	}

	/**
	 * Deletes by ROWID. With data integrity on, and when the object is not a view, it also matches
	 * the stored ORA_ROWSCN, so a row changed since it was fetched is left alone.
	 */
	private boolean deleteRow(ResultSetTableModelBuffer rowBuffer) {
		StringBuffer sqlText = new StringBuffer("DELETE FROM ");

		sqlText.append(_tablename + " WHERE ROWID = ");
		StringBuffer logText = new StringBuffer(sqlText.toString());
		sqlText.append("?");
		logText.append(quote(rowBuffer.getRowId()));

		if (_dataIntegrity && !_dbObjectType.equals("VIEW")) {
			sqlText.append(" AND ORA_ROWSCN = ?");
			logText.append(" AND ORA_ROWSCN = "
					+ quote(rowBuffer.getRowscn()));
			// always-true predicate on the first column, a workaround for a database bug
			String col = getColumnDBName(1);
			// The first column's name is inserted into the SQL without identifier quoting.
			sqlText.append(" and ( " + col +" is null or " +  col +  " is not null )" );
			logText.append(" and" + " /* workaround for base db bug */" + "( " + col +" is null or " +  col +  " is not null )" );
		}

		_log.add(logText.toString());

		PreparedStatement prep = null;

		try {
			prep = getConnection().prepareStatement(sqlText.toString());

			prep.setString(1, rowBuffer.getRowId());

			if (_dataIntegrity && !_dbObjectType.equals("VIEW")) {
				prep.setString(2, rowBuffer.getRowscn());
			}

			// One row deleted is success. Zero rows means a missing row or a changed SCN, and any
			// other count is treated as success.
			int numDeletes = prep.executeUpdate();

			if (numDeletes == 1) {
				rowBuffer.setCommitted();
				return true;
			}

			if (numDeletes == 0) {
				rowBuffer.setError(ConnectionArb
						.getString(593)
						+ System.getProperty("line.separator"));
				return false;
			}

			return true;
		} catch (Exception ex) {
			Log.log(ex.getLocalizedMessage());
			rowBuffer.setError(ex.getLocalizedMessage());

			return false;
		} finally {

			try {
				if (prep != null)
					prep.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Called after a successful save. It drops rows that were deleted and either committed or new,
	 * and new rows never changed. Remaining changed or new buffers clear their own edits.
	 * Iterating backwards keeps indices valid across removals.
	 */
	public void clearChanges() {
		for (int i = _rows.size() - 1; i >= 0; i--) {
			Object rowObj = _rows.get(i);
			if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
				ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;
				if ((rowBuffer.getDeleted() && (rowBuffer.getCommitted() || 
						rowBuffer.getNew())) || (rowBuffer.getNew() && !rowBuffer.getChanged()) ) {
					_rows.remove(i);
				} else {
					if ((rowBuffer.getChanged() || rowBuffer.getNew())) {
						rowBuffer.clearChanges();
					}
				}
			}
		}

		_changed = false;
	}

	public boolean getChanged() {
		return _changed;
	}

	public boolean getValid() {
		return _valid;
	}

	public boolean getUpdatedByAnotherUser() {
		return _updatedByAnotherUser;
	}

	public void setChanged(boolean changed) {
		_changed = changed;
	}

	/**
	 * Read by _buildModifiedSql on the next open. Setting it alone does not requery.
	 */
	public void setOrderBy(String orderBy) {
		_orderByClause = orderBy;
	}

	/**
	 * Kept here as well because _buildModifiedSql appends it to the query with hidden columns.
	 */
	public void setWhere(String where) {
		super.setWhere(where);
		_whereClause = where;
	}

	/**
	 * Copies the result set, column count, offset and integrity flag into finals, so the worker
	 * uses the values from the moment of the call. The worker reads max(fetchSize, fetchAtLeast)
	 * rows under LOCK. For example, fetch size 50 and fetchAtLeast 120 read up to 120 rows.
	 */
	protected void _fetchNext(int fetchAtLeast) {
		final int fetchSize = _getFetchSize();
		final int numCols = _colNames.size() + _colOffset;
		final ResultSet rs = _rs;
		final int colOffset = _colOffset;
		final boolean dataIntegrity = _dataIntegrity;

		WaitCursor wc = Ide.getWaitCursor();
		wc.show(500);
		// The list exists before the worker starts, so callers see an empty list rather than null
		// while the first batch loads.
		if (_rows == null) _rows = new ArrayList();
		final List rows = _rows;
		_worker = new NamedSwingWorker("Fetching") {
			public Object construct() {
				int count = Math.max(fetchSize, fetchAtLeast); 
				List newRows = new ArrayList(fetchSize);

				synchronized (LOCK) {
					try {
						while (count-- > 0 && rs.next()) {
							ArrayList row = new ArrayList();
							// Starts after the hidden columns and ends at the last data column.
							// getType takes the zero-based data column index.
							for (int i = 1 + colOffset; i <= numCols; i++) {
								int type = EditableResultSetTableModel.this.getType(i - (1 + colOffset));
								Object o = null;
								if (rs instanceof OracleResultSet) {

									// Oracle result sets give native Oracle objects instead of
									// plain Java values.
									o = ((OracleResultSet) rs).getOracleObject(i);

								} else {
									o = rs.getObject(i);
								}

								// A ROWID reported as type OTHER is rebuilt from its string form.
								if (type == Types.OTHER && o instanceof ROWID) {
									String urowidStr = rs.getString(i);
									byte[] urowidBytes = urowidStr.getBytes();
									o = new ROWID(urowidBytes);

								} else if (o instanceof byte[]) {
									// Byte arrays are shown as hex text through rawToHex.
									o = rawToHex((byte[]) o);
								}

								row.add(o);
							}

							ResultSetTableModelBuffer rowBuffer = new ResultSetTableModelBuffer(
									row);
							// Column 1 holds the ROWID when the query with hidden columns ran.
							rowBuffer.setRowId(rs.getString(1));

							// The SCN is taken only when column 2 is labelled ORA_ROWSCN, which is
							// the case when _buildModifiedSql added it.
							if (dataIntegrity
									&&
									rs.getMetaData()
									.getColumnName(2)
									.equals(
											"ORA_ROWSCN")) {
								rowBuffer.setRowscn(rs
										.getString(2));
							}
							newRows.add(rowBuffer);

						}
					} catch (SQLException sqlEx) {
						// An SQL error is logged, and the rows read before it are still returned.
						logger.log(Level.SEVERE, "construct", sqlEx);
					} catch (Exception ex) {
					}
				}

				return newRows;
			}

			public void finished() {
				try {
					Object result = get();

					if (result instanceof List) {
						List l = (List) result;
						int size = l.size();
						if (size > 0) {
							rows.addAll(l);
						}

						// Fewer rows than one batch means the result set is exhausted. For
						// example, 30 rows with fetch size 50 marks everything fetched.
						if (size < fetchSize) {
							_allFetched = true;

							Log.status(Translate.translate("All Rows Fetched: ")
									+ getRowCount());
						} else {
							Log.status(Translate.translate("Fetched Rows: ")
									+ getRowCount());
						}

						fireTableDataChanged();
					}
				} finally {
					// The worker is cleared under LOCK, so the next access past the loaded rows
					// can start another fetch.
					wc.hide();
					synchronized (LOCK) {
						_worker = null;
					}
				}
			}
		};
		_worker.start();

	}

	/**
	 * The padding makes the table ask for rows past the loaded ones, which triggers getValueAt's
	 * fetch. For example, 50 loaded rows with more pending report 55.
	 */
	public int getRowCount() {
		int count = 0;
		if (_rows != null) {
			count = _rows.size();
			if (!_allFetched) {

				// report 5 extra rows while not all rows have been fetched
				count += 5;
			}
		}

		return count;
	}

	/**
	 * Skips the hidden columns. For example, labels ROWID, ORA_ROWSCN, A, B with offset 2 give
	 * names [A, B] and two types.
	 */
	private void _createColumnNamesList() throws SQLException {
		ResultSetMetaData rsmd = _rs.getMetaData();
		int numCols = rsmd.getColumnCount();

		_colNames = new ArrayList(numCols - 1);
		int[] types = new int[numCols - _colOffset];
		int typeIdx = 0;

		for (int i = 1 + _colOffset; i <= numCols; i++) {
			_colNames.add(rsmd.getColumnLabel(i));
			types[typeIdx++] = rsmd.getColumnType(i);
		}

		setTypes(types);
	}

	/**
	 * Quotes each label to preserve its case, and gives type-OTHER columns an extra ||'' so they
	 * come back as text under the same label. For example, columns A and B (B of type OTHER) on
	 * Oracle10gR2 give SELECT ROWID, ORA_ROWSCN,"A","B" ||''  "B" FROM T.
	 */
	private void _buildModifiedSql(boolean skipSCN) throws SQLException {
		ResultSetMetaData rsmd = null;
		boolean skipRowID = false;
		StringBuffer modSql = new StringBuffer("SELECT ");

		if ((_isExternalTable && !(getDatabase() instanceof Oracle10gR2))
				|| (isOracle() && getEditableColumnNames().size() == 0) ) {
			// no rowid without support for it or without editable columns
			skipRowID = true;
			// Changes only the local copy. The caller's skipSCN is unaffected.
			skipSCN = true;
		}

		if (!skipRowID) {
			modSql.append("ROWID,");
			_colOffset = 1;
		}

		// ORA_ROWSCN is added only when the database object is an Oracle10gR2 instance. This
		// decides _dataIntegrity for the rest of the session.
		if ((getDatabase() instanceof Oracle10gR2) && !skipSCN) {
			modSql.append(" ORA_ROWSCN,");
			_colOffset = 2;
			_dataIntegrity = true;
		} else {
			_dataIntegrity = false;
		}

		// Reads the result set that is current at this point, the plain query's, so labels come
		// from the original SQL.
		rsmd = _rs.getMetaData();
		int numCols = rsmd.getColumnCount();

		for (int i = 1; i <= numCols; i++) {
			modSql.append("\"" + rsmd.getColumnLabel(i) + "\"");
			int type = rsmd.getColumnType(i);
			if (type == Types.OTHER) {
				modSql.append(" ||''  \"" + rsmd.getColumnLabel(i) + "\"");
			}
			
			if (i != numCols) {
				modSql.append(",");
			}
		}

		modSql.append(" FROM " + _tablename);

		if (_whereClause != null && _whereClause.length() > 0) {
			modSql.append(" WHERE " + _whereClause);
		}

		if (_orderByClause != null && _orderByClause.length() > 0) {
			modSql.append(" ORDER BY " + _orderByClause);
		}

		_modifiedSql = modSql.toString();
	}

	/**
	 * Reads the SCN again by ROWID. Errors are ignored, and a missing row leaves the stored SCN
	 * unchanged.
	 */
	private void selectRowscn(ResultSetTableModelBuffer rowBuffer) {
		String selectRowscn = "SELECT ORA_ROWSCN FROM " + _tablename
		+ " WHERE ROWID = ?";
		ResultSet rs = null;
		PreparedStatement prep2 = null;

		try {
			// get the new rowscn
			prep2 = getConnection().prepareStatement(selectRowscn);

			prep2.setString(1, rowBuffer.getRowId());

			rs = prep2.executeQuery();

			if (rs.next()) {
				rowBuffer.setRowscn(rs.getString(1));
			}

		} catch (SQLException ex) {
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException ex) {
			}

			try {
				if (prep2 != null)
					prep2.close();
			} catch (SQLException ex) {
			}
		}
	}

	/**
	 * Looks for the view column whose model index equals column and uses its view position as the
	 * index into _colNames. Without a column model, or without a match, column itself is used.
	 * Column 0 gives null.
	 */
	public String getColumnDBName(int column) {
		int viewIndex = column;
		for(int col=0;col<getColumnCount();col++)
			if(_tabColModel!=null && (_tabColModel.getColumn(col).getModelIndex()==column)){
				viewIndex = col;
				break;
		}
		
		if (column > 0 && viewIndex!=-1) {
			return getRawColumnName(viewIndex);
		}
		return null;
	}

	/**
	 * Indexes _colNames directly, so an index outside the list throws.
	 */
	public String getRawColumnName(int column){
		return _colNames.get(column);
	}


	/**
	 * In column 0, red marks deleted rows and blue changed rows. Other cells of changed or new
	 * rows get green, and everything else gets no border.
	 */
	public Border getRowCountBorder(int row, int column) {
		Object rowObj = _rows.size() > row?_rows.get(row):null;
		Border ret = null;
		if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
			ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer) rowObj;

			if (column == 0 && rowBuffer.getDeleted()) {
				ret = BorderFactory.createEtchedBorder(Color.RED, Color.BLACK);
			} else if (column == 0 && rowBuffer.getChanged()) {
				ret = BorderFactory.createEtchedBorder(Color.BLUE, Color.BLACK);
			} else if (rowBuffer.getChanged() || rowBuffer.getNew()) {
				ret = BorderFactory.createEtchedBorder(Color.GREEN,
						Color.BLACK);
			}
		}

		return ret;
	}

	/**
	 * Removes the hidden-column prefixes from the query. replaceAll treats them as regular
	 * expressions, which is harmless because they contain no special characters.
	 */
	public String getSQL() {
		if (_modifiedSql != null) {
			return _modifiedSql.replaceAll("ROWID,", "")
			.replaceAll("ORA_ROWSCN,", "");
		}

		return null;
	}


	public void setColumnModel(TableColumnModel columnModel) {
		_tabColModel = columnModel;

	}
	
 
	/**
	 * Comparing interned strings amounts to an exact, case-sensitive match against the dictionary
	 * names.
	 */
	public boolean isColumnEditable(String s) {
		
	      for (String col : getEditableColumnNames()) {
	         if (col.intern() == s.intern()) return true;
	    }
		return false;
	}

	/**
	 * 
	 * @return List of updatable column names
	 */
	public ArrayList<String> getEditableColumnNames() {
		// Loaded once. An SQLException leaves the list empty, which on Oracle makes every cell
		// read-only and keeps ROWID out of the modified query.
		if (_editableColNames == null) {
			_editableColNames = new ArrayList<String>();
	
			ResultSet rset = null;
			try {
				rset = DBUtil
						.getInstance()
						.executeQuery(getConnection(), EDITABLE_COLS, getDBObject().getDictionary());
				while (rset.next()) {
					_editableColNames.add(rset.getString(1));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					if (rset != null) {
						// The statement that DBUtil opened is closed along with the result set.
						rset.getStatement().close();
						rset.close();
					}
				} catch (SQLException e) {
				}
			}
		}
		return _editableColNames;
	}


}
