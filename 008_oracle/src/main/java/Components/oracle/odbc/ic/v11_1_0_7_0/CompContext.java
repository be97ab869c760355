/*
 * Supplies an installer session with this component's variables, constants and calculated values
 * for an ODBC setup on Windows. init first sets up the base context, then binds each named
 * variable and constant into a field of the same name, then sets the flow counts. The session asks
 * getCalculatedValueObject for a value by name, which routes to one calculator per variable, and
 * validate routes the same names to validators. Calculators derive paths and registry key strings
 * from ORACLE_HOME, ORACLE_HOME_FOLDER, ORACLE_HOME_NAME and cs_driverName, or run library queries
 * through doQuery, and every query overwrites the shared libID field. The dialog and condition
 * hooks define no transitions and answer -1.
 */
package Components.oracle.odbc.ic.v11_1_0_7_0;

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

public class CompContext extends OiisCompContext
{
  /**
   * Alias of this object typed as the base context. Every getVariable, getCompConstants and
   * doQuery call made through it runs on this same instance, so any overrides in this class still
   * apply to those calls.
   */
  private OiisCompContext m_oCompContext = (OiisCompContext) this;
  
  //libraries
  private OiiiLibraryID libID = null;
  /**
   * Shared by the methods that write entering/exiting pairs. The per-expression trace text goes
   * separately through the static OiiolTextLogger.appendText calls.
   */
  private Logger logger = OiiolLogger.getOiiolLogger("OUI", null);
  
  // Constructors
  public CompContext()
  {
    // The three arguments go unchanged to the base constructor, which alone interprets them.
    super(110, 0, 25);
  }

  // Setup different flows
  public void initActionsPerPhase()
  {
    // Fixed counts for the IP1 and IP2 flows. init calls this last, after variables and constants
    // are bound.
    setIP1FlowCount(6);
    setIP2FlowCount(15);
  }

  /**
   * Binds each constant field to the component constant of the same name, read through
   * getCompConstants. cs_driverName must be bound here before getCalculatedValueObject_s_odbcKey
   * runs, because that calculator dereferences the field directly and throws a
   * NullPointerException while it is still null.
   */
  public void initConstants()
  {
    // The same name string is reused for the entering and exiting entries, so the two log lines
    // pair up.
    String methodName = "initConstants";
    logger.entering(getClass().getName(), methodName);

    // Fetches the constants table once and reuses it for every lookup below.
    OiisCompConstants cc = m_oCompContext.getCompConstants();
    
    // This is the only constant read by a calculator in this class, namely by s_odbcKey.
    cs_driverName = cc.getConstant("cs_driverName");

    s_bundleName_DESC = cc.getConstant("s_bundleName_DESC");

    s_netAdminFolder_DESC = cc.getConstant("s_netAdminFolder_DESC");

    s_odbcKey_DESC = cc.getConstant("s_odbcKey_DESC");

    s_odbcLocation_DESC = cc.getConstant("s_odbcLocation_DESC");

    s_oracleBin_DESC = cc.getConstant("s_oracleBin_DESC");

    s_registryRoot_DESC = cc.getConstant("s_registryRoot_DESC");

    s_windowsSystemDirectory_DESC = cc.getConstant("s_windowsSystemDirectory_DESC");

    s_windowsSystemRoot_DESC = cc.getConstant("s_windowsSystemRoot_DESC");

    logger.exiting(getClass().getName(), methodName);
  }

