// Stand-in for the installer host: the named failure stops the install with the given message.
package oracle.sysman.oii.oiil;

public class OiilExceptionFailure extends OiilExceptionHandler
{
    private String m_message;

    public OiilExceptionFailure(String exceptionName, String message)
    {
        super(exceptionName);
        m_message = message;
    }

    public String getMessage()
    {
        return m_message;
    }

    public boolean continuesInstall()
    {
        return false;
    }
}
