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

    /**
     * Instantiates PROD_HOME/bin/ora_explain in place. Nothing is caught here, so any of the
     * declared exceptions propagates straight to the caller.
     */
    void doActionP3instantiateFile106() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        // This list holds the single integer 912 and becomes the supported-version argument of the
        // library ID built at the end of the method.
        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        // The capacity of 5 matches the five input elements added below. Vector grows past it, so
        // the number is only a sizing hint and not a limit.
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // The path is the text of PROD_HOME followed by "/bin/ora_explain", then passed through
        // pathify. With PROD_HOME set to "/u01/prod", pathify receives
        // "/u01/prod/bin/ora_explain". The same expression is built four times on this line and
        // the next, so source and destination always name one file and the file is instantiated in
        // place.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        // There is one handler per exception name, six in all, and each has both retry and
        // continue enabled. The array length must match the number of slots filled below, or the
        // unfilled slots are passed to doAction as null.
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        // The library ID is rebuilt on every call from "fileActions", version "10.1.0.3.0", the
        // supported-version list built at the top of the method, and "0.0". All six methods pass
        // identical values here.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        // The input vector and handler array built above are handed over as they stand. Nothing
        // follows this call, so the method returns as soon as the action does.
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/enc2xs in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile107() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/enc2xs", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/instmodsh in place, with the same handlers, library ID and flags
     * as the other five methods.
     */
    void doActionP3instantiateFile108() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/instmodsh", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/libnetcfg in place, with the same handlers, library ID and flags
     * as the other five methods.
     */
    void doActionP3instantiateFile109() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/libnetcfg", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/perlivp in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile110() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/perlivp", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/piconv in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile111() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/piconv", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/prove in place. The declared exceptions are not caught here, so a
     * cancel or a failed action reaches the caller.
     */
    void doActionP3instantiateFile112()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        // This single-entry list, holding 912, is passed into the library id below. All six
        // methods use the same list.
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        // Capacity 5 matches the five elements added below. The order is selectedNodes, source,
        // destination, variables, compInstallation, and it is kept the same in every method.
        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // The same path is built twice, once as the value and once as the last argument. Both
        // copies must change together, and "destination" below must match them to keep the
        // in-place behaviour.
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString())));
        // This is built independently from "source" rather than reusing it. Editing the file name
        // in only one of the two would turn the action into a copy between different files.
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/prove").toString())));
        // No variables are supplied for substitution, and selectedNodes above is likewise null.
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        // Uses the one-argument constructor, with no value, unlike the other four elements.
        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        // The array is sized for exactly six handlers, one per exception name below. Each is set
        // to allow both retry and continue, so every listed failure offers the same two choices.
        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        // A fresh id object is built on each call and stored in the field, replacing whatever the
        // previous action left there.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        // The three trailing flags are the same in all six methods, so the calls differ only in
        // the target file path.
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/psed.
     */
    void doActionP3instantiateFile113()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/psed").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/xsubpp.
     */
    void doActionP3instantiateFile114()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/xsubpp").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/c2ph. It has no
     * extension, unlike c2ph.bat in doActionP3instantiateFile20.
     */
    void doActionP3instantiateFile115()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/c2ph").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Instantiates c2ph.bat in place. Unlike the four methods above, the path puts the
     * s_perlVersion value between PROD_HOME and "/bin". Both variables must be non-null Strings.
     */
    void doActionP3instantiateFile20()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // Path before pathify: "/home/p" for PROD_HOME and "v1" for s_perlVersion give
        // "/home/p/v1/bin/c2ph.bat". The "/" appended after PROD_HOME is what separates the two
        // values.
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString())));
        // The destination must match the source, including the version segment, for the file to be
        // instantiated in place.
        oArgsVector.addElement(new OiilActionInputElement("destination",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile20, but the target is
     * PROD_HOME/<s_perlVersion>/bin/cpan.bat.
     */
    void doActionP3instantiateFile21()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // This path has the same shape as in doActionP3instantiateFile20, so the same example
        // gives "/home/p/v1/bin/cpan.bat".
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("destination",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Instantiates bin/dbiprof under the s_perlVersion directory of PROD_HOME, using the same path
     * as source and destination.
     */
    void doActionP3instantiateFile22()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        // The platform list holds the single value 912 and is handed to the library id at the end.
        // Every method in this class builds the same list.
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        // Each input is a named element. selectedNodes and variables carry a null value, and
        // compInstallation is created with its name alone. Six elements are added, one more than
        // the initial capacity, and the Vector grows to hold them.
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // The path is rebuilt from PROD_HOME and s_perlVersion on every call rather than stored,
        // so any change to either variable before this action runs is picked up. For example, with
        // PROD_HOME "/opt/prod" and s_perlVersion "perl", the text handed to pathify is
        // "/opt/prod/perl/bin/dbiprof". Both values are cast to String, so a value of any other
        // type throws ClassCastException here. A null value is not rejected; it becomes the
        // literal text "null" inside the path, because String.valueOf and StringBuffer.append both
        // write "null" for a null String.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString())));
        // The destination is built from exactly the same expression as the source, so the file is
        // instantiated at the path it is read from. The file name appears in four copies in this
        // method, two here and two above. Editing only some of them makes source and destination
        // point at different files.
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // The array holds six slots and all six are filled below. Growing it without filling a new
        // slot would pass a null entry to doAction. Each exception name gets its own dialog with
        // both retry and continue switched on, and the same six names appear in every method of
        // this class.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // libID is a field, so every action overwrites it. After any call returns, it holds only
        // the id of the most recent action. The same library name, versions and platform list are
        // used in all six methods.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        // Nothing in this method catches exceptions, so whatever doAction throws passes straight
        // to the caller.
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiprof.bat.
     */
    void doActionP3instantiateFile23()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Built like the dbiprof source path but ending in "/bin/dbiprof.bat". Keep it identical
        // to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiproxy with no extension.
     */
    void doActionP3instantiateFile24()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // With PROD_HOME "/opt/prod" and s_perlVersion "perl", this gives
        // "/opt/prod/perl/bin/dbiproxy" before pathify. Keep it identical to the destination
        // below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiproxy.bat.
     */
    void doActionP3instantiateFile25()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/dbiproxy.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dprofpp.bat. Within this class,
     * only the .bat form of dprofpp is instantiated.
     */
    void doActionP3instantiateFile26()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/dprofpp.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/enc2xs.bat. Within this class,
     * only the .bat form of enc2xs is instantiated.
     */
    void doActionP3instantiateFile27()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/enc2xs.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

/**
 * Instantiates bin/exetype.bat under the product home's Perl directory, writing the file back onto
 * itself. m_oCompActions, PROD_HOME and s_perlVersion must be set before this runs, or the first
 * use of a null field throws NullPointerException.
 */
void doActionP3instantiateFile28() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            // A capacity of 5 matches the five inputs added below. Vector grows past it, so the
            // number is only a sizing hint.
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // The path is PROD_HOME, a slash, s_perlVersion and "/bin/exetype.bat", passed through
            // pathify afterwards. With PROD_HOME "/opt/home" and s_perlVersion "5.8.3" the joined
            // string is "/opt/home/5.8.3/bin/exetype.bat". Both values are cast to String, so a
            // value of another type throws ClassCastException, while a null value is appended as
            // the text "null".
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString())));
            // Destination is built from exactly the same expression as the source, so the file is
            // instantiated over itself. If one path is changed and the other is not, the action
            // reads one file and writes another.
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            // There are six handlers, one per exception name below. If a name is added without
            // enlarging the array, the new index throws ArrayIndexOutOfBoundsException.
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            // Every handler is marked both retryable and continuable, so each listed failure is
            // handled the same way for this file.
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            // libID is a field, so every action method replaces it, and it holds only the ID of
            // the most recent action. The version list built at the top of the method is used only
            // here.
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            // Nothing in this method catches exceptions from doAction, so a cancel or action
            // failure propagates to the caller as one of the declared exceptions.
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/find2perl.bat. It has the
 * same preconditions on the fields and the same in-place source and destination.
 */
