// Stand-in for the EWT widget library: the header of column titles of a table.
package oracle.ewt.table;

import oracle.ewt.grid.Grid;

public class ColumnHeader
{
    private Grid m_grid;

    ColumnHeader(Grid grid)
    {
        m_grid = grid;
    }

    /**
     * Makes the title of column index (and so the column) size pixels wide.
     */
    public void setItemSize(int index, int size)
    {
        m_grid.setColumnWidth(index, size);
    }
}
