/*
 * Displays an EventProfModel as a table with a time line beside it, holding one bar per row. A
 * click on a visible column header asks the model to sort on that column, and a repeated click on
 * the same header reverses the order. Header tooltips come from the model for the column under the
 * mouse. Every model change repaints the time line, which scales all bars to its width.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Shows an EventProfModel: the event table, sorted by a click on a column
 * header (a second click on the same header reverses the order), and beside
 * each row a bar on a common time line from the event's start over its
 * duration.
 */
public class EventProfPanel extends JPanel
{
    private static final int TIMELINE_WIDTH = 200;

    private final EventProfModel model;
    private final JTable table;
    private final JScrollPane scrollPane;

    /**
     * -1 means no sort yet, so the first click on any column sorts ascending.
     */
    private int sortColumn = -1;
    private boolean sortAscending = true;

    public EventProfPanel(EventProfModel eventModel)
    {
        super(new BorderLayout());
        this.model = eventModel;

        table = new JTable(model)
        {
            protected JTableHeader createDefaultTableHeader()
            {
                return new JTableHeader(columnModel)
                {
                    public String getToolTipText(MouseEvent e)
                    {
                        int viewCol = columnModel.getColumnIndexAtX(e.getX());
                        if (viewCol < 0)
                            return null;
                        // The view index is converted because columns may have been dragged into a
                        // new order.
                        return model.getToolTipText(table.convertColumnIndexToModel(viewCol));
                    }
                };
            }
        };
        // A non-null tooltip registers the header with the tooltip manager, so the overridden
        // getToolTipText is asked at each mouse position.
        table.getTableHeader().setToolTipText("");
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                TableColumnModel columnModel = table.getColumnModel();
                int viewCol = columnModel.getColumnIndexAtX(e.getX());
                if (viewCol < 0)
                    return;
                int col = table.convertColumnIndexToModel(viewCol);
                if (!model.isColVisible(col))
                    return;
                // Example: clicking column 2 twice sorts it ascending and then descending, and a
                // later click on column 3 sorts it ascending.
                sortAscending = (col == sortColumn) ? !sortAscending : true;
                sortColumn = col;
                model.sortByColumn(col, sortAscending);
            }
        });

        final TimeLine timeLine = new TimeLine();
        model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                timeLine.revalidate();
                timeLine.repaint();
            }
        });

        // Table and time line share this panel with their tops at y 0, so the table's cell
        // rectangles give the time line its row positions.
        JPanel rows = new JPanel(new BorderLayout());
        rows.add(table, BorderLayout.CENTER);
        rows.add(timeLine, BorderLayout.EAST);

        scrollPane = new JScrollPane(rows);
        // The table is not the viewport's own view here, so its header has to be installed by
        // hand.
        scrollPane.setColumnHeaderView(table.getTableHeader());
        add(scrollPane, BorderLayout.CENTER);
    }

    public JTable getTable()
    {
        return table;
    }

    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    /**
     * One bar per table row, scaled so that the latest event end meets the
     * right edge.
     */
    private final class TimeLine extends JComponent
    {
        public Dimension getPreferredSize()
        {
            // Matching the table's height keeps one bar beside each row while scrolling.
            return new Dimension(TIMELINE_WIDTH, table.getPreferredSize().height);
        }

        protected void paintComponent(Graphics g)
        {
            int rows = model.getRowCount();
            int first = Integer.MAX_VALUE;
            int last = Integer.MIN_VALUE;
            for (int i = 0; i < rows; i++)
            {
                int start = model.getEventStart(i);
                first = Math.min(first, start);
                last = Math.max(last, start + model.getEventElapsed(i));
            }
            // No rows, or no time span, leaves nothing to scale, and this also keeps the scale
            // division from dividing by zero.
            if (rows == 0 || last <= first)
                return;

            // One pixel of margin on each side. Example: with width 202, first 100 and last 300,
            // the scale is 1.0, so an event starting at 150 with duration 50 is drawn at x 51 with
            // width 50.
            double scale = (double) (getWidth() - 2) / (last - first);
            FontMetrics fm = g.getFontMetrics();
            for (int i = 0; i < rows; i++)
            {
                Rectangle cell = table.getCellRect(i, 0, true);
                int x = 1 + (int) ((model.getEventStart(i) - first) * scale);
                int w = Math.max(1, (int) (model.getEventElapsed(i) * scale));
                g.setColor(model.getEventColor(i));
                g.fillRect(x, cell.y + 2, w, Math.max(1, cell.height - 4));
                String label = model.getEventLabel(i);
                if (label != null && label.length() > 0)
                {
                    g.setColor(getForeground());
                    // The baseline is placed so the text is vertically centred in the row.
                    g.drawString(label, x + 2, cell.y + (cell.height + fm.getAscent()) / 2 - 1);
                }
            }
        }
    }
}
