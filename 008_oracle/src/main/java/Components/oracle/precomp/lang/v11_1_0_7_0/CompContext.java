/*
 * Computes the values of one component's installer variables and hands them to the framework on
 * request. First init binds every known variable and descriptor constant by name. After that,
 * getCalculatedValueObject takes a variable id and returns a String or Boolean built by that id's
 * method. Those methods feed each other through shared variables: s_operatingSystem drives the OS
 * flags and the make path, b_isUNIX gates the COBDIR lookups behind COBLIB and b_cobolVar, and
 * ORACLE_HOME feeds the log, precomp and product-home paths. Environment, file and platform facts
 * come from doQuery calls, and each step echoes its source expression to the trace log.
 */
package Components.oracle.precomp.lang.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixRetryException;

/**
 * Extends the base component context with a logger, a self reference, the library ID of the latest
 * query, and the cached variable and constant handles declared at the end of the class. The
 * handles stay null until init binds them.
 */
public class CompContext extends OiisCompContext
{
	//this handle will be used for calling queries on actions
	private OiisCompContext m_oCompContext = this;
	//library ID will be used for calling queries on actions
	private OiiiLibraryID libID = null;

	/**
	 * One logger per instance, used only for the entering and exiting records around each method.
	 * The step-by-step expression trace goes to the static text logger instead.
	 */
	private Logger logger = OiiolLogger.getOiiolLogger("OUI",null);

	/**
	 * Passes three fixed integers to the base constructor and does nothing else. All binding of
	 * fields to variables and constants happens later, in init.
	 */
	public CompContext()
	{
		super(115,0,29);
	}

	/**
	 * Runs the setup steps in a fixed order: base init with the given install ID and pull session,
	 * then the variable handles, then the descriptor constants, then the per-phase flow counts.
	 * Enter and exit are logged around the whole sequence.
	 */
	public void init(OiiiCompInstallID oCompInstallID,OiicPullSession oiicPullSession)
	{
		final String methodName = "init";
		// Every method here logs under getClass().getName(), which is the runtime class. A
		// subclass instance therefore appears in the log under its own class name, not this one.
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		// The base context is initialised before the two binding steps because both of them fetch
		// everything by name from it, through getVariable and getCompConstants.
		super.init(oCompInstallID,oiicPullSession);
		initVariables();
		initConstants();
    	initActionsPerPhase();
    	logger.exiting(className, methodName);
	}

	/**
	 * Fetches thirteen descriptor constants by name and stores each in the field of the same name.
	 * There is one constant for each variable this class computes, except PRE_REQUISITE and
	 * PROD_HOME, which have none.
	 */
	public void initConstants()
	{
		final String methodName = "initConstants";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		// Reaches the constants through the self reference, so they come from this instance's own
		// base context as set up by the init call that precedes this step.
		OiisCompConstants oCompConstants = m_oCompContext.getCompConstants();
		COBLIB_DESC = oCompConstants.getConstant("COBLIB_DESC");
		PRECOMP_HOME_DESC = oCompConstants.getConstant("PRECOMP_HOME_DESC");
		b_cobolVar_DESC = oCompConstants.getConstant("b_cobolVar_DESC");
		b_isAIX_DESC = oCompConstants.getConstant("b_isAIX_DESC");
		b_isHP_IA64_DESC = oCompConstants.getConstant("b_isHP_IA64_DESC");
		b_isHP_UX_DESC = oCompConstants.getConstant("b_isHP_UX_DESC");
		b_isSolaris_DESC = oCompConstants.getConstant("b_isSolaris_DESC");
		b_isUNIX_DESC = oCompConstants.getConstant("b_isUNIX_DESC");
		s_installLogDir_DESC = oCompConstants.getConstant("s_installLogDir_DESC");
		s_makeLogFile_DESC = oCompConstants.getConstant("s_makeLogFile_DESC");
		s_operatingSystem_DESC = oCompConstants.getConstant("s_operatingSystem_DESC");
		s_precompHome_DESC = oCompConstants.getConstant("s_precompHome_DESC");
		s_unixOSDMakePath_DESC = oCompConstants.getConstant("s_unixOSDMakePath_DESC");
		logger.exiting(className, methodName);
	}

	/**
	 * Stores two fixed counts in the base class, one per named flow. init calls this last, after
	 * the variables and constants are bound.
	 */
	public void initActionsPerPhase()
	{
		setIP1FlowCount(9);
		setLKPFlowCount(11);
	}

	/**
	 * Delegates unchanged to the base class, adding no checks or logging of its own.
	 */
	public void addChainElement(OiifbCondWizOperation oCondWizOperation)
	{
		super.addChainElement(oCondWizOperation);
	}

