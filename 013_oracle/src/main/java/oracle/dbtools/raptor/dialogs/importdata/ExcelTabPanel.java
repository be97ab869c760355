/*
 * Builds a tabbed panel for importing spreadsheet or CSV data into a database table. The user
 * picks source columns in a shuttle on the first tab. Every tab change calls refresh, which runs
 * four steps in order: it syncs the Data Types rows with the picked columns, maps each preview
 * column to a spreadsheet column index, rebuilds the DDL text when no existing object was given,
 * and rebuilds the DML preview. One of the populateShuttle overloads must run before the first tab
 * change, because refresh reads previewTableModel and, in header mode, the sheet set there.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Tabbed editor shared by the Columns, Data Types, optional DDL and DML tabs; all tabs read and
 * write the same models held in the fields below.
 */
public class ExcelTabPanel extends JTabbedPane {
	/**
	 * Full list of statements from the last setDML run that had rows; null until then.
	 */
	private ArrayList<String> dml = null;
	private DBObject m_dbObject;
	private static final long serialVersionUID = -6989734787770379596L;
	private Shuttle colChooserShuttle;
	private DefaultListModel fromModel;
	private DefaultListModel toModel;
	private JList fromList;
	private JList toList;
	private ListPicker fromPicker;
	private ListPicker toPicker;
	private DefaultTableModel dataTypesModel;
	private DefaultTableModel previewTableModel;
	private JTable dataTypeTable;
	private JTextPane sqlPane;
	private JTextPane dmlPane;
	private HSSFSheet sheet;
	/**
	 * Columns of the existing relation; loaded by setupColumns and searched by name when a target
	 * column is chosen.
	 */
	private Column [] objcols;
	/**
	 * True when the source is a spreadsheet whose row 0 holds the column names; the CSV overload
	 * of populateShuttle sets it false.
	 */
	private boolean m_header; 
	private ArrayList<ExcelOracleColumnType> colDetails; 
	/**
	 * Set only by the DBObject constructor; it drops the DDL tab and skips DDL generation in
	 * refresh.
	 */
	private boolean existingDBObject = false;
	private Item[] items;
	private ExcelComboCellEditor cellEditor;
	/**
	 * One entry per preview column, rebuilt by refreshExcelColumnPositions and passed to the DDL
	 * and DML generators.
	 */
	private ArrayList<ExcelColumnPosition> excelColumnPositions;
	
	/**
	 * The change listener is attached at the end of createGUI, after all tabs exist, so adding
	 * tabs here does not reach refresh before any data has been loaded.
	 */
	public ExcelTabPanel(){
		createGUI();
		m_header=true;

	}
	
	/**
	 * The steps run in a set order: the columns are loaded and existingDBObject is set before
	 * createGUI, so the DDL tab is left out and the Data Types header and combo editor can use the
	 * object.
	 */
	public ExcelTabPanel(DBObject dbObject){
		this.m_dbObject=dbObject;
		setupColumns();
		existingDBObject=true;
		m_header=true;
		createGUI();
	}

	private void setupColumns() {
		// Assumes the schema object is a Relation; any other kind fails the cast.
		objcols = ((Relation)this.m_dbObject.getSchemaObject()).getColumns();
	}
	
	
	/**
	 * The Columns tab is built first because getColumnChoiceChanges, called while the Data Types
	 * panel is built, reads toModel, which createShuttle creates.
	 */
	private void createGUI() {
		addTab("Columns", null, CreateColumnChooser(), null);
		addTab("Data Types", null, CreateDataTypesPanel(), null);
		if (!existingDBObject)
		{
			addTab("DDL",null,createDDLPane(),null);
		}
		addTab("DML",null,createDMLPanel(),null);
		setupChangeListener(this);
		initialiseDataTypesPositions();
	}
	

	private void initialiseDataTypesPositions() {
		excelColumnPositions= new ArrayList<ExcelColumnPosition>();		
	}

