package oracle.ide.view;

import javax.swing.JComponent;

/**
 * A view that adds cells of its own to the status bar while it is active.
 */
public interface StatusProvider
{
  /** The cells to show; null for none. */
  public JComponent[] getCustomCells();

  /** Whether the cell takes the extra width of the status bar. */
  public boolean isExpandable(JComponent cell);
}
