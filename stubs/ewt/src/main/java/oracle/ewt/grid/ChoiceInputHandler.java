// Stand-in for the EWT widget library: edits a cell by choosing one of a list of items.
// A press on the cell opens the choice.
package oracle.ewt.grid;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

public class ChoiceInputHandler extends CellInputHandler
{
    private JComboBox<String> m_choice = new JComboBox<String>();

    private Object m_startValue;

    public ChoiceInputHandler()
    {
    }

    public void setItems(String[] items)
    {
        m_choice.removeAllItems();
        for (int i = 0; i < items.length; i++)
            m_choice.addItem(items[i]);
    }

    public Component getEditControl(Grid grid, int column, int row)
    {
        return m_choice;
    }

    public void startEdit(Grid grid, int column, int row, Object value)
    {
        m_startValue = value;
        m_choice.setSelectedItem(value);
    }

    public Object commitEdit(Grid grid, int column, int row)
    {
        return m_choice.getSelectedItem();
    }

    public boolean isDirty(Grid grid, int column, int row)
    {
        Object v = m_choice.getSelectedItem();
        return v != null && !v.equals(m_startValue);
    }

    public void mousePressed(MouseEvent event, Grid grid, int column, int row)
    {
        super.mousePressed(event, grid, column, row);
        grid.startCellEdit(column, row);
    }
}
