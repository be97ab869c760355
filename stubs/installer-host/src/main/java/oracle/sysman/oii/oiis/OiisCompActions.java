// Stand-in for the installer host: base of a component's CompActions; its actions run through
// the install session of the component being installed.
package oracle.sysman.oii.oiis;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;

public class OiisCompActions
{
    protected OiisCompInstall m_myCompInstall;

    public void setCompInstall(OiisCompInstall compInstall)
    {
        m_myCompInstall = compInstall;
    }

    /** Phase one; a component without phase-one actions keeps this. */
    public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
    }

    /** Phase two; a component without phase-two actions keeps this. */
    public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
    }

    public void doAction(OiiiLibraryID libID, String actionName, Vector inputs, OiilExceptionHandler[] handlers, boolean bWait, boolean bThrow, boolean bLog) throws OiifbCancelException, OiilActionException
    {
        m_myCompInstall.getContext().getSession().doAction(m_myCompInstall.getContext(), libID, actionName, inputs, handlers);
    }
}
