/*
 * Forwards the installer's two state-change callbacks to phase-one and phase-two helpers, giving
 * each the component context and this object. The context is read once from the inherited install
 * object and cached for both.
 */
package Components.oracle.client.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

// <p>This file is an implementation component component file</p>
public class CompActions extends OiisCompActions
{
	/**
	 * Null until the first state-change callback sets it, whichever phase runs first.
	 */
	private OiisCompContext                     m_oCompContext;
	
	public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		// Read lazily and kept afterwards. The cast throws ClassCastException if getContext
		// returns another type.
		if(m_oCompContext == null)
			m_oCompContext = (OiisCompContext)m_myCompInstall.getContext();
		Object objPhase1 = new CompInstallPhase1(m_oCompContext, this);
		((CompInstallPhase1)objPhase1).stateChangeActions();
	}
	
	public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		if(m_oCompContext == null)
			m_oCompContext = (OiisCompContext)m_myCompInstall.getContext();
		Object objPhase2 = new CompInstallPhase2(m_oCompContext, this);
		((CompInstallPhase2)objPhase2).stateChangeActions();
	}
	
	/**
	 * Adds nothing: every argument passes unchanged to the parent.
	 */
	public void doAction(OiiiLibraryID libraryID, String actionName, Vector actionArgs, OiilExceptionHandler[] exceptionHandlers, boolean option1, boolean option2, boolean option3) throws OiifbCancelException, OiilActionException
	{
		super.doAction(libraryID, actionName, actionArgs, exceptionHandlers, option1, option2, option3);
	}

}
