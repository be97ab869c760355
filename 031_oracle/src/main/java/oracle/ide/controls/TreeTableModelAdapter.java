package oracle.ide.controls;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows a tree table model as a table: one row per row the tree shows, so expanding or
 * collapsing a node adds or removes rows.
 */
public class TreeTableModelAdapter extends AbstractTableModel
{
  private final JTree _tree;
  private final TreeTableModel _model;

  public TreeTableModelAdapter(TreeTableModel model, JTree tree)
  {
    _tree = tree;
    _model = model;
    tree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        fireTableDataChanged();
      }

      public void treeCollapsed(TreeExpansionEvent e)
      {
        fireTableDataChanged();
      }
    });
    model.addTreeModelListener(new TreeModelListener()
    {
      public void treeNodesChanged(TreeModelEvent e)
      {
        changedLater();
      }

      public void treeNodesInserted(TreeModelEvent e)
      {
        changedLater();
      }

      public void treeNodesRemoved(TreeModelEvent e)
      {
        changedLater();
      }

      public void treeStructureChanged(TreeModelEvent e)
      {
        changedLater();
      }
    });
  }

  private boolean _coalescing;
  private boolean _changePending;

  /**
   * With coalescing on, model changes made in a burst refresh the table once.
   */
  public void setCoalescingEnabled(boolean coalescing)
  {
    _coalescing = coalescing;
  }

  /** The tree updates its rows on the same event first, so the table follows afterwards. */
  private void changedLater()
  {
    if (_coalescing && _changePending)
    {
      return;
    }
    _changePending = true;
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _changePending = false;
        fireTableDataChanged();
      }
    });
  }

  public TreeTableModel getTreeTableModel()
  {
    return _model;
  }

  public int getColumnCount()
  {
    return _model.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return _model.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return _model.getColumnClass(column);
  }

  public int getRowCount()
  {
    return _tree.getRowCount();
  }

  /** The node shown at the row; null past the last row. */
  public Object nodeForRow(int row)
  {
    final TreePath path = _tree.getPathForRow(row);
    return path != null ? path.getLastPathComponent() : null;
  }

  public Object getValueAt(int row, int column)
  {
    final Object node = nodeForRow(row);
    return node != null ? _model.getValueAt(node, column) : null;
  }

  public boolean isCellEditable(int row, int column)
  {
    final Object node = nodeForRow(row);
    return node != null && _model.isCellEditable(node, column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    final Object node = nodeForRow(row);
    if (node != null)
      _model.setValueAt(value, node, column);
  }
}
