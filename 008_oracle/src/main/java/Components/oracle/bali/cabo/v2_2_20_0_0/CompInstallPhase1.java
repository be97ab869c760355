/*
 * Runs two fileActions library actions in a fixed order, first finalClusterSetup and then
 * copyGroup. Each action method packs its named inputs into a Vector of OiilActionInputElement and
 * builds a library ID carrying condition label 912. It then hands these, with its exception
 * handlers, to the CompActions instance given at construction. A shared libID field is overwritten
 * by each action method just before its call, so it holds the ID of the action that ran last.
 */
package Components.oracle.bali.cabo.v2_2_20_0_0;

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

public class CompInstallPhase1
{

  /**
   * Stores the context and the actions object, then runs the two init steps, whose bodies are
   * empty.
   */
  public CompInstallPhase1(OiisCompContext a_oCompContext, CompActions a_oCompActions)
  {
    m_oCompContext = a_oCompContext;
    m_oCompActions = a_oCompActions;
    initVariables();
    initConstants();
  }

  /**
   * Copies the file group named cabo; the other five inputs are built with null as their second
   * argument.
   */
  void doActionP1copyGroup1() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // A one-element Vector holding condition label 912 goes into the library ID; both action
    // methods use this same label.
    Vector condLabels = new Vector(1);
    condLabels.addElement(new Integer(912));
    Vector inputVars = new Vector(6);
    OiilActionInputElement se0 = new OiilActionInputElement("selectedNodes", null);
    inputVars.addElement(se0);
    OiilActionInputElement se1 = new OiilActionInputElement("copyGroup", "cabo", false, null);
    inputVars.addElement(se1);
    OiilActionInputElement se2 = new OiilActionInputElement("permissions", null);
    inputVars.addElement(se2);
    OiilActionInputElement se3 = new OiilActionInputElement("owner", null);
    inputVars.addElement(se3);
    OiilActionInputElement se4 = new OiilActionInputElement("group", null);
    inputVars.addElement(se4);
    OiilActionInputElement se5 = new OiilActionInputElement("copyAsText", null);
    inputVars.addElement(se5);
    // Each of the eight exception names gets a dialog that allows both retry and continue; adding
    // a handler means raising the array size and filling the new slot together.
    OiilExceptionHandler[] eh = new OiilExceptionHandler[8];
    eh[0] = new OiilExceptionDlg("FileDeleteException", null);
    ((OiilExceptionDlg) eh[0]).setRetry(true);
    ((OiilExceptionDlg) eh[0]).setContinue(true);
    eh[1] = new OiilExceptionDlg("IOException2", null);
    ((OiilExceptionDlg) eh[1]).setRetry(true);
    ((OiilExceptionDlg) eh[1]).setContinue(true);
    eh[2] = new OiilExceptionDlg("IOException3", null);
    ((OiilExceptionDlg) eh[2]).setRetry(true);
    ((OiilExceptionDlg) eh[2]).setContinue(true);
    eh[3] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg) eh[3]).setRetry(true);
    ((OiilExceptionDlg) eh[3]).setContinue(true);
    eh[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg) eh[4]).setRetry(true);
    ((OiilExceptionDlg) eh[4]).setContinue(true);
    eh[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);
    ((OiilExceptionDlg) eh[5]).setRetry(true);
    ((OiilExceptionDlg) eh[5]).setContinue(true);
    eh[6] = new OiilExceptionDlg("ChangeOwnerException", null);
    ((OiilExceptionDlg) eh[6]).setRetry(true);
    ((OiilExceptionDlg) eh[6]).setContinue(true);
    eh[7] = new OiilExceptionDlg("ChangeGroupException", null);
    ((OiilExceptionDlg) eh[7]).setRetry(true);
    ((OiilExceptionDlg) eh[7]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), condLabels, new OiiiVersion("0.0"));
    // All three boolean flags are true here, whereas finalClusterSetup passes false, true, false.
    m_oCompActions.doAction(libID, "copyGroup", inputVars, eh, true, true, true);
  }

  void doActionP1finalClusterSetup0() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector condLabels = new Vector(1);
    condLabels.addElement(new Integer(912));
    Vector inputVars = new Vector(4);
    OiilActionInputElement se0 = new OiilActionInputElement("selectedNodes", "", false, "");
    inputVars.addElement(se0);
    OiilActionInputElement se1 = new OiilActionInputElement("threadsActive", new Integer(2), false, null);
    inputVars.addElement(se1);
    OiilActionInputElement se2 = new OiilActionInputElement("vectorInitialSize", new Integer(50), false, null);
    inputVars.addElement(se2);
    OiilActionInputElement se3 = new OiilActionInputElement("vectorFactorSize", new Integer(25), false, null);
    inputVars.addElement(se3);
    // An empty handler array, so no retry or continue dialog is configured for any exception from
    // this action.
    OiilExceptionHandler[] eh = new OiilExceptionHandler[0];
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), condLabels, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "finalClusterSetup", inputVars, eh, false, true, false);
  }

  public void initConstants()
  {
  }

  public void initVariables()
  {
  }

  /**
   * finalClusterSetup runs before copyGroup; if it throws, the exception leaves this method and
   * copyGroup is never attempted.
   */
  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    doActionP1finalClusterSetup0();
    doActionP1copyGroup1();
  }
  private OiisCompContext m_oCompContext;
  private CompActions m_oCompActions;
  // Declare Variables
  private OiiiLibraryID libID = null;
} // end class CompInstallPhase1
