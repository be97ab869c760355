package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs this component's install-time actions in a fixed order. First come the help and locale
 * actions when VS.Net 2003 is present. Next, when the .NET Framework flag is true, come the
 * per-culture resource registrations, the VS.Net registry keys and the machine.config actions.
 * After that, seven registry writes run on every path. Last, when the framework flag is true, one
 * of two lists of ten actions runs. Every branch is decided by reading an installer variable at
 * the moment of the test. No exception is caught anywhere in stateChangeActions. A cancel, action
 * or variable-setting exception from any step therefore ends the method, and every later step is
 * skipped.
 */
public class CompInstallPhase2

{
   // State Change Actions

   public void stateChangeActions()
      throws oracle.sysman.oii.oiif.oiifb.OiifbCancelException,
             oracle.sysman.oii.oiil.OiilActionException,
             oracle.sysman.oii.oiis.OiisVarSettingException
   {
   //Check if VS.Net 2003 is installed
      if (((Boolean)b_IsVSNet2003Installed.getValue()).booleanValue())
      {
         // Runs only when the VS.Net 2003 flag is true, and before the help and locale actions in
         // this block.
         doCodeP3Block43();
         
         //Only when Dynamic Help is installed
         if (((Boolean)b_IsDynamicHelpInstalled.getValue()).booleanValue())
         {
            // This is nested under the VS.Net 2003 check, so the Dynamic Help flag alone is not
            // enough; both flags must be true.
            doActionP3Spawn45();
         
         }
         
         //Choose the actions by system locale (ja or any other)
         if ( (OiixFunctionOps.strEquals((String)s_SystemLocale.getValue(), "ja")))
         {
            // Exactly one of the two pairs runs. This pair runs when the locale string equals
            // "ja"; 49 runs before 50.
            doActionP3Spawn49();
            doActionP3Spawn50();
         
         }
         else
         {
            // Any locale value not equal to "ja" takes this pair, again in order: 52, then 53.
            doActionP3Spawn52();
            doActionP3Spawn53();
         
         }
         
      
      }
      
      //Only do this for .Net Framework
      if ( ((Boolean)b_DotNetFrameworkIsInstalled.getValue()).booleanValue() )
      {
         
         //Check if the Framework SDK is installed and if gacutil exists
         if ( (((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue()) && (((Boolean)b_gacutilExists.getValue()).booleanValue()))
         {
         
         
            //Register de\Oracle.DataAccess.resources.dll in the GAC
            doActionP3Spawn59();
         
            // The label only names this block. Nothing breaks to it, so control always reaches the
            // closing brace and falls through to the next culture. The block's locals go out of
            // scope at that brace, which is why every later block can reuse the same label and
            // declare its own copies. In this branch, nine cultures are checked in a fixed order:
            // de, es, fr, it, ja, ko, pt-BR, zh-CHS, zh-CHT. Each check stands alone, so a missing
            // file for one culture never stops the checks that follow.
            UncaughtException: // label
               {
                  int xActionId57895 = 1;
                  
                  
                  
                  // This is the same 30 codes in the same order as in every other query block of
                  // this method. The initial capacity of 30 matches the count exactly, so adding a
                  // code grows the Vector beyond its initial size. When one list is edited, the
                  // others have to be kept in step.
                  Vector xErrorCodes57895 = new Vector(30);
                  xErrorCodes57895.addElement(new Integer(912));
                  xErrorCodes57895.addElement(new Integer(208));
                  xErrorCodes57895.addElement(new Integer(233));
                  xErrorCodes57895.addElement(new Integer(615));
                  xErrorCodes57895.addElement(new Integer(50));
                  xErrorCodes57895.addElement(new Integer(453));
                  xErrorCodes57895.addElement(new Integer(601));
                  xErrorCodes57895.addElement(new Integer(173));
                  xErrorCodes57895.addElement(new Integer(467));
                  xErrorCodes57895.addElement(new Integer(295));
                  xErrorCodes57895.addElement(new Integer(87));
                  xErrorCodes57895.addElement(new Integer(610));
                  xErrorCodes57895.addElement(new Integer(198));
                  xErrorCodes57895.addElement(new Integer(918));
                  xErrorCodes57895.addElement(new Integer(913));
                  xErrorCodes57895.addElement(new Integer(162));
                  xErrorCodes57895.addElement(new Integer(2));
                  xErrorCodes57895.addElement(new Integer(46));
                  xErrorCodes57895.addElement(new Integer(211));
                  xErrorCodes57895.addElement(new Integer(227));
                  xErrorCodes57895.addElement(new Integer(197));
                  xErrorCodes57895.addElement(new Integer(421));
                  xErrorCodes57895.addElement(new Integer(110));
                  xErrorCodes57895.addElement(new Integer(30));
                  xErrorCodes57895.addElement(new Integer(21));
                  xErrorCodes57895.addElement(new Integer(10021));
                  xErrorCodes57895.addElement(new Integer(111));
                  xErrorCodes57895.addElement(new Integer(90));
                  xErrorCodes57895.addElement(new Integer(168));
                  xErrorCodes57895.addElement(new Integer(888));
                  
                  // This holds one input, named "filename". Each "\\" in the literal is a single
                  // backslash in the path. For example, with PROD_HOME set to "C:\ora", the file
                  // tested is "C:\ora\bin\1.x\Resources\de\Oracle.DataAccess.resources.dll". A
                  // PROD_HOME ending in a backslash gives a doubled separator. A null value gives
                  // a path that begins with the text "null", because Java string concatenation
                  // turns null into "null".
                  Vector xQueryInput57895 = new Vector(1);
                  xQueryInput57895.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"), false));
                  
                  // One handler is passed with the query: a dialog for "InvalidInputException"
                  // with both retry and continue switched on. Every query block in this method
                  // builds an identical handler.
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler57895 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler57895[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler57895[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler57895[0]).setContinue(true);
                  
                  // libID is rebuilt in every block just before its query and is not set once at
                  // the top. If the doQuery call were moved above this assignment, it would use
                  // the ID left by the previous block, or null in the first block that runs. The
                  // library name, both version strings and the error-code list are identical in
                  // every block, so a change to one block means the same change to all of them.
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes57895, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  // The result is cast to Boolean, so a result of any other type fails with
                  // ClassCastException. Only a true result runs the action inside. A false result
                  // skips just this culture and carries on with the next block.
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput57895, Boolean.FALSE, xExceptionTypeHandler57895,true)).booleanValue() )
                  {
                     // This is the de registration for the branch where both the SDK flag and the
                     // gacutil flag are true. It runs only when the de file exists. The action
                     // just above the label runs in this branch whether or not the file exists.
                     doActionP3Spawn61();
                  }
               } // end of UncaughtException
         
         
            //Register es\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId63469 = 1;
                  
                  
                  
                  Vector xErrorCodes63469 = new Vector(30);
                  xErrorCodes63469.addElement(new Integer(912));
                  xErrorCodes63469.addElement(new Integer(208));
                  xErrorCodes63469.addElement(new Integer(233));
                  xErrorCodes63469.addElement(new Integer(615));
                  xErrorCodes63469.addElement(new Integer(50));
                  xErrorCodes63469.addElement(new Integer(453));
                  xErrorCodes63469.addElement(new Integer(601));
                  xErrorCodes63469.addElement(new Integer(173));
                  xErrorCodes63469.addElement(new Integer(467));
                  xErrorCodes63469.addElement(new Integer(295));
                  xErrorCodes63469.addElement(new Integer(87));
                  xErrorCodes63469.addElement(new Integer(610));
                  xErrorCodes63469.addElement(new Integer(198));
                  xErrorCodes63469.addElement(new Integer(918));
                  xErrorCodes63469.addElement(new Integer(913));
                  xErrorCodes63469.addElement(new Integer(162));
                  xErrorCodes63469.addElement(new Integer(2));
                  xErrorCodes63469.addElement(new Integer(46));
                  xErrorCodes63469.addElement(new Integer(211));
                  xErrorCodes63469.addElement(new Integer(227));
                  xErrorCodes63469.addElement(new Integer(197));
                  xErrorCodes63469.addElement(new Integer(421));
                  xErrorCodes63469.addElement(new Integer(110));
                  xErrorCodes63469.addElement(new Integer(30));
                  xErrorCodes63469.addElement(new Integer(21));
                  xErrorCodes63469.addElement(new Integer(10021));
                  xErrorCodes63469.addElement(new Integer(111));
                  xErrorCodes63469.addElement(new Integer(90));
                  xErrorCodes63469.addElement(new Integer(168));
                  xErrorCodes63469.addElement(new Integer(888));
                  
                  Vector xQueryInput63469 = new Vector(1);
                  xQueryInput63469.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler63469 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler63469[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler63469[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler63469[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes63469, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput63469, Boolean.FALSE, xExceptionTypeHandler63469,true)).booleanValue() )
                  {
                     // Runs only when the es file exists under PROD_HOME. A missing file skips
                     // just this culture.
                     doActionP3Spawn65();
                  }
               } // end of UncaughtException
         
         
            //Register fr\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId67187 = 1;
                  
                  
                  
                  Vector xErrorCodes67187 = new Vector(30);
                  xErrorCodes67187.addElement(new Integer(912));
                  xErrorCodes67187.addElement(new Integer(208));
                  xErrorCodes67187.addElement(new Integer(233));
                  xErrorCodes67187.addElement(new Integer(615));
                  xErrorCodes67187.addElement(new Integer(50));
                  xErrorCodes67187.addElement(new Integer(453));
                  xErrorCodes67187.addElement(new Integer(601));
                  xErrorCodes67187.addElement(new Integer(173));
                  xErrorCodes67187.addElement(new Integer(467));
                  xErrorCodes67187.addElement(new Integer(295));
                  xErrorCodes67187.addElement(new Integer(87));
                  xErrorCodes67187.addElement(new Integer(610));
                  xErrorCodes67187.addElement(new Integer(198));
                  xErrorCodes67187.addElement(new Integer(918));
                  xErrorCodes67187.addElement(new Integer(913));
                  xErrorCodes67187.addElement(new Integer(162));
                  xErrorCodes67187.addElement(new Integer(2));
                  xErrorCodes67187.addElement(new Integer(46));
                  xErrorCodes67187.addElement(new Integer(211));
                  xErrorCodes67187.addElement(new Integer(227));
                  xErrorCodes67187.addElement(new Integer(197));
                  xErrorCodes67187.addElement(new Integer(421));
                  xErrorCodes67187.addElement(new Integer(110));
                  xErrorCodes67187.addElement(new Integer(30));
                  xErrorCodes67187.addElement(new Integer(21));
                  xErrorCodes67187.addElement(new Integer(10021));
                  xErrorCodes67187.addElement(new Integer(111));
                  xErrorCodes67187.addElement(new Integer(90));
                  xErrorCodes67187.addElement(new Integer(168));
                  xErrorCodes67187.addElement(new Integer(888));
                  
                  Vector xQueryInput67187 = new Vector(1);
                  xQueryInput67187.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler67187 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler67187[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler67187[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler67187[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes67187, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput67187, Boolean.FALSE, xExceptionTypeHandler67187,true)).booleanValue() )
                  {
                     // Runs only when the fr file exists. Its outcome does not depend on the de or
                     // es checks before it.
                     doActionP3Spawn69();
                  }
               } // end of UncaughtException
         
         
            //Register it\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId70863 = 1;
                  
                  
                  
                  Vector xErrorCodes70863 = new Vector(30);
                  xErrorCodes70863.addElement(new Integer(912));
                  xErrorCodes70863.addElement(new Integer(208));
                  xErrorCodes70863.addElement(new Integer(233));
                  xErrorCodes70863.addElement(new Integer(615));
                  xErrorCodes70863.addElement(new Integer(50));
                  xErrorCodes70863.addElement(new Integer(453));
                  xErrorCodes70863.addElement(new Integer(601));
                  xErrorCodes70863.addElement(new Integer(173));
                  xErrorCodes70863.addElement(new Integer(467));
                  xErrorCodes70863.addElement(new Integer(295));
                  xErrorCodes70863.addElement(new Integer(87));
                  xErrorCodes70863.addElement(new Integer(610));
                  xErrorCodes70863.addElement(new Integer(198));
                  xErrorCodes70863.addElement(new Integer(918));
                  xErrorCodes70863.addElement(new Integer(913));
                  xErrorCodes70863.addElement(new Integer(162));
                  xErrorCodes70863.addElement(new Integer(2));
                  xErrorCodes70863.addElement(new Integer(46));
                  xErrorCodes70863.addElement(new Integer(211));
                  xErrorCodes70863.addElement(new Integer(227));
                  xErrorCodes70863.addElement(new Integer(197));
                  xErrorCodes70863.addElement(new Integer(421));
                  xErrorCodes70863.addElement(new Integer(110));
                  xErrorCodes70863.addElement(new Integer(30));
                  xErrorCodes70863.addElement(new Integer(21));
                  xErrorCodes70863.addElement(new Integer(10021));
                  xErrorCodes70863.addElement(new Integer(111));
                  xErrorCodes70863.addElement(new Integer(90));
                  xErrorCodes70863.addElement(new Integer(168));
                  xErrorCodes70863.addElement(new Integer(888));
                  
                  Vector xQueryInput70863 = new Vector(1);
                  xQueryInput70863.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler70863 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler70863[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler70863[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler70863[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes70863, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput70863, Boolean.FALSE, xExceptionTypeHandler70863,true)).booleanValue() )
                  {
                     // Runs only when the it file exists.
                     doActionP3Spawn73();
                  }
               } // end of UncaughtException
         
         
            //Register ja\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId75527 = 1;
                  
                  
                  
