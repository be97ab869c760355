import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.StringTokenizer;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.CheckPainter;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.ewt.grid.ComplexAppearanceManager;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridToolTipClient;
import oracle.ewt.grid.NullGridSelection;
import oracle.ewt.grid.ProxyInputHandler;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiif.oiifp.OiifpWizPanel;

/**
 * This class creates a wizard panel with a prompt, a table title and a table built from flat row-ordered data.
 * Each column is shown as a check box, read-only, secure, writeable or choices column.
 */

public class OiDynamicXYSpreadTable extends OiifpWizPanel {

	ArrayOneDDataSource myHeader;

	ArrayTwoDDataSource myData;

	ExSpreadTable MyTable;

	GridBagConstraints mc = new GridBagConstraints();

	GridBagLayout mgridbag = new GridBagLayout();

	int newColumns = 0;

	OiGrid grid;

	boolean theresACheckbox = false;

	private MultiLineLabel myPrompt;

	private MultiLineLabel myTableTitle;

	private ScrollBox tableScroll;

	private static final String DEFAULT_PROMPT = "This is the defaultPrompt";

	private static final String DEFAULT_TITLE = "This is the main Title";

	private static final String DEFAULT_TABLE_TITLE = "This is the table title.";

	private static final String[] setColHeadersArray = { "default1", "default2", "default3", "default4" };

	private static final String[] setDefaultData = { "defaultA", "defaultB", "defaultC", "defaultD" };

	private static final String[] setReadWriteable = { "checkbox", "readonly", "secure", "writeable" };

	String[] headerList;

	String promptString;

	String tableTitleString;

	String[] readWriteable;

	String[] tableContents;

	private int choiceIndex;

	String[] choicesArray;

	private ExSpreadTable myTable;

	LWPasswordField pw = new LWPasswordField();

	LWContainer mainPanel = new LWContainer();

	// Default constructor and default prompt string.
	public OiDynamicXYSpreadTable() {
		this(DEFAULT_PROMPT);
		setTitleLabel(DEFAULT_TITLE);
		System.out.println("\nOiDynamicXYSpreadTable version 1.0.3.0.0 - May 12, 2003\n");
	}

	public OiDynamicXYSpreadTable(String prompt) {
		super(DEFAULT_TITLE);
		myPrompt = new MultiLineLabel(WordWrapper.getTextWrapper(), prompt);
		// The title label is created before its text is known; setTableTitle below fills it in.
		myTableTitle = new MultiLineLabel(WordWrapper.getTextWrapper(), tableTitleString);
		setTableTitle(DEFAULT_TABLE_TITLE);
		setPrompt(prompt);
		// Headers and column kinds must be stored before setTable, because setTable reads both
		// fields to build the table.
		setColHeaders(setColHeadersArray);
		setReadWrite(setReadWriteable);
		setTable(setDefaultData);
	}

	/**
	 * method to set the header list 
	 * @param headerList
	 */
	public void setColHeaders(String[] headerList) {
		this.headerList = headerList;
	}

	public void setReadWrite(String[] readWriteable) {
		this.readWriteable = readWriteable;
	}

	/**
	 * Rebuilds the whole panel from a flat, row-ordered array using the headers and kinds set so
	 * far. For example, with two headers, {"a","b","c","d"} gives row 0 = a,b and row 1 = c,d.
	 */
	public void setTable(String[] tableContents) {
		this.tableContents = tableContents;
		setTable(this.tableContents, readWriteable, headerList);
	}

