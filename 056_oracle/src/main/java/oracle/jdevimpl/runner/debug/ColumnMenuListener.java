package oracle.jdevimpl.runner.debug;

/**
 * Told by the column header menu (see JDebugger.addColumnsMenu) when the
 * user checks or unchecks a column; the index is the column's model index.
 */
interface ColumnMenuListener
{
  /**
   * Method to be called if making column index visible.
   */
  public void showColumn(int index);

  /**
   * Method to be called if making column index hidden.
   */
  public void hideColumn(int index);
}
