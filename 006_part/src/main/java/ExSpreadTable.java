import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.table.SpreadTable;

/**
 * The spread table of the installer's table pages: a SpreadTable whose grid is an OiGrid.
 */
public class ExSpreadTable extends SpreadTable {

	public ExSpreadTable(ArrayTwoDDataSource data, ArrayOneDDataSource columnHeader, ArrayOneDDataSource rowHeader) {
		super(data, columnHeader, rowHeader);
	}

	protected Grid createGrid() {
		return new OiGrid();
	}
}
