/*
 * Backs an editable grid over the rows of a single-table query. It buffers each user edit, added
 * row and deletion per row, then writes them back as DELETE, UPDATE and INSERT statements. Rows in
 * the inherited _rows list stay plain ArrayLists until first touched, then become
 * ResultSetTableModelBuffer wrappers that keep both the original and the edited values. Column 0
 * is a synthetic row number, so grid column c maps to list index c-1 and to metadata column c.
 * save() applies all pending work in one transaction on the shared connection, while rollback()
 * only discards it locally. Each statement is also recorded as readable text in _log.
 */
package oracle.jdeveloper.cm.dt.controls;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Grid columns are offset by one from the row lists everywhere in this class: getValueAt,
 * setValueAt and the SQL builders all translate between grid column c, list index c-1 and metadata
 * column c.
 */
final class EditableResultSetTableModel extends ResultSetTableModel {
  /**
   * Holds the table name with every double quote removed, as returned by getTableName;
   * _sqlTablename keeps the text exactly as written in the query and is what the generated DML
   * uses.
   */
  private String _tablename;
  private String _sqlTablename;
  /**
   * Used to look up each column's type name by 1-based index when choosing how to write and bind a
   * value; it is null when getMetaData failed, and _valid is then false.
   */
  private ResultSetMetaData _rsmd;
  /**
   * Readable form of each statement built by insertRow, updateRow and deleteRow; save() and
   * rollback() clear it first, so it holds only the latest run.
   */
  private ArrayList _log;
  /**
   * Once set by setInsertOnly it is never cleared here; it blocks edits and deletions of fetched
   * rows and makes save() skip the delete and update passes.
   */
  private boolean _insertOnly;
  private Database _db;
  /**
   * Set by setValueAt and markRowDeleted, cleared by a successful save, by rollback, or through
   * setChanged.
   */
  private boolean _changed;
  /**
   * When false, setValueAt, save, rollback, markRowDeleted and addRow all return at once without
   * touching any rows.
   */
  private boolean _valid;

  private void initFields() {
    _tablename = null;
    _valid = true;
  }

  public EditableResultSetTableModel(final Connection conn, final ResultSet rs, final String sql,
                                     final Database db) {
    super(conn, rs, sql);
    initFields();
    _db = db;
    // Assumes the query starts with the 14-character prefix shown; for "SELECT * FROM \"EMP\""
    // this leaves "\"EMP\"". A shorter query makes substring throw.
    _tablename = sql.substring(14, sql.length());    // "SELECT * FROM "
    _sqlTablename = _tablename;
    StringBuffer sb = new StringBuffer(_tablename);
    // Removes double quotes one at a time until none remain; for example "\"HR\".\"EMP\"" becomes
    // HR.EMP.
    while (sb.toString().indexOf('"') != -1)
      sb.deleteCharAt(sb.toString().indexOf('"'));
    _tablename = sb.toString();
    try {
      // If the metadata can't be read, the model stays viewable but every editing operation
      // becomes a no-op.
      _rsmd = _rs.getMetaData();
    }
    catch (Exception ex) {
      _valid = false;
      _rsmd = null;
    }
    _log = new ArrayList();
    _insertOnly = false;
    _changed = false;
  }

  /**
   * When the requested row is past the rows loaded so far, the shortfall is fetched synchronously
   * under LOCK, but only if no background worker is running. Unchanged buffered rows show their
   * original values; changed or new rows show their edited copy.
   */
  public Object getValueAt(int row, int column) {
    if (_rows != null) {
      if (row >= _rows.size()) {
        synchronized (LOCK) {
          if (_worker == null)
            _fetchNext(row - _rows.size());
        }
      }

      // it's possible we couldn't fetch more because empty result set
      if (row < _rows.size()) {
        Object rowObj = _rows.get(row);
        if (rowObj != null) {
          ArrayList rowList = null;
          if (rowObj instanceof ResultSetTableModelBuffer) {
            ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;

            // For example, a changed row at index 4 shows "*5" in the row-number column instead of
            // 5.
            if (column == 0 && rowBuffer.getChanged()) {
              // indicate this row has changed by putting an asterisk in the first column
              return new String("*" + (row + 1));
            }

            // A row added with addRow is new but not yet changed, so it takes this branch and
            // shows its edited copy, which starts as empty strings.
            if (!rowBuffer.getChanged() && !rowBuffer.getNew())
              rowList = rowBuffer.getOriginalRow();
            else
              rowList = rowBuffer.getChangedRow();
          }
          else
            rowList = (ArrayList)rowObj;
          
          if (column == 0) {
            return new Integer(row + 1);
          }

          // Column c reads list index c-1 because column 0 has no backing value.
          if (rowList != null)
            return rowList.get(column - 1);
        }
      }
    }
    
    // Reached for rows that could not be fetched and for null entries in _rows.
    return null;
  }

