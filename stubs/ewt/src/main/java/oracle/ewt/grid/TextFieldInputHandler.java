// Stand-in for the EWT widget library: edits cells as text in a text field. A press on the
// focus cell or typing a character starts editing; the typed character replaces the text.
package oracle.ewt.grid;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwText.LWTextField;

public class TextFieldInputHandler extends CellInputHandler
{
    private static TextFieldInputHandler s_handler;

    private LWTextField m_field;

    private String m_startText;

    protected TextFieldInputHandler()
    {
    }

    public static CellInputHandler getCellInputHandler()
    {
        if (s_handler == null)
            s_handler = new TextFieldInputHandler();
        return s_handler;
    }

    public synchronized Component getEditControl(Grid grid, int column, int row)
    {
        if (m_field == null)
            m_field = new LWTextField();
        return m_field;
    }

    private LWTextField field(Grid grid, int column, int row)
    {
        return (LWTextField)getEditControl(grid, column, row);
    }

    public void startEdit(Grid grid, int column, int row, Object value)
    {
        m_startText = value == null ? "" : value.toString();
        field(grid, column, row).setText(m_startText);
        field(grid, column, row).selectAll();
    }

    public Object commitEdit(Grid grid, int column, int row)
    {
        return field(grid, column, row).getText();
    }

    public boolean isDirty(Grid grid, int column, int row)
    {
        return !field(grid, column, row).getText().equals(m_startText);
    }

    public void mousePressed(MouseEvent event, Grid grid, int column, int row)
    {
        Cell focus = grid.getFocusCell();
        boolean onFocusCell = focus.column == column && focus.row == row;
        super.mousePressed(event, grid, column, row);
        if (onFocusCell)
            grid.startCellEdit(column, row);
    }

    public void keyTyped(KeyEvent event, Grid grid, int column, int row)
    {
        char c = event.getKeyChar();
        if (c == KeyEvent.VK_TAB || c == KeyEvent.VK_ESCAPE || c == KeyEvent.VK_ENTER || c == '\r' || c == KeyEvent.CHAR_UNDEFINED)
            return;
        grid.startCellEdit(column, row);
        field(grid, column, row).setText(String.valueOf(c));
        event.consume();
    }
}
