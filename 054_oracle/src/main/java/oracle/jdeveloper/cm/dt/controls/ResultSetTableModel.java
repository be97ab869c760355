/*
 * Wraps a JDBC result set as a Swing table model that loads rows in batches of 25 on background
 * workers and puts a 1-based row number in column 0. open runs the query unless a result set was
 * supplied, reads the column labels and starts the first batch. getValueAt on a row that is not
 * loaded yet starts the next batch, and getRowCount reports five extra rows until the cursor is
 * exhausted, so scrolling can reach them. fetchAll reads the rest after any running batch
 * finishes. LOCK and _worker tie the batch workers, fetchAll and refresh together; close releases
 * the cursor and statement.
 */
package oracle.jdeveloper.cm.dt.controls;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.util.Assert;
import oracle.ide.util.SwingWorker;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class ResultSetTableModel extends AbstractTableModel
{
  /**
   * Guards _worker and growth of _rows; fetchAll waits on it, and each batch's finished wakes it
   * with notifyAll.
   */
  protected Object              LOCK;
  protected volatile SwingWorker _worker;

  protected Connection          _conn;
  private String                _sql;
  protected ResultSet           _rs;
  private Statement             _stmt;
  private List                  _colNames;
  /**
   * One list per row holding each column's getString value, in column order.
   */
  protected List                _rows;
  /**
   * Set once the cursor is exhausted, which stops further fetches and the five padding rows.
   */
  private boolean               _allFetched;

  private static final int      MAX_RS_FETCHSIZE = 1000;

  /*
   * initFields() Description: Instantiate and initialize private fields
   */
  private void initFields()
  {
       LOCK=new Object();
  }

  public ResultSetTableModel(Connection conn, ResultSet rs, String sql)
  {
    initFields();
    _conn = conn;
    _sql = sql;
    if (rs != null)
      {
        _rs = rs;
        try
          {
            // If getStatement fails, _stmt stays null and open creates a new statement only so
            // close has one to close; the supplied result set is still used, because open executes
            // only when _rs is null.
            _stmt = rs.getStatement();
          }
        catch (SQLException ex)
          {
            // Do nothing
          }
      }
    open();
  }

  public boolean open()
  {
    // Serializes open with any other code that locks the same Connection object.
    synchronized (_conn)
      {
        try
          {
            // The statement is reused, so after refresh (which keeps _stmt) the query is
            // re-executed on it.
            if (_stmt == null)
            _stmt = _conn.createStatement();
            if (_rs == null)
              {
                try
                  {
                    // In JDBC, zero max rows means no limit.
                    _stmt.setMaxRows(0);
                  }
                catch (SQLException ex)
                  {
                    // Ignored; not every driver accepts this setting.
                  }
                catch (AbstractMethodError ex)
                {
                    // Might not be implemented by this driver.
                }
                _rs = _stmt.executeQuery(_sanitizeOracleSQL(_sql));
              }
            _createColumnNamesList();
            // Starts the first batch asynchronously; fireTableStructureChanged lets the table
            // rebuild its columns from the labels plus the row-number column.
            _fetchNext(0);
            fireTableStructureChanged();
          }
        catch (SQLException ex)
          {
            // On failure _rows may stay null, so getRowCount reports 0.
            SQLErrorDialog.showErrorDialog(null, ConnectionArb.getString(ConnectionArb.DATA_FETCH_ERROR_TITLE), ex);
            return false;
          }
      }

    return true;
  }

  private void _cleanup()
  {
    _rows = null;
    _allFetched = false;
    // Clearing _worker makes a batch still in flight find _worker != this in finished and discard
    // its rows.
    _worker = null;
    try
      {         
        if (_rs!=null)
            _rs.close();
        _rs = null;
      }
    catch (Exception ex)
      {
        // Do nothing
      }
  }

  /**
   * Unlike _cleanup, this also closes the statement; close errors are ignored and the result is
   * always true.
   */
  public boolean close()
  {
    _cleanup();
    try
      {
        if (_stmt!=null)
            _stmt.close();

         _stmt = null;
      }
    catch (Exception ex)
      {
        // Do nothing
      }
    return true;
  }

  /**
   * Fetches All Remaining Rows till EOF
   */
  public void fetchAll()
  {
    if (_allFetched)
      return;
    final int fetchSize = _getFetchSize();
    final int numCols = _colNames.size();

    ResultSet rs = _rs;


    synchronized (LOCK)
    {
        // A running batch fetch reads the same cursor, so wait until it has added its rows. This
        // runs off the event thread, where that worker finishes.
        while (_worker != null)
        {
            try
            {
                LOCK.wait();
            }
            catch (InterruptedException ex)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (_rows==null)
        {
            _rows = new ArrayList();
        }
        final List rows = _rows;
        List newRows = new ArrayList(fetchSize);

          try
            {
             for (;rs.next();)
                 {
                   ArrayList row = new ArrayList();
                   for (int i = 1; i <= numCols; i++)
                   {
                     row.add(rs.getString(i));
                   }
                   newRows.add(row);
                 }
             // Reached only when the loop ends normally; after an exception the flag stays false
             // and padding rows remain.
             this._allFetched=true;
            }
          catch (SQLException sqlEx)
            {
              Assert.printStackTrace(sqlEx);
            }
          catch (Exception ex)
            {
                // Driver could return invalid data. Don't crash.
                ;
            }
          finally
            {
              // Rows read before any exception are still appended, and listeners are told in every
              // case.
              rows.addAll(newRows);
              fireTableDataChanged();
            }

    }

  }

  public int getRowCount()
  {
    int count = 0;
    if (_rows != null)
    {
      count = _rows.size();
      // Example: 25 loaded rows with more pending gives 30; with all loaded, exactly 25.
      if (!_allFetched) // So we can scroll to bottom and trigger a fetch on getValueAt
        count += 5;
    }

    return count;
  }

  public int getColumnCount()
  {
    int realCount = (_colNames != null) ? _colNames.size() : 0;

    // Plus one for the synthetic row-number column.
    return realCount + 1;
  }

  @Override
  public String getColumnName(int column)
  {
    if (column == 0)
    {
      return ConnectionArb.getString(ConnectionArb.RS_MODEL_ROW_COLUMN);
    }

    return (_colNames != null) ? (String) _colNames.get(column - 1) : null;
  }

  public Object getValueAt(int row, int column)
  {
    if (_rows != null)
      {
        // Automatically fetch next set while scrolling
        // Only single thread can be associated with the worker
        if (row >= _rows.size())
          {
            synchronized (LOCK)
            {
              // Skipped while a batch runs. Example: 25 rows loaded, row 27 asked for,
              // fetchAtLeast 2, so a batch of max(25, 2) = 25 starts; it runs on the worker, so
              // this call may still return null until finished fires fireTableDataChanged.
              if (_worker==null)
                _fetchNext(row - _rows.size());
            }
          }
        if (row < _rows.size())
          {
            if (column == 0)
            {
              return new Integer(row + 1); // Return Row #
            }

            ArrayList rowList = (ArrayList) _rows.get(row);
            if (rowList != null)
              {
                // Data columns are shifted by one because column 0 is the row number.
                return rowList.get(column - 1);
              }
          }
      }

    return null;
  }

  private static String _sanitizeOracleSQL(String sql)
  {
    String sqlStmt = sql.trim();
    String sqlStmtUp = sqlStmt.toUpperCase();

    // The comparison uses upper case, so "select * from t;" becomes "select * from t", while a
    // block ending "end;" in any case keeps its semicolon.
    if (sqlStmt.endsWith(";") && !sqlStmtUp.endsWith("END;"))
    {
      sqlStmt = sqlStmt.substring(0, sqlStmt.lastIndexOf(";"));
    }

    return sqlStmt;
  }

    private void _createColumnNamesList() throws SQLException
  {
    ResultSetMetaData rsmd = _rs.getMetaData();
    int numCols = rsmd.getColumnCount();
    _colNames = new ArrayList(numCols);

    for (int i = 1; i <= numCols; i++)
    {
      // Labels rather than names, so column aliases from the query are what the header shows.
      _colNames.add(rsmd.getColumnLabel(i));
    }
  }

  protected void _fetchNext(int fetchAtLeast)
  {
    final int fetchSize = _getFetchSize();
    final int numCols = _colNames.size();
    final ResultSet rs = _rs;
    // Shown here before the worker starts and hidden in finished's finally, so it is released even
    // if get throws.
    final WaitCursor wc = Ide.getWaitCursor();
    wc.show(500L);

    synchronized (LOCK)
    {
        if (_rows==null)
        {
            _rows = new ArrayList();
        }
        final List rows = _rows;

        _worker = new SwingWorker()
        {
            private SQLException _error;

            public Object construct()
            {
              // Example: fetchAtLeast 60 reads up to 60 rows; 0 reads up to 25.
              int count = Math.max(fetchSize,fetchAtLeast);
              List newRows = new ArrayList(fetchSize);

              try
              {
                 for (;count > 0 && rs.next();count--)
                 {
                   ArrayList row = new ArrayList();
                   for (int i = 1; i <= numCols; i++)
                   {
                     row.add(rs.getString(i));
                   }
                   newRows.add(row);
                 }
                 return newRows;
              }
              catch (SQLException sqlEx)
              {
                Assert.printStackTrace(sqlEx);
                // Kept for finished to show; the rows read before the error are still returned.
                _error = sqlEx;
              }
              catch (Exception ex)
              {
                  // Driver could return invalid data. Don't crash.
                  ;
              }
              return newRows;
            }

          public void finished()
          {
            try
            {
              Object result=get();
              synchronized (LOCK)
              {
               // A worker replaced by refresh() leaves the model alone.
               if (result instanceof List && _worker == this)
               {
                   List l=(List) result;

                   int size = l.size();
                   if (size > 0)
                   {
                       rows.addAll(l);
                   }
                   // A batch shorter than 25 means the cursor reached its end. This includes a
                   // batch cut short by an error, which is shown, or an empty batch when exactly
                   // 25 rows remained.
                   if (size < fetchSize)
                   {
                       _allFetched = true;
                   }
                   fireTableDataChanged();
                   if (_error != null)
                     SQLErrorDialog.showErrorDialog(null, ConnectionArb.getString(ConnectionArb.DATA_FETCH_ERROR_TITLE), _error);
               }
              }
            }
            finally
            {
                wc.hide();
              synchronized (LOCK)
              {
                // Cleared only if no newer worker replaced this one; notifyAll runs in every case
                // so fetchAll stops waiting.
                if (_worker == this)
                  _worker = null;
                LOCK.notifyAll();
              }
           }
          }
        };
        _worker.start();

    }
  }

  public void refresh()
  {
    // Drops loaded rows and the cursor but keeps the statement, then re-runs the query and the
    // first batch.
    _cleanup();
    open();
  }

  private int _getFetchSize()
  {
    return 25;
  }

  private String _getDataAsTabDelimitedText()
  {
    // Capacity counts the five padding rows too; example: 30 reported rows times 4 columns times
    // 20 gives 2400 chars.
    StringBuffer buf = new StringBuffer(getRowCount() * getColumnCount() * 20); // try to budget for 20 chars per col
    try
      {
        Iterator colNamesIter = _colNames.iterator();
        boolean firstTime = true;
        while (colNamesIter.hasNext())
          {
            if (!firstTime)
              {
                buf.append("\t");
              }
            else
              firstTime = false;

            Object o = colNamesIter.next();
            // The header line holds only the result set's labels, without the row-number column.
            buf.append((o != null) ? o.toString() : "");
          }
        buf.append("\n");
      }
    catch (Exception ex)
      {
           // Ignored
      }


    try
      {
        // Only rows already loaded are written, one tab-separated line each, with nulls written as
        // empty text.
        Iterator rowsIter = _rows.iterator();
        while (rowsIter.hasNext())
          {
            ArrayList curRow = (ArrayList) rowsIter.next();
            Iterator colIter = curRow.iterator();
            boolean firstTime = true;
            while (colIter.hasNext())
              {
                if (!firstTime)
                  {
                    buf.append("\t");
                  }
                else
                  firstTime = false;

                Object o = colIter.next();
                buf.append((o != null) ? o.toString() : "");
              }
            buf.append("\n");
          }
      }
    catch (Exception ex)
      {
          // Ignored
      }

    return buf.toString();
  }

  private static int getRSFetchSize(int size)
  {
    // Clamps to 1 through 1000; example: 0 gives 1, 5000 gives 1000.
    return Math.max(Math.min(size, MAX_RS_FETCHSIZE), 1);
  }

}
