package Components.oracle.perlint.v5_8_3_0_4;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Each method instantiates one file under PROD_HOME/s_perlVersion/bin through the fileActions
 * library. The methods come in pairs, a script and its .bat counterpart, and differ only in the
 * file name. Their bodies are otherwise identical, so a change to one should be repeated in all
 * six.
 */
public class CompInstallPhase2 {

	// attributes
	private CompActions m_oCompActions;
	/**
	 * Every method overwrites this field just before its doAction call. Afterwards it holds the
	 * library ID of the last action run.
	 */
	private OiiiLibraryID libID = null;
	// variables
	private OiisVariable PROD_HOME;
	/**
	 * Both PROD_HOME and s_perlVersion must hold String values before any method here runs,
	 * because every path casts getValue() to String. A non-String value throws ClassCastException.
	 * A null value does not fail: String.valueOf and append insert the text "null" into the path.
	 */
	private OiisVariable s_perlVersion;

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


}
