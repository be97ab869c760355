/*
 * Runs one installer action for this component: when a server install type is set and the host is
 * not UNIX, it asks CompActions to run ntCreateItem from the ntw32FoldersActions library. The
 * constructor caches the context and action runner, then looks up five variables and two constants
 * in the context by name and stores them in fields. stateChangeActions reads those fields, so it
 * relies on the constructor having filled them. doActionP3ntCreateItem15 turns the fields into
 * eleven named inputs with backslash-joined paths and hands them to doAction.
 */
package Components.oracle.nlsrtl.rsf.lbuilder.v11_1_0_7_0;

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
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class CompInstallPhase2
{
  //Class Variable Definitions
  //Instance variables for Context and Actions objects
  private OiisCompContext m_oCompContext;
  /**
   * Receives the ntCreateItem request built in doActionP3ntCreateItem15.
   */
  private CompActions m_oCompActions;
  
  //Library ID instance variable
  private OiiiLibraryID libID = null;

  //Logger instance variable
  private Logger logger;

  //Constants
  private OiisGenericConstant cs_shortcut_folder_config;
  private OiisGenericConstant cs_shortcut_lbuilder;

  //Variables
  private OiisVariable ORACLE_HOME;
  /**
   * These handles are looked up once in initVariables, but their values are read only when the
   * action runs, so they reflect the context at that moment.
   */
  private OiisVariable ORACLE_HOME_FOLDER;
  private OiisVariable b_isUNIX;
  private OiisVariable s_serverInstallType;
  private OiisVariable sl_ParameterListForIcon;



  public CompInstallPhase2(OiisCompContext oCompContext, CompActions oCompActions)
  {
    m_oCompContext = oCompContext;
    m_oCompActions = oCompActions;

    //Initialize the Logger object
    logger = OiiolLogger.getOiiolLogger("OUI", null);

    // logger must be assigned before these calls, because both init methods log their entry and
    // exit through it; the two init calls do not depend on each other.
    initVariables();
    initConstants();
  }
  
  public void initConstants()
  {
    String METHODNAME = "initConstants";
    logger.entering(this.getClass().getName(), METHODNAME);

    //Initialize Constants
    OiisCompConstants oCompConstants = m_oCompContext.getCompConstants();

    // The cast assumes the context returns an OiisGenericConstant for this name; any other type
    // throws ClassCastException here.
    cs_shortcut_folder_config = (OiisGenericConstant)oCompConstants.getConstant("cs_shortcut_folder_config");

    cs_shortcut_lbuilder = (OiisGenericConstant)oCompConstants.getConstant("cs_shortcut_lbuilder");

    logger.exiting(this.getClass().getName(), METHODNAME);

  }

  public void initVariables()
  {
    String METHODNAME = "initVariables";
    logger.entering(this.getClass().getName(), METHODNAME);

    //Instantiate Variables
    ORACLE_HOME = (OiisVariable)m_oCompContext.getVariable("ORACLE_HOME");

    ORACLE_HOME_FOLDER = (OiisVariable)m_oCompContext.getVariable("ORACLE_HOME_FOLDER");

    b_isUNIX = (OiisVariable)m_oCompContext.getVariable("b_isUNIX");

    s_serverInstallType = (OiisVariable)m_oCompContext.getVariable("s_serverInstallType");

    sl_ParameterListForIcon = (OiisVariable)m_oCompContext.getVariable("sl_ParameterListForIcon");

    logger.exiting(this.getClass().getName(), METHODNAME);

  }

  public void stateChangeActions()
    throws OiifbCancelException,OiilActionException,OiisVarSettingException
  {


    // The action runs only when s_serverInstallType is not equal to the empty string (ignoring
    // case) and b_isUNIX is false; the casts require these values to be a String and a Boolean.
    if (!OiixFunctionOps.strEqualsIgnoreCase((String)(s_serverInstallType.getValue()), "") && !((Boolean)b_isUNIX.getValue()).booleanValue())
    {
      //Action P3ntCreateItem15
      doActionP3ntCreateItem15();
    } 
  }
  void doActionP3ntCreateItem15() 
          throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    // The platform list holds a single code, which is passed into the library ID below.
    Vector selPlatforms = new Vector(1);
    selPlatforms.addElement(new Integer(912));
    // Capacity 11 matches the eleven inputs added below; each input that has a value carries both
    // the resolved text and a %NAME% template of the same path.
    Vector inputs = new Vector(11);
    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    // The group path joins two values with a backslash; for example, ORACLE_HOME_FOLDER "Ora" and
    // constant "Config" give Ora\Config.
    inputs.addElement(new OiilActionInputElement("groupName", (String) ORACLE_HOME_FOLDER.getValue() + "\\" + (String) cs_shortcut_folder_config.getValue(), false, "%ORACLE_HOME_FOLDER%\\%cs_shortcut_folder_config%"));
    inputs.addElement(new OiilActionInputElement("itemName", (String) cs_shortcut_lbuilder.getValue(), false, "%cs_shortcut_lbuilder%"));
    // With ORACLE_HOME set to C:\oh, this yields C:\oh\bin\launch.exe; the working directory and
    // icon path below extend the same base.
    inputs.addElement(new OiilActionInputElement("exeName", (String) ORACLE_HOME.getValue() + "\\bin\\launch.exe", false, "%ORACLE_HOME%\\bin\\launch.exe"));
    inputs.addElement(new OiilActionInputElement("paramName", null));
    inputs.addElement(new OiilActionInputElement("workingDir", (String) ORACLE_HOME.getValue() + "\\nls\\lbuilder", false, "%ORACLE_HOME%\\nls\\lbuilder"));
    inputs.addElement(new OiilActionInputElement("iconFileName", (String) ORACLE_HOME.getValue() + "\\nls\\lbuilder\\olb.ico", false, "%ORACLE_HOME%\\nls\\lbuilder\\olb.ico"));
    inputs.addElement(new OiilActionInputElement("icon", null));
    inputs.addElement(new OiilActionInputElement("cmdType", null));
    // The variable must hold a String[]; any other type throws ClassCastException before the
    // action is sent.
    String[] multiparams = (String[]) sl_ParameterListForIcon.getValue();
    inputs.addElement(new OiilActionInputElement("multiparamName", multiparams, false, "%sl_ParameterListForIcon%"));
    inputs.addElement(new OiilActionInputElement("runAsAdmin", new Integer(1), false, "1"));
    
    // A single dialog handler for AddItemException, with both retry and continue enabled, goes
    // along with the request.
    OiilExceptionHandler[] eHArr = new OiilExceptionHandler[1];
    eHArr[0] = new OiilExceptionDlg("AddItemException", null);
    ((OiilExceptionDlg)eHArr[0]).setRetry(true);
    ((OiilExceptionDlg)eHArr[0]).setContinue(true);
    
    // libID is rebuilt on every call and stays in the field after the action is sent.
    libID = new OiiiLibraryID("ntw32FoldersActions",new OiiiVersion("10.2.0.3.0"),selPlatforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "ntCreateItem", inputs, eHArr, true, true, true);
  }

}
