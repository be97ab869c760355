// Stand-in for the installer host: a failure shown in a dialog offering retry and/or continue.
package oracle.sysman.oii.oiil;

public class OiilExceptionDlg extends OiilExceptionHandler
{
    private boolean m_bRetry;
    private boolean m_bContinue;

    public OiilExceptionDlg(String exceptionName, Object dialogText)
    {
        super(exceptionName);
    }

    public void setRetry(boolean bRetry)
    {
        m_bRetry = bRetry;
    }

    public void setContinue(boolean bContinue)
    {
        m_bContinue = bContinue;
    }

    public boolean continuesInstall()
    {
        return m_bContinue;
    }
}
