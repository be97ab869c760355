package oracle.jdevimpl.runner.profile;

import java.awt.Color;

import javax.swing.table.TableModel;

/**
 * The model shown by an EventProfPanel: a table of events, one row each,
 * that can also describe each row as a bar on a time line.
 */
public interface EventProfModel extends TableModel
{
    /**
     * Tooltip of a column header, or null for none.
     */
    public String getToolTipText(int col);

    /**
     * Start time of the event in row nEvent.
     */
    public int getEventStart(int nEvent);

    /**
     * Duration of the event in row nEvent.
     */
    public int getEventElapsed(int nEvent);

    public Color getEventColor(int nEvent);

    /**
     * Text drawn on the event's bar.
     */
    public String getEventLabel(int nEvent);

    /**
     * Sorts the rows on column col, ascending or descending.
     */
    public boolean sortByColumn(int col, boolean asc);

    public boolean isColVisible(int col);
}
