// Stand-in for the EWT widget library: decides how the user edits the cells of a grid. The grid
// hands it the mouse, key and focus events of its cells and asks it for the component that
// edits a cell. This base edits nothing; a mouse press only moves the grid's focus cell.
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public abstract class CellInputHandler
{
    /**
     * The component that edits the cell, or null when the cell cannot be edited.
     */
    public Component getEditControl(Grid grid, int column, int row)
    {
        return null;
    }

    /**
     * Loads value into the edit control when editing of the cell starts.
     */
    public void startEdit(Grid grid, int column, int row, Object value)
    {
    }

    /**
     * The edited value, stored into the cell when editing ends and isDirty is true.
     */
    public Object commitEdit(Grid grid, int column, int row)
    {
        return null;
    }

    public boolean isDirty(Grid grid, int column, int row)
    {
        return false;
    }

    public void focusGained(AWTEvent event, Grid grid, int column, int row)
    {
    }

    public void mousePressed(MouseEvent event, Grid grid, int column, int row)
    {
        grid.setFocusCell(column, row, event);
    }

    public void keyTyped(KeyEvent event, Grid grid, int column, int row)
    {
    }
}