  /**
   * Caches each installer variable in a field of the same name by looking the name up through
   * getVariable. The calculators below do not read these fields: each one fetches the variables it
   * needs again through m_oCompContext, into locals that shadow these fields.
   */
  public void initVariables()
  {
    String methodName = "initVariables";
    logger.entering(getClass().getName(), methodName);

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
    // PRE_REQUISITE and PROD_HOME bound here are replaced again by setPreRequisite and setProdHome
    // when the session assigns new calculated-variable objects.
    PRE_REQUISITE = getVariable("PRE_REQUISITE");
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
    // The eight s_ variables from here down are the ones this class computes itself, each routed
    // by getCalculatedValueObject to its own calculator.
    s_windowsSystemRoot = getVariable("s_windowsSystemRoot");
    s_windowsSystemDirectory = getVariable("s_windowsSystemDirectory");
    s_registryRoot = getVariable("s_registryRoot");
    s_bundleName = getVariable("s_bundleName");
    s_odbcLocation = getVariable("s_odbcLocation");
    s_odbcKey = getVariable("s_odbcKey");
    s_netAdminFolder = getVariable("s_netAdminFolder");
    s_oracleBin = getVariable("s_oracleBin");
    
    logger.exiting(getClass().getName(), methodName);

  }

  // Calculated variable assigners
    
  public void setProdHome(OiisProdHomeVar var)
  {
    // The base class stores var first. The field is then refreshed by looking the name up again,
    // so it follows whatever the context now returns for PROD_HOME.
    super.setProdHome(var);
    PROD_HOME = getVariable("PROD_HOME");    
  }

  public void setPreRequisite(OiisPreRequisiteVar var)
  {
    super.setPreRequisite(var);
    // Unlike setProdHome, the field takes the passed object directly instead of doing a fresh
    // lookup.
    PRE_REQUISITE = var;
  }
  
  // Calculated variable calculators
   
  public Object getCalculatedValueObject(String varName) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {		
    // Dispatches by exact, case-sensitive name to one of ten calculators. Any other name,
    // including one that differs only in case such as "prod_home", yields null. A null varName
    // throws NullPointerException at this first equals call.
    if (varName.equals("s_bundleName"))
      return getCalculatedValueObject_s_bundleName();
    if (varName.equals("s_netAdminFolder"))
      return getCalculatedValueObject_s_netAdminFolder();
    if (varName.equals("s_odbcKey"))
      return getCalculatedValueObject_s_odbcKey();
    if (varName.equals("s_odbcLocation"))
      return getCalculatedValueObject_s_odbcLocation();
    if (varName.equals("s_oracleBin"))
      return getCalculatedValueObject_s_oracleBin();
    if (varName.equals("s_registryRoot"))
      return getCalculatedValueObject_s_registryRoot();
    if (varName.equals("s_windowsSystemDirectory"))
      return getCalculatedValueObject_s_windowsSystemDirectory();
    if (varName.equals("s_windowsSystemRoot"))
      return getCalculatedValueObject_s_windowsSystemRoot();
    if (varName.equals("PRE_REQUISITE"))
      return getCalculatedValueObject_PRE_REQUISITE();
    if (varName.equals("PROD_HOME"))
      return getCalculatedValueObject_PROD_HOME();
    return null;
  }
  // Variable Validators
    
