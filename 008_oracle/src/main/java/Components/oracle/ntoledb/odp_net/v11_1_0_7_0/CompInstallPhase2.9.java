package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Runs the phase-3 spawn actions that register and unregister ODP.NET publisher-policy assemblies
 * through OraProvCfg.exe, plus one registry query. Every method reads PROD_HOME or the two context
 * fields below, so all of them must be set before any method here is called.
 */
public class CompInstallPhase2
{

	// Installer variables
	private OiisVariable b_IsDynamicHelpInstalled; // Dynamic Help Installed

	// Local variables
	private OiiiLibraryID libID=null; // ID for the library to be loaded

	//Component context section
	private Logger logger; // Used for logging debug information to the log file
	/**
	 * Used only for queries (doCodeP3Block43); actions go through m_oCompActions instead.
	 */
	private OiisCompContext m_oCompContext; // Component context object
	private CompActions m_oCompActions; //Component Actions object

	// Installer variables
	private OiisVariable PROD_HOME; // Product Home

	/**
	 * Unregisters Policy.1.111 at install time and has no deinstall command. If it runs together
	 * with doActionP3Spawn185, it must run first, or it would undo the registration that method
	 * makes.
	 */
	void doActionP3Spawn180 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		// The fourth argument holds the same command with %PROD_HOME% left unexpanded, so edit
		// both strings together. A null PROD_HOME value is appended as the text "null" rather than
		// failing here.
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", null ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		// Unlike the sibling methods, failures here continue without a dialog, so a failed
		// unregister never stops the install.
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionContinue("InvalidInputException");
		DatasOptions[1] = new OiilExceptionContinue("RuntimeException");

		// libID is a shared field that every method overwrites; it holds only the last library
		// that was used.
		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		// The sixth flag is false here and true in the sibling spawn methods; this is the only
		// difference in the call.
		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, false, true);
		// End Spawn action

	}


	/**
	 * Registers Policy.9.2 with the global assembly cache (GAC) on install and removes it on
	 * deinstall. Methods 182 to 185 follow the same pattern for policies 10.1, 10.2, 1.102 and
	 * 1.111.
	 */
	void doActionP3Spawn181 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		// gac takes the full DLL path and ungac takes the bare assembly name. PROD_HOME is
		// appended twice, once for the executable and once inside the quoted provider path.
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll\"" ));
		// The deinstall name must match the DLL name registered above without ".dll" (here
		// Policy.9.2.Oracle.DataAccess), or uninstall leaves the policy in the GAC.
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"" ));
		// Waiting for completion makes the spawn finish before the next action starts.
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		// Each dialog handler offers both retry and continue, so a failed spawn never aborts
		// without the user's choice.
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}


	void doActionP3Spawn182 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}


	void doActionP3Spawn183 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}


	void doActionP3Spawn184 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}


	void doActionP3Spawn185 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}


	/**
	 * Sets b_IsDynamicHelpInstalled to whether a specific Uninstall registry key exists under
	 * HKEY_LOCAL_MACHINE. The trace lines repeat the source expressions one by one; keep them in
	 * step with the code they describe.
	 */
	void doCodeP3Block43 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		String methodName="doCodeP3Block43"; // Used for logging purposes
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
		boolean res;
// End Variables Intialization

		// Entering the block for debugging
		logger.entering(getClass().getName(), methodName);
		OiiolTextLogger.appendText( "Expression: string comment;" , OiiolTextLogger.LOG_TRACE );
		// This variable is only ever assigned; it mirrors the traced expression and nothing reads
		// it.
		String comment = "";
		OiiolTextLogger.appendText( "Expression: comment=\"Check if a version of Dynamic Help is installed already\";" , OiiolTextLogger.LOG_TRACE );
		comment  = "Check if a version of Dynamic Help is installed already";
		// The exception list in this trace text must match the six handlers built below. RETRY |
		// IGNORE corresponds to setRetry and setContinue.
		OiiolTextLogger.appendText( "Expression: b_IsDynamicHelpInstalled = w32RegQueries.RegKeyExists(false,    \"HKEY_LOCAL_MACHINE\",    \"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{6AA003BF-73E5-4911-ADB7-71DD5674DDD4}\",     [{\"KeyExistsPermissionDeniedException\",\"KeyExistsSharingViolationException\",\"KeyExistsKeyNotFoundException\",\"KeyExistsWriteErrorException\",\"KeyExistsIndeterminate_OS_ErrorException\",\"KeyExistsInvalidKeyException\"}: userProcess( RETRY | IGNORE)]);" , OiiolTextLogger.LOG_TRACE );
		// Handler names must match the exception names the RegKeyExists query reports; a name that
		// does not match gets no dialog.
		DatasOptions = new OiilExceptionHandler[6];
		DatasOptions[0] = new OiilExceptionDlg("KeyExistsPermissionDeniedException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("KeyExistsSharingViolationException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		DatasOptions[2] = new OiilExceptionDlg("KeyExistsKeyNotFoundException", null);
		((OiilExceptionDlg) DatasOptions[2]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[2]).setContinue (true);

		DatasOptions[3] = new OiilExceptionDlg("KeyExistsWriteErrorException", null);
		((OiilExceptionDlg) DatasOptions[3]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[3]).setContinue (true);

		DatasOptions[4] = new OiilExceptionDlg("KeyExistsIndeterminate_OS_ErrorException", null);
		((OiilExceptionDlg) DatasOptions[4]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[4]).setContinue (true);

		DatasOptions[5] = new OiilExceptionDlg("KeyExistsInvalidKeyException", null);
		((OiilExceptionDlg) DatasOptions[5]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[5]).setContinue (true);

		// The Vector sizes are initial capacities only. The real sizes come from the addElement
		// calls.
		DatasTypes = new Vector (5);
		DatasTypes.addElement (new Integer (912));
		DatasTypes.addElement (new Integer (615));
		DatasTypes.addElement (new Integer (50));
		DatasTypes.addElement (new Integer (233));
		DatasTypes.addElement (new Integer (208));
		DatasValues = new Vector (2);
		DatasValues.addElement( new OiilActionInputElement ( "Key", "HKEY_LOCAL_MACHINE", false ));
		// The backslashes are Java escapes; the subkey passed is
		// SOFTWARE\Microsoft\Windows\CurrentVersion\Uninstall\{...} with single separators.
		DatasValues.addElement( new OiilActionInputElement ( "SubKey", "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{6AA003BF-73E5-4911-ADB7-71DD5674DDD4}", false ));

		// This library version differs from the SpawnActions one ("10.2.0.1.0" vs "10.1.0.2.0");
		// each library ID carries its own version.
		libID = new OiiiLibraryID ( "w32RegQueries", new OiiiVersion ("10.2.0.1.0"), DatasTypes, new OiiiVersion ("0.0") );

		// The result is cast to Boolean and unboxed, so a non-Boolean result throws
		// ClassCastException and a null result throws NullPointerException.
		res = ((Boolean) m_oCompContext.doQuery(libID, "RegKeyExists", DatasValues, Boolean.FALSE, DatasOptions, true) ).booleanValue ();
		// The stored value is always a Boolean constant, never null.
		b_IsDynamicHelpInstalled.setValue ( res? Boolean.TRUE:Boolean.FALSE );

		// Exiting the block for debugging
		logger.exiting(getClass().getName(), methodName);
	}


}
