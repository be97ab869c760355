/*
 * Installer action hooks for the component. Each state-change method takes the context from the
 * inherited m_myCompInstall on first use and caches it. It then builds a new phase object from
 * that context and this instance, and hands control to the phase object's stateChangeActions.
 */
package Components.oracle.ons.v11_1_0_5_0;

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
	 * Stays null until either state-change method runs; both methods share it, so whichever runs
	 * first fetches the context and the other reuses it.
	 */
	private OiisCompContext m_oCompContext = null;
	
	public void stateChangeActions() throws OiifbCancelException,
			OiilActionException, OiisVarSettingException
	{
		if (m_oCompContext == null)
			m_oCompContext = m_myCompInstall.getContext();
		
		CompInstallPhase1 oCompInstallPhase1 =
				new CompInstallPhase1(m_oCompContext,this);
		
		oCompInstallPhase1.stateChangeActions();
	}
	
	public void stateChangePhase2Actions() throws OiifbCancelException,
			OiilActionException, OiisVarSettingException
	{
		if (m_oCompContext == null)
			m_oCompContext = m_myCompInstall.getContext();
		
		CompInstallPhase2 oCompInstallPhase2 =
				new CompInstallPhase2(m_oCompContext,this);
		
		oCompInstallPhase2.stateChangeActions();
	}
	
	/**
	 * Forwards every argument unchanged to the superclass, so action handling is exactly that of
	 * OiisCompActions.doAction.
	 */
	public void doAction(OiiiLibraryID a_libId, String a_ActionName,
			Vector a_VItems, OiilExceptionHandler[] a_ExceptionHandlers,
			boolean a_CheckExist, boolean a_Verbose, boolean a_DefaultYes)
			throws OiifbCancelException, OiilActionException
	{
		super.doAction(a_libId,a_ActionName,a_VItems, a_ExceptionHandlers,
			a_CheckExist, a_Verbose, a_DefaultYes);
	}
}
