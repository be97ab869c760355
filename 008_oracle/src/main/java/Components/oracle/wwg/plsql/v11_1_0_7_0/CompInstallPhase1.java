/*
 * Copies four file groups into place during the first install phase by sending one "copyGroup"
 * request per group through the shared CompActions object. stateChangeActions is the entry point
 * and calls the four action methods in a fixed sequence. Each action method builds the same three
 * things: a one-element library version vector, a six-element input vector naming the group, and
 * an eight-element array of retry-and-continue exception dialogs. It then builds a "fileActions"
 * library ID, keeps it in the libID field and hands everything to CompActions.doAction. The four
 * methods are identical apart from the group name they pass.
 */
package Components.oracle.wwg.plsql.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;

/**
 * Holds no copy state of its own between calls beyond the last library ID built, so
 * stateChangeActions can be called again and will rebuild every input from scratch.
 */
public class CompInstallPhase1
{
	private OiisCompContext m_oCompContext;
	/**
	 * Every copy request in this class goes through this object's doAction, so it must be non-null
	 * before stateChangeActions runs or the first action throws a NullPointerException.
	 */
	private CompActions m_oCompActions;
	/**
	 * Shared by all four action methods and overwritten by each one, so after stateChangeActions
	 * finishes it holds the ID built by doActionP1copyGroup3.
	 */
	private OiiiLibraryID libID = null;
	/**
	 * Set in the constructor before initVariables and initConstants run, because both log through
	 * it straight away.
	 */
	private Logger logger;
	
	/**
	 * Stores the context and actions objects, fetches the logger, then runs initVariables and then
	 * initConstants; the logger must be assigned first or either init call would fail on a null
	 * logger.
	 */
	public CompInstallPhase1(OiisCompContext oiisCompContext, CompActions compActions)
	{
		this.m_oCompContext = oiisCompContext;
		this.m_oCompActions = compActions;
		logger = OiiolLogger.getOiiolLogger("OUI", null);
		initVariables();
		initConstants();
	}
	
	/**
	 * Only logs entry and exit, so it sets no constants and can be called any number of times
	 * without effect.
	 */
	public void initConstants(){
		String methodName = "initConstants";
		logger.entering(getClass().getName(), methodName);
		logger.exiting(getClass().getName(), methodName);
	}
	
	/**
	 * Like initConstants, this only traces entry and exit and changes no field.
	 */
	public void initVariables(){
		String methodName = "initVariables";
		logger.entering(getClass().getName(), methodName);
		logger.exiting(getClass().getName(), methodName);
	}
	
	/**
	 * Each call is synchronous and any of the three declared exceptions ends the sequence at once,
	 * so a failure in one group means the groups after it are not copied in this call.
	 */
	public void stateChangeActions()
	throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		// Copy the four file groups, last group first
		doActionP1copyGroup0();
		// The order is filegroup4, filegroup3, filegroup2, then filegroup1, because each method
		// name's index maps to a descending group number (0 to 4, 1 to 3, and so on).
		doActionP1copyGroup1();
		doActionP1copyGroup2();
		doActionP1copyGroup3();
	}


