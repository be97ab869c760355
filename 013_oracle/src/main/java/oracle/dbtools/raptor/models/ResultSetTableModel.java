/*
 * Runs a SQL query on a JDBC connection and serves its rows to a Swing table. Rows are loaded in
 * batches of 50, and more are fetched when the table asks for a row past those loaded. init
 * records the connection and SQL, hides the SDEV_LINK_* columns and calls open, which calls
 * _fetchNext. _fetchNext builds a ProgressRunnable that holds LOCK and a connection lock while it
 * opens the result set if needed, builds column names, types and widths, caches row values and
 * fires a table-changed event. Model column 0 is a synthetic row number, so model column n reads
 * cached value n-1. getSQL adds the where, order-by and sort clauses to the base SQL, and
 * openResultSet prepares and binds it, rewriting named binds on non-Oracle connections.
 */
package oracle.dbtools.raptor.models;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Parser;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.db.Database;
import oracle.jdbc.OracleResultSet;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.sql.ROWID;

public class ResultSetTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Guards _rows, _allFetched and _rs, which are shared between the fetch worker and callers
	 * such as _cleanup and getValueAt.
	 */
	protected final Object LOCK = new Object();
	
	/**
	 * Columns with these names are never displayed; when a row has them, _fetchNext builds a drill
	 * URL from their values.
	 */
	private static final String LINK_COLS[] = {"SDEV_LINK_OWNER", "SDEV_LINK_NAME", "SDEV_LINK_TYPE"};

	/**
	 * Replaced on every _fetchNext call; volatile so other threads see the newest runner.
	 */
	protected volatile ProgressRunnable _runner;
	protected String _sql;
	protected ResultSet _rs;
	private PreparedStatement _stmt;
	private Query _query = null;
	protected List<String> _colNames;
	protected Map<String, Integer> _colNameOccurance;
	/**
	 * One list per fetched row, holding a cached value for each shown column; null until the first
	 * fetch and again after _cleanup.
	 */
	protected List _rows;
	protected boolean _allFetched;
	protected List _bindList = null;
	protected Map _bindMap = null;
	protected DBUtil _dbUtil = new DBUtil();
	/**
	 * Indexed by shown column, with skipped columns left out, so model column n uses index n-1.
	 */
	private int _colSizes[];
	private int _types[];
	private JLabel _label = new JLabel(""); // Used for compute column widths
	/**
	 * Passed to the runner's setCancelable and start, so false runs the fetch without a worker
	 * thread and without cancel.
	 */
	private boolean _runInThread = true;
	private boolean _translatedColNames = true;
	/**
	 * When true, each result column becomes one Name/Value row instead of one row per record.
	 */
	private boolean _verticalDisplay = false;
	private static final int FETCH_SIZE = 50;
	private final List<String> _skipCols = new ArrayList<String>();
	private String _whereClause;
	private String _orderByClause;
	/**
	 * True while a fetch runner is working; getValueAt starts no second fetch during that time.
	 */
	private boolean _isRunning;
	private final List<URL> _drillUrls = new ArrayList<URL>();
	private Connection m_conn;
	protected String _schemaName;
	protected boolean _isExternalTable = false;
	protected String _tablename;
	public static final String SORT_A = " asc";
	public static final String SORT_D = " desc";
	/**
	 * Passed with the Oracle error offset to ExceptionHandler when a fetch fails.
	 */
	private int _line = -1;
	private int _col = -1;
	private boolean _isOracle;
	/**
	 * The statement last prepared by openResultSet; cancelStmt acts on it.
	 */
	private Statement stmt = null;

	/**
	 * Does nothing until openResultSet has prepared a statement; any error from cancel is printed
	 * and swallowed.
	 */
	public void cancelStmt() {
		if (stmt != null) {
			try {
				stmt.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ResultSetTableModel() {
	}

	/**
	 * Each constructor sets either the bind list or the bind map and clears the other before init,
	 * because init's open may already run openResultSet, which checks the list first.
	 */
	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, List binds) {
		setBindList(binds);
		setBindMap(null);
		init(conn, rs, sql);
	}

	/**
	 * The query's skip columns replace the defaults, and setSkipCols keeps the SDEV_LINK_* names.
	 */
	public ResultSetTableModel(Connection conn, ResultSet rs, Query query) {
		this(conn, rs, query.getSql(), query.getBindValues());
		_query = query;
		setSkipCols(query.getSkipCols());
	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Map binds) {
		setBindMap(binds);
		setBindList(null);
		init(conn, rs, sql);
	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql) {
		init(conn, rs, sql);

	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Database db) {
		init(conn, rs, sql);
	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Database db, DBObject dbObject) {
		_dbObject = dbObject;
		init(conn, rs, sql);
	}
	private DBObject _dbObject;

	public DBObject getDBObject() {
		return _dbObject;
	}

	/**
	 * A given result set is reused, and its statement is kept with escape processing off only if
	 * it is a PreparedStatement; failures are ignored. With rs null, the first fetch opens one
	 * through openResultSet.
	 */
	public void init(Connection conn, ResultSet rs, String sql) {
		m_conn = conn;
		// the SDEV_LINK_* columns are hidden from display
		for (String s : LINK_COLS) {
			_skipCols.add(s);
		}
		setConn(conn);
		setSql(sql);
		if (rs != null) {
			_rs = rs;
			try {
				_stmt = (PreparedStatement) rs.getStatement();
				_stmt.setEscapeProcessing(false);
			} catch (SQLException ex) {
			
			} catch (ClassCastException e) {
			}
		}

		open();
	}

	/**
	 * Compares tableName exactly and case-sensitively against OWNER.TABLE_NAME pairs, e.g.
	 * "SCOTT.EMP_EXT". A query error leaves the list short and gives false.
	 */
	protected boolean isExternalTable(String tableName) {
		final String selectExtTab = "SELECT OWNER,TABLE_NAME FROM all_external_tables";
		List<String> extTabList = new ArrayList<String>();
		ResultSet rs = null;
		PreparedStatement prep2 = null;
		try {
			rs = DBUtil.getInstance().executeQuery(getConnName(), selectExtTab, (Map) null);
			while (rs.next()) {
				String extTab = rs.getString(1) + "." + rs.getString(2);
				extTabList.add(extTab);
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
		if (extTabList.contains(tableName)) {
			return true;
		} else
			return false;

	}

	/**
	 * Example: _sql "select * from emp", where "deptno = 10", sort column 2 ascending gives
	 * "select * from (\nselect * from emp where deptno = 10\n ) sub1 order by 2 asc", with a
	 * trailing semicolon then stripped.
	 */
	public String getSQL() {
		if (_sql == null) {
			return null;
		}
		StringBuilder ret = new StringBuilder(_sql);

		if (_whereClause != null && _whereClause.trim().length() > 0) {
			// indexOf of 0 means the trimmed clause already starts with the keyword, so none is
			// added.
			if (_whereClause.trim().toLowerCase().indexOf("where") != 0) {
				ret.append(" where ");
			}
			ret.append(_whereClause);
		}
		if (_orderByClause != null && _orderByClause.trim().length() > 0) {
			if (!(_orderByClause.trim().toLowerCase().indexOf("order by") == 0)) {
				ret.append(" order by  ");
			}
			ret.append(_orderByClause);
		}
		// Sorts by position in an outer select. setSortCol uses -1 for no sort, and the default 0
		// also counts as unsorted.
		if (_sortCol > 0) {
			ret.insert(0, "select * from (\n");
			ret.append("\n ) " + "sub1" + " order by ");
			ret.append(getSortCol());
			ret.append(getSortDirection());
		}

		return _sanitizeOracleSQL(ret.toString());
	}
	
	/**
	 * Example: "select {:C} from t where x = ''{:V}''". V is quoted, so ''{:V}'' becomes ? and its
	 * value is bound. C is not quoted, so ":C" becomes "0", giving {0}, and MessageFormat writes
	 * C's value into the SQL text. _bindList gets every bind's value in parse order.
	 */
	private ResultSet openResultSetWithMessageFormatter() throws SQLException {
		ArrayList<Object> orderedBinds = new ArrayList<>();
		ArrayList<Object> values = new ArrayList<>();
		int index = 0;
		List<Bind> parserdBinds = Parser.getInstance().getBinds(getSQL(), true);
		List binds = new ArrayList();
		String sql = getSQL();
		for ( Bind b : parserdBinds) {
			binds.add(getBindMap().get(b.getName()));
			// a quoted placeholder (''{:NAME}'') is a value, bound to a ?; another is a name, formatted in
			String quoted = "''{:" + b.getName() + "}''";
			int at = sql.indexOf("{:" + b.getName() + "}");
			// The two characters just before "{:" must be the doubled quote for the placeholder to
			// count as a value.
			if(at >= 2 && sql.startsWith(quoted, at - 2)){
				sql = sql.substring(0, at - 2) + "?" + sql.substring(at - 2 + quoted.length());
				values.add(getBindMap().get(b.getName()));
			} else if(sql.contains(":"+b.getName())){
				// index++ gives each name placeholder the next MessageFormat argument number,
				// starting at {0}.
				sql = sql.replaceFirst(":" + b.getName(), Integer.toString(index++));
				orderedBinds.add(getBindMap().get(b.getName()));
			}
		}
		_bindList = binds;
		String formattedSQL = MessageFormat.format(sql, orderedBinds.toArray());
		stmt = getConnection().prepareStatement(formattedSQL);
		_dbUtil.bind((PreparedStatement) stmt, values);
		return ((PreparedStatement) stmt).executeQuery();
	}

	/**
	 * Oracle connections prepare getSQL() as is. Other connections use the formatter path for "{:"
	 * SQL; otherwise each :NAME becomes ? in parse order and _bindList is rebuilt from the bind
	 * map in that order. The map must then be non-null whenever the SQL has binds.
	 */
	public ResultSet openResultSet() throws SQLException {
		Log.log("Opening:" + getSql());
		Connections connectionsInstance = Connections.getInstance();
		if(connectionsInstance.isOracle(getConnName())){
			stmt = getConnection().prepareStatement(getSQL());
		}else {
			// Checks the base SQL; getSQL's added clauses are not tested for "{:".
			if(getSql().contains("{:")){
				return openResultSetWithMessageFormatter();
			}
			List<Bind> parserdBinds = Parser.getInstance().getBinds(getSQL(), true);
			List binds = new ArrayList();
			String sql = getSQL();
			for ( Bind b : parserdBinds) {
				binds.add(getBindMap().get(b.getName()));
				sql = sql.replaceFirst(":"+b.getName(), "?");
			}
			_bindList = binds;
			Connection conn = getConnection();
			stmt = conn.prepareStatement(sql);
			// On TimesTen the connection is committed after the statement is prepared and before
			// it runs.
			if(connectionsInstance.isTimesTen(conn)){
				conn.commit();
			}
		}
		if(Connections.getInstance().isOracle(getConnName())){
			((PreparedStatement)stmt).setEscapeProcessing(false);
		}
		
		// A bind list takes precedence; the map is used only when no list is set.
		if (getBindList() != null) {
			_dbUtil.bind((PreparedStatement) stmt, getBindList());
		} else if (getBindMap() != null) {
			
			_dbUtil.bind(getSql(),(PreparedStatement) stmt, getBindMap());
		}
		
		return ((PreparedStatement)stmt).executeQuery();
	}

	/**
	 * _isOracle is cached here for fetch error reporting, and drill URLs are cleared before the
	 * first batch. Always returns true.
	 */
	public boolean open() {
		_allFetched = false;
		_isOracle = m_conn != null && Connections.getInstance().isOracle(m_conn);

		_drillUrls.clear();

		_fetchNext(_getFetchSize());

		return true;
	}

	public void setIsOracle(boolean b) {
		_isOracle = b;
	}

	/**
	 * Looks the connection up by name on every call, unlike the _isOracle field cached by open or
	 * setIsOracle.
	 */
	public boolean isOracle() {
		return Connections.getInstance().isOracle(getConnName());
	}

	public boolean isTimesTen() {
		return Connections.getInstance().isTimesTen(getConnName());
	}

	/**
	 * Under LOCK, drops the cached rows and closes the result set and its statement, so the next
	 * fetch reopens through openResultSet. Errors are ignored.
	 */
	private void _cleanup() {
		synchronized (LOCK) {
			_rows = null;
			_allFetched = false;
			try {
				if (_rs != null) {
					Statement s = _rs.getStatement();
					_rs.close();
					if (s != null) {
						s.close();
					}
				}
				_rs = null;
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/**
	 * Returns true on every path, including after an exception.
	 */
	public boolean close() {
		if (_rs != null) {
			try {
				Statement stmt = _rs.getStatement();
				_cleanup();
				if (stmt != null) {
					stmt.close();
				}
				_stmt = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				return true;
			}
		}
		return true;
	}

	/**
	 * Integer.MAX_VALUE as the minimum makes the fetch loop read until the result set runs out.
	 */
	public void fetchAll() {
		if (_allFetched) {
			Log.status(Translate.translate("All_Rows_Fetched"));
			return;
		}
		_fetchNext(Integer.MAX_VALUE);
	}

	/**
	 * Two uppercase hex digits per byte, high nibble first: 0x3C gives n=60, 60>>>4=3 gives '3',
	 * and 60&0xf=12 gives 'C', so "3C". An empty array gives "".
	 */
	String rawToHex(byte ba[]) {
		int length = ba.length;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// & 0xff maps negative bytes into 128..255, so -1 becomes 255 and gives "FF".
			int n = ba[i] & 0xff;
			int firstnibble = n >>> 4;
			sb.append(nibbletochar(firstnibble));
			int secondnibble = n & 0xf;
			sb.append(nibbletochar(secondnibble));
		}
		return sb.toString();
	}

	/**
	 * 48 is the code of '0', so 0..9 map to '0'..'9'. Values outside 0..15 fall back to '0';
	 * rawToHex passes only 0..15.
	 */
	char nibbletochar(int nibble) {
		char localChar = '0';
		if (nibble < 10)
			localChar = (char) (48 + nibble);
		else if (nibble == 10)
			localChar = 'A';
		else if (nibble == 11)
			localChar = 'B';
		else if (nibble == 12)
			localChar = 'C';
		else if (nibble == 13)
			localChar = 'D';
		else if (nibble == 14)
			localChar = 'E';
		else if (nibble == 15)
			localChar = 'F';

		return localChar;
	}

	public int getLoadedCount() {
		int count = 0;
		if (_rows != null) {
			count = _rows.size();
		}
		return count;
	}

	/**
	 * Until all rows are fetched, reports fetch size + 1 rows beyond those loaded (50 loaded gives
	 * 101). Scrolling into those rows calls getValueAt, which fetches more.
	 */
	public int getRowCount() {
		int count = 0;
		if (_rows != null) {
			count = _rows.size();
			if (!_allFetched) {
				count += _getFetchSize() + 1;
			}
		}
		return count;
	}

	/**
	 * The extra column is the row-number column 0.
	 */
	public int getColumnCount() {
		int realCount = (_colNames != null ? _colNames.size() : 0);
		return realCount + 1;
	}

	/**
	 * Indexes _colNames directly, with no shift for the row-number column.
	 */
	public String getRawColumnName(int column) {
		return _colNames.get(column);
	}

	public String getColumnName(int column) {
		if (column == 0) {
			return ConnectionArb.getString(ConnectionArb.RS_MODEL_ROW_COLUMN);
		}
		if(!_translatedColNames) {
			return _colNames.get(column-1);
		}
		return (_colNames != null ? Translate.translate(_colNames.get(column - 1)) : null);
	}

	/**
	 * Example: 50 rows loaded and row 60 asked for gives a request for 60-49=11 rows, which
	 * _fetchNext raises to 50. When threaded, the fetch is asynchronous, so this call can still
	 * return null, and listeners hear of the new rows from fireTableDataChanged.
	 */
	public Object getValueAt(int row, int column) {

		// We prefer to overfetch a bit
		if (_rows != null) {
			boolean needMore = false;
			synchronized (LOCK) {
				if (row >= _rows.size()) {
					if (!_isRunning) {
						needMore = true;
					}
				}
			}
			if (needMore) {
				_fetchNext(row - (_rows.size() - 1));
			}

			if (row < _rows.size()) {
				if (column == 0) {
					return new Integer(row + 1);
				}
				List rowList = (List) _rows.get(row);
				// A row with fewer cached values than the column asks for gives null.
				if (rowList != null && rowList.size() > column - 1) {
					return rowList.get(column - 1);
				}
			}
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Reads row 0, which may start the first fetch; a null value gives Object.class.
		Object obj = getValueAt(0, column);
		return obj != null ? obj.getClass() : Object.class;
	}

	/**
	 * Trims, then drops one trailing semicolon unless the text ends with END;. So "select 1 from
	 * dual;" loses it, while "begin null; end;" keeps it.
	 */
	protected static String _sanitizeOracleSQL(String sql) {
		String sqlStmt = sql.trim();
		String sqlStmtUp = sqlStmt.toUpperCase();
		if (sqlStmt.endsWith(";") && !sqlStmtUp.endsWith("END;")) {
			sqlStmt = sqlStmt.substring(0, sqlStmt.lastIndexOf(";"));
		}
		return sqlStmt;
	}

	/**
	 * Vertical display gets fixed Name/Value columns. Otherwise, columns whose name matches a skip
	 * entry, ignoring case, are dropped, and each shown label is made unique. Array entries past
	 * the shown columns stay 0.
	 */
	private void _createColumnNamesList() throws SQLException {
		ResultSetMetaData rsmd = _rs.getMetaData();
		int numCols = rsmd.getColumnCount();
		_colNames = new ArrayList<String>();
		_colNameOccurance = new HashMap<String, Integer>(); // used to rename repeated cols with a numeric suffix
		if (_verticalDisplay) {
			_types = new int[2];
			_colSizes = new int[2];
			_colNames.add(Translate.translate("Name"));
			_colNames.add(Translate.translate("Value"));
			_colSizes[0] = 30;
			_colSizes[1] = 60;
			_types[0] = Types.VARCHAR;
			_types[1] = Types.VARCHAR;
		} else {
			int labelW = 0;
			int colW = 0;
			int types[] = new int[numCols];
			int colSizes[] = new int[numCols];
			int j =0;
			boolean skipCol = false;
			for (int i = 1; i <= numCols; i++) {
				skipCol = false;
				for (int ii = 0; _skipCols != null && ii < _skipCols.size(); ii++) {
					// Skip matching uses getColumnName, but the shown name comes from
					// getColumnLabel.
					if (_skipCols.get(ii).toUpperCase().equals(rsmd.getColumnName(i).toUpperCase())) {
						skipCol = true;
					}
				}
				if (!skipCol) {
					String colName = getUniqueColumnName(rsmd.getColumnLabel(i));
					_colNames.add(colName);
					_label.setText(colName);
					
					// Width is the larger of the header's pixel width in the JLabel and the
					// driver's display size.
					labelW = new Double(_label.getPreferredSize().getWidth()).intValue();
					colW = rsmd.getColumnDisplaySize(i);
					colSizes[j] = (labelW > colW ? labelW : colW);
					types[j] = rsmd.getColumnType(i);
					j++;
				}
			}
			_types = types;
			_colSizes = colSizes;
		}
	}

	/**
	 * Labels ID, ID, ID become "ID", "ID_1", "ID_2". For the second, the count goes from 1 to 2
	 * and the result is ID_(2-1); the third raises it to 3 and gives ID_2.
	 */
	private String getUniqueColumnName(String colName) {
		if (_colNames.contains(colName)) {
			_colNameOccurance.put(colName, _colNameOccurance.get(colName) + 1);
			return colName + "_" + (_colNameOccurance.get(colName) - 1);
		} else {
			_colNameOccurance.put(colName, 1);
			return colName;
		}
	}
	
	/**
	 * Moves one entry in the types, sizes and names together so they stay aligned; indices are
	 * 0-based into _colNames. Vertical display is left unchanged.
	 */
	public void reorderColumnNamesList(int colMovedFrom, int colMovedTo) throws Exception {

		if (!_verticalDisplay) {
			if (_types != null) {
				reorderArray(_types, colMovedFrom, colMovedTo);
			}
			if (_colSizes != null) {
				reorderArray(_colSizes, colMovedFrom, colMovedTo);
			}
			if (_colNames != null) {
				String fromName = _colNames.get(colMovedFrom);
				_colNames.remove(colMovedFrom);
				_colNames.add(colMovedTo, fromName);
			}

		}

	}

	/**
	 * Example: [a,b,c,d] from 3 to 1 saves d, shifts indices 1..2 right to give [a,b,b,c], then
	 * sets arr[1] to give [a,d,b,c]. From 0 to 2 gives [b,c,a,d].
	 */
	private void reorderArray(int arr[], int from, int to) {
		int i = arr[from];
		if (from > to) {
			System.arraycopy(arr, to, arr, to + 1, from - to);
		} else {
			System.arraycopy(arr, from + 1, arr, from, to - from);
		}
		arr[to] = i;
	}

	protected void _setColWidths() {
		getColumnCount();
	}

	/**
	 * synchronized, so only one call builds a runner at a time. The runner reads up to max(50,
	 * fetchAtLeast) records into newRows, then adds them to _rows in one addAll under LOCK.
	 */
	protected synchronized void _fetchNext(int fetchAtLeast) {
		if (_allFetched) {
			return;
		}
		final int fetchSize = _getFetchSize();
		if (_rows == null) {
			_rows = new ArrayList();
		}
		final List rows = _rows;
		final int count = Math.max(fetchSize, fetchAtLeast);
		final List newRows = new ArrayList(fetchSize);
		_runner = new ProgressRunnable() {
			protected Object doWork() throws Exception {
				setRunning(true);
				int cnt = count;
				List row = null;
				synchronized (LOCK) {
					// When the connection cannot be locked, running is cleared and no rows are
					// read.
					if(!Connections.getInstance().lock(getConnection())){
						setRunning(false);
						return null;//closing
					}
					try {
						// Opened lazily, on the first fetch or after _cleanup has cleared it.
						if (_rs == null) {
							_rs = openResultSet();
						}

						// Built once, so refresh reuses the earlier column list.
						if (_colNames == null) {
							_createColumnNamesList();
						}

						while (cnt > 0 && _rs.next()) {
							if (_verticalDisplay) {								
								// Every result column gives a row here, with no skip check, and
								// cnt falls by one per record, not per row.
								for (int i = 1; i <= _rs.getMetaData().getColumnCount(); i++) {
									row = new ArrayList();
									row.add(_rs.getMetaData().getColumnName(i));
									cacheObjectInARow(row, i, _rs);
									newRows.add(row);
								}
							} else {
								row = new ArrayList();
								for (int i = 1; i <= _rs.getMetaData().getColumnCount(); i++) {
									boolean skipCol = false;
									for (int ii = 0; !skipCol && _skipCols != null && ii < _skipCols.size(); ii++) {
										_skipCols.get(ii).toUpperCase();
										_rs.getMetaData().getColumnName(i).toUpperCase();
										
										
										if (_skipCols.get(ii).toUpperCase().equals(_rs.getMetaData().getColumnName(i).toUpperCase())) {
											skipCol = true;
										}
									}
									if (!skipCol) {
										cacheObjectInARow(row, i, _rs);
									}
								}
								// getString by label throws SQLException when the link columns are
								// absent, so no URL is added for that row.
								try {
									String name = _rs.getString("SDEV_LINK_NAME");
									String owner = _rs.getString("SDEV_LINK_OWNER");
									String type = _rs.getString("SDEV_LINK_TYPE");
									if ("PACKAGE BODY".equals(type)) {
										// the navigator type for package bodies is PACKAGE/Body
										type = "PACKAGE/Body";
									} 
									// Builds a URL from the connection name, owner and type, then
									// passes that URL with the object name to
									// DBURLFormatHelper.getURL again.
									_drillUrls.add(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", getConnName(), null, owner, type), name));
								} catch (SQLException e) {
									// SDEV_LINK_NAME column not present
								}
								
								// The count includes this row, so after 49 rows in this batch with
								// 50 already loaded it shows 100.
								Log.status(Translate.translate("Fetched Rows:") + (getLoadedCount() + newRows.size()));
								newRows.add(row);
								cnt--;
								// Sleeps 1 ms whenever cnt reaches a multiple of 100, briefly
								// yielding the CPU on long fetches.
								if (cnt % 100 == 0) Thread.sleep(1);
							}
						}
					} catch (SQLException sqlException) {
						// report the error after pending event handling
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (_isOracle) {
									int offset = DBUtil.getInstance().getErrorOffset(getConnection(), _sql);
									ExceptionHandler.handleException(sqlException, _sql, offset, _line, _col);
								} else {
									ExceptionHandler.handleException(sqlException);
								}
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						// Unlocks in finally so the connection is released after errors too.
						Connections.getInstance().unlock(getConnection());
					}

					List l = newRows;
					int size = l.size();
					if (size > 0) {
						rows.addAll(l);
					}
					// A batch shorter than the fetch size means the end was reached, and an error
					// giving 0 rows also ends fetching. fetchAll reading 120 rows leaves
					// _allFetched false, since 120 ≥ 50, and the next fetch returns 0 and sets it.
					if (size >= fetchSize && !_allFetched) {
						Log.status(Translate.translate("Fetched Rows: ") + getLoadedCount());
					} else {
						_allFetched = true;
						Log.status(Translate.translate("All Rows Fetched: ") + getLoadedCount());
					}
				}
				setRunning(false);
				// Running is cleared first so that getValueAt calls made by listeners can start
				// the next fetch.
				fireTableDataChanged();
				return null;
			}

			// Oracle result sets are read with getOracleObject, falling back to getObject on
			// error. byte[] values become hex strings, ROWIDs in OTHER columns are rebuilt from
			// their string bytes, and DATE columns become DATE. Nested cursors become a list of
			// lists with a header row first, read recursively and then closed.
			private void cacheObjectInARow(List row, int pos, ResultSet outerRS) throws SQLException {
				Object o = null;
				try {
					if (outerRS instanceof OracleResultSet) {
						o = ((OracleResultSet) outerRS).getOracleObject(pos);
					} else {
						o = outerRS.getObject(pos);
					}
				} catch (SQLException e) {
					o = outerRS.getObject(pos);
				}
				if (o instanceof byte[]) {
					row.add(rawToHex((byte[]) o));
				
				} else if (outerRS.getMetaData().getColumnType(pos) == Types.OTHER && o instanceof ROWID) {
					String urowidStr = outerRS.getString(pos);
					byte[] urowidBytes = urowidStr.getBytes();
					row.add(new ROWID(urowidBytes));
				} else if (outerRS.getMetaData().getColumnType(pos) == Types.DATE && outerRS instanceof OracleResultSet) {
					// DATE columns requested as Oracle DATE type
					row.add(((OracleResultSet) outerRS).getDATE(pos));
				} else if (o instanceof OracleResultSet) {
					// nested result set: header row of column names, then the cached rows
					List nTbl = new ArrayList();
					try {
						OracleResultSet iRS = (OracleResultSet) o;
						List row0 = new ArrayList();
						for (int j = 1; j <= iRS.getMetaData().getColumnCount(); j++) {
							row0.add(iRS.getMetaData().getColumnName(j));
						}
						nTbl.add(row0);
							while (iRS.next()) {
								List nRow = new ArrayList();
								for (int j = 1; j <= iRS.getMetaData().getColumnCount(); j++) {
								cacheObjectInARow(nRow, j, iRS);
							}
							nTbl.add(nRow);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						try {
							((OracleResultSet) o).close();
						} catch (SQLException e) {
						}
					}
					row.add(nTbl);
				} else {
					row.add(o);
				}

			}
		};

		try {
			_runner.setTitle("Running Query");
			_runner.setMessage("Fetching Results");
			// The runner is cancellable only when threaded, and start runs it in a thread or
			// inline to match; start failures are printed.
			_runner.setCancelable(_runInThread);
			_runner.start(_runInThread);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * getSQL is built again on reopen, so changed where, order-by or sort settings take effect
	 * while the column metadata is kept.
	 */
	public void refresh() {
		_cleanup();
		open();
	}

	protected int _getFetchSize() {
		return FETCH_SIZE;
	}

	/**
	 * Clamps to 1..1000: 5000 gives 1000, 0 gives 1, and 200 stays 200.
	 */
	private static int getRSFetchSize(int size) {
		final int  MAX_RS_FETCHSIZE = 1000;
		// Maximum row prefetch to prevent memory allocation issues.
		return Math.max(Math.min(size, MAX_RS_FETCHSIZE), 1);
	}

	public int[] getColSizes() {
		return _colSizes;
	}

	public void setColSizes(int[] colSizes) {
		this._colSizes = colSizes;
	}

	public int[] getTypes() {
		return _types;
	}

	/**
	 * Gives 0 when types are unset or the index is past the end.
	 */
	public int getType(int column) {
		return (_types != null && _types.length > column ? _types[column] : 0);
	}

	public void setTypes(int[] types) {
		this._types = types;
	}

	public Query getQuery() {
		return _query;
	}

	public boolean allFetched() {
		return _allFetched;
	}

	public ResultSet getResultSet() {
		return _rs;
	}
	public void setResultSet(ResultSet rs){
		_rs = rs;
	}

	/**
	 * Opens a new result set on each call and replaces stmt, so cancelStmt then acts on it.
	 */
	public ResultSet getResultSetCopy() throws SQLException{
		return openResultSet();
	}

	public void setRunning(boolean running) {
		_isRunning = running;
	}

	public boolean getRunning() {
		return _isRunning;
	}

	public void setThreaded(boolean thread) {
		_runInThread = thread;
	}

	public boolean getThreaded() {
		return _runInThread;
	}

	public void setTranslatedColNames(boolean translatedColNames) {
		this._translatedColNames = translatedColNames;
	}

	public boolean isTranslatedColNames() {
		return _translatedColNames;
	}

	public void setConn(Connection conn) {
		m_conn = conn;
	}

	public Connection getConnection() {
		return m_conn;
	}

	public Database getDatabase() {
		return Connections.getInstance().getDatabase(m_conn);
	}

	/**
	 * _tablename is the trimmed text after the first "from", in any case, including later clauses:
	 * "select * from emp where x=1" gives "emp where x=1", and no "from" gives "". A null sql
	 * throws.
	 */
	public void setSql(String _sql) {
		this._sql = _sql;
		//determine table name here
		int indOfFrom = _sql.toLowerCase().indexOf("from");
		if (indOfFrom < 0) {
			_tablename = "";
		} else {
			_tablename = _sql.substring(indOfFrom  + "from".length(), _sql.length()).trim();
		}

	}

	public String getSql() {
		return _sql;
	}

	public void setBindList(List _bindList) {
		this._bindList = _bindList;
	}

	public List getBindList() {
		return _bindList;
	}

	public void setBindMap(Map _bindMap) {
		this._bindMap = _bindMap;
	}

	public Map getBindMap() {
		return _bindMap;
	}

	public boolean isVerticalDisplay() {
		return _verticalDisplay;
	}

	public void setVerticalDisplay(boolean display) {
		_verticalDisplay = display;
	}

	public List<String> getSkipCols() {
		return _skipCols;
	}

	/**
	 * The SDEV_LINK_* names are always re-added before the given columns.
	 */
	public void setSkipCols(List<String> cols) {
		_skipCols.clear();
		for (String s : LINK_COLS) {
			_skipCols.add(s);
		}		
		if (cols != null) {
			_skipCols.addAll(cols);
		}
	}

	public void setWhere(String where) {
		_whereClause = where;
	}

	public String getWhere() {
		return _whereClause;
	}

	public void setOrderBy(String orderBy) {
		_orderByClause = orderBy;
	}

	public List<URL> getDrillUrls() {
		return _drillUrls;
	}

	public String getConnName() {
		return Connections.getInstance().getConnectioName(m_conn);
	}

	public void setSchemaName(String schemaName) {
		_schemaName = schemaName;
	}

	public boolean isExternalTable() {
		return _isExternalTable;
	}

	/**
	 * Every cell reports editable, but setValueAt is not overridden, so AbstractTableModel's empty
	 * version discards edits.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	public String getSortDirection() {
		return _sortDir;
	}

	/**
	 * Clicks cycle through ascending, then descending, then off (-1) for the same column; a new
	 * column starts ascending. == works on the constants because _sortDir only ever holds SORT_A,
	 * SORT_D or null.
	 */
	public void setSortCol(int col) {
		if (_sortCol == col && _sortDir == SORT_A) {
			_sortCol = col;
			_sortDir = SORT_D;
		} else if (_sortCol == col && _sortDir == SORT_D) {
			_sortCol = -1;
			_sortDir = null;
		} else {
			_sortDir = ResultSetTableModel.SORT_A;
			_sortCol = col;
		}
	}

	private int _sortCol;
	private String _sortDir;

	public int getSortCol() {
		return _sortCol;
	}

	public int getCol() {
		return _col;
	}

	public int getLine() {
		return _line;
	}

	public void setCol(int col) {
		_col = col;
	}

	public void setLine(int line) {
		_line = line;
	}
	public String getTableName() {
		return _tablename;
	}

}
