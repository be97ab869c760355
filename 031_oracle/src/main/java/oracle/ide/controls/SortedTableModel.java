package oracle.ide.controls;

import javax.swing.table.TableModel;

/**
 * A table model that can sort its rows by a column, for {@link SortedJTable}.
 */
public interface SortedTableModel extends TableModel
{
  /** Sorts by the column; false when the column cannot be sorted (nothing changes then). */
  public boolean sortByColumn(int column, boolean ascending);

  /** The tool tip of the column's header; null for none. */
  public String getToolTipText(int column);
}
