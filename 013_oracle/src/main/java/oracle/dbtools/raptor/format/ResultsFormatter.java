/*
 * Streams query results to a character writer through the start, startRow, printColumn, endRow and
 * end hooks that subclasses supply, so each subclass decides only the output layout. Rows come
 * from a Swing table model, a caller's result set, or a SQL string run on a named connection.
 * Choosing a source also fills the column names and widths that subclasses read. Set the encoding
 * before the output stream, because the stream only gets a writer when an encoding is set, then
 * call print or printWithDialog. A volatile flag set by interrupt lets a cancel stop the row loops
 * between rows.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.IProgressFeedback;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.jdbc.OracleResultSet;
import oracle.sql.DATE;

public abstract class ResultsFormatter
  implements IResultFormatter
{
  protected int _format;
  protected OutputStreamWriter _out;
  /**
   * Minimum display width per column. After setSQLHeaders it is indexed from 1 like JDBC columns,
   * with slot 0 left at zero. After setJTableHeaders it is indexed from 0 by model column.
   */
  protected int[] _colSizes;
  /**
   * Column headers. setSQLHeaders puts an empty placeholder at index 0 so names line up with
   * 1-based JDBC indices, while setJTableHeaders adds no placeholder.
   */
  protected ArrayList<String> _colNames;
  protected JTable _table;
  protected IProgressFeedback _feedback;
  protected String _type;
  protected String _filter;
  protected String _ext;
  protected Boolean _prompt = false;

  private String _conn;
  private String _sql;
  private ResultSet _rs;
  private ResultSetMetaData _meta;
  private int _max_rows_allowed = -1; //unlimited currently.
  protected String _nullValue = "";
  /**
   * Set by interrupt and checked before each row by the print loops, so a cancel ends output after
   * the current row.
   */
  private volatile boolean _interrupt = false;
  /**
   * True only when setSQLHeaders ran the query itself. printSQL then closes the statement and
   * result set, while a result set handed in by a caller is left open.
   */
  private boolean _ownRs = false;

  private OutputStream _outStream;
  private String _enc;
  /**
   * Filled by getLineTerminator on first use and reused after that.
   */
  private String _EOLChars;

  public ResultsFormatter(String type, String filter, String ext)
  {
    _type = type;
    _ext = ext;
    _filter = filter;
  }

  public String getEncode()
  {
    return this._enc;
  }

  public void setEncode(String enc)
  {
    this._enc = enc;
  }

  public Boolean getPromptForTable()
  {
    return this._prompt;
  }

  public void setPromptForTable(Boolean prompt)
  {
    this._prompt = prompt;
  }

  public String getType()
  {
    return this._type;
  }

  public String getExt() {
    return this._ext;
  }
  public String getFilter() {
    return this._filter;
  }
  public void setResultSet(ResultSet rs)
  {
    this._rs = rs;
    setRSHeaders(rs);
  }

  public void setJTable(JTable table)
  {
    this._table = table;
    setJTableHeaders();
  }

  /**
   * Clearing the result set makes setSQLHeaders execute the SQL on the named connection instead of
   * reusing an earlier result.
   */
  public void setSql(String conn, String sql)
  {
    this._sql = sql;
    this._conn = conn;
    this._rs = null;
    setSQLHeaders();
  }

  public void setRSHeaders(ResultSet rs)
  {
    this._rs = rs;
    this._ownRs = false;
    setSQLHeaders();
  }

  public void setSQLHeaders()
  {
    this._colNames = new ArrayList();
    this._colNames.add("");
    // The query runs only when no result set is present and both the connection name and the SQL
    // are set; otherwise metadata is read from the existing result set.
    if ((this._rs == null) && (this._conn != null) && (this._sql != null)) {
      this._rs = DBUtil.getInstance().executeQuery(this._conn, this._sql, (ArrayList)null);
      this._ownRs = true;
    }
    try
    {
      // The result set describes its own columns, whatever kind of statement made it.
      this._meta = this._rs.getMetaData();

      // The array has one slot more than the column count so widths use JDBC's 1-based indices;
      // three columns give an array of length four with slot 0 unused.
      this._colSizes = new int[this._meta.getColumnCount() + 1];
      for (int i = 1; i < this._meta.getColumnCount() + 1; i++) {
        this._colNames.add(this._meta.getColumnName(i));

        // DATE, TIME and TIMESTAMP columns get a fixed width of 25 rather than the width of the
        // header.
        if ((this._meta.getColumnType(i) == Types.DATE) || (this._meta.getColumnType(i) == Types.TIME) || (this._meta.getColumnType(i) == Types.TIMESTAMP))
        {
          this._colSizes[i] = 25;
        }
        else {
          // Other columns start as wide as their header, so a column named ORDER_ID gets width 8.
          this._colSizes[i] = this._meta.getColumnName(i).length();
        }
      }
    } catch (SQLException e) {
      // Errors are reported, and the method returns with whatever names were added so far.
      ExceptionHandler.handleException(e);
    }
  }

  public void setJTableHeaders()
  {
    this._colNames = new ArrayList();
    int colCnt = this._table.getModel().getColumnCount();
    this._colSizes = new int[colCnt];
    // Only a ResultSetTableModel knows column types and data widths; for any other model each
    // width is just the header length.
    ResultSetTableModel model = this._table.getModel() instanceof ResultSetTableModel ? (ResultSetTableModel)this._table.getModel() : null;
    if (model != null) {
      this._colSizes[0] = 25;
    }
    for (int i = 0; i < colCnt; i++) {
      if (model != null) {
        // When the model reports fewer types than there are columns, those columns keep width
        // zero.
        if (model.getTypes().length >= colCnt) {
          // 91, 92 and 93 are the java.sql.Types values for DATE, TIME and TIMESTAMP, matching the
          // fixed width of 25 used for result sets.
          if ((model.getTypes()[i] == 91) || (model.getTypes()[i] == 92) || (model.getTypes()[i] == 93))
          {
            this._colSizes[i] = 25;
          }
          else {
            // The width is the larger of the model's measured data width and the header length, so
            // a 3-wide value under a 10-letter header gets 10.
            if (model.getColSizes()[i] < this._table.getModel().getColumnName(i).length())
              this._colSizes[i] = this._table.getModel().getColumnName(i).length();
            else {
              this._colSizes[i] = ((ResultSetTableModel)this._table.getModel()).getColSizes()[i];
            }
          }
        }
      }
      else
      {
        this._colSizes[i] = this._table.getModel().getColumnName(i).length();
      }

      String name = this._table.getModel().getColumnName(i);
      this._colNames.add(name);
    }
  }

  /**
   * Redirects output to the given writer before printing.
   */
  public void print(OutputStreamWriter out)
  {
    this._out = out;
    print();
  }

  /**
   * Runs print under a cancelable progress dialog. Cancelling also sets the interrupt flag so the
   * row loop stops, and progress messages go to the status log.
   */
  public void printWithDialog()
  {
	final ResultsFormatter finalFormatter = this;
	ProgressRunnable runner = new ProgressRunnable()
    {

      protected void doCancel() {
        super.doCancel();
        finalFormatter.interrupt();
      }

      protected Object doWork() throws Exception
      {
        finalFormatter.print();
        // The writer is closed after a completed export, so it must be set before this runs and
        // cannot be reused afterwards.
        finalFormatter._out.close();
        return null;
      }

    };
    IProgressFeedback feedback = new IProgressFeedback()
    {
      public void feedback(String s) {
        Log.status(s);
      }
    };
      finalFormatter.setFeedback(feedback);
    runner.setTitle(Translate.translate("Exporting..."));

    runner.setCancelable(true);
    try {
      runner.start(true);
    } catch (ProgressException e) {
      ExceptionHandler.handleException(e);
      // If the dialog fails to start, the writer is still closed so the output is not left open.
      try {
        if (finalFormatter._out != null)
          finalFormatter._out.close();
      } catch (IOException ioe) {
      }
    }
  }

  /**
   * Chooses the data source in this order: a ResultSetTableModel, fetched fully first, then a
   * result set, then any other table model. Any exception is reported and the method returns 0.
   */
  public int print()
  {
    int ret = 0;
    try {
      // fetchAll loads every remaining row so printTable sees the whole result, not just the rows
      // already shown.
      if ((this._table != null) && ((this._table.getModel() instanceof ResultSetTableModel))) {
        ((ResultSetTableModel)this._table.getModel()).fetchAll();
        ret = printTable();
      }
      else if (this._rs != null)
        ret = printSQL();
      else {
        ret = printTable();
      }
      // The writer is flushed but not closed; closing is left to the caller or to printWithDialog.
      if (this._out != null)
        this._out.flush();
    }
    catch (Exception e)
    {
      ExceptionHandler.handleException(e);
    }
    return ret;
  }

  /**
   * Writes the result set's rows in order, passing each value raw with view and model index both
   * 1-based, and returns the row number of the last row written.
   */
  public int printSQL() throws IOException {
    int ret = 0;
    start();
    try {
      while ((this._rs.next()) && (!this._interrupt)) {
        log(Translate.translate("Row:" + this._rs.getRow()));
        startRow();

        for (int ii = 0; ii < this._meta.getColumnCount(); ii++) {
          printColumn(this._rs.getObject(ii + 1), ii + 1, ii + 1);
        }
        endRow();
        // The count comes from getRow, so after 5 rows it is 5; on an empty result it stays 0.
        ret = this._rs.getRow();
      }
    }
    catch (SQLException e)
    {
      ExceptionHandler.handleException(e);
    }
    catch (IOException e) {
      ExceptionHandler.handleException(e);
    }

    // end runs even after a fetch error, so the footer is still written; owned resources are
    // closed in the finally block.
    try {
      end();
    } finally {
      if (this._ownRs) {
        try { this._rs.getStatement().close(); } catch (SQLException e) {
        }
        try { this._rs.close(); } catch (SQLException e) {
        }
      }
    }
    return ret;
  }

  public int printResultSetTableModel() throws Exception {
    ResultSetTableModel model = (ResultSetTableModel)this._table.getModel();
    this._rs = model.getResultSet();
    if (model.allFetched()) {
      return printTable();
    }

    this._rs = model.getResultSet();

    return printResultSet();
  }

  /**
   * Streams an Oracle result set in batches of 100 rows, writing each row's number as column 0
   * before the data columns. The statement and result set are closed afterwards whether or not
   * this formatter opened them.
   */
  public int printResultSet() throws IOException {
    int ret = 0;
    try
    {
      start();
      int i = 0;
      this._rs.setFetchSize(100);
      while ((this._rs.next()) && (!this._interrupt) && (
        (this._max_rows_allowed == -1) || (this._max_rows_allowed <= this._rs.getRow())))
      {
        log(Translate.translate("Row:" + this._rs.getRow()));
        startRow();
        this.printColumn(this._rs.getRow(), 0, 0);


        for (i = 1; i <= this._colNames.size() - 1; i++) {
          // The column count is the header list minus its index-0 placeholder, so this relies on
          // headers built by setSQLHeaders. Each value is read as an Oracle object and converted
          // to text through getValue.
          this.printColumn(getValue(((OracleResultSet)this._rs).getOracleObject(i)), i, i);
        }
        endRow();
        ret = this._rs.getRow();
      }

      end();
      if ((this._max_rows_allowed != -1) && (this._max_rows_allowed <= this._rs.getRow()))
      {
        write("Only " + this._max_rows_allowed + " rows currently supported in a script results".getBytes());
      }
    }
    catch (SQLException se) {
      ExceptionHandler.handleException(se);
      return ret;
    } finally {
      try { this._rs.getStatement().close(); } catch (SQLException e) {
      }
      try {
        this._rs.close(); } catch (SQLException e) {
      }
    }
    return ret;
  }

  /**
   * Walks the table model's rows in view column order, looking each value up by model index, so
   * reordered columns print in their on-screen order while viewIndex counts from 1. Returns the
   * model's row count even if interrupted.
   */
  public int printTable() throws IOException
  {
    AbstractTableModel model = (AbstractTableModel)this._table.getModel();
    TableColumnModel colModel = this._table.getColumnModel();
    start();

    for (int i = 0; (i < model.getRowCount()) && (!this._interrupt); i++) {
      log(Translate.translate("Row:" + i));

      startRow();

      for (int ii = 0; ii < colModel.getColumnCount(); ii++) {
        printColumn(getValue(model.getValueAt(i, colModel.getColumn(ii).getModelIndex())), ii + 1, colModel.getColumn(ii).getModelIndex());
      }

      endRow();
    }
    end();

    return model.getRowCount();
  }

  /**
   * Null strings are skipped without writing anything.
   */
  protected void write(String s) throws IOException
  {
    if (s != null)
      this._out.write(s);
  }

  protected void log(String s)
  {
    if (this._feedback != null)
      this._feedback.feedback(s);
  }

  public OutputStreamWriter getOutWriter()
  {
    return this._out;
  }

  public void setOutWriter(OutputStreamWriter out)
  {
    this._out = out; }

  public OutputStream getOutputStream() {
    return this._outStream;
  }

  /**
   * Builds the writer only when an encoding is set. An unknown encoding name falls back to the
   * platform default, and with no encoding the existing writer is kept.
   */
  public void setOutputStream(OutputStream out)
  {
    this._outStream = out;

    if (this._enc != null)
      try {
        this._out = new OutputStreamWriter(out, this._enc);
      }
      catch (UnsupportedEncodingException e)
      {
        this._out = new OutputStreamWriter(out);
      }
  }

  public JTable getTable()
  {
    return this._table;
  }

  public IProgressFeedback getFeedback() {
    return this._feedback;
  }

  public void setFeedback(IProgressFeedback feedback) {
    this._feedback = feedback;
  }

  public void interrupt() {
    this._interrupt = true;
  }

  /**
   * Converts a value to display text using the result set's connection first, then the named
   * connection. With neither, or on any exception, the value is returned unchanged.
   */
  protected Object getValue(Object obj)
  {
    try
    {
      if (this._rs != null) {
        return DataTypesUtil.stringValue(obj, this._rs.getStatement().getConnection());
      }

      if (this._conn == null) {
        return obj;
      }
      return DataTypesUtil.stringValue(obj, getConnection());
    }
    catch (Exception e)
    {
    }
    return obj;
  }

  /**
   * colIdx is 1-based, so a ResultSetTableModel is asked for colIdx - 1. Returns -1 when there is
   * no source or the metadata call fails.
   */
  public int getDataType(int colIdx)
  {
    int ret = -1;
    try
    {
      if ((this._table != null) && ((this._table.getModel() instanceof ResultSetTableModel))) {
        ret = ((ResultSetTableModel)this._table.getModel()).getType(colIdx - 1);
      }
      else if (this._rs != null)
      {
        ret = this._rs.getMetaData().getColumnType(colIdx);
      }
    } catch (SQLException e) {
    }
    return ret;
  }

  /**
   * Without a table, the format comes from the result set's connection, and null is returned if
   * that lookup fails. With a table, the model must be a ResultSetTableModel. The two methods
   * below follow the same pattern.
   */
  public String getTimeStampFormat()
  {
    if (this._table == null) {
      try {
        return NLSUtils.getTimeStampFormat(this._rs.getStatement().getConnection());
      } catch (SQLException e) {
        e.printStackTrace();
      }return null;
    }

    return NLSUtils.getTimeStampFormat(((ResultSetTableModel)this._table.getModel()).getConnection());
  }

  public String getTimeStampTZFormat() {
    if (this._table == null) {
      try {
        return NLSUtils.getTimeStampTZFormat(this._rs.getStatement().getConnection());
      } catch (SQLException e) {
        e.printStackTrace();
      }return null;
    }

    return NLSUtils.getTimeStampTZFormat(((ResultSetTableModel)this._table.getModel()).getConnection());
  }

  public String getDateFormat()
  {
    if (this._table == null) {
      try {
        return NLSUtils.getDateFormat(this._rs.getStatement().getConnection());
      } catch (SQLException e) {
        e.printStackTrace();
      }return null;
    }

    return NLSUtils.getDateFormat(((ResultSetTableModel)this._table.getModel()).getConnection());
  }

  /**
   * Needs a table whose model is a ResultSetTableModel and a DATE value; if formatting fails, the
   * value's toString is used.
   */
  public String getFormattedDATE(Object obj)
  {
    try {
      return NLSUtils.formatDate(((ResultSetTableModel)this._table.getModel()).getConnName(), (DATE)obj);
    } catch (SQLException e) {
    }
    return obj.toString();
  }

  public ArrayList<String> getColumns()
  {
    return this._colNames;
  }

  public void setConn(String connName) {
    this._conn = connName;
  }

  /**
   * Any failure in the lookup yields null.
   */
  public Connection getConnection() {
    try {
      return Connections.getInstance().getConnection(this._conn);
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Resolved once and then cached. The IDE's environment setting 1 gives "\r\n", 2 gives "\n" and
   * 3 gives "\r"; any other value, or no running IDE, uses the system line separator.
   */
  public String getLineTerminator()
  {
    if (this._EOLChars == null)
      if (Ide.isRunning()) {
        IdeSettings settings = Ide.getSettings();
        EnvironOptions envopts = (EnvironOptions)settings.getData("environment-options");

        int eol = envopts.getLineTerminator();
        if (eol == 1)
          this._EOLChars = "\r\n";
        else if (eol == 3)
          this._EOLChars = "\r";
        else if (eol == 2)
          this._EOLChars = "\n";
        else
          this._EOLChars = System.getProperty("line.separator");
      }
      else
      {
        this._EOLChars = System.getProperty("line.separator");
      }
    return this._EOLChars;
  }
}
