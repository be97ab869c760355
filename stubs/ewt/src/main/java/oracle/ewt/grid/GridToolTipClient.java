// Stand-in for the EWT widget library: gives a grid's tool tips, the whole text of the cell
// under the mouse.
package oracle.ewt.grid;

public class GridToolTipClient
{
    private static GridToolTipClient s_client = new GridToolTipClient();

    public static GridToolTipClient getToolTipClient()
    {
        return s_client;
    }

    public String getToolTip(Grid grid, int column, int row)
    {
        Object value = grid.getValueAt(row, column);
        return value == null || value.toString().length() == 0 ? null : value.toString();
    }
}
