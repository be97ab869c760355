package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;
import java.util.logging.Logger;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVariable;
import java.util.Vector;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * Keeps no state beyond the variable handles, the logger and the most recent library id. A caller
 * constructs it with a context and an action runner and then calls stateChangeActions. The
 * package-private helpers each stand alone: every call builds fresh Vectors and handler arrays and
 * shares nothing with other helpers except libID, which each one overwrites.
 */
public class CompInstallPhase2
{
  /**
   * Supplies the installer variables to initVariables and answers the fileQueries "exists" and
   * w32RegQueries "RegKeyExists" lookups made through doQuery. It must be set before initVariables
   * runs, because that method calls it at once.
   */
  private OiisCompContext     m_oCompContext = null;
  /**
   * Runs every Spawn, RegCreateKey, RegSetValue and RegSetNumValue action that the helpers build.
   * The constructor stores it as given, so a null value would only raise a NullPointerException
   * when the first action is attempted.
   */
  private CompActions         m_oCompActions = null;

  /**
   * Shared scratch slot. Every helper and every query block assigns a new OiiiLibraryID here
   * immediately before the call that uses it, so no value from one action carries over to the
   * next, and no method reads it before writing it.
   */
  private OiiiLibraryID       libID          = null;
  /**
   * Assigned in the constructor before initVariables and initConstants, both of which log entry
   * and exit through it. doCodeP3Block43 also uses it to bracket its registry query.
   */
  private Logger              logger;

  // OUI Variables
  private OiisVariable DotNetFrameWorkInstallPath;
  /**
   * Read only by doActionP3RegSetValue157, which writes its bin directory as the DllPath registry
   * value. Every other path this class builds starts from PROD_HOME instead.
   */
  private OiisVariable ORACLE_HOME;
  /**
   * Root of nearly every command and file path in the class. For example, PROD_HOME C:\odp gives
   * C:\odp\bin\1.x\Oracle.DataAccess.dll. Its value is cast to String each time it is read, so a
   * non-String value fails with ClassCastException at the first use.
   */
  private OiisVariable PROD_HOME;
  /**
   * Gates both .NET sections of stateChangeActions. When it is false, none of the GAC,
   * machine.config, VisualStudio AssemblyFolders or publisher-policy steps run, but the ODP.NET
   * registry key and its six values are still written, because those steps sit outside both
   * checks.
   */
  private OiisVariable b_DotNetFrameworkIsInstalled;
  /**
   * Checked together with b_gacutilExists. Only when both are true does the code call gacutil.exe
   * under s_gacutilPath; in every other combination OraProvCfg.exe from PROD_HOME performs the
   * corresponding register and unregister steps.
   */
  private OiisVariable b_DotNetFrameworkSDKIsInstalled;
  /**
   * Overwritten by doCodeP3Block43 with the result of a registry query before stateChangeActions
   * tests it. Whatever value the context held earlier therefore does not decide whether
   * doActionP3Spawn45 runs.
   */
  private OiisVariable b_IsDynamicHelpInstalled;
  /**
   * Decides whether the ODP.Net AssemblyFolders key under VisualStudio\7.0 is created and given
   * the PROD_HOME\bin\1.x\ path. It is read only inside the .NET Framework section.
   */
  private OiisVariable b_IsVSNet2002Installed;
  /**
   * Read twice: at the start of stateChangeActions it guards the Dynamic Help detection and help
   * installers, and inside the .NET Framework section it guards the VisualStudio\7.1
   * AssemblyFolders key.
   */
  private OiisVariable b_IsVSNet2003Installed;
  private OiisVariable b_gacutilExists;
  /**
   * Compared with "ja" through OiixFunctionOps.strEquals to choose between the Japanese and
   * English help installers. Any value that comparison does not match, including an empty one,
   * takes the English path.
   */
  private OiisVariable s_SystemLocale;
  /**
   * Directory to which "\bin\gacutil.exe" is appended in every gacutil command; for example,
   * C:\sdk gives C:\sdk\bin\gacutil.exe. It is read only in the branches where b_gacutilExists and
   * the SDK flag are both true.
   */
  private OiisVariable s_gacutilPath;

  // Constructor
  public CompInstallPhase2(OiisCompContext a_CompContext, CompActions a_CompActions)
  {
    // The context has to be stored before initVariables, which fetches every variable handle from
    // it.
    m_oCompContext = a_CompContext;
    m_oCompActions = a_CompActions;
    // The logger is obtained before the two init calls because both log entry and exit through it;
    // calling them first would fail with a NullPointerException.
    logger = OiiolLogger.getOiiolLogger("OUI", null);
    // Binds the handles once. Values are read later through getValue at the moment each action is
    // built, so stateChangeActions works with the values present when it runs, not the values
    // present at construction.
    initVariables();
    // Records only entry and exit in the log; there are no constants to set.
    initConstants();
  }

  /**
   * Initializes the private Constants
   */
  public void initConstants()
  {
    // No constants are defined. The method exists only to log entry and exit under its own name.
    final String methodName = "initConstants";
    logger.entering(this.getClass().getName(), methodName);
    logger.exiting(this.getClass().getName(), methodName);
  }

  /**
   * This method initializes all the private OUI Variables objects from the OUI
   * database.
   */
  public void initVariables()
  {
    final String methodName = "initVariables";

    logger.entering(this.getClass().getName(), methodName);

    // Each lookup is by exact variable name and only stores the handle. No value is read here, so
    // the order of these eleven lookups does not matter.
    DotNetFrameWorkInstallPath = m_oCompContext.getVariable("DotNetFrameWorkInstallPath");
    ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
    PROD_HOME = m_oCompContext.getVariable("PROD_HOME");
    b_DotNetFrameworkIsInstalled = m_oCompContext.getVariable("b_DotNetFrameworkIsInstalled");
    b_DotNetFrameworkSDKIsInstalled = m_oCompContext.getVariable("b_DotNetFrameworkSDKIsInstalled");
    b_IsDynamicHelpInstalled = m_oCompContext.getVariable("b_IsDynamicHelpInstalled");
    b_IsVSNet2002Installed = m_oCompContext.getVariable("b_IsVSNet2002Installed");
    b_IsVSNet2003Installed = m_oCompContext.getVariable("b_IsVSNet2003Installed");
    b_gacutilExists = m_oCompContext.getVariable("b_gacutilExists");
    s_SystemLocale = m_oCompContext.getVariable("s_SystemLocale");
    s_gacutilPath = m_oCompContext.getVariable("s_gacutilPath");

    logger.exiting(this.getClass().getName(), methodName);
  }

