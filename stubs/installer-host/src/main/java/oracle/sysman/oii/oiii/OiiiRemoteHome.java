// Stand-in for the installer host: an Oracle home as inventoried on another cluster node.
package oracle.sysman.oii.oiii;

import java.util.List;

public class OiiiRemoteHome
{
    private List<OiiiCompInvEntry> m_entries;

    OiiiRemoteHome(List<OiiiCompInvEntry> entries)
    {
        m_entries = entries;
    }

    /**
     * The components and patches installed in this home on its node.
     */
    public List getAllPatches()
    {
        return m_entries;
    }
}