	/**
	 * Writes the requested condition name to the trace log, then answers with getNextCondition. In
	 * this class that method yields -1 for every name, so the result here is -1 whatever the
	 * input.
	 */
	public int getWCCNext(String fcondition)
	{
		final String methodName = "getWCCNext";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiiolTextLogger.appendText("Next Flow Item: " + fcondition, OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
		return(getNextCondition(fcondition));
	}

	/**
	 * Returns -1 for any chain name, including null, because the argument is never read.
	 */
	public int getNextDialog(String chain)
	{
		return -1;
	}

	public void initChainElements()
	{
		Vector m_vcIP1 = null;
		Vector m_vcLKP = null;
	}

	public void initializeDialog(String varStr) throws OiifbCancelException,OiisDialogLoadingException
	{
	}

	public void doCalculation(String varStr) throws OiifbCancelException,OiisVarSettingException
	{
	}

	/**
	 * Returns -1 for any chain name without reading it. getWCCNext forwards its argument here, so
	 * both methods give the same answer.
	 */
	public int getNextCondition(String chainName)
	{
		return -1;
	}

	/**
	 * Binds each named installer variable to the field of the same name through getVariable. The
	 * list mixes general session variables with the fifteen ids that getCalculatedValueObject
	 * computes, so later code can use the handles without repeating the lookup.
	 */
	public void initVariables()
	{
		final String methodName = "initVariables";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
			//set the Variable for quick access to Variables from query
		ACCEPT_LICENSE_AGREEMENT = getVariable("ACCEPT_LICENSE_AGREEMENT");
		ADDL_UTIL_CONFIG_TOOL_LOC = getVariable("ADDL_UTIL_CONFIG_TOOL_LOC");
		ADDL_UTIL_CONFIG_TOOL_NAME = getVariable("ADDL_UTIL_CONFIG_TOOL_NAME");
		ANONYMOUS_LOGIN = getVariable("ANONYMOUS_LOGIN");
		APPLTOP = getVariable("APPLTOP");
		APPLTOP_NAME = getVariable("APPLTOP_NAME");
		CLUSTER_NEW_HOST_NAMES = getVariable("CLUSTER_NEW_HOST_NAMES");
		CLUSTER_NEW_NODES = getVariable("CLUSTER_NEW_NODES");
		CLUSTER_NEW_NODE_NUMBERS = getVariable("CLUSTER_NEW_NODE_NUMBERS");
		CLUSTER_NEW_PRIVATE_NODE_NAMES = getVariable("CLUSTER_NEW_PRIVATE_NODE_NAMES");
		CLUSTER_NEW_VIRTUAL_HOSTNAMES = getVariable("CLUSTER_NEW_VIRTUAL_HOSTNAMES");
		CLUSTER_NODES = getVariable("CLUSTER_NODES");
		COLLECTOR_IGNORE_CONFIGURATION = getVariable("COLLECTOR_IGNORE_CONFIGURATION");
		COLLECTOR_IGNORE_FAILURES = getVariable("COLLECTOR_IGNORE_FAILURES");
		COLLECTOR_RESPONSE_FILE = getVariable("COLLECTOR_RESPONSE_FILE");
		COLLECTOR_UPGRADE = getVariable("COLLECTOR_UPGRADE");
		COLLECTOR_USE_OBFUSCATED_PASSWORDS = getVariable("COLLECTOR_USE_OBFUSCATED_PASSWORDS");
		COMPONENT_LANGUAGES = getVariable("COMPONENT_LANGUAGES");
		CRS = getVariable("CRS");
		DECLINE_SECURITY_UPDATES = getVariable("DECLINE_SECURITY_UPDATES");
		DEINSTALL_LIST = getVariable("DEINSTALL_LIST");
		DEP_MODE = getVariable("DEP_MODE");
		DONT_PROXY_FOR = getVariable("DONT_PROXY_FOR");
		DepMode = getVariable("DepMode");
		ENCAPSULATING_AGGREGATE_NAME = getVariable("ENCAPSULATING_AGGREGATE_NAME");
		EXISTING_REMOTE_NODES = getVariable("EXISTING_REMOTE_NODES");
		FROM_LOCATION = getVariable("FROM_LOCATION");
		FROM_LOCATION_CD_LABEL = getVariable("FROM_LOCATION_CD_LABEL");
		IGNORE_PREREQ = getVariable("IGNORE_PREREQ");
		INSTALL_INFO_DIR = getVariable("INSTALL_INFO_DIR");
		INSTALL_TYPE = getVariable("INSTALL_TYPE");
		INVENTORY_LOCATION = getVariable("INVENTORY_LOCATION");
		LOCAL_NODE = getVariable("LOCAL_NODE");
		LOGIN_CATEGORY = getVariable("LOGIN_CATEGORY");
		LOGIN_NAME = getVariable("LOGIN_NAME");
		LOG_LOCATION = getVariable("LOG_LOCATION");
		METALINK_LOCATION = getVariable("METALINK_LOCATION");
		METALINK_PASSWORD = getVariable("METALINK_PASSWORD");
		METALINK_USERNAME = getVariable("METALINK_USERNAME");
		NEXT_SESSION = getVariable("NEXT_SESSION");
		NEXT_SESSION_ON_FAIL = getVariable("NEXT_SESSION_ON_FAIL");
		NEXT_SESSION_PROGRESS_TEXT = getVariable("NEXT_SESSION_PROGRESS_TEXT");
		NEXT_SESSION_PROGRESS_TITLE = getVariable("NEXT_SESSION_PROGRESS_TITLE");
		NEXT_SESSION_RESPONSE = getVariable("NEXT_SESSION_RESPONSE");
		ORACLE_BASE = getVariable("ORACLE_BASE");
		// ORACLE_HOME is the input for s_installLogDir, s_precompHome and PROD_HOME. Those methods
		// fetch it again through getVariable each time and do not use this cached field.
		ORACLE_HOME = getVariable("ORACLE_HOME");
		ORACLE_HOME_FOLDER = getVariable("ORACLE_HOME_FOLDER");
		ORACLE_HOME_KEY = getVariable("ORACLE_HOME_KEY");
		ORACLE_HOME_NAME = getVariable("ORACLE_HOME_NAME");
		ORACLE_HOME_SERVICE = getVariable("ORACLE_HOME_SERVICE");
		ORACLE_HOSTNAME = getVariable("ORACLE_HOSTNAME");
		OUI_HOSTNAME = getVariable("OUI_HOSTNAME");
		PASSWORD = getVariable("PASSWORD");
		PREREQ_CONFIG_LOCATION = getVariable("PREREQ_CONFIG_LOCATION");
		PREREQ_ENTRY_POINT = getVariable("PREREQ_ENTRY_POINT");
		PREREQ_LOG_LOCATION = getVariable("PREREQ_LOG_LOCATION");
		// This binding is replaced later if setPreRequisite runs; that method stores the object it
		// is given instead of looking the name up.
		PRE_REQUISITE = getVariable("PRE_REQUISITE");
		// setProdHome looks this name up again after the base home variable changes, so this first
		// binding lasts only until that call.
		PROD_HOME = getVariable("PROD_HOME");
		PROXY_HOST = getVariable("PROXY_HOST");
		PROXY_PORT = getVariable("PROXY_PORT");
		PROXY_PWD = getVariable("PROXY_PWD");
		PROXY_REALM = getVariable("PROXY_REALM");
		PROXY_USER = getVariable("PROXY_USER");
		REGISTRATION_KEYWORD = getVariable("REGISTRATION_KEYWORD");
		REMOTE_CLEAN_MACHINES = getVariable("REMOTE_CLEAN_MACHINES");
		REMOTE_NODES = getVariable("REMOTE_NODES");
		REMOVE_HOMES = getVariable("REMOVE_HOMES");
		RESTART_REMOTE_SYSTEM = getVariable("RESTART_REMOTE_SYSTEM");
		RESTART_SYSTEM = getVariable("RESTART_SYSTEM");
		ROOTSH_LOCATION = getVariable("ROOTSH_LOCATION");
		ROOTSH_STATUS = getVariable("ROOTSH_STATUS");
		SECURITY_UPDATES_VIA_METALINK = getVariable("SECURITY_UPDATES_VIA_METALINK");
		SELECTED_LANGUAGES = getVariable("SELECTED_LANGUAGES");
		SELECTED_PLATFORMS = getVariable("SELECTED_PLATFORMS");
		SESSION_MODE = getVariable("SESSION_MODE");
		SHOW_COMPONENT_LOCATIONS_PAGE = getVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
		SHOW_CONFIG_TOOL_PAGE = getVariable("SHOW_CONFIG_TOOL_PAGE");
		SHOW_CUSTOM_ROOTSH_MESSAGE = getVariable("SHOW_CUSTOM_ROOTSH_MESSAGE");
		SHOW_CUSTOM_TREE_PAGE = getVariable("SHOW_CUSTOM_TREE_PAGE");
		SHOW_DEINSTALL_CONFIRMATION = getVariable("SHOW_DEINSTALL_CONFIRMATION");
		SHOW_DEINSTALL_PROGRESS = getVariable("SHOW_DEINSTALL_PROGRESS");
		SHOW_END_OF_INSTALL_MSGS = getVariable("SHOW_END_OF_INSTALL_MSGS");
		SHOW_END_SESSION_PAGE = getVariable("SHOW_END_SESSION_PAGE");
		SHOW_EXIT_CONFIRMATION = getVariable("SHOW_EXIT_CONFIRMATION");
		SHOW_INSTALL_PROGRESS_PAGE = getVariable("SHOW_INSTALL_PROGRESS_PAGE");
		SHOW_NEXT_SESSION_PROGRESS = getVariable("SHOW_NEXT_SESSION_PROGRESS");
		SHOW_NODE_SELECTION_PAGE = getVariable("SHOW_NODE_SELECTION_PAGE");
		SHOW_RELEASE_NOTES = getVariable("SHOW_RELEASE_NOTES");
		SHOW_REQUIRED_CONFIG_TOOL_PAGE = getVariable("SHOW_REQUIRED_CONFIG_TOOL_PAGE");
		SHOW_ROOTSH_CONFIRMATION = getVariable("SHOW_ROOTSH_CONFIRMATION");
		SHOW_SUMMARY_PAGE = getVariable("SHOW_SUMMARY_PAGE");
		SHOW_WELCOME_PAGE = getVariable("SHOW_WELCOME_PAGE");
		SHOW_XML_PREREQ_PAGE = getVariable("SHOW_XML_PREREQ_PAGE");
		STAGE_TO_LOCATION = getVariable("STAGE_TO_LOCATION");
		SUPPRESS_BUGLIST_WARNING = getVariable("SUPPRESS_BUGLIST_WARNING");
		TLDepModes = getVariable("TLDepModes");
		ToplevelComp = getVariable("ToplevelComp");
		ToplevelComps = getVariable("ToplevelComps");
		UNIX_GROUP_NAME = getVariable("UNIX_GROUP_NAME");
		USE_OLD_INSTALL_PREREQS = getVariable("USE_OLD_INSTALL_PREREQS");
		USE_PREREQ_CHECKER = getVariable("USE_PREREQ_CHECKER");
		oracle_javavm_containers = getVariable("oracle_javavm_containers");
		// From here on come the thirteen variables this class computes itself. Each matches a
		// _DESC constant in initConstants and a branch in both getCalculatedValueObject and
		// validate.
		s_operatingSystem = getVariable("s_operatingSystem");
		s_makeLogFile = getVariable("s_makeLogFile");
		b_isUNIX = getVariable("b_isUNIX");
		s_unixOSDMakePath = getVariable("s_unixOSDMakePath");
		s_precompHome = getVariable("s_precompHome");
		s_installLogDir = getVariable("s_installLogDir");
		b_isSolaris = getVariable("b_isSolaris");
		b_isHP_UX = getVariable("b_isHP_UX");
		b_isHP_IA64 = getVariable("b_isHP_IA64");
		b_isAIX = getVariable("b_isAIX");
		b_cobolVar = getVariable("b_cobolVar");
		COBLIB = getVariable("COBLIB");
		PRECOMP_HOME = getVariable("PRECOMP_HOME");

		logger.exiting(className, methodName);
	}

    /**
     * Lets the base class install the new product-home variable first, then looks PROD_HOME up
     * again by name. That way the cached field holds what the base context returns after the
     * change, not the handle taken during initVariables.
     */
    public void setProdHome(OiisProdHomeVar oiisHomeVar) {
        super.setProdHome(oiisHomeVar);
        this.PROD_HOME = this.getVariable("PROD_HOME");
    }

	/**
	 * Dispatches on the variable id by comparing it with fifteen names in turn. The b_ ids and
	 * PRE_REQUISITE return a Boolean; the path and name ids return a String. For example,
	 * "s_makeLogFile" reaches its method and yields "make.log". Matching is exact and
	 * case-sensitive, so "S_MAKELOGFILE" falls through. A null id throws NullPointerException at
	 * the first equals call.
	 */
	public java.lang.Object getCalculatedValueObject(String id) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		// Each id matches at most one branch, so branch order does not change the result. A
		// dependency such as COBLIB on b_isUNIX is read inside the per-id method, not arranged by
		// this chain.
		if (id.equals("COBLIB"))
		{
			return(getCalculatedValueObject_COBLIB());
		}
		else if(id.equals("PRECOMP_HOME"))
		{
			return(getCalculatedValueObject_PRECOMP_HOME());
		}
		else if(id.equals("b_cobolVar"))
		{
			return(getCalculatedValueObject_b_cobolVar());
		}
		else if(id.equals("b_isAIX"))
		{
			return(getCalculatedValueObject_b_isAIX());
		}
		else if(id.equals("b_isHP_IA64"))
		{
			return(getCalculatedValueObject_b_isHP_IA64());
		}
		else if(id.equals("b_isHP_UX"))
		{
			return(getCalculatedValueObject_b_isHP_UX());
		}
		else if(id.equals("b_isSolaris"))
		{
			return(getCalculatedValueObject_b_isSolaris());
		}
		else if(id.equals("b_isUNIX"))
		{
			return(getCalculatedValueObject_b_isUNIX());
		}
		else if(id.equals("s_installLogDir"))
		{
			return(getCalculatedValueObject_s_installLogDir());
		}
		else if(id.equals("s_makeLogFile"))
		{
			return(getCalculatedValueObject_s_makeLogFile());
		}
		else if(id.equals("s_operatingSystem"))
		{
			return(getCalculatedValueObject_s_operatingSystem());
		}
		else if(id.equals("s_precompHome"))
		{
			return(getCalculatedValueObject_s_precompHome());
		}
		else if(id.equals("s_unixOSDMakePath"))
		{
			return(getCalculatedValueObject_s_unixOSDMakePath());
		}
		else if(id.equals("PRE_REQUISITE"))
		{
			return(getCalculatedValueObject_PRE_REQUISITE());
		}
		else if(id.equals("PROD_HOME"))
		{
			return(getCalculatedValueObject_PROD_HOME());
		}
      // Any id outside the fifteen above gets null from this class, including session variables
      // such as ORACLE_HOME that initVariables binds but nothing here computes.
      return null;
   }

