/*
 * Runs an install wizard chain that checks MTS on a Windows host and sets up its recovery service:
 * calculation steps query the registry and file system through named library calls, condition
 * steps branch on the boolean variables those queries set, and dialog steps show an information
 * page or a port prompt. init binds the fields to installer variables and constants. Steps are
 * then reached by name through the doCalculation, getNextCondition, getNextDialog and
 * initializeDialog dispatchers. Each getNext method returns the chain index of the next step, or
 * -1 at the end or when a lookup throws. Variable defaults come from the getCalculatedValueObject
 * methods, chosen by variable name.
 */
package Components.oracle.ntoramts.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCompWizChainCondElem;
import oracle.sysman.oii.oiif.oiifb.OiifbCompWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionFailure;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixRetryException;

public class CompContext extends OiisCompContext
{
    /**
     * Always refers to this same object. The query, constant and index lookups below go through
     * it, so calling them on it behaves exactly like calling them on this.
     */
    private OiisCompContext m_oCompContext = this;
    /**
     * Reassigned right before every library query and every dialog setup, and no method reads a
     * value left by an earlier step, so it carries no state from one chain step to the next.
     */
    private OiiiLibraryID libID = null;
    /**
     * Created in the constructor, not in init, because init, initVariables and initConstants each
     * call logger.entering before doing anything else.
     */
    private Logger logger;

    /**
     * Each of these is filled by initConstants from the component constant of the same name. The
     * dialog initializers read c_mtsTitleDialog, c_mtsUpgrade, c_mtsPatch, c_mtsNotInstalled and
     * the s_mtsConfig texts and cast their values to String.
     */
    private OiisGenericConstant PROG_ORA_DESC;
    private OiisGenericConstant SYSTEM32_DESC;
    private OiisGenericConstant b_MTSSamplesExists_DESC;
    private OiisGenericConstant b_mtsIsInstalled_DESC;
    private OiisGenericConstant b_mtsPatch_DESC;
    private OiisGenericConstant b_mtsUpgrade_DESC;
    private OiisGenericConstant b_recodCrtReg_DESC;
    private OiisGenericConstant b_recodCrtSvc_DESC;
    private OiisGenericConstant b_recodGetCfg_DESC;
    private OiisGenericConstant b_recodNewInstall_DESC;
    private OiisGenericConstant b_recodUpgrade_DESC;
    private OiisGenericConstant b_vcacctExists_DESC;
    private OiisGenericConstant n_currinstId_DESC;
    private OiisGenericConstant n_mtsRegVal_DESC;
    private OiisGenericConstant n_numInstalls_DESC;
    private OiisGenericConstant s_RecodSvcExe_DESC;
    private OiisGenericConstant s_mtsDllVersion_DESC;
    private OiisGenericConstant s_programFilesDir_DESC;
    private OiisGenericConstant s_recodHTTPHost_DESC;
    private OiisGenericConstant s_recodHTTPPort_DESC;
    private OiisGenericConstant s_recodServiceRegKey1_DESC;
    private OiisGenericConstant s_recodServiceRegKey2_DESC;
    private OiisGenericConstant s_recodVersion_DESC;
    private OiisGenericConstant s_vcacctLoc_DESC;
    private OiisGenericConstant c_mtsNotInstalled;
    private OiisGenericConstant c_mtsPatch;
    private OiisGenericConstant c_mtsTitleDialog;
    private OiisGenericConstant c_mtsUpgrade;
    private OiisGenericConstant s_mtsConfigDesc;
    private OiisGenericConstant s_mtsConfigPortPrompt;
    private OiisGenericConstant s_mtsConfigTitle;

    /**
     * Each field is bound in initVariables to the installer variable of the same name.
     * Calculations write these shared variables and conditions read them back, so a value set by
     * one step is what a later step sees. PROD_HOME and PRE_REQUISITE are also reassigned by
     * setProdHome and setPreRequisite.
     */
    private OiisVariable ACCEPT_LICENSE_AGREEMENT;
    private OiisVariable ADDL_UTIL_CONFIG_TOOL_LOC;
    private OiisVariable ADDL_UTIL_CONFIG_TOOL_NAME;
    private OiisVariable ANONYMOUS_LOGIN;
    private OiisVariable APPLTOP;
    private OiisVariable APPLTOP_NAME;
    private OiisVariable CLUSTER_NEW_HOST_NAMES;
    private OiisVariable CLUSTER_NEW_NODES;
    private OiisVariable CLUSTER_NEW_NODE_NUMBERS;
    private OiisVariable CLUSTER_NEW_PRIVATE_NODE_NAMES;
    private OiisVariable CLUSTER_NEW_VIRTUAL_HOSTNAMES;
    private OiisVariable CLUSTER_NODES;
    private OiisVariable COLLECTOR_IGNORE_CONFIGURATION;
    private OiisVariable COLLECTOR_IGNORE_FAILURES;
    private OiisVariable COLLECTOR_RESPONSE_FILE;
    private OiisVariable COLLECTOR_UPGRADE;
    private OiisVariable COLLECTOR_USE_OBFUSCATED_PASSWORDS;
    private OiisVariable COMPONENT_LANGUAGES;
    private OiisVariable CRS;
    private OiisVariable DECLINE_SECURITY_UPDATES;
    private OiisVariable DEINSTALL_LIST;
    private OiisVariable DEP_MODE;
    private OiisVariable DONT_PROXY_FOR;
    private OiisVariable DepMode;
    private OiisVariable ENCAPSULATING_AGGREGATE_NAME;
    private OiisVariable EXISTING_REMOTE_NODES;
    private OiisVariable FROM_LOCATION;
    private OiisVariable FROM_LOCATION_CD_LABEL;
    private OiisVariable IGNORE_PREREQ;
    private OiisVariable INSTALL_INFO_DIR;
    private OiisVariable INSTALL_TYPE;
    private OiisVariable INVENTORY_LOCATION;
    private OiisVariable LOCAL_NODE;
    private OiisVariable LOGIN_CATEGORY;
    private OiisVariable LOGIN_NAME;
    private OiisVariable LOG_LOCATION;
    private OiisVariable METALINK_LOCATION;
    private OiisVariable METALINK_PASSWORD;
    private OiisVariable METALINK_USERNAME;
    private OiisVariable NEXT_SESSION;
    private OiisVariable NEXT_SESSION_ON_FAIL;
    private OiisVariable NEXT_SESSION_PROGRESS_TEXT;
    private OiisVariable NEXT_SESSION_PROGRESS_TITLE;
    private OiisVariable NEXT_SESSION_RESPONSE;
    private OiisVariable ORACLE_BASE;
    private OiisVariable ORACLE_HOME;
    private OiisVariable ORACLE_HOME_FOLDER;
    private OiisVariable ORACLE_HOME_KEY;
    private OiisVariable ORACLE_HOME_NAME;
    private OiisVariable ORACLE_HOME_SERVICE;
    private OiisVariable ORACLE_HOSTNAME;
    private OiisVariable OUI_HOSTNAME;
    private OiisVariable PASSWORD;
    private OiisVariable PREREQ_CONFIG_LOCATION;
    private OiisVariable PREREQ_ENTRY_POINT;
    private OiisVariable PREREQ_LOG_LOCATION;
    private OiisVariable PRE_REQUISITE;
    private OiisVariable PROD_HOME;
    private OiisVariable PROG_ORA;
    private OiisVariable PROXY_HOST;
    private OiisVariable PROXY_PORT;
    private OiisVariable PROXY_PWD;
    private OiisVariable PROXY_REALM;
    private OiisVariable PROXY_USER;
    private OiisVariable REGISTRATION_KEYWORD;
    private OiisVariable REMOTE_CLEAN_MACHINES;
    private OiisVariable REMOTE_NODES;
    private OiisVariable REMOVE_HOMES;
    private OiisVariable RESTART_REMOTE_SYSTEM;
    private OiisVariable RESTART_SYSTEM;
    private OiisVariable ROOTSH_LOCATION;
    private OiisVariable ROOTSH_STATUS;
    private OiisVariable SECURITY_UPDATES_VIA_METALINK;
    private OiisVariable SELECTED_LANGUAGES;
    private OiisVariable SELECTED_PLATFORMS;
    private OiisVariable SESSION_MODE;
    private OiisVariable SHOW_COMPONENT_LOCATIONS_PAGE;
    private OiisVariable SHOW_CONFIG_TOOL_PAGE;
    private OiisVariable SHOW_CUSTOM_ROOTSH_MESSAGE;
    private OiisVariable SHOW_CUSTOM_TREE_PAGE;
    private OiisVariable SHOW_DEINSTALL_CONFIRMATION;
    private OiisVariable SHOW_DEINSTALL_PROGRESS;
    private OiisVariable SHOW_END_OF_INSTALL_MSGS;
    private OiisVariable SHOW_END_SESSION_PAGE;
    private OiisVariable SHOW_EXIT_CONFIRMATION;
    private OiisVariable SHOW_INSTALL_PROGRESS_PAGE;
    private OiisVariable SHOW_NEXT_SESSION_PROGRESS;
    private OiisVariable SHOW_NODE_SELECTION_PAGE;
    private OiisVariable SHOW_RELEASE_NOTES;
    private OiisVariable SHOW_REQUIRED_CONFIG_TOOL_PAGE;
    private OiisVariable SHOW_ROOTSH_CONFIRMATION;
    private OiisVariable SHOW_SUMMARY_PAGE;
    private OiisVariable SHOW_WELCOME_PAGE;
    private OiisVariable SHOW_XML_PREREQ_PAGE;
    private OiisVariable STAGE_TO_LOCATION;
    private OiisVariable SUPPRESS_BUGLIST_WARNING;
    /**
     * Holds the system directory path returned by getCalculatedValueObject_SYSTEM32. Calculation2
     * appends the DLL file name to it, so its value must be a String.
     */
    private OiisVariable SYSTEM32;
    private OiisVariable TLDepModes;
    private OiisVariable ToplevelComp;
    private OiisVariable ToplevelComps;
    private OiisVariable UNIX_GROUP_NAME;
    private OiisVariable USE_OLD_INSTALL_PREREQS;
    private OiisVariable USE_PREREQ_CHECKER;
    private OiisVariable b_MTSSamplesExists;
    /**
     * Written only by Calculation0 and read only by Condition1, which uses it to choose between
     * the version checks and the not-installed page.
     */
    private OiisVariable b_mtsIsInstalled;
    /**
     * Set to true by Calculation2 when the DLL version check fires. Condition6 reads it, but only
     * when the upgrade flag was not set.
     */
    private OiisVariable b_mtsPatch;
    /**
     * Set to true by Calculation2 when the registry Major value is below n_mtsRegVal. Condition3
     * tests it before the patch flag.
     */
    private OiisVariable b_mtsUpgrade;
    /**
     * Calculation14 writes this on both of its branches, true when a service key is missing and
     * false when all are present. Condition15 negates it to decide whether the port dialog is
     * shown.
     */
    private OiisVariable b_recodCrtReg;
    private OiisVariable b_recodCrtSvc;
    private OiisVariable b_recodGetCfg;
    private OiisVariable b_recodNewInstall;
    private OiisVariable b_recodUpgrade;
    private OiisVariable b_vcacctExists;
    private OiisVariable n_currinstId;
    /**
     * Threshold for the numeric comparison in Calculation2. Its calculated value is fixed in
     * getCalculatedValueObject_n_mtsRegVal.
     */
    private OiisVariable n_mtsRegVal;
    private OiisVariable n_numInstalls;
    private OiisVariable oracle_javavm_containers;
    private OiisVariable s_RecodSvcExe;
    /**
     * Expected DLL version string. Calculation2 lowercases it before comparing, so letter case
     * never affects the result.
     */
    private OiisVariable s_mtsDllVersion;
    private OiisVariable s_programFilesDir;
    private OiisVariable s_recodHTTPHost;
    /**
     * Starts at its calculated value 2030. Calculation14 replaces it with the stored Port value
     * when every service key exists. Otherwise Dialog17 shows it in an editable field.
     */
    private OiisVariable s_recodHTTPPort;
    /**
     * Root of the five registry paths Calculation14 checks. Each path is built by appending a
     * suffix to this value, so it must not end with a backslash.
     */
    private OiisVariable s_recodServiceRegKey1;
    private OiisVariable s_recodServiceRegKey2;
    private OiisVariable s_recodVersion;
    private OiisVariable s_vcacctLoc;

    /**
     * Results of the four condition steps. Each doCalculation_ConditionN writes one and the
     * matching getNext_ConditionN reads it. They start as TRUE, so asking for the next step before
     * its condition has been calculated takes the true branch. Each keeps its last result until
     * that condition runs again.
     */
    Boolean m_bResultCondition1 = Boolean.TRUE;
    Boolean m_bResultCondition3 = Boolean.TRUE;
    Boolean m_bResultCondition6 = Boolean.TRUE;
    Boolean m_bResultCondition15 = Boolean.TRUE;

    /**
     * Passes three fixed integers to the base context and creates the logger. Every logging method
     * needs the logger, and init depends on it, so it must exist before init runs.
     */
    public CompContext()
    {
        // -------------------- INITIALIZATION --------------------
        super(126,12,44);
        
        logger = OiiolLogger.getOiiolLogger("OUI",null);
    }