// Actions

	void doActionP1copyGroup0()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		// Becomes the third argument of the OiiiLibraryID built below; it holds exactly one
		// Integer.
		Vector libVersionV = new Vector(1);
		libVersionV.addElement(new Integer(912));

		// Inputs of the copyGroup action
		Vector libAPIVersionV = new Vector(6);
		// Entries are added in a fixed sequence, so the vector's order is the order doAction
		// receives the inputs in; only the copyGroup entry carries a value, while the other five
		// are passed with a null value.
		libAPIVersionV.addElement(new OiilActionInputElement("selectedNodes", null));
		// Names the file group this method copies; this string is the only part that differs
		// between the four action methods.
		libAPIVersionV.addElement(new OiilActionInputElement("copyGroup", "filegroup4", false, null));
		libAPIVersionV.addElement(new OiilActionInputElement("permissions", null));
		libAPIVersionV.addElement(new OiilActionInputElement("owner", null));
		libAPIVersionV.addElement(new OiilActionInputElement("group", null));
		libAPIVersionV.addElement(new OiilActionInputElement("copyAsText", null));

		OiilExceptionHandler oiilExceptionHandlerArray[];
		// Eight named handlers, one per exception name; each is built as an OiilExceptionDlg and
		// then cast back to that type so setRetry and setContinue can be called.
		oiilExceptionHandlerArray = new OiilExceptionHandler[8];
		// Every handler in this array is given both retry and continue, so the same choices are
		// offered whichever of the eight named exceptions occurs.
		oiilExceptionHandlerArray[0] = new OiilExceptionDlg("FileDeleteException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setContinue(true);
		oiilExceptionHandlerArray[1] = new OiilExceptionDlg("IOException2", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setContinue(true);
		oiilExceptionHandlerArray[2] = new OiilExceptionDlg("IOException3", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setContinue(true);
		oiilExceptionHandlerArray[3] = new OiilExceptionDlg("FileNotFoundException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setContinue(true);
		oiilExceptionHandlerArray[4] = new OiilExceptionDlg("SetFilePermissionException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setContinue(true);
		oiilExceptionHandlerArray[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setContinue(true);
		oiilExceptionHandlerArray[6] = new OiilExceptionDlg("ChangeOwnerException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setContinue(true);
		oiilExceptionHandlerArray[7] = new OiilExceptionDlg("ChangeGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setContinue(true);
		
		// Set action instance version
		OiiiVersion instVer = new OiiiVersion("10.2.0.4.0");
		// Assigns the shared field rather than a local, so the ID from this call replaces the one
		// left by the previous action method.
		libID = new OiiiLibraryID("fileActions", instVer, libVersionV, new OiiiVersion("0.0"));

		// Passes the library ID, the action name, the inputs and the handlers together; exceptions
		// from doAction are not caught here and propagate to stateChangeActions.
		m_oCompActions.doAction(libID, "copyGroup", libAPIVersionV, oiilExceptionHandlerArray, true, true, true);
		
	}

	/**
	 * Builds the same inputs and handlers as doActionP1copyGroup0 but for filegroup3, and is
	 * called second by stateChangeActions.
	 */
	void doActionP1copyGroup1()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector libVersionV = new Vector(1);
		libVersionV.addElement(new Integer(912));

		// Inputs of the copyGroup action
		Vector libAPIVersionV = new Vector(6);
		libAPIVersionV.addElement(new OiilActionInputElement("selectedNodes", null));
		// filegroup3 here; the rest of this vector matches the other three action methods entry
		// for entry.
		libAPIVersionV.addElement(new OiilActionInputElement("copyGroup", "filegroup3", false, null));
		libAPIVersionV.addElement(new OiilActionInputElement("permissions", null));
		libAPIVersionV.addElement(new OiilActionInputElement("owner", null));
		libAPIVersionV.addElement(new OiilActionInputElement("group", null));
		libAPIVersionV.addElement(new OiilActionInputElement("copyAsText", null));

		OiilExceptionHandler oiilExceptionHandlerArray[];
		oiilExceptionHandlerArray = new OiilExceptionHandler[8];
		oiilExceptionHandlerArray[0] = new OiilExceptionDlg("FileDeleteException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setContinue(true);
		oiilExceptionHandlerArray[1] = new OiilExceptionDlg("IOException2", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setContinue(true);
		oiilExceptionHandlerArray[2] = new OiilExceptionDlg("IOException3", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setContinue(true);
		oiilExceptionHandlerArray[3] = new OiilExceptionDlg("FileNotFoundException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setContinue(true);
		oiilExceptionHandlerArray[4] = new OiilExceptionDlg("SetFilePermissionException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setContinue(true);
		oiilExceptionHandlerArray[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setContinue(true);
		oiilExceptionHandlerArray[6] = new OiilExceptionDlg("ChangeOwnerException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setContinue(true);
		oiilExceptionHandlerArray[7] = new OiilExceptionDlg("ChangeGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setContinue(true);
		
		// Set action instance version
		OiiiVersion instVer = new OiiiVersion("10.2.0.4.0");
		// Overwrites the ID left by doActionP1copyGroup0 with an equal-valued one, since the name
		// and versions are the same.
		libID = new OiiiLibraryID("fileActions", instVer, libVersionV, new OiiiVersion("0.0"));

		m_oCompActions.doAction(libID, "copyGroup", libAPIVersionV, oiilExceptionHandlerArray, true, true, true);
		
	}

	/**
	 * Third action in the sequence; identical to its siblings except that it copies filegroup2.
	 */
	void doActionP1copyGroup2()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector libVersionV = new Vector(1);
		libVersionV.addElement(new Integer(912));

		// Inputs of the copyGroup action
		Vector libAPIVersionV = new Vector(6);
		libAPIVersionV.addElement(new OiilActionInputElement("selectedNodes", null));
		// filegroup2 is the only input value set in this method.
		libAPIVersionV.addElement(new OiilActionInputElement("copyGroup", "filegroup2", false, null));
		libAPIVersionV.addElement(new OiilActionInputElement("permissions", null));
		libAPIVersionV.addElement(new OiilActionInputElement("owner", null));
		libAPIVersionV.addElement(new OiilActionInputElement("group", null));
		libAPIVersionV.addElement(new OiilActionInputElement("copyAsText", null));

		OiilExceptionHandler oiilExceptionHandlerArray[];
		oiilExceptionHandlerArray = new OiilExceptionHandler[8];
		oiilExceptionHandlerArray[0] = new OiilExceptionDlg("FileDeleteException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setContinue(true);
		oiilExceptionHandlerArray[1] = new OiilExceptionDlg("IOException2", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setContinue(true);
		oiilExceptionHandlerArray[2] = new OiilExceptionDlg("IOException3", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setContinue(true);
		oiilExceptionHandlerArray[3] = new OiilExceptionDlg("FileNotFoundException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setContinue(true);
		oiilExceptionHandlerArray[4] = new OiilExceptionDlg("SetFilePermissionException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setContinue(true);
		oiilExceptionHandlerArray[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setContinue(true);
		oiilExceptionHandlerArray[6] = new OiilExceptionDlg("ChangeOwnerException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setContinue(true);
		oiilExceptionHandlerArray[7] = new OiilExceptionDlg("ChangeGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setContinue(true);
		
		// Set action instance version
		OiiiVersion instVer = new OiiiVersion("10.2.0.4.0");
		libID = new OiiiLibraryID("fileActions", instVer, libVersionV, new OiiiVersion("0.0"));

		// Runs only if filegroup4 and filegroup3 were copied without an exception reaching
		// stateChangeActions.
		m_oCompActions.doAction(libID, "copyGroup", libAPIVersionV, oiilExceptionHandlerArray, true, true, true);
		
	}

	/**
	 * Last action in the sequence; it copies filegroup1 and leaves libID holding its library ID
	 * when stateChangeActions returns.
	 */
	void doActionP1copyGroup3()
		throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		Vector libVersionV = new Vector(1);
		libVersionV.addElement(new Integer(912));

		// Inputs of the copyGroup action
		Vector libAPIVersionV = new Vector(6);
		libAPIVersionV.addElement(new OiilActionInputElement("selectedNodes", null));
		// filegroup1 is copied last, after the three higher-numbered groups.
		libAPIVersionV.addElement(new OiilActionInputElement("copyGroup", "filegroup1", false, null));
		libAPIVersionV.addElement(new OiilActionInputElement("permissions", null));
		libAPIVersionV.addElement(new OiilActionInputElement("owner", null));
		libAPIVersionV.addElement(new OiilActionInputElement("group", null));
		libAPIVersionV.addElement(new OiilActionInputElement("copyAsText", null));

		OiilExceptionHandler oiilExceptionHandlerArray[];
		oiilExceptionHandlerArray = new OiilExceptionHandler[8];
		oiilExceptionHandlerArray[0] = new OiilExceptionDlg("FileDeleteException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[0]).setContinue(true);
		oiilExceptionHandlerArray[1] = new OiilExceptionDlg("IOException2", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[1]).setContinue(true);
		oiilExceptionHandlerArray[2] = new OiilExceptionDlg("IOException3", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[2]).setContinue(true);
		oiilExceptionHandlerArray[3] = new OiilExceptionDlg("FileNotFoundException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[3]).setContinue(true);
		oiilExceptionHandlerArray[4] = new OiilExceptionDlg("SetFilePermissionException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[4]).setContinue(true);
		oiilExceptionHandlerArray[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[5]).setContinue(true);
		oiilExceptionHandlerArray[6] = new OiilExceptionDlg("ChangeOwnerException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[6]).setContinue(true);
		oiilExceptionHandlerArray[7] = new OiilExceptionDlg("ChangeGroupException", null);  
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setRetry(true);
		((OiilExceptionDlg)oiilExceptionHandlerArray[7]).setContinue(true);
		
		// Set action instance version
		OiiiVersion instVer = new OiiiVersion("10.2.0.4.0");
		libID = new OiiiLibraryID("fileActions", instVer, libVersionV, new OiiiVersion("0.0"));

		// The call that completes stateChangeActions; if it throws, the three earlier groups have
		// already been copied and are not undone here.
		m_oCompActions.doAction(libID, "copyGroup", libAPIVersionV, oiilExceptionHandlerArray, true, true, true);
		
	}

}
