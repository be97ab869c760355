/*
 * Runs the second state-change phase for this component. It sets ORACLE_HOME through a setenv
 * action on every platform. On Windows it then chooses a free backup name for
 * ORACLE_HOME/bin/dbghelp.dll and, outside clone mode, moves that file to the name if it exists.
 * The constructor reads the installer variables from the shared context once, and the methods then
 * read and write them through those OiisVariable handles. Queries go to the context's doQuery and
 * actions to CompActions.doAction, each with a freshly built library ID stored in the shared libID
 * field.
 */
package Components.oracle.rdbms.install.common.v11_1_0_7_0;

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

public class CompInstallPhase2
{
  /**
   * Source of the installer variables and of doQuery; it is set by the constructor and not
   * replaced afterwards.
   */
  private OiisCompContext           m_oCompContext      = null;
  /**
   * Receives every action this class runs, so actions go through CompActions.doAction rather than
   * through the context.
   */
  private CompActions               m_oCompActions      = null;
  /**
   * Overwritten right before each query or action, so it only ever holds the ID for the call about
   * to be made.
   */
  private OiiiLibraryID             libID               = null;
  private Logger                    logger              = null;
  /**
   * Handles into the context's variables, filled by initVariables. The casts used when reading
   * them require each to hold a String, or a Boolean for b_isWINDOWS.
   */
  private OiisVariable              ORACLE_HOME;
  private OiisVariable              b_isWINDOWS;
  private OiisVariable              s_OPSSelectedNodes;
  private OiisVariable              s_dbghelpBkpFileName;
  /**
   * Prefix of every trace line written by doCodeP3Block22.
   */
  private final static String LOG_FMT = "Expression:";
  
  /**
   * The logger has to be assigned before initVariables, because that method logs its entry and
   * exit through it. The variables must be loaded before stateChangeActions reads them.
   */
  public CompInstallPhase2( OiisCompContext oCompContext, CompActions oCompActions )
  {
    this.m_oCompContext = oCompContext;
    this.m_oCompActions = oCompActions;
    logger = OiiolLogger.getOiiolLogger("OUI",null);
    initVariables();
    initConstants();
  }
  
  /**
   * Only records entry and exit in the log; no constants are set here.
   */
  public void initConstants()
  {
    String sFn = "initConstants";
    
    logger.entering( getClass().getName(), sFn );
      
    
    logger.exiting( getClass().getName(), sFn );
  }
  /**
   * Looks up each variable by name once and keeps the objects. A value written later, such as
   * s_dbghelpBkpFileName, is then read back through the same handle.
   */
  public void initVariables()
  {
    String sFn = "initVariables";
    logger.entering( getClass().getName(), sFn );
    //Inputs
    ORACLE_HOME         = m_oCompContext.getVariable( "ORACLE_HOME" );
    b_isWINDOWS         = m_oCompContext.getVariable( "b_isWINDOWS" );
    s_OPSSelectedNodes  = m_oCompContext.getVariable( "s_OPSSelectedNodes" );

    // output 
    s_dbghelpBkpFileName = m_oCompContext.getVariable( "s_dbghelpBkpFileName" );

    logger.exiting( getClass().getName(), sFn );
  }