	/**
	 * Initialization method. Properties on the table are set here.
	 * 
	 */
	private void setTable(String tableData[], String[] readWrite, String[] headers) {

		// Clear the labels and table
		mainPanel.removeAll();
		// removeAll above lets repeated calls rebuild the panel instead of stacking old labels and
		// tables.
		mainPanel.setLayout(mgridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		mainPanel.setLayout(mgridbag);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 4.0; // Sets prompt height
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		mgridbag.setConstraints(myPrompt, constraints);
		mainPanel.add(myPrompt);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		mgridbag.setConstraints(myTableTitle, constraints);
		mainPanel.add(myTableTitle);

		new Boolean(true);
		new Boolean(false);

		// The column count is taken from the column headers; the data has to match it.
		newColumns = headers.length;

		// Column headers are placed here.
		myHeader = new ArrayOneDDataSource(headers);

		int index = 0;
		// The row count is the integer quotient, so leftover values are ignored: 10 values with 4
		// headers give 2 rows and drop the last 2. Empty headers make this divide by zero.
		myData = new ArrayTwoDDataSource(newColumns, (tableData.length / newColumns));

		System.err.println("\nData as it is fed into the table starts here: ");
		for (int j = 0; j < (tableData.length / newColumns); j++) {
			for (int i = 0; i < newColumns; i++) {
				myData.setData(i, j, tableData[index++]);
				// Values of secure columns are not written to the log.
				boolean secure = i < readWrite.length && readWrite[i].equalsIgnoreCase("secure");
				System.err.println(secure ? "********" : tableData[index - 1]);
				// "checked" and "notchecked" become Booleans so that check box columns can paint
				// them.
				String testString = myData.getData(i, j).toString();
				if (testString.equalsIgnoreCase("checked")) {
					myData.setData(i, j, new Boolean(true));
				}
				if (testString.equalsIgnoreCase("notchecked")) {
					myData.setData(i, j, new Boolean(false));
				}
			}
		}
		System.err.println("End of data filling table for this go-round.\n");

		// Section where type and access are controlled
		myTable = new ExSpreadTable(myData, myHeader, null);
		grid = (OiGrid) myTable.getGrid();
		// A per-column appearance manager is needed for the gray background of read-only columns
		// below.
		ComplexAppearanceManager CAD = new ComplexAppearanceManager();
		grid.setAppearanceManager(CAD);
		grid.setToolTipValue(GridToolTipClient.getToolTipClient());

		// For example, 8 values in 4 columns give 2 rows, so lastRow is 1.
		int lastRow = (tableData.length / newColumns) - 1;
		theresACheckbox = false;

		// Kinds match without regard to case. A column with no entry here keeps the grid default.
		// An unknown kind such as "readonly" only gets a width and a gray background.
		for (int c = 0; c < readWrite.length; c++) {
			if (readWrite[c].equalsIgnoreCase("writeable")) {
				grid.setColumnCellInputHandler(c, TextFieldInputHandler.getCellInputHandler());
				// theresACheckbox is set only when the loop reaches a check box column, so columns
				// before it are sized without the 25 pixel allowance.
				findMyColumnWidth(c);
			} else if (readWrite[c].equalsIgnoreCase("secure")) {
				grid.setColumnCellInputHandler(c, PasswordFieldInputHandler.getCellInputHandler());
				grid.setColumnPainter(c, new PasswordPainter());
				findMyColumnWidth(c);
			} else if (readWrite[c].equalsIgnoreCase("checkbox")) {
				theresACheckbox = true;
				myTable.setColumnWidth(c, 25);
				// Any check box column turns off selection for the whole grid.
				grid.setGridSelection(NullGridSelection.getGridSelection());
				grid.setColumnPainter(c, CheckPainter.getPainter());
				grid.setColumnCellInputHandler(c, ReadOnlyBooleanInputHandler.getCellInputHandler());
			} else if (readWrite[c].equalsIgnoreCase("choices")) {
				// Each choices column gets its own handler, which holds one item list per row.
				CustomInputHandler2 ci = new CustomInputHandler2(this);
				grid.setColumnCellInputHandler(c, ci);
				for (int d = 0; d <= lastRow; d++) {
					ArrayList choicesAL = new ArrayList();
					// A cell holds colon-separated options. For example, "red:green:blue" gives
					// three items and the cell shows "red". Text with no tokens leaves choices
					// empty, and the cell shows empty text.
					String beforeTokenizedString = myData.getData(c, d).toString();
					System.out.println("beforeTokenizedString is " + beforeTokenizedString);
					StringTokenizer st = new StringTokenizer(beforeTokenizedString, ":");
					while (st.hasMoreTokens()) {
						Object aToken = st.nextElement();
						choicesAL.add(aToken);
					}
					String[] choices = (String[]) choicesAL.toArray(new String[0]);
					myData.setData(c, d, choices.length > 0 ? choices[0] : "");
					((ChoiceInputHandler) ci.getCellInputHandler(grid, c, d)).setItems(choices);
				}
				myTable.setColumnWidth(c, 160);
			} else {
				findMyColumnWidth(c);
				Appearance columnAppearance = CAD.getColumnAppearance(c);
				columnAppearance.setBackground(Color.lightGray);
				CAD.setColumnAppearance(c, columnAppearance);
			}

			tableScroll = new ScrollBox(myTable, 0, 0);

			// The following code sets the table lines on. Remove if lines are not needed.
			myTable.setHorizontalSeparatorsVisible(true);
			myTable.setVerticalSeparatorsVisible(true);
			// Done setting lines on.

			mgridbag.setConstraints(tableScroll, constraints);

		}

		// Boolean cell "true" and "false" conversion code.
		for (int k = 0; k < (myData.getRowCount() * myData.getColumnCount()) / myData.getColumnCount(); k++) {
			for (int l = 0; l < myData.getColumnCount(); l++) {
				// Booleans set earlier read back as "true" or "false" and are set again unchanged.
				// Text "true" or "false" in any column also becomes a Boolean.
				String trueFalseTest = myData.getData(l, k).toString();
				if (trueFalseTest.equalsIgnoreCase("checked") || trueFalseTest.equalsIgnoreCase("true")) {
					myData.setData(l, k, new Boolean(true));
				}
				if (trueFalseTest.equalsIgnoreCase("notchecked") || trueFalseTest.equalsIgnoreCase("false")) {
					myData.setData(l, k, new Boolean(false));
				}
			}
		}

		// Table height and width controlled here (GridBag is needed to maintain the layout) 
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		// Extra height is split 4:1:6 between prompt, title and table, so the table gets 6/11 of
		// it.
		constraints.weighty = 6.0;
		// These constraints replace the ones set inside the loop. The table fills row 2 across the
		// remaining width.
		mgridbag.setConstraints(tableScroll, constraints);
		mainPanel.add(tableScroll);

		// Sets main panel
		add(mainPanel);
		validate();
	}

	// Leaves room for the check box column when one is present.
	private void findMyColumnWidth(int c) {

		// Width kept free for the 25 pixel check box column.
		int scroll1 = 0;
		if (theresACheckbox) {
			scroll1 = 25;
		}
		// With 4 columns and at most 7 rows, each column is 595/4 = 148 px. With more rows, each
		// is (580-25)/4 = 138 px with a check box column, or 145 px without. With more than 4
		// columns, each stays a quarter width.
		if (newColumns <= 4 && (tableContents.length / newColumns) <= 7) {
			myTable.setColumnWidth(c, 595 / newColumns);
		} else if (newColumns <= 4 && (tableContents.length / newColumns) > 7) {
			myTable.setColumnWidth(c, (580 - scroll1) / newColumns);
		} else {
			myTable.setColumnWidth(c, (580 - scroll1) / 4);
		}
	}

	/**
	 ** set the text of the label, which is shown above the spreadtable
	 **
	 ** @param prompt text for the label
	 **/
	public void setPrompt(String prompt) {
		// A null prompt leaves the current text unchanged.
		if (prompt != null)
			myPrompt.setText(prompt);
	}

	/**
	 ** set the text of the table title label, which is shown above the spreadtable
	 **
	 ** @param title text for the label
	 **/
	public void setTableTitle(String title) {
		if (title != null)
			myTableTitle.setText(title);
	}

	/**
	 * Returns cells flat and row-ordered, as setTable takes them. Booleans come back as "true" or
	 * "false", and choices cells return the value they hold, not the colon list.
	 */
	public String[] getTable() {
		int index = 0;
		int rowcount = myData.getRowCount();
		int colcount = grid.getColumnCount();
		String[] outdata = new String[rowcount * colcount];

		for (int j = 0; j < rowcount; j++) {
			for (int i = 0; i < colcount; i++) {
				outdata[index++] = myData.getData(i, j).toString();
			}
		}
		return outdata;
	}

	public String[] getColumnHeaders() {
		// Always the same four strings, whatever headers were set.
		String columnHeadersCount[] = { "1", "2", "3", "4" };
		return columnHeadersCount;
	}

	private static class CustomInputHandler extends TextFieldInputHandler {
		protected CustomInputHandler(OiDynamicXYSpreadTable owner) {
			_owner = owner;
			_passwdField = null;
		}

		@Override
		synchronized public Component getEditControl(Grid grid, int ls_row, int ls_col) {
			if (_passwdField == null) {
				_passwdField = new LWPasswordField();
			}

			return _passwdField;
		}

		private final OiDynamicXYSpreadTable _owner;

		private LWPasswordField _passwdField;
	}

	/**
	 * Rows 0 to 10 each get their own handler. Every later row gets its own handler from
	 * _choiceMore, created when that row is first asked for.
	 */
	private static class CustomInputHandler2 extends ProxyInputHandler {
		private CustomInputHandler2(OiDynamicXYSpreadTable owner) {
			_owner = owner;
			_choice0 = new ChoiceInputHandler();
			_choice1 = new ChoiceInputHandler();
			_choice2 = new ChoiceInputHandler();
			_choice3 = new ChoiceInputHandler();
			_choice4 = new ChoiceInputHandler();
			_choice5 = new ChoiceInputHandler();
			_choice6 = new ChoiceInputHandler();
			_choice7 = new ChoiceInputHandler();
			_choice8 = new ChoiceInputHandler();
			_choice9 = new ChoiceInputHandler();
			_choice10 = new ChoiceInputHandler();
		}

		@Override
		public CellInputHandler getCellInputHandler(Grid grid, int column, int row) {
			switch (row) {
			case 0:
				return _choice0;
			case 1:
				return _choice1;
			case 2:
				return _choice2;
			case 3:
				return _choice3;
			case 4:
				return _choice4;
			case 5:
				return _choice5;
			case 6:
				return _choice6;
			case 7:
				return _choice7;
			case 8:
				return _choice8;
			case 9:
				return _choice9;
			case 10:
				return _choice10;
			default:
				if (row < 0)
					return _choice10;
				while (_choiceMore.size() < row - 10)
					_choiceMore.add(new ChoiceInputHandler());
				return (CellInputHandler) _choiceMore.get(row - 11);
			}
		}

		private final ArrayList _choiceMore = new ArrayList();

		private final OiDynamicXYSpreadTable _owner;

		private ChoiceInputHandler _choice0;

		private ChoiceInputHandler _choice1;

		private ChoiceInputHandler _choice2;

		private ChoiceInputHandler _choice3;

		private ChoiceInputHandler _choice4;

		private ChoiceInputHandler _choice5;

		private ChoiceInputHandler _choice6;

		private ChoiceInputHandler _choice7;

		private ChoiceInputHandler _choice8;

		private ChoiceInputHandler _choice9;

		private ChoiceInputHandler _choice10;
	} // CustomInputhandler2

} // OiDynamicXYSpreadTable
