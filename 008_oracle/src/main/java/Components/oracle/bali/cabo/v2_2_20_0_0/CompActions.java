package Components.oracle.bali.cabo.v2_2_20_0_0;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

/**
 * Installer action hooks for this component. Its phase-one state change actions are handed to a
 * freshly built CompInstallPhase1; the component has no actions in the other phase.
 */
public class CompActions extends OiisCompActions
{
  /**
   * Fetched from the install on first use, then reused.
   */
  private OiisCompContext m_oCompContext = null;

  public void stateChangeActions()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    if (m_oCompContext == null)
      m_oCompContext = m_myCompInstall.getContext();

    CompInstallPhase1 oCompInstallPhase1 = new CompInstallPhase1(m_oCompContext, this);
    oCompInstallPhase1.stateChangeActions();
  }
}
