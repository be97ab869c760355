/*
 * Shows the elements of an ArrayElementList as a JTable whose model asks the subclass hooks for
 * column count, names, values and editability. The subclass supplies the list through
 * setElementList. On each entry, initTable runs on the first entry only, then onEntryImpl is
 * called. On exit, any cell edit in progress is committed before onExitImpl. Add fills a create
 * dialog and appends what it returns, Remove deletes the selected row if the subclass allows it,
 * and cell edits go through setTableValueAt.
 */
package oracle.jdevimpl.xml;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;

/**
 * A page showing a list of elements as a table, one row each, with Add (through the create dialog
 * of {@link #newCreatePanel}) and Remove buttons. Subclasses say what the columns show and which
 * cells can be edited.
 */
public abstract class TablePanel extends DefaultTraversablePanel
{
  private final JTable _table = new JTable();
  private final ElementsTableModel _model = new ElementsTableModel();
  private final JButton _addButton = new JButton();
  private final JButton _removeButton = new JButton();
  private ArrayElementList _elements;
  /**
   * Set on the first entry so initTable runs once, after the subclass constructor has finished,
   * rather than from this constructor.
   */
  private boolean _initialized;

  /**
   * @param label the label over the table
   * @param helpID the page's help topic
   * @param visibleColumns the number of columns shown when the subclass does not say otherwise
   * @param showButtons whether Add and Remove are shown
   */
  protected TablePanel(String label, String helpID, int visibleColumns, boolean showButtons)
  {
    setLayout(new BorderLayout(6, 6));
    setHelpID(helpID);
    JLabel jlabel = new JLabel();
    ResourceUtils.resLabel(jlabel, _table, label);
    add(jlabel, BorderLayout.NORTH);
    _table.setModel(_model);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        updateButtons();
      }
    });
    JPanel center = new JPanel(new BorderLayout(6, 0));
    center.add(new JScrollPane(_table), BorderLayout.CENTER);
    if (showButtons)
    {
      ResourceUtils.resButton(_addButton, XmlArb.getString(XmlArb.ADD_BUTTON));
      ResourceUtils.resButton(_removeButton, XmlArb.getString(XmlArb.REMOVE_BUTTON));
      _addButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addElement();
        }
      });
      _removeButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          removeElement();
        }
      });
      JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
      buttons.add(_addButton);
      buttons.add(_removeButton);
      JPanel east = new JPanel(new BorderLayout());
      east.add(buttons, BorderLayout.NORTH);
      center.add(east, BorderLayout.EAST);
    }
    add(center, BorderLayout.CENTER);
    // No row is selected yet, so getSelectedRow is -1 and Remove starts disabled.
    updateButtons();
  }

  public void onEntry(TraversableContext tc)
  {
    if (!_initialized)
    {
      _initialized = true;
      initTable(_table);
    }
    onEntryImpl(tc);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    // Stopping the editor writes the typed value through the model's setValueAt, so onExitImpl
    // sees it; otherwise the last edited cell would be dropped.
    if (_table.isEditing())
      _table.getCellEditor().stopCellEditing();
    onExitImpl(tc);
  }

  protected abstract void onEntryImpl(TraversableContext tc);

  protected abstract void onExitImpl(TraversableContext tc) throws TraversalException;

  /** The key under which a created element is found in the create dialog's data. */
  protected abstract String getElementListItemKey();

  /** The page of the create dialog. */
  protected abstract DetailPanel newCreatePanel();

  protected abstract int getTableColumnCount();

  protected abstract String getTableColumnName(int column);

  protected abstract Object getTableValueAt(Object data, int row, int column);

  /** Lets the subclass set up the table (header, grid, font) before it is first shown. */
  protected void initTable(JTable table)
  {
  }

  protected boolean isTableCellEditable(int row, int column)
  {
    return false;
  }

  protected boolean isTableRowRemoveable(int row)
  {
    return true;
  }

  protected void setTableValueAt(Object data, Object value, int row, int column)
  {
  }

  protected void setElementList(ArrayElementList elements)
  {
    _elements = elements;
    // With JTable's default of creating columns from the model, this rebuilds the columns, so
    // renderers and editors set earlier through setColumnCellRenderer or setCellEditor are lost
    // and must be set again afterwards.
    _model.fireTableStructureChanged();
    updateButtons();
  }

  protected ArrayElementList getElementList()
  {
    return _elements;
  }

  protected void setColumnCellRenderer(int column, TableCellRenderer renderer)
  {
    // A column past the current count is ignored: with two columns, column 2 does nothing.
    if (column < _table.getColumnModel().getColumnCount())
      _table.getColumnModel().getColumn(column).setCellRenderer(renderer);
  }

  protected void setCellEditor(int column, TableCellEditor editor)
  {
    if (column < _table.getColumnModel().getColumnCount())
      _table.getColumnModel().getColumn(column).setCellEditor(editor);
  }

  protected JTable getTable()
  {
    return _table;
  }

  private void addElement()
  {
    DetailPanel panel = newCreatePanel();
    if (panel == null || _elements == null)
      return;
    Namespace data = new Namespace();
    // The create panel is told the element's key by name, and the result is read back under that
    // same key.
    data.put(DetailPanel.DETAIL_DATA_KEY, getElementListItemKey());
    try
    {
      // Seeds the dialog with a fresh instance of the list's element class. If one cannot be made,
      // the exception is swallowed and the key stays unset for the create panel to fill.
      data.put(getElementListItemKey(), _elements.getElementClass().newInstance());
    }
    catch (Exception e)
    {
      // The create panel makes the element.
    }
    TDialogLauncher launcher = panel.getTDialogLauncher(this, data);
    if (!launcher.showDialog())
      return;
    // Cancel returns above. A null element here means nothing was made; in both cases the list is
    // unchanged.
    Object element = data.find(getElementListItemKey());
    if (element == null)
      return;
    int size = _elements.size();
    _elements.add(size, element);
    _model.fireTableDataChanged();
    // Selects the new last row only when the list grew: a size of 3 becomes 4, and row 3 is
    // selected.
    if (_elements.size() > size)
      _table.getSelectionModel().setSelectionInterval(size, size);
  }

  private void removeElement()
  {
    int row = _table.getSelectedRow();
    if (row < 0 || _elements == null || !isTableRowRemoveable(row))
      return;
    // The pending edit is cancelled, not stopped, so it is not written into an element about to be
    // removed.
    if (_table.isEditing())
      _table.getCellEditor().cancelCellEditing();
    _elements.remove(row);
    _model.fireTableDataChanged();
    if (_elements.size() > 0)
    {
      // Selection stays at the same index, or moves to the last row: removing index 4 of 5 leaves
      // 4 rows, and index 3 is selected.
      int next = Math.min(row, _elements.size() - 1);
      _table.getSelectionModel().setSelectionInterval(next, next);
    }
    updateButtons();
  }

  private void updateButtons()
  {
    int row = _table.getSelectedRow();
    // Enabled only for a selected row the subclass lets go, so removeElement's own check normally
    // passes.
    _removeButton.setEnabled(row >= 0 && isTableRowRemoveable(row));
  }

  private final class ElementsTableModel extends AbstractTableModel
  {
    public int getRowCount()
    {
      return _elements != null ? _elements.size() : 0;
    }

    public int getColumnCount()
    {
      return getTableColumnCount();
    }

    public String getColumnName(int column)
    {
      return getTableColumnName(column);
    }

    public Object getValueAt(int row, int column)
    {
      // Rows index the list directly; getRowCount is 0 while there is no list, so this is not
      // reached then.
      return getTableValueAt(_elements.get(row), row, column);
    }

    public boolean isCellEditable(int row, int column)
    {
      return isTableCellEditable(row, column);
    }

    public void setValueAt(Object value, int row, int column)
    {
      setTableValueAt(_elements.get(row), value, row, column);
      // The element is written first, then the list is told that this row changed, then only that
      // row is repainted.
      _elements.elementChanged(row);
      fireTableRowsUpdated(row, row);
    }
  }
}
