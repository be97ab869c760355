/*
 * Hands the installer's state-change callbacks for this component to the phase classes. Each entry
 * point fetches the component context from m_myCompInstall on first use, caches it, and builds a
 * new CompInstallPhase1 or CompInstallPhase2 with that context and this object. The phase objects
 * send their actions back through doAction, which passes every argument unchanged to the
 * superclass.
 */
package Components.oracle.rdbms.install.common.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

public class CompActions extends    OiisCompActions{

    /**
     * Filled on the first call of either entry point and reused afterwards, so a later phase gets
     * the context fetched for the earlier one.
     */
    private OiisCompContext m_oCompContext;

    @Override 
    public void stateChangeActions () throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        if (m_oCompContext == null) m_oCompContext = m_myCompInstall.getContext ();
        new CompInstallPhase1( m_oCompContext, this ).stateChangeActions();
        return;
    }

    public void stateChangePhase2Actions () throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        if (m_oCompContext == null) m_oCompContext = m_myCompInstall.getContext ();
         new CompInstallPhase2( m_oCompContext, this ).stateChangeActions();
        return;
    }

    @Override 
    public void doAction(OiiiLibraryID libID, String actionName, 
      Vector inputs, OiilExceptionHandler handlers[], 
      boolean uiEnabled, boolean runSeparateThread, boolean showErrorsInline) 
      throws OiifbCancelException, OiilActionException
    {
        super.doAction(libID, actionName, inputs, handlers, uiEnabled, 
          runSeparateThread, showErrorsInline);
  }

}
