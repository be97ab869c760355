// Stand-in for the installer host: the error a plug-in's native method reports to the host.
package oracle.sysman.oii.oiil;

public class OiilNativeException extends Exception
{
    public OiilNativeException(String desc)
    {
        super(desc);
    }
}
