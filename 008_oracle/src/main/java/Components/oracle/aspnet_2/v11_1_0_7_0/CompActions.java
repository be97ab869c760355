/*
 * Runs this component's install in two phases. Each state-change entry point first makes sure a
 * component context is cached. It then builds a fresh phase object from that context and this
 * instance, and runs the phase object's stateChangeActions.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0;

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

  // Start Methods: Component Actions
  public CompActions()
  {
  }

  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // The context is fetched from the inherited install object only on the first call; later calls
    // in either phase reuse the cached field.
    if (m_oCompContext == null)
    {
      m_oCompContext = m_myCompInstall.getContext();
    }
    // A new phase object is built on every call, so only the cached context carries over from one
    // call to the next.
    CompInstallPhase1 oCompInstallPhase1 = new CompInstallPhase1(m_oCompContext, this);
    oCompInstallPhase1.stateChangeActions();
  }

  public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    if (m_oCompContext == null)
    {
      m_oCompContext = m_myCompInstall.getContext();
    }
    CompInstallPhase2 oCompInstallPhase2 = new CompInstallPhase2(m_oCompContext, this);
    oCompInstallPhase2.stateChangeActions();
  }

  /**
   * Passes every argument unchanged to the superclass, so actions run exactly as the base class
   * runs them.
   */
  public void doAction(OiiiLibraryID a_libID, String a_sActionName, Vector a_vInputVars, OiilExceptionHandler[] a_oExceptions, boolean a_bFailIfActionHasCompensationAction, boolean a_bIsLegacyAction, boolean a_bLogOutputVars) throws OiifbCancelException, OiilActionException
  {
    super.doAction(a_libID, a_sActionName, a_vInputVars, a_oExceptions, a_bFailIfActionHasCompensationAction, a_bIsLegacyAction, a_bLogOutputVars);
  }

  private OiisCompContext m_oCompContext;
} // end class CompActions