	/**
	 * Routes a proposed value to a per-id check, using the same exact-match chain as
	 * getCalculatedValueObject. Seven ids have a helper: b_isAIX, b_isHP_IA64, b_isHP_UX,
	 * b_isUNIX, s_installLogDir, s_makeLogFile and s_unixOSDMakePath. The other eight listed ids,
	 * and any unknown id, return normally. A null id throws NullPointerException at the first
	 * comparison.
	 */
	public void validate(String id, java.lang.Object value) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		if (id.equals("COBLIB"))
		{
		}
		else if (id.equals("PRECOMP_HOME"))
		{
		}
		else if (id.equals("b_cobolVar"))
		{
		}
		else if (id.equals("b_isAIX"))
		{
			// The helper casts the value to Boolean right after logging entry. A non-Boolean value
			// for this id therefore throws ClassCastException before any traced expression is
			// logged.
			validate_b_isAIX(value);
		}
		else if (id.equals("b_isHP_IA64"))
		{
			validate_b_isHP_IA64(value);
		}
		else if (id.equals("b_isHP_UX"))
		{
			validate_b_isHP_UX(value);
		}
		else if (id.equals("b_isSolaris"))
		{
		}
		else if (id.equals("b_isUNIX"))
		{
			validate_b_isUNIX(value);
		}
		else if (id.equals("s_installLogDir"))
		{
			// The helper casts the value to String, so only a String or null gets past it without
			// ClassCastException.
			validate_s_installLogDir(value);
		}
		else if (id.equals("s_makeLogFile"))
		{
			validate_s_makeLogFile(value);
		}
		else if (id.equals("s_operatingSystem"))
		{
		}
		else if (id.equals("s_precompHome"))
		{
		}
		else if (id.equals("s_unixOSDMakePath"))
		{
			validate_s_unixOSDMakePath(value);
		}
		else if (id.equals("PRE_REQUISITE"))
		{
		}
		else if (id.equals("PROD_HOME"))
		{
		}
   }

	/**
	 * Derives the COBOL library path from the COBDIR environment variable. There are four
	 * outcomes. On a platform where b_isUNIX is false, the result stays a single space. On UNIX
	 * with COBDIR empty, it is "". If COBDIR names an existing path such as "/opt/cobol", it is
	 * pathify("/opt/cobol/lib"). If COBDIR names a path that does not exist, it stays a single
	 * space.
	 */
	public java.lang.Object getCalculatedValueObject_COBLIB() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_COBLIB";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_b_isUNIX;
		// b_isUNIX is fetched through the context on every call, not taken from the cached field.
		// Its value is unwrapped as a Boolean at the branch below, so it must hold a Boolean when
		// COBLIB is computed.
		inputVariable_b_isUNIX = m_oCompContext.getVariable("b_isUNIX");

		// Each appendText call echoes, at trace level, the script expression that the following
		// Java implements. A trace log therefore shows the computation step by step in script
		// form, including the branch conditions taken.
		OiiolTextLogger.appendText("Expression:    string s_cobolDir;", OiiolTextLogger.LOG_TRACE);
			String s_cobolDir = "";


		OiiolTextLogger.appendText("Expression:    string s_cobolLib;", OiiolTextLogger.LOG_TRACE);
			String s_cobolLib = "";


		OiiolTextLogger.appendText("Expression:    number n_lenDir;", OiiolTextLogger.LOG_TRACE);
			int n_lenDir = 0;


		OiiolTextLogger.appendText("Expression:    s_cobolLib=\" \";", OiiolTextLogger.LOG_TRACE);
			// A single space is the starting result. The method returns it unless one of the UNIX
			// branches below overwrites it with "" or a library path.
			s_cobolLib = " ";


		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT9if( b_isUNIX ){", OiiolTextLogger.LOG_TRACE);
		if (((Boolean)inputVariable_b_isUNIX.getValue()).booleanValue())
		{

		OiiolTextLogger.appendText("Expression:       s_cobolDir = generalQueries.getenv(\"\",\"COBDIR\",                     [\"InvalidInputException\": userProcess(RETRY | IGNORE)]);", OiiolTextLogger.LOG_TRACE);
		{
					// The same thirty platform codes are built afresh for every query in this
					// class. They go unchanged into the library ID as its platform list, and the
					// Vector capacity of 30 matches their count.
					Vector vPlatforms = new Vector(30);
					vPlatforms.addElement(new Integer(912));
					vPlatforms.addElement(new Integer(208));
					vPlatforms.addElement(new Integer(233));
					vPlatforms.addElement(new Integer(615));
					vPlatforms.addElement(new Integer(50));
					vPlatforms.addElement(new Integer(453));
					vPlatforms.addElement(new Integer(601));
					vPlatforms.addElement(new Integer(173));
					vPlatforms.addElement(new Integer(467));
					vPlatforms.addElement(new Integer(295));
					vPlatforms.addElement(new Integer(87));
					vPlatforms.addElement(new Integer(610));
					vPlatforms.addElement(new Integer(198));
					vPlatforms.addElement(new Integer(918));
					vPlatforms.addElement(new Integer(913));
					vPlatforms.addElement(new Integer(162));
					vPlatforms.addElement(new Integer(2));
					vPlatforms.addElement(new Integer(46));
					vPlatforms.addElement(new Integer(211));
					vPlatforms.addElement(new Integer(227));
					vPlatforms.addElement(new Integer(197));
					vPlatforms.addElement(new Integer(421));
					vPlatforms.addElement(new Integer(110));
					vPlatforms.addElement(new Integer(30));
					vPlatforms.addElement(new Integer(21));
					vPlatforms.addElement(new Integer(10021));
					vPlatforms.addElement(new Integer(111));
					vPlatforms.addElement(new Integer(90));
					vPlatforms.addElement(new Integer(168));
					vPlatforms.addElement(new Integer(888));
					//set up input Array for Query call
					Vector vInputs = new Vector(1);
					// One named input, name = "COBDIR", tells the getenv query which environment
					// variable to read. It is flagged false in the third constructor argument,
					// like every input in this class.
					vInputs.addElement(new OiilActionInputElement("name","COBDIR",false));
					//set up exceptionHandler for Query call
					OiilExceptionHandler oExcps[] = new OiilExceptionHandler[1];
					// A single handler covers InvalidInputException, with both retry and continue
					// enabled. This matches the RETRY | IGNORE options in the traced expression
					// above.
					oExcps[0] = new OiilExceptionDlg("InvalidInputException",null);
					((OiilExceptionDlg)oExcps[0]).setRetry(true);
					((OiilExceptionDlg)oExcps[0]).setContinue(true);
					//create new libID object for the query
					libID = new OiiiLibraryID("generalQueries",new OiiiVersion("10.2.0.2.0"),vPlatforms,new OiiiVersion("0.0"));
					//call query
					Object oResult = m_oCompContext.doQuery(libID,"getenv",vInputs,"",oExcps, true);
					// The query result is cast straight to String. The fourth argument passed to
					// doQuery for this call was "".
					s_cobolDir = (String)oResult;
				}



		OiiolTextLogger.appendText("Expression:       n_lenDir = strLength(s_cobolDir);", OiiolTextLogger.LOG_TRACE);
			// The length of the COBDIR value decides the next branch. Zero means the variable is
			// empty, and the method then returns "" instead of checking the file system.
			n_lenDir = OiixFunctionOps.strLength(s_cobolDir);


		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT10if( n_lenDir != 0 ){", OiiolTextLogger.LOG_TRACE);
		if (!(((n_lenDir) == (0))))
		{
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT11if( fileQueries.exists(false,    pathify(s_cobolDir),     [\"InvalidInputException\": userProcess( RETRY | IGNORE)]) ){", OiiolTextLogger.LOG_TRACE);
		boolean b_cobolDirExists;
		{
				Vector vPlatforms = new Vector(30);
				vPlatforms.addElement(new Integer(912));
				vPlatforms.addElement(new Integer(208));
				vPlatforms.addElement(new Integer(233));
				vPlatforms.addElement(new Integer(615));
				vPlatforms.addElement(new Integer(50));
				vPlatforms.addElement(new Integer(453));
				vPlatforms.addElement(new Integer(601));
				vPlatforms.addElement(new Integer(173));
				vPlatforms.addElement(new Integer(467));
				vPlatforms.addElement(new Integer(295));
				vPlatforms.addElement(new Integer(87));
				vPlatforms.addElement(new Integer(610));
				vPlatforms.addElement(new Integer(198));
				vPlatforms.addElement(new Integer(918));
				vPlatforms.addElement(new Integer(913));
				vPlatforms.addElement(new Integer(162));
				vPlatforms.addElement(new Integer(2));
				vPlatforms.addElement(new Integer(46));
				vPlatforms.addElement(new Integer(211));
				vPlatforms.addElement(new Integer(227));
				vPlatforms.addElement(new Integer(197));
				vPlatforms.addElement(new Integer(421));
				vPlatforms.addElement(new Integer(110));
				vPlatforms.addElement(new Integer(30));
				vPlatforms.addElement(new Integer(21));
				vPlatforms.addElement(new Integer(10021));
				vPlatforms.addElement(new Integer(111));
				vPlatforms.addElement(new Integer(90));
				vPlatforms.addElement(new Integer(168));
				vPlatforms.addElement(new Integer(888));
				//set up input Array for Query call
				Vector vInputs = new Vector(1);
				// The directory goes through pathify before the existence check. The same helper
				// is applied again later to the "/lib" path.
				vInputs.addElement(new OiilActionInputElement("filename",OiixFunctionOps.pathify(s_cobolDir),false));
				//set up exceptionHandler for Query call
				OiilExceptionHandler oExcps[] = new OiilExceptionHandler[1];
				oExcps[0] = new OiilExceptionDlg("InvalidInputException",null);
				((OiilExceptionDlg)oExcps[0]).setRetry(true);
				((OiilExceptionDlg)oExcps[0]).setContinue(true);
				//create new libID object for the query
				libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"),vPlatforms,new OiiiVersion("0.0"));
				//call query
				Object oResult = m_oCompContext.doQuery(libID,"exists",vInputs,Boolean.FALSE,oExcps, true);
				b_cobolDirExists = ((Boolean)oResult).booleanValue();
		}
		// Only an existing directory produces a library path. A missing one leaves the
		// single-space starting value in place.
		if (b_cobolDirExists)
		{

		OiiolTextLogger.appendText("Expression: \t\ts_cobolLib = pathify( s_cobolDir + \"/lib\" );", OiiolTextLogger.LOG_TRACE);
			// "/lib" is appended by plain concatenation before pathify, so COBDIR "/opt/cobol"
			// becomes pathify("/opt/cobol/lib").
			s_cobolLib = OiixFunctionOps.pathify((s_cobolDir + "/lib"));


		}
		}
		else
		{

		OiiolTextLogger.appendText("Expression:         s_cobolLib=\"\";", OiiolTextLogger.LOG_TRACE);
			// Reached only on UNIX with an empty COBDIR. This else pairs with the length test, not
			// with the b_isUNIX test.
			s_cobolLib = "";


		}
		}
		OiiolTextLogger.appendText("Expression:    return s_cobolLib;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			// The single exit point. It returns whichever of the three values (single space, "" or
			// the library path) the branches above left in place.
			return(s_cobolLib);

	}

	/**
	 * Reads s_precompHome through the context and returns its value cast to String, so
	 * PRECOMP_HOME repeats that string. For example, ORACLE_HOME "/u01/home" gives
	 * "/u01/home/precomp" for both.
	 */
	public java.lang.Object getCalculatedValueObject_PRECOMP_HOME() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_PRECOMP_HOME";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_precompHome;
		inputVariable_s_precompHome = m_oCompContext.getVariable("s_precompHome");

		OiiolTextLogger.appendText("Expression:    return s_precompHome;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return((String)inputVariable_s_precompHome.getValue());

	}

	/**
	 * Reports whether COBDIR names an existing path, using the same getenv and exists queries as
	 * COBLIB. On UNIX, an empty COBDIR gives FALSE and a non-empty one gives the exists result.
	 * When b_isUNIX is false, neither branch runs and control reaches the final return of TRUE.
	 */
	public java.lang.Object getCalculatedValueObject_b_cobolVar() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_cobolVar";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_b_isUNIX;
		inputVariable_b_isUNIX = m_oCompContext.getVariable("b_isUNIX");

		OiiolTextLogger.appendText("Expression:    number n_lendir;", OiiolTextLogger.LOG_TRACE);
			int n_lendir = 0;


		OiiolTextLogger.appendText("Expression:    string s_cobolDir;", OiiolTextLogger.LOG_TRACE);
			String s_cobolDir = "";


		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT10if( b_isUNIX ){", OiiolTextLogger.LOG_TRACE);
		// Uses the same b_isUNIX gate as COBLIB. The Boolean cast on getValue means the variable
		// must hold a Boolean when this method runs.
		if (((Boolean)inputVariable_b_isUNIX.getValue()).booleanValue())
		{

		OiiolTextLogger.appendText("Expression:       s_cobolDir = generalQueries.getenv(\"\",\"COBDIR\",                     [\"InvalidInputException\": userProcess(RETRY | IGNORE)]);", OiiolTextLogger.LOG_TRACE);
		{
					Vector vPlatforms = new Vector(30);
					vPlatforms.addElement(new Integer(912));
					vPlatforms.addElement(new Integer(208));
					vPlatforms.addElement(new Integer(233));
					vPlatforms.addElement(new Integer(615));
					vPlatforms.addElement(new Integer(50));
					vPlatforms.addElement(new Integer(453));
					vPlatforms.addElement(new Integer(601));
					vPlatforms.addElement(new Integer(173));
					vPlatforms.addElement(new Integer(467));
					vPlatforms.addElement(new Integer(295));
					vPlatforms.addElement(new Integer(87));
					vPlatforms.addElement(new Integer(610));
					vPlatforms.addElement(new Integer(198));
					vPlatforms.addElement(new Integer(918));
					vPlatforms.addElement(new Integer(913));
					vPlatforms.addElement(new Integer(162));
					vPlatforms.addElement(new Integer(2));
					vPlatforms.addElement(new Integer(46));
					vPlatforms.addElement(new Integer(211));
					vPlatforms.addElement(new Integer(227));
					vPlatforms.addElement(new Integer(197));
					vPlatforms.addElement(new Integer(421));
					vPlatforms.addElement(new Integer(110));
					vPlatforms.addElement(new Integer(30));
					vPlatforms.addElement(new Integer(21));
					vPlatforms.addElement(new Integer(10021));
					vPlatforms.addElement(new Integer(111));
					vPlatforms.addElement(new Integer(90));
					vPlatforms.addElement(new Integer(168));
					vPlatforms.addElement(new Integer(888));
					//set up input Array for Query call
					Vector vInputs = new Vector(1);
					vInputs.addElement(new OiilActionInputElement("name","COBDIR",false));
					//set up exceptionHandler for Query call
					OiilExceptionHandler oExcps[] = new OiilExceptionHandler[1];
					oExcps[0] = new OiilExceptionDlg("InvalidInputException",null);
					((OiilExceptionDlg)oExcps[0]).setRetry(true);
					((OiilExceptionDlg)oExcps[0]).setContinue(true);
					//create new libID object for the query
					libID = new OiiiLibraryID("generalQueries",new OiiiVersion("10.2.0.2.0"),vPlatforms,new OiiiVersion("0.0"));
					//call query
					Object oResult = m_oCompContext.doQuery(libID,"getenv",vInputs,"",oExcps, true);
					s_cobolDir = (String)oResult;
				}



		OiiolTextLogger.appendText("Expression:       n_lendir = strLength(s_cobolDir);", OiiolTextLogger.LOG_TRACE);
			// A length of zero means COBDIR is empty. That case takes the else branch and returns
			// FALSE without checking the file system.
			n_lendir = OiixFunctionOps.strLength(s_cobolDir);


		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT11if( n_lendir != 0 ){", OiiolTextLogger.LOG_TRACE);
		// A non-zero length leads to the existence query, and its answer is returned from inside
		// the nested block.
		if (!(((n_lendir) == (0))))
		{
		OiiolTextLogger.appendText("Expression:          return fileQueries.exists(false, pathify(s_cobolDir),                  [\"InvalidInputException\": userProcess(RETRY | IGNORE)]);", OiiolTextLogger.LOG_TRACE);
		{
				Vector vPlatforms = new Vector(30);
				vPlatforms.addElement(new Integer(912));
				vPlatforms.addElement(new Integer(208));
				vPlatforms.addElement(new Integer(233));
				vPlatforms.addElement(new Integer(615));
				vPlatforms.addElement(new Integer(50));
				vPlatforms.addElement(new Integer(453));
				vPlatforms.addElement(new Integer(601));
				vPlatforms.addElement(new Integer(173));
				vPlatforms.addElement(new Integer(467));
				vPlatforms.addElement(new Integer(295));
				vPlatforms.addElement(new Integer(87));
				vPlatforms.addElement(new Integer(610));
				vPlatforms.addElement(new Integer(198));
				vPlatforms.addElement(new Integer(918));
				vPlatforms.addElement(new Integer(913));
				vPlatforms.addElement(new Integer(162));
				vPlatforms.addElement(new Integer(2));
				vPlatforms.addElement(new Integer(46));
				vPlatforms.addElement(new Integer(211));
				vPlatforms.addElement(new Integer(227));
				vPlatforms.addElement(new Integer(197));
				vPlatforms.addElement(new Integer(421));
				vPlatforms.addElement(new Integer(110));
				vPlatforms.addElement(new Integer(30));
				vPlatforms.addElement(new Integer(21));
				vPlatforms.addElement(new Integer(10021));
				vPlatforms.addElement(new Integer(111));
				vPlatforms.addElement(new Integer(90));
				vPlatforms.addElement(new Integer(168));
				vPlatforms.addElement(new Integer(888));
				//set up input Array for Query call
				Vector vInputs = new Vector(1);
				vInputs.addElement(new OiilActionInputElement("filename",OiixFunctionOps.pathify(s_cobolDir),false));
				//set up exceptionHandler for Query call
				OiilExceptionHandler oExcps[] = new OiilExceptionHandler[1];
				oExcps[0] = new OiilExceptionDlg("InvalidInputException",null);
				((OiilExceptionDlg)oExcps[0]).setRetry(true);
				((OiilExceptionDlg)oExcps[0]).setContinue(true);
				//create new libID object for the query
				libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"),vPlatforms,new OiiiVersion("0.0"));
				//call query
				Object oResult = m_oCompContext.doQuery(libID,"exists",vInputs,Boolean.FALSE,oExcps, true);
			logger.exiting(className, methodName);
			// The ternary maps the query's Boolean result to the canonical Boolean.TRUE or
			// Boolean.FALSE instance.
			return((((Boolean)oResult).booleanValue())?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

		}
		}
		else
		{

		// The traced "return false" belongs to the empty-COBDIR case, because this else pairs with
		// the length test.
		OiiolTextLogger.appendText("Expression:          return false;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(java.lang.Boolean.FALSE);

		}
		}
		OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			// Reached only when b_isUNIX is false; both UNIX paths return earlier from inside
			// their branches.
			return(java.lang.Boolean.TRUE);

	}

	/**
	 * Compares s_operatingSystem with "IBM_AIX", ignoring case. For example, "ibm_aix" gives TRUE
	 * and "AIX" gives FALSE.
	 */
	public java.lang.Object getCalculatedValueObject_b_isAIX() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_isAIX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");

		OiiolTextLogger.appendText("Expression: return strEqualsIgnoreCase(s_operatingSystem,\"IBM_AIX\");", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			// The ternary turns the Boolean from strEqualsIgnoreCase into the canonical TRUE or
			// FALSE constant.
			return(OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"IBM_AIX").booleanValue()?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

	}

	/**
	 * Logs its traced expressions and returns normally for any Boolean value; it throws none of
	 * its declared exceptions itself. The cast on the value makes a non-Boolean fail with
	 * ClassCastException.
	 */
	public void validate_b_isAIX(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_b_isAIX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");
		Boolean b_isAIX = (Boolean)valueObj;

		OiiolTextLogger.appendText("Expression: string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression: return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Matches s_operatingSystem against "HP_IA64" only. "HP_UX" therefore gives FALSE here and
	 * TRUE from the HP_UX check, so the two flags never both come out TRUE.
	 */
	public java.lang.Object getCalculatedValueObject_b_isHP_IA64() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_isHP_IA64";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");

		OiiolTextLogger.appendText("Expression: return strEqualsIgnoreCase(s_operatingSystem,\"HP_IA64\");", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"HP_IA64").booleanValue()?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

	}

	/**
	 * Follows the same pattern as validate_b_isAIX: cast to Boolean, log, return normally.
	 */
	public void validate_b_isHP_IA64(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_b_isHP_IA64";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");
		Boolean b_isHP_IA64 = (Boolean)valueObj;

		OiiolTextLogger.appendText("Expression: string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression: return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Matches "HP_UX" alone, ignoring case. For example, "hp_ux" gives TRUE and "HP_IA64" gives
	 * FALSE.
	 */
	public java.lang.Object getCalculatedValueObject_b_isHP_UX() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_isHP_UX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");

		OiiolTextLogger.appendText("Expression: return strEqualsIgnoreCase(s_operatingSystem,\"HP_UX\");", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"HP_UX").booleanValue()?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

	}

	/**
	 * Same pattern as the other Boolean validators: a non-Boolean value fails at the cast, and
	 * anything else returns normally.
	 */
	public void validate_b_isHP_UX(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_b_isHP_UX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");
		Boolean b_isHP_UX = (Boolean)valueObj;

		OiiolTextLogger.appendText("Expression: string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression: return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * TRUE when s_operatingSystem equals "Solaris" or "SunOS", ignoring case. "Intel_Solaris"
	 * gives FALSE here, even though s_unixOSDMakePath groups it with Solaris.
	 */
	public java.lang.Object getCalculatedValueObject_b_isSolaris() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_isSolaris";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");

		OiiolTextLogger.appendText("Expression: return ( strEqualsIgnoreCase(s_operatingSystem,\"Solaris\") ||         strEqualsIgnoreCase(s_operatingSystem,\"SunOS\"));", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			// The variable's value is read and cast separately for each comparison. By the ||
			// rule, the SunOS comparison runs only when the Solaris one is false.
			return(( (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Solaris").booleanValue())  ||          (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"SunOS").booleanValue()))?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

	}

	/**
	 * Asks generalQueries.isCurrentPlatformInGroup with platGroup "UNIX", passing Boolean.FALSE in
	 * the fourth argument slot. COBLIB and b_cobolVar both branch on the value this produces.
	 */
	public java.lang.Object getCalculatedValueObject_b_isUNIX() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_b_isUNIX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);

		OiiolTextLogger.appendText("Expression:    return generalQueries.isCurrentPlatformInGroup(false, \"UNIX\");", OiiolTextLogger.LOG_TRACE);
		{
			Vector vPlatforms = new Vector(30);
			vPlatforms.addElement(new Integer(912));
			vPlatforms.addElement(new Integer(208));
			vPlatforms.addElement(new Integer(233));
			vPlatforms.addElement(new Integer(615));
			vPlatforms.addElement(new Integer(50));
			vPlatforms.addElement(new Integer(453));
			vPlatforms.addElement(new Integer(601));
			vPlatforms.addElement(new Integer(173));
			vPlatforms.addElement(new Integer(467));
			vPlatforms.addElement(new Integer(295));
			vPlatforms.addElement(new Integer(87));
			vPlatforms.addElement(new Integer(610));
			vPlatforms.addElement(new Integer(198));
			vPlatforms.addElement(new Integer(918));
			vPlatforms.addElement(new Integer(913));
			vPlatforms.addElement(new Integer(162));
			vPlatforms.addElement(new Integer(2));
			vPlatforms.addElement(new Integer(46));
			vPlatforms.addElement(new Integer(211));
			vPlatforms.addElement(new Integer(227));
			vPlatforms.addElement(new Integer(197));
			vPlatforms.addElement(new Integer(421));
			vPlatforms.addElement(new Integer(110));
			vPlatforms.addElement(new Integer(30));
			vPlatforms.addElement(new Integer(21));
			vPlatforms.addElement(new Integer(10021));
			vPlatforms.addElement(new Integer(111));
			vPlatforms.addElement(new Integer(90));
			vPlatforms.addElement(new Integer(168));
			vPlatforms.addElement(new Integer(888));
			//set up input Array for Query call
			Vector vInputs = new Vector(1);
			// No exception handlers are registered for this query; the handler array passed below
			// is empty, unlike the two COBDIR queries.
			vInputs.addElement(new OiilActionInputElement("platGroup","UNIX",false));
			//set up exceptionHandler for Query call
			OiilExceptionHandler oExcps[] = new OiilExceptionHandler[0];
			//create new libID object for the query
			libID = new OiiiLibraryID("generalQueries",new OiiiVersion("10.2.0.2.0"),vPlatforms,new OiiiVersion("0.0"));
			//call query
			Object oResult = m_oCompContext.doQuery(libID,"isCurrentPlatformInGroup",vInputs,Boolean.FALSE,oExcps, true);
		logger.exiting(className, methodName);
			// The result is unwrapped as a Boolean and mapped to the canonical constant, so a
			// non-Boolean result would fail at the cast.
			return((((Boolean)oResult).booleanValue())?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

		}

	}

	/**
	 * Casts the value to Boolean, logs the traced expressions and returns normally. A non-Boolean
	 * value fails with ClassCastException at the cast.
	 */
	public void validate_b_isUNIX(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_b_isUNIX";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		Boolean b_isUNIX = (Boolean)valueObj;

		OiiolTextLogger.appendText("Expression:    string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Builds pathify(ORACLE_HOME + "/install/"). For example, ORACLE_HOME "/u01/home" gives
	 * pathify("/u01/home/install/"), with the trailing slash included in the string handed to
	 * pathify.
	 */
	public java.lang.Object getCalculatedValueObject_s_installLogDir() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_s_installLogDir";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_ORACLE_HOME;
		inputVariable_ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

		OiiolTextLogger.appendText("Expression:    return pathify(ORACLE_HOME + \"/install/\");", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(OiixFunctionOps.pathify((String)inputVariable_ORACLE_HOME.getValue() + "/install/"));

	}

	/**
	 * The String cast lets only a String or null through without ClassCastException; after
	 * logging, the method returns normally.
	 */
	public void validate_s_installLogDir(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_s_installLogDir";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_ORACLE_HOME;
		inputVariable_ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
		java.lang.String s_installLogDir = (String) valueObj;

		OiiolTextLogger.appendText("Expression:    string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Returns the fixed name "make.log". It reads no other variable, so its value does not depend
	 * on platform or home.
	 */
	public java.lang.Object getCalculatedValueObject_s_makeLogFile() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_s_makeLogFile";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);

		OiiolTextLogger.appendText("Expression:    return \"make.log\";", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return("make.log");

	}

	public void validate_s_makeLogFile(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_s_makeLogFile";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		java.lang.String s_makeLogFile = (String) valueObj;

		OiiolTextLogger.appendText("Expression:    string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Queries generalQueries.getOSName with no inputs, no exception handlers and "Unknown OS" in
	 * the fourth argument slot. The OS flag methods and s_unixOSDMakePath compare against this
	 * String, so a value of "Unknown OS" makes every flag FALSE and the make path "/bin/make".
	 */
	public java.lang.Object getCalculatedValueObject_s_operatingSystem() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_s_operatingSystem";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);

		OiiolTextLogger.appendText("Expression: return generalQueries.getOSName(\"Unknown OS\");", OiiolTextLogger.LOG_TRACE);
		{
			Vector vPlatforms = new Vector(30);
			vPlatforms.addElement(new Integer(912));
			vPlatforms.addElement(new Integer(208));
			vPlatforms.addElement(new Integer(233));
			vPlatforms.addElement(new Integer(615));
			vPlatforms.addElement(new Integer(50));
			vPlatforms.addElement(new Integer(453));
			vPlatforms.addElement(new Integer(601));
			vPlatforms.addElement(new Integer(173));
			vPlatforms.addElement(new Integer(467));
			vPlatforms.addElement(new Integer(295));
			vPlatforms.addElement(new Integer(87));
			vPlatforms.addElement(new Integer(610));
			vPlatforms.addElement(new Integer(198));
			vPlatforms.addElement(new Integer(918));
			vPlatforms.addElement(new Integer(913));
			vPlatforms.addElement(new Integer(162));
			vPlatforms.addElement(new Integer(2));
			vPlatforms.addElement(new Integer(46));
			vPlatforms.addElement(new Integer(211));
			vPlatforms.addElement(new Integer(227));
			vPlatforms.addElement(new Integer(197));
			vPlatforms.addElement(new Integer(421));
			vPlatforms.addElement(new Integer(110));
			vPlatforms.addElement(new Integer(30));
			vPlatforms.addElement(new Integer(21));
			vPlatforms.addElement(new Integer(10021));
			vPlatforms.addElement(new Integer(111));
			vPlatforms.addElement(new Integer(90));
			vPlatforms.addElement(new Integer(168));
			vPlatforms.addElement(new Integer(888));
			//set up input Array for Query call
			Vector vInputs = new Vector(0);
			//set up exceptionHandler for Query call
			OiilExceptionHandler oExcps[] = new OiilExceptionHandler[0];
			//create new libID object for the query
			libID = new OiiiLibraryID("generalQueries",new OiiiVersion("10.2.0.2.0"),vPlatforms,new OiiiVersion("0.0"));
			//call query
			Object oResult = m_oCompContext.doQuery(libID,"getOSName",vInputs,"Unknown OS",oExcps, true);
		logger.exiting(className, methodName);
			// The query result is cast to String and returned as is, with no case folding. Callers
			// compare it with strEqualsIgnoreCase instead.
			return((String)oResult);

		}

	}

	/**
	 * Plain concatenation without pathify, unlike s_installLogDir. For example, ORACLE_HOME
	 * "/u01/home" gives "/u01/home/precomp".
	 */
	public java.lang.Object getCalculatedValueObject_s_precompHome() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_s_precompHome";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_ORACLE_HOME;
		inputVariable_ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

		OiiolTextLogger.appendText("Expression:    return (ORACLE_HOME + \"/precomp\");", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(((String)inputVariable_ORACLE_HOME.getValue() + "/precomp"));

	}

	/**
	 * Picks a make binary from s_operatingSystem, ignoring case. "Solaris" or "Intel_Solaris"
	 * gives "/usr/ccs/bin/make". "Linux", "Linux_S390" or "Linux_IA64" gives "/usr/bin/make". Any
	 * other name, such as "HP_UX", gives "/bin/make".
	 */
	public java.lang.Object getCalculatedValueObject_s_unixOSDMakePath() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_s_unixOSDMakePath";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");

		OiiolTextLogger.appendText("Expression: string s_makePath = \"\";", OiiolTextLogger.LOG_TRACE);
			String s_makePath = "";


		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT9if( strEqualsIgnoreCase(s_operatingSystem,    \"Solaris\") || strEqualsIgnoreCase(s_operatingSystem,    \"Intel_Solaris\") ){", OiiolTextLogger.LOG_TRACE);
		// This condition is the negation of the traced one. The then-branch here therefore handles
		// non-Solaris names, and the Solaris path sits in the final else.
		if (!(( (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Solaris").booleanValue())  ||          (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Intel_Solaris").booleanValue()))))
		{
		OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT10if( strEqualsIgnoreCase(s_operatingSystem,    \"Linux\") || strEqualsIgnoreCase(s_operatingSystem,    \"Linux_S390\") || strEqualsIgnoreCase(s_operatingSystem,    \"Linux_IA64\") ){", OiiolTextLogger.LOG_TRACE);
		// Also negated: the then-branch is the fallback for names that are neither Solaris nor
		// Linux, and the else holds the Linux path.
		if (!(( (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Linux").booleanValue())  ||          (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Linux_S390").booleanValue())  ||          (OiixFunctionOps.strEqualsIgnoreCase((String)inputVariable_s_operatingSystem.getValue(),"Linux_IA64").booleanValue()))))
		{

		OiiolTextLogger.appendText("Expression:         s_makePath = \"/bin/make\";", OiiolTextLogger.LOG_TRACE);
			s_makePath = "/bin/make";


		}
		else
		{

		OiiolTextLogger.appendText("Expression:         s_makePath = \"/usr/bin/make\";", OiiolTextLogger.LOG_TRACE);
			// Reached for the three Linux names, matched case-insensitively.
			s_makePath = "/usr/bin/make";


		}
		}
		else
		{

		OiiolTextLogger.appendText("Expression:     s_makePath = \"/usr/ccs/bin/make\";", OiiolTextLogger.LOG_TRACE);
			// Reached for "Solaris" or "Intel_Solaris", matched case-insensitively.
			s_makePath = "/usr/ccs/bin/make";


		}
		OiiolTextLogger.appendText("Expression: return s_makePath;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			// The single exit point. It returns the one path the branches above assigned, which is
			// never the "" starting value.
			return(s_makePath);

	}

	/**
	 * Casts the value to String, logs the traced expressions and returns normally for a String or
	 * null.
	 */
	public void validate_s_unixOSDMakePath(java.lang.Object valueObj) throws OiisVarSettingException,OiifbCancelException,OiixRetryException
	{
		final String methodName = "validate_s_unixOSDMakePath";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_s_operatingSystem;
		inputVariable_s_operatingSystem = m_oCompContext.getVariable("s_operatingSystem");
		java.lang.String s_unixOSDMakePath = (String) valueObj;

		OiiolTextLogger.appendText("Expression:    string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "Error setting variable";


		OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return;

	}

	/**
	 * Returns TRUE unconditionally, after setting failure ID 1 and an empty failure message on the
	 * PRE_REQUISITE variable. The cast requires the variable registered under PRE_REQUISITE to be
	 * an OiisPreRequisiteVar, such as the one stored by setPreRequisite; any other type throws
	 * ClassCastException.
	 */
	public java.lang.Object getCalculatedValueObject_PRE_REQUISITE() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_PRE_REQUISITE";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);

		OiiolTextLogger.appendText("Expression:     string s_errMsg;", OiiolTextLogger.LOG_TRACE);
			String s_errMsg = "";


		OiiolTextLogger.appendText("Expression:     return true;", OiiolTextLogger.LOG_TRACE);
			OiisPreRequisiteVar oPreReqVar = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
			// The failure fields are written before the return, so they hold ID 1 and "" even
			// though the result is TRUE.
			oPreReqVar.setFailureID(1);
			oPreReqVar.setFailureMessage(s_errMsg);
		logger.exiting(className, methodName);
			return(java.lang.Boolean.TRUE);

	}

	/**
	 * Appends "/oracle_prod" to ORACLE_HOME without pathify. For example, "/u01/home" gives
	 * "/u01/home/oracle_prod".
	 */
	public java.lang.Object getCalculatedValueObject_PROD_HOME() throws OiifbCancelException,OiisVarSettingException,OiixRetryException
	{
		final String methodName = "getCalculatedValueObject_PROD_HOME";
		String className     = this.getClass().getName();
		logger.entering(className, methodName);
		OiisVariable inputVariable_ORACLE_HOME;
		inputVariable_ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

		OiiolTextLogger.appendText("Expression: return ORACLE_HOME + \"/oracle_prod\" ;", OiiolTextLogger.LOG_TRACE);
		logger.exiting(className, methodName);
			return(((String)inputVariable_ORACLE_HOME.getValue() + "/oracle_prod"));

	}

    /**
     * Hands the new prerequisite variable to the base class and keeps the same object in the
     * PRE_REQUISITE field directly. setProdHome does it differently, looking its variable up again
     * by name.
     */
    public void setPreRequisite(OiisPreRequisiteVar oiisPreRequisiteVar) {
        super.setPreRequisite(oiisPreRequisiteVar);
        this.PRE_REQUISITE = oiisPreRequisiteVar;
    }

///////////////////////////////////////////////////////////////////////////////
//				COMPONENT CONSTANTS
///////////////////////////////////////////////////////////////////////////////
    private OiisGenericConstant COBLIB_DESC;
    /**
     * The descriptor fields are set only by initConstants; as object fields they are null until it
     * runs.
     */
    private OiisGenericConstant PRECOMP_HOME_DESC;
    private OiisGenericConstant b_cobolVar_DESC;
    private OiisGenericConstant b_isAIX_DESC;
    private OiisGenericConstant b_isHP_IA64_DESC;
    private OiisGenericConstant b_isHP_UX_DESC;
    private OiisGenericConstant b_isSolaris_DESC;
    private OiisGenericConstant b_isUNIX_DESC;
    private OiisGenericConstant s_installLogDir_DESC;
    private OiisGenericConstant s_makeLogFile_DESC;
    private OiisGenericConstant s_operatingSystem_DESC;
    private OiisGenericConstant s_precompHome_DESC;
    private OiisGenericConstant s_unixOSDMakePath_DESC;

///////////////////////////////////////////////////////////////////////////////
//				COMPONENT VARIABLES
//////////////////////////////////////////////////////////////////////////////
    private OiisVariable ACCEPT_LICENSE_AGREEMENT;
    /**
     * The variable handles are set only by initVariables and stay null until init calls it. Two of
     * them are also reassigned by the setters above.
     */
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
    private OiisVariable COBLIB;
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
    private OiisVariable PRECOMP_HOME;
    private OiisVariable PREREQ_CONFIG_LOCATION;
    private OiisVariable PREREQ_ENTRY_POINT;
    private OiisVariable PREREQ_LOG_LOCATION;
    /**
     * Reassigned by setPreRequisite to the object passed in, replacing the handle from
     * initVariables.
     */
    private OiisVariable PRE_REQUISITE;
    /**
     * Looked up again by setProdHome after the base class accepts a new home variable.
     */
    private OiisVariable PROD_HOME;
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
    private OiisVariable TLDepModes;
    private OiisVariable ToplevelComp;
    private OiisVariable ToplevelComps;
    private OiisVariable UNIX_GROUP_NAME;
    private OiisVariable USE_OLD_INSTALL_PREREQS;
    private OiisVariable USE_PREREQ_CHECKER;
    /**
     * The handles from here to the end, apart from oracle_javavm_containers, are the component's
     * own computed variables, each matched by a _DESC constant above.
     */
    private OiisVariable b_cobolVar;
    private OiisVariable b_isAIX;
    private OiisVariable b_isHP_IA64;
    private OiisVariable b_isHP_UX;
    private OiisVariable b_isSolaris;
    private OiisVariable b_isUNIX;
    private OiisVariable oracle_javavm_containers;
    private OiisVariable s_installLogDir;
    private OiisVariable s_makeLogFile;
    private OiisVariable s_operatingSystem;
    private OiisVariable s_precompHome;
    private OiisVariable s_unixOSDMakePath;

}
