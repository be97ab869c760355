package Components.oracle.dbdev.v11_1_0_7_0;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

/**
 * Installer action hooks for this component. Its phase-two state change actions are handed to a
 * freshly built CompInstallPhase2; the component has no actions in the other phase.
 */
public class CompActions extends OiisCompActions
{
  /**
   * Fetched from the install on first use, then reused.
   */
  private OiisCompContext m_oCompContext = null;

  public void stateChangePhase2Actions()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    if (m_oCompContext == null)
      m_oCompContext = m_myCompInstall.getContext();

    CompInstallPhase2 oCompInstallPhase2 = new CompInstallPhase2(m_oCompContext, this);
    oCompInstallPhase2.stateChangeActions();
  }
}
