// Stand-in for the installer host: names the action or query library (and its version) a
// component calls into.
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiLibraryID
{
    private String m_name;
    private OiiiVersion m_version;

    public OiiiLibraryID(String name, OiiiVersion version, Vector platforms, OiiiVersion minVersion)
    {
        m_name = name;
        m_version = version;
    }

    public String getName()
    {
        return m_name;
    }
}
