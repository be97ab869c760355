/*
 * Adds a program item for the executable named by s_sqldeveloperTarget through the installer's
 * action library when the install state changes, but only when b_isUNIX is false. The constructor
 * stores the context and action runner, sets up the logger, then copies variable and constant
 * handles from the component context into fields. stateChangeActions checks b_isUNIX and calls
 * doActionP3ntCreateItem4. That method reads the current values of those handles, builds a named
 * input list with path templates, and passes it with a library ID and an error dialog to
 * CompActions.doAction.
 */
package Components.oracle.dbdev.v11_1_0_7_0;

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

public class CompInstallPhase2 {

  private OiisCompContext m_oCompContext;
  private CompActions m_oCompActions;
  /**
   * Rebuilt on every call of doActionP3ntCreateItem4 and read only by the doAction call right
   * after it.
   */
  private OiiiLibraryID libID = null;
  private Logger logger;

    // Constants
    private OiisGenericConstant cs_shortcut_folder_sqldev;
    private OiisGenericConstant cs_shortcut_sqldev;
    // Variables
    private OiisVariable ORACLE_HOME;
    private OiisVariable ORACLE_HOME_FOLDER;
    private OiisVariable b_isUNIX;
    private OiisVariable s_sqldeveloperTarget;


  /**
   * The logger must be assigned before the two init calls, because both log entry and exit through
   * it and would throw NullPointerException otherwise. Only handles are cached here, and their
   * values are read by getValue when the action runs.
   */
  public CompInstallPhase2(OiisCompContext p_Context, CompActions p_oCompActions) {
    m_oCompContext = p_Context;
    m_oCompActions = p_oCompActions;
    logger = OiiolLogger.getOiiolLogger("OUI",null);
    initVariables();
    initConstants();
  }

  // Initialize Constants from the component context as member variables
  public void initConstants() {

    String curMethodName = "initConstants";

    logger.entering(getClass().getName(), curMethodName);
    OiisCompConstants CompCons = m_oCompContext.getCompConstants();

     cs_shortcut_folder_sqldev = CompCons.getConstant("cs_shortcut_folder_sqldev");
     cs_shortcut_sqldev = CompCons.getConstant("cs_shortcut_sqldev");

    logger.exiting(getClass().getName(), curMethodName);

  }

   // Initialize Variables from the component context as member variables
   public void initVariables() {

     String curMethodName = "initVariables";

     logger.entering(getClass().getName(), curMethodName);

       ORACLE_HOME  = m_oCompContext.getVariable("ORACLE_HOME");
       ORACLE_HOME_FOLDER  = m_oCompContext.getVariable("ORACLE_HOME_FOLDER");
       b_isUNIX  = m_oCompContext.getVariable("b_isUNIX");
       s_sqldeveloperTarget  = m_oCompContext.getVariable("s_sqldeveloperTarget");

     logger.exiting(getClass().getName(), curMethodName);
  }

  /**
   * Unboxes the Boolean held in b_isUNIX, so a null value throws NullPointerException instead of
   * taking either branch.
   */
  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

    // The shortcut is only created on Windows
    if (!(Boolean)b_isUNIX.getValue()) {
      doActionP3ntCreateItem4();
    }
  }

  void doActionP3ntCreateItem4() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector excludeFromBean = new Vector(1);
    excludeFromBean.addElement(new Integer(912));

    // Holds eleven inputs, which matches the capacity. Each filled input carries the resolved
    // string, false, and a %name% template that mirrors the same concatenation; the rest are
    // passed with a null value.
    Vector vecActionInput = new Vector(11);
    vecActionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // With ORACLE_HOME_FOLDER "OH" and cs_shortcut_folder_sqldev "Tools", the group becomes
    // OH\Tools. The backslashes are hard-coded, which matches the Windows-only guard in
    // stateChangeActions.
    vecActionInput.addElement(new OiilActionInputElement("groupName", (String)ORACLE_HOME_FOLDER.getValue()+"\\"+(String)cs_shortcut_folder_sqldev.getValue(), false, "%ORACLE_HOME_FOLDER%\\%cs_shortcut_folder_sqldev%"));
    vecActionInput.addElement(new OiilActionInputElement("itemName", (String)cs_shortcut_sqldev.getValue(), false, "%cs_shortcut_sqldev%"));
    // For ORACLE_HOME C:\oh and target app.exe this gives
    // C:\oh\SQLDEVELOPER\SQLDEVELOPER\BIN\app.exe. workingDir below uses the same folder without
    // the file name.
    vecActionInput.addElement(new OiilActionInputElement("exeName", (String)ORACLE_HOME.getValue()+"\\SQLDEVELOPER\\SQLDEVELOPER\\BIN\\"+(String)s_sqldeveloperTarget.getValue(), false, "%ORACLE_HOME%\\SQLDEVELOPER\\SQLDEVELOPER\\BIN\\%s_sqldeveloperTarget%"));
    vecActionInput.addElement(new OiilActionInputElement("paramName", null));
    vecActionInput.addElement(new OiilActionInputElement("workingDir", (String)ORACLE_HOME.getValue()+"\\SQLDEVELOPER\\SQLDEVELOPER\\BIN", false, "%ORACLE_HOME%\\SQLDEVELOPER\\SQLDEVELOPER\\BIN"));
    vecActionInput.addElement(new OiilActionInputElement("iconFileName", null));
    vecActionInput.addElement(new OiilActionInputElement("icon", null));
    vecActionInput.addElement(new OiilActionInputElement("cmdType", null));
    vecActionInput.addElement(new OiilActionInputElement("multiparamName", null));
    vecActionInput.addElement(new OiilActionInputElement("runAsAdmin", new Integer(1), false, "1"));
    OiilExceptionHandler oiilexceptionhandler[] = new OiilExceptionHandler[1];
    // There is one handler, a dialog under the key AddItemException that lets the user retry the
    // failed action or continue past it.
    oiilexceptionhandler[0] = new OiilExceptionDlg("AddItemException", null);
    ((OiilExceptionDlg)oiilexceptionhandler[0]).setRetry(true);
    ((OiilExceptionDlg)oiilexceptionhandler[0]).setContinue(true);
    libID = new OiiiLibraryID("ntw32FoldersActions", new OiiiVersion("10.2.0.3.0"), excludeFromBean, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "ntCreateItem", vecActionInput, oiilexceptionhandler, true, true, true);
  }
}
