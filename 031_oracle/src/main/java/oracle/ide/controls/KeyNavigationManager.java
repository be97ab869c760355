package oracle.ide.controls;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Type-to-find for trees and tables: characters typed in quick succession form a prefix, and
 * the first item from the selected one on whose text starts with it (ignoring case) is
 * selected. The component hands its key events to {@link #preProcessKeyEvent} and
 * {@link #postProcessKeyEvent}.
 */
public class KeyNavigationManager
{
  /** Typing after this pause starts a new prefix. */
  private static final long RESET_DELAY = 1000;

  /** How the manager reads and selects the items of a component. */
  public interface KeyComponentAdapter
  {
    public int getCount();

    public int getSelectedIndex();

    public Object getItem(int index);

    /** The text matched against the prefix. */
    public String toString(Object item);

    public void select(int index);
  }

  /** Reads a tree's visible rows; the items are their paths. */
  public static class TreeKeyAdapter implements KeyComponentAdapter
  {
    private final JTree _tree;

    public TreeKeyAdapter(JTree tree)
    {
      _tree = tree;
    }

    public int getCount()
    {
      return _tree.getRowCount();
    }

    public int getSelectedIndex()
    {
      return _tree.getLeadSelectionRow();
    }

    public Object getItem(int index)
    {
      return _tree.getPathForRow(index);
    }

    public String toString(Object item)
    {
      final Object last = ((TreePath) item).getLastPathComponent();
      return String.valueOf(last);
    }

    public void select(int index)
    {
      _tree.setSelectionRow(index);
      _tree.scrollRowToVisible(index);
    }
  }

  /** Reads a table's rows; the item of a row is its first column's value. */
  public static class TableKeyAdapter implements KeyComponentAdapter
  {
    private final JTable _table;

    public TableKeyAdapter(JTable table)
    {
      _table = table;
    }

    public int getCount()
    {
      return _table.getRowCount();
    }

    public int getSelectedIndex()
    {
      return _table.getSelectedRow();
    }

    public Object getItem(int index)
    {
      return _table.getValueAt(index, 0);
    }

    public String toString(Object item)
    {
      return String.valueOf(item);
    }

    public void select(int index)
    {
      _table.setRowSelectionInterval(index, index);
      _table.scrollRectToVisible(_table.getCellRect(index, 0, true));
    }
  }

  private KeyComponentAdapter _adapter;
  private final StringBuffer _prefix = new StringBuffer();
  private long _lastTyped;

  public KeyNavigationManager()
  {
  }

  public KeyNavigationManager(KeyComponentAdapter adapter)
  {
    _adapter = adapter;
  }

  public void setKeyComponentAdapter(KeyComponentAdapter adapter)
  {
    _adapter = adapter;
  }

  /** Takes typed characters as the prefix to find; other keys start a new prefix. */
  public void preProcessKeyEvent(KeyEvent e)
  {
    if (_adapter == null || e.isConsumed())
      return;
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyChar() == KeyEvent.CHAR_UNDEFINED &&
        e.getKeyCode() != KeyEvent.VK_SHIFT)
    {
      _prefix.setLength(0);
      return;
    }
    if (e.getID() != KeyEvent.KEY_TYPED || e.isControlDown() || e.isAltDown() ||
        e.isMetaDown() || Character.isISOControl(e.getKeyChar()))
      return;
    final long now = e.getWhen();
    if (now - _lastTyped > RESET_DELAY)
      _prefix.setLength(0);
    _lastTyped = now;
    _prefix.append(Character.toLowerCase(e.getKeyChar()));
    if (find(_prefix.toString()))
      e.consume();
  }

  /** Nothing is left to do once the component has handled the key. */
  public void postProcessKeyEvent(KeyEvent e)
  {
  }

  private boolean find(String prefix)
  {
    final int n = _adapter.getCount();
    if (n == 0)
      return false;
    final int selected = _adapter.getSelectedIndex();
    // A one-character prefix looks past the selection, so typing it again moves on; with no
    // selection the search starts at the first row.
    final int start = selected < 0 ? 0 : prefix.length() == 1 ? selected + 1 : selected;
    for (int i = 0; i < n; i++)
    {
      final int index = (start + i) % n;
      final Object item = _adapter.getItem(index);
      if (item != null && _adapter.toString(item).toLowerCase().startsWith(prefix))
      {
        _adapter.select(index);
        return true;
      }
    }
    return false;
  }

  /** A tree with type-to-find. */
  public static JTree createNavigableTree()
  {
    return new JTree()
    {
      private final KeyNavigationManager _knm =
        new KeyNavigationManager(new TreeKeyAdapter(this));

      protected void processKeyEvent(KeyEvent e)
      {
        _knm.preProcessKeyEvent(e);
        super.processKeyEvent(e);
        _knm.postProcessKeyEvent(e);
      }
    };
  }
}
