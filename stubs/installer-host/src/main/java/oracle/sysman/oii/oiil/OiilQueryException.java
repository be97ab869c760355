// Stand-in for the installer host: the error a plug-in query reports to the host.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
    private String m_name;

    /**
     * @param name  the kind of failure
     * @param desc  its description, shown to the user
     */
    public OiilQueryException(String name, String desc)
    {
        super(desc);
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
