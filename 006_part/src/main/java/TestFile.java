import java.awt.BorderLayout;
import java.awt.Component;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridToolTipClient;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.table.TableScrollBox;

public class TestFile extends BufferedFrame {

	/**
	 * Entry method.
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {

		// Instantiate
		TestFile testss = new TestFile();

		// Display
		testss.pack();
		testss.setVisible(true);
	}

	/**
	 * Default constructor.
	 */
	public TestFile() {
		try {
			// Errors during setup are printed, and the frame is still created.
			jbInit();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialization method.
	 * @throws Exception 
	 */
	private void jbInit() throws Exception {

		// Set the layout.
		setLayout(new BorderLayout());

		/*
		 * Set-up the main data source.
		 */
		SpreadTable st = new SpreadTable();
		int cols = 8;
		int rows = 10;

		// 8 columns by 10 rows. Column 0 is the password column and starts empty.
		ArrayTwoDDataSource atdds = new ArrayTwoDDataSource(cols, rows);
		int column = 0;
		for (int row = 0; row < rows; row++) {

			atdds.setData(column, row, "");
		}
		for (column = 1; column < cols; column++) {
			// For example, column 3, row 2 holds "3,blah blah blah2".
			for (int i = 0; i < rows; i++)
				atdds.setData(column, i, new StringBuffer().append(column).append(",blah blah blah").append(i).toString());
		}

		/*
		 * Set-up the column header.
		 */
		ArrayOneDDataSource columnHeaders = new ArrayOneDDataSource(8);

		columnHeaders.setData(0, new String("Password Column"));
		for (column = 1; column < cols; column++) {
			columnHeaders.setData(column, new String(new StringBuffer().append("Col").append(column).toString()));
		}

		/*
		 * Set-up the row header.
		 */
		ArrayOneDDataSource rowHeaders = new ArrayOneDDataSource(10);
		for (int row = 0; row < rows; row++)
			rowHeaders.setData(row, new String(new StringBuffer().append("Row").append(row).toString()));

		// Set the data sources.
		st.setDataSources(atdds, columnHeaders, rowHeaders);

		/*
		 * Set the input handler for the test (the table).
		 */
		Grid ssGrid = st.getGrid();
		ssGrid.setDefaultInputHandler(TextFieldInputHandler.getCellInputHandler());
		// Column 0 gets the masked editor, and its painter hides the stored text.
		ssGrid.setColumnCellInputHandler(0, PasswordFieldInputHandler.getCellInputHandler());
		ssGrid.setColumnPainter(0, new PasswordPainter());
		ssGrid.setToolTipValue(GridToolTipClient.getToolTipClient());
		// Replaces the text field default set above, so only column 0 accepts input.
		ssGrid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());

		// Set column header cell sizes.
		st.getColumnHeader().setItemSize(0, 120);
		// Header item and column width are both 120 so that the header lines up with the column.
		ssGrid.setColumnWidth(0, 120);
		ssGrid.setDrawFocusCellHighlite(true);

		// Instantiate a scroll box for the table.
		new TableScrollBox(st, 0, 0);

		// Add table to the container.
		add("Center", st);

	} // End jbInit method.

	private static class CustomInputHandler extends TextFieldInputHandler {
		protected CustomInputHandler(TestFile owner) {
			_owner = owner;
			_passwdField = null;
		}

		synchronized public Component getEditControl(Grid grid, int row, int col) {
			if (_passwdField == null) {
				_passwdField = new LWPasswordField();
			}

			return _passwdField;
		}

		private final TestFile _owner;

		private LWTextField _passwdField;

	} // CustomInputhandler
}