  /**
   * Runs the base init with the install ID and session first, then binds variables, then
   * constants, then sets the flow count. The calculation and dialog methods dereference the fields
   * bound here, so init has to complete before any chain step runs.
   */
  public void init(OiiiCompInstallID id, OiicPullSession session)
  {
    String methodName = "init";
    logger.entering(getClass().getName(), methodName);
    super.init(id, session);
    // Variables come first because later steps read both variable and constant fields. Neither
    // binding step reads the other's fields, so swapping these two calls would not change what
    // they bind.
    initVariables();
    initConstants();
    initActionsPerPhase();
    logger.exiting(getClass().getName(), methodName);
  }


    
    /**
     * Copies each named component constant into the field of the same name. A misspelled name here
     * leaves the field with whatever getConstant returns for an unknown name, and a dialog would
     * then fail when it casts that field's value.
     */
    public void initConstants()
    {
        String methodName = "initConstants";
        logger.entering(getClass().getName(), methodName);
        
        // getCompConstants is called once and the table it returns is reused for every lookup
        // below.
        OiisCompConstants cc = m_oCompContext.getCompConstants();    
    
        PROG_ORA_DESC = cc.getConstant("PROG_ORA_DESC");
        SYSTEM32_DESC = cc.getConstant("SYSTEM32_DESC");
        b_MTSSamplesExists_DESC = cc.getConstant("b_MTSSamplesExists_DESC");
        b_mtsIsInstalled_DESC = cc.getConstant("b_mtsIsInstalled_DESC");
        b_mtsPatch_DESC = cc.getConstant("b_mtsPatch_DESC");
        b_mtsUpgrade_DESC = cc.getConstant("b_mtsUpgrade_DESC");
        b_recodCrtReg_DESC = cc.getConstant("b_recodCrtReg_DESC");
        b_recodCrtSvc_DESC = cc.getConstant("b_recodCrtSvc_DESC");
        b_recodGetCfg_DESC = cc.getConstant("b_recodGetCfg_DESC");
        b_recodNewInstall_DESC = cc.getConstant("b_recodNewInstall_DESC");
        b_recodUpgrade_DESC = cc.getConstant("b_recodUpgrade_DESC");
        b_vcacctExists_DESC = cc.getConstant("b_vcacctExists_DESC");
        n_currinstId_DESC = cc.getConstant("n_currinstId_DESC");
        n_mtsRegVal_DESC = cc.getConstant("n_mtsRegVal_DESC");
        n_numInstalls_DESC = cc.getConstant("n_numInstalls_DESC");
        s_RecodSvcExe_DESC = cc.getConstant("s_RecodSvcExe_DESC");
        s_mtsDllVersion_DESC = cc.getConstant("s_mtsDllVersion_DESC");
        s_programFilesDir_DESC = cc.getConstant("s_programFilesDir_DESC");
        s_recodHTTPHost_DESC = cc.getConstant("s_recodHTTPHost_DESC");
        s_recodHTTPPort_DESC = cc.getConstant("s_recodHTTPPort_DESC");
        s_recodServiceRegKey1_DESC = cc.getConstant("s_recodServiceRegKey1_DESC");
        s_recodServiceRegKey2_DESC = cc.getConstant("s_recodServiceRegKey2_DESC");
        s_recodVersion_DESC = cc.getConstant("s_recodVersion_DESC");
        s_vcacctLoc_DESC = cc.getConstant("s_vcacctLoc_DESC");
        c_mtsNotInstalled = cc.getConstant("c_mtsNotInstalled");
        c_mtsPatch = cc.getConstant("c_mtsPatch");
        c_mtsTitleDialog = cc.getConstant("c_mtsTitleDialog");
        c_mtsUpgrade = cc.getConstant("c_mtsUpgrade");
        s_mtsConfigDesc = cc.getConstant("s_mtsConfigDesc");
        s_mtsConfigPortPrompt = cc.getConstant("s_mtsConfigPortPrompt");
        s_mtsConfigTitle = cc.getConstant("s_mtsConfigTitle");
        
        logger.exiting(getClass().getName(), methodName);         
    }
    
    
    
    
    /**
     * Sets a fixed flow count on the base context. It takes no input and is called from init after
     * the variables and constants are bound.
     */
    public void initActionsPerPhase()
    {
       setIP1FlowCount(55);
    }




    /**
     * Forwards unchanged to the base class. initChainElements calls it once per step in the order
     * the steps are listed there.
     */
    public void addChainElement(OiifbCondWizOperation wElem)
    {
      super.addChainElement(wElem);
    }