  public boolean isCellEditable(int row, int col) {
    if (col == 0) {
      // don't allow editing the first column
      return false;
    }
    // In insert-only mode only rows created by addRow can be edited.
    if (_insertOnly && !isRowNew(row))
      return false;
    return true;
  }

  /**
   * Uses copy-on-write: the first edit of a fetched row keeps the fetched list as the original and
   * edits a clone. updateRow and deleteRow need those untouched original values for their WHERE
   * clauses.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (!_valid)
      return;

    // Fetches missing rows in the same way as getValueAt, so an edit can land on a row that was
    // not loaded yet.
    if (_rows != null && rowIndex >= _rows.size()) {
      synchronized (LOCK) {
        if (_worker == null)
          _fetchNext(rowIndex - _rows.size());
      }
    }
    if (columnIndex == 0)
      return;   // don't allow first column ("row number") to be changed!

    // it's possible we couldn't fetch more because empty result set
    if (rowIndex < _rows.size()) {
      ArrayList changedRow = null;
      Object rowObj = _rows.get(rowIndex);
      ResultSetTableModelBuffer rowBuffer = null;
      if (rowObj != null) {
        ArrayList rowList = null;
        if (rowObj instanceof ResultSetTableModelBuffer) {
          rowBuffer = (ResultSetTableModelBuffer)rowObj;
          // Clones before the first edit so that the original row is never changed by later edits.
          if (!rowBuffer.getChanged() && !rowBuffer.getNew())
            changedRow = (ArrayList)rowBuffer.getOriginalRow().clone();
          else
            changedRow = rowBuffer.getChangedRow();
        }
        else {
          ArrayList r = (ArrayList)rowObj;
          changedRow = (ArrayList)r.clone();
          // The fetched list itself becomes the buffer's original row; changedRow is a separate
          // clone.
          rowBuffer = new ResultSetTableModelBuffer((ArrayList)rowObj);
        }
      }

      if (changedRow != null) {
        // A change is recorded only when the value differs; setting "10" over "10" records
        // nothing. For a plain row the new buffer is then thrown away, and _rows keeps the plain
        // list. A null cell always counts as changed.
        if (changedRow.get(columnIndex - 1) == null ||
            !changedRow.get(columnIndex - 1).equals(aValue)) {
          changedRow.set(columnIndex - 1, aValue);
          rowBuffer.setChangedRow(changedRow);
          rowBuffer.setChanged(true);
          rowBuffer.setError(false);    // clear the error flag on any subsequent edit
          // Replaces a plain list in _rows with its buffer, so the row's flags survive for save().
          _rows.set(rowIndex, rowBuffer);
          _changed = true;
        }
      }
    }
  }

  /**
   * Returns the number of rows that failed, 0 on full success, and 1 at once when the model is
   * invalid. Holding the connection's monitor keeps other code that synchronizes on the same
   * connection from interleaving statements with this save.
   */
  public int save() {
    if (!_valid)
      return 1;

    int numberOfErrors = 0;
    _log.clear();
    synchronized (_conn) {
      boolean autoCommit = true;
      // Set autoCommit to FALSE so we can roll back any errors
      try {
        // The current autocommit mode is saved and restored at the end; a failure to read or
        // switch it is ignored, and the save goes ahead in whatever mode is active.
        autoCommit = _conn.getAutoCommit();
        _conn.setAutoCommit(false);
      }
      catch (Exception ex) {
      }

      // Insert-only mode skips both the delete and the update passes.
      if (!_insertOnly) {
        // loop through and do any delete operations first
        for (int i = 0; i < _rows.size(); i++) {
          Object rowObj = _rows.get(i);
          if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
            ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
            if (rowBuffer.getDeleted() && !rowBuffer.getNew()) {
              if (!deleteRow(rowBuffer))
                ++numberOfErrors;
            }
          }
        }

        // loop through and do any update operations second
        for (int i = 0; i < _rows.size(); i++) {
          Object rowObj = _rows.get(i);
          if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
            ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
            // Only fetched rows that were edited and not also marked deleted are updated.
            if (rowBuffer.getChanged() && !rowBuffer.getNew() && !rowBuffer.getDeleted()) {
              if (!updateRow(rowBuffer))
                ++numberOfErrors;
            }
          }
        }
      }

