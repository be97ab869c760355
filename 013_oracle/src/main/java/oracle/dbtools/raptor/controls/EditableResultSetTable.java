/*
 * Lets the user edit, insert, mark for deletion, commit and roll back rows of a result set, with
 * most of the work done by EditableResultSetTableModel when that is the current model. setQuery
 * picks that model or a read-only ResultSetTableModel, and each public method checks the model's
 * type first, doing nothing or returning false or null when it does not match. save, rollback and
 * insertRow stop any open cell editor before touching the model. Results go to one log page kept
 * in a static field and shared by all instances, and actionUpdater is told to refresh actions
 * after inserts and cell edits.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModelBuffer;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.layout.ViewId;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Result set table whose rows can be edited, inserted, deleted and committed.
 */
public class EditableResultSetTable
    extends ResultSetTable {

  /**
   * JTable uses the renderer registered for Object as the fallback for any column class with no
   * more specific renderer, so the deleted, error and read-only colours apply across the table.
   * actionUpdater must be non-null before insertRow or setValueAt runs.
   */
  public EditableResultSetTable(IActionUpdater actionUpdater) {
    super();
    this.actionUpdater = actionUpdater;
    EditableResultSetCellRenderer renderer = new EditableResultSetCellRenderer();
    
    try {
      setDefaultRenderer(Class.forName("java.lang.Object"), renderer);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Shows the rows of sql over the object, in a model that edits them when editable is true.
   */
  public void setQuery(Connection conn, ResultSet rs, String sql, boolean editable, Database db, DBObject dbObject) {
    // The editable flag decides the model; with the read-only model the editing methods below do
    // nothing.
    if (editable) {
      setModel(new EditableResultSetTableModel(conn, rs, sql, db, dbObject));
    } else {
      setModel(new ResultSetTableModel(conn, rs, sql, db, dbObject));
    }
  }

  /**
   * Colours come from the model's per-row flags; a selected row skips every branch here and keeps
   * the colours set by the default renderer.
   */
  private class EditableResultSetCellRenderer extends DefaultTableCellRenderer {
    public EditableResultSetCellRenderer() {
      super();
    }

     public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        TableModel model = table.getModel();
        // gray out deleted rows, show error rows in red and read-only cells in gray
        cell.setFont(cell.getFont().deriveFont(8f));
        if (model instanceof EditableResultSetTableModel) { 
            EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
            // The renderer component is reused for every cell, so rows that are not deleted are
            // reset to black; without the reset a grey set for a deleted row would carry over to
            // the next cell drawn.
            if ((mdl).isRowDeleted(row) && !table.isRowSelected(row)) {
              cell.setForeground(Color.lightGray);
            } else if (!table.isRowSelected(row)) {
              cell.setForeground(Color.black);
            }
            if ((mdl).isRowError(row) && !table.isRowSelected(row)) {
              cell.setBackground(Color.red);
            } else if (!table.isRowSelected(row))
              if (!mdl.isCellEditable(row,column+1)) {
                cell.setBackground(new Color(230,230,230));
              }
              else
                cell.setBackground(Color.white);
        }    
        return cell;
     }   
  }  
  
  private String _nullValue = "(null)";
          
  public boolean save() {
    // Returns false when the model reports at least one row error; with any other model nothing is
    // saved and true is returned.
    boolean success = true;
    TableModel model = getModel();
    DataEditorLogPage logPage = getLogPage();
    if (logPage != null)
      logPage.log("\n\n");
    if (model instanceof EditableResultSetTableModel) {
      TableCellEditor cellEditor;
      // Stops an open editor first so the value still being typed is written into the model and
      // included in the save.
      if (isEditing()) {
        cellEditor = getCellEditor(getEditingRow(), getEditingColumn());
        if (cellEditor != null)
          cellEditor.stopCellEditing();
      }
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      mdl.setColumnModel(this.getColumnModel());
      // numErrors counts failed rows; the model's log entries are then copied to the page one per
      // line, skipping null entries.
      int numErrors = mdl.save();
      logPage.show();
      logPage.activate();
      ArrayList log = mdl.getLog();
      for (int i = 0; i < log.size(); i++) {
        if (log.get(i) != null) {
            logPage.log(log.get(i) + System.getProperty("line.separator"));
        }
      }
      logPage.log(System.getProperty("line.separator"));
      // One error uses the singular message with the table name, more use the plural message with
      // the count. Each failed row is then listed by its 1-based number, so model row 0 appears as
      // row 1, with the model's error text.
      if (numErrors > 0) {
        success = false;
        if (numErrors == 1)
          logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_SING_ERR), new Object[]{mdl.getTableName()}) + System.getProperty("line.separator"));
        else
          logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_PLUR_ERR), new Object[]{new Integer(numErrors), mdl.getTableName()}) + System.getProperty("line.separator"));
        for (int i = 0; i < mdl.getRowCount(); i++)
          if (mdl.isRowError(i)) {
            logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_ROW_ERR), new Object[]{new Integer(i + 1), mdl.getErrorMessage(i)}));
          }
      } else 
        logPage.log(Translate.translate("Commit Successful") + System.getProperty("line.separator"));
        
    }
    return success;
      
  }
  
  /**
   * Discards pending changes in the model and logs success; the result is true in all cases.
   */
  public boolean rollback() {
    boolean success = true;
    TableModel model = getModel();
    DataEditorLogPage logPage = getLogPage();
    if (model instanceof EditableResultSetTableModel) {
      TableCellEditor cellEditor;
      if (isEditing()) {
        cellEditor = getCellEditor(getEditingRow(), getEditingColumn());
        if (cellEditor != null)
          cellEditor.stopCellEditing();
      }
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      mdl.rollback();
      logPage.show();
      logPage.activate();
      logPage.log(Translate.translate("Rollback Successful") + System.getProperty("line.separator"));
   }
    return success;
      
  }

  
  
  /**
   * Given by the constructor and called after each insert and cell edit to refresh the state of
   * actions.
   */
  private IActionUpdater actionUpdater = null;

  /**
   * Sorting is turned off for every column of this table.
   */
  public boolean isColSortable(int col) {
    return false;
  }

  /**
   *  if delete is called 
   *   if multiple rows are selected and any are 
   *          not marked for delete then mark all for delete, 
   *   else unmark them all.
   *  if just one row is selected alternate delete mark
   *          for the row. 
   * @return always true
   */
  
  public boolean deleteRow() {
    boolean markForDelete = false;
    int count = this.getSelectedRowCount();
    if (count < 1)
      return true;
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      if (count == 1) {
        if (mdl.isRowDeleted(this.getSelectedRow()))
          mdl.markRowDeleted(this.getSelectedRow(),false);
        else
          mdl.markRowDeleted(this.getSelectedRow(),true);
      } else {
        int[] selections = this.getSelectedRows();
        // Example: rows 2, 5 and 7 selected, with 2 and 5 already marked. Row 7 is unmarked, so
        // markForDelete becomes true and all three are marked. Had all three been marked, all
        // three would be unmarked instead.
        for (int i = 0; i < count; i++) {
          if (!mdl.isRowDeleted(selections[i]))
            markForDelete = true;
        }
        for (int i = 0; i < count; i++) {
          if (!markForDelete)
            mdl.markRowDeleted(selections[i],false);
          else
            mdl.markRowDeleted(selections[i],true);
        }
      }
      repaint();
    }
    return true;
  }
  
  public boolean insertRow() {
    return insertRow(null);
  }
          
          
  public boolean insertRow(ResultSetTableModelBuffer newBuffer) {
    // The new row goes at the selected index, or at 0 when nothing is selected, and is then
    // selected in column 0.
    int selection = getSelectedRow();
    if (selection < 0)
      selection = 0;
    TableCellEditor cellEditor;
    if (isEditing()) {
      cellEditor = getCellEditor(getEditingRow(), getEditingColumn());
      if (cellEditor != null)
        cellEditor.stopCellEditing();
    }
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      // With a null buffer the model adds a row without supplied values; a given buffer supplies
      // the new row's values.
      if (newBuffer == null)
        mdl.addRow(selection);
      else
        mdl.addRow(selection, newBuffer);
      changeSelection(selection, 0, false,false);
      actionUpdater.updateActions();
      repaint();
    }
    return true;
  }
    
  public void setInsertOnly() {
   TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
     mdl.setInsertOnly();
    }    
  }
  /**
   * getChanged, getValid and getUpdatedByAnotherUser pass on the model's flags and return false
   * for a model that is not editable.
   */
  public boolean getChanged() {
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      return mdl.getChanged();
    }
    return false;
  }

  public boolean getValid() {
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      return mdl.getValid();
    }
    return false;
  }

  public boolean getUpdatedByAnotherUser() {
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      return mdl.getUpdatedByAnotherUser();
    }
    return false;
  }

  
  public void setChanged(boolean changed) {
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
      mdl.setChanged(changed);
    }
  }
  
  /**
   * Does nothing when getLogPage returns null.
   */
  public void showLogPage(boolean show) {
    if (getLogPage() != null)
      if (show)
        getLogPage().show();
      else
        getLogPage().close();
  }

    /**
     * Returns the model's raw column name, or null when the model is not a ResultSetTableModel.
     */
    public String getColumnDBName(int col) {
    TableModel model = getModel();
    if (model instanceof ResultSetTableModel) {
      ResultSetTableModel mdl = (ResultSetTableModel)model;
      return mdl.getRawColumnName(col);
    }
    return null;
  }
  
  public void setOrderBy(String orderBy) {
    TableModel model = getModel();
    if (model instanceof ResultSetTableModel) {
      ResultSetTableModel mdl = (ResultSetTableModel)model;
      mdl.setOrderBy(orderBy);
    }
  }
  
  /**
   * Last where clause that setWhere passed to the model; it is null until then and is not updated
   * when the model is of another type.
   */
  private String _where;
  
  public void setWhere(String where) {
    TableModel model = getModel();
    if (model instanceof ResultSetTableModel) {
      ResultSetTableModel mdl = (ResultSetTableModel)model;
      mdl.setWhere(where);
      _where = where;
    }
  }
  
  public String getWhereClause() {
    return _where;
  }
  
  /**
   * The page is created on first use, named after the current model's table and added to the log
   * manager; later calls return the same page even after the model changes. Returns null when
   * there is no log manager, or when no page exists yet and the model is not editable.
   */
  public DataEditorLogPage getLogPage() {
    if (_logPage != null)
      return _logPage;
    LogManager lm = LogManager.getLogManager();
    if (lm != null)
    {
      TableModel model = getModel();
      if (model instanceof EditableResultSetTableModel)
       {
        EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
        _logPage = new DataEditorLogPage(mdl.getTableName());
        lm.addPage(_logPage);
      }
      return _logPage;
    }
    return null;
  }
    /**
     * Static, so one page is shared by every instance of this table.
     */
    private static DataEditorLogPage _logPage;
    
    public final class DataEditorLogPage  extends DefaultLogPage
    {

      public DataEditorLogPage(String tablename)
      {
        super(new ViewId("DataEditorLogPage", "Data Editor"), null, false, HIDE_FIX_SOURCE_MENU);
      }
    }
      
  /**
   * Refreshes the actions after each stored value, as insertRow does after adding a row.
   */
  public void setValueAt(Object aValue, int row, int column) {
    super.setValueAt(aValue, row, column);
    actionUpdater.updateActions();
  }
}