   // State Change Actions

   public void stateChangeActions()
      throws oracle.sysman.oii.oiif.oiifb.OiifbCancelException,
             oracle.sysman.oii.oiil.OiilActionException,
             oracle.sysman.oii.oiis.OiisVarSettingException
   {
   //Check if VS.Net 2003 is installed
      if (((Boolean)b_IsVSNet2003Installed.getValue()).booleanValue())
      {
         // Runs first because it queries the registry and overwrites b_IsDynamicHelpInstalled,
         // which the test below reads; moving it after that test would base the decision on the
         // older value. In each flag test of this method, a null value makes booleanValue throw
         // NullPointerException and a non-Boolean value throws ClassCastException.
         doCodeP3Block43();
         
         //Only when Dynamic Help is installed
         if (((Boolean)b_IsDynamicHelpInstalled.getValue()).booleanValue())
         {
            // Removes the help package that is already installed by running msiexec /x on the same
            // product code that doCodeP3Block43 looked for under the Uninstall registry key. It
            // runs only when that key was found.
            doActionP3Spawn45();
         
         }
         
         //Choose the actions by system locale (ja or any other)
         if ( (OiixFunctionOps.strEquals((String)s_SystemLocale.getValue(), "ja")))
         {
            // Japanese path. doActionP3Spawn49 passes DataProviderHelp_ja.msi to msiexec /jm, then
            // doActionP3Spawn50 installs the same file with /i into PROD_HOME\help. Only the
            // second of the two records a deinstall command.
            doActionP3Spawn49();
            doActionP3Spawn50();
         
         }
         else
         {
            // English path, the same in shape as the Japanese one but naming
            // DataProviderHelp_en.msi. It runs for every locale value other than "ja".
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
         
            // doActionP3Spawn59 just above has put the main Oracle.DataAccess.dll into the GAC
            // with gacutil; the nine culture resource assemblies follow, each only if its file
            // exists. The label only scopes the block's locals, and Java allows the same label
            // name to be reused because a label is visible only inside the statement it marks. A
            // missing culture folder is skipped silently.
            UncaughtException: // label
               {
                  int xActionId57895 = 1;
                  
                  
                  
                  // Thirty fixed integer codes, the same in every file query of this method,
                  // become the third argument of the fileQueries OiiiLibraryID. The Vector's
                  // initial capacity of 30 matches that count, so it never has to grow.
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
                  
                  Vector xQueryInput57895 = new Vector(1);
                  // Builds the de resource path. For example, PROD_HOME C:\odp gives
                  // C:\odp\bin\1.x\Resources\de\Oracle.DataAccess.resources.dll. A null PROD_HOME
                  // would produce a path starting with "null", because Java string concatenation
                  // prints null that way.
                  xQueryInput57895.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler57895 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  // The only handler covers InvalidInputException raised by the query, with both
                  // retry and continue enabled.
                  xExceptionTypeHandler57895[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler57895[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler57895[0]).setContinue(true);
                  
                  // Replaces libID with the fileQueries id at version 10.1.0.3.0; it stays there
                  // only until the next action or query assigns its own.
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes57895, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  // The "exists" answer is cast to Boolean. Boolean.FALSE is passed along with the
                  // inputs and handlers, and only a true answer leads to the registration call
                  // below.
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput57895, Boolean.FALSE, xExceptionTypeHandler57895,true)).booleanValue() )
                  {
                     // Registers the de resource assembly with gacutil /silent /i. The recorded
                     // deinstall command removes it again by name, version and Culture=de.
                     doActionP3Spawn61();
                  }
               } // end of UncaughtException
         
         
            //Register es\Oracle.DataAccess.resources.dll in the GAC
         
            UncaughtException: // label
               {
                  int xActionId63469 = 1;
                  
                  
                  
                  // Same thirty codes as the de check. Every block rebuilds the list from scratch,
                  // so changing one block's codes affects only that block.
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
                  // es resource path; for example,
                  // C:\odp\bin\1.x\Resources\es\Oracle.DataAccess.resources.dll when PROD_HOME is
                  // C:\odp.
                  xQueryInput63469.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler63469 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler63469[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler63469[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler63469[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes63469, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  // A false answer skips only the es registration. Control falls through to the fr
                  // block either way, because each culture is checked independently.
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput63469, Boolean.FALSE, xExceptionTypeHandler63469,true)).booleanValue() )
                  {
                     // Registers es with gacutil. The Culture=es in its deinstall command must
                     // match the Resources\es folder checked here, or uninstall would target a
                     // different assembly.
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
                  // fr resource path under PROD_HOME\bin\1.x\Resources\fr; the folder name doubles
                  // as the culture name in doActionP3Spawn69.
                  xQueryInput67187.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler67187 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler67187[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler67187[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler67187[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes67187, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput67187, Boolean.FALSE, xExceptionTypeHandler67187,true)).booleanValue() )
                  {
                     // Registers fr only after the existence check has succeeded;
                     // doActionP3Spawn69 itself does not check for the file.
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
                  // it resource path, built the same way as the other cultures: PROD_HOME plus
                  // \bin\1.x\Resources\it\Oracle.DataAccess.resources.dll.
                  xQueryInput70863.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler70863 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler70863[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler70863[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler70863[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes70863, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput70863, Boolean.FALSE, xExceptionTypeHandler70863,true)).booleanValue() )
                  {
                     // Registers the it resource with gacutil, and records a /u command naming
                     // Culture=it for deinstall.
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
                  // ja resource path. This is the resource folder, not the ja help package handled
                  // at the top of the method; the two do not depend on each other.
                  xQueryInput75527.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler75527 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler75527[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler75527[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler75527[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes75527, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput75527, Boolean.FALSE, xExceptionTypeHandler75527,true)).booleanValue() )
                  {
                     // Registers the ja resource through doActionP3Spawn77, which builds the same
                     // command form with + concatenation.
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
                  // ko resource path, e.g.
                  // C:\odp\bin\1.x\Resources\ko\Oracle.DataAccess.resources.dll.
                  xQueryInput79247.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler79247 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler79247[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler79247[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler79247[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes79247, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput79247, Boolean.FALSE, xExceptionTypeHandler79247,true)).booleanValue() )
                  {
                     // Registers the ko resource with gacutil when the file above exists.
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
                  // pt-BR resource path. Region-qualified names go unchanged into both the folder
                  // name and, in doActionP3Spawn85, the Culture= field.
                  xQueryInput82967.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler82967 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler82967[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler82967[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler82967[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes82967, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput82967, Boolean.FALSE, xExceptionTypeHandler82967,true)).booleanValue() )
                  {
                     // Registers pt-BR; the deinstall command names Culture=pt-BR exactly as the
                     // folder is spelled here.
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
                  // zh-CHS resource path under PROD_HOME\bin\1.x\Resources\zh-CHS.
                  xQueryInput86687.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler86687 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler86687[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler86687[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler86687[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes86687, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput86687, Boolean.FALSE, xExceptionTypeHandler86687,true)).booleanValue() )
                  {
                     // Registers zh-CHS with gacutil.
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
                  // zh-CHT resource path, the last of the nine cultures checked in this branch.
                  xQueryInput90415.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler90415 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler90415[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler90415[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler90415[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes90415, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput90415, Boolean.FALSE, xExceptionTypeHandler90415,true)).booleanValue() )
                  {
                     // Registers zh-CHT. With all nine files present, this branch runs ten gacutil
                     // installs in total, counting the main assembly.
                     doActionP3Spawn93();
                  }
               } // end of UncaughtException
         
         
         }
         
         else
         {
         
         
            //Register de\Oracle.DataAccess.resources.dll
            doActionP3Spawn97();
         
            // Runs after doActionP3Spawn97 has removed any GAC copy of this assembly version
            // through OraProvCfg. It then registers PROD_HOME\bin\1.x\Oracle.DataAccess.dll, so
            // the removal has to come first.
            doActionP3Spawn98();
         
            // In this branch OraProvCfg.exe from PROD_HOME\bin\1.x takes the place of gacutil:
            // /action:gac registers and /action:ungac removes. The per-culture existence checks
            // match the gacutil branch one for one, in the same culture order.
            UncaughtException: // label
               {
                  int xActionId99607 = 1;
                  
                  
                  
                  // Same thirty-code list as every other fileQueries id in this method.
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
                  // de resource path, identical to the one checked in the gacutil branch; only the
                  // registering tool differs.
                  xQueryInput99607.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler99607 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler99607[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler99607[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler99607[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes99607, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  // Only a true answer registers the de resource through OraProvCfg; a missing
                  // file leaves it out.
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput99607, Boolean.FALSE, xExceptionTypeHandler99607,true)).booleanValue() )
                  {
                     // Registers the de resource with OraProvCfg /action:gac; the deinstall
                     // command ungacs it by name, version and Culture=de.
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
                  // es resource path for the OraProvCfg branch.
                  xQueryInput102407.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler102407 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler102407[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler102407[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler102407[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes102407, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput102407, Boolean.FALSE, xExceptionTypeHandler102407,true)).booleanValue() )
                  {
                     // Registers es through OraProvCfg when the file exists.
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
                  // fr resource path for the OraProvCfg branch.
                  xQueryInput105895.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler105895 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler105895[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler105895[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler105895[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes105895, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput105895, Boolean.FALSE, xExceptionTypeHandler105895,true)).booleanValue() )
                  {
                     // Registers fr through doActionP3Spawn108.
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
                  // it resource path for the OraProvCfg branch.
                  xQueryInput109607.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler109607 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler109607[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler109607[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler109607[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes109607, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput109607, Boolean.FALSE, xExceptionTypeHandler109607,true)).booleanValue() )
                  {
                     // Registers it through doActionP3Spawn112.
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
                  // ja resource path for the OraProvCfg branch.
                  xQueryInput113887.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler113887 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler113887[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler113887[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler113887[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes113887, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput113887, Boolean.FALSE, xExceptionTypeHandler113887,true)).booleanValue() )
                  {
                     // Registers ja through doActionP3Spawn116.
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
                  // ko resource path for the OraProvCfg branch.
                  xQueryInput117687.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler117687 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler117687[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler117687[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler117687[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes117687, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput117687, Boolean.FALSE, xExceptionTypeHandler117687,true)).booleanValue() )
                  {
                     // Registers ko through doActionP3Spawn120.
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
                  // pt-BR resource path for the OraProvCfg branch.
                  xQueryInput121487.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler121487 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler121487[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler121487[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler121487[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes121487, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput121487, Boolean.FALSE, xExceptionTypeHandler121487,true)).booleanValue() )
                  {
                     // Registers pt-BR through doActionP3Spawn124.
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
                  // zh-CHS resource path for the OraProvCfg branch.
                  xQueryInput125247.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler125247 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler125247[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler125247[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler125247[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes125247, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput125247, Boolean.FALSE, xExceptionTypeHandler125247,true)).booleanValue() )
                  {
                     // Registers zh-CHS through doActionP3Spawn128.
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
                  // zh-CHT resource path for the OraProvCfg branch.
                  xQueryInput129007.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", (((String)PROD_HOME.getValue())+"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"), false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler129007 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler129007[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler129007[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler129007[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes129007, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput129007, Boolean.FALSE, xExceptionTypeHandler129007,true)).booleanValue() )
                  {
                     // Registers zh-CHT through doActionP3Spawn132, the last registration in this
                     // branch.
                     doActionP3Spawn132();
                  }
               } // end of UncaughtException
         
         
         }
         
      
         // The VisualStudio AssemblyFolders entries are written after either registration branch
         // and regardless of which tool was used. Both the 7.0 and 7.1 keys are written in one run
         // if both flags are true.
         if ( ((Boolean)b_IsVSNet2002Installed.getValue()).booleanValue() )
         {
            
            //create the registry key and set its value for VS.Net 2002
            doActionP3RegCreateKey137();
         
            // Sets the key's default value (an empty value name) to PROD_HOME\bin\1.x\. It follows
            // doActionP3RegCreateKey137, which creates exactly this subkey.
            doActionP3RegSetValue138();
         
         }
         
      
         if ( ((Boolean)b_IsVSNet2003Installed.getValue()).booleanValue() )
         {
         
         
            //create the registry key and set its value for VS.Net 2003
            doActionP3RegCreateKey142();
         
            // Same pair as for the 7.0 key, but under VisualStudio\7.1. The data is again
            // PROD_HOME followed by \bin\1.x\, e.g. C:\odp\bin\1.x\.
            doActionP3RegSetValue143();
         
         }
         
      
      
      //Run the action for each Framework version whose machine.config exists
         
         UncaughtException: // label
            {
               int xActionId145311 = 1;
               
               
               
               // Same thirty-code list as the resource checks; here it feeds the fileQueries id
               // used for the machine.config probe.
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
               // Probes the v1.0.3705 framework folder under DotNetFrameWorkInstallPath; for
               // example, C:\fw gives C:\fw\v1.0.3705\CONFIG\machine.config.
               // DotNetFrameWorkInstallPath is read only in these two probes.
               xQueryInput145311.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", ((String)DotNetFrameWorkInstallPath.getValue())+"\\v1.0.3705\\CONFIG\\machine.config", false));
               
               oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler145311 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
               xExceptionTypeHandler145311[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
               ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler145311[0]).setRetry(true);
               ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler145311[0]).setContinue(true);
               
               libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes145311, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
               // Only a true answer leads to configuration. If the file is absent, that framework
               // version is simply left alone.
               if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput145311, Boolean.FALSE, xExceptionTypeHandler145311,true)).booleanValue() )
               {
                  // Configures framework v1.0.3705 through OraProvCfg, whichever tool did the GAC
                  // registration above.
                  doActionP3Spawn147();
               }
            } // end of UncaughtException
         
         
         
         
         
            // Second probe, independent of the first. A machine with both framework folders gets
            // both configuration commands, and a machine with neither gets none.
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
                  // Path for v1.1.4322, e.g. C:\fw\v1.1.4322\CONFIG\machine.config.
                  xQueryInput149039.addElement(new oracle.sysman.oii.oiil.OiilActionInputElement("filename", ((String)DotNetFrameWorkInstallPath.getValue())+"\\v1.1.4322\\CONFIG\\machine.config", false));
                  
                  oracle.sysman.oii.oiil.OiilExceptionHandler[] xExceptionTypeHandler149039 = new oracle.sysman.oii.oiil.OiilExceptionHandler[1];
                  xExceptionTypeHandler149039[0]= new oracle.sysman.oii.oiil.OiilExceptionDlg("InvalidInputException",null);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler149039[0]).setRetry(true);
                  ((oracle.sysman.oii.oiil.OiilExceptionDlg)xExceptionTypeHandler149039[0]).setContinue(true);
                  
                  libID = new oracle.sysman.oii.oiii.OiiiLibraryID("fileQueries", new oracle.sysman.oii.oiii.OiiiVersion("10.1.0.3.0"), xErrorCodes149039, new oracle.sysman.oii.oiii.OiiiVersion("0.0"));
                  if ( ((Boolean)m_oCompContext.doQuery(libID,"exists", xQueryInput149039, Boolean.FALSE, xExceptionTypeHandler149039,true)).booleanValue() )
                  {
                     // Configures v1.1.4322 through doActionP3Spawn151.
                     doActionP3Spawn151();
                  }
               } // end of UncaughtException
         
         
         
      
      
      
      }
      
      doActionP3RegCreateKey156();
   
      // DllPath is derived from ORACLE_HOME, not PROD_HOME, so the two variables can point to
      // different directories.
      doActionP3RegSetValue157();
   
      // TraceFileName gets a fixed file path that depends on no installer variable.
      doActionP3RegSetValue158();
   
      // TraceLevel is written as the string "0" through RegSetValue.
      doActionP3RegSetValue159();
   
      // TraceOption is also written as the string "0".
      doActionP3RegSetValue160();
   
      // StatementCacheSize is written as the string "10", not as a number.
      doActionP3RegSetValue161();
   
      // FetchSize is the only numeric value: RegSetNumValue receives an Integer 65536, unlike the
      // string writes before it.
      doActionP3RegSetNumValue162();
   
      //Only do this for .Net Framework
      if ( ((Boolean)b_DotNetFrameworkIsInstalled.getValue()).booleanValue() )
      {
         
         //Check if the Framework SDK is installed and if gacutil exists
         if ( (((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue()) && (((Boolean)b_gacutilExists.getValue()).booleanValue()))
         {
         
            // Second framework pass, after the registry values. With gacutil available, the first
            // five spawns remove five publisher-policy assemblies (9.2, 10.1, 10.2, 1.102, 1.111)
            // and the next five install them from PROD_HOME\PublisherPolicy\1.x. Each policy is
            // removed before it is registered.
            doActionP3Spawn165();
         
         
            // Removes Policy.10.1. Like all five removal spawns, it uses OiilExceptionContinue
            // handlers and records no deinstall command.
            doActionP3Spawn166();
         
         
            // Removes Policy.10.2.
            doActionP3Spawn167();
         
         
            // Removes Policy.1.102.
            doActionP3Spawn168();
         
         
            // Removes Policy.1.111, the last removal before registration starts.
            doActionP3Spawn169();
         
         
            // First registration, Policy.9.2. From here on the handlers allow retry and continue,
            // and each spawn records a gacutil /u command for deinstall.
            doActionP3Spawn170();
         
         
            // Registers Policy.10.1.
            doActionP3Spawn171();
         
         
            // Registers Policy.10.2.
            doActionP3Spawn172();
         
         
            // Registers Policy.1.102.
            doActionP3Spawn173();
         
         
            // Registers Policy.1.111, completing the five policies in the same order in which they
            // were removed.
            doActionP3Spawn174();
         
         
         }
         else
         {
         
         
            // Without gacutil, OraProvCfg /action:ungac removes the same five policies, and
            // /action:gac then registers them, in the same order as the gacutil branch.
            doActionP3Spawn176();
         
         
            // Removes Policy.10.1 through OraProvCfg; failures are continued past.
            doActionP3Spawn177();
         
         
            // Removes Policy.10.2 through OraProvCfg.
            doActionP3Spawn178();
         
         
            // Removes Policy.1.102 through OraProvCfg.
            doActionP3Spawn179();
         
         
            // Removes Policy.1.111 through OraProvCfg.
            doActionP3Spawn180();
         
         
            // Registers Policy.9.2 from PROD_HOME\PublisherPolicy\1.x through OraProvCfg.
            doActionP3Spawn181();
         
         
            // Registers Policy.10.1 through OraProvCfg.
            doActionP3Spawn182();
         
         
            // Registers Policy.10.2 through OraProvCfg.
            doActionP3Spawn183();
         
         
            // Registers Policy.1.102 through OraProvCfg.
            doActionP3Spawn184();
         
         
            // Registers Policy.1.111 through OraProvCfg, the final action of stateChangeActions on
            // this path.
            doActionP3Spawn185();
         
         
         }
         
         
      }
   }

  /**
   * Spawns msiexec /x with a fixed product code and /qn, and waits for it to finish. No deinstall
   * command is given, and the fifth doAction argument is false; among this class's spawns, that
   * argument is false exactly when the deinstall command is null. InvalidInputException and
   * RuntimeException each get a handler with retry and continue.
   */
  void doActionP3Spawn45() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // The single integer 912 becomes the third OiiiLibraryID argument. Every action helper in this
    // class passes the same one-element list.
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // The fourth argument repeats the command in display form; here it is identical to the value
    // because the command contains no variables.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  "msiexec /x{6AA003BF-73E5-4911-ADB7-71DD5674DDD4} /qn", false, "msiexec /x{6AA003BF-73E5-4911-ADB7-71DD5674DDD4} /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    // SpawnActions library id at 10.1.0.2.0, stored in the shared libID just before use.
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * Runs msiexec /jm on the Japanese help package and waits for it to finish; like
   * doActionP3Spawn45, it records no deinstall command. With PROD_HOME C:\odp the command is
   * msiexec /jm C:\odp\help\DataProviderHelp_ja.msi /qn.
   */
  void doActionP3Spawn49() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // The display form keeps %PROD_HOME% as a placeholder, while the value contains the resolved
    // path.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /jm ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi /qn").toString(), false, "msiexec /jm %PROD_HOME%\\help\\DataProviderHelp_ja.msi /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * Installs the Japanese help package with msiexec /i, setting TARGETDIR to PROD_HOME\help. For
   * deinstall it records the matching msiexec /x command with the same TARGETDIR, so both commands
   * address one location.
   */
  void doActionP3Spawn50() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // Trace with C:\odp: msiexec /i C:\odp\help\DataProviderHelp_ja.msi TARGETDIR=C:\odp\help /qn.
    // The space appended after \help is what separates TARGETDIR from /qn.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /i ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /i %PROD_HOME%\\help\\DataProviderHelp_ja.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append("msiexec /x ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /x %PROD_HOME%\\help\\DataProviderHelp_ja.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    // WaitForCompletion is passed without a value here, unlike the spawns that pass Boolean.TRUE.
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", null));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    // The fifth argument is true, matching the presence of a deinstall command.
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * English counterpart of doActionP3Spawn49: msiexec /jm on DataProviderHelp_en.msi, with waiting
   * and with no deinstall command.
   */
  void doActionP3Spawn52() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /jm ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi /qn").toString(), false, "msiexec /jm %PROD_HOME%\\help\\DataProviderHelp_en.msi /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * English counterpart of doActionP3Spawn50. It installs DataProviderHelp_en.msi into
   * PROD_HOME\help, records the msiexec /x command for deinstall, and again leaves
   * WaitForCompletion without a value.
   */
  void doActionP3Spawn53() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /i ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /i %PROD_HOME%\\help\\DataProviderHelp_en.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append("msiexec /x ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /x %PROD_HOME%\\help\\DataProviderHelp_en.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", null));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  void doActionP3Spawn59() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // With s_gacutilPath C:\sdk and PROD_HOME C:\odp this becomes C:\sdk\bin\gacutil.exe /silent
    // /i C:\odp\bin\1.x\Oracle.DataAccess.dll.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Oracle.DataAccess.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Oracle.DataAccess.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess,Version=1.111.7.0").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess,Version=1.111.7.0"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    // The fifth argument is true because a deinstall command is present.
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the de resource assembly with gacutil. The deinstall command's Culture=de has to
   * name the same culture as the Resources\de folder in the install path, because name, version
   * and culture together pick the assembly to remove.
   */
  void doActionP3Spawn61() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // Example: C:\sdk\bin\gacutil.exe /silent /i
    // C:\odp\bin\1.x\Resources\de\Oracle.DataAccess.resources.dll.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Same as doActionP3Spawn61 for the es culture: it installs from Resources\es and removes
   * Culture=es on deinstall.
   */
  void doActionP3Spawn65() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Same as doActionP3Spawn61 for fr.
   */
  void doActionP3Spawn69() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Same as doActionP3Spawn61 for it.
   */
  void doActionP3Spawn73() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

	
	/**
	 * Same as doActionP3Spawn61 for ja, but built with + concatenation instead of StringBuffer;
	 * the resulting command strings have the same form.
	 */
	void doActionP3Spawn77() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // A null s_gacutilPath or PROD_HOME would appear as the text "null" inside the command,
        // because of how Java concatenates strings.
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Same as doActionP3Spawn77 for ko.
	 */
	void doActionP3Spawn81() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Same as doActionP3Spawn77 for pt-BR; the region-qualified name is used verbatim in both the
	 * folder path and Culture=pt-BR.
	 */
	void doActionP3Spawn85() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Same as doActionP3Spawn77 for zh-CHS.
	 */
	void doActionP3Spawn89() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Same as doActionP3Spawn77 for zh-CHT.
	 */
	void doActionP3Spawn93() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	void doActionP3Spawn97() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // For ungac, providerpath names the assembly identity (name and version), while the gac
        // commands pass a file path.
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand",  null));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, false, true);

        }

	/**
	 * Registers PROD_HOME\bin\1.x\Oracle.DataAccess.dll through OraProvCfg /action:gac. On
	 * deinstall it runs the same ungac command that doActionP3Spawn97 runs at install time.
	 */
	void doActionP3Spawn98() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // With PROD_HOME C:\odp: C:\odp\bin\1.x\OraProvCfg.exe /action:gac
        // /providerpath:"C:\odp\bin\1.x\Oracle.DataAccess.dll". The quotes keep a path containing
        // spaces as a single argument.
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Oracle.DataAccess.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Oracle.DataAccess.dll\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Registers the de resource through OraProvCfg /action:gac and records an ungac by name,
	 * version and Culture=de for deinstall.
	 */
	void doActionP3Spawn100() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // Example with C:\odp: ...OraProvCfg.exe /action:gac
        // /providerpath:"C:\odp\bin\1.x\Resources\de\Oracle.DataAccess.resources.dll".
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

	/**
	 * Same as doActionP3Spawn100 for es.
	 */
	void doActionP3Spawn104() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }

    // Register Resources Assemblies for FR
    void doActionP3Spawn108() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for fr; the folder name and the Culture= value must agree.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for IT
    void doActionP3Spawn112() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for it.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for JA
    void doActionP3Spawn116() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for ja.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for KO
    void doActionP3Spawn120() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for ko.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for PT_BR
    void doActionP3Spawn124() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for pt-BR.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for ZH_CHS
    void doActionP3Spawn128() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for zh-CHS.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Register Resources Assemblies for ZH_CHT
    void doActionP3Spawn132() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Same as doActionP3Spawn100 for zh-CHT.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }

    // Create ODP.NET Entry
    void doActionP3RegCreateKey137() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Creates HKEY_LOCAL_MACHINE\Software\Microsoft\VisualStudio\7.0\AssemblyFolders\ODP.Net,
        // passing selectedNodes without a value. The library id names w32RegActions at 10.2.0.1.0
        // instead of SpawnActions.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("selectedNodes", null));
        _actionVec.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        _actionVec.addElement(new OiilActionInputElement("SubKey", "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net", false, "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net"));

        // The array length must equal the number of exception names filled in below, seven here; a
        // leftover slot would stay null.
        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[7];
        _excepClasses[0] = new OiilExceptionDlg("CreateNodeUnreachableException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("CreatePermissionDeniedException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);
        _excepClasses[2] = new OiilExceptionDlg("CreateSharingViolationException", null);
        ((OiilExceptionDlg)_excepClasses[2]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[2]).setContinue(true);
        _excepClasses[3] = new OiilExceptionDlg("CreateKeyNotFoundException", null);
        ((OiilExceptionDlg)_excepClasses[3]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[3]).setContinue(true);
        _excepClasses[4] = new OiilExceptionDlg("CreateWriteErrorException", null);
        ((OiilExceptionDlg)_excepClasses[4]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[4]).setContinue(true);
        _excepClasses[5] = new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)_excepClasses[5]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[5]).setContinue(true);
        _excepClasses[6] = new OiilExceptionDlg("CreateInvalidKeyException", null);
        ((OiilExceptionDlg)_excepClasses[6]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[6]).setContinue(true);

        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"), _originalParams, new OiiiVersion("0.0"));
        // RegCreateKey uses the same three trailing booleans (true, true, true) as every registry
        // action in this class.
        m_oCompActions.doAction(libID, "RegCreateKey", _actionVec, _excepClasses, true, true, true);
    }

  /**
   * Writes PROD_HOME\bin\1.x\ under an empty value name into the key created by
   * doActionP3RegCreateKey137, leaving updateType without a value.
   */
  void doActionP3RegSetValue138() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net"));
    // An empty value name addresses the key's default value.
    inputs.addElement(new OiilActionInputElement("value", "", false, ""));
    // For example, C:\odp gives C:\odp\bin\1.x\, trailing backslash included.
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\"));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    // Six set-value exception names. The set actions have no key-not-found handler, which the
    // seven create handlers include.
    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }

  /**
   * Counterpart of doActionP3RegCreateKey137 for the VisualStudio\7.1 key, with the same seven
   * create handlers.
   */
  void doActionP3RegCreateKey142() throws OiifbCancelException,
                                          OiilActionException,
                                          OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];

    handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("CreatePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("CreateSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("CreateKeyNotFoundException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("CreateWriteErrorException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    handlers[6] =
            new OiilExceptionDlg("CreateInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[6]).setRetry(true);
    ((OiilExceptionDlg)handlers[6]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegCreateKey", inputs,
                            handlers, true, true, true);
  }

  /**
   * Counterpart of doActionP3RegSetValue138 for the 7.1 key: the default value gets
   * PROD_HOME\bin\1.x\.
   */
  void doActionP3RegSetValue143() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net"));
    inputs.addElement(new OiilActionInputElement("value", "", false, ""));
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\"));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }

  /**
   * Runs OraProvCfg /action:config /product:odp for framework v1.0.3705, and records
   * /action:unconfig with the same framework version for deinstall. The command names OraProvCfg
   * without .exe and uses double spaces between options, and the display strings match.
   */
  void doActionP3Spawn147() throws OiifbCancelException, OiilActionException,
                                   OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    // With C:\odp: C:\odp\bin\1.x\OraProvCfg  /action:config  /product:odp
    // /frameworkversion:v1.0.3705.
    inputs.addElement(new OiilActionInputElement("installcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.0.3705").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.0.3705"));
    inputs.addElement(new OiilActionInputElement("deinstallcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.0.3705").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.0.3705"));
    inputs.addElement(new OiilActionInputElement("WaitForCompletion",
                                                  Boolean.TRUE, false, "true"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];

    handlers[0] =
            new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    libID =
            new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", inputs, handlers,
                            true, true, true);
  }

  /**
   * Same as doActionP3Spawn147 but for framework v1.1.4322, reached only when that version's
   * machine.config exists.
   */
  void doActionP3Spawn151() throws OiifbCancelException, OiilActionException,
                                   OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("installcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.1.4322").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.1.4322"));
    inputs.addElement(new OiilActionInputElement("deinstallcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.1.4322").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.1.4322"));
    inputs.addElement(new OiilActionInputElement("WaitForCompletion",
                                                  Boolean.TRUE, false, "true"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];

    handlers[0] =
            new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    libID =
            new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", inputs, handlers,
                            true, true, true);
  }

  void doActionP3RegCreateKey156() throws OiifbCancelException,
                                          OiilActionException,
                                          OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0",
                                                  false,
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];

    handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("CreatePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("CreateSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("CreateKeyNotFoundException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("CreateWriteErrorException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    handlers[6] =
            new OiilExceptionDlg("CreateInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[6]).setRetry(true);
    ((OiilExceptionDlg)handlers[6]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegCreateKey", inputs,
                            handlers, true, true, true);
  }

  /**
   * Writes DllPath as ORACLE_HOME plus the result of OiixFunctionOps.pathify("/bin"). This is the
   * only place in the class that builds a path from ORACLE_HOME or calls pathify rather than
   * writing a literal backslash.
   */
  void doActionP3RegSetValue157() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0",
                                                  false,
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
    inputs.addElement(new OiilActionInputElement("value", "DllPath", false,
                                                  "DllPath"));
    // The fourth argument is null here, whereas the other inputs pass a display string.
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)ORACLE_HOME.getValue()).append(OiixFunctionOps.pathify("/bin")).toString(),
                                                  false, null));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }

        //--------------- Actions --------------
    void doActionP3RegSetValue158()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // Writes TraceFileName as the fixed string C:\odp.net1.trc into the ODP.NET key. The value
        // depends on no installer variable, so it is the same on every machine.
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceFileName", false, "TraceFileName"));
        vectInputs.addElement(new OiilActionInputElement("data", "C:\\odp.net1.trc", false, "C:\\odp.net1.trc"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    /**
     * Writes TraceLevel as the string "0", using the same handlers and library id as
     * doActionP3RegSetValue158.
     */
    void doActionP3RegSetValue159()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceLevel", false, "TraceLevel"));
        vectInputs.addElement(new OiilActionInputElement("data", "0", false, "0"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    /**
     * Writes TraceOption as the string "0" into the same key.
     */
    void doActionP3RegSetValue160()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceOption", false, "TraceOption"));
        vectInputs.addElement(new OiilActionInputElement("data", "0", false, "0"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    /**
     * Writes StatementCacheSize as the string "10" through RegSetValue, not as a number.
     */
    void doActionP3RegSetValue161()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "StatementCacheSize", false, "StatementCacheSize"));
        vectInputs.addElement(new OiilActionInputElement("data", "10", false, "10"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        // Like every other handler in these actions, the unreachable-node handler here offers
        // both retry and continue for the StatementCacheSize write.
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    /**
     * Writes FetchSize through RegSetNumValue with an Integer. Its input list has five entries and
     * omits the updateType element that the RegSetValue calls include.
     */
    void doActionP3RegSetNumValue162()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(5);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "FetchSize", false, "FetchSize"));
        // The display form "65536" is the decimal text of the same Integer.
        vectInputs.addElement(new OiilActionInputElement("data", new Integer(65536), false, "65536"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetNumValue",vectInputs,vectHandlers, true, true, true);
    }

    /**
     * Removes Policy.9.2.Oracle.DataAccess from the GAC with gacutil /u before doActionP3Spawn170
     * installs it. Its two OiilExceptionContinue handlers let a failure pass without retry or
     * continue options, and no deinstall command is recorded.
     */
    void doActionP3Spawn165()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // With s_gacutilPath C:\sdk: C:\sdk\bin\gacutil.exe /silent /u
        // Policy.9.2.Oracle.DataAccess.
        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

    /**
     * Same as doActionP3Spawn165 for Policy.10.1; it runs before doActionP3Spawn171.
     */
    void doActionP3Spawn166()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

    /**
     * Same as doActionP3Spawn165 for Policy.10.2; it runs before doActionP3Spawn172.
     */
    void doActionP3Spawn167()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

	/**
	 * Same shape as doActionP3Spawn165; it runs before doActionP3Spawn173 installs the 1.102
	 * policy.
	 */
	void doActionP3Spawn168() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//install command to un-register Policy.1.102.Oracle.DataAccess, if it already exists 

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	/**
	 * Same shape as doActionP3Spawn165; it runs before doActionP3Spawn174 installs the 1.111
	 * policy.
	 */
	void doActionP3Spawn169() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//install command to un-register Policy.1.111.Oracle.DataAccess, if it already exists 

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	/**
	 * Installs Policy.9.2 from PROD_HOME\PublisherPolicy\1.x and records the gacutil /u command
	 * for deinstall. Unlike the removal step, it uses retry-and-continue handlers and a true fifth
	 * argument.
	 */
	void doActionP3Spawn170() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.9.2.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// With C:\sdk and C:\odp: C:\sdk\bin\gacutil.exe /silent /i
		// C:\odp\PublisherPolicy\1.x\Policy.9.2.Oracle.DataAccess.dll.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * Same as doActionP3Spawn170 for Policy.10.1.
	 */
	void doActionP3Spawn171() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.10.1.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * Same as doActionP3Spawn170 for Policy.10.2.
	 */
	void doActionP3Spawn172() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.10.2.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * Same as doActionP3Spawn170 for Policy.1.102.
	 */
	void doActionP3Spawn173() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.1.102.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * Same as doActionP3Spawn170 for Policy.1.111.
	 */
	void doActionP3Spawn174() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.1.111.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * OraProvCfg counterpart of doActionP3Spawn165. It records only an install command, uses
	 * OiilExceptionContinue handlers, and passes false as the fifth argument.
	 */
	void doActionP3Spawn176() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
 		//Run ungac action to remove Policy.9.2.Oracle.DataAccess from the gac

 		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	/**
	 * Same as doActionP3Spawn176 for Policy.10.1.
	 */
	void doActionP3Spawn177() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.10.1.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	/**
	 * Same as doActionP3Spawn176 for Policy.10.2.
	 */
	void doActionP3Spawn178() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.10.2.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	/**
	 * Same as doActionP3Spawn176 for Policy.1.102.
	 */
	void doActionP3Spawn179() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.1.102.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

 // Product Home

	void doActionP3Spawn180 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		// Same as doActionP3Spawn176 for Policy.1.111, the last removal before doActionP3Spawn181
		// starts registering.
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", null ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionContinue("InvalidInputException");
		DatasOptions[1] = new OiilExceptionContinue("RuntimeException");

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, false, true);
		// End Spawn action

	}

	/**
	 * Registers Policy.9.2 from PROD_HOME\PublisherPolicy\1.x through OraProvCfg /action:gac, and
	 * records the matching ungac by name for deinstall; retry and continue are both enabled.
	 */
	void doActionP3Spawn181 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		// With C:\odp: C:\odp\bin\1.x\OraProvCfg.exe /action:gac
		// /providerpath:"C:\odp\PublisherPolicy\1.x\Policy.9.2.Oracle.DataAccess.dll".
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}

	/**
	 * Same as doActionP3Spawn181 for Policy.10.1.
	 */
	void doActionP3Spawn182 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}

	/**
	 * Same as doActionP3Spawn181 for Policy.10.2.
	 */
	void doActionP3Spawn183 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}

	/**
	 * Same as doActionP3Spawn181 for Policy.1.102.
	 */
	void doActionP3Spawn184 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}

	/**
	 * Same as doActionP3Spawn181 for Policy.1.111.
	 */
	void doActionP3Spawn185 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
