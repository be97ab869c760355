// Stand-in for the installer host: one named install variable of a component's context. A
// variable nobody set takes, on first read, the value its component calculates for it.
package oracle.sysman.oii.oiis;

public class OiisVariable
{
    private String m_name;
    private OiisCompContext m_owner;
    private Object m_value;
    private boolean m_bSet;
    private boolean m_bCalculating;

    public OiisVariable(String name, OiisCompContext owner)
    {
        m_name = name;
        m_owner = owner;
    }

    public String getName()
    {
        return m_name;
    }

    public Object getValue()
    {
        if (!m_bSet && !m_bCalculating && m_owner != null)
        {
            m_bCalculating = true;
            try
            {
                Object value = m_owner.getCalculatedValueObject(m_name);
                if (value != null)
                    setValue(value);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Calculating " + m_name + " failed: " + e.getMessage(), e);
            }
            finally
            {
                m_bCalculating = false;
            }
        }
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
        m_bSet = true;
    }
}