void doActionP3instantiateFile29() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28 for bin/GET. This file has no extension and
 * is separate from GET.bat, which doActionP3instantiateFile31 handles.
 */
void doActionP3instantiateFile30() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/GET.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile31() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/h2ph.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile32() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/h2xs.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile33() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

  /**
   * Instantiates bin/HEAD in place: the source and destination are the same path. Example: with
   * PROD_HOME = /opt/ph and s_perlVersion = v1, both inputs are built from "/opt/ph/v1/bin/HEAD"
   * before pathify is applied.
   */
  void doActionP3instantiateFile34() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    // This vector is passed to the OiiiLibraryID below and holds a single code, 912. It is
    // identical in all six methods.
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    // The capacity of 5 matches the five inputs added below. The names are the keys the action
    // receives, so they have to be spelled exactly.
    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    // The path string is built twice, once for each value argument. If getValue returns null,
    // StringBuffer.append writes the text "null" into the path and does not throw.
    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString())));

    // The destination is built from the same expression as the source. Editing one without the
    // other would make the action write to a different file.
    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    // This element is added without a value, unlike the two explicit null inputs above.
    inputs.addElement(new OiilActionInputElement("compInstallation"));

    // The array length of 6 must equal the number of handlers assigned below. An unassigned slot
    // would be passed on as null.
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    // Every handler is built with a null second argument and has both retry and continue enabled,
    // for each of the six named exception types.
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    // The name "fileActions", the two versions and the codes vector are the same in every method.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    // The three boolean flags are the same in all six methods.
    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/HEAD.bat.
   */
  void doActionP3instantiateFile35() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/instmodsh.bat.
   */
  void doActionP3instantiateFile36() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/libnetcfg.bat.
   */
  void doActionP3instantiateFile37() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/lwp-download.
   */
  void doActionP3instantiateFile38() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/lwp-download.bat.
   */
  void doActionP3instantiateFile39() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

	// operations

	//	this action is used to instantiate the file lwp-mirror


	void doActionP3instantiateFile40()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	// This one-element list holds 912, matching the #description line. Each method builds its
    	// own list, so no ids state is shared between calls.
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	// selectedNodes and variables are passed as null.
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	// Source and destination are the same path, so the file is instantiated in place. The path
    	// is PROD_HOME, a slash, s_perlVersion and "/bin/lwp-mirror", passed through pathify. For
    	// example, PROD_HOME "/opt/ph" and s_perlVersion "5.8.3" give
    	// pathify("/opt/ph/5.8.3/bin/lwp-mirror").
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror").toString())));
    	// This is built exactly like the source path and passed twice, like the source. If the
    	// file name or layout changes, change all four copies in this method, or source and
    	// destination will name different files.
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	// compInstallation is the only input built from its name alone, with no value argument.
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	// The array has six slots, and every slot is filled below; a seventh handler needs a
    	// larger array. Each handler is a dialog matched by exception name only, with both retry
    	// and continue enabled.
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	// This uses the ids list built at the top of the method. The library name and both
    	// versions are repeated verbatim in every method.
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	// The three boolean flags are the same in every method of this class. Keep them aligned
    	// when changing any one action.
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

	/**
	 * Same steps as doActionP3instantiateFile40, applied to bin/lwp-mirror.bat.
	 */
	void doActionP3instantiateFile41()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-mirror.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

	/**
	 * Same steps as doActionP3instantiateFile40, applied to bin/lwp-request.
	 */
	void doActionP3instantiateFile42()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request").toString())));
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

	/**
	 * Same steps as doActionP3instantiateFile40, applied to bin/lwp-request.bat.
	 */
	void doActionP3instantiateFile43()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-request.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

	/**
	 * Same steps as doActionP3instantiateFile40, applied to bin/lwp-rget.
	 */
	void doActionP3instantiateFile44()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget").toString())));
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

	/**
	 * Same steps as doActionP3instantiateFile40, applied to bin/lwp-rget.bat.
	 */
	void doActionP3instantiateFile45()
    	throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    	// #description instantiateFile(912) 
    	Vector ids = new Vector(1);
    	ids.addElement( new Integer(912) ); 
    	Vector inputs = new Vector(5);
    	inputs.addElement(new OiilActionInputElement("selectedNodes",null ) );
    	inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/lwp-rget.bat").toString())));
    	inputs.addElement(new OiilActionInputElement("variables", null));
    	inputs.addElement(new OiilActionInputElement("compInstallation"));
    	OiilExceptionHandler[] ehs = new OiilExceptionHandler[6];
    	ehs[0] = new OiilExceptionDlg("IOException",null);
    	((OiilExceptionDlg)ehs[0]).setRetry(true);
    	((OiilExceptionDlg)ehs[0]).setContinue(true);
    	ehs[1] = new OiilExceptionDlg("FileNotFoundException",null);
    	((OiilExceptionDlg)ehs[1]).setRetry(true);
    	((OiilExceptionDlg)ehs[1]).setContinue(true);
    	ehs[2] = new OiilExceptionDlg("InvalidInputException",null);
    	((OiilExceptionDlg)ehs[2]).setRetry(true);
    	((OiilExceptionDlg)ehs[2]).setContinue(true);
    	ehs[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
    	((OiilExceptionDlg)ehs[3]).setRetry(true);
    	((OiilExceptionDlg)ehs[3]).setContinue(true);
    	ehs[4] = new OiilExceptionDlg("SetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[4]).setRetry(true);
    	((OiilExceptionDlg)ehs[4]).setContinue(true);
    	ehs[5] = new OiilExceptionDlg("GetFilePermissionException",null);
    	((OiilExceptionDlg)ehs[5]).setRetry(true);
    	((OiilExceptionDlg)ehs[5]).setContinue(true);
    	this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));    	
    	this.m_oCompActions.doAction(this.libID, "instantiateFile", inputs, ehs, true, false, true);      
    
    }

