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
 * Runs the "instantiateFile" action of the "fileActions" library on six files under PROD_HOME/bin,
 * one method per file: pod2html, splain, find2perl, pl2pm, s2p and perldoc. The methods differ
 * only in that file name.
 */
public class CompInstallPhase2
{
	/**
	 * m_oCompActions and PROD_HOME must be set before any action method runs. Each method
	 * dereferences both and throws NullPointerException if either is null.
	 */
	private CompActions m_oCompActions;
	private OiiiLibraryID libID = null;
	private OiisVariable PROD_HOME;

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
}
