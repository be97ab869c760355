// Stand-in for the installer host: one component being installed, with its context.
package oracle.sysman.oii.oiis;

public class OiisCompInstall
{
    private OiisCompContext m_context;

    public OiisCompInstall(OiisCompContext context)
    {
        m_context = context;
    }

    public OiisCompContext getContext()
    {
        return m_context;
    }
}
