// Stand-in for the installer host: a dialog field bound to a variable; it shows the value and
// writes back what the user enters.
package oracle.sysman.oii.oiis;

public class OiisDlgInOutElem
{
    private String m_controlName;
    private String m_varName;
    private Object m_value;

    public OiisDlgInOutElem(String controlName, String varName, Object value)
    {
        m_controlName = controlName;
        m_varName = varName;
        m_value = value;
    }
}
