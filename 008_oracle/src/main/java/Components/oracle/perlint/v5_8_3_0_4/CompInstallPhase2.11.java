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

// Methods that instantiate individual Perl helper batch files in the product home
// through the component actions.
public class CompInstallPhase2
{
	/**
	 * This must be assigned before any doAction method runs, because every method dereferences it
	 * without a check.
	 */
	private CompActions m_oCompActions;
 	/**
 	 * This is reassigned on each action call rather than set once.
 	 */
 	private oracle.sysman.oii.oiii.OiiiLibraryID libID = null;
 	/**
 	 * Both variables are read at call time on every path build and are never cached. A null value
 	 * is appended as the text "null" instead of failing. A value that is not a String throws
 	 * ClassCastException at the cast.
 	 */
 	private OiisVariable PROD_HOME;
 	private OiisVariable s_perlVersion;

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

}