  /**
   * Writes a trace line naming the step, then delegates to getNextCondition. For Condition1 with
   * m_bResultCondition1 true, it returns the index of Calculation2. A dialog name falls through
   * that dispatcher and yields -1.
   */
  public int getWCCNext(String oCond)
  {
    String methodName = "getWCCNext";
    logger.entering(getClass().getName(), methodName);
    String sText = "Next Flow Item: " + oCond;
    OiiolTextLogger.appendText(sText, OiiolTextLogger.LOG_TRACE);
    logger.exiting(getClass().getName(), methodName);
    return getNextCondition(oCond);
  }


  
    
/**
 * First step of the chain. The Boolean returned by the RegKeyExists query becomes
 * b_mtsIsInstalled, and Condition1 reads that value next.
 */
public void doCalculation_Calculation0()
	throws OiifbCancelException, OiisVarSettingException {
	// Checks whether MTS is installed by looking up its registry key

		OiiolTextLogger.appendText("Expression: string comment;",OiiolTextLogger.LOG_TRACE);	
		String comment="";
		OiiolTextLogger.appendText("Expression: comment=\"Check if MTS is installed\";",OiiolTextLogger.LOG_TRACE);
		comment="Check if MTS is installed";
		// Each Expression trace line records the script statement carried out by the Java lines
		// that follow it. The bracketed handler list maps onto the exceptionHandlers array built
		// below. RETRY | IGNORE becomes an OiilExceptionDlg with both retry and continue enabled.
		OiiolTextLogger.appendText("Expression: b_mtsIsInstalled = w32RegQueries.RegKeyExists(false,    \"HKEY_LOCAL_MACHINE\",    \"SOFTWARE\\Microsoft\\Transaction Server\",  [{\"KeyExistsPermissionDeniedException\",    \"KeyExistsSharingViolationException\",    \"KeyExistsKeyNotFoundException\",    \"KeyExistsWriteErrorException\",     \"KeyExistsIndeterminate_OS_ErrorException\",\"KeyExistsInvalidKeyException\"}: userProcess( RETRY | IGNORE)]);",OiiolTextLogger.LOG_TRACE);
		
		// Passed as the third argument of the OiiiLibraryID for w32RegQueries. The same five
		// values are used for every w32RegQueries and WindowsGeneralQueries library ID in this
		// class.
		Vector exceptionArgumentTypeVector=new Vector(5);
		exceptionArgumentTypeVector.addElement(new Integer(912));
		exceptionArgumentTypeVector.addElement(new Integer(615));
		exceptionArgumentTypeVector.addElement(new Integer(50));
		exceptionArgumentTypeVector.addElement(new Integer(233));
		exceptionArgumentTypeVector.addElement(new Integer(208));
		
		// Named inputs for RegKeyExists. Key is the registry hive and SubKey the Transaction
		// Server path beneath it, which together identify the key being tested.
		Vector argumentVector=new Vector(2);
		OiilActionInputElement actInElem=null;
		
		actInElem=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
		argumentVector.addElement(actInElem);
		actInElem=new OiilActionInputElement("SubKey","SOFTWARE\\Microsoft\\Transaction Server",false);
		argumentVector.addElement(actInElem);
		
		// Holds one handler for each of the six exceptions in the traced call. Every handler
		// offers both retry and continue, so none of these errors stops the step on its own.
		OiilExceptionHandler[] exceptionHandlers=new OiilExceptionHandler[6];
		exceptionHandlers[0]= new OiilExceptionDlg("KeyExistsPermissionDeniedException",null);
		((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
		exceptionHandlers[1]= new OiilExceptionDlg("KeyExistsSharingViolationException",null);
		((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
		exceptionHandlers[2]= new OiilExceptionDlg("KeyExistsKeyNotFoundException",null);
		((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
		exceptionHandlers[3]= new OiilExceptionDlg("KeyExistsWriteErrorException",null);
		((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
		exceptionHandlers[4]= new OiilExceptionDlg("KeyExistsIndeterminate_OS_ErrorException",null);
		((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
		exceptionHandlers[5]= new OiilExceptionDlg("KeyExistsInvalidKeyException",null);
		((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
		
		libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
						 exceptionArgumentTypeVector,new OiiiVersion("0.0"));
		// The Boolean false passed here matches the leading false in the traced RegKeyExists call.
		// The cast and the booleanValue call below assume doQuery returns a non-null Boolean.
		Boolean isObtained=(Boolean)m_oCompContext.doQuery(libID, "RegKeyExists",  
					  argumentVector, new Boolean(false),
		exceptionHandlers, true);
		
		// A new Boolean is built from the primitive value before it is stored in b_mtsIsInstalled.
		Boolean isAssigned=new Boolean(isObtained.booleanValue());
		b_mtsIsInstalled.setValue(isAssigned);
}

/**
 * Calculation0 is always followed by Condition1. The index lookup runs inside try, so a failure
 * gives -1 instead of an exception.
 */
public int getNext_Calculation0()
{
	int iIndex = -1;
	try{
	iIndex=m_oCompContext.getWCEIndex("Condition1");
	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Runs only after Condition1 found MTS installed. It can set b_mtsPatch and b_mtsUpgrade to true
 * but never sets either back to false. When a check does not fire, the flag keeps its earlier
 * value, and the calculated value of both is false.
 */
public void doCalculation_Calculation2()
	throws OiifbCancelException, OiisVarSettingException {
	// Compares the installed msdtcprx.dll version and the MTS major version
	// against the expected ones to decide on a patch or an upgrade

		OiiolTextLogger.appendText("Expression: number retValReg;",OiiolTextLogger.LOG_TRACE);	
		int retValReg=0;
		OiiolTextLogger.appendText("Expression: string retValDll;",OiiolTextLogger.LOG_TRACE);	
		String retValDll="";
		OiiolTextLogger.appendText("Expression: retValDll = fileQueries.getDLLVersion(\"\",    SYSTEM32 + \"\\msdtcprx.dll\",     [{\"FileNotFound\",\"VersionResourceNotFoundException\"}: userProcess( RETRY | IGNORE)]);",OiiolTextLogger.LOG_TRACE);
		
		// Two handlers, one for each exception named in the traced getDLLVersion call. The loop
		// below fills the array by index through the switch.
		int iExceptionCount=2;
		// The longer list is passed to the OiiiLibraryID for fileQueries. The same thirty values
		// appear again in Calculation19's exists check.
		Vector libVersionCodeList1=new Vector(30);
		libVersionCodeList1.addElement(new Integer(912));
		libVersionCodeList1.addElement(new Integer(208));
		libVersionCodeList1.addElement(new Integer(233));
		libVersionCodeList1.addElement(new Integer(615));
		libVersionCodeList1.addElement(new Integer(50));
		libVersionCodeList1.addElement(new Integer(453));
		libVersionCodeList1.addElement(new Integer(601));
		libVersionCodeList1.addElement(new Integer(173));
		libVersionCodeList1.addElement(new Integer(467));
		libVersionCodeList1.addElement(new Integer(295));
		libVersionCodeList1.addElement(new Integer(87));
		libVersionCodeList1.addElement(new Integer(610));
		libVersionCodeList1.addElement(new Integer(198));
		libVersionCodeList1.addElement(new Integer(918));
		libVersionCodeList1.addElement(new Integer(913));
		libVersionCodeList1.addElement(new Integer(162));
		libVersionCodeList1.addElement(new Integer(2));
		libVersionCodeList1.addElement(new Integer(46));
		libVersionCodeList1.addElement(new Integer(211));
		libVersionCodeList1.addElement(new Integer(227));
		libVersionCodeList1.addElement(new Integer(197));
		libVersionCodeList1.addElement(new Integer(421));
		libVersionCodeList1.addElement(new Integer(110));
		libVersionCodeList1.addElement(new Integer(30));
		libVersionCodeList1.addElement(new Integer(21));
		libVersionCodeList1.addElement(new Integer(10021));
		libVersionCodeList1.addElement(new Integer(111));
		libVersionCodeList1.addElement(new Integer(90));
		libVersionCodeList1.addElement(new Integer(168));
		libVersionCodeList1.addElement(new Integer(888));
		
		Vector argumentVector1=new Vector(1);
		OiilActionInputElement actInElem1=null;
		
		// The DLL path is SYSTEM32 plus \msdtcprx.dll. If SYSTEM32 holds C:\Windows\system32, the
		// query reads C:\Windows\system32\msdtcprx.dll. The cast means the variable must hold a
		// String.
		actInElem1=new OiilActionInputElement("dllFileName",(String)SYSTEM32.getValue() + "\\msdtcprx.dll",false);
		argumentVector1.addElement(actInElem1);
		
		OiilExceptionHandler resultVector1[]=new OiilExceptionHandler[iExceptionCount];
		for(int i1=0;i1<iExceptionCount;i1++){
			OiilExceptionHandler eeh1;
			switch(i1){
				case 0:
					eeh1= new OiilExceptionDlg("FileNotFoundException",null);
					((OiilExceptionDlg)eeh1).setRetry(true);
					((OiilExceptionDlg)eeh1).setContinue(true);
					break;
				case 1:
					eeh1= new OiilExceptionDlg("VersionResourceNotFoundException",null);
					((OiilExceptionDlg)eeh1).setRetry(true);
					((OiilExceptionDlg)eeh1).setContinue(true);
					break;
				default: 
					eeh1=null;
					break;
			} // End of switch
			resultVector1[i1]=eeh1;
		}
		
		libID=new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"),
						 libVersionCodeList1,new OiiiVersion("0.0"));
		// An empty string is passed as the default argument of getDLLVersion, and the result is
		// cast to String for the comparison below.
		String resultVersion=(String)m_oCompContext.doQuery(libID, "getDLLVersion",  argumentVector1,
							new String(""),
					resultVector1,true);
		
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT7if( strCompare(toLowerCase(s_mtsDllVersion),    toLowerCase(retValDll)) > 0 ){",OiiolTextLogger.LOG_TRACE);
		
		// Both version strings are lowercased, and strCompare receives the expected version first.
		// A positive result sets b_mtsPatch. With the calculated expected value 1998.07.655.1, any
		// installed version string for which strCompare returns a positive value leads to the
		// patch page, unless the upgrade check below also fires.
		Boolean condition_=new Boolean(((OiixFunctionOps.strCompare(OiixFunctionOps.toLowerCase((String)s_mtsDllVersion.getValue()),OiixFunctionOps.toLowerCase(resultVersion) )).intValue())>0);
		if (condition_.booleanValue()){
			OiiolTextLogger.appendText("Expression:   b_mtsPatch = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result=new Boolean(true);
			b_mtsPatch.setValue(condition_result);
		}
		OiiolTextLogger.appendText("Expression: retValReg = w32RegQueries.RegGetNumValue(0,    \"HKEY_LOCAL_MACHINE\",    \"Software\\Microsoft\\Transaction Server\\Setup(OCM)\\Product Version\",    \"Major\",     [{\"GetValuePermissionDeniedException\",       \"GetValueSharingViolationException\",       \"GetValueKeyNotFoundException\",       \"GetValueWriteErrorException\",       \"GetValueIndeterminate_OS_ErrorException\",       \"GetValueInvalidKeyException\",\"GetValueTypeMismatchException\"}: userProcess( RETRY | IGNORE)]);",OiiolTextLogger.LOG_TRACE);
		
		// Seven handlers, one for each GetValue exception in the traced RegGetNumValue call. Each
		// offers both retry and continue.
		int iExceptionCount1=7;
		Vector libVersionCodeList2=new Vector(5);
		libVersionCodeList2.addElement(new Integer(912));
		libVersionCodeList2.addElement(new Integer(615));
		libVersionCodeList2.addElement(new Integer(50));
		libVersionCodeList2.addElement(new Integer(233));
		libVersionCodeList2.addElement(new Integer(208));
		
		Vector argumentVector2=new Vector(3);
		OiilActionInputElement actInElem2=null;
		
		actInElem2=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
		argumentVector2.addElement(actInElem2);
		// Reads the numeric Major value under the Setup(OCM)\Product Version subkey of the
		// Transaction Server key in HKEY_LOCAL_MACHINE.
		actInElem2=new OiilActionInputElement("SubKey","Software\\Microsoft\\Transaction Server\\Setup(OCM)\\Product Version",false);
		argumentVector2.addElement(actInElem2);
		actInElem2=new OiilActionInputElement("Value","Major",false);
		argumentVector2.addElement(actInElem2);
		
		OiilExceptionHandler resultVector2[]=new OiilExceptionHandler[iExceptionCount1];
		for(int i2=0;i2<iExceptionCount1;i2++){
			OiilExceptionHandler eeh2;
			switch(i2){
				case 0:
					eeh2= new OiilExceptionDlg("GetValuePermissionDeniedException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 1:
					eeh2= new OiilExceptionDlg("GetValueSharingViolationException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 2:
					eeh2= new OiilExceptionDlg("GetValueKeyNotFoundException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 3:
					eeh2= new OiilExceptionDlg("GetValueWriteErrorException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 4:
					eeh2= new OiilExceptionDlg("GetValueIndeterminate_OS_ErrorException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 5:
					eeh2= new OiilExceptionDlg("GetValueInvalidKeyException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				case 6:
					eeh2= new OiilExceptionDlg("GetValueTypeMismatchException",null);
					((OiilExceptionDlg)eeh2).setRetry(true);
					((OiilExceptionDlg)eeh2).setContinue(true);
					break;
				default: 
					eeh2=null;
					break;
			} // End of switch
			resultVector2[i2]=eeh2;
		}
		
		libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
						 libVersionCodeList2,new OiiiVersion("0.0"));
		// The Integer 0 here corresponds to the leading 0 in the traced RegGetNumValue call. The
		// result is cast to Integer and unboxed below, so it must be non-null.
		Integer resultReg=(Integer)m_oCompContext.doQuery(libID, "RegGetNumValue",  argumentVector2,
							new Integer(0),
					resultVector2,true);
		
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT9if( retValReg < n_mtsRegVal ){",OiiolTextLogger.LOG_TRACE);
		
		// Upgrade is flagged when the Major value is strictly below n_mtsRegVal. With the
		// calculated threshold 131072, a reading of 65536 gives 65536 < 131072 and sets
		// b_mtsUpgrade, while 131072 or more leaves the flag unchanged. Both sides are unboxed, so
		// neither may be null.
		Boolean condition_1=new Boolean((resultReg.intValue())<((Integer)n_mtsRegVal.getValue()).intValue());
		if (condition_1.booleanValue()){
			OiiolTextLogger.appendText("Expression:     b_mtsUpgrade = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_1=new Boolean(true);
			b_mtsUpgrade.setValue(condition_result_1);
		}
	}

/**
 * Calculation2 is always followed by Condition3, which tests the upgrade flag before the patch
 * flag.
 */
public int getNext_Calculation2()
{
	int iIndex = -1;
	try{
	iIndex=m_oCompContext.getWCEIndex("Condition3");
	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Builds the upgrade notice page. The title comes from c_mtsTitleDialog, the subtitle is empty and
 * the InfoLabel text comes from c_mtsUpgrade, shown with OiInformationPanel from the
 * standardDialogs library.
 */
public void initialize_Dialog4(OiifbCompWizChainDlgElem dlgElem)
	throws OiifbCancelException, OiisDialogLoadingException {
	
	// Each dialog has its own help ID made of a fixed prefix, the component name and version, and
	// the dialog's step name.
	String tempStr = "_WCE_oracle.ntoramts_11.1.0.7.0_Dialog4";
	dlgElem.setHelpID( tempStr);
	
	tempStr = (String)c_mtsTitleDialog.getValue();
	// Element names such as TitleLabel, SubTitleLabel and InfoLabel are the keys under which the
	// panel receives its texts. The false flag is passed unchanged to every input element here.
	dlgElem.addInElem( new OiisDlgInElem("TitleLabel", false, tempStr));
	
	String sSubTitle = "";
	dlgElem.addInElem( new OiisDlgInElem("SubTitleLabel", false, sSubTitle));
	
	tempStr = (String)c_mtsUpgrade.getValue();
	dlgElem.addInElem( new OiisDlgInElem("InfoLabel", false, tempStr));
	
	libID = new OiiiLibraryID("standardDialogs", new OiiiVersion("10.2.0.1.0"), 
		new Vector(), new OiiiVersion("1.0"));  
	dlgElem.setWizPanelClassName( "OiInformationPanel");
	
	dlgElem.setDlgLibId(libID);
	// Marks the element as a component dialog. All four dialogs in this class set this flag after
	// their library ID.
	dlgElem.setComponentDialog(true);
} 

/**
 * After the upgrade notice the chain goes to Calculation14, just as it does after Dialog7 and
 * Dialog12. A failed lookup prints a line to standard output and returns -1.
 */
public int getNext_Dialog4()
{
	try{
		return getWCEIndex("Calculation14");
	}catch(Exception ex){
		System.out.println("Error finding dialog");
	}
	return -1;
}

/**
 * Builds the patch notice page the same way as Dialog4, except that the InfoLabel text comes from
 * c_mtsPatch. Condition6 reaches it only when b_mtsPatch is true and the upgrade flag was not.
 */
public void initialize_Dialog7(OiifbCompWizChainDlgElem dlgElem)
	throws OiifbCancelException, OiisDialogLoadingException {
	
	String tempStr = "_WCE_oracle.ntoramts_11.1.0.7.0_Dialog7";
	dlgElem.setHelpID( tempStr);
	
	tempStr = (String)c_mtsTitleDialog.getValue();
	dlgElem.addInElem( new OiisDlgInElem("TitleLabel", false, tempStr));
	
	String sSubTitle = "";
	dlgElem.addInElem( new OiisDlgInElem("SubTitleLabel", false, sSubTitle));
	
	tempStr = (String)c_mtsPatch.getValue();
	dlgElem.addInElem( new OiisDlgInElem("InfoLabel", false, tempStr));
	
	libID = new OiiiLibraryID("standardDialogs", new OiiiVersion("10.2.0.1.0"), 
		new Vector(), new OiiiVersion("1.0"));  
	dlgElem.setWizPanelClassName( "OiInformationPanel");
	
	dlgElem.setDlgLibId(libID);
	dlgElem.setComponentDialog(true);
} 

/**
 * The patch notice also continues to Calculation14. Lookup errors are printed and turned into -1.
 */
public int getNext_Dialog7()
{
	try{
		return getWCEIndex("Calculation14");
	}catch(Exception ex){
		System.out.println("Error finding dialog");
	}
	return -1;
}

/**
 * Builds the not-installed notice the same way, with its InfoLabel text from c_mtsNotInstalled.
 * Condition1 leads here when b_mtsIsInstalled is false, which skips both version checks.
 */
public void initialize_Dialog12(OiifbCompWizChainDlgElem dlgElem)
	throws OiifbCancelException, OiisDialogLoadingException {
	
	String tempStr = "_WCE_oracle.ntoramts_11.1.0.7.0_Dialog12";
	dlgElem.setHelpID( tempStr);
	
	tempStr = (String)c_mtsTitleDialog.getValue();
	dlgElem.addInElem( new OiisDlgInElem("TitleLabel", false, tempStr));
	
	String sSubTitle = "";
	dlgElem.addInElem( new OiisDlgInElem("SubTitleLabel", false, sSubTitle));
	
	tempStr = (String)c_mtsNotInstalled.getValue();
	dlgElem.addInElem( new OiisDlgInElem("InfoLabel", false, tempStr));
	
	libID = new OiiiLibraryID("standardDialogs", new OiiiVersion("10.2.0.1.0"), 
		new Vector(), new OiiiVersion("1.0"));  
	dlgElem.setWizPanelClassName( "OiInformationPanel");
	
	dlgElem.setDlgLibId(libID);
	dlgElem.setComponentDialog(true);
} 

/**
 * Even when MTS is not installed, the chain goes on to the recovery service registry checks in
 * Calculation14.
 */
public int getNext_Dialog12()
{
	try{
		return getWCEIndex("Calculation14");
	}catch(Exception ex){
		System.out.println("Error finding dialog");
	}
	return -1;
}

public void doCalculation_Calculation14()
	throws OiifbCancelException, OiisVarSettingException {
	// Checks whether the recovery service registry keys exist; if they do,
	// the configured port is read, otherwise the keys and service must be created

		OiiolTextLogger.appendText("Expression: boolean regValid = false;",OiiolTextLogger.LOG_TRACE);	
		// Starts false and is overwritten by each key query. Because the loop stops at the first
		// false result, it ends true only when all five keys were found.
		boolean regValid=false;
		OiiolTextLogger.appendText("Expression: string regKeyName = \"HKEY_LOCAL_MACHINE\\\" + s_recodServiceregKey1;",OiiolTextLogger.LOG_TRACE);	
		// Used only in the failure message for the indeterminate OS error. It always names the
		// root service key with the HKEY_LOCAL_MACHINE prefix, whichever of the five keys is being
		// queried at the time.
		String regKeyName="HKEY_LOCAL_MACHINE\\" + (String)s_recodServiceRegKey1.getValue();
		OiiolTextLogger.appendText("Expression: number i;",OiiolTextLogger.LOG_TRACE);	
		int i=0;
		OiiolTextLogger.appendText("Expression: number numKeys;",OiiolTextLogger.LOG_TRACE);
		int numKeys=0;
		OiiolTextLogger.appendText("Expression: stringlist regKeys = {                                   s_recodServiceRegKey1,                                    s_recodServiceRegKey1 + \"\\Protid_0\",                                   s_recodServiceRegKey1 + \"\\Setup\",                                   s_recodServiceRegKey1 + \"\\Setup\\Current Version\",                                   s_recodServiceRegKey1 + \"\\Setup\\All Versions\"                                };",OiiolTextLogger.LOG_TRACE);
		// Five keys checked in this order: the root, Protid_0, Setup, Setup\Current Version and
		// Setup\All Versions. With the calculated root software\oracle\OracleMTSRecoveryService,
		// the second entry is software\oracle\OracleMTSRecoveryService\Protid_0.
		String [] regKeys={(String)s_recodServiceRegKey1.getValue(),
		                          (String)s_recodServiceRegKey1.getValue() + "\\Protid_0",
		                          (String)s_recodServiceRegKey1.getValue() + "\\Setup",
		                          (String)s_recodServiceRegKey1.getValue() + "\\Setup\\Current Version",
		                          (String)s_recodServiceRegKey1.getValue() + "\\Setup\\All Versions"};
		OiiolTextLogger.appendText("Expression: numKeys = size(regKeys);",OiiolTextLogger.LOG_TRACE);
		// The array always has five entries, so numKeys is 5 and the loop below runs for i from 0
		// to 4.
		numKeys=OiixFunctionOps.size(regKeys);
		OiiolTextLogger.appendText("Expression: for i = 0  to  (numKeys - 1) step 1{",OiiolTextLogger.LOG_TRACE);
		// Stops at the first missing key. If the Setup key at index 2 is absent, the keys at
		// indexes 3 and 4 are never queried, and regValid stays false after the loop.
		for(i=0;i<=numKeys-1;i+=1){
			OiiolTextLogger.appendText("Expression:     regValid = w32RegQueries.RegKeyExists(false,       \"HKEY_LOCAL_MACHINE\",       regKeys[i],        [\"KeyExistsIndeterminate_OS_ErrorException\": fail(\"Error querying registry for key \" + regKeyName),       {\"KeyExistsPermissionDeniedException\",\"KeyExistsSharingViolationException\",\"KeyExistsWriteErrorException\"}: userProcess( RETRY),       {\"KeyExistsKeyNotFoundException\",\"KeyExistsInvalidKeyException\"}: userProcess(IGNORE)]);",OiiolTextLogger.LOG_TRACE);
			
			// The vectors and handlers are rebuilt on every pass, and only SubKey changes between
			// passes.
			Vector exceptionArgumentTypeVector5=new Vector(5);
			exceptionArgumentTypeVector5.addElement(new Integer(912));
			exceptionArgumentTypeVector5.addElement(new Integer(615));
			exceptionArgumentTypeVector5.addElement(new Integer(50));
			exceptionArgumentTypeVector5.addElement(new Integer(233));
			exceptionArgumentTypeVector5.addElement(new Integer(208));
			
			Vector argumentVector5=new Vector(2);
			OiilActionInputElement actInElem5=null;
			
			actInElem5=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
			argumentVector5.addElement(actInElem5);
			actInElem5=new OiilActionInputElement("SubKey",regKeys[i],false);
			argumentVector5.addElement(actInElem5);
			
			// Unlike the other registry checks, this array splits the handling. Permission,
			// sharing and write errors allow retry but not continue. A missing or invalid key
			// continues without retry. An indeterminate OS error is a failure carrying the message
			// built from regKeyName.
			OiilExceptionHandler[] exceptionHandlers5=new OiilExceptionHandler[6];
			exceptionHandlers5[0]= new OiilExceptionDlg("KeyExistsPermissionDeniedException",null);
			((OiilExceptionDlg)exceptionHandlers5[0]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers5[0]).setContinue(false);
			exceptionHandlers5[1]= new OiilExceptionDlg("KeyExistsSharingViolationException",null);
			((OiilExceptionDlg)exceptionHandlers5[1]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers5[1]).setContinue(false);
			exceptionHandlers5[2]= new OiilExceptionDlg("KeyExistsKeyNotFoundException",null);
			((OiilExceptionDlg)exceptionHandlers5[2]).setRetry(false);
			((OiilExceptionDlg)exceptionHandlers5[2]).setContinue(true);
			exceptionHandlers5[3]= new OiilExceptionDlg("KeyExistsWriteErrorException",null);
			((OiilExceptionDlg)exceptionHandlers5[3]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers5[3]).setContinue(false);
			// OiilExceptionFailure takes a fixed message rather than retry or continue flags. It
			// maps the fail clause of the traced expression.
			exceptionHandlers5[4]= new OiilExceptionFailure("KeyExistsIndeterminate_OS_ErrorException",
							new StringBuffer().append("Error querying registry for key ").append(regKeyName).toString());
			exceptionHandlers5[5]= new OiilExceptionDlg("KeyExistsInvalidKeyException",null);
			((OiilExceptionDlg)exceptionHandlers5[5]).setRetry(false);
			((OiilExceptionDlg)exceptionHandlers5[5]).setContinue(true);
			
			libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
							 exceptionArgumentTypeVector5,new OiiiVersion("0.0"));
			// The Boolean false is passed as the default argument, and the result is cast and
			// unboxed, so doQuery must return a non-null Boolean.
			Boolean isObtained1=(Boolean)m_oCompContext.doQuery(libID, "RegKeyExists",  
						  argumentVector5, new Boolean(false),
			exceptionHandlers5, true);
			
			Boolean isAssigned1=new Boolean(isObtained1.booleanValue());
			regValid=isAssigned1.booleanValue();
			
			OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT6if(  ! regValid ){",OiiolTextLogger.LOG_TRACE);
			
			Boolean condition_2=new Boolean( ! regValid);
			if (condition_2.booleanValue()){
				OiiolTextLogger.appendText("Expression: break;",OiiolTextLogger.LOG_TRACE);
				break;
			}
		}
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT10if(  ! regValid ){",OiiolTextLogger.LOG_TRACE);
		
		// A missing key selects the new-install settings. When every key was found, the else
		// branch reads the stored port instead.
		Boolean condition_3=new Boolean( ! regValid);
		// b_recodCrtReg, b_recodCrtSvc and b_recodNewInstall become true and b_recodUpgrade false.
		// Condition15 then sees b_recodCrtReg true and routes to Dialog17 to ask for the port.
		if (condition_3.booleanValue()){
			OiiolTextLogger.appendText("Expression:    b_recodCrtReg = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_2=new Boolean(true);
			b_recodCrtReg.setValue(condition_result_2);
			OiiolTextLogger.appendText("Expression:     b_recodUpgrade = false;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_3=new Boolean(false);
			b_recodUpgrade.setValue(condition_result_3);
			OiiolTextLogger.appendText("Expression:     b_recodCrtSvc = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_4=new Boolean(true);
			b_recodCrtSvc.setValue(condition_result_4);
			OiiolTextLogger.appendText("Expression:       b_recodNewInstall = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_5=new Boolean(true);
			b_recodNewInstall.setValue(condition_result_5);
		}
		else{
			// All five keys exist, so the Port string value is read from Protid_0. The current
			// s_recodHTTPPort, 2030 by its calculated value, is passed as the default argument of
			// the query.
			OiiolTextLogger.appendText("Expression:   s_recodHTTPPort = w32RegQueries.RegGetStringValue(                 s_recodHTTPPort,                 \"HKEY_LOCAL_MACHINE\",                 s_recodServiceRegKey1 + \"\\Protid_0\",                  \"Port\",                 [\"GetValueIndeterminate_OS_ErrorException\": userProcess( RETRY | IGNORE),                   {\"GetValuePermissionDeniedException\",\"GetValueSharingViolationException\",                    \"GetValueKeyNotFoundException\",\"GetValueWriteErrorException\",                    \"GetValueInvalidKeyException\",\"GetValueTypeMismatchException\"}: IGNORE()]);",OiiolTextLogger.LOG_TRACE);
			
			Vector exceptionArgumentTypeVector6=new Vector(5);
			exceptionArgumentTypeVector6.addElement(new Integer(912));
			exceptionArgumentTypeVector6.addElement(new Integer(615));
			exceptionArgumentTypeVector6.addElement(new Integer(50));
			exceptionArgumentTypeVector6.addElement(new Integer(233));
			exceptionArgumentTypeVector6.addElement(new Integer(208));
			
			Vector argumentVector6=new Vector(3);
			OiilActionInputElement actInElem6=null;
			
			actInElem6=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
			argumentVector6.addElement(actInElem6);
			actInElem6=new OiilActionInputElement("SubKey",(String)s_recodServiceRegKey1.getValue() + "\\Protid_0" ,false);
			argumentVector6.addElement(actInElem6);
			actInElem6=new OiilActionInputElement("Value","Port",false);
			argumentVector6.addElement(actInElem6);
			
			// Six of the seven errors are ignored through OiilExceptionContinue. Only the
			// indeterminate OS error opens a dialog offering retry and continue.
			OiilExceptionHandler[] exceptionHandlers6=new OiilExceptionHandler[7];
			exceptionHandlers6[0]= new OiilExceptionContinue("GetValuePermissionDeniedException");
			exceptionHandlers6[1]= new OiilExceptionContinue("GetValueSharingViolationException");
			exceptionHandlers6[2]= new OiilExceptionContinue("GetValueKeyNotFoundException");
			exceptionHandlers6[3]= new OiilExceptionContinue("GetValueWriteErrorException");
			exceptionHandlers6[4]= new OiilExceptionDlg("GetValueIndeterminate_OS_ErrorException",null);
			((OiilExceptionDlg)exceptionHandlers6[4]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers6[4]).setContinue(true);
			exceptionHandlers6[5]= new OiilExceptionContinue("GetValueInvalidKeyException");
			exceptionHandlers6[6]= new OiilExceptionContinue("GetValueTypeMismatchException");
			
			libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
							 exceptionArgumentTypeVector6,new OiiiVersion("0.0"));
			String resultPort=(String)m_oCompContext.doQuery(libID, "RegGetStringValue",  argumentVector6,
								(String)s_recodHTTPPort.getValue(),
						exceptionHandlers6,true);
			
			// Clearing b_recodCrtReg makes Condition15 skip the port dialog. This branch leaves
			// b_recodCrtSvc, b_recodNewInstall and b_recodUpgrade unchanged, and their calculated
			// values are false, true and false.
			s_recodHTTPPort.setValue(resultPort);
			OiiolTextLogger.appendText("Expression:    b_recodCrtReg = false;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_6=new Boolean(false);
			b_recodCrtReg.setValue(condition_result_6);
		}
	}

/**
 * Calculation14 is always followed by Condition15, which turns b_recodCrtReg into the choice
 * between Dialog17 and Calculation19.
 */
public int getNext_Calculation14()
{
	int iIndex = -1;
	try{
	iIndex=m_oCompContext.getWCEIndex("Condition15");
	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Reached only when Condition15 is false, that is, when Calculation14 found a service key missing.
 * Builds a single text field page whose title, subtitle, prompt and field label all come from
 * constants.
 */
public void initialize_Dialog17(OiifbCompWizChainDlgElem dlgElem)
	throws OiifbCancelException, OiisDialogLoadingException {
	
	String tempStr = "_WCE_oracle.ntoramts_11.1.0.7.0_Dialog17";
	dlgElem.setHelpID( tempStr);
	
	tempStr = (String)c_mtsTitleDialog.getValue();
	dlgElem.addInElem( new OiisDlgInElem("TitleLabel", false, tempStr));
	
	String sSubTitle = (String)s_mtsConfigTitle.getValue();
	dlgElem.addInElem( new OiisDlgInElem("SubTitleLabel", false, sSubTitle));
	
	tempStr = (String)s_mtsConfigDesc.getValue();
	dlgElem.addInElem( new OiisDlgInElem("Prompt", false, tempStr));
	
	tempStr = (String)s_mtsConfigPortPrompt.getValue();
	dlgElem.addInElem( new OiisDlgInElem("TextLabel", false, tempStr));
	
	// BottomDescLabel is added through the two-argument constructor with a null value, while every
	// other label on this page gets text.
	dlgElem.addInElem( new OiisDlgInElem("BottomDescLabel", null));
	
	String sText = (String)s_recodHTTPPort.getValue();
	// Unlike the input-only elements above, OiisDlgInOutElem names the variable s_recodHTTPPort
	// and seeds the field with that variable's current text, for example 2030 on a fresh install.
	dlgElem.addInOutElem( new OiisDlgInOutElem("TextField", "s_recodHTTPPort",sText));
	
	libID = new OiiiLibraryID("standardDialogs", new OiiiVersion("10.2.0.1.0"), 
		new Vector(), new OiiiVersion("1.0"));  
	// OiSingleTextPanel replaces the information panel used by the other three dialogs, because
	// this page takes input.
	dlgElem.setWizPanelClassName( "OiSingleTextPanel");
	
	dlgElem.setDlgLibId(libID);
	dlgElem.setComponentDialog(true);
} 

/**
 * After the port prompt the chain goes to Calculation19, the same step Condition15 picks when no
 * prompt is needed.
 */
public int getNext_Dialog17()
{
	try{
		return getWCEIndex("Calculation19");
	}catch(Exception ex){
		System.out.println("Error finding dialog");
	}
	return -1;
}

public void doCalculation_Calculation19()
	throws OiifbCancelException, OiisVarSettingException {
	// Looks up the registered VCAcct sample component and the MTS samples DSN file

		OiiolTextLogger.appendText("Expression: string MTSSamplesDSN = s_programFilesDir + \"\\Common Files\\Odbc\\Data Sources\\MTSSamples.dsn\";",OiiolTextLogger.LOG_TRACE);	
		// With s_programFilesDir at C:\Program Files, this becomes C:\Program Files\Common
		// Files\Odbc\Data Sources\MTSSamples.dsn, the file whose existence is checked at the end
		// of this step.
		String MTSSamplesDSN=(String)s_programFilesDir.getValue() + "\\Common Files\\Odbc\\Data Sources\\MTSSamples.dsn";
		OiiolTextLogger.appendText("Expression: string vcacctnew = ORACLE_HOME + \"\\oramts\\samples\\account.vc\\Release\\VCAcct.dll\";",OiiolTextLogger.LOG_TRACE);	
		String vcacctnew=(String)ORACLE_HOME.getValue() + "\\oramts\\samples\\account.vc\\Release\\VCAcct.dll";
		OiiolTextLogger.appendText("Expression: string compRegKey = \"SOFTWARE\\Microsoft\\Transaction Server\\Components\\{04CF0B76-1989-11D0-B917-0080C7394688}\";",OiiolTextLogger.LOG_TRACE);	
		// A fixed component subkey under the Transaction Server Components key. Both the existence
		// check and the value read below use it with the value name DllServer.
		String compRegKey="SOFTWARE\\Microsoft\\Transaction Server\\Components\\{04CF0B76-1989-11D0-B917-0080C7394688}";
		OiiolTextLogger.appendText("Expression: b_vcacctExists = w32RegQueries.RegValueExists(false,    \"HKEY_LOCAL_MACHINE\",    compRegKey,    \"DllServer\",     [{\"ValueExistsPermissionDeniedException\",\"ValueExistsSharingViolationException\",      \"ValueExistsWriteErrorException\", \"ValueExistsIndeterminate_OS_ErrorException\"}: userProcess( RETRY | IGNORE),     {\"ValueExistsKeyNotFoundException\", \"ValueExistsInvalidKeyException\"}: ignore()]);",OiiolTextLogger.LOG_TRACE);
		
		Vector exceptionArgumentTypeVector7=new Vector(5);
		exceptionArgumentTypeVector7.addElement(new Integer(912));
		exceptionArgumentTypeVector7.addElement(new Integer(615));
		exceptionArgumentTypeVector7.addElement(new Integer(50));
		exceptionArgumentTypeVector7.addElement(new Integer(233));
		exceptionArgumentTypeVector7.addElement(new Integer(208));
		
		Vector argumentVector7=new Vector(3);
		OiilActionInputElement actInElem7=null;
		
		actInElem7=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
		argumentVector7.addElement(actInElem7);
		actInElem7=new OiilActionInputElement("SubKey",compRegKey,false);
		argumentVector7.addElement(actInElem7);
		actInElem7=new OiilActionInputElement("Value","DllServer",false);
		argumentVector7.addElement(actInElem7);
		
		// Permission, sharing, write and indeterminate OS errors offer retry and continue. A
		// missing or invalid key continues silently, so an absent component simply leaves the
		// result at its default.
		OiilExceptionHandler[] exceptionHandlers7=new OiilExceptionHandler[6];
		exceptionHandlers7[0]= new OiilExceptionDlg("ValueExistsPermissionDeniedException",null);
		((OiilExceptionDlg)exceptionHandlers7[0]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers7[0]).setContinue(true);
		exceptionHandlers7[1]= new OiilExceptionDlg("ValueExistsSharingViolationException",null);
		((OiilExceptionDlg)exceptionHandlers7[1]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers7[1]).setContinue(true);
		exceptionHandlers7[2]= new OiilExceptionContinue("ValueExistsKeyNotFoundException");
		exceptionHandlers7[3]= new OiilExceptionDlg("ValueExistsWriteErrorException",null);
		((OiilExceptionDlg)exceptionHandlers7[3]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers7[3]).setContinue(true);
		exceptionHandlers7[4]= new OiilExceptionDlg("ValueExistsIndeterminate_OS_ErrorException",null);
		((OiilExceptionDlg)exceptionHandlers7[4]).setRetry(true);
		((OiilExceptionDlg)exceptionHandlers7[4]).setContinue(true);
		exceptionHandlers7[5]= new OiilExceptionContinue("ValueExistsInvalidKeyException");
		
		libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
						 exceptionArgumentTypeVector7,new OiiiVersion("0.0"));
		// The Boolean false passed as default matches the leading false in the traced
		// RegValueExists call, and the result is stored in b_vcacctExists.
		Boolean isObtained2=(Boolean)m_oCompContext.doQuery(libID, "RegValueExists",  
					  argumentVector7, new Boolean(false),
		exceptionHandlers7, true);
		
		Boolean isAssigned2=new Boolean(isObtained2.booleanValue());
		b_vcacctExists.setValue(isAssigned2);
	
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT4if( b_vcacctExists ){",OiiolTextLogger.LOG_TRACE);
		
		// Reads b_vcacctExists back from the variable rather than using isAssigned2, so the branch
		// follows whatever value the variable holds after setValue.
		Boolean condition_4=new Boolean(( (Boolean)b_vcacctExists.getValue()).booleanValue());
		if (condition_4.booleanValue()){
			OiiolTextLogger.appendText("Expression:     s_vcacctLoc = w32RegQueries.RegGetValue(\"NO_VALUE\",        \"HKEY_LOCAL_MACHINE\",         compregKey,        \"DllServer\",         [{\"GetValuePermissionDeniedException\",\"GetValueSharingViolationException\",           \"GetValueKeyNotFoundException\",\"GetValueWriteErrorException\",           \"GetValueIndeterminate_OS_ErrorException\",\"GetValueInvalidKeyException\"}: userProcess( RETRY | IGNORE)]);",OiiolTextLogger.LOG_TRACE);
			
			Vector exceptionArgumentTypeVector8=new Vector(5);
			exceptionArgumentTypeVector8.addElement(new Integer(912));
			exceptionArgumentTypeVector8.addElement(new Integer(615));
			exceptionArgumentTypeVector8.addElement(new Integer(50));
			exceptionArgumentTypeVector8.addElement(new Integer(233));
			exceptionArgumentTypeVector8.addElement(new Integer(208));
			
			Vector argumentVector8=new Vector(3);
			OiilActionInputElement actInElem8=null;
			
			actInElem8=new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE",false);
			argumentVector8.addElement(actInElem8);
			actInElem8=new OiilActionInputElement("SubKey",compRegKey,false);
			argumentVector8.addElement(actInElem8);
			actInElem8=new OiilActionInputElement("Value","DllServer",false);
			argumentVector8.addElement(actInElem8);
			
			OiilExceptionHandler[] exceptionHandlers8=new OiilExceptionHandler[6];
			exceptionHandlers8[0]= new OiilExceptionDlg("GetValuePermissionDeniedException",null);
			((OiilExceptionDlg)exceptionHandlers8[0]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[0]).setContinue(true);
			exceptionHandlers8[1]= new OiilExceptionDlg("GetValueSharingViolationException",null);
			((OiilExceptionDlg)exceptionHandlers8[1]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[1]).setContinue(true);
			exceptionHandlers8[2]= new OiilExceptionDlg("GetValueKeyNotFoundException",null);
			((OiilExceptionDlg)exceptionHandlers8[2]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[2]).setContinue(true);
			exceptionHandlers8[3]= new OiilExceptionDlg("GetValueWriteErrorException",null);
			((OiilExceptionDlg)exceptionHandlers8[3]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[3]).setContinue(true);
			exceptionHandlers8[4]= new OiilExceptionDlg("GetValueIndeterminate_OS_ErrorException",null);
			((OiilExceptionDlg)exceptionHandlers8[4]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[4]).setContinue(true);
			exceptionHandlers8[5]= new OiilExceptionDlg("GetValueInvalidKeyException",null);
			((OiilExceptionDlg)exceptionHandlers8[5]).setRetry(true);
			((OiilExceptionDlg)exceptionHandlers8[5]).setContinue(true);
			
			libID=new OiiiLibraryID("w32RegQueries",new OiiiVersion("10.2.0.1.0"),
							 exceptionArgumentTypeVector8,new OiiiVersion("0.0"));
			// The value is read with NO_VALUE as the default argument. When b_vcacctExists is
			// false this query is skipped, and s_vcacctLoc keeps its earlier value, an empty
			// string by its calculated value.
			String resultRegGet=(String)m_oCompContext.doQuery(libID, "RegGetValue",  
						  argumentVector8, new String("NO_VALUE"),
			exceptionHandlers8, true);
			
			s_vcacctLoc.setValue(resultRegGet);
		}
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT6if( fileQueries.exists(false,    MTSSamplesDSN,     [\"InvalidInputException\": userProcess( RETRY | IGNORE)]) ){",OiiolTextLogger.LOG_TRACE);
		
		// Only InvalidInputException has a handler for the file check, and it offers retry and
		// continue like the traced expression.
		int iExceptionCount2=1;
		Vector libVersionCodeList3=new Vector(30);
		libVersionCodeList3.addElement(new Integer(912));
		libVersionCodeList3.addElement(new Integer(208));
		libVersionCodeList3.addElement(new Integer(233));
		libVersionCodeList3.addElement(new Integer(615));
		libVersionCodeList3.addElement(new Integer(50));
		libVersionCodeList3.addElement(new Integer(453));
		libVersionCodeList3.addElement(new Integer(601));
		libVersionCodeList3.addElement(new Integer(173));
		libVersionCodeList3.addElement(new Integer(467));
		libVersionCodeList3.addElement(new Integer(295));
		libVersionCodeList3.addElement(new Integer(87));
		libVersionCodeList3.addElement(new Integer(610));
		libVersionCodeList3.addElement(new Integer(198));
		libVersionCodeList3.addElement(new Integer(918));
		libVersionCodeList3.addElement(new Integer(913));
		libVersionCodeList3.addElement(new Integer(162));
		libVersionCodeList3.addElement(new Integer(2));
		libVersionCodeList3.addElement(new Integer(46));
		libVersionCodeList3.addElement(new Integer(211));
		libVersionCodeList3.addElement(new Integer(227));
		libVersionCodeList3.addElement(new Integer(197));
		libVersionCodeList3.addElement(new Integer(421));
		libVersionCodeList3.addElement(new Integer(110));
		libVersionCodeList3.addElement(new Integer(30));
		libVersionCodeList3.addElement(new Integer(21));
		libVersionCodeList3.addElement(new Integer(10021));
		libVersionCodeList3.addElement(new Integer(111));
		libVersionCodeList3.addElement(new Integer(90));
		libVersionCodeList3.addElement(new Integer(168));
		libVersionCodeList3.addElement(new Integer(888));
		
		Vector argumentVector9=new Vector(1);
		OiilActionInputElement actInElem9=null;
		
		actInElem9=new OiilActionInputElement("filename",MTSSamplesDSN,false);
		argumentVector9.addElement(actInElem9);
		
		OiilExceptionHandler resultVector2[]=new OiilExceptionHandler[iExceptionCount2];
		for(int i2=0;i2<iExceptionCount2;i2++){
			OiilExceptionHandler eeh15;
			switch(i2){
				case 0:
					eeh15= new OiilExceptionDlg("InvalidInputException",null);
					((OiilExceptionDlg)eeh15).setRetry(true);
					((OiilExceptionDlg)eeh15).setContinue(true);
					break;
				default: 
					eeh15=null;
					break;
			} // End of switch
			resultVector2[i2]=eeh15;
		}
		
		libID=new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"),
						 libVersionCodeList3,new OiiiVersion("0.0"));
		// The Boolean false is passed as the default argument. The result is used directly as the
		// branch condition, so it must be a non-null Boolean.
		Boolean resultExists=(Boolean)m_oCompContext.doQuery(libID, "exists",  argumentVector9,
							new Boolean(false),
					resultVector2,true);
		
		// The flag is only ever set to true. When the DSN file is absent, b_MTSSamplesExists keeps
		// its earlier value, false by its calculated value.
		Boolean condition_5=resultExists;
		if (condition_5.booleanValue()){
			OiiolTextLogger.appendText("Expression:     b_MTSSamplesExists = true;",OiiolTextLogger.LOG_TRACE);
			Boolean condition_result_7=new Boolean(true);
			b_MTSSamplesExists.setValue(condition_result_7);
		}
	}

/**
 * The -1 returned here is the same value the other getNext methods return when a lookup fails.
 */
public int getNext_Calculation19()
{
	// Last element of the chain
	return -1;
}

/**
 * Copies b_mtsIsInstalled into m_bResultCondition1 for getNext_Condition1. The cast and unboxing
 * require the variable to hold a non-null Boolean.
 */
public void doCalculation_Condition1()
	throws OiifbCancelException, OiisVarSettingException {
	/*
	condition: b_mtsIsInstalled
	*/
	
		m_bResultCondition1 = new Boolean(((Boolean)b_mtsIsInstalled.getValue()).booleanValue());
	
}

/**
 * True leads to the version checks in Calculation2. False leads to the not-installed notice in
 * Dialog12. A lookup exception yields -1 on either path.
 */
public int getNext_Condition1()
{
	int iIndex = -1;
	try{
		if(m_bResultCondition1){
	iIndex=m_oCompContext.getWCEIndex("Calculation2");
	}else{
	iIndex=m_oCompContext.getWCEIndex("Dialog12");
	}	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Stores the current b_mtsUpgrade value for getNext_Condition3. The variable must hold a non-null
 * Boolean.
 */
public void doCalculation_Condition3()
	throws OiifbCancelException, OiisVarSettingException {
	/*
	condition: b_mtsUpgrade
	*/
	
		m_bResultCondition3 = new Boolean(((Boolean)b_mtsUpgrade.getValue()).booleanValue());
	
}

/**
 * Upgrade is tested before patch. When Calculation2 set both flags, only Dialog4 is shown and the
 * chain goes on to Calculation14 without reaching Condition6.
 */
public int getNext_Condition3()
{
	int iIndex = -1;
	try{
		if(m_bResultCondition3){
	iIndex=m_oCompContext.getWCEIndex("Dialog4");
	}else{
	iIndex=m_oCompContext.getWCEIndex("Condition6");
	}	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Stores the current b_mtsPatch value for getNext_Condition6. This step runs only when the upgrade
 * flag was false.
 */
public void doCalculation_Condition6()
	throws OiifbCancelException, OiisVarSettingException {
	/*
	condition: b_mtsPatch
	*/
	
		m_bResultCondition6 = new Boolean(((Boolean)b_mtsPatch.getValue()).booleanValue());
	
}

/**
 * True shows the patch notice in Dialog7. False skips all MTS notices and goes straight to
 * Calculation14.
 */
public int getNext_Condition6()
{
	int iIndex = -1;
	try{
		if(m_bResultCondition6){
	iIndex=m_oCompContext.getWCEIndex("Dialog7");
	}else{
	iIndex=m_oCompContext.getWCEIndex("Calculation14");
	}	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Stores the negation of b_recodCrtReg. true here means every service key was found and no port
 * prompt is needed.
 */
public void doCalculation_Condition15()
	throws OiifbCancelException, OiisVarSettingException {
	/*
	condition: ! b_recodCrtReg
	*/
	
		m_bResultCondition15 = new Boolean( ! ((Boolean)b_recodCrtReg.getValue()).booleanValue());
	
}

/**
 * True goes straight to Calculation19. False shows the port prompt in Dialog17, which then
 * continues to Calculation19.
 */
public int getNext_Condition15()
{
	int iIndex = -1;
	try{
		if(m_bResultCondition15){
	iIndex=m_oCompContext.getWCEIndex("Calculation19");
	}else{
	iIndex=m_oCompContext.getWCEIndex("Dialog17");
	}	}catch(Exception ex){
		iIndex = -1;
		}

	return iIndex;
}

/**
 * Maps a dialog step name to its getNext method. Calculation, condition and unknown names return
 * -1, and the equals calls throw NullPointerException on a null name.
 */
public int getNextDialog(String sDlg)
{
	if(sDlg.equals("Dialog4")) return getNext_Dialog4();
	else if(sDlg.equals("Dialog7")) return getNext_Dialog7();
	else if(sDlg.equals("Dialog12")) return getNext_Dialog12();
	else if(sDlg.equals("Dialog17")) return getNext_Dialog17();
	else return -1;
}

/**
 * Registers twelve steps under the names used by every dispatcher and getWCEIndex lookup in this
 * class. Execution follows those lookups rather than this order. For example, Condition1 jumps
 * straight to Dialog12 when MTS is absent. Renaming a step means changing its string here, in the
 * dispatchers and in each getNext method that targets it.
 */
public void initChainElements()
{
	OiifbCompWizChainCondElem elem;
	OiifbCompWizChainDlgElem dlgElem;
	
	elem=new OiifbCompWizChainCondElem("Calculation0", this);
	
	// addVarUsed lists the variables that a calculation step writes. Calculation0 writes only
	// b_mtsIsInstalled. Condition steps only read variables, so they register none.
	elem.addVarUsed("b_mtsIsInstalled");
	
	addChainElement(elem);

	
	elem=new OiifbCompWizChainCondElem("Condition1", this);
    addChainElement(elem);
	
	elem=new OiifbCompWizChainCondElem("Calculation2", this);
	
	// Calculation2 may set both flags, so both are listed even though either may stay unchanged on
	// a given run.
	elem.addVarUsed("b_mtsPatch");
	elem.addVarUsed("b_mtsUpgrade");
	
	addChainElement(elem);

	
	elem=new OiifbCompWizChainCondElem("Condition3", this);
    addChainElement(elem);
	
	dlgElem = new OiifbCompWizChainDlgElem("Dialog4", this);
	
	addChainElement(dlgElem);

	
	elem=new OiifbCompWizChainCondElem("Condition6", this);
    addChainElement(elem);
	
	dlgElem = new OiifbCompWizChainDlgElem("Dialog7", this);
	
	addChainElement(dlgElem);

	
	dlgElem = new OiifbCompWizChainDlgElem("Dialog12", this);
	
	addChainElement(dlgElem);

	
	elem=new OiifbCompWizChainCondElem("Calculation14", this);
	
	// These five names are exactly the variables Calculation14 can set across its two branches,
	// the port included.
	elem.addVarUsed("b_recodCrtReg");
	elem.addVarUsed("b_recodUpgrade");
	elem.addVarUsed("b_recodCrtSvc");
	elem.addVarUsed("b_recodNewInstall");
	elem.addVarUsed("s_recodHTTPPort");
	
	addChainElement(elem);

	
	elem=new OiifbCompWizChainCondElem("Condition15", this);
    addChainElement(elem);
	
	dlgElem = new OiifbCompWizChainDlgElem("Dialog17", this);
	
	addChainElement(dlgElem);

	
	elem=new OiifbCompWizChainCondElem("Calculation19", this);
	
	// Calculation19 can set the component flag, its DLL location and the samples flag, and lists
	// all three.
	elem.addVarUsed("b_vcacctExists");
	elem.addVarUsed("s_vcacctLoc");
	elem.addVarUsed("b_MTSSamplesExists");
	
	addChainElement(elem);

	
}

/**
 * Looks up the chain element by name, casts it to a dialog element and fills it. An unknown name
 * does nothing, and a name that belongs to a non-dialog element would fail at the cast.
 */
public void initializeDialog(String tempStr)
	throws OiifbCancelException, OiisDialogLoadingException {
	if(tempStr.equals("Dialog4")){
		initialize_Dialog4((OiifbCompWizChainDlgElem)(getChainElementAt(getWCEIndex("Dialog4"))));
	}
	else if(tempStr.equals("Dialog7")){
		initialize_Dialog7((OiifbCompWizChainDlgElem)(getChainElementAt(getWCEIndex("Dialog7"))));
	}
	else if(tempStr.equals("Dialog12")){
		initialize_Dialog12((OiifbCompWizChainDlgElem)(getChainElementAt(getWCEIndex("Dialog12"))));
	}
	else if(tempStr.equals("Dialog17")){
		initialize_Dialog17((OiifbCompWizChainDlgElem)(getChainElementAt(getWCEIndex("Dialog17"))));
	}
	
}

/**
 * Runs the calculation for a calculation or condition step by name. Condition steps go through
 * here too, because their results must be computed before getNextCondition reads them. Dialog and
 * unknown names do nothing.
 */
public void doCalculation(String tempStr)
	throws OiifbCancelException, OiisVarSettingException {
	if(tempStr.equals("Calculation0")){
		doCalculation_Calculation0();
	}
	else if(tempStr.equals("Calculation2")){
		doCalculation_Calculation2();
	}
	else if(tempStr.equals("Calculation14")){
		doCalculation_Calculation14();
	}
	else if(tempStr.equals("Calculation19")){
		doCalculation_Calculation19();
	}
	else if(tempStr.equals("Condition1")){
		doCalculation_Condition1();
	}
	else if(tempStr.equals("Condition3")){
		doCalculation_Condition3();
	}
	else if(tempStr.equals("Condition6")){
		doCalculation_Condition6();
	}
	else if(tempStr.equals("Condition15")){
		doCalculation_Condition15();
	}
	
}

/**
 * Covers calculation and condition steps only. Dialog names fall through to -1 here and are
 * handled by getNextDialog instead.
 */
public int getNextCondition(String tempStr)
{
	if(tempStr.equals("Calculation0")){
		return getNext_Calculation0();
	}
	else if(tempStr.equals("Calculation2")){
		return getNext_Calculation2();
	}
	else if(tempStr.equals("Calculation14")){
		return getNext_Calculation14();
	}
	else if(tempStr.equals("Calculation19")){
		return getNext_Calculation19();
	}
	else if(tempStr.equals("Condition1")){
		return getNext_Condition1();
	}
	else if(tempStr.equals("Condition3")){
		return getNext_Condition3();
	}
	else if(tempStr.equals("Condition6")){
		return getNext_Condition6();
	}
	else if(tempStr.equals("Condition15")){
		return getNext_Condition15();
	}
	
	return -1;
}

/**
 * Binds each variable field by calling getVariable on this, which is the same object as
 * m_oCompContext. Every chain step and every dialog dereferences these fields, so this must run
 * before any of them.
 */
public void initVariables()
{
	String methodName = "initVariables";
	logger.entering(getClass().getName(), methodName);
	
	ACCEPT_LICENSE_AGREEMENT = this.getVariable("ACCEPT_LICENSE_AGREEMENT");
	ADDL_UTIL_CONFIG_TOOL_LOC = this.getVariable("ADDL_UTIL_CONFIG_TOOL_LOC");
	ADDL_UTIL_CONFIG_TOOL_NAME = this.getVariable("ADDL_UTIL_CONFIG_TOOL_NAME");
	ANONYMOUS_LOGIN = this.getVariable("ANONYMOUS_LOGIN");
	APPLTOP = this.getVariable("APPLTOP");
	APPLTOP_NAME = this.getVariable("APPLTOP_NAME");
	CLUSTER_NEW_HOST_NAMES = this.getVariable("CLUSTER_NEW_HOST_NAMES");
	CLUSTER_NEW_NODES = this.getVariable("CLUSTER_NEW_NODES");
	CLUSTER_NEW_NODE_NUMBERS = this.getVariable("CLUSTER_NEW_NODE_NUMBERS");
	CLUSTER_NEW_PRIVATE_NODE_NAMES = this.getVariable("CLUSTER_NEW_PRIVATE_NODE_NAMES");
	CLUSTER_NEW_VIRTUAL_HOSTNAMES = this.getVariable("CLUSTER_NEW_VIRTUAL_HOSTNAMES");
	CLUSTER_NODES = this.getVariable("CLUSTER_NODES");
	COLLECTOR_IGNORE_CONFIGURATION = this.getVariable("COLLECTOR_IGNORE_CONFIGURATION");
	COLLECTOR_IGNORE_FAILURES = this.getVariable("COLLECTOR_IGNORE_FAILURES");
	COLLECTOR_RESPONSE_FILE = this.getVariable("COLLECTOR_RESPONSE_FILE");
	COLLECTOR_UPGRADE = this.getVariable("COLLECTOR_UPGRADE");
	COLLECTOR_USE_OBFUSCATED_PASSWORDS = this.getVariable("COLLECTOR_USE_OBFUSCATED_PASSWORDS");
	COMPONENT_LANGUAGES = this.getVariable("COMPONENT_LANGUAGES");
	CRS = this.getVariable("CRS");
	DECLINE_SECURITY_UPDATES = this.getVariable("DECLINE_SECURITY_UPDATES");
	DEINSTALL_LIST = this.getVariable("DEINSTALL_LIST");
	DEP_MODE = this.getVariable("DEP_MODE");
	DONT_PROXY_FOR = this.getVariable("DONT_PROXY_FOR");
	DepMode = this.getVariable("DepMode");
	ENCAPSULATING_AGGREGATE_NAME = this.getVariable("ENCAPSULATING_AGGREGATE_NAME");
	EXISTING_REMOTE_NODES = this.getVariable("EXISTING_REMOTE_NODES");
	FROM_LOCATION = this.getVariable("FROM_LOCATION");
	FROM_LOCATION_CD_LABEL = this.getVariable("FROM_LOCATION_CD_LABEL");
	IGNORE_PREREQ = this.getVariable("IGNORE_PREREQ");
	INSTALL_INFO_DIR = this.getVariable("INSTALL_INFO_DIR");
	INSTALL_TYPE = this.getVariable("INSTALL_TYPE");
	INVENTORY_LOCATION = this.getVariable("INVENTORY_LOCATION");
	LOCAL_NODE = this.getVariable("LOCAL_NODE");
	LOGIN_CATEGORY = this.getVariable("LOGIN_CATEGORY");
	LOGIN_NAME = this.getVariable("LOGIN_NAME");
	LOG_LOCATION = this.getVariable("LOG_LOCATION");
	METALINK_LOCATION = this.getVariable("METALINK_LOCATION");
	METALINK_PASSWORD = this.getVariable("METALINK_PASSWORD");
	METALINK_USERNAME = this.getVariable("METALINK_USERNAME");
	NEXT_SESSION = this.getVariable("NEXT_SESSION");
	NEXT_SESSION_ON_FAIL = this.getVariable("NEXT_SESSION_ON_FAIL");
	NEXT_SESSION_PROGRESS_TEXT = this.getVariable("NEXT_SESSION_PROGRESS_TEXT");
	NEXT_SESSION_PROGRESS_TITLE = this.getVariable("NEXT_SESSION_PROGRESS_TITLE");
	NEXT_SESSION_RESPONSE = this.getVariable("NEXT_SESSION_RESPONSE");
	ORACLE_BASE = this.getVariable("ORACLE_BASE");
	ORACLE_HOME = this.getVariable("ORACLE_HOME");
	ORACLE_HOME_FOLDER = this.getVariable("ORACLE_HOME_FOLDER");
	ORACLE_HOME_KEY = this.getVariable("ORACLE_HOME_KEY");
	ORACLE_HOME_NAME = this.getVariable("ORACLE_HOME_NAME");
	ORACLE_HOME_SERVICE = this.getVariable("ORACLE_HOME_SERVICE");
	ORACLE_HOSTNAME = this.getVariable("ORACLE_HOSTNAME");
	OUI_HOSTNAME = this.getVariable("OUI_HOSTNAME");
	PASSWORD = this.getVariable("PASSWORD");
	PREREQ_CONFIG_LOCATION = this.getVariable("PREREQ_CONFIG_LOCATION");
	PREREQ_ENTRY_POINT = this.getVariable("PREREQ_ENTRY_POINT");
	PREREQ_LOG_LOCATION = this.getVariable("PREREQ_LOG_LOCATION");
	PRE_REQUISITE = this.getVariable("PRE_REQUISITE");
	PROD_HOME = this.getVariable("PROD_HOME");
	PROXY_HOST = this.getVariable("PROXY_HOST");
	PROXY_PORT = this.getVariable("PROXY_PORT");
	PROXY_PWD = this.getVariable("PROXY_PWD");
	PROXY_REALM = this.getVariable("PROXY_REALM");
	PROXY_USER = this.getVariable("PROXY_USER");
	REGISTRATION_KEYWORD = this.getVariable("REGISTRATION_KEYWORD");
	REMOTE_CLEAN_MACHINES = this.getVariable("REMOTE_CLEAN_MACHINES");
	REMOTE_NODES = this.getVariable("REMOTE_NODES");
	REMOVE_HOMES = this.getVariable("REMOVE_HOMES");
	RESTART_REMOTE_SYSTEM = this.getVariable("RESTART_REMOTE_SYSTEM");
	RESTART_SYSTEM = this.getVariable("RESTART_SYSTEM");
	ROOTSH_LOCATION = this.getVariable("ROOTSH_LOCATION");
	ROOTSH_STATUS = this.getVariable("ROOTSH_STATUS");
	SECURITY_UPDATES_VIA_METALINK = this.getVariable("SECURITY_UPDATES_VIA_METALINK");
	SELECTED_LANGUAGES = this.getVariable("SELECTED_LANGUAGES");
	SELECTED_PLATFORMS = this.getVariable("SELECTED_PLATFORMS");
	SESSION_MODE = this.getVariable("SESSION_MODE");
	SHOW_COMPONENT_LOCATIONS_PAGE = this.getVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
	SHOW_CONFIG_TOOL_PAGE = this.getVariable("SHOW_CONFIG_TOOL_PAGE");
	SHOW_CUSTOM_ROOTSH_MESSAGE = this.getVariable("SHOW_CUSTOM_ROOTSH_MESSAGE");
	SHOW_CUSTOM_TREE_PAGE = this.getVariable("SHOW_CUSTOM_TREE_PAGE");
	SHOW_DEINSTALL_CONFIRMATION = this.getVariable("SHOW_DEINSTALL_CONFIRMATION");
	SHOW_DEINSTALL_PROGRESS = this.getVariable("SHOW_DEINSTALL_PROGRESS");
	SHOW_END_OF_INSTALL_MSGS = this.getVariable("SHOW_END_OF_INSTALL_MSGS");
	SHOW_END_SESSION_PAGE = this.getVariable("SHOW_END_SESSION_PAGE");
	SHOW_EXIT_CONFIRMATION = this.getVariable("SHOW_EXIT_CONFIRMATION");
	SHOW_INSTALL_PROGRESS_PAGE = this.getVariable("SHOW_INSTALL_PROGRESS_PAGE");
	SHOW_NEXT_SESSION_PROGRESS = this.getVariable("SHOW_NEXT_SESSION_PROGRESS");
	SHOW_NODE_SELECTION_PAGE = this.getVariable("SHOW_NODE_SELECTION_PAGE");
	SHOW_RELEASE_NOTES = this.getVariable("SHOW_RELEASE_NOTES");
	SHOW_REQUIRED_CONFIG_TOOL_PAGE = this.getVariable("SHOW_REQUIRED_CONFIG_TOOL_PAGE");
	SHOW_ROOTSH_CONFIRMATION = this.getVariable("SHOW_ROOTSH_CONFIRMATION");
	SHOW_SUMMARY_PAGE = this.getVariable("SHOW_SUMMARY_PAGE");
	SHOW_WELCOME_PAGE = this.getVariable("SHOW_WELCOME_PAGE");
	SHOW_XML_PREREQ_PAGE = this.getVariable("SHOW_XML_PREREQ_PAGE");
	STAGE_TO_LOCATION = this.getVariable("STAGE_TO_LOCATION");
	SUPPRESS_BUGLIST_WARNING = this.getVariable("SUPPRESS_BUGLIST_WARNING");
	TLDepModes = this.getVariable("TLDepModes");
	ToplevelComp = this.getVariable("ToplevelComp");
	ToplevelComps = this.getVariable("ToplevelComps");
	UNIX_GROUP_NAME = this.getVariable("UNIX_GROUP_NAME");
	USE_OLD_INSTALL_PREREQS = this.getVariable("USE_OLD_INSTALL_PREREQS");
	USE_PREREQ_CHECKER = this.getVariable("USE_PREREQ_CHECKER");
	oracle_javavm_containers = this.getVariable("oracle_javavm_containers");
	// The component-specific variables bound from here on are the ones the calculations and
	// dialogs read and write. A name typed differently from its registered variable would leave
	// the field unusable and fail on first use.
	s_vcacctLoc = this.getVariable("s_vcacctLoc");
	s_recodVersion = this.getVariable("s_recodVersion");
	s_recodServiceRegKey2 = this.getVariable("s_recodServiceRegKey2");
	s_recodServiceRegKey1 = this.getVariable("s_recodServiceRegKey1");
	s_recodHTTPPort = this.getVariable("s_recodHTTPPort");
	s_recodHTTPHost = this.getVariable("s_recodHTTPHost");
	s_mtsDllVersion = this.getVariable("s_mtsDllVersion");
	n_numInstalls = this.getVariable("n_numInstalls");
	n_mtsRegVal = this.getVariable("n_mtsRegVal");
	n_currinstId = this.getVariable("n_currinstId");
	b_vcacctExists = this.getVariable("b_vcacctExists");
	b_recodUpgrade = this.getVariable("b_recodUpgrade");
	b_recodNewInstall = this.getVariable("b_recodNewInstall");
	b_recodGetCfg = this.getVariable("b_recodGetCfg");
	b_recodCrtSvc = this.getVariable("b_recodCrtSvc");
	b_recodCrtReg = this.getVariable("b_recodCrtReg");
	b_mtsUpgrade = this.getVariable("b_mtsUpgrade");
	b_mtsPatch = this.getVariable("b_mtsPatch");
	b_mtsIsInstalled = this.getVariable("b_mtsIsInstalled");
	b_MTSSamplesExists = this.getVariable("b_MTSSamplesExists");
	SYSTEM32 = this.getVariable("SYSTEM32");
	PROG_ORA = this.getVariable("PROG_ORA");
	s_programFilesDir = this.getVariable("s_programFilesDir");
	s_RecodSvcExe = this.getVariable("s_RecodSvcExe");

	logger.exiting(getClass().getName(), methodName);
}


 /**
  * The base setter runs first, then the PROD_HOME field is fetched again by name, so the field
  * refers to the variable as it stands after the update.
  */
 public void setProdHome(OiisProdHomeVar value)
  {
    super.setProdHome(value);
    PROD_HOME = this.getVariable("PROD_HOME");
  }


/**
 * Returns the default for a variable by matching its name against the getCalculatedValueObject
 * methods below. Any other name, ORACLE_HOME included, gets null. The first match returns, so the
 * order of the tests does not matter.
 */
public Object getCalculatedValueObject(String sValueID)
	throws OiisVarSettingException, OiifbCancelException, OiixRetryException {
	if(sValueID.equals("PROG_ORA"))
	{
		return getCalculatedValueObject_PROG_ORA();
	}
	if(sValueID.equals("SYSTEM32"))
	{
		return getCalculatedValueObject_SYSTEM32();
	}
	if(sValueID.equals("b_MTSSamplesExists"))
	{
		return getCalculatedValueObject_b_MTSSamplesExists();
	}
	if(sValueID.equals("b_mtsIsInstalled"))
	{
		return getCalculatedValueObject_b_mtsIsInstalled();
	}
	if(sValueID.equals("b_mtsPatch"))
	{
		return getCalculatedValueObject_b_mtsPatch();
	}
	if(sValueID.equals("b_mtsUpgrade"))
	{
		return getCalculatedValueObject_b_mtsUpgrade();
	}
	if(sValueID.equals("b_recodCrtReg"))
	{
		return getCalculatedValueObject_b_recodCrtReg();
	}
	if(sValueID.equals("b_recodCrtSvc"))
	{
		return getCalculatedValueObject_b_recodCrtSvc();
	}
	if(sValueID.equals("b_recodGetCfg"))
	{
		return getCalculatedValueObject_b_recodGetCfg();
	}
	if(sValueID.equals("b_recodNewInstall"))
	{
		return getCalculatedValueObject_b_recodNewInstall();
	}
	if(sValueID.equals("b_recodUpgrade"))
	{
		return getCalculatedValueObject_b_recodUpgrade();
	}
	if(sValueID.equals("b_vcacctExists"))
	{
		return getCalculatedValueObject_b_vcacctExists();
	}
	if(sValueID.equals("n_currinstId"))
	{
		return getCalculatedValueObject_n_currinstId();
	}
	if(sValueID.equals("n_mtsRegVal"))
	{
		return getCalculatedValueObject_n_mtsRegVal();
	}
	if(sValueID.equals("n_numInstalls"))
	{
		return getCalculatedValueObject_n_numInstalls();
	}
	if(sValueID.equals("s_RecodSvcExe"))
	{
		return getCalculatedValueObject_s_RecodSvcExe();
	}
	if(sValueID.equals("s_mtsDllVersion"))
	{
		return getCalculatedValueObject_s_mtsDllVersion();
	}
	if(sValueID.equals("s_programFilesDir"))
	{
		return getCalculatedValueObject_s_programFilesDir();
	}
	if(sValueID.equals("s_recodHTTPHost"))
	{
		return getCalculatedValueObject_s_recodHTTPHost();
	}
	if(sValueID.equals("s_recodHTTPPort"))
	{
		return getCalculatedValueObject_s_recodHTTPPort();
	}
	if(sValueID.equals("s_recodServiceRegKey1"))
	{
		return getCalculatedValueObject_s_recodServiceRegKey1();
	}
	if(sValueID.equals("s_recodServiceRegKey2"))
	{
		return getCalculatedValueObject_s_recodServiceRegKey2();
	}
	if(sValueID.equals("s_recodVersion"))
	{
		return getCalculatedValueObject_s_recodVersion();
	}
	if(sValueID.equals("s_vcacctLoc"))
	{
		return getCalculatedValueObject_s_vcacctLoc();
	}
	if(sValueID.equals("PRE_REQUISITE"))
	{
		return getCalculatedValueObject_PRE_REQUISITE();
	}
	if(sValueID.equals("PROD_HOME"))
	{
		return getCalculatedValueObject_PROD_HOME();
	}
	
	return null;
}

// No variable of this component has a validation rule
public void validate(String sValueID, Object value)
	throws OiisVarSettingException, OiifbCancelException, OiixRetryException {
}

public Object getCalculatedValueObject_PROG_ORA()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_PROG_ORA";
	logger.entering(getClass().getName(), methodName);
	
	// The Oracle folder under Program Files on the Windows drive

				OiiolTextLogger.appendText("Expression: string windir;",OiiolTextLogger.LOG_TRACE);
				// Both locals start empty and are overwritten before the method returns.
				String windir = "";
				OiiolTextLogger.appendText("Expression: string progoradir;",OiiolTextLogger.LOG_TRACE);
				String progoradir = "";
			
				OiiolTextLogger.appendText("Expression: windir = WindowsGeneralQueries.GetWindowsDirectory(\"\",    [\"WinDirFetchException\":userProcess(RETRY|IGNORE)]);",OiiolTextLogger.LOG_TRACE);
			
				int iExceptionCount10=1;

				Vector libIDList10= new Vector(5);
				libIDList10.addElement(new Integer(912));
				libIDList10.addElement(new Integer(615));
				libIDList10.addElement(new Integer(50));
				libIDList10.addElement(new Integer(233));
				libIDList10.addElement(new Integer(208));

				Vector argumentVector10= new Vector();

				OiilExceptionHandler resultVector10[]= new OiilExceptionHandler[iExceptionCount10];

				for(int i10=0;i10<iExceptionCount10;i10++)
				{
				  OiilExceptionHandler eeh10=null;
				  switch(i10)
				  {
				    case 0:
						 eeh10= new OiilExceptionDlg("WinDirFetchException", null);
						 ((OiilExceptionDlg)eeh10).setRetry(true);
						 ((OiilExceptionDlg)eeh10).setContinue(true);
						 break;
				  }//End switch

				  resultVector10[i10] = eeh10;
				} // End Exception For Loop

				libID= new OiiiLibraryID("WindowsGeneralQueries", new OiiiVersion("10.2.0.1.0"), libIDList10, new OiiiVersion("0.0"));

				// The windows directory is fetched with an empty string as the default argument.
				// The single handler offers retry and continue.
				windir= (String)m_oCompContext.doQuery(libID, "getWindowsDirectory", argumentVector10, "",resultVector10, true);
			
				OiiolTextLogger.appendText("Expression: progoradir = substring(windir,0,3);",OiiolTextLogger.LOG_TRACE);
				// substring from 0 to 3 keeps the drive root. C:\Windows gives C:\, and appending
				// Program Files\Oracle yields C:\Program Files\Oracle.
				progoradir= OiixFunctionOps.substring(windir, new Integer(0), new Integer(3));
			
				OiiolTextLogger.appendText("Expression: progoradir = progoradir + \"Program Files\\Oracle\";",OiiolTextLogger.LOG_TRACE);
				progoradir = progoradir + "Program Files\\Oracle";
			
				OiiolTextLogger.appendText("Expression: return progoradir;",OiiolTextLogger.LOG_TRACE);

		logger.exiting(getClass().getName(), methodName);
	
	return progoradir;
}



/**
 * Queries the Windows system directory through WindowsGeneralQueries, with an empty default
 * argument and a retry-or-continue handler. Calculation2 reads the result through the SYSTEM32
 * field to locate msdtcprx.dll.
 */
public Object getCalculatedValueObject_SYSTEM32()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_SYSTEM32";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return WindowsGeneralQueries.getWindowsSystemDirectory(\"\",   [\"WinSysDirFetchException\":userProcess(RETRY|IGNORE)]);",OiiolTextLogger.LOG_TRACE);
				
				String sRetVal;
			
				int iExceptionCount11=1;

				Vector libIDList11= new Vector(5);
				libIDList11.addElement(new Integer(912));
				libIDList11.addElement(new Integer(615));
				libIDList11.addElement(new Integer(50));
				libIDList11.addElement(new Integer(233));
				libIDList11.addElement(new Integer(208));

				Vector argumentVector11= new Vector();

				OiilExceptionHandler resultVector11[]= new OiilExceptionHandler[iExceptionCount11];

				for(int i11=0;i11<iExceptionCount11;i11++)
				{
				  OiilExceptionHandler eeh11=null;
				  switch(i11)
				  {
				    case 0:
						 eeh11= new OiilExceptionDlg("WinSysDirFetchException", null);
						 ((OiilExceptionDlg)eeh11).setRetry(true);
						 ((OiilExceptionDlg)eeh11).setContinue(true);
						 break;
				  }//End switch

				  resultVector11[i11] = eeh11;
				} // End Exception For Loop

				libID= new OiiiLibraryID("WindowsGeneralQueries", new OiiiVersion("10.2.0.1.0"), libIDList11, new OiiiVersion("0.0"));

				sRetVal= (String)m_oCompContext.doQuery(libID, "getWindowsSystemDirectory", argumentVector11, "",resultVector11, true);

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Calculated value false. Calculation19 only ever raises it to true when the samples DSN file
 * exists.
 */
public Object getCalculatedValueObject_b_MTSSamplesExists()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_MTSSamplesExists";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. Calculation0 overwrites it with the result of the registry key check.
 */
public Object getCalculatedValueObject_b_mtsIsInstalled()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_mtsIsInstalled";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. Calculation2 can only raise it to true, never reset it.
 */
public Object getCalculatedValueObject_b_mtsPatch()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_mtsPatch";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false, raised to true by Calculation2 when the Major value is below the
 * threshold.
 */
public Object getCalculatedValueObject_b_mtsUpgrade()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_mtsUpgrade";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. Calculation14 sets it to true or false explicitly on each of its
 * branches.
 */
public Object getCalculatedValueObject_b_recodCrtReg()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_recodCrtReg";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. Only the missing-key branch of Calculation14 sets it, to true.
 */
public Object getCalculatedValueObject_b_recodCrtSvc()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_recodCrtSvc";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. No chain step in this class writes b_recodGetCfg.
 */
public Object getCalculatedValueObject_b_recodGetCfg()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_recodGetCfg";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * The only recovery flag whose calculated value is true. The all-keys-present branch of
 * Calculation14 leaves it untouched.
 */
public Object getCalculatedValueObject_b_recodNewInstall()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_recodNewInstall";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return true;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(true);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. The missing-key branch of Calculation14 writes false again explicitly.
 */
public Object getCalculatedValueObject_b_recodUpgrade()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_recodUpgrade";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Calculated value false. Calculation19 overwrites it with the DllServer existence result.
 */
public Object getCalculatedValueObject_b_vcacctExists()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_b_vcacctExists";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return false;",OiiolTextLogger.LOG_TRACE);
				Boolean RetValBool=new Boolean(false);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Fixed calculated value 0. No chain step in this class changes it.
 */
public Object getCalculatedValueObject_n_currinstId()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_n_currinstId";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return 0;",OiiolTextLogger.LOG_TRACE);
				Integer RetValInt=new Integer(0);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValInt;
}



/**
 * Fixed threshold 131072. Calculation2 flags an upgrade when the registry Major value is strictly
 * below it, so a reading equal to it does not count.
 */
public Object getCalculatedValueObject_n_mtsRegVal()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_n_mtsRegVal";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return 131072;",OiiolTextLogger.LOG_TRACE);
				Integer RetValInt=new Integer(131072);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValInt;
}



/**
 * Fixed calculated value 0. No chain step in this class changes it.
 */
public Object getCalculatedValueObject_n_numInstalls()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_n_numInstalls";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return 0;",OiiolTextLogger.LOG_TRACE);
				Integer RetValInt=new Integer(0);

	logger.exiting(getClass().getName(), methodName);
	
	return RetValInt;
}



/**
 * Looks up ORACLE_HOME by name at call time through a local that shadows the field. The result
 * therefore does not depend on initVariables having bound the field, and the path is ORACLE_HOME
 * followed by the pathify result.
 */
public Object getCalculatedValueObject_s_RecodSvcExe()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_RecodSvcExe";
	logger.entering(getClass().getName(), methodName);
	
				OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
				OiiolTextLogger.appendText("Expression: return ORACLE_HOME + pathify(\"/bin/omtsreco.exe\");",OiiolTextLogger.LOG_TRACE);
				
				String sRetVal;sRetVal=new StringBuffer().append((String)ORACLE_HOME.getValue()).append((String)OiixFunctionOps.pathify("/bin/omtsreco.exe")).toString();

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Expected DLL version compared by Calculation2. It holds only digits and dots, so the lowercasing
 * there leaves it as is.
 */
public Object getCalculatedValueObject_s_mtsDllVersion()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_mtsDllVersion";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"1998.07.655.1\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="1998.07.655.1";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



public Object getCalculatedValueObject_s_programFilesDir()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_programFilesDir";
	logger.entering(getClass().getName(), methodName);
	
	// Drive letter followed by \Program Files, taken from PROG_ORA

				OiisVariable PROG_ORA = m_oCompContext.getVariable("PROG_ORA");
				OiiolTextLogger.appendText("Expression: return substring(PROG_ORA,0,16);",OiiolTextLogger.LOG_TRACE);
				
				// Cuts PROG_ORA at 16 characters. C:\Program Files\Oracle becomes C:\Program
				// Files, which is exactly 16 characters: 3 for C:\ plus 13 for Program Files. The
				// fixed length fits only a three-character drive root followed by that folder
				// name.
				String sRetVal;sRetVal=OiixFunctionOps.substring((String)PROG_ORA.getValue(), new Integer(0), new Integer(16));

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Returns the full host name from netQueries. Unlike the other lookups, its only handler is a
 * failure with a fixed message, so an unknown host offers neither retry nor continue.
 */
public Object getCalculatedValueObject_s_recodHTTPHost()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_recodHTTPHost";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return netQueries.getFullHostName(\"\",     [\"UnknownHostException\": fail( \"Error retrieving host name for this machine\")]);",OiiolTextLogger.LOG_TRACE);
				
				String HostName;
			
				int iExceptionCount12=1;

				Vector libIDList12= new Vector(27);
				libIDList12.addElement(new Integer(912));
				libIDList12.addElement(new Integer(615));
				libIDList12.addElement(new Integer(50));
				libIDList12.addElement(new Integer(233));
				libIDList12.addElement(new Integer(208));
				libIDList12.addElement(new Integer(453));
				libIDList12.addElement(new Integer(173));
				libIDList12.addElement(new Integer(467));
				libIDList12.addElement(new Integer(295));
				libIDList12.addElement(new Integer(87));
				libIDList12.addElement(new Integer(610));
				libIDList12.addElement(new Integer(198));
				libIDList12.addElement(new Integer(918));
				libIDList12.addElement(new Integer(162));
				libIDList12.addElement(new Integer(2));
				libIDList12.addElement(new Integer(111));
				libIDList12.addElement(new Integer(90));
				libIDList12.addElement(new Integer(168));
				libIDList12.addElement(new Integer(888));
				libIDList12.addElement(new Integer(913));
				libIDList12.addElement(new Integer(30));
				libIDList12.addElement(new Integer(46));
				libIDList12.addElement(new Integer(211));
				libIDList12.addElement(new Integer(197));
				libIDList12.addElement(new Integer(421));
				libIDList12.addElement(new Integer(110));
				libIDList12.addElement(new Integer(227));

				Vector argumentVector12= new Vector();

				OiilExceptionHandler resultVector12[]= new OiilExceptionHandler[iExceptionCount12];

				for(int i12=0;i12<iExceptionCount12;i12++)
				{
				  OiilExceptionHandler eeh12=null;
				  switch(i12)
				  {
				    case 0:
						 eeh12= new OiilExceptionFailure("UnknownHostException", "Error retrieving host name for this machine");
						 break;
				  }//End switch

				  resultVector12[i12] = eeh12;
				} // End Exception For Loop

				// This library ID uses netQueries with its own list of integers passed in the same
				// position as in the other queries.
				libID= new OiiiLibraryID("netQueries", new OiiiVersion("10.2.0.2.0"), libIDList12, new OiiiVersion("0.0"));

				HostName= (String)m_oCompContext.doQuery(libID, "getFullHostName", argumentVector12, "",resultVector12, true);

	logger.exiting(getClass().getName(), methodName);
	
	return HostName;
}



/**
 * The default port is kept as the String 2030, not a number. Calculation14 and Dialog17 both treat
 * s_recodHTTPPort as a String.
 */
public Object getCalculatedValueObject_s_recodHTTPPort()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_recodHTTPPort";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"2030\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="2030";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Registry path relative to HKEY_LOCAL_MACHINE with no leading backslash. Calculation14 prefixes
 * the hive only for its failure message.
 */
public Object getCalculatedValueObject_s_recodServiceRegKey1()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_recodServiceRegKey1";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"software\\oracle\\OracleMTSRecoveryService\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="software\\oracle\\OracleMTSRecoveryService";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * A path under System\CurrentControlSet\Services for the recovery service, held as a fixed string
 * like the first key.
 */
public Object getCalculatedValueObject_s_recodServiceRegKey2()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_recodServiceRegKey2";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"System\\CurrentControlSet\\Services\\OracleMTSRecoveryService\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="System\\CurrentControlSet\\Services\\OracleMTSRecoveryService";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Fixed version string returned as is.
 */
public Object getCalculatedValueObject_s_recodVersion()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_recodVersion";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"11.1.0.7.0\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="11.1.0.7.0";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



/**
 * Empty default for the DLL location. Calculation19 replaces it only when the DllServer value
 * exists.
 */
public Object getCalculatedValueObject_s_vcacctLoc()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_s_vcacctLoc";
	logger.entering(getClass().getName(), methodName);
	
				OiiolTextLogger.appendText("Expression: return \"\";",OiiolTextLogger.LOG_TRACE);
				String sRetVal;sRetVal="";

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}



public Object getCalculatedValueObject_PRE_REQUISITE()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_PRE_REQUISITE";
	logger.entering(getClass().getName(), methodName);
	
				// The message is set on the variable below rather than thrown, and it stays in
				// place even though the method returns true.
				OiiolTextLogger.appendText("Expression: String s_errMsg = \"Error during pre-requisite calculation\";",OiiolTextLogger.LOG_TRACE);
				String s_errMsg = "Error during pre-requisite calculation";
			
				OiiolTextLogger.appendText("Expression: return true;",OiiolTextLogger.LOG_TRACE);
			
				Boolean RetValBool=new Boolean(true);
				// The cast requires the PRE_REQUISITE variable to be an OiisPreRequisiteVar.
				// Failure ID 2 and the message are set on it before the true result is returned.
				OiisPreRequisiteVar preReq = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
				preReq.setFailureID(2);
				preReq.setFailureMessage(s_errMsg);	

	logger.exiting(getClass().getName(), methodName);
	
	return RetValBool;
}



/**
 * Builds PROD_HOME as ORACLE_HOME plus /oramts with a forward slash, without pathify, unlike
 * s_RecodSvcExe. ORACLE_HOME is looked up by name at call time.
 */
public Object getCalculatedValueObject_PROD_HOME()
	throws OiifbCancelException, OiisVarSettingException, OiixRetryException {
	String methodName = "getCalculatedValueObject_PROD_HOME";
	logger.entering(getClass().getName(), methodName);
	
				OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
				OiiolTextLogger.appendText("Expression: return ORACLE_HOME + \"/oramts\";",OiiolTextLogger.LOG_TRACE);
				
				String sRetVal;sRetVal=new StringBuffer().append((String)ORACLE_HOME.getValue()).append("/oramts").toString();

	logger.exiting(getClass().getName(), methodName);
	
	return sRetVal;
}




 /**
  * Stores the passed variable directly in the field after the base setter, whereas setProdHome
  * fetches its variable again by name.
  */
 public void setPreRequisite(OiisPreRequisiteVar value)
	{
		super.setPreRequisite(value);
		PRE_REQUISITE = value;
	}


}
