package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.models.ResultSetTableModel;

/*
 * The Auto Resize feature of Resultset Table
 */
public class ColumnAutoSize extends MouseAdapter
{
	// The default padding in pixels around column data or header in pixels
	private static final int DEFAULT_COLUMN_PADDING = 5;
	private static final int DEFAULT_COLUMN_WIDTH = 200;

	/**
	 * Modes are matched with equals against these strings. Any other text measures nothing and
	 * yields only the padding.
	 */
	public static String AUTO_FIT_ALL = "Auto-fit All Columns";
	public static String AUTO_FIT_SELECTED = "Auto-fit Selected Column";
	public static String AUTO_FIT_ON_DATA = "on Data";
	public static String AUTO_FIT_ON_HEADER = "on Header";
	public static String AUTO_FIT_DEFAULT = "default";
	public static String AUTO_FIT_OPTIMUM = "Best Fit";

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// A double click within 3 pixels of a header border fits the column owning that border to
		// the wider of its header and data.
		if (e.getClickCount() == 2)
		{
			JTableHeader header = (JTableHeader) e.getSource();
			JTable table = header.getTable();
			TableColumn tableColumn = getResizingColumn(header, e.getPoint());
			if (tableColumn != null)
			{
				autoResizeTableColumn(table, tableColumn, AUTO_FIT_OPTIMUM, DEFAULT_COLUMN_PADDING);
				// Clears the header's resize state so the double click does not carry on as a
				// drag.
				header.setResizingColumn(null);
				// Revalidates the parent so an enclosing scroll pane picks up the new width.
				table.getParent().validate();
			}
		}
	}

	public static int autoResizeTable(JTable aTable, String autoFitMode)
	{
		return autoResizeTable(aTable, autoFitMode, DEFAULT_COLUMN_PADDING);
	}

	public static int autoResizeSelectedColumns(JTable aTable, String autoFitMode)
	{
		int ret = 0;
		int[] selectedColumns = aTable.getSelectedColumns();
		for (int i = 0; i < selectedColumns.length; i++)
		{
			ret += autoResizeTableColumn(aTable, aTable.getColumnModel().getColumn(selectedColumns[i]), autoFitMode, DEFAULT_COLUMN_PADDING);
		}
		return ret;
	}

	/**
	 * Fits every column whatever the selection, and returns the summed widths plus intercell
	 * spacing. Example: three columns fitted to 80, 120 and 60 with 1 pixel spacing give 260 + 2 =
	 * 262.
	 */
	public static int autoResizeTable(JTable aTable, String autoFitMode, int columnPadding)
	{
		int tableWidth = aTable.getWidth();

		// reset tableWidth value
		tableWidth = 0;
		
		TableColumnModel tableColumnModel = aTable.getColumnModel();
		Dimension cellSpacing = aTable.getIntercellSpacing();

		int[] selectedColumns = aTable.getSelectedColumns();
		int selectedColumnCount = selectedColumns.length;

		// auto-fit all columns regardless of the selection
		selectedColumnCount = aTable.getColumnCount();
		selectedColumns = new int[selectedColumnCount];
		for (int i = 0; i < selectedColumnCount; i++)
		{
			selectedColumns[i] = i;
		}

		// First pass: prefer width for each column
		int[] columnWidth = new int[selectedColumnCount];
		for (int i = 0; i < selectedColumnCount; i++)
		{
			final TableColumn tableColumn = tableColumnModel.getColumn(selectedColumns[i]);
			columnWidth[i] = getMaxColumnWidth(aTable, tableColumn, autoFitMode, columnPadding);
			tableWidth += columnWidth[i];
		}

		// Add intercell spacing
		tableWidth += (selectedColumnCount - 1) * cellSpacing.width;

		final JTableHeader tableHeader = aTable.getTableHeader();
		final Dimension headerDim = tableHeader.getPreferredSize();
		headerDim.width = tableWidth;

		// Second pass: set width for each column
		for (int i = 0; i < selectedColumnCount; i++)
		{
			final TableColumn tableColumn = tableColumnModel.getColumn(selectedColumns[i]);
			tableColumn.setPreferredWidth(columnWidth[i]);
		}
		repaint(aTable);
		
		// Persists the new widths for result set tables.
		if (aTable instanceof ResultSetTable)	{
			((ResultSetTable)aTable).savePersistentSettings();
		}

		return tableWidth;
	}

	public static int autoResizeTableColumn(JTable aTable, TableColumn tableColumn, String autoFitMode, int columnPadding)
	{
		int colWidth = getMaxColumnWidth(aTable, tableColumn, autoFitMode, columnPadding);
		tableColumn.setPreferredWidth(colWidth);
		repaint(aTable);
		
		if (aTable instanceof ResultSetTable)	{
			((ResultSetTable)aTable).savePersistentSettings();
		}

		return colWidth;
	}

	/**
	 * This method finds Maximum column width for the Column passed
	 * 
	 * @param aTable
	 *            The JTable whose column size to be auto adjusted.
	 * @param column
	 *            The column whose size adjust size is to be computed.
	 * @param autoFitMode
	 *            either on Data/ on Header
	 * @return The preferred column width required
	 */
	private static int getMaxColumnWidth(JTable aTable, TableColumn column, String autoFitMode, int columnPadding)
	{
		int maxWidth = 0;

		// Default mode starts from the header width and then floors it at DEFAULT_COLUMN_WIDTH.
		// Example: a 60 pixel header gives max(60, 200) + 5 padding = 205.
		if (autoFitMode.equals(AUTO_FIT_ON_HEADER) || autoFitMode.equals(AUTO_FIT_DEFAULT))
		{
			maxWidth = getHeaderWidth(aTable, column);
		}
		else if (autoFitMode.equals(AUTO_FIT_ON_DATA))
		{
			maxWidth = getMaxCellDataWidth(aTable, column);
		}
		else if (autoFitMode.equals(AUTO_FIT_OPTIMUM))
		{
			int headerWidth = getHeaderWidth(aTable, column);
			int maxCellWidth = getMaxCellDataWidth(aTable, column);
			maxWidth = Math.max(headerWidth, maxCellWidth);
		}
		// If default width is Set then means we are doing default resizing
		if (autoFitMode.equals(AUTO_FIT_DEFAULT))
		{
			maxWidth = Math.max(maxWidth, DEFAULT_COLUMN_WIDTH);
		}

		return maxWidth + columnPadding; // get some padding space around the
											// text
	}

	/**
	 * This method finds the header column width
	 * 
	 * @param aTable
	 *            The JTable whose column size to be auto adjusted.
	 * 
	 * @return The preferred header column width required
	 */
	private static int getHeaderWidth(JTable aTable, TableColumn tableColumn)
	{
		// Renderers and getValueAt take view indices, so the model index is converted first.
		int columnNo = aTable.convertColumnIndexToView(tableColumn.getModelIndex());
		Component comp = null;
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();

		if (headerRenderer != null)
		{
			// Row -1 asks the renderer for the header component.
			comp = headerRenderer.getTableCellRendererComponent(aTable, tableColumn.getHeaderValue(), false, false, -1, columnNo);
			return getComponentWidth(comp);
		}
		else
		{
			// Without a header renderer the header value must be a String.
			String headerText = (String) tableColumn.getHeaderValue();
			JLabel defaultLabel = new JLabel(headerText);
			return getComponentWidth(defaultLabel);
		}
	}

	/**
	 * This method finds maximum column width for the data
	 * 
	 * @param aTable
	 *            The JTable whose max column size to be computed.
	 * @return The max column width required.
	 */
	private static int getMaxCellDataWidth(JTable aTable, TableColumn tableColumn)
	{
		int width = 0;
		int columnNo = aTable.convertColumnIndexToView(tableColumn.getModelIndex());
		Component comp = null;
		int maxRowsToCheck = 0;
		// For result set models only rows already loaded are measured. Each row is rendered, so
		// the cost grows with the row count.
		if (aTable.getModel() instanceof ResultSetTableModel){
			maxRowsToCheck =  ((ResultSetTableModel)aTable.getModel()).getLoadedCount();
		}
		else {
			maxRowsToCheck =  aTable.getRowCount();
		}
		for (int i = 0; i < maxRowsToCheck; i++)
		{
			TableCellRenderer tableCellRenderer = aTable.getCellRenderer(i, columnNo);
			comp = tableCellRenderer.getTableCellRendererComponent(aTable, aTable.getValueAt(i, columnNo), false, false, i, columnNo);
			width = Math.max(width, getComponentWidth(comp));
		}
		return width;
	}

	/**
	 * This method finds the table cell component width
	 * 
	 * @param comp
	 * 
	 * @return The preferred table cell component width
	 */

	private static int getComponentWidth(Component comp)
	{
		// Header renderer components are measured by preferred size, while text components and
		// labels are measured by their text alone, so borders and icons are left to the padding.
		if(comp instanceof ResultSetTable.ColumnHeaderCellRenderer){
			return comp.getPreferredSize().width;
		}
		else if (comp instanceof JTextComponent)
		{
			JTextComponent jtextComp = ((JTextComponent) comp);
			String text = jtextComp.getText();
			Font font = jtextComp.getFont();
			FontMetrics fontMetrics = jtextComp.getFontMetrics(font);
			return SwingUtilities.computeStringWidth(fontMetrics, text);
		}
		else if (comp instanceof JLabel)
		{
			JLabel defaultLabel = ((JLabel) comp);
			Font font = defaultLabel.getFont();
			FontMetrics fontMetrics = defaultLabel.getFontMetrics(font);
			return SwingUtilities.computeStringWidth(fontMetrics, defaultLabel.getText());
		}
		else
		{
			return comp.getPreferredSize().width;

		}
	}

	private TableColumn getResizingColumn(JTableHeader header, Point p)
	{
		return getResizingColumn(header, p, header.columnAtPoint(p));
	}

	private TableColumn getResizingColumn(JTableHeader header, Point p, int column)
	{
		if (column == -1)
		{
			return null;
		}
		// The header rectangle is shrunk by 3 pixels on each side. A point inside it is not near a
		// border.
		Rectangle r = header.getHeaderRect(column);
		r.grow(-3, 0);
		if (r.contains(p))
		{
			return null;
		}
		// The half the point falls in picks the border. Example: a column at x 100 to 199 shrinks
		// to 103 to 196 with midpoint 150. In left-to-right order, x 101 resizes the previous
		// column and x 198 resizes this one.
		int midPoint = r.x + r.width / 2;
		int columnIndex;
		if (header.getComponentOrientation().isLeftToRight())
		{
			columnIndex = (p.x < midPoint) ? column - 1 : column;
		}
		else
		{
			columnIndex = (p.x < midPoint) ? column : column - 1;
		}
		// The outer edge of the first column has no column to resize.
		if (columnIndex == -1)
		{
			return null;
		}
		return header.getColumnModel().getColumn(columnIndex);
	}

	/**
	 * invalidate and doLayout apply the new preferred widths before the repaint.
	 */
	private static void repaint(JTable aTable)
	{
		aTable.invalidate();
		aTable.doLayout();
		aTable.repaint();
	}
}