  /**
   * The setenv step runs first and on every platform. The dbghelp steps follow only when
   * b_isWINDOWS holds Boolean true; a value of another type makes the cast throw
   * ClassCastException.
   */
  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
      int phase3Block22ForIndex;
      doActionP3setenv20(); // set ORACLE_HOME
      if (((Boolean)b_isWINDOWS.getValue ()).booleanValue ())
      {
          // Runs before the existence check below so that s_dbghelpBkpFileName is filled in before
          // doActionP3moveFile25 builds its destination from it.
          doCodeP3Block22(); // dbghelp file
          
          // In clone mode the backup name is still chosen, but the file is not moved.
          if( ! OiixFunctionOps.isCloneMode() )
          {
              {
                  phase3Block22ForIndex = 1;
                  // The same thirty IDs as in doCodeP3Block22 go into the library ID for the
                  // fileQueries library.
                  Vector queryIds = new Vector(30);
                  queryIds.addElement(new Integer(912));
                  queryIds.addElement(new Integer(208));
                  queryIds.addElement(new Integer(233));
                  queryIds.addElement(new Integer(615));
                  queryIds.addElement(new Integer(50));
                  queryIds.addElement(new Integer(453));
                  queryIds.addElement(new Integer(601));
                  queryIds.addElement(new Integer(173));
                  queryIds.addElement(new Integer(467));
                  queryIds.addElement(new Integer(295));
                  queryIds.addElement(new Integer(87));
                  queryIds.addElement(new Integer(610));
                  queryIds.addElement(new Integer(198));
                  queryIds.addElement(new Integer(918));
                  queryIds.addElement(new Integer(913));
                  queryIds.addElement(new Integer(162));
                  queryIds.addElement(new Integer(2));
                  queryIds.addElement(new Integer(46));
                  queryIds.addElement(new Integer(211));
                  queryIds.addElement(new Integer(227));
                  queryIds.addElement(new Integer(197));
                  queryIds.addElement(new Integer(421));
                  queryIds.addElement(new Integer(110));
                  queryIds.addElement(new Integer(30));
                  queryIds.addElement(new Integer(21));
                  queryIds.addElement(new Integer(10021));
                  queryIds.addElement(new Integer(111));
                  queryIds.addElement(new Integer(90));
                  queryIds.addElement(new Integer(168));
                  queryIds.addElement(new Integer(888));
           
                  /////spec ORACLE_HOME + "/bin/dbghelp.dll"
                  Vector queryInputs = new Vector( 1 );
                  // The queried path is ORACLE_HOME followed by /bin/dbghelp.dll, joined as plain
                  // strings.
                  queryInputs.addElement(new OiilActionInputElement("filename",
                          ((String)ORACLE_HOME.getValue()) + "/bin/dbghelp.dll" , false));         
                  OiilExceptionHandler exceptionHandler[] = new OiilExceptionHandler[1];
                  // On InvalidInputException the user is offered retry or continue.
                  exceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
                  ((OiilExceptionDlg)exceptionHandler[0]).setRetry(true);
                  ((OiilExceptionDlg)exceptionHandler[0]).setContinue(true);
                  libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), queryIds, new OiiiVersion("0.0"));
                  //Expression: //condition:FLOW_OBJECT2         if( fileQueries.exists(false,    ORACLE_HOME + "/bin/dbghelp.dll",     ["InvalidInputException": userProcess( RETRY | IGNORE)]) ) 
                  if (((Boolean)m_oCompContext.doQuery(libID, "exists", queryInputs, Boolean.FALSE ,exceptionHandler, true)).booleanValue ())
                  { 
                      doActionP3moveFile25(); 
                  } 
              }
          }
      }
  }
  /**
   * Sets the environment value named ORACLE_HOME to the ORACLE_HOME variable's value on the nodes
   * listed in s_OPSSelectedNodes, with null given for append and replace. Both handlers let the
   * user retry or continue. The call runs with uiEnabled false, runSeparateThread true and
   * showErrorsInline false.
   */
  void doActionP3setenv20() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
      Vector actionVector = new  Vector( 1 );
        actionVector.addElement(new Integer(912));

        Vector actionParams = new Vector( 5 );
        actionParams.addElement(new OiilActionInputElement("selectedNodes", 
          ((String)s_OPSSelectedNodes.getValue()) , false, "%s_OPSSelectedNodes%"));

        actionParams.addElement(new OiilActionInputElement("name", 
          "ORACLE_HOME" , false, "ORACLE_HOME"));

        actionParams.addElement(new OiilActionInputElement("value", 
          ((String)ORACLE_HOME.getValue()) , false, "%ORACLE_HOME%"));

        actionParams.addElement(new OiilActionInputElement("append", null));

        actionParams.addElement(new OiilActionInputElement("replace", null));

        OiilExceptionHandler exceptionHandler[] = new OiilExceptionHandler[2];

        exceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)exceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[0]).setContinue(true);

        exceptionHandler[1] = new OiilExceptionDlg("ValueTooLongException", null);
        ((OiilExceptionDlg)exceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[1]).setContinue(true);

        libID = new OiiiLibraryID("generalActions", new OiiiVersion("10.2.0.9.0"), actionVector, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "setenv", actionParams, exceptionHandler, false, true, false);
  }

  /**
   * Moves ORACLE_HOME/bin/dbghelp.dll to the name in s_dbghelpBkpFileName in the same directory,
   * so that variable must already be set. Both paths go through pathify. Each of the five failure
   * types gets a retry-or-continue dialog, and the action runs with the UI enabled, not in a
   * separate thread, with errors shown inline.
   */
  void doActionP3moveFile25() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
      Vector actionVector = new  Vector( 1 );
        actionVector.addElement(new Integer(912));

        
        Vector actionParams = new Vector( 3 );

        // No node list is given for this action, unlike setenv.
        actionParams.addElement(new OiilActionInputElement("selectedNodes",null ));
        
        actionParams.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) + "/bin/dbghelp.dll"), false, null));

        // Example: with s_dbghelpBkpFileName set to dbghelp.dll.o.3, the destination string is
        // ORACLE_HOME/bin/dbghelp.dll.o.3 before pathify is applied.
        actionParams.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(((String)ORACLE_HOME.getValue()) +
          "/bin/" + ((String)s_dbghelpBkpFileName.getValue())) ,false, null));

        OiilExceptionHandler exceptionHandler[] = new OiilExceptionHandler[5];

        exceptionHandler[0] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg)exceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[0]).setContinue(true);

        exceptionHandler[1] = new OiilExceptionDlg("MoveException", null);
        ((OiilExceptionDlg)exceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[1]).setContinue(true);

        exceptionHandler[2] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg)exceptionHandler[2]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[2]).setContinue(true);

        exceptionHandler[3] = new OiilExceptionDlg("InvalidSourceException", null);
        ((OiilExceptionDlg)exceptionHandler[3]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[3]).setContinue(true);

        exceptionHandler[4] = new OiilExceptionDlg("InvalidDestinationException", null);
        ((OiilExceptionDlg)exceptionHandler[4]).setRetry(true);
        ((OiilExceptionDlg)exceptionHandler[4]).setContinue(true);

        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), actionVector, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "moveFile", actionParams, exceptionHandler, true, false, true);
  }

  
  
  /**
   * Chooses the backup name. If dbghelp.dll exists, it probes dbghelp.dll.o.1 up to
   * dbghelp.dll.o.99 in order and stores the first one the query reports missing. If dbghelp.dll
   * does not exist, s_dbghelpBkpFileName is left as it was. For example, with .o.1 and .o.2
   * present and .o.3 absent, the name becomes dbghelp.dll.o.3.
   */
  void doCodeP3Block22() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    String sFn = "doCodeP3Block22";
    
    logger.entering( getClass().getName(), sFn );
    
    // Counter for the probe loop; the value 1 assigned below is replaced when the loop starts.
    int phase3Block22ForIndex;
 
    // Each trace line records the installer expression being evaluated at that point, at LOG_TRACE
    // level.
    OiiolTextLogger.appendText(LOG_FMT+"       number i= 1;", OiiolTextLogger.LOG_TRACE);
    phase3Block22ForIndex = 1;

    OiiolTextLogger.appendText(LOG_FMT+" //condition:FLOW_OBJECT2if( fileQueries.exists(false,    ORACLE_HOME + \"/bin/dbghelp.dll\",     [\"InvalidInputException\": userProcess( RETRY | IGNORE)]) ){",
                               OiiolTextLogger.LOG_TRACE);

    Vector queryIds = new Vector(30);
    queryIds.addElement(new Integer(912));
    queryIds.addElement(new Integer(208));
    queryIds.addElement(new Integer(233));
    queryIds.addElement(new Integer(615));
    queryIds.addElement(new Integer(50));
    queryIds.addElement(new Integer(453));
    queryIds.addElement(new Integer(601));
    queryIds.addElement(new Integer(173));
    queryIds.addElement(new Integer(467));
    queryIds.addElement(new Integer(295));
    queryIds.addElement(new Integer(87));
    queryIds.addElement(new Integer(610));
    queryIds.addElement(new Integer(198));
    queryIds.addElement(new Integer(918));
    queryIds.addElement(new Integer(913));
    queryIds.addElement(new Integer(162));
    queryIds.addElement(new Integer(2));
    queryIds.addElement(new Integer(46));
    queryIds.addElement(new Integer(211));
    queryIds.addElement(new Integer(227));
    queryIds.addElement(new Integer(197));
    queryIds.addElement(new Integer(421));
    queryIds.addElement(new Integer(110));
    queryIds.addElement(new Integer(30));
    queryIds.addElement(new Integer(21));
    queryIds.addElement(new Integer(10021));
    queryIds.addElement(new Integer(111));
    queryIds.addElement(new Integer(90));
    queryIds.addElement(new Integer(168));
    queryIds.addElement(new Integer(888));

    
    
    /////spec ORACLE_HOME + "/bin/dbghelp.dll"
   
    
    Vector queryInputs = new Vector( 1 );

    queryInputs.addElement(new OiilActionInputElement("filename", 
                                                      ((String)ORACLE_HOME.getValue()) + "/bin/dbghelp.dll" , false));
    
    OiilExceptionHandler exceptionHandler[] = new OiilExceptionHandler[1];
    exceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)exceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)exceptionHandler[0]).setContinue(true);
    
    libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), queryIds, new OiiiVersion("0.0"));

    // Without an existing dbghelp.dll, both the search and the fallback are skipped.
    if (((Boolean)m_oCompContext.doQuery(libID, "exists", queryInputs, Boolean.FALSE ,exceptionHandler, true)).booleanValue ())
    { 
      OiiolTextLogger.appendText(LOG_FMT+"          for i = 1 to 99 step 1         {", OiiolTextLogger.LOG_TRACE);
      
      // find the first free backup name dbghelp.dll.o.<n>
      for (phase3Block22ForIndex = 1; phase3Block22ForIndex <= 99; phase3Block22ForIndex++)
      {
        OiiolTextLogger.appendText(LOG_FMT+" //condition:FLOW_OBJECT3if(  ! fileQueries.exists(false,    ORACLE_HOME + \"/bin/dbghelp.dll.o.\" + numToString(i),     [\"InvalidInputException\": userProcess( RETRY | IGNORE)]) ){",
                                   OiiolTextLogger.LOG_TRACE);

        {
          // The query IDs, inputs, handler array and libID are all rebuilt on every pass. Each
          // pass uses the same values except the probed file name.
          queryIds = new Vector(30);
          queryIds.addElement(new Integer(912));
          queryIds.addElement(new Integer(208));
          queryIds.addElement(new Integer(233));
          queryIds.addElement(new Integer(615));
          queryIds.addElement(new Integer(50));
          queryIds.addElement(new Integer(453));
          queryIds.addElement(new Integer(601));
          queryIds.addElement(new Integer(173));
          queryIds.addElement(new Integer(467));
          queryIds.addElement(new Integer(295));
          queryIds.addElement(new Integer(87));
          queryIds.addElement(new Integer(610));
          queryIds.addElement(new Integer(198));
          queryIds.addElement(new Integer(918));
          queryIds.addElement(new Integer(913));
          queryIds.addElement(new Integer(162));
          queryIds.addElement(new Integer(2));
          queryIds.addElement(new Integer(46));
          queryIds.addElement(new Integer(211));
          queryIds.addElement(new Integer(227));
          queryIds.addElement(new Integer(197));
          queryIds.addElement(new Integer(421));
          queryIds.addElement(new Integer(110));
          queryIds.addElement(new Integer(30));
          queryIds.addElement(new Integer(21));
          queryIds.addElement(new Integer(10021));
          queryIds.addElement(new Integer(111));
          queryIds.addElement(new Integer(90));
          queryIds.addElement(new Integer(168));
          queryIds.addElement(new Integer(888));

          queryInputs = new Vector( 1 );

          // The candidate name ends in the loop index converted by numToString, giving one name
          // per index from 1 to 99.
          queryInputs.addElement(new OiilActionInputElement("filename", 
                                                            ((String)ORACLE_HOME.getValue()) + "/bin/dbghelp.dll.o." + OiixFunctionOps.numToString( new Integer(phase3Block22ForIndex)), false));
            
          exceptionHandler = new OiilExceptionHandler[1];
          
          exceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
          ((OiilExceptionDlg)exceptionHandler[0]).setRetry(true);
          ((OiilExceptionDlg)exceptionHandler[0]).setContinue(true);
          
          libID = new OiiiLibraryID("fileQueries", new OiiiVersion("10.1.0.3.0"), queryIds, new OiiiVersion("0.0"));

          // A missing candidate is the free name; an existing one is skipped and the next index is
          // tried.
          if (! ((Boolean)m_oCompContext.doQuery(libID, "exists", queryInputs, Boolean.FALSE ,exceptionHandler, true)).booleanValue ())
          {
            OiiolTextLogger.appendText(LOG_FMT+"                s_dbghelpBkpFileName = "+
                                       "\"dbghelp.dll.o.\" + numToString(i);", OiiolTextLogger.LOG_TRACE);

            // Only the file name is stored, without the directory; doActionP3moveFile25 adds
            // ORACLE_HOME/bin/ to it.
            s_dbghelpBkpFileName.setValue ( "dbghelp.dll.o." + OiixFunctionOps.numToString( new Integer(phase3Block22ForIndex)));
            OiiolTextLogger.appendText(LOG_FMT+"                        break;", OiiolTextLogger.LOG_TRACE);
            // Leaving at the first free index keeps the lowest free number.
            break;
          } 
        }
      }
      
//Expression: //condition:FLOW_OBJECT4         if( strEquals(s_dbghelpBkpFileName,    "") ) 

      OiiolTextLogger.appendText(LOG_FMT+" //condition:FLOW_OBJECT4if( strEquals(s_dbghelpBkpFileName,"+
                                 "    \"\") ){", OiiolTextLogger.LOG_TRACE);
    
      
      // The loop sets nothing when all 99 candidates exist. In that case, if the variable holds
      // the empty string, it becomes dbghelp.dll.o.1, a name the probes reported as existing.
      if (OiixFunctionOps.strEquals(((String)s_dbghelpBkpFileName.getValue()) , ""))
      { 
        OiiolTextLogger.appendText(LOG_FMT+" "+
                                   "            s_dbghelpBkpFileName = \"dbghelp.dll.o.1\";", OiiolTextLogger.LOG_TRACE);
        s_dbghelpBkpFileName.setValue ( "dbghelp.dll.o.1");
      }
    }
      
    logger.exiting( getClass().getName(), sFn );
  
  }
 
}