// End Variables Intialization


		// Spawn action
		DatasTypes = new Vector (1);
		DatasTypes.addElement (new Integer (912));
		DatasValues = new Vector (3);
		DatasValues.addElement( new OiilActionInputElement ( "installcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" ).append (  (String) PROD_HOME.getValue () ).append (  "\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "deinstallcommand", new StringBuffer ().append (  (String) PROD_HOME.getValue () ).append (  "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ).toString (), false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.111.Oracle.DataAccess\"" ));
		DatasValues.addElement( new OiilActionInputElement ( "WaitForCompletion", Boolean.TRUE, false, "true" ));
		DatasOptions = new OiilExceptionHandler[2];
		DatasOptions[0] = new OiilExceptionDlg("InvalidInputException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("RuntimeException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		libID = new OiiiLibraryID ( "SpawnActions", new OiiiVersion ("10.1.0.2.0"), DatasTypes, new OiiiVersion ("0.0") );

		m_oCompActions.doAction( libID, "Spawn", DatasValues, DatasOptions, true, true, true);
		// End Spawn action

	}

	/**
	 * Asks w32RegQueries.RegKeyExists whether the help product's Uninstall subkey exists under
	 * HKEY_LOCAL_MACHINE, and stores the answer in b_IsDynamicHelpInstalled. Each step is written
	 * as trace text through OiiolTextLogger, and the whole method is bracketed by logger entering
	 * and exiting. Six KeyExists exception names get handlers with retry and continue.
	 */
	void doCodeP3Block43 () throws OiifbCancelException,OiilActionException,OiisVarSettingException
	{

		// Initialize the variables
		String methodName="doCodeP3Block43"; // Used for logging purposes
		Vector DatasTypes;
		Vector DatasValues;
		OiilExceptionHandler[] DatasOptions;
		boolean res;
// End Variables Intialization

		// Entering the block for debugging
		logger.entering(getClass().getName(), methodName);
		// Trace output only; it does not affect the query.
		OiiolTextLogger.appendText( "Expression: string comment;" , OiiolTextLogger.LOG_TRACE );
		String comment = "";
		OiiolTextLogger.appendText( "Expression: comment=\"Check if a version of Dynamic Help is installed already\";" , OiiolTextLogger.LOG_TRACE );
		comment  = "Check if a version of Dynamic Help is installed already";
		// The logged text describes the query and its RETRY | IGNORE handling. Only the objects
		// built below take part in the actual call.
		OiiolTextLogger.appendText( "Expression: b_IsDynamicHelpInstalled = w32RegQueries.RegKeyExists(false,    \"HKEY_LOCAL_MACHINE\",    \"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{6AA003BF-73E5-4911-ADB7-71DD5674DDD4}\",     [{\"KeyExistsPermissionDeniedException\",\"KeyExistsSharingViolationException\",\"KeyExistsKeyNotFoundException\",\"KeyExistsWriteErrorException\",\"KeyExistsIndeterminate_OS_ErrorException\",\"KeyExistsInvalidKeyException\"}: userProcess( RETRY | IGNORE)]);" , OiiolTextLogger.LOG_TRACE );
		DatasOptions = new OiilExceptionHandler[6];
		DatasOptions[0] = new OiilExceptionDlg("KeyExistsPermissionDeniedException", null);
		((OiilExceptionDlg) DatasOptions[0]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[0]).setContinue (true);

		DatasOptions[1] = new OiilExceptionDlg("KeyExistsSharingViolationException", null);
		((OiilExceptionDlg) DatasOptions[1]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[1]).setContinue (true);

		DatasOptions[2] = new OiilExceptionDlg("KeyExistsKeyNotFoundException", null);
		((OiilExceptionDlg) DatasOptions[2]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[2]).setContinue (true);

		DatasOptions[3] = new OiilExceptionDlg("KeyExistsWriteErrorException", null);
		((OiilExceptionDlg) DatasOptions[3]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[3]).setContinue (true);

		DatasOptions[4] = new OiilExceptionDlg("KeyExistsIndeterminate_OS_ErrorException", null);
		((OiilExceptionDlg) DatasOptions[4]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[4]).setContinue (true);

		DatasOptions[5] = new OiilExceptionDlg("KeyExistsInvalidKeyException", null);
		((OiilExceptionDlg) DatasOptions[5]).setRetry (true);
		((OiilExceptionDlg) DatasOptions[5]).setContinue (true);

		// Five integers here, where the action helpers pass one. Together they form the third
		// argument of the w32RegQueries id.
		DatasTypes = new Vector (5);
		DatasTypes.addElement (new Integer (912));
		DatasTypes.addElement (new Integer (615));
		DatasTypes.addElement (new Integer (50));
		DatasTypes.addElement (new Integer (233));
		DatasTypes.addElement (new Integer (208));
		DatasValues = new Vector (2);
		// These inputs use the three-argument OiilActionInputElement form, without a display
		// string.
		DatasValues.addElement( new OiilActionInputElement ( "Key", "HKEY_LOCAL_MACHINE", false ));
		DatasValues.addElement( new OiilActionInputElement ( "SubKey", "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{6AA003BF-73E5-4911-ADB7-71DD5674DDD4}", false ));

		libID = new OiiiLibraryID ( "w32RegQueries", new OiiiVersion ("10.2.0.1.0"), DatasTypes, new OiiiVersion ("0.0") );

		// Boolean.FALSE is passed with the query. The result is cast to Boolean, so a null answer
		// would make booleanValue throw NullPointerException.
		res = ((Boolean) m_oCompContext.doQuery(libID, "RegKeyExists", DatasValues, Boolean.FALSE, DatasOptions, true) ).booleanValue ();
		// Stores one of the two Boolean constants; stateChangeActions reads this flag immediately
		// after this method returns.
		b_IsDynamicHelpInstalled.setValue ( res? Boolean.TRUE:Boolean.FALSE );

		// Exiting the block for debugging
		logger.exiting(getClass().getName(), methodName);
	}

}
