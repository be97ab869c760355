// Stand-in for the installer host: the PRE_REQUISITE variable; its value tells whether the
// component's prerequisites hold, and the failure id and message say why not.
package oracle.sysman.oii.oiis;

public class OiisPreRequisiteVar extends OiisVariable
{
    private int m_failureID;
    private String m_failureMessage;

    public OiisPreRequisiteVar(String name, OiisCompContext owner)
    {
        super(name, owner);
    }

    public void setFailureID(int failureID)
    {
        m_failureID = failureID;
    }

    public void setFailureMessage(String failureMessage)
    {
        m_failureMessage = failureMessage;
    }
}
