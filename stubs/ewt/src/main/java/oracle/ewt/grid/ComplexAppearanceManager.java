// Stand-in for the EWT widget library: keeps an appearance for each column of a grid.
package oracle.ewt.grid;

import java.util.HashMap;
import java.util.Map;

import oracle.ewt.graphics.Appearance;

public class ComplexAppearanceManager
{
    private Map<Integer, Appearance> m_columns = new HashMap<Integer, Appearance>();

    /**
     * The column's appearance; a new, plain one when none was set.
     */
    public Appearance getColumnAppearance(int column)
    {
        Appearance a = m_columns.get(column);
        return a != null ? a : new Appearance();
    }

    public void setColumnAppearance(int column, Appearance appearance)
    {
        m_columns.put(column, appearance);
    }
}
