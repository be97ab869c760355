package oracle.ide.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A table whose tree column (the column of class TreeTableModel) shows the nodes of a tree table
 * model as a tree, one row per visible node. A click in the tree column expands or collapses the
 * node; the table's selection is the tree's selection.
 */
public class JFastTreeTable extends JTable
{
  private final TreeRenderer _tree;

  public JFastTreeTable(TreeTableModel model)
  {
    super();
    _tree = new TreeRenderer(model);
    super.setModel(new TreeTableModelAdapter(model, _tree));
    setDefaultRenderer(TreeTableModel.class, _tree);
    setDefaultEditor(TreeTableModel.class, new TreeEditor());
    setShowGrid(false);
    setRowHeight(Math.max(getRowHeight(), 18));
    _tree.setRowHeight(getRowHeight());
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        final int row = getSelectedRow();
        if (row >= 0)
          _tree.setSelectionRow(row);
        else
          _tree.clearSelection();
      }
    });
  }

  private java.awt.event.KeyListener _keySearch;

  /**
   * With on, typing a letter selects the next row whose text starts with it.
   */
  public void setKeySearchNavigable(boolean on)
  {
    if (on && _keySearch == null)
    {
      _keySearch = new java.awt.event.KeyAdapter()
      {
        public void keyTyped(java.awt.event.KeyEvent e)
        {
          char c = Character.toLowerCase(e.getKeyChar());
          if (!Character.isLetterOrDigit(c) || e.isControlDown() || e.isAltDown())
            return;
          int count = getRowCount();
          for (int i = 1; i <= count; i++)
          {
            int row = (Math.max(getSelectedRow(), 0) + i) % count;
            Object node = getNodeForRow(row);
            String text = node != null ? node.toString() : "";
            if (text.length() > 0 && Character.toLowerCase(text.charAt(0)) == c)
            {
              getSelectionModel().setSelectionInterval(row, row);
              scrollRectToVisible(getCellRect(row, 0, true));
              e.consume();
              return;
            }
          }
        }
      };
      addKeyListener(_keySearch);
    }
    else if (!on && _keySearch != null)
    {
      removeKeyListener(_keySearch);
      _keySearch = null;
    }
  }

  /** The tree that draws the tree column. */
  /**
   * Paints the table as a plain table does, with no painting shortcuts.
   */
  public void paintUnoptimized(java.awt.Graphics g)
  {
    super.paint(g);
  }

  public JTree getTree()
  {
    return _tree;
  }

  public TreeTableModel getTreeTableModel()
  {
    return ((TreeTableModelAdapter) getModel()).getTreeTableModel();
  }

  /** The node shown at the row; null for none. */
  public Object getNodeForRow(int row)
  {
    return ((TreeTableModelAdapter) getModel()).nodeForRow(row);
  }

  public void setRowHeight(int height)
  {
    super.setRowHeight(height);
    if (_tree != null && _tree.getRowHeight() != height)
      _tree.setRowHeight(height);
  }

  public void updateUI()
  {
    super.updateUI();
    if (_tree != null)
      _tree.updateUI();
  }

  /** The tree, drawn one row at a time in the tree column. */
  private final class TreeRenderer extends JTree implements TableCellRenderer
  {
    private int _visibleRow;

    TreeRenderer(TreeModel model)
    {
      super(model);
      setRootVisible(true);
      setShowsRootHandles(true);
      final DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
      r.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
      setCellRenderer(r);
    }

    public void setBounds(int x, int y, int w, int h)
    {
      super.setBounds(x, 0, w, JFastTreeTable.this.getHeight());
    }

    public void paint(Graphics g)
    {
      g.translate(0, -_visibleRow * getRowHeight());
      super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      _visibleRow = row;
      return this;
    }
  }

  /** Passes clicks in the tree column to the tree, so its handles work; it never edits. */
  private final class TreeEditor extends AbstractCellEditor implements TableCellEditor
  {
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
      return _tree;
    }

    public Object getCellEditorValue()
    {
      return null;
    }

    public boolean isCellEditable(EventObject e)
    {
      if (e instanceof MouseEvent)
      {
        final MouseEvent me = (MouseEvent) e;
        final int row = rowAtPoint(me.getPoint());
        final int column = columnAtPoint(me.getPoint());
        if (row >= 0 && column >= 0)
        {
          final Rectangle cell = getCellRect(row, column, false);
          final TreePath path = _tree.getPathForRow(row);
          final Rectangle node = path != null ? _tree.getPathBounds(path) : null;
          // A press left of the node's label is on its expand handle.
          if (node != null && me.getX() - cell.x < node.x && me.getID() == MouseEvent.MOUSE_PRESSED)
          {
            if (_tree.isExpanded(path))
              _tree.collapsePath(path);
            else
              _tree.expandPath(path);
          }
          else if (path != null && me.getClickCount() == 2)
          {
            if (_tree.isExpanded(path))
              _tree.collapsePath(path);
            else
              _tree.expandPath(path);
          }
        }
      }
      return false;
    }
  }
}
