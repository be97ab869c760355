// Stand-in for the EWT widget library: a table: a grid of cells with a header of column titles
// above it and, when given, a header of row titles beside it.
package oracle.ewt.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.Scrollable;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.lwAWT.LWContainer;

public class SpreadTable extends LWContainer implements Scrollable
{
    private Grid m_grid;
    private JPanel m_top = new JPanel(new BorderLayout());

    public SpreadTable()
    {
        m_grid = createGrid();
        setLayout(new BorderLayout());
        m_top.add(m_grid.getTableHeader(), BorderLayout.CENTER);
        add(m_top, BorderLayout.NORTH);
        add(m_grid, BorderLayout.CENTER);
    }

    public SpreadTable(ArrayTwoDDataSource data, ArrayOneDDataSource columnHeader, ArrayOneDDataSource rowHeader)
    {
        this();
        setDataSources(data, columnHeader, rowHeader);
    }

    /**
     * Makes the grid of this table; subclasses may give their own kind.
     */
    protected Grid createGrid()
    {
        return new Grid();
    }

    public Grid getGrid()
    {
        return m_grid;
    }

    /**
     * Shows data with the titles of columnHeader and rowHeader (either may be null).
     */
    public void setDataSources(ArrayTwoDDataSource data, ArrayOneDDataSource columnHeader, ArrayOneDDataSource rowHeader)
    {
        m_grid.setDataSources(data, columnHeader);
        if (rowHeader != null)
        {
            String[] titles = new String[rowHeader.getItemCount()];
            for (int i = 0; i < titles.length; i++)
                titles[i] = String.valueOf(rowHeader.getData(i));
            JList<String> rows = new JList<String>(titles);
            rows.setFixedCellHeight(m_grid.getRowHeight());
            rows.setBackground(m_grid.getTableHeader().getBackground());
            rows.setEnabled(false);
            add(rows, BorderLayout.WEST);
            m_top.add(Box.createRigidArea(new Dimension(rows.getPreferredSize().width, 0)), BorderLayout.WEST);
        }
        revalidate();
    }

    public ColumnHeader getColumnHeader()
    {
        return new ColumnHeader(m_grid);
    }

    public void setColumnWidth(int column, int width)
    {
        m_grid.setColumnWidth(column, width);
    }

    public void setHorizontalSeparatorsVisible(boolean visible)
    {
        m_grid.setShowHorizontalLines(visible);
    }

    public void setVerticalSeparatorsVisible(boolean visible)
    {
        m_grid.setShowVerticalLines(visible);
    }

    // In a scroll box the table keeps the width of its columns, as its grid does.

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return m_grid.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return m_grid.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return m_grid.getScrollableTracksViewportWidth();
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }
}
