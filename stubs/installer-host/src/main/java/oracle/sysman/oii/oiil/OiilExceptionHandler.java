// Stand-in for the installer host: what the host does when a query or action throws the named
// exception.
package oracle.sysman.oii.oiil;

public abstract class OiilExceptionHandler
{
    private String m_exceptionName;

    protected OiilExceptionHandler(String exceptionName)
    {
        m_exceptionName = exceptionName;
    }

    public String getExceptionName()
    {
        return m_exceptionName;
    }

    /**
     * True when the install goes on past the failed step. The stand-in host asks no one, so a
     * dialog that offers "continue" is answered with continue.
     */
    public abstract boolean continuesInstall();
}