                  Vector xErrorCodes75527 = new Vector(30);
                  xErrorCodes75527.addElement(new Integer(912));
                  xErrorCodes75527.addElement(new Integer(208));
                  xErrorCodes75527.addElement(new Integer(233));
                  xErrorCodes75527.addElement(new Integer(615));
                  xErrorCodes75527.addElement(new Integer(50));
                  xErrorCodes75527.addElement(new Integer(453));
                  xErrorCodes75527.addElement(new Integer(601));
                  xErrorCodes75527.addElement(new Integer(173));
                  xErrorCodes75527.addElement(new Integer(467));
                  xErrorCodes75527.addElement(new Integer(295));
                  xErrorCodes75527.addElement(new Integer(87));
                  xErrorCodes75527.addElement(new Integer(610));
                  xErrorCodes75527.addElement(new Integer(198));
                  xErrorCodes75527.addElement(new Integer(918));
                  xErrorCodes75527.addElement(new Integer(913));
                  xErrorCodes75527.addElement(new Integer(162));
                  xErrorCodes75527.addElement(new Integer(2));
                  xErrorCodes75527.addElement(new Integer(46));
                  xErrorCodes75527.addElement(new Integer(211));
                  xErrorCodes75527.addElement(new Integer(227));
                  xErrorCodes75527.addElement(new Integer(197));
                  xErrorCodes75527.addElement(new Integer(421));
                  xErrorCodes75527.addElement(new Integer(110));
                  xErrorCodes75527.addElement(new Integer(30));
                  xErrorCodes75527.addElement(new Integer(21));
                  xErrorCodes75527.addElement(new Integer(10021));
                  xErrorCodes75527.addElement(new Integer(111));
                  xErrorCodes75527.addElement(new Integer(90));
                  xErrorCodes75527.addElement(new Integer(168));
                  xErrorCodes75527.addElement(new Integer(888));
                  
