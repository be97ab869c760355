import oracle.ewt.grid.Grid;

/**
 * The grid of an ExSpreadTable.
 */
public class OiGrid extends Grid {
}
