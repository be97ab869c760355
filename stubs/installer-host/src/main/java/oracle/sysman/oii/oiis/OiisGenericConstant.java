// Stand-in for the installer host: a named, translated component constant.
package oracle.sysman.oii.oiis;

public class OiisGenericConstant
{
    private String m_name;
    private Object m_value;

    public OiisGenericConstant(String name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public Object getValue()
    {
        return m_value;
    }
}
