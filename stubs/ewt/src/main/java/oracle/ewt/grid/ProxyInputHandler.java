// Stand-in for the EWT widget library: an input handler that hands each cell to another
// handler of its choice; the grid asks it which one for every cell.
package oracle.ewt.grid;

public abstract class ProxyInputHandler extends CellInputHandler
{
    public abstract CellInputHandler getCellInputHandler(Grid grid, int column, int row);
}
