package Components.oracle.ntoledb.v11_1_0_7_0;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

/**
 * Phase two of this component's install. The component's files name no phase-two step for it,
 * so this phase leaves the home as phase one left it.
 */
public class CompInstallPhase2
{
  public CompInstallPhase2(OiisCompContext oCompContext, CompActions oCompActions)
  {
  }

  public void stateChangeActions()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }
}
