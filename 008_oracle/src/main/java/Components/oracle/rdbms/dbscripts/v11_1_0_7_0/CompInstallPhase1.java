/*
 * Runs four installer actions in a fixed order: three copyGroup calls that copy filegroup3,
 * filegroup2 and filegroup1 through the fileActions library, then a finalClusterSetup call for the
 * nodes held in the CLUSTER_NODES variable. The constructor receives the component context and the
 * CompActions executor, creates the logger and reads CLUSTER_NODES from the context;
 * stateChangeActions then drives the steps. Each step builds its input elements, exception
 * handlers and library ID and hands them to CompActions.doAction. The libID field is the only
 * state the steps write, and each step replaces it before use.
 */
package Components.oracle.rdbms.dbscripts.v11_1_0_7_0;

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
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class CompInstallPhase1
{

  /**
   * Source of installer variables, read only in initVariables.
   */
  private OiisCompContext m_oCompContext;

  /**
   * Executor that all four action steps hand their work to through doAction.
   */
  private CompActions m_oCompActions;

  /**
   * Overwritten by each step just before its doAction call, so after a full run it holds the
   * finalClusterSetup step's ID.
   */
  private OiiiLibraryID libID = null;

  /**
   * Must be set before initVariables or initConstants runs, because both log through it.
   */
  private Logger logger;

  /**
   * Filled by initVariables from the context; the finalClusterSetup step reads its value, cast to
   * String[], to build its selectedNodes input.
   */
  private OiisVariable CLUSTER_NODES;


  /**
   * Order matters: the logger is created before initVariables and initConstants, which call
   * logger.entering first, so moving those calls above it would throw NullPointerException;
   * CLUSTER_NODES is also set here, before any action step can run.
   */
  public CompInstallPhase1(OiisCompContext oCompContextIn, CompActions oCompActionsIn)
  {
    m_oCompContext = oCompContextIn;
    m_oCompActions = oCompActionsIn;
        String strID = "OUI";
        this.logger = OiiolLogger.getOiiolLogger(strID, null);
    initVariables();
    initConstants();
  }


  /**
   * Only logs entry and exit; it sets no fields, so calling it has no effect beyond the two log
   * records.
   */
  public void initConstants()
  {
    String strMethodName = "initConstants";

         this.logger.entering(this.getClass().getName(), strMethodName);

         this.logger.exiting(this.getClass().getName(), strMethodName);

  }

  /**
   * Must run after the logger is set and before doActionP1finalClusterSetup3, which dereferences
   * CLUSTER_NODES.
   */
  public void initVariables()
  {
    String strMethodName = "initVariables";

         this.logger.entering(this.getClass().getName(), strMethodName);
      CLUSTER_NODES  = m_oCompContext.getVariable("CLUSTER_NODES");

         this.logger.exiting(this.getClass().getName(), strMethodName);

  }



  /**
   * Runs the steps strictly in sequence, copying groups in descending number order 3, 2, 1 and
   * then setting up the cluster; an exception from any step propagates to the caller and skips the
   * rest, so a cancel during the filegroup2 copy leaves filegroup1 uncopied and finalClusterSetup
   * unrun.
   */
  public void stateChangeActions() throws OiifbCancelException, OiilActionException,OiisVarSettingException
  {
     doActionP1copyGroup0();

     
     doActionP1copyGroup1();

     
     doActionP1copyGroup2();
     
     doActionP1finalClusterSetup3();
  }


  /**
   * Copies filegroup3; the other two copy steps repeat this body with only the group name changed,
   * so edits to inputs or handlers need repeating in all three to keep them alike.
   */
  void doActionP1copyGroup0() throws OiifbCancelException, OiilActionException,OiisVarSettingException
  {


    // Holds one Integer, 912, which becomes the third argument of the library ID built below;
    // every step in this class builds the same one-element vector.
    Vector v = new Vector(1);

    v.addElement(new Integer(912));

    
    // Six inputs, matching the initial capacity; only copyGroup gets a value, filegroup3, while
    // selectedNodes, permissions, owner, group and copyAsText are passed with null.
    Vector inputElements = new Vector(6);
    inputElements.addElement(new OiilActionInputElement("selectedNodes", null));
    inputElements.addElement(new OiilActionInputElement("copyGroup","filegroup3", false, null));
    inputElements.addElement(new OiilActionInputElement("permissions", null));
    inputElements.addElement(new OiilActionInputElement("owner", null));
    inputElements.addElement(new OiilActionInputElement("group", null));
    inputElements.addElement(new OiilActionInputElement("copyAsText", null));


    // Eight dialog handlers, one per named exception; each gets setRetry(true) and
    // setContinue(true) before the array goes to doAction.
    OiilExceptionHandler[] exHandlers = new OiilExceptionHandler[8];
                         exHandlers[0] = new OiilExceptionDlg("FileDeleteException", null);
                         ((OiilExceptionDlg)exHandlers[0]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[0]).setContinue(true);
                         exHandlers[1] = new OiilExceptionDlg("IOException2", null);
                         ((OiilExceptionDlg)exHandlers[1]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[1]).setContinue(true);
                         exHandlers[2] = new OiilExceptionDlg("IOException3", null);
                         ((OiilExceptionDlg)exHandlers[2]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[2]).setContinue(true);
                         exHandlers[3] = new OiilExceptionDlg("FileNotFoundException", null);
                         ((OiilExceptionDlg)exHandlers[3]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[3]).setContinue(true);
                         exHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
                         ((OiilExceptionDlg)exHandlers[4]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[4]).setContinue(true);
                         exHandlers[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);
                         ((OiilExceptionDlg)exHandlers[5]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[5]).setContinue(true);
                         exHandlers[6] = new OiilExceptionDlg("ChangeOwnerException", null);
                         ((OiilExceptionDlg)exHandlers[6]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[6]).setContinue(true);
                         exHandlers[7] = new OiilExceptionDlg("ChangeGroupException", null);
                         ((OiilExceptionDlg)exHandlers[7]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[7]).setContinue(true);

    // Built fresh on each call and stored in the shared field before it is passed on.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), v, new OiiiVersion("0.0"));

    // No try/catch surrounds this call, so the exceptions it throws reach stateChangeActions
    // unchanged.
    m_oCompActions.doAction(libID, "copyGroup", inputElements, exHandlers, true, true, true);

  }


  /**
   * Copies filegroup2 with the same inputs, handlers and library ID as doActionP1copyGroup0; only
   * the group name differs.
   */
  void doActionP1copyGroup1() throws OiifbCancelException, OiilActionException,OiisVarSettingException
  {


    Vector v = new Vector(1);

    v.addElement(new Integer(912));

   
    Vector inputElements = new Vector(6);
    inputElements.addElement(new OiilActionInputElement("selectedNodes", null));
    inputElements.addElement(new OiilActionInputElement("copyGroup","filegroup2", false, null));
    inputElements.addElement(new OiilActionInputElement("permissions", null));
    inputElements.addElement(new OiilActionInputElement("owner", null));
    inputElements.addElement(new OiilActionInputElement("group", null));
    inputElements.addElement(new OiilActionInputElement("copyAsText", null));


    // Same eight handlers, in the same order and with the same retry and continue settings, as the
    // filegroup3 step.
    OiilExceptionHandler[] exHandlers = new OiilExceptionHandler[8];
                         exHandlers[0] = new OiilExceptionDlg("FileDeleteException", null);
                         ((OiilExceptionDlg)exHandlers[0]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[0]).setContinue(true);
                         exHandlers[1] = new OiilExceptionDlg("IOException2", null);
                         ((OiilExceptionDlg)exHandlers[1]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[1]).setContinue(true);
                         exHandlers[2] = new OiilExceptionDlg("IOException3", null);
                         ((OiilExceptionDlg)exHandlers[2]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[2]).setContinue(true);
                         exHandlers[3] = new OiilExceptionDlg("FileNotFoundException", null);
                         ((OiilExceptionDlg)exHandlers[3]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[3]).setContinue(true);
                         exHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
                         ((OiilExceptionDlg)exHandlers[4]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[4]).setContinue(true);
                         exHandlers[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);
                         ((OiilExceptionDlg)exHandlers[5]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[5]).setContinue(true);
                         exHandlers[6] = new OiilExceptionDlg("ChangeOwnerException", null);
                         ((OiilExceptionDlg)exHandlers[6]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[6]).setContinue(true);
                         exHandlers[7] = new OiilExceptionDlg("ChangeGroupException", null);
                         ((OiilExceptionDlg)exHandlers[7]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[7]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), v, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "copyGroup", inputElements, exHandlers, true, true, true);

  }


  /**
   * Copies filegroup1, the last of the three copy steps; apart from the group name it repeats
   * doActionP1copyGroup0.
   */
  void doActionP1copyGroup2() throws OiifbCancelException, OiilActionException,OiisVarSettingException
  {


    Vector v = new Vector(1);

    v.addElement(new Integer(912));

   
    Vector inputElements = new Vector(6);
    inputElements.addElement(new OiilActionInputElement("selectedNodes", null));
    inputElements.addElement(new OiilActionInputElement("copyGroup","filegroup1", false, null));
    inputElements.addElement(new OiilActionInputElement("permissions", null));
    inputElements.addElement(new OiilActionInputElement("owner", null));
    inputElements.addElement(new OiilActionInputElement("group", null));
    inputElements.addElement(new OiilActionInputElement("copyAsText", null));


    OiilExceptionHandler[] exHandlers = new OiilExceptionHandler[8];
                         exHandlers[0] = new OiilExceptionDlg("FileDeleteException", null);
                         ((OiilExceptionDlg)exHandlers[0]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[0]).setContinue(true);
                         exHandlers[1] = new OiilExceptionDlg("IOException2", null);
                         ((OiilExceptionDlg)exHandlers[1]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[1]).setContinue(true);
                         exHandlers[2] = new OiilExceptionDlg("IOException3", null);
                         ((OiilExceptionDlg)exHandlers[2]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[2]).setContinue(true);
                         exHandlers[3] = new OiilExceptionDlg("FileNotFoundException", null);
                         ((OiilExceptionDlg)exHandlers[3]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[3]).setContinue(true);
                         exHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
                         ((OiilExceptionDlg)exHandlers[4]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[4]).setContinue(true);
                         exHandlers[5] = new OiilExceptionDlg("ChangeOwnerGroupException", null);
                         ((OiilExceptionDlg)exHandlers[5]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[5]).setContinue(true);
                         exHandlers[6] = new OiilExceptionDlg("ChangeOwnerException", null);
                         ((OiilExceptionDlg)exHandlers[6]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[6]).setContinue(true);
                         exHandlers[7] = new OiilExceptionDlg("ChangeGroupException", null);
                         ((OiilExceptionDlg)exHandlers[7]).setRetry(true);
                         ((OiilExceptionDlg)exHandlers[7]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), v, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "copyGroup", inputElements, exHandlers, true, true, true);

  }

  /**
   * Runs finalClusterSetup on the nodes taken from CLUSTER_NODES, with four inputs and no
   * exception dialogs.
   */
  void doActionP1finalClusterSetup3() throws OiifbCancelException, OiilActionException,OiisVarSettingException
  {


    Vector v = new Vector(1);

    v.addElement(new Integer(912));

    
    Vector inputElements = new Vector(4);
    // The cast throws ClassCastException if the variable holds a value that is not a String array.
    String[] clusterNodes = (String[])CLUSTER_NODES.getValue();
    // The node array and the separator "|" go to implodeList, and its result becomes the
    // selectedNodes value; unlike the copy steps, selectedNodes is filled in here rather than
    // passed as null.
    inputElements.addElement(new OiilActionInputElement("selectedNodes", OiixFunctionOps.implodeList(clusterNodes, "|"), false, null));

    // Each numeric input is given both as an Integer and as the matching string: 2 and "2", then
    // 50 and "50", then 25 and "25"; change both halves of a pair together.
    inputElements.addElement(new OiilActionInputElement("threadsActive", new Integer(2), false, "2"));
    inputElements.addElement(new OiilActionInputElement("vectorInitialSize", new Integer(50), false, "50"));
    inputElements.addElement(new OiilActionInputElement("vectorFactorSize", new Integer(25), false, "25"));

    // Empty array: no exception dialogs are registered for this action, unlike the eight each copy
    // step sets up.
    OiilExceptionHandler[] exHandlers = new OiilExceptionHandler[0];

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), v, new OiiiVersion("0.0"));

    // Flags differ from the copy steps: the first and third are false here, where the copy steps
    // pass true for all three.
    m_oCompActions.doAction(libID, "finalClusterSetup", inputElements, exHandlers, false, true, false);

  }




}
