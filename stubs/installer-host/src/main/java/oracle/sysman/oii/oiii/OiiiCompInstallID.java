// Stand-in for the installer host: the identity (internal name) of an installed component.
package oracle.sysman.oii.oiii;

public class OiiiCompInstallID
{
    private String m_name;

    public OiiiCompInstallID(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