      // loop through and do any insert operations last
      for (int i = 0; i < _rows.size(); i++) {
        final Object rowObj = _rows.get(i);
        if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
          final ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
          // A new row is inserted only after at least one cell was edited; untouched new rows are
          // later dropped by clearChanges.
          if (rowBuffer.getNew() && rowBuffer.getChanged() && !rowBuffer.getDeleted()) {
            if (!insertRow(rowBuffer))
              ++numberOfErrors;
          }
        }
      }

      boolean saveSuccess = true;
      // Any single failure rolls back every statement of this save. Rows keep their flags and the
      // error text set by the row methods, so the user can fix and retry.
      if (numberOfErrors > 0) {
        // Roll back all changes when there are errors.
        saveSuccess = false;
        try {
          _conn.rollback();
        }
        catch (SQLException ex) {
          ex.printStackTrace();
        }
      }
      else {
        try {
         // Make the changes permanent, if autocommit is off.
          if (!_conn.getAutoCommit()) {
            _conn.commit();
          }
        }
        catch (SQLException e) {
          // A failed commit counts as one error, which also keeps clearChanges from running.
          saveSuccess = false;
          numberOfErrors = 1;
        }
      }

      // Only after a successful save are committed deletions removed and edits folded into the
      // rows; the table repaints in either case so error rows are shown.
      if (saveSuccess) {
        clearChanges();
        _changed = false;
      }
      // update the table in all cases
      fireTableDataChanged();

      try {
        // Put transactions back to whatever they were before
        _conn.setAutoCommit(autoCommit);
      }
      catch (Exception ex) {
      }
    }
    
    return numberOfErrors;
  }

  /**
   * Discards pending edits in memory only; no statement reaches the database. The loop runs
   * backwards so that removing new rows doesn't shift indexes still to be visited. It returns 0
   * unless the model is invalid.
   */
  public int rollback() {
    if (!_valid) return 1;
    int numberOfErrors = 0;
    
    _log.clear();

    for (int i = _rows.size() - 1; i >= 0; i--) {
      Object rowObj = _rows.get(i);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        // Added rows are dropped entirely; all other buffered rows lose their edits and every
        // flag, including the deleted flag. Plain lists are left as they are.
        if (rowBuffer.getNew())
          _rows.remove(i);
        else {
          rowBuffer.setChangedRow(null);
          rowBuffer.setChanged(false);
          rowBuffer.setError(false);
          rowBuffer.setDeleted(false);
          rowBuffer.setNew(false);
        }
      }
    }
    
    fireTableDataChanged();
    _changed = false;
    return numberOfErrors;
  }

  /**
   * This and the three row checks below return false for rows never wrapped in a buffer, for null
   * entries and for indexes past the loaded rows; they expect a non-negative row.
   */
  public boolean isRowDeleted(int row) {
    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        if (rowBuffer.getDeleted())
          return true;
      }
    }
    return false;
  }

  public boolean isRowChanged(int row) {
    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        if (rowBuffer.getChanged())
          return true;
      }
    }
    return false;

  }

  public boolean isRowNew(int row) {
    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        if (rowBuffer.getNew())
          return true;
      }
    }
    return false;
  }

  public boolean isRowError(int row) {
    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        if (rowBuffer.getError())
          return true;
      }
    }
    return false;
  }

  /**
   * Returns null for any row that was never wrapped in a buffer.
   */
  public String getErrorMessage(int row) {
    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        return rowBuffer.getErrorMessage();
      }
    }
    return null;
  }

  /**
   * Passing false clears the mark again. Once the model is valid and the insert-only check passes,
   * the method sets _changed and returns true, even for an index past the loaded rows.
   */
  public boolean markRowDeleted(int row, boolean b) {
    if (!_valid) return false;

    // if using insert-only mode, do not allow deletion of rows not inserted
    if (_insertOnly && !isRowNew(row))
      return false;

    if (row < _rows.size()) {
      Object rowObj = _rows.get(row);
      if (rowObj != null) {
        if (rowObj instanceof ResultSetTableModelBuffer) {
          ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
          rowBuffer.setDeleted(b);
          rowBuffer.setError(false);    // clear the error flag on any subsequent edit
        }
        else {
          // A fetched row that was never edited is wrapped first so that the deleted flag has a
          // place to live.
          ResultSetTableModelBuffer rowBuffer = new ResultSetTableModelBuffer((ArrayList)rowObj);
          rowBuffer.setDeleted(b);
          _rows.set(row, rowBuffer);
        }
      }
      fireTableDataChanged();
    }
    _changed = true;
    return true;
  }

  /**
   * Inserts a new buffer at index row holding one empty string per data column; with 4 grid
   * columns it holds 3. It is left unchanged, so save() ignores it until a cell is edited, and
   * _changed is not set here.
   */
  public boolean addRow(int row) {
    if (!_valid)
      return false;

    ArrayList newRow = null;
    ResultSetTableModelBuffer newBuffer = null;

    newRow = new ArrayList();    
    for (int i = 1; i < getColumnCount(); i++) {
      newRow.add("");
    }
    newBuffer = new ResultSetTableModelBuffer();
    newBuffer.setChangedRow(newRow);
    newBuffer.setNew(true);
    newBuffer.setChanged(false);
    _rows.add(row, newBuffer);
    fireTableDataChanged();
    return true;
  }

  // Is the table in a valid state to edit?
  public boolean isValid() {
    return _valid;
  }
  
  /**
   * Returns the name without double quotes, which differs from the text used in the generated SQL.
   */
  public String getTableName() {
    return _tablename;
  }

  // Log of DML statements executed
  public ArrayList getLog() {
    return _log;
  }

  // Table can only use INSERT mode, no UPDATE or DELETE allowed
  public void setInsertOnly() {
    _insertOnly = true;
  }

  public boolean getChanged() {
    return _changed;
  }
  /**
   * Lets callers clear or force the flag without touching any row buffers.
   */
  public void setChanged(boolean changed) {
    _changed = changed;
  }

  /**
   * Builds an INSERT that lists every data column by name. Each non-null value gets a placeholder
   * and each null value gets a literal NULL, so the bind loop below must skip nulls in the same
   * way to keep bindCount in step with the placeholders. Returns true when one row is inserted,
   * marking the buffer committed.
   */
  private boolean insertRow(ResultSetTableModelBuffer rowBuffer) {
    StringBuffer sqlText = new StringBuffer("INSERT INTO ");
    sqlText.append(_sqlTablename + " (");
    int i;
    boolean first = true;
    for (i = 1; i < getColumnCount(); i++) {
      if (!first) {
        sqlText.append(", ");
      }
      else
        first = false;
      
      sqlText.append(getColumnName(i));
    }
    sqlText.append(") VALUES (");
    ArrayList rowList = rowBuffer.getChangedRow();

    StringBuffer logText = new StringBuffer(sqlText.toString());
    first = true;
    for (i = 0; i < rowList.size(); i++) {
      final Object o = rowList.get(i);
      if (!first) {
        sqlText.append(", ");
        logText.append(", ");
      }
      else
        first = false;

      if (o != null) {
        String type = "unknown";
        try {
          type = _rsmd.getColumnTypeName(i + 1);
        }
        catch (Exception ex) {
        }
        // The matched database type with a DATE column is the only case in which the SQL wraps the
        // placeholder in TO_DATE.
        if (_db.getDatabaseType() == "Oracle Database" && type.equals("DATE")) {
          // DATE values go through TO_DATE with a 19-character mask. 'YYYY-MM-DD HH24:MI:SS'
          // formats to 19 characters, so any longer text is cut off before binding.
          sqlText.append("TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS')");
          // quoteIdentifier is applied only to the logged text; the statement itself still binds
          // the value through the placeholder.
          try {
            logText.append("TO_DATE(" + _db.quoteIdentifier(o.toString().substring(0,
                           Math.min(19, o.toString().length())), true) +
                           ", 'YYYY-MM-DD HH24:MI:SS')");
          } 
          catch (DBException ex) {
          }
        }
        else {
          sqlText.append("?");
          // The log shows the value quoted by formatValue, while the statement binds it through
          // the placeholder.
          logText.append(formatValue(o));
        }
      }
      else {
        // A null value gets no placeholder, which is why bindCount only advances for non-null
        // values.
        sqlText.append("NULL");
        logText.append("NULL");
      }
    }
    sqlText.append(")");
    logText.append(")");
    _log.add(logText.toString());
    
    PreparedStatement prep = null;
    try {
      int numInserts = 0;

      prep = _conn.prepareStatement(sqlText.toString());
      int bindCount = 1;
      for (i = 0; i < rowList.size(); i++) {
        final Object o = rowList.get(i);
        if (o != null) {
          String type = "unknown";
          try {
            // lookup the data type for the column
            type = _rsmd.getColumnTypeName(i+1);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }

          // If the type lookup failed, type stays "unknown" and the value is bound as a string.
          if ((!type.equals("DATE")) && (!type.equals("TIMESTAMP"))) {
            // Binds every non-date value as text and leaves any conversion to the database.
            prep.setString(bindCount, o.toString());
          }
          else if (type.equals("TIMESTAMP")) {
            // bound as a timestamp, so its fractional seconds are kept
            prep.setTimestamp(bindCount, Timestamp.valueOf(o.toString()));
          }
          else {
            if (_db.getDatabaseType() == "Oracle Database") {
              // the statement uses TO_DATE with 'YYYY-MM-DD HH24:MI:SS', so bind the
              // first 19 characters as a string
              prep.setString(bindCount, o.toString().substring(0,
                             Math.min(19, o.toString().length())));
            }
            else {
              // Other databases get a java.sql.Date; text in the form yyyy-mm-dd hh:mm:ss is cut
              // to yyyy-mm-dd. Badly formed text makes Date.valueOf throw
              // IllegalArgumentException, which is caught below.
              Date dt = Date.valueOf(o.toString().substring(0,Math.min(10, o.toString().length())));  // only take the first 10 characters
              prep.setDate(bindCount, dt);
            }
          }
          bindCount++;
        }
      }
      numInserts = prep.executeUpdate();
      if (numInserts == 1) {
        // one row was inserted
        rowBuffer.setCommitted();
        return true;
      }
      if (numInserts == 0) {
        // no rows were inserted
        return false;
      }
      // An insert reporting more than one row still counts as success, but the buffer is not
      // marked committed.
      return true;
    }
    catch (NumberFormatException ex) {
        // This catch must come before IllegalArgumentException, its superclass. i still holds the
        // list index being bound when parsing failed, so getColumnName(i + 1) names the grid
        // column; a failure at index 2 reports column 3.
        rowBuffer.setError(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRSM_FORMAT_ERR),
                                                getColumnName(i + 1)));
        return false;
    }
    catch (IllegalArgumentException ex) {
        // Catches malformed text passed to Timestamp.valueOf or Date.valueOf, and reports it
        // against the column being bound.
        rowBuffer.setError(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRSM_FORMAT_ERR),
                                                getColumnName(i + 1)));
        return false;
    }
    catch (SQLException ex) {
      // The driver's message is stored on the row so getErrorMessage can show it.
      rowBuffer.setError(ex.getLocalizedMessage());
      return false;
    }
    catch (Exception e) {
    }
    finally {
      // The statement is closed on every path, including the early returns above.
      closeStatement(prep);
    }
    // Reached only through the general Exception catch, which leaves no error message on the row.
    return false;
  }

  /**
   * The SET list covers every non-null value in the edited row, not just the cells that changed.
   * The WHERE clause matches every original value, and a null or empty original becomes IS NULL
   * with no placeholder. Binding fills SET values first and WHERE values second, using the same
   * skip rules as the builders. For edited [A, null, C] and original [A, "", C], it writes SET
   * c1=?, c3=? WHERE c1=? AND c2 IS NULL AND c3=?, which takes four binds.
   */
  private boolean updateRow(ResultSetTableModelBuffer rowBuffer) {
    int i;
    StringBuffer sqlText = new StringBuffer("UPDATE ");
    ArrayList rowList = rowBuffer.getChangedRow();

    sqlText.append(_sqlTablename + " SET ");

    StringBuffer logText = new StringBuffer(sqlText.toString());
    boolean first = true;
    for (i = 0; i < rowList.size(); i++) {
      final Object o = rowList.get(i);
      if (o != null) {
        // The separator logic sits inside the null check, so a skipped null column leaves no extra
        // comma.
        if (!first) {
          sqlText.append(", ");
          logText.append(", ");
        }
        else
          first = false;
  
        String type = "unknown";
        try {
          type = _rsmd.getColumnTypeName(i+1);
        }
        catch (Exception ex) {
        }
        if (_db.getDatabaseType() == "Oracle Database" && type.equals("DATE")) {
          sqlText.append(getColumnName(i + 1) + " = TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS')");
          try {
            logText.append(getColumnName(i + 1) + " = TO_DATE(" +
                           _db.quoteIdentifier(o.toString().substring(0,
                           Math.min(19, o.toString().length())), true) +
                           ", 'YYYY-MM-DD HH24:MI:SS')");
          } 
          catch (DBException ex) {
          }
        }
        else {
          sqlText.append(getColumnName(i + 1) + " = ?");
          logText.append(getColumnName(i + 1) + " = " + formatValue(o));
        }
      }
    }
    
    // Now for the "WHERE" clause.
    // use the original values for the WHERE
    sqlText.append(" WHERE ");
    logText.append(" WHERE ");

    ArrayList origRowList = rowBuffer.getOriginalRow();
    first = true;
    // The first flag here counts every column, including IS NULL terms, so each term after the
    // first is joined with AND.
    for (i = 0; i < origRowList.size(); i++) {
      if (!first) {
        sqlText.append(" AND ");
        logText.append(" AND ");
      }
      else
        first = false;

      final Object o = origRowList.get(i);
      if (o != null && o.toString().length() > 0) {
      	String type = null;
        try {
          // lookup the data type for the column
          type = _rsmd.getColumnTypeName(i + 1);
        }
        catch (Exception ex) {
        }
        if (_db.getDatabaseType() == "Oracle Database" && type.equals("DATE")) {
          sqlText.append(getColumnName(i + 1) + " = TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS')");
          try {
            logText.append(getColumnName(i + 1) + " = TO_DATE(" +
                           _db.quoteIdentifier(o.toString().substring(0,
                           Math.min(19, o.toString().length())), true) +
                           ", 'YYYY-MM-DD HH24:MI:SS')");
          } 
          catch (DBException ex) {
          }
        }
        else {
          sqlText.append(getColumnName(i + 1) + " = ?");
          logText.append(getColumnName(i + 1) + " = " + formatValue(o));
        }
      }
      else {
        // an empty original value matches NULL
        sqlText.append(getColumnName(i + 1) + " IS NULL ");
        logText.append(getColumnName(i + 1) + " IS NULL ");
      }
    }
    
    _log.add(logText.toString());

    PreparedStatement prep = null;
    try {
      int numUpdates = 0;
      prep = _conn.prepareStatement(sqlText.toString());
      int bindCount = 1;
      for (i = 0; i < rowList.size(); i++) {
        final Object o = rowList.get(i);
        if (o != null) {
          String type = "unknown";
          try {
            // lookup the data type for the column
            type = _rsmd.getColumnTypeName(i + 1);
          }
          catch (Exception ex) {
          }

          if ((!type.equals("DATE")) && (!type.equals("TIMESTAMP"))) {
            prep.setString(bindCount, o.toString());
          }
          else if (type.equals("TIMESTAMP")) {
            // bound as a timestamp, so its fractional seconds are kept
            prep.setTimestamp(bindCount, Timestamp.valueOf(o.toString()));
          }
          else {
            // The matched database type binds the first 19 characters to fit the TO_DATE mask; on
            // other databases an update binds the full text, while deleteRow and insertRow bind a
            // Date.
            if (_db.getDatabaseType() == "Oracle Database") {
              // the statement uses TO_DATE with 'YYYY-MM-DD HH24:MI:SS', so bind the
              // first 19 characters as a string
              prep.setString(bindCount, o.toString().substring(0,
                             Math.min(19, o.toString().length())));
            }
            else {
              // bind the value as a plain string
              prep.setString(bindCount, o.toString());
            }
          }
          bindCount++;
        }
      }

      // WHERE binds must follow the SET binds in this same order, skipping empty and null
      // originals exactly as the builder did.
      for (i = 0; i < origRowList.size(); i++) {
        final Object o = origRowList.get(i);
        if (o != null && o.toString().length() > 0) {
          String type = null;
          try {
            // lookup the data type for the column
            type = _rsmd.getColumnTypeName(i + 1);
            }
          catch (Exception ex) {
          }

          if ((!type.equals("DATE")) && (!type.equals("TIMESTAMP"))) {
            prep.setString(bindCount, o.toString());
          }
          else if (type.equals("TIMESTAMP")) {
            // bound as a timestamp, so its fractional seconds are kept
            prep.setTimestamp(bindCount, Timestamp.valueOf(o.toString()));
          }
          else {
            if (_db.getDatabaseType() == "Oracle Database") {
              // the statement uses TO_DATE with 'YYYY-MM-DD HH24:MI:SS', so bind the
              // first 19 characters as a string
              prep.setString(bindCount, o.toString().substring(0,
                             Math.min(19, o.toString().length())));
            }
            else {
              // bind the value as a plain string
              prep.setString(bindCount, o.toString());
            }
          }
          bindCount++;
        }
      }
      numUpdates = prep.executeUpdate();
      if (numUpdates == 1) {
        // one row was updated
        rowBuffer.setCommitted();
        return true;
      }
      // Zero rows means no row still matched every original value; the row is flagged so the user
      // sees which edit failed.
      if (numUpdates == 0) {
        // no rows were updated
        rowBuffer.setError(ConnectionArb.getString(ConnectionArb.EDITRSM_UPDATE_ERR) + System.getProperty("line.separator"));
        return false;
      }
      // More than one matching row still counts as success, but the buffer is not marked
      // committed.
      return true;
    }
    catch (NumberFormatException ex) {
      rowBuffer.setError(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRSM_FORMAT_ERR),
                                                getColumnName(i + 1)));
      return false;
    }
    catch (IllegalArgumentException ex) {
      rowBuffer.setError(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRSM_FORMAT_ERR),
                                                getColumnName(i + 1)));
      return false;
    }
    catch (SQLException ex) {
      rowBuffer.setError(ex.getLocalizedMessage());
      return false;
    }
    catch (Exception ex) {
    }
    finally {
      closeStatement(prep);
    }
    return false;
  }

  /**
   * Matches the row on all of its original values, using the same WHERE rules as updateRow. Unlike
   * the other two builders, any exception, including a bad date, stores its localized message on
   * the row.
   */
  private boolean deleteRow(ResultSetTableModelBuffer rowBuffer) {
    int i;

    StringBuffer sqlText = new StringBuffer("DELETE FROM ");
    sqlText.append(_sqlTablename + " WHERE ");
    StringBuffer logText = new StringBuffer(sqlText.toString());

    ArrayList origRowList = rowBuffer.getOriginalRow();
    boolean first = true;
    for (i = 0; i < origRowList.size(); i++) {
      if (!first) {
        sqlText.append(" AND ");
        logText.append(" AND ");
      }
      else
        first = false;

      final Object o = origRowList.get(i);
      if (o != null && o.toString().length() > 0) {
      	String type = null;
        try {
          // lookup the data type for the column
          type = _rsmd.getColumnTypeName(i + 1);
        }
        catch (Exception ex) {
        }
        if (_db.getDatabaseType() == "Oracle Database" && type.equals("DATE")) {
          sqlText.append(getColumnName(i + 1) + " = TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS')");
          try {
            logText.append(getColumnName(i + 1) + " = TO_DATE(" +
                           _db.quoteIdentifier(o.toString().substring(0,
                           Math.min(19, o.toString().length())), true) +
                           ", 'YYYY-MM-DD HH24:MI:SS')");
          } 
          catch (DBException ex) {
          }
        } 
        else {
          sqlText.append(getColumnName(i + 1) + " = ?");
          logText.append(getColumnName(i + 1) + " = " + formatValue(o));
        }
      }
      else {
        // an empty original value matches NULL
        sqlText.append(getColumnName(i + 1) + " IS NULL ");
        logText.append(getColumnName(i + 1) + " IS NULL ");
      }
    }
    _log.add(logText.toString());
    
    PreparedStatement prep = null;
    try {
      prep = _conn.prepareStatement(sqlText.toString());
      int bindCount = 1;
      for (i = 0; i < origRowList.size(); i++) {
        final Object o = origRowList.get(i);
        if (o != null && o.toString().length() > 0) {
          String type = null;
          try {
            // lookup the data type for the column
            type = _rsmd.getColumnTypeName(i + 1);
          }
          catch (Exception ex) {
          }

          if ((!type.equals("DATE")) && (!type.equals("TIMESTAMP"))) {
            prep.setString(bindCount, o.toString());
          }
          else if (type.equals("TIMESTAMP")) {
            // bound as a timestamp, so its fractional seconds are kept
            prep.setTimestamp(bindCount, Timestamp.valueOf(o.toString()));
          }
          else {
            if (_db.getDatabaseType() == "Oracle Database") {
              // the statement uses TO_DATE with 'YYYY-MM-DD HH24:MI:SS', so bind the
              // first 19 characters as a string
              prep.setString(bindCount, o.toString().substring(0,
                             Math.min(19, o.toString().length())));
            }
            else {
            	// Other databases get a java.sql.Date built from the first 10 characters, as in
            	// insertRow.
            	Date dt = Date.valueOf(o.toString().substring(0,Math.min(10, o.toString().length())));  // only take the first 10 characters
              prep.setDate(bindCount, dt);
            }
          }
          bindCount++;
        }
      }
      int numDeletes = prep.executeUpdate();
      if (numDeletes == 1) {
        // one row was deleted
        rowBuffer.setCommitted();
        return true;
      }
      // Zero rows means no row still matched the original values, so the row is flagged with a
      // delete error.
      if (numDeletes == 0) {
        // no rows were deleted
        rowBuffer.setError(ConnectionArb.getString(ConnectionArb.EDITRSM_DELETE_ERR) + System.getProperty("line.separator"));
        return false;
      }
    }
    catch (Exception ex) {
      rowBuffer.setError(ex.getLocalizedMessage());
      return false;
    }
    finally {
      closeStatement(prep);
    }
    // Reached when more than one row was deleted; this counts as success, but the buffer is not
    // marked committed.
    return true;
  }

  /**
   * A failure to close is ignored so that it can't replace the result the caller already has.
   */
  private void closeStatement(final Statement stmt) {
    if (stmt != null) {
      try {
        stmt.close();
      }
      catch (SQLException ex) {
      }
    }
  }

  /**
   * Called by save() only after a commit. Runs backwards so that removals don't shift indexes
   * still to be visited. Rows removed are deleted rows that are committed or new, plus new rows
   * that were never edited; other edited or new rows have their pending edits folded in by the
   * buffer's own clearChanges.
   */
  public void clearChanges() {
    // Delete the rows that were committed, and inserted
    // Delete the changed information from all other edits
    int i;
    for (i = _rows.size() - 1; i >= 0; i--) {
      Object rowObj = _rows.get(i);
      if (rowObj != null && rowObj instanceof ResultSetTableModelBuffer) {
        final ResultSetTableModelBuffer rowBuffer = (ResultSetTableModelBuffer)rowObj;
        if ((rowBuffer.getDeleted() && (rowBuffer.getCommitted() || rowBuffer.getNew())) ||
             (rowBuffer.getNew() && !rowBuffer.getChanged())) {  // no columns entered yet, empty row
            _rows.remove(i);
        }
        else if (rowBuffer.getChanged() || rowBuffer.getNew()) {
          rowBuffer.clearChanges();
        }
      }
    }
  }

  /**
   * Produces the quoted value used only in log text; if quoteIdentifier throws, it falls back to
   * quote.
   */
  private String formatValue(final Object value) {
    try {
      return _db.quoteIdentifier(value.toString(),true);
    } catch (Exception ex) {
      return quote(value.toString());
    }
    }

  /**
   * Doubles every single quote and wraps the result in quotes; it's becomes 'it''s'.
   */
  private String quote(final String value) {
    String ret = value.replaceAll("'", "''");
    return "'" + ret + "'";
  }
}
