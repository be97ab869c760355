// Stand-in for the installer host: the error a plug-in query reports to the host.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
    /**
     * @param name  the kind of failure, which the message names first
     * @param desc  its description, shown to the user
     */
    public OiilQueryException(String name, String desc)
    {
        super(name + ": " + desc);
    }
}
