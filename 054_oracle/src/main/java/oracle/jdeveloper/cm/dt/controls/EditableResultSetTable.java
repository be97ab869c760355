/*
 * A Swing table for editing query results that passes save, rollback, delete marks, inserts,
 * change flags and validity to an EditableResultSetTableModel when that is its model; with any
 * other model these calls do nothing or return false. A private renderer colors rows from the
 * model's deleted and error state. Save and rollback clear and then write to a log page that is
 * created on first use and reused afterwards. Save, rollback and insert first stop any cell edit
 * in progress, so the typed value reaches the model before it acts. Insert-only mode is kept here
 * for canDeleteRow and is also passed on to the model.
 */
package oracle.jdeveloper.cm.dt.controls;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.ide.layout.ViewId;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * This class is a table to edit data.
 */
public class EditableResultSetTable extends ResultSetTable
{
  private DataEditorLogPage _logPage;
  private boolean _insertOnly;

  /**
   * Constructs an EditableResultSetTable.
   */
  public EditableResultSetTable()
  {
    super();
    EditableResultSetCellRenderer renderer =
        new EditableResultSetCellRenderer();
    try
    {
        // Registering the renderer for Object makes it the default for every column whose class is
        // Object; a failure here only prints the stack trace and leaves the inherited renderer in
        // place.
        setDefaultRenderer(Class.forName("java.lang.Object"), renderer);
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
    // Left null until getLogPage first succeeds in creating the page.
    _logPage = null;
    _insertOnly = false;
  }

  /**
   * Paints rows from the model's state, but only for rows that are not selected, so selected rows
   * keep the selection colors set by the superclass.
   */
  private class EditableResultSetCellRenderer extends DefaultTableCellRenderer
  {
    public EditableResultSetCellRenderer()
    {
      super();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      Component cell =
          super.getTableCellRendererComponent(table, value, isSelected,
                                              hasFocus, row, column);

      TableModel model = table.getModel();
      if (model instanceof EditableResultSetTableModel)
      {
        EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
        if (mdl.isRowDeleted(row) && !table.isRowSelected(row))
        {
          cell.setForeground(Color.lightGray);
        }
        else
        {
          if (!table.isRowSelected(row))
          {
              // The same component paints every cell, so without this reset a light gray set for a
              // deleted row would carry over to the next rows drawn.
              cell.setForeground(Color.black);
          }
        }

        // Checked separately from the deleted state, so a deleted row that is also in error shows
        // light gray text on a red background.
        if (mdl.isRowError(row) && !table.isRowSelected(row))
        {
          cell.setBackground(Color.red);
        }
        else
        {
          if (!table.isRowSelected(row))
          {
            if (!mdl.isCellEditable(row, column+1))
            {
              // Cells the model reports as not editable get a light gray background; editable
              // cells are set back to white, again because the component is reused for every cell.
              cell.setBackground(new Color(230, 230, 230));
            }
            else
            {
              cell.setBackground(Color.white);
            }
          }
        }
      }

      return cell;
    }
  }

  /**
   * Saves this table
   */
  public boolean save()
  {
    TableModel model = getModel();

    boolean success = true;
    DataEditorLogPage logPage = getLogPage();
    if (logPage != null)
    {
      logPage.clearAll();
    }

    if (model instanceof EditableResultSetTableModel)
    {
      // Stopping the edit hands the value still in the editor to the model; without it, the cell
      // being typed in would be left out of the save.
      if (isEditing() == true)
      {
        TableCellEditor cellEditor =
            getCellEditor(getEditingRow(), getEditingColumn());
        if (cellEditor != null)
        {
          cellEditor.stopCellEditing();
        }
      
      }
      EditableResultSetTableModel mdl =
          (EditableResultSetTableModel)model;

      // The model returns the number of failed rows; success stays true either way, so errors
      // reach the user only through the log page.
      int numErrors = mdl.save();
      // A null page means no LogManager exists or the model was not editable, so the save still
      // happens but nothing is reported.
      if (logPage == null)
      {
        return success;
      }
      logPage.show();
      logPage.activate();
      
      ArrayList log = mdl.getLog();
    
      // The model's log lines are written one per line, skipping null entries, followed by a blank
      // line.
      for (int i = 0; i < log.size(); i++)
      {
        if (log.get(i) != null)
        {
                logPage.log(log.get(i) + System.getProperty("line.separator"));
        }
      }

      logPage.log(System.getProperty("line.separator"));
      if (numErrors > 0)
      {
        // The wording depends on the count: one error uses the singular message with only the
        // table name, while three errors use the plural message filled with 3 and the table name.
        if (numErrors == 1)
        {
          logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_SING_ERR),
                                           new Object[]
                                           { mdl.getTableName() }) +
                                           System.getProperty("line.separator"));
        }
        else
        {
          logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_PLUR_ERR),
                                           new Object[]
                                           { new Integer(numErrors), mdl.getTableName() })+
                                           System.getProperty("line.separator"));
        }

        for (int i = 0; i < mdl.getRowCount(); i++)
        {
          if (mdl.isRowError(i))
          {
            // Row numbers are reported one-based, so the row at index 0 appears as row 1.
            logPage.log(MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_ROW_ERR),
                                             new Object[]
                                             { new Integer(i + 1),
                                               mdl.getErrorMessage(i) }));
          }
        }
      }
      else
      {
        logPage.log(ConnectionArb.getString(ConnectionArb.EDITRS_SAVE_SUCCESS)+
                                           System.getProperty("line.separator"));
      }
    }

    return success;
  }

  /**
   * Rollback this table
   */
  public boolean rollback()
  {
    TableModel model = getModel();

    boolean success = true;
    DataEditorLogPage logPage = getLogPage();
    if (logPage != null)
    {
      logPage.clearAll();
    }

    if (model instanceof EditableResultSetTableModel)
    {
      // As in save, the pending edit is committed first so the model can discard it together with
      // the other changes.
      if (isEditing() == true)
      {
        TableCellEditor cellEditor =
            getCellEditor(getEditingRow(), getEditingColumn());
        if (cellEditor != null)
        {
          cellEditor.stopCellEditing();
        }
      
      }
      EditableResultSetTableModel mdl =
          (EditableResultSetTableModel)model;

      mdl.rollback();
      if (logPage == null)
      {
        return success;
      }
      logPage.show();
      logPage.activate();
      logPage.log(ConnectionArb.getString(ConnectionArb.EDITRS_ROLLBACK_SUCCESS)+
                                         System.getProperty("line.separator"));
    }

    return success;
  }

  /**
   * Toggles the deletion mark of the selected rows.
   *
   * @return boolean always true.
   */
  public boolean deleteRow()
  {
    // Each selected row's delete mark is toggled: if row 2 is marked and row 5 is not, selecting
    // both and calling this unmarks 2 and marks 5. With no selection nothing changes.
    int count = getSelectedRowCount();
    if (count < 1)
    {
      return true;
    }

    TableModel model = getModel();

    if (model instanceof EditableResultSetTableModel)
    {
      EditableResultSetTableModel mdl =
          (EditableResultSetTableModel)model;

      // Both branches toggle the same way; the single-row branch just reads the selected row
      // directly.
      if (count != 1)
      {
        int[] selections = getSelectedRows();

        for (int i = 0; i < count; i++)
        {
          if (mdl.isRowDeleted(selections[i]))
          {
            mdl.markRowDeleted(selections[i], false);
          }
          else
          {
            mdl.markRowDeleted(selections[i], true);
          }
        }
      }
      else
      {
        if (mdl.isRowDeleted(getSelectedRow()))
        {
          mdl.markRowDeleted(getSelectedRow(), false);
        }
        else
        {
          mdl.markRowDeleted(getSelectedRow(), true);
        }
      }

      // A repaint is needed because the renderer reads the delete marks only when it paints.
      repaint();
    }

    return true;
  }

  /**
   * Inserts a row into this table at the selected row. If a row is not
   * selected the new row will be added as the first row.
   *
   * @return boolean true.
   */
    public boolean insertRow()
    {
      // With no row selected the index is -1, so it is clamped to 0 and the new row goes first.
      int selection = getSelectedRow();
      if (selection < 0)
      {
          selection = 0;
      }

      if (isEditing() == true)
      {
          TableCellEditor cellEditor =
              getCellEditor(getEditingRow(), getEditingColumn());
          if (cellEditor != null)
          {
              cellEditor.stopCellEditing();
          }

      }

      TableModel model = getModel();
      if (model instanceof EditableResultSetTableModel)
      {
        EditableResultSetTableModel mdl =
            (EditableResultSetTableModel)model;
        mdl.addRow(selection);
        // The new row's first cell is selected, clearing any earlier selection, so the user can
        // start typing at once.
        changeSelection(selection, 0, false, false);
        repaint();
      }

      return true;
    }
    
    /**
     * The mode is one-way, since nothing here clears the flag, and it reaches only the model set
     * at the time of the call.
     */
    public void setInsertOnly()
    {
      _insertOnly = true;
      TableModel model = getModel();
      if (model instanceof EditableResultSetTableModel)
      {       
        EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
        mdl.setInsertOnly();
      }
    }

  /**
   * Tells whether any of the cells have been changed.
   *
   * @return boolean true if the data has changed
   */
    public boolean getChanged()
    {
       TableModel model = getModel();
       if (model instanceof EditableResultSetTableModel)
       {
         EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
         return mdl.getChanged();
       }
       
       return false;    
    }

  /**
   * Sets the changed flag
   *
   * @param changed
   */
    public void setChanged(boolean changed)
    {
       TableModel model = getModel();
       if (model instanceof EditableResultSetTableModel)
       {
         EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
         mdl.setChanged(changed);
       }    
    }
  /**
   * Returns true if this is a valid table, ie none of the rows are in error
   *
   * @return boolean true if the data has no errors
   */
    public boolean isValid()
    {
      TableModel model = getModel();
      if (model instanceof EditableResultSetTableModel)
      {
        EditableResultSetTableModel mdl = (EditableResultSetTableModel)model;
        return mdl.isValid();
      }
      
      return false;
    }
  
  /**
   * Outside insert-only mode every row may be deleted; in that mode only rows the model reports as
   * new may be, and none at all when the model is not an EditableResultSetTableModel.
   */
  public boolean canDeleteRow(int row)
  {
    if (!_insertOnly)
    {
      return true;
    }

    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel)
    {
      EditableResultSetTableModel mdl =
          (EditableResultSetTableModel)model;
      return mdl.isRowNew(row);
    }

    return false;
  }

  /**
   * The page is cached once it is made, so its title keeps the table name from the first call. If
   * a LogManager exists but the model is not editable, this returns null and tries again on the
   * next call.
   */
  private DataEditorLogPage getLogPage()
  {
    if (_logPage != null)
    {
      return _logPage;
    }

    LogManager logManager = LogManager.getLogManager();

    if (logManager != null)
    {
      TableModel model = getModel();

      if (model instanceof EditableResultSetTableModel)
      {
        EditableResultSetTableModel mdl =
            (EditableResultSetTableModel)model;

        _logPage = new DataEditorLogPage(mdl.getTableName());
        logManager.addPage(_logPage);
      }

      return _logPage;
    }

    return null;
  }

  /**
   * Data Editor's Log Page
   */
  private final class DataEditorLogPage extends DefaultLogPage
  {
    public DataEditorLogPage(String tablename)
    {
      // Every page built here uses the same view id; only the title changes with the table name.
      super(new ViewId("DataEditorLogPage",                                     // $NON-NLS-1$
                       MessageFormat.format(ConnectionArb.getString(ConnectionArb.EDITRS_LOGTITLE),
                                            new Object[] { tablename })), null, false,
            DefaultLogPage.HIDE_FIX_SOURCE_MENU);
    }
  }
}
