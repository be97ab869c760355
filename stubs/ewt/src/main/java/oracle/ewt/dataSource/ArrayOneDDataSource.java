// Stand-in for the EWT widget library: a list of values held in an array (for example the
// column headers of a table).
package oracle.ewt.dataSource;

public class ArrayOneDDataSource
{
    private Object[] m_data;

    public ArrayOneDDataSource(int count)
    {
        m_data = new Object[count];
    }

    public ArrayOneDDataSource(Object[] data)
    {
        m_data = data.clone();
    }

    public int getItemCount()
    {
        return m_data.length;
    }

    public Object getData(int index)
    {
        return m_data[index];
    }

    public void setData(int index, Object value)
    {
        m_data[index] = value;
    }
}
