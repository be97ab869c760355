// Stand-in for the EWT widget library: a grid of cells (a Swing table) over a two-dimensional
// data source. Each column may have its own painter, input handler and appearance; cells are
// edited through their input handler (see CellInputHandler), which the grid hands the mouse,
// key and focus events of its cells.
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TextPainter;

public class Grid extends JTable
{
    private static final Painter DEFAULT_PAINTER = new TextPainter();

    private ArrayTwoDDataSource m_data;
    private ArrayOneDDataSource m_columnHeader;
    private CellInputHandler m_defaultHandler = NullInputHandler.getCellInputHandler();
    private Map<Integer, CellInputHandler> m_columnHandlers = new HashMap<Integer, CellInputHandler>();
    private Map<Integer, Painter> m_columnPainters = new HashMap<Integer, Painter>();
    private ComplexAppearanceManager m_appearance;
    private GridToolTipClient m_toolTip;
    private boolean m_selection = true;
    private boolean m_focusHighlite;
    private int m_focusColumn = -1;
    private int m_focusRow = -1;
    private CellPainter m_renderer = new CellPainter();
    private HandlerEditor m_editor = new HandlerEditor();

    public Grid()
    {
        setAutoResizeMode(AUTO_RESIZE_OFF);
        putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row >= 0 && column >= 0)
                    getCellInputHandler(column, row).mousePressed(e, Grid.this, column, row);
            }
        });
        addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                if (!isEditing() && m_focusColumn >= 0 && m_focusRow >= 0)
                    getCellInputHandler(m_focusColumn, m_focusRow).keyTyped(e, Grid.this, m_focusColumn, m_focusRow);
            }
        });
    }

    /**
     * Shows data, with the column titles of columnHeader (may be null).
     */
    public void setDataSources(ArrayTwoDDataSource data, ArrayOneDDataSource columnHeader)
    {
        m_data = data;
        m_columnHeader = columnHeader;
        setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return m_data.getRowCount();
            }

            public int getColumnCount()
            {
                return m_data.getColumnCount();
            }

            public String getColumnName(int column)
            {
                return m_columnHeader == null ? "" : String.valueOf(m_columnHeader.getData(column));
            }

            public Object getValueAt(int row, int column)
            {
                return m_data.getData(column, row);
            }

            public void setValueAt(Object value, int row, int column)
            {
                m_data.setData(column, row, value);
                fireTableCellUpdated(row, column);
            }

            public boolean isCellEditable(int row, int column)
            {
                return getCellInputHandler(column, row).getEditControl(Grid.this, column, row) != null;
            }
        });
    }

    public void setDefaultInputHandler(CellInputHandler handler)
    {
        m_defaultHandler = handler;
    }

    public void setColumnCellInputHandler(int column, CellInputHandler handler)
    {
        m_columnHandlers.put(column, handler);
    }

    /**
     * The handler that edits the cell: the column's, else the default; a proxy names the one.
     */
    public CellInputHandler getCellInputHandler(int column, int row)
    {
        CellInputHandler h = m_columnHandlers.get(column);
        if (h == null)
            h = m_defaultHandler;
        while (h instanceof ProxyInputHandler)
            h = ((ProxyInputHandler)h).getCellInputHandler(this, column, row);
        return h;
    }

    public void setColumnPainter(int column, Painter painter)
    {
        m_columnPainters.put(column, painter);
    }

    public void setAppearanceManager(ComplexAppearanceManager manager)
    {
        m_appearance = manager;
    }

    public void setToolTipValue(GridToolTipClient client)
    {
        m_toolTip = client;
    }

    public String getToolTipText(MouseEvent e)
    {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (m_toolTip == null || row < 0 || column < 0)
            return super.getToolTipText(e);
        return m_toolTip.getToolTip(this, column, row);
    }

    /**
     * Turns selection off: cells are never shown selected.
     */
    public void setGridSelection(NullGridSelection selection)
    {
        m_selection = false;
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
    }

    public void setDrawFocusCellHighlite(boolean highlite)
    {
        m_focusHighlite = highlite;
        repaint();
    }

    public void setColumnWidth(int column, int width)
    {
        TableColumn c = getColumnModel().getColumn(column);
        c.setPreferredWidth(width);
        c.setWidth(width);
    }

    public Cell getFocusCell()
    {
        return new Cell(m_focusColumn, m_focusRow);
    }

    /**
     * Makes the cell the focus cell; when it was not, its input handler gains the focus through
     * event (null when the focus moved by the keyboard).
     */
    public void setFocusCell(int column, int row, AWTEvent event)
    {
        if (column == m_focusColumn && row == m_focusRow)
            return;
        m_focusColumn = column;
        m_focusRow = row;
        repaint();
        getCellInputHandler(column, row).focusGained(event, this, column, row);
    }

    public void changeSelection(int row, int column, boolean toggle, boolean extend)
    {
        super.changeSelection(row, column, toggle, extend);
        // the arrow keys move the focus cell too; a mouse press moves it through the cell's handler
        if (EventQueue.getCurrentEvent() instanceof KeyEvent)
            setFocusCell(column, row, null);
    }

    /**
     * Starts editing the cell through its input handler and gives the edit control the focus.
     */
    public void startCellEdit(int column, int row)
    {
        if (isEditing() && getEditingColumn() == column && getEditingRow() == row)
            return;
        if (editCellAt(row, column) && getEditorComponent() != null)
            getEditorComponent().requestFocusInWindow();
    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
        return m_renderer;
    }

    public TableCellEditor getCellEditor(int row, int column)
    {
        return m_editor;
    }

    /**
     * Paints a cell with its column's painter (text by default) on the column's background.
     */
    private class CellPainter extends JComponent implements TableCellRenderer
    {
        private Painter m_painter;
        private Object m_value;
        private Color m_foreground;

        CellPainter()
        {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            m_value = value;
            m_painter = m_columnPainters.containsKey(column) ? m_columnPainters.get(column) : DEFAULT_PAINTER;
            Appearance a = m_appearance == null ? null : m_appearance.getColumnAppearance(column);
            boolean selected = isSelected && m_selection;
            setBackground(selected ? getSelectionBackground() : a != null && a.getBackground() != null ? a.getBackground() : Grid.this.getBackground());
            m_foreground = selected ? getSelectionForeground() : Grid.this.getForeground();
            boolean focus = m_focusHighlite && column == m_focusColumn && row == m_focusRow;
            setBorder(focus ? BorderFactory.createLineBorder(m_foreground) : null);
            setFont(Grid.this.getFont());
            return this;
        }

        protected void paintComponent(Graphics g)
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            m_painter.paint(new PaintContext(m_value, getFont(), m_foreground), g, 0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Lets the cell's input handler edit it. Editing starts only through startCellEdit; Enter in
     * a text field or a choice made ends it, storing the value when the handler says it changed.
     */
    private class HandlerEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
    {
        private CellInputHandler m_handler;
        private int m_column;
        private int m_row;

        public boolean isCellEditable(EventObject e)
        {
            return e == null;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            m_handler = getCellInputHandler(column, row);
            m_column = column;
            m_row = row;
            Component c = m_handler.getEditControl(Grid.this, column, row);
            m_handler.startEdit(Grid.this, column, row, value);
            if (c instanceof JComponent && ((JComponent)c).getClientProperty(HandlerEditor.class) == null)
            {
                ((JComponent)c).putClientProperty(HandlerEditor.class, Boolean.TRUE);
                if (c instanceof JTextField)
                    ((JTextField)c).addActionListener(this);
                else if (c instanceof JComboBox)
                    ((JComboBox)c).addActionListener(this);
            }
            return c;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (isEditing())
                stopCellEditing();
        }

        public Object getCellEditorValue()
        {
            return m_handler.commitEdit(Grid.this, m_column, m_row);
        }

        public boolean stopCellEditing()
        {
            if (!m_handler.isDirty(Grid.this, m_column, m_row))
            {
                cancelCellEditing();
                return true;
            }
            return super.stopCellEditing();
        }
    }
}
