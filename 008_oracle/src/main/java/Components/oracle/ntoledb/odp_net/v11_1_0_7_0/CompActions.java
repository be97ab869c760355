/*
 * Acts as the entry point for this component's state changes. Each of the two phase methods
 * fetches the context once from the inherited m_myCompInstall, caches it, and passes it together
 * with this object to a new phase object. doAction hands requests straight to the base class.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

public class CompActions extends OiisCompActions
{

  /**
   * Null until the first phase call fills it; later calls reuse the cached value.
   */
  private OiisCompContext m_oCompContext;

  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  
    if(m_oCompContext == null)
    {
      m_oCompContext = m_myCompInstall.getContext();
    }
  
    new CompInstallPhase1(m_oCompContext, this).stateChangeActions();
  }
  
  public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  
    if(m_oCompContext == null)
    {
      m_oCompContext = m_myCompInstall.getContext();
    }
  
    new CompInstallPhase2(m_oCompContext, this).stateChangeActions();
  }
  
  public void doAction(OiiiLibraryID libID, String actionName, Vector vctInputs, OiilExceptionHandler[] eHArr, boolean supressExcHandlers, boolean doUndoRec, boolean logMessages ) throws OiifbCancelException, OiilActionException
  {
    // Forwards all seven arguments unchanged.
    super.doAction(libID, actionName, vctInputs, eHArr, supressExcHandlers, doUndoRec, logMessages);
  }
}
