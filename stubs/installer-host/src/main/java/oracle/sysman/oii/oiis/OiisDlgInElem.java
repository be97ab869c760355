// Stand-in for the installer host: a value shown in a component dialog (a label's text).
package oracle.sysman.oii.oiis;

public class OiisDlgInElem
{
    private String m_controlName;
    private Object m_value;

    public OiisDlgInElem(String controlName, Object value)
    {
        this(controlName, false, value);
    }

    public OiisDlgInElem(String controlName, boolean bTranslate, Object value)
    {
        m_controlName = controlName;
        m_value = value;
    }
}
