/*
 * Hooks component actions into the installer framework by extending OiisCompActions. On the
 * phase-two state change it gets the component context and passes it, with this object, to a
 * CompInstallPhase2 helper. The helper calls back into doAction to run library actions, and this
 * class forwards those calls unchanged to the base class.
 */
package Components.oracle.winprod.v11_1_0_7_0;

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
  /*
   * CONTEXT FIELDS
   */
  private OiisCompContext m_oCompContext;

  /*
  *  Construct a new instance of the CompActions class.
  */

  public CompActions() { super(); }

  /*
  *  FLOW CONTROLLERS
  */
  public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // The context is fetched from the inherited m_myCompInstall only on the first call and is
    // reused after that.
    if( m_oCompContext == null ) 
      m_oCompContext = m_myCompInstall.getContext();
    // A new helper is built on every call, so its constructor rereads the variables and constants
    // each time.
    CompInstallPhase2 oCompActions = new CompInstallPhase2( m_oCompContext, this );
   
    oCompActions.stateChangeActions();
  }

  public void doAction( OiiiLibraryID oParamLibrary, String sParamAction,
			Vector vectParamActionInputElements,
			OiilExceptionHandler[] oarrayAddlnExceptionHandlers,
			boolean bActionProvidesExtendedInfo, boolean bAppendStringToEndMsgs, 
			boolean bRunActionInSeparateJVM ) throws OiifbCancelException, OiilActionException
  {
     super.doAction( oParamLibrary, sParamAction, vectParamActionInputElements, oarrayAddlnExceptionHandlers, bActionProvidesExtendedInfo, 
		     bAppendStringToEndMsgs, bRunActionInSeparateJVM );
  }

}
