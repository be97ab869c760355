// Stand-in for the EWT widget library: a grid of values held in an array, addressed by column
// and row.
package oracle.ewt.dataSource;

public class ArrayTwoDDataSource
{
    private Object[][] m_data;

    public ArrayTwoDDataSource(int columns, int rows)
    {
        m_data = new Object[columns][rows];
    }

    public int getColumnCount()
    {
        return m_data.length;
    }

    public int getRowCount()
    {
        return m_data.length == 0 ? 0 : m_data[0].length;
    }

    public Object getData(int column, int row)
    {
        return m_data[column][row];
    }

    public void setData(int column, int row, Object value)
    {
        m_data[column][row] = value;
    }
}
