/*
 * Runs a component's two state-change phases. Each phase builds a CompInstallPhase1 or
 * CompInstallPhase2 helper from the component's context and this object, then calls the helper's
 * stateChangeActions. Both phases share one context, which is read lazily on first use.
 */
package Components.oracle.rdbms.ic.v11_1_0_7_0;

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
   * Context cache: null until either phase method first asks m_myCompInstall for it, then reused
   * by both phases.
   */
  private OiisCompContext     m_oCompContext = null;

  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  
    // The cast assumes the returned context is an OiisCompContext; any other type throws a
    // ClassCastException here.
    if (m_oCompContext == null) 
    {
      m_oCompContext = (OiisCompContext) this.m_myCompInstall.getContext();
    }
    CompInstallPhase1 sca = new CompInstallPhase1(m_oCompContext, this);
    sca.stateChangeActions();
  }
  public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    if (m_oCompContext == null) 
    {
      m_oCompContext = (OiisCompContext) this.m_myCompInstall.getContext();
    }
    CompInstallPhase2 sca = new CompInstallPhase2(m_oCompContext, this);
    sca.stateChangeActions();
  }
  /**
   * Forwards every argument to the parent unchanged.
   */
  public void doAction(OiiiLibraryID libID, String action, Vector vOracleHomes, OiilExceptionHandler[] vExceptionHandlers, boolean bWait, boolean bThrowOcf, boolean bLogOutput) throws 
    OiifbCancelException, OiilActionException
  {
    super.doAction( libID, action, vOracleHomes, vExceptionHandlers, bWait, bThrowOcf, bLogOutput);
  }
}