  public void validate(String varName, Object varValueObjectToBeSet) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    // Routes the same ten names as getCalculatedValueObject, but only s_windowsSystemRoot reaches
    // a validator. The other nine names, and any unknown name, fall through without any check, so
    // nothing is rejected for them here.
    if (varName.equals("s_bundleName"))
      return;
    if (varName.equals("s_netAdminFolder"))
      return;
    if (varName.equals("s_odbcKey"))
      return;
    if (varName.equals("s_odbcLocation"))
      return;
    if (varName.equals("s_oracleBin"))
      return;
    if (varName.equals("s_registryRoot"))
      return;
    if (varName.equals("s_windowsSystemDirectory"))
      return;
    if (varName.equals("s_windowsSystemRoot"))
    {
      // Passes the candidate object unchanged; the return afterwards keeps the remaining
      // comparisons from running.
      validate_s_windowsSystemRoot(varValueObjectToBeSet);
      return;
    }
    if (varName.equals("PRE_REQUISITE"))
      return;
    if (varName.equals("PROD_HOME"))
      return;
  }
  
  // Calculator for s_bundleName
  public Object getCalculatedValueObject_s_bundleName() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_bundleName";
    logger.entering(getClass().getName(), methodName);

    // Always yields the empty string. getCalculatedValueObject_s_oracleBin compares s_bundleName
    // against "IC", so while s_bundleName keeps this calculated value, s_oracleBin takes its
    // ORACLE_HOME plus "\BIN" branch.
    String value = "";

    // Each appendText call records, at trace level, the source expression that the following Java
    // evaluates, so the trace log mirrors the calculation step by step.
    OiiolTextLogger.appendText("Expression: return \"\";", OiiolTextLogger.LOG_TRACE);
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_netAdminFolder
  public Object getCalculatedValueObject_s_netAdminFolder() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_netAdminFolder";
    logger.entering(getClass().getName(), methodName);

    String value = null;
    // Fetched fresh through the context rather than read from the field of the same name, which
    // this local shadows.
    OiisVariable ORACLE_HOME_FOLDER = m_oCompContext.getVariable("ORACLE_HOME_FOLDER");

    OiiolTextLogger.appendText("Expression: return ORACLE_HOME_FOLDER + \"\\Network Administration\";", OiiolTextLogger.LOG_TRACE);
    // Appends a backslash and the folder name. Example: a folder value of "Home1 Folder" gives
    // "Home1 Folder\Network Administration". A null value would be concatenated as the text
    // "null".
    value = (String)ORACLE_HOME_FOLDER.getValue() + "\\Network Administration";
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_odbcKey
  public Object getCalculatedValueObject_s_odbcKey() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_odbcKey";
    logger.entering(getClass().getName(), methodName);

    // value starts as null but is always overwritten before the return.
    String value = null;
    OiisVariable ORACLE_HOME_NAME = m_oCompContext.getVariable("ORACLE_HOME_NAME");

    OiiolTextLogger.appendText("Expression: return \"software\\odbc\\odbcinst.ini\\\" + cs_driverName + \" \" + ORACLE_HOME_NAME;", OiiolTextLogger.LOG_TRACE);
    // Builds a registry-style key path from the driver constant and the home name, joined by one
    // space. Example: driver "DriverX" and home name "Home1" give
    // "software\odbc\odbcinst.ini\DriverX Home1". cs_driverName is the field bound in
    // initConstants, so this must not run before init.
    value = "software\\odbc\\odbcinst.ini\\" + (String)cs_driverName.getValue() + " " + (String)ORACLE_HOME_NAME.getValue();
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_odbcLocation
  public Object getCalculatedValueObject_s_odbcLocation() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_odbcLocation";
    logger.entering(getClass().getName(), methodName);

    String value = null;
    OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

    OiiolTextLogger.appendText("Expression: return ORACLE_HOME + \"\\ODBC\";", OiiolTextLogger.LOG_TRACE);
    // Example: an ORACLE_HOME of "C:\app\home" yields "C:\app\home\ODBC". The home value is used
    // as it is, with no check of a trailing separator.
    value = (String)ORACLE_HOME.getValue() + "\\ODBC";
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_oracleBin
  public Object getCalculatedValueObject_s_oracleBin() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_oracleBin";
    logger.entering(getClass().getName(), methodName);

    String value = null;
    OiisVariable s_bundleName = m_oCompContext.getVariable("s_bundleName");
    OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

    OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT5if(  ! strEqualsIgnoreCase(s_bundleName,    \"IC\") ){", OiiolTextLogger.LOG_TRACE);
    // The comparison ignores case, so "IC", "ic" and "Ic" all select the bare ORACLE_HOME result.
    // Any other bundle name, including the calculated empty string, gets "\BIN" appended. Example:
    // bundle "" and home "C:\h" give "C:\h\BIN".
    if( ! OiixFunctionOps.strEqualsIgnoreCase((String)s_bundleName.getValue(),    "IC")){
    OiiolTextLogger.appendText("Expression: \t\treturn ORACLE_HOME + \"\\BIN\";", OiiolTextLogger.LOG_TRACE);
    value = (String)ORACLE_HOME.getValue() + "\\BIN";
    logger.exiting(getClass().getName(), methodName);
    return value;
    }
    OiiolTextLogger.appendText("Expression: \t\treturn ORACLE_HOME;", OiiolTextLogger.LOG_TRACE);
    // Reached only when s_bundleName equals "IC", ignoring case.
    value = (String)ORACLE_HOME.getValue();
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_registryRoot
  public Object getCalculatedValueObject_s_registryRoot() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_registryRoot";
    logger.entering(getClass().getName(), methodName);

    String value = "";

    OiiolTextLogger.appendText("Expression: return \"HKEY_LOCAL_MACHINE\";", OiiolTextLogger.LOG_TRACE);
    // A fixed hive name that depends on no other variable.
    value = "HKEY_LOCAL_MACHINE";
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_windowsSystemDirectory
  public Object getCalculatedValueObject_s_windowsSystemDirectory() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_windowsSystemDirectory";
    logger.entering(getClass().getName(), methodName);

    String value = "";

    OiiolTextLogger.appendText("Expression: return WindowsGeneralQueries.getWindowsSystemDirectory(\"foo\",     [\"WinSysDirFetchException\": userProcess( RETRY | IGNORE)]);", OiiolTextLogger.LOG_TRACE);
    // Numeric codes attached to the library ID below. The same five codes, in the same order, are
    // used for the s_windowsSystemRoot query.
    Vector _anomaliesHandled = new Vector(5);
    _anomaliesHandled.addElement(new Integer(912));
    _anomaliesHandled.addElement(new Integer(615));
    _anomaliesHandled.addElement(new Integer(50));
    _anomaliesHandled.addElement(new Integer(233));
    _anomaliesHandled.addElement(new Integer(208));
    // The query method takes no inputs, so the argument vector is empty.
    Vector _args = new Vector(0);
    OiilExceptionHandler _anomalyHandlers[] = new OiilExceptionHandler[1];
    // A single dialog handler, named after the library exception. Enabling retry and continue
    // matches the userProcess(RETRY | IGNORE) clause in the traced expression.
    _anomalyHandlers[0] = new OiilExceptionDlg("WinSysDirFetchException", null);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setContinue(true);
    // Overwrites the shared libID field. Each query-based calculator rebuilds it just before its
    // own doQuery call, so the field only ever describes the most recent query.
    libID = new OiiiLibraryID("WindowsGeneralQueries", new OiiiVersion("10.2.0.1.0"), _anomaliesHandled, new OiiiVersion("0.0"));
    // Runs getWindowsSystemDirectory from the WindowsGeneralQueries library with the handler
    // array. "foo" sits in the position that the traced expression gives as the query's first
    // argument. The cast means the result must be a String or null, or a ClassCastException
    // follows.
    String _value = (String)m_oCompContext.doQuery(libID, "getWindowsSystemDirectory", _args, "foo", _anomalyHandlers, true);
    value = _value;
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for s_windowsSystemRoot
  public Object getCalculatedValueObject_s_windowsSystemRoot() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_windowsSystemRoot";
    logger.entering(getClass().getName(), methodName);

    String value = "";

    OiiolTextLogger.appendText("Expression: return WindowsGeneralQueries.getWindowsDirectory(\"foo\",     [\"WinDirFetchException\": userProcess( RETRY | IGNORE)]);", OiiolTextLogger.LOG_TRACE);
    // Same query pattern as s_windowsSystemDirectory, with the same five codes and handler
    // settings. Only the method called, getWindowsDirectory, and the exception name in the handler
    // differ.
    Vector _anomaliesHandled = new Vector(5);
    _anomaliesHandled.addElement(new Integer(912));
    _anomaliesHandled.addElement(new Integer(615));
    _anomaliesHandled.addElement(new Integer(50));
    _anomaliesHandled.addElement(new Integer(233));
    _anomaliesHandled.addElement(new Integer(208));
    Vector _args = new Vector(0);
    OiilExceptionHandler _anomalyHandlers[] = new OiilExceptionHandler[1];
    _anomalyHandlers[0] = new OiilExceptionDlg("WinDirFetchException", null);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setContinue(true);
    libID = new OiiiLibraryID("WindowsGeneralQueries", new OiiiVersion("10.2.0.1.0"), _anomaliesHandled, new OiiiVersion("0.0"));
    // The result is cast to String exactly as in the system-directory query, with "foo" in the
    // same argument position.
    String _value = (String)m_oCompContext.doQuery(libID, "getWindowsDirectory", _args, "foo", _anomalyHandlers, true);
    value = _value;
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  
  // Validator for s_windowsSystemRoot
  public void validate_s_windowsSystemRoot(Object varValueObjectToBeSet) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    // Casts the candidate value and prepares an error text, then returns without throwing, so
    // every String or null value for s_windowsSystemRoot passes. Any other object type throws
    // ClassCastException at the cast.
    String methodName = "validate_s_windowsSystemRoot";
    logger.entering(getClass().getName(), methodName);
    String s_windowsDir = (String)varValueObjectToBeSet;

    OiiolTextLogger.appendText("Expression: string s_errMsg = \"Error setting variable\";", OiiolTextLogger.LOG_TRACE);
    String s_errMsg = "Error setting variable";
    // The trace records the source expression returning true, which the Java matches by returning
    // normally.
    OiiolTextLogger.appendText("Expression: return true;", OiiolTextLogger.LOG_TRACE);

    logger.exiting(getClass().getName(), methodName);
    return;
  }
  
  
  // Calculator for PRE_REQUISITE
  public Object getCalculatedValueObject_PRE_REQUISITE() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    // Decides the prerequisite and returns it as a boxed Boolean. Systems other than HP_IA64
    // always pass. On HP_IA64, clone mode passes outright. Otherwise the result is whether an
    // oracle.client product between 10.1.0.0.0 and 99.9.9.9.9 is installed in ORACLE_HOME.
    String methodName = "getCalculatedValueObject_PRE_REQUISITE";
    logger.entering(getClass().getName(), methodName);

    boolean value;

    OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
    OiiolTextLogger.appendText("Expression:    string s_errMsg = \"Error during pre-requisite calculation\";", OiiolTextLogger.LOG_TRACE);
    String s_errMsg = "Error during pre-requisite calculation";
    OiiolTextLogger.appendText("Expression:    boolean b_isClientExists;", OiiolTextLogger.LOG_TRACE);
    boolean b_isClientExists;
    OiiolTextLogger.appendText("Expression:    boolean b_isHPI = false;", OiiolTextLogger.LOG_TRACE);
    boolean b_isHPI = false;
    OiiolTextLogger.appendText("Expression:    string s_strOperatingSystem = generalQueries.getOSName(\"Unknown OS\");", OiiolTextLogger.LOG_TRACE);
    // Thirty numeric codes attached to the generalQueries library ID. The identical list is
    // rebuilt before the productInstalled query further down.
    Vector _anomaliesHandled = new Vector(30);
    _anomaliesHandled.addElement(new Integer(912));
    _anomaliesHandled.addElement(new Integer(208));
    _anomaliesHandled.addElement(new Integer(233));
    _anomaliesHandled.addElement(new Integer(615));
    _anomaliesHandled.addElement(new Integer(50));
    _anomaliesHandled.addElement(new Integer(453));
    _anomaliesHandled.addElement(new Integer(601));
    _anomaliesHandled.addElement(new Integer(173));
    _anomaliesHandled.addElement(new Integer(467));
    _anomaliesHandled.addElement(new Integer(295));
    _anomaliesHandled.addElement(new Integer(87));
    _anomaliesHandled.addElement(new Integer(610));
    _anomaliesHandled.addElement(new Integer(198));
    _anomaliesHandled.addElement(new Integer(918));
    _anomaliesHandled.addElement(new Integer(913));
    _anomaliesHandled.addElement(new Integer(162));
    _anomaliesHandled.addElement(new Integer(2));
    _anomaliesHandled.addElement(new Integer(46));
    _anomaliesHandled.addElement(new Integer(211));
    _anomaliesHandled.addElement(new Integer(227));
    _anomaliesHandled.addElement(new Integer(197));
    _anomaliesHandled.addElement(new Integer(421));
    _anomaliesHandled.addElement(new Integer(110));
    _anomaliesHandled.addElement(new Integer(30));
    _anomaliesHandled.addElement(new Integer(21));
    _anomaliesHandled.addElement(new Integer(10021));
    _anomaliesHandled.addElement(new Integer(111));
    _anomaliesHandled.addElement(new Integer(90));
    _anomaliesHandled.addElement(new Integer(168));
    _anomaliesHandled.addElement(new Integer(888));
    Vector _args = new Vector(0);
    // An empty handler array means no exception dialog is set up for the OS-name query, unlike the
    // product query below.
    OiilExceptionHandler _anomalyHandlers[] = new OiilExceptionHandler[0];
    libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.0"), _anomaliesHandled, new OiiiVersion("0.0"));
    // Queries the OS name. "Unknown OS" is passed in the position the traced expression gives as
    // the query's argument, and the result is cast to String.
    String _value = (String)m_oCompContext.doQuery(libID, "getOSName", _args, "Unknown OS", _anomalyHandlers, true);
    String s_strOperatingSystem = _value;
    OiiolTextLogger.appendText("Expression:    b_isHPI = strEqualsIgnoreCase(\"HP_IA64\", s_strOperatingSystem);", OiiolTextLogger.LOG_TRACE);
    // A case-insensitive match against "HP_IA64" selects the branch. Any other name, such as
    // "Windows" or "Unknown OS", skips straight to the final return true.
    b_isHPI = OiixFunctionOps.strEqualsIgnoreCase("HP_IA64", s_strOperatingSystem);
    OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT5if( b_isHPI ){", OiiolTextLogger.LOG_TRACE);
    if( b_isHPI ){
    OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT6if( isCloneMode() ){", OiiolTextLogger.LOG_TRACE);
    // In clone mode the product query is skipped entirely and the prerequisite passes.
    if( OiixFunctionOps.isCloneMode() ){
    OiiolTextLogger.appendText("Expression:              return true;", OiiolTextLogger.LOG_TRACE);
    value = true;
    // Every return path sets failure ID 3 and the same message on the PRE_REQUISITE variable,
    // whatever the boolean result. The variable is looked up by name and cast, so the registered
    // object must be an OiisPreRequisiteVar.
    OiisPreRequisiteVar _PRE_REQUISITE = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
    _PRE_REQUISITE.setFailureID(3);
    _PRE_REQUISITE.setFailureMessage(s_errMsg);
    logger.exiting(getClass().getName(), methodName);
    return value;
    }
    OiiolTextLogger.appendText("Expression:        \t\tb_isClientExists = (areasQueries.productInstalled(false,                                                         ORACLE_HOME,                                                         \"oracle.client\",                                                         \"10.1.0.0.0\",                                                         \"99.9.9.9.9\",                                                         false,                                                         [\"InvalidInputException\": userProcess( RETRY | IGNORE)]));", OiiolTextLogger.LOG_TRACE);
    // A fresh vector with the same thirty codes is used for the areasQueries library ID.
    _anomaliesHandled = new Vector(30);
    _anomaliesHandled.addElement(new Integer(912));
    _anomaliesHandled.addElement(new Integer(208));
    _anomaliesHandled.addElement(new Integer(233));
    _anomaliesHandled.addElement(new Integer(615));
    _anomaliesHandled.addElement(new Integer(50));
    _anomaliesHandled.addElement(new Integer(453));
    _anomaliesHandled.addElement(new Integer(601));
    _anomaliesHandled.addElement(new Integer(173));
    _anomaliesHandled.addElement(new Integer(467));
    _anomaliesHandled.addElement(new Integer(295));
    _anomaliesHandled.addElement(new Integer(87));
    _anomaliesHandled.addElement(new Integer(610));
    _anomaliesHandled.addElement(new Integer(198));
    _anomaliesHandled.addElement(new Integer(918));
    _anomaliesHandled.addElement(new Integer(913));
    _anomaliesHandled.addElement(new Integer(162));
    _anomaliesHandled.addElement(new Integer(2));
    _anomaliesHandled.addElement(new Integer(46));
    _anomaliesHandled.addElement(new Integer(211));
    _anomaliesHandled.addElement(new Integer(227));
    _anomaliesHandled.addElement(new Integer(197));
    _anomaliesHandled.addElement(new Integer(421));
    _anomaliesHandled.addElement(new Integer(110));
    _anomaliesHandled.addElement(new Integer(30));
    _anomaliesHandled.addElement(new Integer(21));
    _anomaliesHandled.addElement(new Integer(10021));
    _anomaliesHandled.addElement(new Integer(111));
    _anomaliesHandled.addElement(new Integer(90));
    _anomaliesHandled.addElement(new Integer(168));
    _anomaliesHandled.addElement(new Integer(888));
    // Six named inputs, in the order the traced productInstalled call lists them. The location
    // comes from ORACLE_HOME's current value, and installSession is added with the single-argument
    // form.
    _args = new Vector(6);
    _args.addElement(new OiilActionInputElement("location", (String)ORACLE_HOME.getValue(), false));
    _args.addElement(new OiilActionInputElement("name", "oracle.client", false));
    _args.addElement(new OiilActionInputElement("startVersion", "10.1.0.0.0", false));
    _args.addElement(new OiilActionInputElement("endVersion", "99.9.9.9.9", false));
    _args.addElement(new OiilActionInputElement("acceptCompatible", Boolean.FALSE, false));
    _args.addElement(new OiilActionInputElement("installSession"));
    // Unlike the OS-name query, this one has one dialog handler, named InvalidInputException, with
    // retry and continue enabled to match the traced RETRY | IGNORE clause.
    _anomalyHandlers = new OiilExceptionHandler[1];
    _anomalyHandlers[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setRetry(true);
    ((OiilExceptionDlg)_anomalyHandlers[0]).setContinue(true);
    libID = new OiiiLibraryID("areasQueries", new OiiiVersion("10.2.0.1.0"), _anomaliesHandled, new OiiiVersion("0.0"));
    // Boolean.FALSE sits in the same argument position as "Unknown OS" and "foo" in the other
    // queries. The returned Boolean is unboxed to pick between the true and false branches below.
    Boolean _value1 = (Boolean)m_oCompContext.doQuery(libID, "productInstalled", _args, Boolean.FALSE, _anomalyHandlers, true);
    b_isClientExists = _value1.booleanValue();
    OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT7if( b_isClientExists ){", OiiolTextLogger.LOG_TRACE);
    if( b_isClientExists ){
    OiiolTextLogger.appendText("Expression:           \t\treturn true;", OiiolTextLogger.LOG_TRACE);
    value = true;
    OiisPreRequisiteVar _PRE_REQUISITE1 = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
    _PRE_REQUISITE1.setFailureID(3);
    _PRE_REQUISITE1.setFailureMessage(s_errMsg);
    logger.exiting(getClass().getName(), methodName);
    return value;
    }
    // The only path that yields false: the OS name is HP_IA64, clone mode is off, and no matching
    // client was found in ORACLE_HOME.
    OiiolTextLogger.appendText("Expression:           \t\treturn false;", OiiolTextLogger.LOG_TRACE);
    value = false;
    OiisPreRequisiteVar _PRE_REQUISITE1 = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
    _PRE_REQUISITE1.setFailureID(3);
    _PRE_REQUISITE1.setFailureMessage(s_errMsg);
    logger.exiting(getClass().getName(), methodName);
    return value;
    }
    // Reached for every OS name other than HP_IA64 (case-insensitive), including "Unknown OS".
    OiiolTextLogger.appendText("Expression:    return true;", OiiolTextLogger.LOG_TRACE);
    value = true;
    OiisPreRequisiteVar _PRE_REQUISITE1 = (OiisPreRequisiteVar)m_oCompContext.getVariable("PRE_REQUISITE");
    _PRE_REQUISITE1.setFailureID(3);
    _PRE_REQUISITE1.setFailureMessage(s_errMsg);
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
  
  // Calculator for PROD_HOME
  public Object getCalculatedValueObject_PROD_HOME() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_PROD_HOME";
    logger.entering(getClass().getName(), methodName);

    String value = null;
    OiisVariable ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");

    OiiolTextLogger.appendText("Expression: return ORACLE_HOME + \"\bin\";", OiiolTextLogger.LOG_TRACE);
    // Example: an ORACLE_HOME of "C:\h" gives "C:\h\bin". The suffix is lower-case, unlike the
    // "\BIN" suffix produced by s_oracleBin.
    value = (String)ORACLE_HOME.getValue() + "\\bin";
    logger.exiting(getClass().getName(), methodName);
    return value;
  }
 
  // Code for dialog definitions
  
  public void initializeDialog(String dialogName) throws OiifbCancelException,OiisDialogLoadingException
  {
  }  
  
  // Code for dialog transitions
  
  public int getNextDialog(String dialogName)
  {
    // No dialogs are defined, so every dialog name maps to -1.
    return -1;
  }
  // Code for process flow
  
  public int getNextCondition(String conditionName)
  {
    // Every condition name maps to -1, and getWCCNext returns this value unchanged.
    return -1;
  }
  public void initChainElements()
  {
    OiifbCondWizOperation _chainElement = null;
    OiifbCondWizOperation _superChainElement = null;
  }

  public void doCalculation(String name) throws OiifbCancelException,OiisVarSettingException
  {
  }
  public void addChainElement(OiifbCondWizOperation anOiifbCondWizOperation)
  {
    super.addChainElement(anOiifbCondWizOperation);
  }

  /**
   * The order matters. The base context is set up first, then the variables and constants are
   * bound into fields, and only then are the flow counts set. Calculators that read fields, such
   * as s_odbcKey with cs_driverName, depend on initConstants having run.
   */
  public void init(OiiiCompInstallID id, OiicPullSession ps)
  {
    String methodName = "init";
    logger.entering(getClass().getName(), methodName);
    super.init(id, ps);
    initVariables();
    initConstants();
    initActionsPerPhase();
    logger.exiting(getClass().getName(), methodName);
  }
 
  // DialogFlow next calls :
  public int getWCCNext(String previousFlowItemName)
  {
    // Logs the incoming flow item name at trace level and returns getNextCondition's answer, which
    // is -1 for every name. The exiting entry is written before that call is made.
    String methodName = "getWCCNext";
    logger.entering(getClass().getName(), methodName);
    OiiolTextLogger.appendText("Next Flow Item: " + previousFlowItemName, OiiolTextLogger.LOG_TRACE);
    logger.exiting(getClass().getName(), methodName);
    return getNextCondition(previousFlowItemName);
  }

  // Variables
   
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
  /**
   * These two fields are also reassigned by setPreRequisite and setProdHome, not only by
   * initVariables.
   */
  private OiisVariable PRE_REQUISITE;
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
  private OiisVariable oracle_javavm_containers;
  /**
   * Like every variable field, these stay null until initVariables runs from init. Their values
   * are produced by the matching calculators above.
   */
  private OiisVariable s_windowsSystemRoot;
  private OiisVariable s_windowsSystemDirectory;
  private OiisVariable s_registryRoot;
  private OiisVariable s_bundleName;
  private OiisVariable s_odbcLocation;
  private OiisVariable s_odbcKey;
  private OiisVariable s_netAdminFolder;
  private OiisVariable s_oracleBin;
  
  // Constants
   
  private OiisGenericConstant cs_driverName;
  /**
   * Bound by name in initConstants. Among the constant fields, only cs_driverName, declared just
   * above, is read by a calculator.
   */
  private OiisGenericConstant s_bundleName_DESC;
  private OiisGenericConstant s_netAdminFolder_DESC;
  private OiisGenericConstant s_odbcKey_DESC;
  private OiisGenericConstant s_odbcLocation_DESC;
  private OiisGenericConstant s_oracleBin_DESC;
  private OiisGenericConstant s_registryRoot_DESC;
  private OiisGenericConstant s_windowsSystemDirectory_DESC;
  private OiisGenericConstant s_windowsSystemRoot_DESC;
}