                  Vector xQueryInput75527 = new Vector(1);
                  xQueryInput75527.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler75527 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler75527[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler75527[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler75527[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes75527, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput75527, Boolean.FALSE, xExceptionTypeHandler75527,true)).booleanValue() )
                  {
                     // Runs only when the ja file exists. This check ignores the system locale;
                     // the locale test near the top has no effect here.
                     doActionP3Spawn77();
                  }
               } // end of UncaughtException
         
         
            //Register ko\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId79247 = 1;
                  
                  
                  
                  Vector xErrorCodes79247 = new Vector(30);
                  xErrorCodes79247.addElement(new Integer(912));
                  xErrorCodes79247.addElement(new Integer(208));
                  xErrorCodes79247.addElement(new Integer(233));
                  xErrorCodes79247.addElement(new Integer(615));
                  xErrorCodes79247.addElement(new Integer(50));
                  xErrorCodes79247.addElement(new Integer(453));
                  xErrorCodes79247.addElement(new Integer(601));
                  xErrorCodes79247.addElement(new Integer(173));
                  xErrorCodes79247.addElement(new Integer(467));
                  xErrorCodes79247.addElement(new Integer(295));
                  xErrorCodes79247.addElement(new Integer(87));
                  xErrorCodes79247.addElement(new Integer(610));
                  xErrorCodes79247.addElement(new Integer(198));
                  xErrorCodes79247.addElement(new Integer(918));
                  xErrorCodes79247.addElement(new Integer(913));
                  xErrorCodes79247.addElement(new Integer(162));
                  xErrorCodes79247.addElement(new Integer(2));
                  xErrorCodes79247.addElement(new Integer(46));
                  xErrorCodes79247.addElement(new Integer(211));
                  xErrorCodes79247.addElement(new Integer(227));
                  xErrorCodes79247.addElement(new Integer(197));
                  xErrorCodes79247.addElement(new Integer(421));
                  xErrorCodes79247.addElement(new Integer(110));
                  xErrorCodes79247.addElement(new Integer(30));
                  xErrorCodes79247.addElement(new Integer(21));
                  xErrorCodes79247.addElement(new Integer(10021));
                  xErrorCodes79247.addElement(new Integer(111));
                  xErrorCodes79247.addElement(new Integer(90));
                  xErrorCodes79247.addElement(new Integer(168));
                  xErrorCodes79247.addElement(new Integer(888));
                  
                  Vector xQueryInput79247 = new Vector(1);
                  xQueryInput79247.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler79247 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler79247[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler79247[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler79247[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes79247, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput79247, Boolean.FALSE, xExceptionTypeHandler79247,true)).booleanValue() )
                  {
                     // Runs only when the ko file exists.
                     doActionP3Spawn81();
                  }
               } // end of UncaughtException
         
         
            //Register pt-BR\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId82967 = 1;
                  
                  
                  
                  Vector xErrorCodes82967 = new Vector(30);
                  xErrorCodes82967.addElement(new Integer(912));
                  xErrorCodes82967.addElement(new Integer(208));
                  xErrorCodes82967.addElement(new Integer(233));
                  xErrorCodes82967.addElement(new Integer(615));
                  xErrorCodes82967.addElement(new Integer(50));
                  xErrorCodes82967.addElement(new Integer(453));
                  xErrorCodes82967.addElement(new Integer(601));
                  xErrorCodes82967.addElement(new Integer(173));
                  xErrorCodes82967.addElement(new Integer(467));
                  xErrorCodes82967.addElement(new Integer(295));
                  xErrorCodes82967.addElement(new Integer(87));
                  xErrorCodes82967.addElement(new Integer(610));
                  xErrorCodes82967.addElement(new Integer(198));
                  xErrorCodes82967.addElement(new Integer(918));
                  xErrorCodes82967.addElement(new Integer(913));
                  xErrorCodes82967.addElement(new Integer(162));
                  xErrorCodes82967.addElement(new Integer(2));
                  xErrorCodes82967.addElement(new Integer(46));
                  xErrorCodes82967.addElement(new Integer(211));
                  xErrorCodes82967.addElement(new Integer(227));
                  xErrorCodes82967.addElement(new Integer(197));
                  xErrorCodes82967.addElement(new Integer(421));
                  xErrorCodes82967.addElement(new Integer(110));
                  xErrorCodes82967.addElement(new Integer(30));
                  xErrorCodes82967.addElement(new Integer(21));
                  xErrorCodes82967.addElement(new Integer(10021));
                  xErrorCodes82967.addElement(new Integer(111));
                  xErrorCodes82967.addElement(new Integer(90));
                  xErrorCodes82967.addElement(new Integer(168));
                  xErrorCodes82967.addElement(new Integer(888));
                  
                  Vector xQueryInput82967 = new Vector(1);
                  xQueryInput82967.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler82967 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler82967[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler82967[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler82967[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes82967, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput82967, Boolean.FALSE, xExceptionTypeHandler82967,true)).booleanValue() )
                  {
                     // Runs only when the pt-BR file exists. The folder name contains a hyphen and
                     // mixed case, exactly as written in the path literal.
                     doActionP3Spawn85();
                  }
               } // end of UncaughtException
         
         
            //Register zh-CHS\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId86687 = 1;
                  
                  
                  
                  Vector xErrorCodes86687 = new Vector(30);
                  xErrorCodes86687.addElement(new Integer(912));
                  xErrorCodes86687.addElement(new Integer(208));
                  xErrorCodes86687.addElement(new Integer(233));
                  xErrorCodes86687.addElement(new Integer(615));
                  xErrorCodes86687.addElement(new Integer(50));
                  xErrorCodes86687.addElement(new Integer(453));
                  xErrorCodes86687.addElement(new Integer(601));
                  xErrorCodes86687.addElement(new Integer(173));
                  xErrorCodes86687.addElement(new Integer(467));
                  xErrorCodes86687.addElement(new Integer(295));
                  xErrorCodes86687.addElement(new Integer(87));
                  xErrorCodes86687.addElement(new Integer(610));
                  xErrorCodes86687.addElement(new Integer(198));
                  xErrorCodes86687.addElement(new Integer(918));
                  xErrorCodes86687.addElement(new Integer(913));
                  xErrorCodes86687.addElement(new Integer(162));
                  xErrorCodes86687.addElement(new Integer(2));
                  xErrorCodes86687.addElement(new Integer(46));
                  xErrorCodes86687.addElement(new Integer(211));
                  xErrorCodes86687.addElement(new Integer(227));
                  xErrorCodes86687.addElement(new Integer(197));
                  xErrorCodes86687.addElement(new Integer(421));
                  xErrorCodes86687.addElement(new Integer(110));
                  xErrorCodes86687.addElement(new Integer(30));
                  xErrorCodes86687.addElement(new Integer(21));
                  xErrorCodes86687.addElement(new Integer(10021));
                  xErrorCodes86687.addElement(new Integer(111));
                  xErrorCodes86687.addElement(new Integer(90));
                  xErrorCodes86687.addElement(new Integer(168));
                  xErrorCodes86687.addElement(new Integer(888));
                  
                  Vector xQueryInput86687 = new Vector(1);
                  xQueryInput86687.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler86687 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler86687[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler86687[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler86687[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes86687, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput86687, Boolean.FALSE, xExceptionTypeHandler86687,true)).booleanValue() )
                  {
                     // Runs only when the zh-CHS file exists.
                     doActionP3Spawn89();
                  }
               } // end of UncaughtException
         
         
            //Register zh-CHT\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId90415 = 1;
                  
                  
                  
                  Vector xErrorCodes90415 = new Vector(30);
                  xErrorCodes90415.addElement(new Integer(912));
                  xErrorCodes90415.addElement(new Integer(208));
                  xErrorCodes90415.addElement(new Integer(233));
                  xErrorCodes90415.addElement(new Integer(615));
                  xErrorCodes90415.addElement(new Integer(50));
                  xErrorCodes90415.addElement(new Integer(453));
                  xErrorCodes90415.addElement(new Integer(601));
                  xErrorCodes90415.addElement(new Integer(173));
                  xErrorCodes90415.addElement(new Integer(467));
                  xErrorCodes90415.addElement(new Integer(295));
                  xErrorCodes90415.addElement(new Integer(87));
                  xErrorCodes90415.addElement(new Integer(610));
                  xErrorCodes90415.addElement(new Integer(198));
                  xErrorCodes90415.addElement(new Integer(918));
                  xErrorCodes90415.addElement(new Integer(913));
                  xErrorCodes90415.addElement(new Integer(162));
                  xErrorCodes90415.addElement(new Integer(2));
                  xErrorCodes90415.addElement(new Integer(46));
                  xErrorCodes90415.addElement(new Integer(211));
                  xErrorCodes90415.addElement(new Integer(227));
                  xErrorCodes90415.addElement(new Integer(197));
                  xErrorCodes90415.addElement(new Integer(421));
                  xErrorCodes90415.addElement(new Integer(110));
                  xErrorCodes90415.addElement(new Integer(30));
                  xErrorCodes90415.addElement(new Integer(21));
                  xErrorCodes90415.addElement(new Integer(10021));
                  xErrorCodes90415.addElement(new Integer(111));
                  xErrorCodes90415.addElement(new Integer(90));
                  xErrorCodes90415.addElement(new Integer(168));
                  xErrorCodes90415.addElement(new Integer(888));
                  
                  Vector xQueryInput90415 = new Vector(1);
                  xQueryInput90415.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler90415 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler90415[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler90415[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler90415[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes90415, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput90415, Boolean.FALSE, xExceptionTypeHandler90415,true)).booleanValue() )
                  {
                     // This is the last culture in this branch. It runs only when the zh-CHT file
                     // exists.
                     doActionP3Spawn93();
                  }
               } // end of UncaughtException
         
         
         }
         
         else
         {
         
         
            //Register de\Oracle.DataAccess.resources.dll
            doActionP3Spawn97();
         
            // This branch runs when either the SDK flag or the gacutil flag is false, so it never
            // runs together with the branch above. The action just before this one and this one
            // both run before any file check, whether or not the resource files exist. The nine
            // culture checks that follow test the same paths as the other branch but call a
            // different action for each culture.
            doActionP3Spawn98();
         
            // The same label is reused again for the same reason: nothing breaks to it, and each
            // block's locals end at its own closing brace.
            UncaughtException: // label
               {
                  int xActionId99607 = 1;
                  
                  
                  
                  Vector xErrorCodes99607 = new Vector(30);
                  xErrorCodes99607.addElement(new Integer(912));
                  xErrorCodes99607.addElement(new Integer(208));
                  xErrorCodes99607.addElement(new Integer(233));
                  xErrorCodes99607.addElement(new Integer(615));
                  xErrorCodes99607.addElement(new Integer(50));
                  xErrorCodes99607.addElement(new Integer(453));
                  xErrorCodes99607.addElement(new Integer(601));
                  xErrorCodes99607.addElement(new Integer(173));
                  xErrorCodes99607.addElement(new Integer(467));
                  xErrorCodes99607.addElement(new Integer(295));
                  xErrorCodes99607.addElement(new Integer(87));
                  xErrorCodes99607.addElement(new Integer(610));
                  xErrorCodes99607.addElement(new Integer(198));
                  xErrorCodes99607.addElement(new Integer(918));
                  xErrorCodes99607.addElement(new Integer(913));
                  xErrorCodes99607.addElement(new Integer(162));
                  xErrorCodes99607.addElement(new Integer(2));
                  xErrorCodes99607.addElement(new Integer(46));
                  xErrorCodes99607.addElement(new Integer(211));
                  xErrorCodes99607.addElement(new Integer(227));
                  xErrorCodes99607.addElement(new Integer(197));
                  xErrorCodes99607.addElement(new Integer(421));
                  xErrorCodes99607.addElement(new Integer(110));
                  xErrorCodes99607.addElement(new Integer(30));
                  xErrorCodes99607.addElement(new Integer(21));
                  xErrorCodes99607.addElement(new Integer(10021));
                  xErrorCodes99607.addElement(new Integer(111));
                  xErrorCodes99607.addElement(new Integer(90));
                  xErrorCodes99607.addElement(new Integer(168));
                  xErrorCodes99607.addElement(new Integer(888));
                  
                  Vector xQueryInput99607 = new Vector(1);
                  // The file test is repeated here instead of being shared with the other branch,
                  // so this branch decides for itself, culture by culture.
                  xQueryInput99607.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler99607 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler99607[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler99607[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler99607[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes99607, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput99607, Boolean.FALSE, xExceptionTypeHandler99607,true)).booleanValue() )
                  {
                     // This is the de action for this branch. It runs only when the de file
                     // exists.
                     doActionP3Spawn100();
                  }
               } // end of UncaughtException
         
         
            //Register es\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId102407 = 1;
                  
                  
                  
                  Vector xErrorCodes102407 = new Vector(30);
                  xErrorCodes102407.addElement(new Integer(912));
                  xErrorCodes102407.addElement(new Integer(208));
                  xErrorCodes102407.addElement(new Integer(233));
                  xErrorCodes102407.addElement(new Integer(615));
                  xErrorCodes102407.addElement(new Integer(50));
                  xErrorCodes102407.addElement(new Integer(453));
                  xErrorCodes102407.addElement(new Integer(601));
                  xErrorCodes102407.addElement(new Integer(173));
                  xErrorCodes102407.addElement(new Integer(467));
                  xErrorCodes102407.addElement(new Integer(295));
                  xErrorCodes102407.addElement(new Integer(87));
                  xErrorCodes102407.addElement(new Integer(610));
                  xErrorCodes102407.addElement(new Integer(198));
                  xErrorCodes102407.addElement(new Integer(918));
                  xErrorCodes102407.addElement(new Integer(913));
                  xErrorCodes102407.addElement(new Integer(162));
                  xErrorCodes102407.addElement(new Integer(2));
                  xErrorCodes102407.addElement(new Integer(46));
                  xErrorCodes102407.addElement(new Integer(211));
                  xErrorCodes102407.addElement(new Integer(227));
                  xErrorCodes102407.addElement(new Integer(197));
                  xErrorCodes102407.addElement(new Integer(421));
                  xErrorCodes102407.addElement(new Integer(110));
                  xErrorCodes102407.addElement(new Integer(30));
                  xErrorCodes102407.addElement(new Integer(21));
                  xErrorCodes102407.addElement(new Integer(10021));
                  xErrorCodes102407.addElement(new Integer(111));
                  xErrorCodes102407.addElement(new Integer(90));
                  xErrorCodes102407.addElement(new Integer(168));
                  xErrorCodes102407.addElement(new Integer(888));
                  
                  Vector xQueryInput102407 = new Vector(1);
                  xQueryInput102407.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler102407 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler102407[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler102407[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler102407[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes102407, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput102407, Boolean.FALSE, xExceptionTypeHandler102407,true)).booleanValue() )
                  {
                     // The es action for this branch. It runs only when the es file exists.
                     doActionP3Spawn104();
                  }
               } // end of UncaughtException
         
         
            //Register fr\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId105895 = 1;
                  
                  
                  
                  Vector xErrorCodes105895 = new Vector(30);
                  xErrorCodes105895.addElement(new Integer(912));
                  xErrorCodes105895.addElement(new Integer(208));
                  xErrorCodes105895.addElement(new Integer(233));
                  xErrorCodes105895.addElement(new Integer(615));
                  xErrorCodes105895.addElement(new Integer(50));
                  xErrorCodes105895.addElement(new Integer(453));
                  xErrorCodes105895.addElement(new Integer(601));
                  xErrorCodes105895.addElement(new Integer(173));
                  xErrorCodes105895.addElement(new Integer(467));
                  xErrorCodes105895.addElement(new Integer(295));
                  xErrorCodes105895.addElement(new Integer(87));
                  xErrorCodes105895.addElement(new Integer(610));
                  xErrorCodes105895.addElement(new Integer(198));
                  xErrorCodes105895.addElement(new Integer(918));
                  xErrorCodes105895.addElement(new Integer(913));
                  xErrorCodes105895.addElement(new Integer(162));
                  xErrorCodes105895.addElement(new Integer(2));
                  xErrorCodes105895.addElement(new Integer(46));
                  xErrorCodes105895.addElement(new Integer(211));
                  xErrorCodes105895.addElement(new Integer(227));
                  xErrorCodes105895.addElement(new Integer(197));
                  xErrorCodes105895.addElement(new Integer(421));
                  xErrorCodes105895.addElement(new Integer(110));
                  xErrorCodes105895.addElement(new Integer(30));
                  xErrorCodes105895.addElement(new Integer(21));
                  xErrorCodes105895.addElement(new Integer(10021));
                  xErrorCodes105895.addElement(new Integer(111));
                  xErrorCodes105895.addElement(new Integer(90));
                  xErrorCodes105895.addElement(new Integer(168));
                  xErrorCodes105895.addElement(new Integer(888));
                  
                  Vector xQueryInput105895 = new Vector(1);
                  xQueryInput105895.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler105895 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler105895[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler105895[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler105895[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes105895, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput105895, Boolean.FALSE, xExceptionTypeHandler105895,true)).booleanValue() )
                  {
                     // The fr action for this branch. It runs only when the fr file exists.
                     doActionP3Spawn108();
                  }
               } // end of UncaughtException
         
         
            //Register it\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId109607 = 1;
                  
                  
                  
                  Vector xErrorCodes109607 = new Vector(30);
                  xErrorCodes109607.addElement(new Integer(912));
                  xErrorCodes109607.addElement(new Integer(208));
                  xErrorCodes109607.addElement(new Integer(233));
                  xErrorCodes109607.addElement(new Integer(615));
                  xErrorCodes109607.addElement(new Integer(50));
                  xErrorCodes109607.addElement(new Integer(453));
                  xErrorCodes109607.addElement(new Integer(601));
                  xErrorCodes109607.addElement(new Integer(173));
                  xErrorCodes109607.addElement(new Integer(467));
                  xErrorCodes109607.addElement(new Integer(295));
                  xErrorCodes109607.addElement(new Integer(87));
                  xErrorCodes109607.addElement(new Integer(610));
                  xErrorCodes109607.addElement(new Integer(198));
                  xErrorCodes109607.addElement(new Integer(918));
                  xErrorCodes109607.addElement(new Integer(913));
                  xErrorCodes109607.addElement(new Integer(162));
                  xErrorCodes109607.addElement(new Integer(2));
                  xErrorCodes109607.addElement(new Integer(46));
                  xErrorCodes109607.addElement(new Integer(211));
                  xErrorCodes109607.addElement(new Integer(227));
                  xErrorCodes109607.addElement(new Integer(197));
                  xErrorCodes109607.addElement(new Integer(421));
                  xErrorCodes109607.addElement(new Integer(110));
                  xErrorCodes109607.addElement(new Integer(30));
                  xErrorCodes109607.addElement(new Integer(21));
                  xErrorCodes109607.addElement(new Integer(10021));
                  xErrorCodes109607.addElement(new Integer(111));
                  xErrorCodes109607.addElement(new Integer(90));
                  xErrorCodes109607.addElement(new Integer(168));
                  xErrorCodes109607.addElement(new Integer(888));
                  
                  Vector xQueryInput109607 = new Vector(1);
                  xQueryInput109607.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler109607 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler109607[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler109607[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler109607[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes109607, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput109607, Boolean.FALSE, xExceptionTypeHandler109607,true)).booleanValue() )
                  {
                     // The it action for this branch. It runs only when the it file exists.
                     doActionP3Spawn112();
                  }
               } // end of UncaughtException
         
         
            //Register ja\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId113887 = 1;
                  
                  
                  
                  Vector xErrorCodes113887 = new Vector(30);
                  xErrorCodes113887.addElement(new Integer(912));
                  xErrorCodes113887.addElement(new Integer(208));
                  xErrorCodes113887.addElement(new Integer(233));
                  xErrorCodes113887.addElement(new Integer(615));
                  xErrorCodes113887.addElement(new Integer(50));
                  xErrorCodes113887.addElement(new Integer(453));
                  xErrorCodes113887.addElement(new Integer(601));
                  xErrorCodes113887.addElement(new Integer(173));
                  xErrorCodes113887.addElement(new Integer(467));
                  xErrorCodes113887.addElement(new Integer(295));
                  xErrorCodes113887.addElement(new Integer(87));
                  xErrorCodes113887.addElement(new Integer(610));
                  xErrorCodes113887.addElement(new Integer(198));
                  xErrorCodes113887.addElement(new Integer(918));
                  xErrorCodes113887.addElement(new Integer(913));
                  xErrorCodes113887.addElement(new Integer(162));
                  xErrorCodes113887.addElement(new Integer(2));
                  xErrorCodes113887.addElement(new Integer(46));
                  xErrorCodes113887.addElement(new Integer(211));
                  xErrorCodes113887.addElement(new Integer(227));
                  xErrorCodes113887.addElement(new Integer(197));
                  xErrorCodes113887.addElement(new Integer(421));
                  xErrorCodes113887.addElement(new Integer(110));
                  xErrorCodes113887.addElement(new Integer(30));
                  xErrorCodes113887.addElement(new Integer(21));
                  xErrorCodes113887.addElement(new Integer(10021));
                  xErrorCodes113887.addElement(new Integer(111));
                  xErrorCodes113887.addElement(new Integer(90));
                  xErrorCodes113887.addElement(new Integer(168));
                  xErrorCodes113887.addElement(new Integer(888));
                  
                  Vector xQueryInput113887 = new Vector(1);
                  xQueryInput113887.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler113887 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler113887[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler113887[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler113887[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes113887, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput113887, Boolean.FALSE, xExceptionTypeHandler113887,true)).booleanValue() )
                  {
                     // The ja action for this branch. It runs only when the ja file exists.
                     doActionP3Spawn116();
                  }
               } // end of UncaughtException
         
         
            //Register ko\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId117687 = 1;
                  
                  
                  
                  Vector xErrorCodes117687 = new Vector(30);
                  xErrorCodes117687.addElement(new Integer(912));
                  xErrorCodes117687.addElement(new Integer(208));
                  xErrorCodes117687.addElement(new Integer(233));
                  xErrorCodes117687.addElement(new Integer(615));
                  xErrorCodes117687.addElement(new Integer(50));
                  xErrorCodes117687.addElement(new Integer(453));
                  xErrorCodes117687.addElement(new Integer(601));
                  xErrorCodes117687.addElement(new Integer(173));
                  xErrorCodes117687.addElement(new Integer(467));
                  xErrorCodes117687.addElement(new Integer(295));
                  xErrorCodes117687.addElement(new Integer(87));
                  xErrorCodes117687.addElement(new Integer(610));
                  xErrorCodes117687.addElement(new Integer(198));
                  xErrorCodes117687.addElement(new Integer(918));
                  xErrorCodes117687.addElement(new Integer(913));
                  xErrorCodes117687.addElement(new Integer(162));
                  xErrorCodes117687.addElement(new Integer(2));
                  xErrorCodes117687.addElement(new Integer(46));
                  xErrorCodes117687.addElement(new Integer(211));
                  xErrorCodes117687.addElement(new Integer(227));
                  xErrorCodes117687.addElement(new Integer(197));
                  xErrorCodes117687.addElement(new Integer(421));
                  xErrorCodes117687.addElement(new Integer(110));
                  xErrorCodes117687.addElement(new Integer(30));
                  xErrorCodes117687.addElement(new Integer(21));
                  xErrorCodes117687.addElement(new Integer(10021));
                  xErrorCodes117687.addElement(new Integer(111));
                  xErrorCodes117687.addElement(new Integer(90));
                  xErrorCodes117687.addElement(new Integer(168));
                  xErrorCodes117687.addElement(new Integer(888));
                  
                  Vector xQueryInput117687 = new Vector(1);
                  xQueryInput117687.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler117687 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler117687[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler117687[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler117687[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes117687, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput117687, Boolean.FALSE, xExceptionTypeHandler117687,true)).booleanValue() )
                  {
                     // The ko action for this branch. It runs only when the ko file exists.
                     doActionP3Spawn120();
                  }
               } // end of UncaughtException
         
         
            //Register pt-BR\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId121487 = 1;
                  
                  
                  
                  Vector xErrorCodes121487 = new Vector(30);
                  xErrorCodes121487.addElement(new Integer(912));
                  xErrorCodes121487.addElement(new Integer(208));
                  xErrorCodes121487.addElement(new Integer(233));
                  xErrorCodes121487.addElement(new Integer(615));
                  xErrorCodes121487.addElement(new Integer(50));
                  xErrorCodes121487.addElement(new Integer(453));
                  xErrorCodes121487.addElement(new Integer(601));
                  xErrorCodes121487.addElement(new Integer(173));
                  xErrorCodes121487.addElement(new Integer(467));
                  xErrorCodes121487.addElement(new Integer(295));
                  xErrorCodes121487.addElement(new Integer(87));
                  xErrorCodes121487.addElement(new Integer(610));
                  xErrorCodes121487.addElement(new Integer(198));
                  xErrorCodes121487.addElement(new Integer(918));
                  xErrorCodes121487.addElement(new Integer(913));
                  xErrorCodes121487.addElement(new Integer(162));
                  xErrorCodes121487.addElement(new Integer(2));
                  xErrorCodes121487.addElement(new Integer(46));
                  xErrorCodes121487.addElement(new Integer(211));
                  xErrorCodes121487.addElement(new Integer(227));
                  xErrorCodes121487.addElement(new Integer(197));
                  xErrorCodes121487.addElement(new Integer(421));
                  xErrorCodes121487.addElement(new Integer(110));
                  xErrorCodes121487.addElement(new Integer(30));
                  xErrorCodes121487.addElement(new Integer(21));
                  xErrorCodes121487.addElement(new Integer(10021));
                  xErrorCodes121487.addElement(new Integer(111));
                  xErrorCodes121487.addElement(new Integer(90));
                  xErrorCodes121487.addElement(new Integer(168));
                  xErrorCodes121487.addElement(new Integer(888));
                  
                  Vector xQueryInput121487 = new Vector(1);
                  xQueryInput121487.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler121487 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler121487[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler121487[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler121487[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes121487, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput121487, Boolean.FALSE, xExceptionTypeHandler121487,true)).booleanValue() )
                  {
                     // The pt-BR action for this branch. It runs only when the pt-BR file exists.
                     doActionP3Spawn124();
                  }
               } // end of UncaughtException
         
         
            //Register zh-CHS\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId125247 = 1;
                  
                  
                  
                  Vector xErrorCodes125247 = new Vector(30);
                  xErrorCodes125247.addElement(new Integer(912));
                  xErrorCodes125247.addElement(new Integer(208));
                  xErrorCodes125247.addElement(new Integer(233));
                  xErrorCodes125247.addElement(new Integer(615));
                  xErrorCodes125247.addElement(new Integer(50));
                  xErrorCodes125247.addElement(new Integer(453));
                  xErrorCodes125247.addElement(new Integer(601));
                  xErrorCodes125247.addElement(new Integer(173));
                  xErrorCodes125247.addElement(new Integer(467));
                  xErrorCodes125247.addElement(new Integer(295));
                  xErrorCodes125247.addElement(new Integer(87));
                  xErrorCodes125247.addElement(new Integer(610));
                  xErrorCodes125247.addElement(new Integer(198));
                  xErrorCodes125247.addElement(new Integer(918));
                  xErrorCodes125247.addElement(new Integer(913));
                  xErrorCodes125247.addElement(new Integer(162));
                  xErrorCodes125247.addElement(new Integer(2));
                  xErrorCodes125247.addElement(new Integer(46));
                  xErrorCodes125247.addElement(new Integer(211));
                  xErrorCodes125247.addElement(new Integer(227));
                  xErrorCodes125247.addElement(new Integer(197));
                  xErrorCodes125247.addElement(new Integer(421));
                  xErrorCodes125247.addElement(new Integer(110));
                  xErrorCodes125247.addElement(new Integer(30));
                  xErrorCodes125247.addElement(new Integer(21));
                  xErrorCodes125247.addElement(new Integer(10021));
                  xErrorCodes125247.addElement(new Integer(111));
                  xErrorCodes125247.addElement(new Integer(90));
                  xErrorCodes125247.addElement(new Integer(168));
                  xErrorCodes125247.addElement(new Integer(888));
                  
                  Vector xQueryInput125247 = new Vector(1);
                  xQueryInput125247.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler125247 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler125247[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler125247[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler125247[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes125247, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput125247, Boolean.FALSE, xExceptionTypeHandler125247,true)).booleanValue() )
                  {
                     // The zh-CHS action for this branch. It runs only when the zh-CHS file
                     // exists.
                     doActionP3Spawn128();
                  }
               } // end of UncaughtException
         
         
            //Register zh-CHT\Oracle.DataAccess.resources.dll
         
            UncaughtException: // label
               {
                  int xActionId129007 = 1;
                  
                  
                  
                  Vector xErrorCodes129007 = new Vector(30);
                  xErrorCodes129007.addElement(new Integer(912));
                  xErrorCodes129007.addElement(new Integer(208));
                  xErrorCodes129007.addElement(new Integer(233));
                  xErrorCodes129007.addElement(new Integer(615));
                  xErrorCodes129007.addElement(new Integer(50));
                  xErrorCodes129007.addElement(new Integer(453));
                  xErrorCodes129007.addElement(new Integer(601));
                  xErrorCodes129007.addElement(new Integer(173));
                  xErrorCodes129007.addElement(new Integer(467));
                  xErrorCodes129007.addElement(new Integer(295));
                  xErrorCodes129007.addElement(new Integer(87));
                  xErrorCodes129007.addElement(new Integer(610));
                  xErrorCodes129007.addElement(new Integer(198));
                  xErrorCodes129007.addElement(new Integer(918));
                  xErrorCodes129007.addElement(new Integer(913));
                  xErrorCodes129007.addElement(new Integer(162));
                  xErrorCodes129007.addElement(new Integer(2));
                  xErrorCodes129007.addElement(new Integer(46));
                  xErrorCodes129007.addElement(new Integer(211));
                  xErrorCodes129007.addElement(new Integer(227));
                  xErrorCodes129007.addElement(new Integer(197));
                  xErrorCodes129007.addElement(new Integer(421));
                  xErrorCodes129007.addElement(new Integer(110));
                  xErrorCodes129007.addElement(new Integer(30));
                  xErrorCodes129007.addElement(new Integer(21));
                  xErrorCodes129007.addElement(new Integer(10021));
                  xErrorCodes129007.addElement(new Integer(111));
                  xErrorCodes129007.addElement(new Integer(90));
                  xErrorCodes129007.addElement(new Integer(168));
                  xErrorCodes129007.addElement(new Integer(888));
                  
                  Vector xQueryInput129007 = new Vector(1);
                  xQueryInput129007.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler129007 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler129007[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler129007[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler129007[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes129007, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput129007, Boolean.FALSE, xExceptionTypeHandler129007,true)).booleanValue() )
                  {
                     // The zh-CHT action for this branch. It runs only when the zh-CHT file
                     // exists. This ends the per-culture checks for both branches.
                     doActionP3Spawn132();
                  }
               } // end of UncaughtException
         
         
         }
         
      
         // This block sits inside the framework check, so the VS.Net 2002 registry actions never
         // run when the framework flag is false. It runs after whichever registration branch ran
         // above.
         if ( ((Boolean)b_IsVSNet2002Installed.getValue()).booleanValue() )
         {
            
            //create the registry key and set its value for VS.Net 2002
            doActionP3RegCreateKey137();
         
            // This runs right after the key-creation action for VS.Net 2002. Keep that order, so
            // the key is created before the value-setting step.
            doActionP3RegSetValue138();
         
         }
         
      
         // The VS.Net 2003 flag is read a second time here. This time it only matters when the
         // framework flag is also true. The help and locale actions at the top have already run on
         // this flag alone, regardless of the framework.
         if ( ((Boolean)b_IsVSNet2003Installed.getValue()).booleanValue() )
         {
         
         
            //create the registry key and set its value for VS.Net 2003
            doActionP3RegCreateKey142();
         
            // This runs right after the key-creation action for VS.Net 2003, in the same order as
            // the VS.Net 2002 pair.
            doActionP3RegSetValue143();
         
         }
         
      
      
      //Run the action for each Framework version whose machine.config exists
         
         UncaughtException: // label
            {
               int xActionId145311 = 1;
               
               
               
               Vector xErrorCodes145311 = new Vector(30);
               xErrorCodes145311.addElement(new Integer(912));
               xErrorCodes145311.addElement(new Integer(208));
               xErrorCodes145311.addElement(new Integer(233));
               xErrorCodes145311.addElement(new Integer(615));
               xErrorCodes145311.addElement(new Integer(50));
               xErrorCodes145311.addElement(new Integer(453));
               xErrorCodes145311.addElement(new Integer(601));
               xErrorCodes145311.addElement(new Integer(173));
               xErrorCodes145311.addElement(new Integer(467));
               xErrorCodes145311.addElement(new Integer(295));
               xErrorCodes145311.addElement(new Integer(87));
               xErrorCodes145311.addElement(new Integer(610));
               xErrorCodes145311.addElement(new Integer(198));
               xErrorCodes145311.addElement(new Integer(918));
               xErrorCodes145311.addElement(new Integer(913));
               xErrorCodes145311.addElement(new Integer(162));
               xErrorCodes145311.addElement(new Integer(2));
               xErrorCodes145311.addElement(new Integer(46));
               xErrorCodes145311.addElement(new Integer(211));
               xErrorCodes145311.addElement(new Integer(227));
               xErrorCodes145311.addElement(new Integer(197));
               xErrorCodes145311.addElement(new Integer(421));
               xErrorCodes145311.addElement(new Integer(110));
               xErrorCodes145311.addElement(new Integer(30));
               xErrorCodes145311.addElement(new Integer(21));
               xErrorCodes145311.addElement(new Integer(10021));
               xErrorCodes145311.addElement(new Integer(111));
               xErrorCodes145311.addElement(new Integer(90));
               xErrorCodes145311.addElement(new Integer(168));
               xErrorCodes145311.addElement(new Integer(888));
               
               Vector xQueryInput145311 = new Vector(1);
               // This checks the folder for Framework version 1.0.3705. For example, with
               // DotNetFrameWorkInstallPath set to "C:\fw", the file tested is
               // "C:\fw\v1.0.3705\CONFIG\machine.config". A null install path gives a path that
               // begins with "null".
               xQueryInput145311.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", ((String)DotNetFrameWorkInstallPath.getValue())+"\\v1.0.3705\\CONFIG\\machine.config", false));
               
               oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler145311 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
               xExceptionTypeHandler145311[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
               ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler145311[0]).setRetry(true);
               ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler145311[0]).setContinue(true);
               
               libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes145311, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
               // This is the same query and handler setup as the resource checks, applied to
               // machine.config. A false result skips only the 1.0.3705 action.
               if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput145311, Boolean.FALSE, xExceptionTypeHandler145311,true)).booleanValue() )
               {
                  // Runs only when the 1.0.3705 machine.config exists. It does not depend on the
                  // SDK flag or the gacutil flag.
                  doActionP3Spawn147();
               }
            } // end of UncaughtException
         
         
         
         
         
            // The 1.1.4322 check does not depend on the one above. When both machine.config files
            // exist, both actions run, 1.0.3705 first. When neither exists, neither runs.
            UncaughtException: // label
               {
                  int xActionId149039 = 1;
                  
                  
                  
                  Vector xErrorCodes149039 = new Vector(30);
                  xErrorCodes149039.addElement(new Integer(912));
                  xErrorCodes149039.addElement(new Integer(208));
                  xErrorCodes149039.addElement(new Integer(233));
                  xErrorCodes149039.addElement(new Integer(615));
                  xErrorCodes149039.addElement(new Integer(50));
                  xErrorCodes149039.addElement(new Integer(453));
                  xErrorCodes149039.addElement(new Integer(601));
                  xErrorCodes149039.addElement(new Integer(173));
                  xErrorCodes149039.addElement(new Integer(467));
                  xErrorCodes149039.addElement(new Integer(295));
                  xErrorCodes149039.addElement(new Integer(87));
                  xErrorCodes149039.addElement(new Integer(610));
                  xErrorCodes149039.addElement(new Integer(198));
                  xErrorCodes149039.addElement(new Integer(918));
                  xErrorCodes149039.addElement(new Integer(913));
                  xErrorCodes149039.addElement(new Integer(162));
                  xErrorCodes149039.addElement(new Integer(2));
                  xErrorCodes149039.addElement(new Integer(46));
                  xErrorCodes149039.addElement(new Integer(211));
                  xErrorCodes149039.addElement(new Integer(227));
                  xErrorCodes149039.addElement(new Integer(197));
                  xErrorCodes149039.addElement(new Integer(421));
                  xErrorCodes149039.addElement(new Integer(110));
                  xErrorCodes149039.addElement(new Integer(30));
                  xErrorCodes149039.addElement(new Integer(21));
                  xErrorCodes149039.addElement(new Integer(10021));
                  xErrorCodes149039.addElement(new Integer(111));
                  xErrorCodes149039.addElement(new Integer(90));
                  xErrorCodes149039.addElement(new Integer(168));
                  xErrorCodes149039.addElement(new Integer(888));
                  
                  Vector xQueryInput149039 = new Vector(1);
                  // For the folder of Framework version 1.1.4322. With "C:\fw", the file tested is
                  // "C:\fw\v1.1.4322\CONFIG\machine.config".
                  xQueryInput149039.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", ((String)DotNetFrameWorkInstallPath.getValue())+"\\v1.1.4322\\CONFIG\\machine.config", false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler149039 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler149039[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler149039[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler149039[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes149039, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput149039, Boolean.FALSE, xExceptionTypeHandler149039,true)).booleanValue() )
                  {
                     // Runs only when the 1.1.4322 machine.config exists.
                     doActionP3Spawn151();
                  }
               } // end of UncaughtException
         
         
         
      
      
      
      }
      
      // These seven registry actions sit outside every framework and VS.Net check. They run
      // whenever the method gets this far, that is, unless an earlier action threw. The
      // key-creation action comes first, and the value actions after it depend on that order.
      doActionP3RegCreateKey156();
   
      // The first of five string-value actions. Each one runs after the key action above it, in
      // the order listed.
      doActionP3RegSetValue157();
   
      doActionP3RegSetValue158();
   
      doActionP3RegSetValue159();
   
      doActionP3RegSetValue160();
   
      doActionP3RegSetValue161();
   
      // This numeric-value action comes last of the seven, after all the string values.
      doActionP3RegSetNumValue162();
   
      //Only do this for .Net Framework
      if ( ((Boolean)b_DotNetFrameworkIsInstalled.getValue()).booleanValue() )
      {
         
         //Check if the Framework SDK is installed and if gacutil exists
         if ( (((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue()) && (((Boolean)b_gacutilExists.getValue()).booleanValue()))
         {
         
            // The second framework block reads the same three flags again instead of reusing the
            // earlier result, so it acts on their values at this point. Its actions run after the
            // registry writes above. When the framework flag is false, none of these twenty
            // actions runs.
            doActionP3Spawn165();
         
         
            // This runs only after the action above returns without throwing. The ten actions in
            // this branch always run in the order listed.
            doActionP3Spawn166();
         
         
            doActionP3Spawn167();
         
         
            doActionP3Spawn168();
         
         
            doActionP3Spawn169();
         
         
            doActionP3Spawn170();
         
         
            doActionP3Spawn171();
         
         
            doActionP3Spawn172();
         
         
            doActionP3Spawn173();
         
         
            doActionP3Spawn174();
         
         
         }
         else
         {
         
         
            // When the framework flag is true but either the SDK flag or the gacutil flag is
            // false, these ten actions run instead of the ten above. Exactly one list of ten runs.
            doActionP3Spawn176();
         
         
            // The same rule applies to this list: each action runs only after the one before it
            // has returned.
            doActionP3Spawn177();
         
         
            doActionP3Spawn178();
         
         
            doActionP3Spawn179();
         
         
            doActionP3Spawn180();
         
         
            doActionP3Spawn181();
         
         
            doActionP3Spawn182();
         
         
            doActionP3Spawn183();
         
         
            doActionP3Spawn184();
         
         
            doActionP3Spawn185();
         
         
         }
         
         
      }
   }

   /**
    * Every file-existence query in stateChangeActions goes through this context, so it must be set
    * before that method runs.
    */
   private oracle.sysman.oii.oiis.OiisCompContext m_oCompContext;
   /**
    * Null until the first query block runs. After the method returns, it holds the ID built by the
    * last block that ran.
    */
   private oracle.sysman.oii.oiii.OiiiLibraryID libID = null;
   
   /**
    * The base folder for the two machine.config paths. It is read as a String and extended with a
    * version folder and "\CONFIG\machine.config".
    */
   private oracle.sysman.oii.oiis.OiisVariable DotNetFrameWorkInstallPath;
   /**
    * The base folder for the satellite resource paths. It is read as a String and extended with
    * "\bin\1.x\Resources\<culture>\Oracle.DataAccess.resources.dll".
    */
   private oracle.sysman.oii.oiis.OiisVariable PROD_HOME;
   /**
    * The value of each b_ flag is cast to Boolean before it is tested. A flag holding null fails
    * with NullPointerException, and one holding any other type fails with ClassCastException.
    */
   private oracle.sysman.oii.oiis.OiisVariable b_DotNetFrameworkIsInstalled;
   private oracle.sysman.oii.oiis.OiisVariable b_DotNetFrameworkSDKIsInstalled;
   private oracle.sysman.oii.oiis.OiisVariable b_IsDynamicHelpInstalled;
   private oracle.sysman.oii.oiis.OiisVariable b_IsVSNet2002Installed;
   private oracle.sysman.oii.oiis.OiisVariable b_IsVSNet2003Installed;
   private oracle.sysman.oii.oiis.OiisVariable b_gacutilExists;
   /**
    * Read as a String and compared only with "ja".
    */
   private oracle.sysman.oii.oiis.OiisVariable s_SystemLocale;
}
