package Components.oracle.perlint.v5_8_3_0_4;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs this component's phase-two file actions. Each doActionP3instantiateFileNNN method runs the
 * "instantiateFile" action of the "fileActions" library on one file under PROD_HOME/bin.
 */
public class CompInstallPhase2
{

	/**********
	  Instance Variables
	 **********/
	private OiisCompContext	m_oCompContext;
	private CompActions		m_oCompActions;

	/**
	 * Each action method overwrites this field just before its doAction call. It stays null until
	 * the first action runs, and afterwards holds the ID from the most recent call.
	 */
	private OiiiLibraryID	libID = null;
	/**
	 * Every action method casts this variable's value to String, so the value must be a String or
	 * null. String.valueOf turns null into the text "null", which would then start the path.
	 */
	private OiisVariable  	PROD_HOME;
    private OiisVariable b_isWindows;
    private OiisVariable s_perlVersion;
    private OiisVariable s_perlArch;
    
	/**********
	  Constructor
	 **********/
	public CompInstallPhase2(OiisCompContext	oCompContext, CompActions m_oCompActions)
	{
		// The context and actions are stored before initVariables and initConstants run, so those
		// two calls can already use them.
		this.m_oCompContext = oCompContext;
		// The parameter has the same name as the field, so the this. prefix is what stores it in
		// the field. Without it, every action method would call doAction on a null field.
		this.m_oCompActions = m_oCompActions;
		initVariables();
		initConstants();
	}


	/**********
	   Action Methods
	 **********/
	void doActionP3instantiateFile100()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		// The capacity of 1 matches the single owned-context entry. Vector grows if more entries
		// are added, so the number is only a starting size.
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		// The capacity of 5 matches the five input elements added below.
		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination resolve to the same path under PROD_HOME, so the file is worked
		// on where it already sits. PROD_HOME is read on every call, so its value at call time
		// decides the path.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/POST").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/POST").toString())));
		// This path must stay identical to the source path above. Changing only one of them would
		// make the action read one file and write another.
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/POST").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/POST").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		// The array length must equal the number of handlers filled in below. Adding a handler
		// needs a larger array, and any slot left unfilled stays null.
		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		// Every exception type listed here gets both retry and continue enabled. The six handlers
		// differ only in the exception name.
		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		// The library name, version and owned contexts are the same in every action method of this
		// class. A change here has to be repeated in each of them.
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		// Exceptions declared by this method propagate unchanged from doAction, since nothing here
		// catches them.
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}


	/**
	 * Same steps as doActionP3instantiateFile100, applied to PROD_HOME/bin/dbiproxy.
	 */
	void doActionP3instantiateFile101()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination are again the same path. Both must change together.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/dbiproxy").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/dbiproxy").toString())));
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/dbiproxy").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/dbiproxy").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}


	/**
	 * Same steps as doActionP3instantiateFile100, applied to PROD_HOME/bin/lwp-download.
	 */
	void doActionP3instantiateFile102()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination are again the same path. Both must change together.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-download").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-download").toString())));
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-download").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-download").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}


	/**
	 * Same steps as doActionP3instantiateFile100, applied to PROD_HOME/bin/lwp-mirror.
	 */
	void doActionP3instantiateFile103()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination are again the same path. Both must change together.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-mirror").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-mirror").toString())));
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-mirror").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-mirror").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}


	/**
	 * Same steps as doActionP3instantiateFile100, applied to PROD_HOME/bin/lwp-request.
	 */
	void doActionP3instantiateFile104()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination are again the same path. Both must change together.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-request").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-request").toString())));
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-request").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-request").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}


	/**
	 * Same steps as doActionP3instantiateFile100, applied to PROD_HOME/bin/lwp-rget.
	 */
	void doActionP3instantiateFile105()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector vecOwnedCntxts = new Vector(1);

		vecOwnedCntxts.addElement(new Integer(912));

		Vector vecInputs = new Vector(5);

		vecInputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination are again the same path. Both must change together.
		vecInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-rget").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-rget").toString())));
		vecInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-rget").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/lwp-rget").toString())));
		vecInputs.addElement(new OiilActionInputElement("variables", null));
		vecInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler aoExceptionHandlers[] = new OiilExceptionHandler[6];

		aoExceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[0]).setContinue(true);
		aoExceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[1]).setContinue(true);
		aoExceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[2]).setContinue(true);
		aoExceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[3]).setContinue(true);
		aoExceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[4]).setContinue(true);
		aoExceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) (Object) aoExceptionHandlers[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vecOwnedCntxts, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", vecInputs, aoExceptionHandlers, true, false, true);
	}

}