	/**
	 * Any tab selection change runs a full refresh, so the Data Types, DDL and DML tabs are
	 * rebuilt each time the user switches to them.
	 */
	private void setupChangeListener(final ExcelTabPanel panel) {
		panel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			    if(e.getSource() instanceof JTabbedPane){
			        refresh();
			    }
			}
		});
	}

	private Component CreateDataTypesPanel() {
		// The header of the second column is the target object's name, or empty when there is no
		// object; this column holds the chosen target column.
		String[] columnNames = { "Column",m_dbObject == null ? "" : m_dbObject.getObjectName(), "DataType", "Size/Precision", "Scale", "Format" };
		dataTypesModel = new DefaultTableModel() {

			private static final long serialVersionUID = -6130641237522009123L;

			// Columns 2 to 4 are editable only while their value is null, and rows added by
			// getColumnChoiceChanges always carry non-null values. Format (5) falls back to the
			// default, which allows editing, when the type starts with DATE or TIMESTAMP. For
			// example, a DATE row allows a format, while a VARCHAR2 row with "" does not.
			public boolean isCellEditable(int row, int col) {
				if (col == 2) {
					return this.getValueAt(row, 2) == null ? true: false;
				} else if (col == 3) {
					return this.getValueAt(row, 3) == null ? true : false;
				} else if (col == 4) {
					return this.getValueAt(row, 4) == null ? true : false;
				} else if (col == 5) {
					return ((!this.getValueAt(row,2).toString().toUpperCase().startsWith("TIMESTAMP") )&& (!this.getValueAt(row,2).toString().toUpperCase().startsWith("DATE")))? this.getValueAt(row, 5) == null ? true : false : super.isCellEditable(row, col);
				} else {
					return super.isCellEditable(row, col);
				}
			}
		};
		// When a target column is chosen, this fills type, size, scale and format from the
		// matching database column. If no name matches, all four become empty strings.
		dataTypesModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				String dataType = "";
				String precision = "";
				String scale = "";
				String format = "";
                // Row inserts and removals and fireTableDataChanged report all columns (-1), so
                // only a real edit of column 1 passes the check. The setValueAt calls below change
                // columns 2 to 5, so they do not re-enter this branch.
                int col = e.getColumn();
                int row = e.getFirstRow();
                if (col == 1) {
                    for (int i= 0; i < objcols.length; i++) {
                        if (dataTypesModel.getValueAt(row, col).toString().equals(objcols[i].getName())) {
                            try {
                            	dataType = DataTypeHelper.getDataType(objcols[i].
                                        getDataTypeUsage()).toString();
                                DataTypeUsage dtu = objcols[i].getDataTypeUsage();
                                // Only VARCHAR types take a size, read from the "size" attribute.
                                // For example, a VARCHAR2 column whose size is 30 gets "30" as
                                // precision, while CLOB, BLOB, CHAR, DATE and TIMESTAMP all end
                                // with empty precision, scale and format.
                                if (dataType.toUpperCase().startsWith("VARCHAR")) {
                                    precision = dtu.getAttributeValue("size").toString();
                                    scale = "";
                                    format = "";
                                } else if (dataType.toUpperCase().equals("CLOB") || dataType.toUpperCase().equals("BLOB")) {
                                	precision = "";
                                    scale = "";
                                    format = "";
								} else if (dataType.toUpperCase().equals("CHAR") || dataType.toUpperCase().equals("DATE") || dataType.toUpperCase().equals("TIMESTAMP")) {
                                    precision = "";
                                    scale = "";
								} else {
                                    precision = "";
                                    scale = "";
                                    format = "";
                                }
                            } catch (DBException ex) {
                                ExceptionHandler.handleException(ex);
                            }
                        }
                    }
					dataTypesModel.setValueAt(dataType, row, 2);
					dataTypesModel.setValueAt(precision, row, 3);
					dataTypesModel.setValueAt(scale, row, 4);
					dataTypesModel.setValueAt(format, row, 5);

                }
			}
		});

		dataTypesModel.setColumnIdentifiers(columnNames);
		dataTypesModel.fireTableDataChanged();
		dataTypeTable = new JTable();
		dataTypeTable.setModel(dataTypesModel);
		// At construction toModel is empty, so this only clears the table.
		getColumnChoiceChanges();
		cellEditor = getNewCellEditor();
		dataTypeTable.getColumnModel().getColumn(1)
				.setCellEditor(cellEditor);
		JScrollPane dataTypes = new JScrollPane(dataTypeTable,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		dataTypes.setName("datatypes");
		return dataTypes;
	}

	/**
	 * Each build creates fresh Items from the object's column names, all marked unused. The
	 * listener commits the cell as soon as a combo item is chosen, so the tableChanged handler
	 * fills in the type details at once.
	 */
	private ExcelComboCellEditor getNewCellEditor() {
		items = convert2Item(getComboList(m_dbObject));
		cellEditor = new ExcelComboCellEditor(items);
		cellEditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox jbc = ((JComboBox)e.getSource());
				if (jbc.getSelectedItem() != null)
					stopTypeTableEditing();
			}
		});
		return cellEditor;
	}
	
	private Component CreateColumnChooser() {
		GridBagConstraints shuttleConstraints = new GridBagConstraints();
		shuttleConstraints.weightx = 1;
		shuttleConstraints.weighty = 1;
		shuttleConstraints.insets = new Insets(20, 20, 20, 20); // 20 pixels on
		// all sides
		shuttleConstraints.fill = GridBagConstraints.BOTH; // Multi-Direction
		JPanel columnChooser = new JPanel();
		columnChooser.setName("columns");
		// Creates fromModel and toModel, which every later sync reads.
		colChooserShuttle = createShuttle();
		columnChooser.add(colChooserShuttle, shuttleConstraints);
		return columnChooser;
	}
	
	private JPanel createDDLPane()
	{
		// ddl tab pane
		JPanel ddlPanel = new JPanel(new GridBagLayout());
		ddlPanel.setName("ddl");
		GridBagConstraints ddlConstraints = new GridBagConstraints();
		ddlConstraints.weightx = 1;
		ddlConstraints.weighty = 1;
		ddlConstraints.insets = new Insets(20, 20, 20, 20); // 20 pixels on
		// all sides
			ddlConstraints.fill = GridBagConstraints.BOTH; // Multi-Direction
		// Text pane filled by setDDL; it exists only when the DDL tab was added.
		sqlPane = new JTextPane();
		JScrollPane ddlScrollPane = new JScrollPane(sqlPane,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);				
		ddlPanel.add(ddlScrollPane, ddlConstraints);												
		return ddlPanel;
	}
	
	private Component createDMLPanel()
	{
		// dml tab pane
		JPanel dmlPanel = new JPanel(new GridBagLayout());
		dmlPanel.setName("dml");
		GridBagConstraints dmlConstraints = new GridBagConstraints();
		dmlConstraints.weightx = 1;
		dmlConstraints.weighty = 1;
		dmlConstraints.insets = new Insets(20, 20, 20, 20); // 20 pixels on
		// all sides
			dmlConstraints.fill = GridBagConstraints.BOTH; // Multi-Direction
		dmlPane = new JTextPane();
		JScrollPane ddlScrollPane = new JScrollPane(dmlPane,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);				
		dmlPanel.add(ddlScrollPane, dmlConstraints);												
		return dmlPanel;
	}
	
	
	/**
	 * The DDL uses the table name "TEST". An empty table shows "NO SQL" instead; colDetails is
	 * refreshed as well, so getColumnsForInsert reflects the current rows.
	 */
	protected void setDDL() {
		String ddl = ExcelDDLGenerator.generateDDL("TEST", this.dataTypesModel);
		sqlPane.setText(dataTypesModel.getRowCount()<1?"NO SQL":ddl);
		colDetails = ExcelDDLGenerator.getOracleTypePosition(dataTypesModel,this.excelColumnPositions); // get the column index's on the excel spreadsheet

	}

	/**
	 * Syncs the Data Types rows with the selected list. Rows whose name is no longer selected are
	 * removed, or every row is removed when nothing is selected. Each newly selected name is then
	 * appended with a placeholder target, a guessed type and blank details. For example, rows
	 * [A,B,C] with selection [C,D] lose B then A and gain D, giving [C,D].
	 */
	private void getColumnChoiceChanges() {
		ArrayList<foundObject> foundList = new ArrayList<foundObject>();
		
		if (toModel.getSize()>0)
		{
			for (int i = 0; i < this.dataTypesModel.getRowCount(); i++) {
				foundObject found = new foundObject(); // local found class
														// POJO
				String columnName = this.dataTypesModel.getValueAt(i, 0).toString();
				found.setName(columnName);
				found.setRow(i);
				boolean exists = false;
				for (int j = 0; j < getToModel().getSize(); j++) {
					if (columnName.equals(toModel.getElementAt(j).toString())) {
						exists = true;
					}
				}
				found.found = exists;
				foundList.add(found);
			}
			foundObject[] fArray = foundList.toArray(new foundObject[foundList.size()]);
			// Removing from the end keeps the stored row indexes of earlier entries valid;
			// removing A first would shift B from row 1 to row 0.
			for (int i = fArray.length-1; i >= 0; i--) { // go backwards to
														// preserve row indexes
				if (!fArray[i].isFound()) { // if not found
					if (this.dataTypesModel.getRowCount()>0) // remove the row
					{
						this.dataTypesModel.removeRow(fArray[i].getRow());
					}
				}
			}
		}
		else 
		{
			// Removes from the last row down to row 0, leaving the table empty.
			int rows = this.dataTypesModel.getRowCount();
			for (int i = rows; i > 0; i--)
			{
				dataTypesModel.removeRow(i-1);
			}
		}
		this.dataTypesModel.fireTableDataChanged();
		for (int i = 0; i < getToModel().getSize(); i++) { // check selected
															// columns.
			boolean existsDataType = false;
			// Existing rows keep their edited type details; only names that are missing are added,
			// at the end, whatever their position in the selected list.
			for (int j = 0; j < this.dataTypesModel.getRowCount(); j++) { // if
																			// it
																			// exists
																			// in
																			// the
																			// data
																			// type
																			// tab,
																			// ignore.
																			// It
																			// will
																			// be
																			// deleted
																			// in
																			// the
																			// panel
																			// listener
																			// if
																			// it
																			// is
																			// not
																			// required
																			// (above).
				if (getToModel().getElementAt(i).toString().equals(this.dataTypesModel.getValueAt(j, 0))) {
					existsDataType = true;
				}
			}
			if (!existsDataType && getToModel().getSize()>0) {
				// Column 0 is the source name and column 1 holds the placeholder until the combo
				// editor replaces it; the guessed type fills column 2.
				Object[] o = { getToModel().getElementAt(i),"Choose Data Type",getProbabType(sheet,(String) getToModel().getElementAt(i)),"","",""};
				this.dataTypesModel.addRow(o);
				this.dataTypesModel.fireTableDataChanged();

			}
		}

	}

	/**
	 * Returns VARCHAR2 whatever the sheet and column name are.
	 */
	private String getProbabType(HSSFSheet sheet2, String string) {
		return "VARCHAR2";
	}

	/**
	 * Without an object the list is empty, so the target-column combo offers nothing.
	 */
	private String[] getComboList(DBObject object) {
		if (object == null)
			return new String[0];
		Column [] objcols = ((Relation)object.getSchemaObject()).getColumns();
	    String[] list = new String[objcols.length];
	    for (int i= 0; i < objcols.length; i++) {
	                list[i] = objcols[i].getName();
	            }
	    return list;
	}
	
    /**
     * Keeps the input order, with each Item starting as unused.
     */
    private Item [] convert2Item(String[] comboList) {
        Item [] items = new Item[comboList.length];
        for (int i= 0; i < comboList.length; i++) {
                Item item = new Item(comboList[i],false);
                items[i] = item;
            }
        return items;
    }


	private Shuttle createShuttle() {
		Shuttle columnPanel = new Shuttle();
		fromModel = new DefaultListModel();
		toModel = new DefaultListModel();
		fromList = new JList();
		toList = new JList();
		fromPicker = new ListPicker(fromList);
		// Only the selected side can be reordered, and that order is what getSelectedColumns
		// returns.
		toPicker = new ReorderableListPicker(toList);
		columnPanel.setToPicker(toPicker);
		columnPanel.setFromPicker(fromPicker);
		fromList.setModel(fromModel);
		toList.setModel(toModel);
		columnPanel.add(new JLabel("Available Columns"),
				"FromHeader");
		columnPanel.add(new JLabel("Selected Columns"), "ToHeader");
		return columnPanel;

	}

	public DefaultListModel getFromModel() {
		return fromModel;
	}

	public void setFromModel(DefaultListModel fromModel) {
		this.fromModel = fromModel;
	}

	public DefaultListModel getToModel() {
		return toModel;
	}

	public void setToModel(DefaultListModel toModel) {
		this.toModel = toModel;
	}

	/**
	 * The CSV source has no header row in a sheet, so positions later come straight from the
	 * preview column indexes. The available names are read from the table header's column model,
	 * so they follow the header's current column order.
	 */
	public void populateShuttle(DefaultTableModel model,JTable table) { // CSV
		m_header=false;

		this.fromModel.removeAllElements();
		this.toModel.removeAllElements();
		previewTableModel=model;
		TableColumnModel tcm = table.getTableHeader().getColumnModel();
		for (int i=0;i<tcm.getColumnCount();i++)
		{
			this.fromModel.add(i,tcm.getColumn(i).getHeaderValue().toString());
		}
		this.toModel.removeAllElements(); 
	}
	
	
	/**
	 * Rebuilds the position list. In header mode each preview column name is matched
	 * case-insensitively against the cells of row 0, and the last match wins. For example, "Name"
	 * against ["id","NAME"] gets column 1. Otherwise the position equals the preview index. The
	 * method needs previewTableModel set and, in header mode, a sheet with a row 0.
	 */
	public void refreshExcelColumnPositions()
	{
		excelColumnPositions.clear();
		for (int i=0;i<previewTableModel.getColumnCount();i++)
		{
			ExcelColumnPosition ep = new ExcelColumnPosition();
			ep.setName(previewTableModel.getColumnName(i));

			if (m_header)
			{
				// getLastCellNum is one past the last cell index, so j covers every cell; empty
				// cells come back as "" from getStringValue and never match a non-empty name.
				for (short j=0;j<sheet.getRow(0).getLastCellNum();j++) {
					HSSFCell c = sheet.getRow(0).getCell(j);
					String headerName = (String) getStringValue(c);
					if (headerName.equalsIgnoreCase(ep.getName()))
						ep.setColumn(j);
				}
			}
			else
			{
				ep.setColumn(i);
			}
			excelColumnPositions.add(ep);
		}
	}

	/**
	 * With no sheet given, the first sheet is used and kept for later position mapping and DML
	 * generation. Row 0 supplies the available names; a sheet without a row 0 leaves both lists
	 * empty.
	 */
	public void populateShuttle(HSSFWorkbook workbook,HSSFSheet sheet,DefaultTableModel previewModel) { // xls
		previewTableModel = previewModel;
		m_header=true;
		HSSFSheet st;
		if (sheet==null)
			st = workbook.getSheetAt(0);
		else
			st = sheet;
		
		this.sheet = st;

		
		this.fromModel.removeAllElements();
		this.toModel.removeAllElements();
		HSSFRow rw = st.getRow(0);
		if (rw==null) // if the spreadsheet is empty return empty FROM list.
			return ;
		for (short i=0;i<rw.getLastCellNum();i++)
		{
			this.fromModel.add(i,getStringValue(rw.getCell(i)));
		}
		
		this.toModel.removeAllElements();  
	}

	/**
	 * Turns a cell into the text used as a column name. A missing or blank cell gives "", and a
	 * boolean gives "true" or "false". Other cell types, such as formulas, go to
	 * getStringCellValue.
	 */
	private Object getStringValue(HSSFCell cell) {
		if (cell == null)
			return "";
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC: // numeric value in Excel
			// formatted as the preview formats it, so 2020 gives the preview's column name "2020"
			DecimalFormat df = new DecimalFormat("#.#");
			df.setMaximumFractionDigits(Integer.MAX_VALUE);
			// The pattern has no grouping and an unlimited number of fraction digits, so 2020.0
			// gives "2020" and 3.25 gives "3.25".
			return df.format(cell.getNumericCellValue());
		case HSSFCell.CELL_TYPE_STRING: // String Value in Excel
			return cell.getStringCellValue() == null ? "" : cell.getStringCellValue();
		case HSSFCell.CELL_TYPE_BLANK: // Blank Value in Excel
			return "";
		case HSSFCell.CELL_TYPE_BOOLEAN: // boolean value 'true/'false' in
											// Excel
			if (cell.getBooleanCellValue())
				return "true";
			else
				return "false";
		default: // the default value is String
			return cell.getStringCellValue();
		}
	}

	/**
	 * Keeps the current preview model and clears both shuttle lists for the new sheet.
	 */
	public void switchSheet(HSSFWorkbook workbook,HSSFSheet sheet) {
		populateShuttle(workbook,sheet,previewTableModel);
	}

	/**
	 * Returns true unless some DATE or TIMESTAMP row has a format that the Oracle date formatter
	 * rejects; an empty table returns true.
	 */
	public boolean isFormatEntered() {
			boolean formatted = true;
			int nosrows = dataTypesModel.getRowCount(); 
			for (int row = 0; row<nosrows; row++)
			{
				if ((dataTypesModel.getValueAt(row, 2).toString().toUpperCase().startsWith("TIMESTAMP") ||
				   (dataTypesModel.getValueAt(row, 2).toString().toUpperCase().startsWith("DATE"))))
				   {
					if (this.dateFormatCorrect((String) dataTypesModel.getValueAt(row, 5))==false)
					{
						formatted = false;
					}
				}
			}
		return formatted;
	}
	
	/**
	 * The format is judged only by whether building the formatter throws ParseException.
	 */
	private boolean  dateFormatCorrect(String formatString) {
		try {
			new OraSimpleDateFormat(formatString);
			return true;
		} catch (ParseException ex) {
			return false;
		}
	}

	/**
	 * Reads toModel in its displayed order and ignores the argument. Arrays.copyOf into String[]
	 * throws ArrayStoreException if any element is not a String.
	 */
	public String[] getSelectedColumns(DefaultListModel model) {
		Object[] selected = toModel.toArray();
		return Arrays.copyOf(selected, selected.length, String[].class);
	}

	public void setWorkSheet(HSSFSheet currentSheet) {
		this.sheet=currentSheet;
	}

	public HSSFSheet getWorkSheet() {
		return this.sheet;
	}
	
