/*
 * Component actions for the oraolap api component. State changes go to a CompInstallPhase1 built
 * from the cached component context, and named actions pass unchanged to the OiisCompActions base
 * class.
 */
package Components.oracle.oraolap.api.v11_1_0_7_0;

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
  // Context Settings
  private OiisCompContext m_oCompContext = null;

 public CompActions()
  {
  }

  // Obtains the component context on first use, then delegates the
  // state change actions to CompInstallPhase1.
    public void stateChangeActions() throws OiifbCancelException,
                                        OiilActionException, OiisVarSettingException
{
      // The context is fetched lazily and then kept, so repeat calls reuse it instead of asking
      // the inherited m_myCompInstall again.
      if(m_oCompContext == null) {
          m_oCompContext = m_myCompInstall.getContext();
      }

    // A new phase object is built on each call and receives this instance along with the context.
    CompInstallPhase1 myCompInstallPhase1 = new CompInstallPhase1(m_oCompContext, this);
    myCompInstallPhase1.stateChangeActions();
    return;
  }

  // Override OiisCompActions.doAction().
public void doAction(OiiiLibraryID libDel, String strActionName, Vector vActionArgs,
                       OiilExceptionHandler myExceptionHandler[],
                       boolean debuggingOn, boolean skipError, boolean dontRegisterInstall)
      throws OiifbCancelException, OiilActionException
  {
    // Passes every argument through unchanged, so behaviour matches the base class.
    super.doAction(libDel, strActionName, vActionArgs, myExceptionHandler, debuggingOn, skipError, dontRegisterInstall);
  }
}
