// Stand-in for the EWT widget library: the address of one cell of a grid.
package oracle.ewt.grid;

public class Cell
{
    public int column;
    public int row;

    public Cell(int column, int row)
    {
        this.column = column;
        this.row = row;
    }
}
