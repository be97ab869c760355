/*
 * Runs the install-phase steps for the ONS component through the installer's component context and
 * action runner. The constructor looks up the variables it needs by name. stateChangeActions then
 * checks whether PROD_HOME/conf/ons.config exists and, if so, instantiates it in place. When
 * CLUSTER_NODES is non-empty, doCodeP3Block41 reads the file's localport value into
 * s_localPortEntry, and the file is then removed, recreated and filled with four appended lines,
 * so that read has to come before the removal. On non-Windows hosts ORACLE_HOME/bin/onsctl is
 * instantiated and set to mode 700. Every query and action rebuilds the shared libID field just
 * before it uses it.
 */
package Components.oracle.ons.v11_1_0_5_0;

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
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

// Class for processing actions related to the phase Install
  public class CompInstallPhase2 {
  
    /**
     * Supplies the variables read in initVariables and runs every existence and text-file query in
     * this class through doQuery.
     */
    private OiisCompContext m_oCompContext;
  
    /**
     * Runs every file-changing step (instantiate, remove, create, append, chmod) through doAction.
     */
    private CompActions m_oCompActions;
  
    /**
     * Overwritten with a fresh library descriptor right before each doQuery or doAction call, so
     * it only ever holds the most recent one and no method relies on a value left by another.
     */
    private OiiiLibraryID libID = null;
  
    /**
     * Used only for entering/exiting trace records in initConstants, initVariables and
     * doCodeP3Block41.
     */
    private Logger logger;
    
  
  
                           /**
                            * The nodes selected for installation.
                            * Variable of type:java.lang.String[]*/
                           private OiisVariable CLUSTER_NODES;
  /**
   * The Oracle Home path.
   * Variable of type:java.lang.String*/
  
  private OiisVariable ORACLE_HOME;
  /**
   * The home where the product is supposed to be installed .
   * Variable of type:java.lang.String*/
  
  private OiisVariable PROD_HOME;
  /**
   * True is the install is happening in a CRS home
   * Variable of type:java.lang.Boolean*/
  
  private OiisVariable b_crshome;
  /**
   * True if runnning on Windows.
   * Variable of type:java.lang.Boolean*/
  
  private OiisVariable b_isWindows;
  /**
   * The local port entry to append to the ons config file
   * Variable of type:java.lang.String*/
  
  private OiisVariable s_localPortEntry;
  
    /**
     * The context and actions objects must be set before initVariables runs, because it reads
     * variables from m_oCompContext and the action methods later use m_oCompActions.
     */
    public CompInstallPhase2(OiisCompContext compContext, CompActions compActions) {
  m_oCompContext = compContext;
  m_oCompActions = compActions;
  
  
  
  // Obtains the installer's "OUI" logger; the null second argument is passed through unchanged.
  logger = OiiolLogger.getOiiolLogger("OUI", null);
  // Variables are fetched before anything else, since every later path and condition is read from
  // these fields.
  initVariables();
  initConstants();
  }
  
    /**
     * Only records entry and exit with the logger; it sets no fields.
     */
    public void initConstants(){
      String methodName = "initConstants";
      logger.entering(getClass().getName(), methodName);
  
      
      logger.exiting(getClass().getName(), methodName);
    }                           
  
    /**
     * Keeps an OiisVariable handle for each name. The values themselves are read through getValue
     * only when a query or action builds its inputs, not here.
     */
    public void initVariables(){
      String methodName = "initVariables";
      logger.entering(getClass().getName(), methodName);
      // Its value is later cast to String[], and its size decides whether ons.config is rebuilt
      // for a cluster.
      CLUSTER_NODES=m_oCompContext.getVariable("CLUSTER_NODES");
      ORACLE_HOME=m_oCompContext.getVariable("ORACLE_HOME");
      PROD_HOME=m_oCompContext.getVariable("PROD_HOME");
      b_crshome=m_oCompContext.getVariable("b_crshome");
      b_isWindows=m_oCompContext.getVariable("b_isWindows");
      // This variable is both read and written: doCodeP3Block41 appends the port read from the
      // file to it, and doActionP3appendStringToFileEx44 then writes the combined value into the
      // new file.
      s_localPortEntry=m_oCompContext.getVariable("s_localPortEntry");
      
      logger.exiting(getClass().getName(), methodName);
    }
  
  /**                           
   * Instantiates the ONS config file and, for cluster installs, recreates it with the
   * local port entry and shared settings. On non-Windows systems also instantiates
   * onsctl and restricts its permissions.
   */
    public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException{ 
      int counter = 1;
      // The 30 ids are handed as-is to the fileQueries descriptor built below; the onsctl blocks
      // later rebuild the identical list.
      java.util.Vector ids = new java.util.Vector(30);
      
      ids.addElement(new Integer(912));
      ids.addElement(new Integer(208));
      ids.addElement(new Integer(233));
      ids.addElement(new Integer(615));
      ids.addElement(new Integer(50));
      ids.addElement(new Integer(453));
      ids.addElement(new Integer(601));
      ids.addElement(new Integer(173));
      ids.addElement(new Integer(467));
      ids.addElement(new Integer(295));
      ids.addElement(new Integer(87));
      ids.addElement(new Integer(610));
      ids.addElement(new Integer(198));
      ids.addElement(new Integer(918));
      ids.addElement(new Integer(913));
      ids.addElement(new Integer(162));
      ids.addElement(new Integer(2));
      ids.addElement(new Integer(46));
      ids.addElement(new Integer(211));
      ids.addElement(new Integer(227));
      ids.addElement(new Integer(197));
      ids.addElement(new Integer(421));
      ids.addElement(new Integer(110));
      ids.addElement(new Integer(30));
      ids.addElement(new Integer(21));
      ids.addElement(new Integer(10021));
      ids.addElement(new Integer(111));
      ids.addElement(new Integer(90));
      ids.addElement(new Integer(168));
      ids.addElement(new Integer(888));
      java.util.Vector inputs = new java.util.Vector(1);
      // Only the relative suffix goes through pathify before it is joined to PROD_HOME, whereas
      // the action methods pathify the whole joined path; both name PROD_HOME/conf/ons.config.
      inputs.addElement(new OiilActionInputElement("filename", ((String)PROD_HOME.getValue()) + OiixFunctionOps.pathify("/conf/ons.config"), false));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
      // The query's InvalidInputException dialog allows continuing but not retrying, unlike the
      // action handlers, which allow both.
      handlers[0] = new OiilExceptionDlg("InvalidInputException", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(false);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      // Replaces libID with the fileQueries descriptor that the "exists" query below runs against.
      libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), ids, new OiiiVersion("0.0"));
      // The "exists" result is cast to Boolean; when it is false, neither the instantiation nor
      // the cluster rebuild runs, so ons.config is left untouched.
      if(((Boolean)m_oCompContext.doQuery(libID, "exists", inputs, Boolean.FALSE, handlers, true)).booleanValue()){
  
        // Source and destination are the same path, so the file is instantiated in place.
        doActionP3instantiateFile38();
        // size returns an Integer; with zero selected nodes the file stays exactly as
        // instantiated, and with one or more it is rebuilt by the seven calls below.
        if(OiixFunctionOps.size((String[])CLUSTER_NODES.getValue()).intValue() > 0){
          
  
          // Must run before removeFile, because it reads the localport value out of the very file
          // that is about to be deleted; reversing the order would lose the port from
          // s_localPortEntry.
          doCodeP3Block41();
          // The delete and the create that follows leave the same path holding a new file for the
          // appends.
          doActionP3removeFile42();
          doActionP3createFile43();
          // The append order fixes the line order of the new file: the local port entry, then
          // useocr=on, allowgroup=true and usesharedinstall=true.
          doActionP3appendStringToFileEx44();
          doActionP3appendStringToFileEx45();
          doActionP3appendStringToFileEx46();
          doActionP3appendStringToFileEx47();
        }
      
      }
      // On Windows this whole block is skipped, so onsctl is neither instantiated nor given new
      // permissions.
      if(!((Boolean)b_isWindows.getValue()).booleanValue()){
        int blockCounter = 1;
        java.util.Vector binIds = new java.util.Vector(30);
        
        binIds.addElement(new Integer(912));
        binIds.addElement(new Integer(208));
        binIds.addElement(new Integer(233));
        binIds.addElement(new Integer(615));
        binIds.addElement(new Integer(50));
        binIds.addElement(new Integer(453));
        binIds.addElement(new Integer(601));
        binIds.addElement(new Integer(173));
        binIds.addElement(new Integer(467));
        binIds.addElement(new Integer(295));
        binIds.addElement(new Integer(87));
        binIds.addElement(new Integer(610));
        binIds.addElement(new Integer(198));
        binIds.addElement(new Integer(918));
        binIds.addElement(new Integer(913));
        binIds.addElement(new Integer(162));
        binIds.addElement(new Integer(2));
        binIds.addElement(new Integer(46));
        binIds.addElement(new Integer(211));
        binIds.addElement(new Integer(227));
        binIds.addElement(new Integer(197));
        binIds.addElement(new Integer(421));
        binIds.addElement(new Integer(110));
        binIds.addElement(new Integer(30));
        binIds.addElement(new Integer(21));
        binIds.addElement(new Integer(10021));
        binIds.addElement(new Integer(111));
        binIds.addElement(new Integer(90));
        binIds.addElement(new Integer(168));
        binIds.addElement(new Integer(888));
        java.util.Vector binInputs = new java.util.Vector(1);
        // The onsctl path is ORACLE_HOME/bin/onsctl, with the whole joined string passed through
        // pathify.
        binInputs.addElement(new OiilActionInputElement("filename", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/onsctl"), false));
        OiilExceptionHandler[] binHandlers = new OiilExceptionHandler[1];
        binHandlers[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)binHandlers[0]).setRetry(false);
        ((OiilExceptionDlg)binHandlers[0]).setContinue(true);
        libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), binIds, new OiiiVersion("0.0"));
        // Both onsctl steps run only when the file exists. Permissions are changed after
        // instantiation, so the 700 mode is set on the instantiated file.
        if(((Boolean)m_oCompContext.doQuery(libID, "exists", binInputs, Boolean.FALSE, binHandlers, true)).booleanValue()){
          doActionP3instantiateFile55();
          doActionP3changePermissions56();
        }       
      }
      // Runs when b_crshome is false and repeats the onsctl existence query with the same inputs
      // and handlers as the block above; no step depends on its result.
      if(!((Boolean)b_crshome.getValue()).booleanValue()){
        int blockCounter = 1;
        java.util.Vector crsIds = new java.util.Vector(30);
        
        crsIds.addElement(new Integer(912));
        crsIds.addElement(new Integer(208));
        crsIds.addElement(new Integer(233));
        crsIds.addElement(new Integer(615));
        crsIds.addElement(new Integer(50));
        crsIds.addElement(new Integer(453));
        crsIds.addElement(new Integer(601));
        crsIds.addElement(new Integer(173));
        crsIds.addElement(new Integer(467));
        crsIds.addElement(new Integer(295));
        crsIds.addElement(new Integer(87));
        crsIds.addElement(new Integer(610));
        crsIds.addElement(new Integer(198));
        crsIds.addElement(new Integer(918));
        crsIds.addElement(new Integer(913));
        crsIds.addElement(new Integer(162));
        crsIds.addElement(new Integer(2));
        crsIds.addElement(new Integer(46));
        crsIds.addElement(new Integer(211));
        crsIds.addElement(new Integer(227));
        crsIds.addElement(new Integer(197));
        crsIds.addElement(new Integer(421));
        crsIds.addElement(new Integer(110));
        crsIds.addElement(new Integer(30));
        crsIds.addElement(new Integer(21));
        crsIds.addElement(new Integer(10021));
        crsIds.addElement(new Integer(111));
        crsIds.addElement(new Integer(90));
        crsIds.addElement(new Integer(168));
        crsIds.addElement(new Integer(888));
        java.util.Vector crsInputs = new java.util.Vector(1);
        crsInputs.addElement(new OiilActionInputElement("filename", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/onsctl"), false));
        OiilExceptionHandler[] crsHandlers = new OiilExceptionHandler[1];
        crsHandlers[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)crsHandlers[0]).setRetry(false);
        ((OiilExceptionDlg)crsHandlers[0]).setContinue(true);
        libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), crsIds, new OiiiVersion("0.0"));
        if(((Boolean)m_oCompContext.doQuery(libID, "exists", crsInputs, Boolean.FALSE, crsHandlers, true)).booleanValue()){
          
        }       
      }
    }
    /** Action - instantiateFile **/
    void doActionP3instantiateFile38() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      // The fileActions descriptor for this action takes a single id, unlike the 30 used by the
      // existence queries.
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(6);
      // selectedNodes, variables and encoding are passed with null values, and compInstallation is
      // given no value argument at all.
      inputs.addElement(new OiilActionInputElement("selectedNodes", null));
      // Source and destination both name PROD_HOME/conf/ons.config, so the template file is
      // overwritten by its own instantiated form.
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      inputs.addElement(new OiilActionInputElement("variables", null));
      inputs.addElement(new OiilActionInputElement("compInstallation"));
      inputs.addElement(new OiilActionInputElement("encoding", null));
      // All six handlers allow both retry and continue, so a failure in any of these cases opens a
      // dialog instead of ending the phase here.
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
      handlers[0] = new OiilExceptionDlg("IOException", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
      ((OiilExceptionDlg)handlers[1]).setRetry(true);
      ((OiilExceptionDlg)handlers[1]).setContinue(true);
      handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
      ((OiilExceptionDlg)handlers[2]).setRetry(true);
      ((OiilExceptionDlg)handlers[2]).setContinue(true);
      handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
      ((OiilExceptionDlg)handlers[3]).setRetry(true);
      ((OiilExceptionDlg)handlers[3]).setContinue(true);
      handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
      ((OiilExceptionDlg)handlers[4]).setRetry(true);
      ((OiilExceptionDlg)handlers[4]).setContinue(true);
      handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
      ((OiilExceptionDlg)handlers[5]).setRetry(true);
      ((OiilExceptionDlg)handlers[5]).setContinue(true);
      // Replaces libID with the fileActions descriptor used by this action.
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      // The trailing flags (true, false, true) are the same in every doAction call in this class.
      m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }
  
    /** Action - removeFile **/
    void doActionP3removeFile42() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      // Only the file path is passed; selectedNodes is null, as in the instantiate action.
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("selectedNodes", null));
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[2];
      // A missing file and a failed delete each get a retry-and-continue dialog.
      handlers[0] = new OiilExceptionDlg("FileNotFoundException", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      handlers[1] = new OiilExceptionDlg("FileDeleteException", null);
      ((OiilExceptionDlg)handlers[1]).setRetry(true);
      ((OiilExceptionDlg)handlers[1]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      m_oCompActions.doAction(libID, "removeFile", inputs, handlers, true, false, true);
    }
  
    /** Action - createFile **/
    void doActionP3createFile43() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      // permissions, owner and group are all passed as null, so the new file gets no explicit
      // mode, owner or group from this call.
      java.util.Vector inputs = new java.util.Vector(4);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      inputs.addElement(new OiilActionInputElement("permissions", null));
      inputs.addElement(new OiilActionInputElement("owner", null));
      inputs.addElement(new OiilActionInputElement("group", null));
      // Handles IOException6 plus permission and ownership failures, each with retry and continue
      // allowed.
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
      handlers[0] = new OiilExceptionDlg("IOException6", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      handlers[1] = new OiilExceptionDlg("SetFilePermissionException", null);
      ((OiilExceptionDlg)handlers[1]).setRetry(true);
      ((OiilExceptionDlg)handlers[1]).setContinue(true);
      handlers[2] = new OiilExceptionDlg("FilePermissionException", null);
      ((OiilExceptionDlg)handlers[2]).setRetry(true);
      ((OiilExceptionDlg)handlers[2]).setContinue(true);
      handlers[3] = new OiilExceptionDlg("ChangeOwnerGroupException", null);
      ((OiilExceptionDlg)handlers[3]).setRetry(true);
      ((OiilExceptionDlg)handlers[3]).setContinue(true);
      handlers[4] = new OiilExceptionDlg("ChangeOwnerException", null);
      ((OiilExceptionDlg)handlers[4]).setRetry(true);
      ((OiilExceptionDlg)handlers[4]).setContinue(true);
      handlers[5] = new OiilExceptionDlg("ChangeGroupException", null);
      ((OiilExceptionDlg)handlers[5]).setRetry(true);
      ((OiilExceptionDlg)handlers[5]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      // Creates the empty ons.config that the four appends then fill.
      m_oCompActions.doAction(libID, "createFile", inputs, handlers, true, false, true);
    }
  
    /** Action - appendStringToFileEx **/
    void doActionP3appendStringToFileEx44() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      // The value is whatever s_localPortEntry holds after doCodeP3Block41 has added the port to
      // it. The fourth argument is the expression text, where the literal appends below repeat
      // their literal.
      inputs.addElement(new OiilActionInputElement("stringToAppend", (String)s_localPortEntry.getValue(), false, "%s_localPortEntry%"));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
      handlers[0] = new OiilExceptionDlg("IOException4", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      // Adds the first line of the rebuilt file; the next three appends follow it in the order
      // stateChangeActions calls them.
      m_oCompActions.doAction(libID, "appendStringToFileEx", inputs, handlers, true, false, true);
    }
  
    /** Action - appendStringToFileEx **/
    void doActionP3appendStringToFileEx45() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      // Appends the fixed line useocr=on, given both as the value and as its expression text.
      inputs.addElement(new OiilActionInputElement("stringToAppend", "useocr=on", false, "useocr=on"));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
      handlers[0] = new OiilExceptionDlg("IOException4", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      m_oCompActions.doAction(libID, "appendStringToFileEx", inputs, handlers, true, false, true);
    }
  
    /** Action - appendStringToFileEx **/
    void doActionP3appendStringToFileEx46() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      // Appends the fixed line allowgroup=true after the useocr line.
      inputs.addElement(new OiilActionInputElement("stringToAppend", "allowgroup=true", false, "allowgroup=true"));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
      handlers[0] = new OiilExceptionDlg("IOException4", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      m_oCompActions.doAction(libID, "appendStringToFileEx", inputs, handlers, true, false, true);
    }
  
    /** Action - appendStringToFileEx **/
    void doActionP3appendStringToFileEx47() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false, null));
      // Appends the fixed line usesharedinstall=true, the last line stateChangeActions adds.
      inputs.addElement(new OiilActionInputElement("stringToAppend", "usesharedinstall=true", false, "usesharedinstall=true"));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
      handlers[0] = new OiilExceptionDlg("IOException4", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      m_oCompActions.doAction(libID, "appendStringToFileEx", inputs, handlers, true, false, true);
    }
  
    /** Action - instantiateFile **/
    void doActionP3instantiateFile55() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(6);
      inputs.addElement(new OiilActionInputElement("selectedNodes", null));
      // Same in-place instantiation as for ons.config, here applied to ORACLE_HOME/bin/onsctl.
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/onsctl"), false, null));
      inputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/onsctl"), false, null));
      inputs.addElement(new OiilActionInputElement("variables", null));
      inputs.addElement(new OiilActionInputElement("compInstallation"));
      inputs.addElement(new OiilActionInputElement("encoding", null));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
      handlers[0] = new OiilExceptionDlg("IOException", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
      ((OiilExceptionDlg)handlers[1]).setRetry(true);
      ((OiilExceptionDlg)handlers[1]).setContinue(true);
      handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
      ((OiilExceptionDlg)handlers[2]).setRetry(true);
      ((OiilExceptionDlg)handlers[2]).setContinue(true);
      handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
      ((OiilExceptionDlg)handlers[3]).setRetry(true);
      ((OiilExceptionDlg)handlers[3]).setContinue(true);
      handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
      ((OiilExceptionDlg)handlers[4]).setRetry(true);
      ((OiilExceptionDlg)handlers[4]).setContinue(true);
      handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
      ((OiilExceptionDlg)handlers[5]).setRetry(true);
      ((OiilExceptionDlg)handlers[5]).setContinue(true);
      libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), fileIds, new OiiiVersion("0.0"));
      // Runs before doActionP3changePermissions56 in stateChangeActions, so the chmod sees the
      // instantiated file.
      m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }
  
    /** Action - changePermissions **/
    void doActionP3changePermissions56() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
      java.util.Vector fileIds = new java.util.Vector(1);
      fileIds.addElement(new Integer(912));
      java.util.Vector inputs = new java.util.Vector(2);
      inputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/onsctl"), false, null));
      // Octal 700 gives the file owner read, write and execute and gives the group and others no
      // access.
      inputs.addElement(new OiilActionInputElement("permissions", "700", false, "700"));
      OiilExceptionHandler[] handlers = new OiilExceptionHandler[3];
      handlers[0] = new OiilExceptionDlg("FileNotFoundException", null);
      ((OiilExceptionDlg)handlers[0]).setRetry(true);
      ((OiilExceptionDlg)handlers[0]).setContinue(true);
      handlers[1] = new OiilExceptionDlg("ChangePermissionsException", null);
      ((OiilExceptionDlg)handlers[1]).setRetry(true);
      ((OiilExceptionDlg)handlers[1]).setContinue(true);
      handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
      ((OiilExceptionDlg)handlers[2]).setRetry(true);
      ((OiilExceptionDlg)handlers[2]).setContinue(true);
      // Uses the generalActions library rather than fileActions, with its own version, though it
      // takes the same single-id list.
      libID = new OiiiLibraryID("generalActions", new OiiiVersion("10.2.0.9.0"), fileIds, new OiiiVersion("0.0"));
      m_oCompActions.doAction(libID, "changePermissions", inputs, handlers, true, false, true);
    }
  
    // Appends the first localport value read from ons.config to s_localPortEntry
    void doCodeP3Block41() throws OiifbCancelException, OiilActionException, OiisVarSettingException  {
    String methodName = "doCodeP3Block41";
      logger.entering(getClass().getName(), methodName);
      
                // Trace-only text describing the step that follows; it is logged and has no effect
                // on what runs.
                OiiolTextLogger.appendText("Expression:                   StringList sl_localPort;", OiiolTextLogger.LOG_TRACE);
        
        // This placeholder array is replaced by the result of the doQuery call further down.
        String[] sl_localPort = new String[1];
        OiiolTextLogger.appendText("Expression:                   sl_localPort=textFileQueries.getValuesFromTextFile( { \"\" } ,                        pathify(PROD_HOME + \"/conf/ons.config\"),                        \"localport\",                        [{\"IOException\",\"FileNotFoundException\"}: userProcess(IGNORE)]);", OiiolTextLogger.LOG_TRACE);
        
        String[] tempArray2 = new String[0];
        // The 11 ids are handed unchanged to the textFileQueries descriptor built below.
        java.util.Vector ids = new java.util.Vector(11);
        ids.addElement(new Integer(912));
  
        ids.addElement(new Integer(233));
  
        ids.addElement(new Integer(208));
  
        ids.addElement(new Integer(453));
  
        ids.addElement(new Integer(610));
  
        ids.addElement(new Integer(2));
  
        ids.addElement(new Integer(87));
  
        ids.addElement(new Integer(46));
  
        ids.addElement(new Integer(173));
  
        ids.addElement(new Integer(110));
  
        ids.addElement(new Integer(197));
  
        java.util.Vector inputs = new java.util.Vector(2);
        // This query names its input "fileName", while the existence query in stateChangeActions
        // uses "filename"; each key must match what its own library expects.
        inputs.addElement(new OiilActionInputElement("fileName", OiixFunctionOps.pathify(((String)PROD_HOME.getValue()) + "/conf/ons.config"), false));
  
        // Asks for the values recorded under the key localport in ons.config.
        inputs.addElement(new OiilActionInputElement("searchString", "localport", false));
  
        // Both handlers disallow retry and allow continuing, so a missing or unreadable file lets
        // the phase go on.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[2];
        handlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg)handlers[0]).setRetry(false);
        ((OiilExceptionDlg)handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg)handlers[1]).setRetry(false);
        ((OiilExceptionDlg)handlers[1]).setContinue(true);
        // A one-element String[] is passed as the fourth doQuery argument, the same type the
        // result is cast to.
        String[] sl_localPort_tempArray_0 = new String[1];
        sl_localPort_tempArray_0[0]="";
        libID = new OiiiLibraryID("textFileQueries", new OiiiVersion("2.1.0.4.0"), ids, new OiiiVersion("0.0"));
        // The result is cast to String[]; only element 0 is used below.
        sl_localPort = (String[])m_oCompContext.doQuery(libID, "getValuesFromTextFile", inputs, sl_localPort_tempArray_0, handlers, true);
        OiiolTextLogger.appendText("Expression:                   s_localPortEntry = s_localPortEntry + elementAt(sl_localPort,0);", OiiolTextLogger.LOG_TRACE);
        
        // Concatenates the current entry with the first value read. For example, if
        // s_localPortEntry held "A" and the query returned {"6100"}, it becomes "A6100". Because
        // the variable itself is updated, each extra call would append the port again;
        // stateChangeActions calls this once per run.
        s_localPortEntry.setValue(((String)s_localPortEntry.getValue()) + OiixFunctionOps.elementAt(sl_localPort, new Integer(0)));
      
      logger.exiting(getClass().getName(), methodName);
    }
   
    
  }
