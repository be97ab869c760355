/*
 * Connects an installer component's two state-change callbacks to two phase handlers. Each
 * callback first makes sure the component context is loaded, then builds a new phase object from
 * that context and this instance, and runs the phase object's stateChangeActions. The context is
 * fetched from m_myCompInstall at most once and is then shared by both phases, so either callback
 * may run first.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0;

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
   * Cached context; stays null until the first phase callback fills it, then is reused by both
   * phases.
   */
  private OiisCompContext m_oCompContext = null;


  public void stateChangeActions()
    throws OiifbCancelException, OiilActionException,
    OiisVarSettingException
  {
    /* Leave the following to initialize context */
    if (m_oCompContext == null)
      m_oCompContext = m_myCompInstall.getContext();

    // A fresh phase object is built on every call and is also handed this instance.
    CompInstallPhase1   oCompInstallPhase1 =
      new CompInstallPhase1(m_oCompContext, this);
    oCompInstallPhase1.stateChangeActions();
      
  }


  public void stateChangePhase2Actions()
    throws OiifbCancelException, OiilActionException,
    OiisVarSettingException
  {
    /* Leave the following to initialize context */
    if (m_oCompContext == null)
      m_oCompContext = m_myCompInstall.getContext();

    CompInstallPhase2 oCompInstallPhase2 =
      new CompInstallPhase2(m_oCompContext, this);
    oCompInstallPhase2.stateChangeActions();

  }

  public void doAction(OiiiLibraryID       oCompLibID,
                       String              szActionName,
                       Vector              actionArgs,
                       OiilExceptionHandler oExceptionHandlers[],
                       boolean             bWaitForCompletion,
                       boolean             bThrowException,
                       boolean             bMsg)
    throws OiifbCancelException, OiilActionException
  {
    // Passes every argument through unchanged, so behaviour is the base class's.
    super.doAction(oCompLibID, szActionName, actionArgs, oExceptionHandlers,
      bWaitForCompletion, bThrowException, bMsg);
  }


}
