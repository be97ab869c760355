// Stand-in for the installer host: one component or patch entry of an inventoried home.
package oracle.sysman.oii.oiii;

public class OiiiCompInvEntry
{
    private OiiiCompInstallID m_id;
    private OiiiVersion m_version;

    public OiiiCompInvEntry(OiiiCompInstallID id, OiiiVersion version)
    {
        m_id = id;
        m_version = version;
    }

    public OiiiCompInstallID getCompInstallID()
    {
        return m_id;
    }

    public OiiiVersion getVersion()
    {
        return m_version;
    }
}
