package oracle.ide.controls;

/**
 * A tree table model that can sort the children of each node by a column, for
 * {@link SortedJTreeTable}.
 */
public interface SortedTreeTableModel extends TreeTableModel
{
  /** Sorts by the column; false when the column cannot be sorted (nothing changes then). */
  public boolean sortByColumn(int column, boolean ascending);

  /** The tool tip of the column's header; null for none. */
  public String getToolTipText(int column);
}
