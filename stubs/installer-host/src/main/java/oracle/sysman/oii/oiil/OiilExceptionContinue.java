// Stand-in for the installer host: the named failure is logged and the install goes on.
package oracle.sysman.oii.oiil;

public class OiilExceptionContinue extends OiilExceptionHandler
{
    public OiilExceptionContinue(String exceptionName)
    {
        super(exceptionName);
    }

    public boolean continuesInstall()
    {
        return true;
    }
}