/**
 * Instantiates PROD_HOME/<s_perlVersion>/bin/ora_explain in place, because source and destination
 * are the same path. Cancel, action and variable-setting exceptions from doAction are not caught
 * here and reach the caller.
 */
void doActionP3instantiateFile46(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    // This is the only library argument. It is handed over inside the library ID built at the end
    // and has the same value in all six methods.
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    // Inputs are added in the order selectedNodes, source, destination, variables,
    // compInstallation. Five elements fit the initial capacity; adding more would only grow the
    // Vector.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     // The raw path is joined with "/" and only then passed to pathify. For example, PROD_HOME
     // "/opt/app" and version "5.8.3" give "/opt/app/5.8.3/bin/ora_explain" before pathify.
     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    // The variable is read at call time, so a change to PROD_HOME or s_perlVersion between calls
    // changes the path used by later methods.
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    sourceCompoundBuffer_0.append("/bin/ora_explain");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    // The pathified string is passed both as the value and as the last constructor argument, so
    // the two always match.
    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      // This is built from the same pieces and the same file name as the source, so destination
      // equals source. Changing one file name without the other would point the action at two
      // different files.
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/ora_explain");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    // pathify is applied to the destination the same way as to the source, which keeps the two
    // strings identical after conversion.
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    // This input is passed with a null value, like selectedNodes.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    // Unlike the other inputs, this one is built with the one-argument constructor and carries no
    // value.
    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // The library ID is built after the handlers and just before doAction. The library name, both
    // versions and libArgs are identical in every method. Each of the six handlers above enables
    // both retry and continue, one per exception name, at indexes 0 to 5.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

/**
 * Same steps as doActionP3instantiateFile46, but for bin/ora_explain.bat, again with source equal
 * to destination.
 */
void doActionP3instantiateFile47(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The ".bat" suffix has to appear in both the source and the destination names, or the action
    // would read one file and write another.
    sourceCompoundBuffer_0.append("/bin/ora_explain.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      // The destination has the same pieces and the same file name as the source, so the file is
      // rewritten in place.
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/ora_explain.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // This replaces any ID left in libID by an earlier method; the values are the same as in every
    // other method.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlbug.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile48(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlbug.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlbug.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlcc.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile49(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlcc.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlcc.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

/**
 * Same steps as doActionP3instantiateFile46, but for bin/perldoc.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile50(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perldoc.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perldoc.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

/**
 * Same steps as doActionP3instantiateFile46, but for bin/perlglob.bat, with source equal to
 * destination.
 */
void doActionP3instantiateFile51(  )
        throws OiifbCancelException, OiilActionException, OiisVarSettingException {


    // initialize arg list
    Vector libArgs = new Vector(1);
    libArgs.addElement(new Integer(912));

    // initialize action inputs
    Vector actionInputs = new Vector(5);
    actionInputs.addElement(new OiilActionInputElement(
                                                              "selectedNodes",null));

     StringBuffer sourceCompoundBuffer_0=new StringBuffer();
    sourceCompoundBuffer_0.append((String) PROD_HOME.getValue());
    sourceCompoundBuffer_0.append("/");
    sourceCompoundBuffer_0.append((String) s_perlVersion.getValue());
    // The file name here must match the one appended to the destination buffer below.
    sourceCompoundBuffer_0.append("/bin/perlglob.bat");
    String sourceCompound_0=sourceCompoundBuffer_0.toString();

    String source_0=OiixFunctionOps.pathify(sourceCompound_0);
    actionInputs.addElement(new OiilActionInputElement(
         "source", source_0,false,source_0));
      StringBuffer destinationCompoundBuffer_0=new StringBuffer();
    destinationCompoundBuffer_0.append((String) PROD_HOME.getValue());
    destinationCompoundBuffer_0.append("/");
    destinationCompoundBuffer_0.append((String) s_perlVersion.getValue());
    destinationCompoundBuffer_0.append("/bin/perlglob.bat");
    String destinationCompound_0=destinationCompoundBuffer_0.toString();
    String destination_0=OiixFunctionOps.pathify(destinationCompound_0);

    actionInputs.addElement(new OiilActionInputElement(
         "destination",destination_0,false,destination_0));

 
    actionInputs.addElement(new OiilActionInputElement(
                                                              "variables",null));

    actionInputs.addElement(new OiilActionInputElement(
                                                              "compInstallation"));


    // initialize exception handler array
    OiilExceptionHandler[] actionexceptionHandlers = new OiilExceptionHandler[6];
 
  
    // IOException exception error handler generation.
    actionexceptionHandlers[0] =  new OiilExceptionDlg("IOException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[0]).setContinue(true);
    
    // FileNotFoundException exception error handler generation.
    actionexceptionHandlers[1] =  new OiilExceptionDlg("FileNotFoundException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[1]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[1]).setContinue(true);
    
    // InvalidInputException exception error handler generation.
    actionexceptionHandlers[2] =  new OiilExceptionDlg("InvalidInputException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[2]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[2]).setContinue(true);
    
    // UnableToWriteDestinationException exception error handler generation.
    actionexceptionHandlers[3] =  new OiilExceptionDlg("UnableToWriteDestinationException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[3]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[3]).setContinue(true);
    
    // SetFilePermissionException exception error handler generation.
    actionexceptionHandlers[4] =  new OiilExceptionDlg("SetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[4]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[4]).setContinue(true);
    
    // GetFilePermissionException exception error handler generation.
    actionexceptionHandlers[5] =  new OiilExceptionDlg("GetFilePermissionException",null);

    ((OiilExceptionDlg)actionexceptionHandlers[5]).setRetry(true);
    ((OiilExceptionDlg)actionexceptionHandlers[5]).setContinue(true);
    
 
   
    // This is the last method in the class. After it runs, libID holds the ID built here, which is
    // identical to those built by the other five methods.
    libID =new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),libArgs,new OiiiVersion("0.0"));
    // perform action
    m_oCompActions.doAction(libID,
                            "instantiateFile", actionInputs,
                            actionexceptionHandlers, true,
                            false, true);
}

    /**
     * Instantiates bin/perlivp.bat under PROD_HOME and s_perlVersion, overwriting it in place.
     */
    void doActionP3instantiateFile52()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        // Sole element of args, which goes into the library ID below. Every method in this class
        // passes the same value.
        args.addElement(new Integer(912));
        // Capacity matches the five inputs added next. Every method here adds the same names in
        // the same order.
        inputs = new Vector(5);
        // Passed with a null value, in the same way in every method of this class.
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so the file is instantiated in place under the
        // product home. Each path is built twice from the same variables, and the second and
        // fourth constructor arguments must stay identical. For example, PROD_HOME "/u01/home" and
        // s_perlVersion "5.8.3" give "/u01/home/5.8.3/bin/perlivp.bat" before pathify is applied.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" )));
        // Must match the source path exactly for the file to be instantiated in place. A different
        // path here writes a new file instead.
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/perlivp.bat" )));
        // Passed with a null value, like selectedNodes above.
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        // Built with the one-argument constructor, unlike the other inputs, which are given a
        // value explicitly.
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // The array length must equal the number of slots filled below, since any unfilled slot
        // would stay null. Handlers are matched by exception class name as a string, so a renamed
        // exception type needs the string changed too. All six enable both retry and continue.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        // A new ID is built on every call rather than reused. It takes the library version
        // "10.1.0.3.0", args holding the single value 912, and "0.0" as the last version.
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        // Nothing here catches exceptions. Whatever the handlers above do not absorb leaves
        // through the declared throws clause, including OiifbCancelException.
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/piconv.bat.
     */
    void doActionP3instantiateFile53()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so piconv.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/piconv.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pl2bat.bat.
     */
    void doActionP3instantiateFile54()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pl2bat.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2bat.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pl2pm.bat.
     */
    void doActionP3instantiateFile55()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pl2pm.bat is rewritten where it lies. Both
        // copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pl2pm.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pod2html.bat.
     */
    void doActionP3instantiateFile56()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pod2html.bat is rewritten where it lies.
        // Both copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2html.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

 





    /**
     * Same steps as doActionP3instantiateFile52, applied to bin/pod2latex.bat.
     */
    void doActionP3instantiateFile57()
            throws OiifbCancelException,
                    OiilActionException,
                    OiisVarSettingException {

        Vector args = new Vector(1);
        Vector inputs;

        args.addElement(new Integer(912));
        inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes",
                                                                             null));
        // Source and destination are the same path, so pod2latex.bat is rewritten where it lies.
        // Both copies of the path must change together.
        inputs.addElement(new OiilActionInputElement("source",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" )));
        inputs.addElement(new OiilActionInputElement("destination",
                                                                             OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" ), false, OiixFunctionOps.pathify( 
                        (String) PROD_HOME.getValue() +"/" + (String) s_perlVersion.getValue() + "/bin/pod2latex.bat" )));
        inputs.addElement(new OiilActionInputElement("variables",
                                                                             null));
        inputs.addElement(new OiilActionInputElement("compInstallation"));

        // Same six handlers as in doActionP3instantiateFile52. Keep the array length equal to the
        // number of slots filled.
        OiilExceptionHandler handlers [] =  new OiilExceptionHandler[6];
        		handlers[0] = new OiilExceptionDlg ("IOException", null);
				((OiilExceptionDlg)handlers[0]).setRetry(true);
				((OiilExceptionDlg)handlers[0]).setContinue(true);
		        handlers[1] = new OiilExceptionDlg ("FileNotFoundException", null);
				((OiilExceptionDlg)handlers[1]).setRetry(true);
				((OiilExceptionDlg)handlers[1]).setContinue(true);
		        handlers[2] = new OiilExceptionDlg ("InvalidInputException", null);
				((OiilExceptionDlg)handlers[2]).setRetry(true);
				((OiilExceptionDlg)handlers[2]).setContinue(true);
		        handlers[3] = new OiilExceptionDlg ("UnableToWriteDestinationException", null);
				((OiilExceptionDlg)handlers[3]).setRetry(true);
				((OiilExceptionDlg)handlers[3]).setContinue(true);
		        handlers[4] = new OiilExceptionDlg ("SetFilePermissionException", null);
				((OiilExceptionDlg)handlers[4]).setRetry(true);
				((OiilExceptionDlg)handlers[4]).setContinue(true);
		        handlers[5] = new OiilExceptionDlg ("GetFilePermissionException", null);
				((OiilExceptionDlg)handlers[5]).setRetry(true);
				((OiilExceptionDlg)handlers[5]).setContinue(true);
		        
        this.libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), args, new OiiiVersion("0.0"));
        
        m_oCompActions.doAction(
                                libID, "instantiateFile", inputs,
                                handlers, true, false, true);
    }

    /**
     * Runs instantiateFile on pod2man.bat under the Perl bin directory. OiifbCancelException,
     * OiilActionException and OiisVarSettingException are not caught here and pass to the caller.
     */
    void doActionP3instantiateFile58()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Source and destination are built from one expression, PROD_HOME + "/" + s_perlVersion +
  	// "/bin/pod2man.bat", so the action works on the file where it already lies. With PROD_HOME
  	// "/opt/home" and s_perlVersion "5.8.3", the string passed to pathify is
  	// "/opt/home/5.8.3/bin/pod2man.bat". If either variable holds null, the concatenation inserts
  	// the text "null" instead of throwing. All six handlers allow both retry and continue.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID is a shared field reassigned just above in every method, so each call passes the ID
  	  // it built itself. After the call, the field keeps the last ID built.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on pod2text.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile59()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Differs from doActionP3instantiateFile58 only in the script name. The five inputs keep the
  	// order selectedNodes, source, destination, variables, compInstallation, and the six handlers
  	// are the same.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods. Changing the flags in one method
  	  // makes it behave unlike the rest.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on pod2usage.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile60()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name pod2usage.bat differs. Library name 912 and both version strings match
  	// every other method here.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID was assigned on the line above, so this call never uses an ID left by another
  	  // method.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on podchecker.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile61()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name podchecker.bat differs. vAction is sized for exactly the five inputs
  	// added, and Vector would grow if more were added.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on podselect.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile62()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name podselect.bat differs. The handler array has exactly six entries, and
  	// each one is assigned before use.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID was assigned on the line above, so this call never uses an ID left by another
  	  // method.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on POST, the one script here without a .bat suffix. Its exceptions also
     * reach the caller.
     */
    void doActionP3instantiateFile63()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Unlike the other five scripts, POST has no .bat suffix, so its paths end in "/bin/POST". A
  	// change to the path pattern has to be made here as well as in the other five methods.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods, so POST gets the same handling
  	  // as the .bat scripts.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

	/**
	 * Instantiates bin/POST.bat under the Perl version directory of PROD_HOME. The six doAction
	 * methods in this class differ only in the file name inside the path.
	 */
	void doActionP3instantiateFile64() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
		Vector<Object> connection = new Vector<Object>(1);
		// Every method builds the same one-element connection vector and uses it only for the
		// library ID below.
		connection.addElement(new Integer(912));
		// The capacity of 5 matches the five inputs added next. It is only a starting size, and an
		// extra input would make the vector grow.
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// Source and destination come from the same expression, so the file is instantiated in
		// place over itself. Changing only one of them would make this a copy between two paths.
		// Each of the four expressions reads PROD_HOME and s_perlVersion again. For example,
		// PROD_HOME "C:\ora" and s_perlVersion "5.8.3" give "C:\ora/5.8.3/bin/POST.bat" before
		// pathify.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/POST.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/POST.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/POST.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/POST.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		// Unlike the other four inputs, this one is built with its name alone and no value.
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		// The array is filled by index, so its length must equal the number of handlers assigned
		// below. Any slot left unset is passed on as null.
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		// All six handlers get identical settings, with retry and continue both enabled. Only the
		// exception name differs between them.
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		// libID is a field and is overwritten by every method here. After any call it holds the
		// library ID of the last action run. The name, both versions and the connection vector are
		// identical in all six methods.
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		// The last three arguments are passed the same in all six methods. Any
		// OiifbCancelException, OiilActionException or OiisVarSettingException from this call
		// reaches the caller unchanged, since nothing here catches it.
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

	/**
	 * Instantiates bin/prove.bat in place. Apart from the file name, this is the same as the
	 * POST.bat method.
	 */
	void doActionP3instantiateFile65() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
		Vector<Object> connection = new Vector<Object>(1);
		connection.addElement(new Integer(912));
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// The same path is used as both source and destination, so prove.bat is instantiated over
		// itself.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/prove.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/prove.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/prove.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/prove.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

	/**
	 * Instantiates bin/psed.bat in place. Apart from the file name, this is the same as the
	 * POST.bat method.
	 */
	void doActionP3instantiateFile66() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
				Vector<Object> connection = new Vector<Object>(1);
		connection.addElement(new Integer(912));
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// The same path is used as both source and destination, so psed.bat is instantiated over
		// itself.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/psed.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/psed.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/psed.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/psed.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

	/**
	 * Instantiates bin/pstruct.bat in place. Apart from the file name, this is the same as the
	 * POST.bat method.
	 */
	void doActionP3instantiateFile67() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
		Vector<Object> connection = new Vector<Object>(1);
		connection.addElement(new Integer(912));
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// The same path is used as both source and destination, so pstruct.bat is instantiated
		// over itself.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/pstruct.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/pstruct.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/pstruct.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/pstruct.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

	/**
	 * Instantiates bin/runperl.bat in place. Apart from the file name, this is the same as the
	 * POST.bat method.
	 */
	void doActionP3instantiateFile68() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
		Vector<Object> connection = new Vector<Object>(1);
		connection.addElement(new Integer(912));
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// The same path is used as both source and destination, so runperl.bat is instantiated
		// over itself.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/runperl.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/runperl.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/runperl.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/runperl.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

	/**
	 * Instantiates bin/s2p.bat in place. Apart from the file name, this is the same as the
	 * POST.bat method.
	 */
	void doActionP3instantiateFile69() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
		Vector<Object> connection = new Vector<Object>(1);
		connection.addElement(new Integer(912));
		Vector<OiilActionInputElement> instantiateFileinputs = new Vector<OiilActionInputElement>(5);
		instantiateFileinputs.addElement(new OiilActionInputElement("selectedNodes", null));
		// The same path is used as both source and destination, so s2p.bat is instantiated over
		// itself.
		instantiateFileinputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/s2p.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/s2p.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/s2p.bat").toString()),false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/").append((String)s_perlVersion.getValue()).append("/bin/s2p.bat").toString())));
		instantiateFileinputs.addElement(new OiilActionInputElement("variables", null));
		instantiateFileinputs.addElement(new OiilActionInputElement("compInstallation"));
		OiilExceptionHandler ehlist[] =
		new OiilExceptionHandler[6];
		ehlist[0] = new OiilExceptionDlg("IOException", null);
		((OiilExceptionDlg)ehlist[0]).setRetry(true);
		((OiilExceptionDlg)ehlist[0]).setContinue(true);
		ehlist[1] = new OiilExceptionDlg("FileNotFoundException", null);
		((OiilExceptionDlg)ehlist[1]).setRetry(true);
		((OiilExceptionDlg)ehlist[1]).setContinue(true);
		ehlist[2] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg)ehlist[2]).setRetry(true);
		((OiilExceptionDlg)ehlist[2]).setContinue(true);
		ehlist[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
		((OiilExceptionDlg)ehlist[3]).setRetry(true);
		((OiilExceptionDlg)ehlist[3]).setContinue(true);
		ehlist[4] = new OiilExceptionDlg("SetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[4]).setRetry(true);
		((OiilExceptionDlg)ehlist[4]).setContinue(true);
		ehlist[5] = new OiilExceptionDlg("GetFilePermissionException", null);
		((OiilExceptionDlg)ehlist[5]).setRetry(true);
		((OiilExceptionDlg)ehlist[5]).setContinue(true);
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"), connection, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "instantiateFile", instantiateFileinputs, ehlist, true, false, true);
	}

  void doActionP3instantiateFile70() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    // The capacity of 1 matches the single argument added. The capacity of 5 below matches the
    // five input elements.
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    // In every method here, "selectedNodes" and "variables" are passed with a null value.
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // With PROD_HOME "/opt/p" and s_perlVersion "5.8.3", the path before pathify is
    // "/opt/p/5.8.3/bin/search.bat". A null value would not fail here; it would be concatenated as
    // the text "null".
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat")));
    // Destination is built from exactly the same expression as source, so the file is instantiated
    // at its own location. The two elements must change together, or the result lands at a
    // different path.
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    // This is the only element built with the one-argument constructor, so it carries a name with
    // no value or paths.
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    // The array size must match the six handlers filled below. An unfilled slot would reach
    // doAction as null.
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    // The six handlers differ only in exception name, and each enables both retry and continue.
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    // The library name, both version strings and the single integer argument are identical in
    // every method here.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    // libID is stored in the field first and then passed here. The three boolean flags are the
    // same in every method.
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile71() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This is the same layout as the search.bat action; only the file name differs.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile72() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This is the same layout as the search.bat action; only the file name differs.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile73() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // Adding s_perlArch "arch" to the earlier example gives "/opt/p/5.8.3/lib/arch/Config.pm".
    // This action and the config.h action are the only ones that read s_perlArch.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile74() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This path adds a CORE segment under the arch directory, for example
    // "/opt/p/5.8.3/lib/arch/CORE/config.h".
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile76() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // Unlike the other actions, this path has no s_perlVersion segment. With PROD_HOME "/opt/p" it
    // is "/opt/p/bin/h2ph", so it does not depend on the version variable.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

    /**
     * Instantiates PROD_HOME/bin/pod2html in place. The path string is built four times from
     * PROD_HOME, so the value is read once per use.
     */
    void doActionP3instantiateFile77() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		// The single parameter 912 is the same in every method, and vParams is sized for exactly
		// this one element.
		vParams.addElement(new Integer(912));

		// Capacity 5 matches the five inputs added below; adding more only grows the Vector. Each
		// input is identified by its name string.
		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		// "selectedNodes" and "variables" are passed with a null value. "compInstallation" uses
		// the one-argument constructor.
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		// Source and destination come from the same expression, so both name
		// PROD_HOME/bin/pod2html, and each element gets the same path twice. If PROD_HOME holds
		// null, String.valueOf gives the text "null" and the path starts with it. A value that is
		// not a String fails the cast with ClassCastException before doAction is reached.
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pod2html").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pod2html").toString())));
		// Built from the same expression as "source", so editing the file name here alone would
		// make the two inputs name different files.
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pod2html").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pod2html").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		// The array length must equal the number of slots filled below. An unfilled slot would
		// reach doAction as null. Each of the six named failures gets an OiilExceptionDlg with
		// retry and continue both set to true.
		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		// libID is a field, so each call replaces the ID left by the previous action. After any of
		// these methods it holds the ID of the last one run. The library name, both versions and
		// the parameter are identical in all six methods.
		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		// The action name and the three flags are the same in all six methods. The checked
		// exceptions declared by this method reach the caller unchanged.
		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

    /**
     * Same steps as doActionP3instantiateFile77, applied to PROD_HOME/bin/splain. A change to the
     * library ID, handlers or flags needs repeating in all six methods to keep them alike.
     */
    void doActionP3instantiateFile78() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		vParams.addElement(new Integer(912));

		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/splain").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/splain").toString())));
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/splain").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/splain").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

    /**
     * Same steps as doActionP3instantiateFile77, applied to PROD_HOME/bin/find2perl.
     */
    void doActionP3instantiateFile79() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		vParams.addElement(new Integer(912));

		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/find2perl").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/find2perl").toString())));
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/find2perl").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/find2perl").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

    /**
     * Same steps as doActionP3instantiateFile77, applied to PROD_HOME/bin/pl2pm.
     */
    void doActionP3instantiateFile80() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		vParams.addElement(new Integer(912));

		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pl2pm").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pl2pm").toString())));
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pl2pm").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/pl2pm").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

    /**
     * Same steps as doActionP3instantiateFile77, applied to PROD_HOME/bin/s2p.
     */
    void doActionP3instantiateFile81() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		vParams.addElement(new Integer(912));

		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/s2p").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/s2p").toString())));
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/s2p").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/s2p").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

    /**
     * Same steps as doActionP3instantiateFile77, applied to PROD_HOME/bin/perldoc.
     */
    void doActionP3instantiateFile82() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector<Object> vParams = new Vector<Object>(1);
		vParams.addElement(new Integer(912));

		Vector<OiilActionInputElement> vActionInputs = new Vector<OiilActionInputElement>(5);
		vActionInputs.addElement(new OiilActionInputElement("selectedNodes",null));
		vActionInputs.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/perldoc").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/perldoc").toString())));
		vActionInputs.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/perldoc").toString()), false, OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String) PROD_HOME.getValue())).append("/bin/perldoc").toString())));
		vActionInputs.addElement(new OiilActionInputElement("variables",null));
		vActionInputs.addElement(new OiilActionInputElement("compInstallation"));

		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[6];
		exceptionHandlers[0] = new OiilExceptionDlg("IOException",null);
		((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException",null);
		((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException",null);
		((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException",null);
		((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException",null);
		((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);

		libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.1.0.3.0"),vParams,new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID,"instantiateFile",vActionInputs,exceptionHandlers,true,false,true);
		}

  /**
   * Instantiates PROD_HOME/bin/cpan. m_oCompActions and PROD_HOME must be set first. If either is
   * null, a NullPointerException is thrown at its first use, before any action starts.
   */
  void doActionP3instantiateFile83 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    // The single build number 912 fills the capacity of one given above. It goes into the library
    // ID built below.
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     // Inputs are added in a fixed order: selectedNodes, source, destination,
                     // variables, compInstallation. selectedNodes and variables are given null
                     // values. The vector was sized for exactly these five and would simply grow
                     // if more were added.
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     // Source and destination come from the same expression, so this action reads
                     // and writes one path: PROD_HOME plus "/bin/cpan". PROD_HOME.getValue() is
                     // read again for each of the four path strings. A null value is joined by
                     // Java as the text "null", giving "null/bin/cpan". A value that is not a
                     // String fails the cast with ClassCastException.
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    // The array length must equal the number of handlers filled in below. A slot left unfilled
    // would stay null and be passed to doAction that way. All six handlers are set to offer both
    // retry and continue.
    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    // Same library name, versions and build list in all six methods. Changing one without the
    // others would make the helper binaries go through different library IDs.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    // The checked exceptions this method declares are not caught here and reach the caller. The
    // handler array only configures the dialogs passed to doAction.
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pstruct. Only the file name differs,
   * so any change to the inputs, library ID or handlers must be made in all six methods alike.
   */
  void doActionP3instantiateFile84 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/perlcc. Only the file name differs.
   */
  void doActionP3instantiateFile85 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pod2text. Only the file name
   * differs.
   */
  void doActionP3instantiateFile86 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pod2usage. Only the file name
   * differs.
   */
  void doActionP3instantiateFile87 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/podchecker. Only the file name
   * differs.
   */
  void doActionP3instantiateFile88 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  //----------------------------------------------------------------------------
  // A C T I O N   M E T H O D S
  //----------------------------------------------------------------------------


  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile89()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Every action in this class builds the same version, library list and patch level. A
        // change to the library ID in one action belongs in all six.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        // Boxed as an Integer because a raw Vector holds only objects.
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        // Capacity 5 matches the five named inputs added below.
        Vector actionInputs = new Vector( 5 );
        // selectedNodes and variables are passed with null values.
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Source and destination are the same path, so the file is instantiated in place under
        // PROD_HOME/bin. The value must be a String or the cast throws ClassCastException. A null
        // value would be concatenated as the text "null", giving "null/bin/podselect".
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/podselect" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        // compInstallation is passed by name only, with no value.
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Each handler names one exception and is set to allow both retry and continue. Only these
        // six names are covered by this array.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Replaces the shared libID field rather than a local, so the field always reflects the
        // most recent action.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        // Cancel, action and variable-setting exceptions propagate to the caller. The three
        // boolean flags are the same in every action here.
        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile90()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/perlbug. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/perlbug" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile91()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/pod2man. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2man" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile92()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/h2xs. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/h2xs" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile93()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/pod2latex. Source
        // and destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/pod2latex" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

  //----------------------------------------------------------------------------
  // Action performed on all selected remote nodes
  //
  //     compInstallation - Installed Product object.
  //
  //----------------------------------------------------------------------------
  void doActionP3instantiateFile94()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
        // Same library ID inputs as doActionP3instantiateFile89. Keep the six actions in step.
        OiiiVersion libVer = new OiiiVersion("10.1.0.3.0");
        Vector ioLibraries = new Vector( 1 );
        ioLibraries.addElement( new Integer(912) );
        OiiiVersion libPatchLevel = new OiiiVersion("0.0");

        Vector actionInputs = new Vector( 5 );
        actionInputs.addElement(  new OiilActionInputElement(  "selectedNodes", null  ) );
        // Same in-place instantiation as doActionP3instantiateFile89, for bin/dprofpp. Source and
        // destination must stay identical.
        actionInputs.addElement( new OiilActionInputElement( "source", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ) ));
        actionInputs.addElement( new OiilActionInputElement( "destination", OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ), false, OiixFunctionOps.pathify( (String) PROD_HOME.getValue() + "/bin/dprofpp" ) ) );
        actionInputs.addElement(  new OiilActionInputElement(  "variables", null  ) );
        actionInputs.addElement( new OiilActionInputElement( "compInstallation" ) );

        // Same six retry-and-continue handlers as the other actions.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
        handlers[0] = new OiilExceptionDlg( "IOException", null );
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg( "FileNotFoundException", null );
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg( "InvalidInputException", null );
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        handlers[3] = new OiilExceptionDlg( "UnableToWriteDestinationException", null );
        ((OiilExceptionDlg) handlers[3]).setRetry(true);
        ((OiilExceptionDlg) handlers[3]).setContinue(true);
        handlers[4] = new OiilExceptionDlg( "SetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[4]).setRetry(true);
        ((OiilExceptionDlg) handlers[4]).setContinue(true);
        handlers[5] = new OiilExceptionDlg( "GetFilePermissionException", null );
        ((OiilExceptionDlg) handlers[5]).setRetry(true);
        ((OiilExceptionDlg) handlers[5]).setContinue(true);

        // Overwrites the shared libID field. After this action it keeps the ID built here.
        libID = new OiiiLibraryID( "fileActions", libVer, ioLibraries, libPatchLevel );

        m_oCompActions.doAction( libID, "instantiateFile", actionInputs, handlers, true, false, true );

  }

    /**
     * Instantiates Config.pm under PROD_HOME/lib/<s_perlVersion>/<s_perlArch>. Source and
     * destination are the same path, so the file is rewritten in place.
     */
    void doActionP3instantiateFile95()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            // Each method builds its own Vectors and handler array, so no action shares input
            // state with another. Only libID is shared.
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            // The capacity of 5 matches the five elements added below. It is only an initial size,
            // so adding another element just grows the Vector.
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with PROD_HOME "/opt/p", s_perlVersion "5.8.3" and s_perlArch "x", the
            // string before pathify is "/opt/p/lib/5.8.3/x/Config.pm". Every value is cast to
            // String, so a non-String value throws ClassCastException. A null value becomes the
            // text "null" in the path and does not throw.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString())));

            // This repeats the source expression exactly. The four path copies in each method must
            // be changed together, or source and destination will differ.
            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            // The array size must equal the number of slots filled below. An unfilled slot would
            // reach doAction as null.
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            // All six file errors get a dialog with both retry and continue enabled, and every
            // method in this class uses the same set.
            handlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)handlers[0]).setRetry(true);
            ((OiilExceptionDlg)handlers[0]).setContinue(true);
            handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)handlers[1]).setRetry(true);
            ((OiilExceptionDlg)handlers[1]).setContinue(true);
            handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)handlers[2]).setRetry(true);
            ((OiilExceptionDlg)handlers[2]).setContinue(true);
            handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)handlers[3]).setRetry(true);
            ((OiilExceptionDlg)handlers[3]).setContinue(true);
            handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[4]).setRetry(true);
            ((OiilExceptionDlg)handlers[4]).setContinue(true);
            handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[5]).setRetry(true);
            ((OiilExceptionDlg)handlers[5]).setContinue(true);
            // Reassigned on every call, so the field only ever holds the ID from the most recent
            // action.
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            // Any exception from here propagates out of stateChangeActions, so the actions later
            // in that sequence do not run.
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Same as the Config.pm action, applied to CORE/config.h in the same version and architecture
     * directory.
     */
    void doActionP3instantiateFile96()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with the same values as above, this gives
            // "/opt/p/lib/5.8.3/x/CORE/config.h" before pathify.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            handlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)handlers[0]).setRetry(true);
            ((OiilExceptionDlg)handlers[0]).setContinue(true);
            handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)handlers[1]).setRetry(true);
            ((OiilExceptionDlg)handlers[1]).setContinue(true);
            handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)handlers[2]).setRetry(true);
            ((OiilExceptionDlg)handlers[2]).setContinue(true);
            handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)handlers[3]).setRetry(true);
            ((OiilExceptionDlg)handlers[3]).setContinue(true);
            handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[4]).setRetry(true);
            ((OiilExceptionDlg)handlers[4]).setContinue(true);
            handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[5]).setRetry(true);
            ((OiilExceptionDlg)handlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Same as the Config.pm action, applied to perllocal.pod in the version and architecture
     * directory.
     */
    void doActionP3instantiateFile97()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            handlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)handlers[0]).setRetry(true);
            ((OiilExceptionDlg)handlers[0]).setContinue(true);
            handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)handlers[1]).setRetry(true);
            ((OiilExceptionDlg)handlers[1]).setContinue(true);
            handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)handlers[2]).setRetry(true);
            ((OiilExceptionDlg)handlers[2]).setContinue(true);
            handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)handlers[3]).setRetry(true);
            ((OiilExceptionDlg)handlers[3]).setContinue(true);
            handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[4]).setRetry(true);
            ((OiilExceptionDlg)handlers[4]).setContinue(true);
            handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[5]).setRetry(true);
            ((OiilExceptionDlg)handlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Instantiates bin/GET in place. This path uses only PROD_HOME and does not depend on
     * s_perlVersion or s_perlArch.
     */
    void doActionP3instantiateFile98()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with PROD_HOME "/opt/p", this gives "/opt/p/bin/GET" before pathify.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            handlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)handlers[0]).setRetry(true);
            ((OiilExceptionDlg)handlers[0]).setContinue(true);
            handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)handlers[1]).setRetry(true);
            ((OiilExceptionDlg)handlers[1]).setContinue(true);
            handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)handlers[2]).setRetry(true);
            ((OiilExceptionDlg)handlers[2]).setContinue(true);
            handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)handlers[3]).setRetry(true);
            ((OiilExceptionDlg)handlers[3]).setContinue(true);
            handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[4]).setRetry(true);
            ((OiilExceptionDlg)handlers[4]).setContinue(true);
            handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[5]).setRetry(true);
            ((OiilExceptionDlg)handlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Instantiates bin/HEAD in place. Like the GET action, it depends only on PROD_HOME.
     */
    void doActionP3instantiateFile99()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            handlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)handlers[0]).setRetry(true);
            ((OiilExceptionDlg)handlers[0]).setContinue(true);
            handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)handlers[1]).setRetry(true);
            ((OiilExceptionDlg)handlers[1]).setContinue(true);
            handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)handlers[2]).setRetry(true);
            ((OiilExceptionDlg)handlers[2]).setContinue(true);
            handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)handlers[3]).setRetry(true);
            ((OiilExceptionDlg)handlers[3]).setContinue(true);
            handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[4]).setRetry(true);
            ((OiilExceptionDlg)handlers[4]).setContinue(true);
            handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)handlers[5]).setRetry(true);
            ((OiilExceptionDlg)handlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Intentionally empty, because this class declares no constants.
     */
    public void initConstants(){
    }

    /**
     * Must run before stateChangeActions and before any action method. Until then every
     * OiisVariable field is null.
     */
    public void initVariables(){
        PROD_HOME = m_oCompContext.getVariable("PROD_HOME");

        b_isWindows = m_oCompContext.getVariable("b_isWindows");

        s_perlArch = m_oCompContext.getVariable("s_perlArch");


        s_perlVersion = m_oCompContext.getVariable("s_perlVersion");
    }

    /**
     * Runs exactly one of two fixed sequences, chosen by b_isWindows. The calls run strictly in
     * order, and the first exception ends the sequence. Files earlier in the sequence stay
     * instantiated; later ones are left untouched.
     */
    public void stateChangeActions()
            throws OiifbCancelException,
            OiilActionException,
            OiisVarSettingException{
        // The cast and unboxing happen here. A null or non-Boolean value fails with an exception
        // before any file is touched.
        if ((Boolean)b_isWindows.getValue()) {

            // Windows sequence: actions 20 through 74, in increasing order.
            doActionP3instantiateFile20();

            doActionP3instantiateFile21();

            doActionP3instantiateFile22();

            doActionP3instantiateFile23();

            doActionP3instantiateFile24();

            doActionP3instantiateFile25();

            doActionP3instantiateFile26();

            doActionP3instantiateFile27();

            doActionP3instantiateFile28();

            doActionP3instantiateFile29();

            doActionP3instantiateFile30();

            doActionP3instantiateFile31();

            doActionP3instantiateFile32();

            doActionP3instantiateFile33();

            doActionP3instantiateFile34();

            doActionP3instantiateFile35();

            doActionP3instantiateFile36();

            doActionP3instantiateFile37();

            doActionP3instantiateFile38();

            doActionP3instantiateFile39();

            doActionP3instantiateFile40();

            doActionP3instantiateFile41();

            doActionP3instantiateFile42();

            doActionP3instantiateFile43();

            doActionP3instantiateFile44();

            doActionP3instantiateFile45();

            doActionP3instantiateFile46();

            doActionP3instantiateFile47();

            doActionP3instantiateFile48();

            doActionP3instantiateFile49();

            doActionP3instantiateFile50();

            doActionP3instantiateFile51();

            doActionP3instantiateFile52();

            doActionP3instantiateFile53();

            doActionP3instantiateFile54();

            doActionP3instantiateFile55();

            doActionP3instantiateFile56();

            doActionP3instantiateFile57();

            doActionP3instantiateFile58();

            doActionP3instantiateFile59();

            doActionP3instantiateFile60();

            doActionP3instantiateFile61();

            doActionP3instantiateFile62();

            doActionP3instantiateFile63();

            doActionP3instantiateFile64();

            doActionP3instantiateFile65();

            doActionP3instantiateFile66();

            doActionP3instantiateFile67();

            doActionP3instantiateFile68();

            doActionP3instantiateFile69();

            doActionP3instantiateFile70();

            doActionP3instantiateFile71();

            doActionP3instantiateFile72();

            doActionP3instantiateFile73();

            doActionP3instantiateFile74();

        }else {

            // Non-Windows sequence: actions 76 through 115, in increasing order. It shares no
            // action numbers with the Windows sequence.
            doActionP3instantiateFile76();

            doActionP3instantiateFile77();

            doActionP3instantiateFile78();

            doActionP3instantiateFile79();

            doActionP3instantiateFile80();

            doActionP3instantiateFile81();

            doActionP3instantiateFile82();

            doActionP3instantiateFile83();

            doActionP3instantiateFile84();

            doActionP3instantiateFile85();

            doActionP3instantiateFile86();

            doActionP3instantiateFile87();

            doActionP3instantiateFile88();

            doActionP3instantiateFile89();

            doActionP3instantiateFile90();

            doActionP3instantiateFile91();

            doActionP3instantiateFile92();

            doActionP3instantiateFile93();

            doActionP3instantiateFile94();

            // Actions 95 to 97 rewrite files under lib/<s_perlVersion>/<s_perlArch>, so
            // s_perlVersion and s_perlArch must hold usable Strings when this branch runs.
            doActionP3instantiateFile95();

            doActionP3instantiateFile96();

            doActionP3instantiateFile97();

            // Actions 98 and 99 rewrite bin/GET and bin/HEAD, which depend only on PROD_HOME.
            doActionP3instantiateFile98();

            doActionP3instantiateFile99();

            doActionP3instantiateFile100();

            doActionP3instantiateFile101();

            doActionP3instantiateFile102();

            doActionP3instantiateFile103();

            doActionP3instantiateFile104();

            doActionP3instantiateFile105();

            doActionP3instantiateFile106();

            doActionP3instantiateFile107();

            doActionP3instantiateFile108();

            doActionP3instantiateFile109();

            doActionP3instantiateFile110();

            doActionP3instantiateFile111();

            doActionP3instantiateFile112();

            doActionP3instantiateFile113();

            doActionP3instantiateFile114();

            doActionP3instantiateFile115();

        }
    }

}
