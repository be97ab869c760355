package oracle.javatools.controls.nicetable;

import java.util.ArrayList;
import java.util.List;

/**
 * The column layout of a table to save and restore: widths by model column, and the column
 * identifiers in view order.
 */
public class NiceTablePersistentSettings
{
  private int[] _columnWidths = new int[0];
  private List _columnPositions = new ArrayList();

  public int[] getColumnWidths()
  {
    return _columnWidths;
  }

  public void setColumnWidths(int[] columnWidths)
  {
    _columnWidths = columnWidths;
  }

  public List getColumnPositions()
  {
    return _columnPositions;
  }

  public void setColumnPositions(List columnPositions)
  {
    _columnPositions = columnPositions;
  }
}