/**
 * Holds, for one Data Types row, its name, its row index when scanned and whether it is still
 * selected; getColumnChoiceChanges uses these to decide which rows to remove.
 */
private class foundObject {
		
		private String name = "";
		private boolean found = false;
		private int row;
		public int getRow() {
			return row;
		}
		public void setRow(int row) {
			this.row = row;
		}
		public boolean isFound() {
			return found;
		}
		public void setFound(boolean found) {
			this.found = found;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}

		
		
	}

	/**
	 * Holds the value from the last setDDL or setDML call; null before the first refresh.
	 */
	public ArrayList<ExcelOracleColumnType> getColumnsForInsert() {
		return colDetails;
	}

	public ArrayList<String> getDML() {
		return dml;
	}

	/**
	 * After the target object changes, this rebuilds the combo editor so column 1 offers the new
	 * object's column names.
	 */
	public void refreshAndReset() {
		refresh();
		cellEditor = getNewCellEditor();
		dataTypeTable.getColumnModel().getColumn(1)
				.setCellEditor(cellEditor);
	
	}


	/**
	 * Rows are synced before positions and SQL are rebuilt, because both generators read
	 * dataTypesModel and excelColumnPositions.
	 */
	public void refresh() {
		this.getColumnChoiceChanges();
		refreshExcelColumnPositions();
		if (!existingDBObject)
		{
			this.setDDL();
		}
		setDML();
	}

	/**
	 * Commits the edit only when a cell is selected and its current value is non-null.
	 */
	private void stopTypeTableEditing() {
		int row = this.dataTypeTable.getSelectedRow();
		int col = this.dataTypeTable.getSelectedColumn();
		if ( row != -1 && col != -1 ){
			if (this.dataTypeTable.getValueAt(row, col) != null) {
				this.dataTypeTable.getCellEditor(row, col).stopCellEditing();
			} 
		}
	}
	
	/**
	 * Recomputes colDetails, then builds all statements but shows at most the first five. For
	 * example, 12 statements show 5 and 3 show 3. The table name is the target object's name, or
	 * "Test" for a new table. With no rows, the pane shows "No DML" and dml keeps its previous
	 * value.
	 */
	private void setDML() {
		colDetails = ExcelDDLGenerator.getOracleTypePosition(dataTypesModel,this.excelColumnPositions); // get the column index's on the excel spreadsheet

		int lines = 5; 
		if (dataTypesModel.getRowCount()>0)
		{
			dml = ExcelDDLGenerator.generateDML(existingDBObject==true?m_dbObject.getObjectName():"Test", this.dataTypesModel,this.getWorkSheet(),this.excelColumnPositions,m_header);
			if (dml.size()<lines) lines = dml.size();
			String dmlString = "";
			for (int j=0;j<lines;j++)
			{
				dmlString+=dml.get(j)+"\n";
			}
			dmlPane.setText(dmlString);
		}
		else
		{
			dmlPane.setText("No DML");
		}
	}
	
	/**
	 * This reloads only objcols; the combo items are rebuilt only by refreshAndReset, and
	 * existingDBObject is not changed.
	 */
	public void setDbObject(DBObject dbobject)
	{
		this.m_dbObject = dbobject;
		setupColumns();
	}

}
