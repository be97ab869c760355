/*
 * Performs the state-change step of installing .NET 2.x web assemblies, driven by Boolean session
 * variables. When the framework flag is set, stateChangeActions registers a main assembly, a
 * PublisherPolicy assembly and up to nine culture resource assemblies in the global assembly
 * cache. It uses gacutil when the SDK and gacutil flags are both set and OraProvCfg otherwise,
 * then runs one OraProvCfg configuration command. It then writes an AssemblyFoldersEx registry
 * entry when that flag is set and requests a readme file. Each doAction* helper builds its inputs
 * and handlers, stores a new id in the shared libID field and calls CompActions.doAction.
 */
package Components.oracle.aspnet_2.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Holds two context references, a logger, the shared libID, and OiisVariable handles for
 * ORACLE_HOME, PROD_HOME, five Boolean flags and s_gacutilPath; everything except libID is set in
 * the constructor. libID starts null and is overwritten by every helper and every culture check
 * just before its own call, so no step depends on the id an earlier step left there. The helpers
 * are package-private, and stateChangeActions is the only method shown that calls them.
 */
public class CompInstallPhase2
{

  /* -----------------------------------------------------------------------
     Variables
     ----------------------------------------------------------------------- */

  /*
    Reusable library id object
  */
  private OiiiLibraryID libID = null;

  /*
    jdk logger
  */
  private Logger logger;

  //Home Variables
  private OiisVariable ORACLE_HOME, PROD_HOME;

  //Session Variables
  private OiisVariable b_AssemblyFoldersExExists, b_DotNetFrameworkIsInstalled, b_DotNetFrameworkSDKIsInstalled, b_IsGacUtilExists, b_isWin64, s_gacutilPath;
 
  /**
   * Supplies every OiisVariable handle in initVariables and answers the "exists" queries for the
   * culture resource files; it is assigned once in the constructor and never reassigned.
   */
  private OiisCompContext m_oCompContext;
  /**
   * Runs every spawn, registry and file action: each doAction* helper ends with exactly one
   * doAction call on this object. No helper catches anything, so an OiifbCancelException,
   * OiilActionException or OiisVarSettingException from it propagates up through
   * stateChangeActions and stops the remaining steps.
   */
  private CompActions     m_oCompActions;


  /* -----------------------------------------------------------------------
     Constructor with references to the comp and action contexts
     ----------------------------------------------------------------------- */

   public CompInstallPhase2(OiisCompContext compContext,
                           CompActions compActions)
   {
     // The context has to be stored before initVariables runs, because initVariables reads every
     // handle from m_oCompContext; with the field still null the first getVariable call would
     // throw NullPointerException.
     m_oCompContext = compContext;
     m_oCompActions = compActions;
     // The logger is fetched before the two init calls because both of them begin with
     // logger.entering; moving this line below them would make the constructor throw
     // NullPointerException.
     logger = OiiolLogger.getOiiolLogger("OUI",null);
     // After this call every OiisVariable field holds whatever getVariable returned for its name.
     // stateChangeActions and all helpers dereference those fields without checking, so the object
     // is ready for use only once the constructor has returned.
     initVariables();
     // initConstants only writes entry and exit records, so running it after initVariables changes
     // nothing except the order of those log records.
     initConstants();

   }


   /* -----------------------------------------------------------------------
      Constant initialization; there are no constants, only entry and exit
      are logged
      ----------------------------------------------------------------------- */

   public  void initConstants() {
     // The same method name is handed to entering and exiting so the two log records of one call
     // can be paired.
     String methodName = "initConstants";
     // getClass() yields the runtime class, so a subclass would be logged under its own name
     // rather than as CompInstallPhase2.
     logger.entering(getClass().getName(), methodName);

     logger.exiting(getClass().getName(), methodName);
   }


   /* -----------------------------------------------------------------------
      Get references to the comp context session variables
      ----------------------------------------------------------------------- */

   public void initVariables() {
     String methodName = "initVariables";
     logger.entering(getClass().getName(), methodName);

     // Only handles are stored; their values are read with getValue at the moment each step runs.
     // ORACLE_HOME prefixes the main and PublisherPolicy assembly paths and the OraProvCfg copies
     // under ODP.NET and ASP.NET. For example, "C:\oh" gives
     // "C:\oh\asp.net\bin\2.x\Oracle.Web.dll" as the main assembly path.
     ORACLE_HOME                         = m_oCompContext.getVariable("ORACLE_HOME");
     // PROD_HOME prefixes every culture resource path, the OraProvCfg.exe used for resource
     // assemblies on the OraProvCfg branch, and the registry data. With "C:\p" the German check
     // tests "C:\p\bin\2.x\Resources\de\Oracle.Web.resources.dll", and the registry data becomes
     // "C:\p\bin\2.x\".
     PROD_HOME                           = m_oCompContext.getVariable("PROD_HOME");
     // Read only near the end of stateChangeActions; when it is false both registry pairs are
     // skipped, but the readme step still runs.
     b_AssemblyFoldersExExists           = m_oCompContext.getVariable("b_AssemblyFoldersExExists");
     // Gates the whole assembly block, including the final configuration command.
     // stateChangeActions casts its value to Boolean, so it must hold a Boolean: any other type
     // fails the cast, and null fails on booleanValue.
     b_DotNetFrameworkIsInstalled        = m_oCompContext.getVariable("b_DotNetFrameworkIsInstalled");
     // Together with b_IsGacUtilExists it selects gacutil over OraProvCfg; if either of the two is
     // false the OraProvCfg branch runs instead.
     b_DotNetFrameworkSDKIsInstalled     = m_oCompContext.getVariable("b_DotNetFrameworkSDKIsInstalled");
     // Read only when the SDK flag is true, because && stops at the first false operand; with SDK
     // false this flag's value is never examined.
     b_IsGacUtilExists                   = m_oCompContext.getVariable("b_IsGacUtilExists");
     // Chooses the registry location for the AssemblyFoldersEx entry: true selects the path under
     // Software\Wow6432Node, false the one directly under Software.
     b_isWin64                           = m_oCompContext.getVariable("b_isWin64");
     // Cast to String and used as the folder above bin\gacutil.exe in every gacutil command, so
     // only the gacutil branch reads it. For example, "C:\sdk" gives "C:\sdk\bin\gacutil.exe /I
     // ..." for the main assembly.
     s_gacutilPath                       = m_oCompContext.getVariable("s_gacutilPath");
   
     logger.exiting(getClass().getName(), methodName);
   }

 /* -----------------------------------------------------------------------
       Runs the state change actions: registers the assemblies and the
       existing resource assemblies in the GAC (with gacutil or OraProvCfg),
       configures the provider, writes the AssemblyFoldersEx registry entry
       and creates the readme file.
       ----------------------------------------------------------------------- */


   public void stateChangeActions()throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
   // Everything up to and including the configuration command runs only when the framework flag is
   // true. When it is false, control jumps straight to the AssemblyFoldersEx check and then the
   // readme, so neither registration nor configuration is requested.
   if (((Boolean)(b_DotNetFrameworkIsInstalled.getValue() )).booleanValue() == true) 
   {

     // gacutil is used only when both the SDK flag and the gacutil flag are true; any other
     // combination, such as SDK true and gacutil false, falls to the OraProvCfg branch. Both
     // branches test the same nine culture files in the same order, so a change to the culture
     // list has to be made in both.
     if (((Boolean)(b_DotNetFrameworkSDKIsInstalled.getValue() )).booleanValue() == true && ((Boolean)(b_IsGacUtilExists.getValue() )).booleanValue() == true) 
     {

       // Order within this branch is main assembly, then PublisherPolicy assembly, then the nine
       // culture checks. A helper that throws ends the method here, so no later assembly, registry
       // step or readme is requested.
       doActionP3Spawn29();

       // Like Spawn29, this command runs gacutil without /silent, whereas every culture resource
       // helper on this branch adds /silent.
       doActionP3Spawn30();

        int deFlag = 1;

	       // Each culture check rebuilds this same list of thirty codes in the same order and
	       // passes it to the fileQueries library id. The checks differ from one another only in
	       // the culture folder of the path they test. Vector(30) matches the number of entries,
	       // so adding one only grows the vector.
	       Vector deCodes = new Vector(30);
	       deCodes.addElement(new Integer(912));
	       deCodes.addElement(new Integer(208));
	       deCodes.addElement(new Integer(233));
	       deCodes.addElement(new Integer(615));
	       deCodes.addElement(new Integer(50));
	       deCodes.addElement(new Integer(453));
	       deCodes.addElement(new Integer(601));
	       deCodes.addElement(new Integer(173));
	       deCodes.addElement(new Integer(467));
	       deCodes.addElement(new Integer(295));
	       deCodes.addElement(new Integer(87));
	       deCodes.addElement(new Integer(610));
	       deCodes.addElement(new Integer(198));
	       deCodes.addElement(new Integer(918));
	       deCodes.addElement(new Integer(913));
	       deCodes.addElement(new Integer(162));
	       deCodes.addElement(new Integer(2));
	       deCodes.addElement(new Integer(46));
	       deCodes.addElement(new Integer(211));
	       deCodes.addElement(new Integer(227));
	       deCodes.addElement(new Integer(197));
	       deCodes.addElement(new Integer(421));
	       deCodes.addElement(new Integer(110));
	       deCodes.addElement(new Integer(30));
	       deCodes.addElement(new Integer(21));
	       deCodes.addElement(new Integer(10021));
	       deCodes.addElement(new Integer(111));
	       deCodes.addElement(new Integer(90));
	       deCodes.addElement(new Integer(168));
	       deCodes.addElement(new Integer(888));

	     // A single input named "filename" carries the full path the "exists" query tests.
	     Vector deInputs = new Vector(1);
	       {
	         // The path is PROD_HOME plus a fixed culture folder. With PROD_HOME "C:\p" this test
	         // is "C:\p\bin\2.x\Resources\de\Oracle.Web.resources.dll". PROD_HOME's value is cast
	         // to String before appending, so it must hold a String.
	         Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll").toString(), false);
	         deInputs.addElement(obj);
	       }

	       // Only an InvalidInputException from the query is given a handler, with retry and
	       // continue both enabled; no other exception name is listed for the culture checks.
	       OiilExceptionHandler deHandlers[] = new OiilExceptionHandler[1];
	       deHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
	       ((OiilExceptionDlg)deHandlers[0]).setRetry(true);
	       ((OiilExceptionDlg)deHandlers[0]).setContinue(true);

	       // Replaces whatever libID held, here the SpawnActions id Spawn30 just set, with the
	       // fileQueries id this query needs.
	       libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), deCodes, new OiiiVersion("0.0"));


	       // The "exists" result is cast to Boolean, so the query must return one. The German
	       // assembly is registered only when it is true. When the file is absent nothing is
	       // requested for de and control moves to the es check, so a missing culture folder does
	       // not stop the remaining steps.
	       if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",deInputs, Boolean.FALSE,deHandlers,true))).booleanValue()== true )
	       {

           // Spawn32 hands gacutil /silent /I the same de path the query just tested, so only a
           // file that was found is installed.
           doActionP3Spawn32();

         }

            int esFlag = 1;

            Vector esCodes = new Vector(30);
            esCodes.addElement(new Integer(912));
            esCodes.addElement(new Integer(208));
            esCodes.addElement(new Integer(233));
            esCodes.addElement(new Integer(615));
            esCodes.addElement(new Integer(50));
            esCodes.addElement(new Integer(453));
            esCodes.addElement(new Integer(601));
            esCodes.addElement(new Integer(173));
            esCodes.addElement(new Integer(467));
            esCodes.addElement(new Integer(295));
            esCodes.addElement(new Integer(87));
            esCodes.addElement(new Integer(610));
            esCodes.addElement(new Integer(198));
            esCodes.addElement(new Integer(918));
            esCodes.addElement(new Integer(913));
            esCodes.addElement(new Integer(162));
            esCodes.addElement(new Integer(2));
            esCodes.addElement(new Integer(46));
            esCodes.addElement(new Integer(211));
            esCodes.addElement(new Integer(227));
            esCodes.addElement(new Integer(197));
            esCodes.addElement(new Integer(421));
            esCodes.addElement(new Integer(110));
            esCodes.addElement(new Integer(30));
            esCodes.addElement(new Integer(21));
            esCodes.addElement(new Integer(10021));
            esCodes.addElement(new Integer(111));
            esCodes.addElement(new Integer(90));
            esCodes.addElement(new Integer(168));
            esCodes.addElement(new Integer(888));

            Vector esInputs = new Vector(1);
            {
              // Same test for the es folder; with PROD_HOME "C:\p" it checks
              // "C:\p\bin\2.x\Resources\es\Oracle.Web.resources.dll". The de result has no effect
              // here, so each culture is decided on its own.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll").toString(), false);
              esInputs.addElement(obj);
             }

            OiilExceptionHandler esHandlers[] = new OiilExceptionHandler[1];
            esHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)esHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)esHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), esCodes, new OiiiVersion("0.0"));


            // A true result leads to Spawn36, whose install command targets this es file and whose
            // uninstall command names it with Culture=es.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",esInputs, Boolean.FALSE,esHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn36();

             }

            int frFlag = 1;

            Vector frCodes = new Vector(30);
            frCodes.addElement(new Integer(912));
            frCodes.addElement(new Integer(208));
            frCodes.addElement(new Integer(233));
            frCodes.addElement(new Integer(615));
            frCodes.addElement(new Integer(50));
            frCodes.addElement(new Integer(453));
            frCodes.addElement(new Integer(601));
            frCodes.addElement(new Integer(173));
            frCodes.addElement(new Integer(467));
            frCodes.addElement(new Integer(295));
            frCodes.addElement(new Integer(87));
            frCodes.addElement(new Integer(610));
            frCodes.addElement(new Integer(198));
            frCodes.addElement(new Integer(918));
            frCodes.addElement(new Integer(913));
            frCodes.addElement(new Integer(162));
            frCodes.addElement(new Integer(2));
            frCodes.addElement(new Integer(46));
            frCodes.addElement(new Integer(211));
            frCodes.addElement(new Integer(227));
            frCodes.addElement(new Integer(197));
            frCodes.addElement(new Integer(421));
            frCodes.addElement(new Integer(110));
            frCodes.addElement(new Integer(30));
            frCodes.addElement(new Integer(21));
            frCodes.addElement(new Integer(10021));
            frCodes.addElement(new Integer(111));
            frCodes.addElement(new Integer(90));
            frCodes.addElement(new Integer(168));
            frCodes.addElement(new Integer(888));

            Vector frInputs = new Vector(1);
            {
              // The fr check follows the same pattern. Its input Vector, code list and handler
              // array are new objects, not shared with the de or es checks.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll").toString(), false);
              frInputs.addElement(obj);
             }

            OiilExceptionHandler frHandlers[] = new OiilExceptionHandler[1];
            frHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)frHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)frHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), frCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",frInputs, Boolean.FALSE,frHandlers,true))).booleanValue()== true )
            {

              // Spawn40 is requested only when the fr resource file exists.
              doActionP3Spawn40();

             }

            int itFlag = 1;

            Vector itCodes = new Vector(30);
            itCodes.addElement(new Integer(912));
            itCodes.addElement(new Integer(208));
            itCodes.addElement(new Integer(233));
            itCodes.addElement(new Integer(615));
            itCodes.addElement(new Integer(50));
            itCodes.addElement(new Integer(453));
            itCodes.addElement(new Integer(601));
            itCodes.addElement(new Integer(173));
            itCodes.addElement(new Integer(467));
            itCodes.addElement(new Integer(295));
            itCodes.addElement(new Integer(87));
            itCodes.addElement(new Integer(610));
            itCodes.addElement(new Integer(198));
            itCodes.addElement(new Integer(918));
            itCodes.addElement(new Integer(913));
            itCodes.addElement(new Integer(162));
            itCodes.addElement(new Integer(2));
            itCodes.addElement(new Integer(46));
            itCodes.addElement(new Integer(211));
            itCodes.addElement(new Integer(227));
            itCodes.addElement(new Integer(197));
            itCodes.addElement(new Integer(421));
            itCodes.addElement(new Integer(110));
            itCodes.addElement(new Integer(30));
            itCodes.addElement(new Integer(21));
            itCodes.addElement(new Integer(10021));
            itCodes.addElement(new Integer(111));
            itCodes.addElement(new Integer(90));
            itCodes.addElement(new Integer(168));
            itCodes.addElement(new Integer(888));

            Vector itInputs = new Vector(1);
            {
              // The it folder; with PROD_HOME "C:\p" the tested path is
              // "C:\p\bin\2.x\Resources\it\Oracle.Web.resources.dll".
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll").toString(), false);
              itInputs.addElement(obj);
             }

            OiilExceptionHandler itHandlers[] = new OiilExceptionHandler[1];
            itHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)itHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)itHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), itCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",itInputs, Boolean.FALSE,itHandlers,true))).booleanValue()== true )
            {

              // Spawn44 installs the it file with gacutil /silent /I and records an uninstall by
              // name with Culture=it.
              doActionP3Spawn44();

             }

            int jaFlag = 1;

            Vector jaCodes = new Vector(30);
            jaCodes.addElement(new Integer(912));
            jaCodes.addElement(new Integer(208));
            jaCodes.addElement(new Integer(233));
            jaCodes.addElement(new Integer(615));
            jaCodes.addElement(new Integer(50));
            jaCodes.addElement(new Integer(453));
            jaCodes.addElement(new Integer(601));
            jaCodes.addElement(new Integer(173));
            jaCodes.addElement(new Integer(467));
            jaCodes.addElement(new Integer(295));
            jaCodes.addElement(new Integer(87));
            jaCodes.addElement(new Integer(610));
            jaCodes.addElement(new Integer(198));
            jaCodes.addElement(new Integer(918));
            jaCodes.addElement(new Integer(913));
            jaCodes.addElement(new Integer(162));
            jaCodes.addElement(new Integer(2));
            jaCodes.addElement(new Integer(46));
            jaCodes.addElement(new Integer(211));
            jaCodes.addElement(new Integer(227));
            jaCodes.addElement(new Integer(197));
            jaCodes.addElement(new Integer(421));
            jaCodes.addElement(new Integer(110));
            jaCodes.addElement(new Integer(30));
            jaCodes.addElement(new Integer(21));
            jaCodes.addElement(new Integer(10021));
            jaCodes.addElement(new Integer(111));
            jaCodes.addElement(new Integer(90));
            jaCodes.addElement(new Integer(168));
            jaCodes.addElement(new Integer(888));

            Vector jaInputs = new Vector(1);
            {
              // The ja folder is tested next; a missing ja folder skips only this culture.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll").toString(), false);
              jaInputs.addElement(obj);
             }

            OiilExceptionHandler jaHandlers[] = new OiilExceptionHandler[1];
            jaHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)jaHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)jaHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), jaCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",jaInputs, Boolean.FALSE,jaHandlers,true))).booleanValue()== true )
            {

              // Spawn48 is requested only for a present ja file.
              doActionP3Spawn48();

             }

            int koFlag = 1;

            Vector koCodes = new Vector(30);
            koCodes.addElement(new Integer(912));
            koCodes.addElement(new Integer(208));
            koCodes.addElement(new Integer(233));
            koCodes.addElement(new Integer(615));
            koCodes.addElement(new Integer(50));
            koCodes.addElement(new Integer(453));
            koCodes.addElement(new Integer(601));
            koCodes.addElement(new Integer(173));
            koCodes.addElement(new Integer(467));
            koCodes.addElement(new Integer(295));
            koCodes.addElement(new Integer(87));
            koCodes.addElement(new Integer(610));
            koCodes.addElement(new Integer(198));
            koCodes.addElement(new Integer(918));
            koCodes.addElement(new Integer(913));
            koCodes.addElement(new Integer(162));
            koCodes.addElement(new Integer(2));
            koCodes.addElement(new Integer(46));
            koCodes.addElement(new Integer(211));
            koCodes.addElement(new Integer(227));
            koCodes.addElement(new Integer(197));
            koCodes.addElement(new Integer(421));
            koCodes.addElement(new Integer(110));
            koCodes.addElement(new Integer(30));
            koCodes.addElement(new Integer(21));
            koCodes.addElement(new Integer(10021));
            koCodes.addElement(new Integer(111));
            koCodes.addElement(new Integer(90));
            koCodes.addElement(new Integer(168));
            koCodes.addElement(new Integer(888));

            Vector koInputs = new Vector(1);
            {
              // The ko folder; the code list, handler and library id are rebuilt exactly as for
              // the earlier cultures.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll").toString(), false);
              koInputs.addElement(obj);
             }

            OiilExceptionHandler koHandlers[] = new OiilExceptionHandler[1];
            koHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)koHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)koHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), koCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",koInputs, Boolean.FALSE,koHandlers,true))).booleanValue()== true )
            {

              // Spawn52 registers the ko resource assembly.
              doActionP3Spawn52();

             }

            int ptBrFlag = 1;

            Vector ptBrCodes = new Vector(30);
            ptBrCodes.addElement(new Integer(912));
            ptBrCodes.addElement(new Integer(208));
            ptBrCodes.addElement(new Integer(233));
            ptBrCodes.addElement(new Integer(615));
            ptBrCodes.addElement(new Integer(50));
            ptBrCodes.addElement(new Integer(453));
            ptBrCodes.addElement(new Integer(601));
            ptBrCodes.addElement(new Integer(173));
            ptBrCodes.addElement(new Integer(467));
            ptBrCodes.addElement(new Integer(295));
            ptBrCodes.addElement(new Integer(87));
            ptBrCodes.addElement(new Integer(610));
            ptBrCodes.addElement(new Integer(198));
            ptBrCodes.addElement(new Integer(918));
            ptBrCodes.addElement(new Integer(913));
            ptBrCodes.addElement(new Integer(162));
            ptBrCodes.addElement(new Integer(2));
            ptBrCodes.addElement(new Integer(46));
            ptBrCodes.addElement(new Integer(211));
            ptBrCodes.addElement(new Integer(227));
            ptBrCodes.addElement(new Integer(197));
            ptBrCodes.addElement(new Integer(421));
            ptBrCodes.addElement(new Integer(110));
            ptBrCodes.addElement(new Integer(30));
            ptBrCodes.addElement(new Integer(21));
            ptBrCodes.addElement(new Integer(10021));
            ptBrCodes.addElement(new Integer(111));
            ptBrCodes.addElement(new Integer(90));
            ptBrCodes.addElement(new Integer(168));
            ptBrCodes.addElement(new Integer(888));

            Vector ptBrInputs = new Vector(1);
            {
              // The folder name carries a region suffix, "pt-BR", and the same text appears as
              // Culture=pt-BR in Spawn56's uninstall command.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll").toString(), false);
              ptBrInputs.addElement(obj);
             }

            OiilExceptionHandler ptBrHandlers[] = new OiilExceptionHandler[1];
            ptBrHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)ptBrHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)ptBrHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), ptBrCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",ptBrInputs, Boolean.FALSE,ptBrHandlers,true))).booleanValue()== true )
            {

              // Spawn56 is requested only for a present pt-BR file.
              doActionP3Spawn56();

             }

            int zhChsFlag = 1;

            Vector zhChsCodes = new Vector(30);
            zhChsCodes.addElement(new Integer(912));
            zhChsCodes.addElement(new Integer(208));
            zhChsCodes.addElement(new Integer(233));
            zhChsCodes.addElement(new Integer(615));
            zhChsCodes.addElement(new Integer(50));
            zhChsCodes.addElement(new Integer(453));
            zhChsCodes.addElement(new Integer(601));
            zhChsCodes.addElement(new Integer(173));
            zhChsCodes.addElement(new Integer(467));
            zhChsCodes.addElement(new Integer(295));
            zhChsCodes.addElement(new Integer(87));
            zhChsCodes.addElement(new Integer(610));
            zhChsCodes.addElement(new Integer(198));
            zhChsCodes.addElement(new Integer(918));
            zhChsCodes.addElement(new Integer(913));
            zhChsCodes.addElement(new Integer(162));
            zhChsCodes.addElement(new Integer(2));
            zhChsCodes.addElement(new Integer(46));
            zhChsCodes.addElement(new Integer(211));
            zhChsCodes.addElement(new Integer(227));
            zhChsCodes.addElement(new Integer(197));
            zhChsCodes.addElement(new Integer(421));
            zhChsCodes.addElement(new Integer(110));
            zhChsCodes.addElement(new Integer(30));
            zhChsCodes.addElement(new Integer(21));
            zhChsCodes.addElement(new Integer(10021));
            zhChsCodes.addElement(new Integer(111));
            zhChsCodes.addElement(new Integer(90));
            zhChsCodes.addElement(new Integer(168));
            zhChsCodes.addElement(new Integer(888));

            Vector zhChsInputs = new Vector(1);
            {
              // The zh-CHS folder; its helper, Spawn60, uses Culture=zh-CHS.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll").toString(), false);
              zhChsInputs.addElement(obj);
             }

            OiilExceptionHandler zhChsHandlers[] = new OiilExceptionHandler[1];
            zhChsHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)zhChsHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)zhChsHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), zhChsCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",zhChsInputs, Boolean.FALSE,zhChsHandlers,true))).booleanValue()== true )
            {

              // Spawn60 registers the zh-CHS resource assembly.
              doActionP3Spawn60();

             }

            int zhChtFlag = 1;

            Vector zhChtCodes = new Vector(30);
            zhChtCodes.addElement(new Integer(912));
            zhChtCodes.addElement(new Integer(208));
            zhChtCodes.addElement(new Integer(233));
            zhChtCodes.addElement(new Integer(615));
            zhChtCodes.addElement(new Integer(50));
            zhChtCodes.addElement(new Integer(453));
            zhChtCodes.addElement(new Integer(601));
            zhChtCodes.addElement(new Integer(173));
            zhChtCodes.addElement(new Integer(467));
            zhChtCodes.addElement(new Integer(295));
            zhChtCodes.addElement(new Integer(87));
            zhChtCodes.addElement(new Integer(610));
            zhChtCodes.addElement(new Integer(198));
            zhChtCodes.addElement(new Integer(918));
            zhChtCodes.addElement(new Integer(913));
            zhChtCodes.addElement(new Integer(162));
            zhChtCodes.addElement(new Integer(2));
            zhChtCodes.addElement(new Integer(46));
            zhChtCodes.addElement(new Integer(211));
            zhChtCodes.addElement(new Integer(227));
            zhChtCodes.addElement(new Integer(197));
            zhChtCodes.addElement(new Integer(421));
            zhChtCodes.addElement(new Integer(110));
            zhChtCodes.addElement(new Integer(30));
            zhChtCodes.addElement(new Integer(21));
            zhChtCodes.addElement(new Integer(10021));
            zhChtCodes.addElement(new Integer(111));
            zhChtCodes.addElement(new Integer(90));
            zhChtCodes.addElement(new Integer(168));
            zhChtCodes.addElement(new Integer(888));

            Vector zhChtInputs = new Vector(1);
            {
              // zh-CHT is the last culture on the gacutil branch; after its check, control leaves
              // the branch and reaches the configuration command.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll").toString(), false);
              zhChtInputs.addElement(obj);
             }

            OiilExceptionHandler zhChtHandlers[] = new OiilExceptionHandler[1];
            zhChtHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)zhChtHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)zhChtHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), zhChtCodes, new OiiiVersion("0.0"));


            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",zhChtInputs, Boolean.FALSE,zhChtHandlers,true))).booleanValue()== true )
            {

              // Spawn64 registers the zh-CHT resource assembly, the last gacutil request of this
              // branch.
              doActionP3Spawn64();

             }

     }
     
     else
     {

       // On the OraProvCfg branch the main assembly is registered through OraProvCfg found under
       // ORACLE_HOME. s_gacutilPath is not read anywhere on this path, so it need not hold a
       // usable value when the SDK or gacutil flag is false.
       doActionP3Spawn68();

       // Spawn69 registers the PublisherPolicy assembly, taking OraProvCfg from
       // ORACLE_HOME\ASP.NET\bin\2.x, whereas Spawn68 took it from ORACLE_HOME\ODP.NET\bin\2.x.
       doActionP3Spawn69();

        int deFlag = 1;

	       // From here the nine culture tests match those of the gacutil branch path for path.
	       // Only the helpers they trigger differ: those call PROD_HOME\bin\2.x\OraProvCfg.exe
	       // /action:gac instead of gacutil.
	       Vector deCodes = new Vector(30);
	       deCodes.addElement(new Integer(912));
	       deCodes.addElement(new Integer(208));
	       deCodes.addElement(new Integer(233));
	       deCodes.addElement(new Integer(615));
	       deCodes.addElement(new Integer(50));
	       deCodes.addElement(new Integer(453));
	       deCodes.addElement(new Integer(601));
	       deCodes.addElement(new Integer(173));
	       deCodes.addElement(new Integer(467));
	       deCodes.addElement(new Integer(295));
	       deCodes.addElement(new Integer(87));
	       deCodes.addElement(new Integer(610));
	       deCodes.addElement(new Integer(198));
	       deCodes.addElement(new Integer(918));
	       deCodes.addElement(new Integer(913));
	       deCodes.addElement(new Integer(162));
	       deCodes.addElement(new Integer(2));
	       deCodes.addElement(new Integer(46));
	       deCodes.addElement(new Integer(211));
	       deCodes.addElement(new Integer(227));
	       deCodes.addElement(new Integer(197));
	       deCodes.addElement(new Integer(421));
	       deCodes.addElement(new Integer(110));
	       deCodes.addElement(new Integer(30));
	       deCodes.addElement(new Integer(21));
	       deCodes.addElement(new Integer(10021));
	       deCodes.addElement(new Integer(111));
	       deCodes.addElement(new Integer(90));
	       deCodes.addElement(new Integer(168));
	       deCodes.addElement(new Integer(888));

	     Vector deInputs = new Vector(1);
	       {
	         // With PROD_HOME "C:\p" this tests
	         // "C:\p\bin\2.x\Resources\de\Oracle.Web.resources.dll", the same file the gacutil
	         // branch checks.
	         Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll").toString(), false);
	         deInputs.addElement(obj);
	       }

	       OiilExceptionHandler deHandlers[] = new OiilExceptionHandler[1];
	       deHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
	       ((OiilExceptionDlg)deHandlers[0]).setRetry(true);
	       ((OiilExceptionDlg)deHandlers[0]).setContinue(true);

	       libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), deCodes, new OiiiVersion("0.0"));


	       // A present de file leads to Spawn71 here, instead of Spawn32 on the gacutil branch.
	       if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",deInputs, Boolean.FALSE,deHandlers,true))).booleanValue()== true )
	       {

           // Spawn71 registers the de resource assembly with OraProvCfg.exe taken from PROD_HOME.
           doActionP3Spawn71();

         }

            int esFlag = 1;

            Vector esCodes = new Vector(30);
            esCodes.addElement(new Integer(912));
            esCodes.addElement(new Integer(208));
            esCodes.addElement(new Integer(233));
            esCodes.addElement(new Integer(615));
            esCodes.addElement(new Integer(50));
            esCodes.addElement(new Integer(453));
            esCodes.addElement(new Integer(601));
            esCodes.addElement(new Integer(173));
            esCodes.addElement(new Integer(467));
            esCodes.addElement(new Integer(295));
            esCodes.addElement(new Integer(87));
            esCodes.addElement(new Integer(610));
            esCodes.addElement(new Integer(198));
            esCodes.addElement(new Integer(918));
            esCodes.addElement(new Integer(913));
            esCodes.addElement(new Integer(162));
            esCodes.addElement(new Integer(2));
            esCodes.addElement(new Integer(46));
            esCodes.addElement(new Integer(211));
            esCodes.addElement(new Integer(227));
            esCodes.addElement(new Integer(197));
            esCodes.addElement(new Integer(421));
            esCodes.addElement(new Integer(110));
            esCodes.addElement(new Integer(30));
            esCodes.addElement(new Integer(21));
            esCodes.addElement(new Integer(10021));
            esCodes.addElement(new Integer(111));
            esCodes.addElement(new Integer(90));
            esCodes.addElement(new Integer(168));
            esCodes.addElement(new Integer(888));

            Vector esInputs = new Vector(1);
            {
              // The es path is built from PROD_HOME in the same way as on the gacutil branch.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll").toString(), false);
              esInputs.addElement(obj);
             }

            OiilExceptionHandler esHandlers[] = new OiilExceptionHandler[1];
            esHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)esHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)esHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), esCodes, new OiiiVersion("0.0"));


            // When the es file exists, Spawn75 registers it.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",esInputs, Boolean.FALSE,esHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn75();

             }

            int frFlag = 1;

            Vector frCodes = new Vector(30);
            frCodes.addElement(new Integer(912));
            frCodes.addElement(new Integer(208));
            frCodes.addElement(new Integer(233));
            frCodes.addElement(new Integer(615));
            frCodes.addElement(new Integer(50));
            frCodes.addElement(new Integer(453));
            frCodes.addElement(new Integer(601));
            frCodes.addElement(new Integer(173));
            frCodes.addElement(new Integer(467));
            frCodes.addElement(new Integer(295));
            frCodes.addElement(new Integer(87));
            frCodes.addElement(new Integer(610));
            frCodes.addElement(new Integer(198));
            frCodes.addElement(new Integer(918));
            frCodes.addElement(new Integer(913));
            frCodes.addElement(new Integer(162));
            frCodes.addElement(new Integer(2));
            frCodes.addElement(new Integer(46));
            frCodes.addElement(new Integer(211));
            frCodes.addElement(new Integer(227));
            frCodes.addElement(new Integer(197));
            frCodes.addElement(new Integer(421));
            frCodes.addElement(new Integer(110));
            frCodes.addElement(new Integer(30));
            frCodes.addElement(new Integer(21));
            frCodes.addElement(new Integer(10021));
            frCodes.addElement(new Integer(111));
            frCodes.addElement(new Integer(90));
            frCodes.addElement(new Integer(168));
            frCodes.addElement(new Integer(888));

            Vector frInputs = new Vector(1);
            {
              // The fr test uses the same folder layout.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll").toString(), false);
              frInputs.addElement(obj);
             }

            OiilExceptionHandler frHandlers[] = new OiilExceptionHandler[1];
            frHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)frHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)frHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), frCodes, new OiiiVersion("0.0"));


            // Spawn79 is requested only for a present fr file.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",frInputs, Boolean.FALSE,frHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn79();

             }

            int itFlag = 1;

            Vector itCodes = new Vector(30);
            itCodes.addElement(new Integer(912));
            itCodes.addElement(new Integer(208));
            itCodes.addElement(new Integer(233));
            itCodes.addElement(new Integer(615));
            itCodes.addElement(new Integer(50));
            itCodes.addElement(new Integer(453));
            itCodes.addElement(new Integer(601));
            itCodes.addElement(new Integer(173));
            itCodes.addElement(new Integer(467));
            itCodes.addElement(new Integer(295));
            itCodes.addElement(new Integer(87));
            itCodes.addElement(new Integer(610));
            itCodes.addElement(new Integer(198));
            itCodes.addElement(new Integer(918));
            itCodes.addElement(new Integer(913));
            itCodes.addElement(new Integer(162));
            itCodes.addElement(new Integer(2));
            itCodes.addElement(new Integer(46));
            itCodes.addElement(new Integer(211));
            itCodes.addElement(new Integer(227));
            itCodes.addElement(new Integer(197));
            itCodes.addElement(new Integer(421));
            itCodes.addElement(new Integer(110));
            itCodes.addElement(new Integer(30));
            itCodes.addElement(new Integer(21));
            itCodes.addElement(new Integer(10021));
            itCodes.addElement(new Integer(111));
            itCodes.addElement(new Integer(90));
            itCodes.addElement(new Integer(168));
            itCodes.addElement(new Integer(888));

            Vector itInputs = new Vector(1);
            {
              // The it test; a false result here still lets the ja, ko, pt-BR and Chinese checks
              // run.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll").toString(), false);
              itInputs.addElement(obj);
             }

            OiilExceptionHandler itHandlers[] = new OiilExceptionHandler[1];
            itHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)itHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)itHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), itCodes, new OiiiVersion("0.0"));


            // Spawn83 registers the it resource assembly.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",itInputs, Boolean.FALSE,itHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn83();

             }

            int jaFlag = 1;

            Vector jaCodes = new Vector(30);
            jaCodes.addElement(new Integer(912));
            jaCodes.addElement(new Integer(208));
            jaCodes.addElement(new Integer(233));
            jaCodes.addElement(new Integer(615));
            jaCodes.addElement(new Integer(50));
            jaCodes.addElement(new Integer(453));
            jaCodes.addElement(new Integer(601));
            jaCodes.addElement(new Integer(173));
            jaCodes.addElement(new Integer(467));
            jaCodes.addElement(new Integer(295));
            jaCodes.addElement(new Integer(87));
            jaCodes.addElement(new Integer(610));
            jaCodes.addElement(new Integer(198));
            jaCodes.addElement(new Integer(918));
            jaCodes.addElement(new Integer(913));
            jaCodes.addElement(new Integer(162));
            jaCodes.addElement(new Integer(2));
            jaCodes.addElement(new Integer(46));
            jaCodes.addElement(new Integer(211));
            jaCodes.addElement(new Integer(227));
            jaCodes.addElement(new Integer(197));
            jaCodes.addElement(new Integer(421));
            jaCodes.addElement(new Integer(110));
            jaCodes.addElement(new Integer(30));
            jaCodes.addElement(new Integer(21));
            jaCodes.addElement(new Integer(10021));
            jaCodes.addElement(new Integer(111));
            jaCodes.addElement(new Integer(90));
            jaCodes.addElement(new Integer(168));
            jaCodes.addElement(new Integer(888));

            Vector jaInputs = new Vector(1);
            {
              // The ja test.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll").toString(), false);
              jaInputs.addElement(obj);
             }

            OiilExceptionHandler jaHandlers[] = new OiilExceptionHandler[1];
            jaHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)jaHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)jaHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), jaCodes, new OiiiVersion("0.0"));


            // Spawn87 is requested only when the ja file exists.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",jaInputs, Boolean.FALSE,jaHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn87();

             }

            int koFlag = 1;

            Vector koCodes = new Vector(30);
            koCodes.addElement(new Integer(912));
            koCodes.addElement(new Integer(208));
            koCodes.addElement(new Integer(233));
            koCodes.addElement(new Integer(615));
            koCodes.addElement(new Integer(50));
            koCodes.addElement(new Integer(453));
            koCodes.addElement(new Integer(601));
            koCodes.addElement(new Integer(173));
            koCodes.addElement(new Integer(467));
            koCodes.addElement(new Integer(295));
            koCodes.addElement(new Integer(87));
            koCodes.addElement(new Integer(610));
            koCodes.addElement(new Integer(198));
            koCodes.addElement(new Integer(918));
            koCodes.addElement(new Integer(913));
            koCodes.addElement(new Integer(162));
            koCodes.addElement(new Integer(2));
            koCodes.addElement(new Integer(46));
            koCodes.addElement(new Integer(211));
            koCodes.addElement(new Integer(227));
            koCodes.addElement(new Integer(197));
            koCodes.addElement(new Integer(421));
            koCodes.addElement(new Integer(110));
            koCodes.addElement(new Integer(30));
            koCodes.addElement(new Integer(21));
            koCodes.addElement(new Integer(10021));
            koCodes.addElement(new Integer(111));
            koCodes.addElement(new Integer(90));
            koCodes.addElement(new Integer(168));
            koCodes.addElement(new Integer(888));

            Vector koInputs = new Vector(1);
            {
              // The ko test.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll").toString(), false);
              koInputs.addElement(obj);
             }

            OiilExceptionHandler koHandlers[] = new OiilExceptionHandler[1];
            koHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)koHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)koHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), koCodes, new OiiiVersion("0.0"));


            // Spawn91 registers the ko resource assembly.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",koInputs, Boolean.FALSE,koHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn91();

             }

            int ptBrFlag = 1;

            Vector ptBrCodes = new Vector(30);
            ptBrCodes.addElement(new Integer(912));
            ptBrCodes.addElement(new Integer(208));
            ptBrCodes.addElement(new Integer(233));
            ptBrCodes.addElement(new Integer(615));
            ptBrCodes.addElement(new Integer(50));
            ptBrCodes.addElement(new Integer(453));
            ptBrCodes.addElement(new Integer(601));
            ptBrCodes.addElement(new Integer(173));
            ptBrCodes.addElement(new Integer(467));
            ptBrCodes.addElement(new Integer(295));
            ptBrCodes.addElement(new Integer(87));
            ptBrCodes.addElement(new Integer(610));
            ptBrCodes.addElement(new Integer(198));
            ptBrCodes.addElement(new Integer(918));
            ptBrCodes.addElement(new Integer(913));
            ptBrCodes.addElement(new Integer(162));
            ptBrCodes.addElement(new Integer(2));
            ptBrCodes.addElement(new Integer(46));
            ptBrCodes.addElement(new Integer(211));
            ptBrCodes.addElement(new Integer(227));
            ptBrCodes.addElement(new Integer(197));
            ptBrCodes.addElement(new Integer(421));
            ptBrCodes.addElement(new Integer(110));
            ptBrCodes.addElement(new Integer(30));
            ptBrCodes.addElement(new Integer(21));
            ptBrCodes.addElement(new Integer(10021));
            ptBrCodes.addElement(new Integer(111));
            ptBrCodes.addElement(new Integer(90));
            ptBrCodes.addElement(new Integer(168));
            ptBrCodes.addElement(new Integer(888));

            Vector ptBrInputs = new Vector(1);
            {
              // The pt-BR folder keeps its region suffix here too.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll").toString(), false);
              ptBrInputs.addElement(obj);
             }

            OiilExceptionHandler ptBrHandlers[] = new OiilExceptionHandler[1];
            ptBrHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)ptBrHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)ptBrHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), ptBrCodes, new OiiiVersion("0.0"));


            // Spawn95 is requested only for a present pt-BR file.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",ptBrInputs, Boolean.FALSE,ptBrHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn95();

             }

            int zhChsFlag = 1;

            Vector zhChsCodes = new Vector(30);
            zhChsCodes.addElement(new Integer(912));
            zhChsCodes.addElement(new Integer(208));
            zhChsCodes.addElement(new Integer(233));
            zhChsCodes.addElement(new Integer(615));
            zhChsCodes.addElement(new Integer(50));
            zhChsCodes.addElement(new Integer(453));
            zhChsCodes.addElement(new Integer(601));
            zhChsCodes.addElement(new Integer(173));
            zhChsCodes.addElement(new Integer(467));
            zhChsCodes.addElement(new Integer(295));
            zhChsCodes.addElement(new Integer(87));
            zhChsCodes.addElement(new Integer(610));
            zhChsCodes.addElement(new Integer(198));
            zhChsCodes.addElement(new Integer(918));
            zhChsCodes.addElement(new Integer(913));
            zhChsCodes.addElement(new Integer(162));
            zhChsCodes.addElement(new Integer(2));
            zhChsCodes.addElement(new Integer(46));
            zhChsCodes.addElement(new Integer(211));
            zhChsCodes.addElement(new Integer(227));
            zhChsCodes.addElement(new Integer(197));
            zhChsCodes.addElement(new Integer(421));
            zhChsCodes.addElement(new Integer(110));
            zhChsCodes.addElement(new Integer(30));
            zhChsCodes.addElement(new Integer(21));
            zhChsCodes.addElement(new Integer(10021));
            zhChsCodes.addElement(new Integer(111));
            zhChsCodes.addElement(new Integer(90));
            zhChsCodes.addElement(new Integer(168));
            zhChsCodes.addElement(new Integer(888));

            Vector zhChsInputs = new Vector(1);
            {
              // The zh-CHS test.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll").toString(), false);
              zhChsInputs.addElement(obj);
             }

            OiilExceptionHandler zhChsHandlers[] = new OiilExceptionHandler[1];
            zhChsHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)zhChsHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)zhChsHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), zhChsCodes, new OiiiVersion("0.0"));


            // Spawn99 registers the zh-CHS resource assembly.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",zhChsInputs, Boolean.FALSE,zhChsHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn99();

             }

            int zhChtFlag = 1;

            Vector zhChtCodes = new Vector(30);
            zhChtCodes.addElement(new Integer(912));
            zhChtCodes.addElement(new Integer(208));
            zhChtCodes.addElement(new Integer(233));
            zhChtCodes.addElement(new Integer(615));
            zhChtCodes.addElement(new Integer(50));
            zhChtCodes.addElement(new Integer(453));
            zhChtCodes.addElement(new Integer(601));
            zhChtCodes.addElement(new Integer(173));
            zhChtCodes.addElement(new Integer(467));
            zhChtCodes.addElement(new Integer(295));
            zhChtCodes.addElement(new Integer(87));
            zhChtCodes.addElement(new Integer(610));
            zhChtCodes.addElement(new Integer(198));
            zhChtCodes.addElement(new Integer(918));
            zhChtCodes.addElement(new Integer(913));
            zhChtCodes.addElement(new Integer(162));
            zhChtCodes.addElement(new Integer(2));
            zhChtCodes.addElement(new Integer(46));
            zhChtCodes.addElement(new Integer(211));
            zhChtCodes.addElement(new Integer(227));
            zhChtCodes.addElement(new Integer(197));
            zhChtCodes.addElement(new Integer(421));
            zhChtCodes.addElement(new Integer(110));
            zhChtCodes.addElement(new Integer(30));
            zhChtCodes.addElement(new Integer(21));
            zhChtCodes.addElement(new Integer(10021));
            zhChtCodes.addElement(new Integer(111));
            zhChtCodes.addElement(new Integer(90));
            zhChtCodes.addElement(new Integer(168));
            zhChtCodes.addElement(new Integer(888));

            Vector zhChtInputs = new Vector(1);
            {
              // zh-CHT is the last culture on this branch as well.
              Object obj = new OiilActionInputElement("filename", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll").toString(), false);
              zhChtInputs.addElement(obj);
             }

            OiilExceptionHandler zhChtHandlers[] = new OiilExceptionHandler[1];
            zhChtHandlers[0] = new OiilExceptionDlg("InvalidInputException",null);
            ((OiilExceptionDlg)zhChtHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)zhChtHandlers[0]).setContinue(true);

            libID = new OiiiLibraryID("fileQueries",new OiiiVersion("10.1.0.3.0"), zhChtCodes, new OiiiVersion("0.0"));


            // Spawn103 registers zh-CHT; after it, control joins the gacutil branch at the
            // configuration command.
            if ( ((Boolean)(m_oCompContext.doQuery(libID, "exists",zhChtInputs, Boolean.FALSE,zhChtHandlers,true))).booleanValue()== true )
            {

              doActionP3Spawn103();

             }

     }

     // The configuration command runs after whichever registration branch was taken, but only
     // inside the framework block, so it is skipped whenever that flag is false. It does not
     // depend on any culture check succeeding.
     doActionP3Spawn107();
 
         
    }
 
  // The registry step does not depend on the framework flags: it runs whenever
  // b_AssemblyFoldersExExists is true, even if no assembly was registered above.
  if (((Boolean)(b_AssemblyFoldersExExists.getValue() )).booleanValue() == true) 
  {

    // On either platform the pair creates the AssemblyFoldersEx\ASP.Net subkey first and then sets
    // a value in that same subkey.
    if (((Boolean)(b_isWin64.getValue() )).booleanValue() == true) 
    {

      // Creates the subkey under Software\Wow6432Node.
      doActionP3RegCreateKey112();

      // Writes PROD_HOME\bin\2.x\ into the subkey just created.
      doActionP3RegSetValue113();

    }
   
    else
    {

      // Creates the subkey directly under Software\Microsoft.
      doActionP3RegCreateKey115();

      // Writes the same data as the 64-bit pair, under the path without Wow6432Node.
      doActionP3RegSetValue116();

    }
   
 
       
  }
 
// The readme step comes last and has no condition, so it is requested on every call that has not
// thrown before reaching it.
doActionP3createFile120();

  }


   /**
    * Asks the SpawnActions library to run gacutil for the main assembly. With s_gacutilPath
    * "C:\sdk" and ORACLE_HOME "C:\oh", the install command is "C:\sdk\bin\gacutil.exe /I
    * C:\oh\asp.net\bin\2.x\Oracle.Web.dll".
    */
   void doActionP3Spawn29()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         // Every action helper puts only the single code 912 in its library id, unlike the
         // thirty-entry list the culture queries use.
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         // Three inputs are passed in a fixed order: installcommand, deinstallcommand, and
         // WaitForCompletion set to Boolean.TRUE.
         Vector inputs = new Vector(3);
         {
           // The fourth argument repeats the command with %s_gacutilPath% and %ORACLE_HOME% in
           // place of their resolved values, so the unresolved form is passed alongside the
           // resolved one.
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /I ").append((String)ORACLE_HOME.getValue()).append("\\asp.net\\bin\\2.x\\Oracle.Web.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /I %ORACLE_HOME%\\asp.net\\bin\\2.x\\Oracle.Web.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /u Oracle.Web,Version=2.111.7.0").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /u Oracle.Web,Version=2.111.7.0");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         // Two handlers, for InvalidInputException and RuntimeException, each with retry and
         // continue enabled; every Spawn helper in this class sets up this same pair.
         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         // The SpawnActions id overwrites the shared libID immediately before the call that uses
         // it.
         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         // The three trailing flags are true, true, true for every spawn and registry helper,
         // while createFile120 passes false, true, false.
         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Runs gacutil /I for the PublisherPolicy assembly. With s_gacutilPath "C:\sdk" and ORACLE_HOME
    * "C:\oh", the command is "C:\sdk\bin\gacutil.exe /I
    * C:\oh\asp.net\PublisherPolicy\2.x\Policy.2.111.Oracle.Web.dll".
    */
   void doActionP3Spawn30()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /I ").append((String)ORACLE_HOME.getValue()).append("\\asp.net\\PublisherPolicy\\2.x\\Policy.2.111.Oracle.Web.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /I %ORACLE_HOME%\\asp.net\\PublisherPolicy\\2.x\\Policy.2.111.Oracle.Web.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /u Policy.2.111.Oracle.Web,Version=2.111.7.0").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /u Policy.2.111.Oracle.Web,Version=2.111.7.0");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Installs the de resource assembly with gacutil /silent /I. With s_gacutilPath "C:\sdk" and
    * PROD_HOME "C:\p", the command reads "C:\sdk\bin\gacutil.exe /silent /I
    * C:\p\bin\2.x\Resources\de\Oracle.Web.resources.dll".
    */
   void doActionP3Spawn32()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           // The culture in the uninstall name is the same de as the install folder; the nine
           // gacutil resource helpers differ from one another only in this culture token.
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=de").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=de");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The es counterpart of Spawn32; its install path is
    * PROD_HOME\bin\2.x\Resources\es\Oracle.Web.resources.dll and its uninstall name ends in
    * Culture=es.
    */
   void doActionP3Spawn36()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=es").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=es");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The fr counterpart; stateChangeActions calls it only after the fr "exists" query returns
    * true.
    */
   void doActionP3Spawn40()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=fr").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=fr");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The it counterpart; with PROD_HOME "C:\p" it installs
    * "C:\p\bin\2.x\Resources\it\Oracle.Web.resources.dll".
    */
   void doActionP3Spawn44()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=it").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=it");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The ja counterpart, using Culture=ja in its uninstall name.
    */
   void doActionP3Spawn48()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=ja").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=ja");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The ko counterpart, using Culture=ko in its uninstall name.
    */
   void doActionP3Spawn52()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=ko").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=ko");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The pt-BR counterpart; the hyphenated culture appears unchanged in both the folder and the
    * Culture= token.
    */
   void doActionP3Spawn56()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=pt-BR").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=pt-BR");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The zh-CHS counterpart, using Culture=zh-CHS.
    */
   void doActionP3Spawn60()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHS").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHS");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The zh-CHT counterpart and the last gacutil helper.
    */
   void doActionP3Spawn64()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /I ").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /I %PROD_HOME%\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHT").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHT");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Registers the main assembly through OraProvCfg /action:gac. With ORACLE_HOME "C:\oh" the
    * command is "C:\oh\ODP.NET\bin\2.x\OraProvCfg /action:gac
    * /providerpath:"C:\oh\asp.net\bin\2.x\Oracle.Web.dll"", and the uninstall uses /action:ungac
    * with the assembly name.
    */
   void doActionP3Spawn68()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           // The double quotes around the providerpath value keep a home path that contains spaces
           // together as one command-line argument.
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ODP.NET\\bin\\2.x\\OraProvCfg /action:gac /providerpath:\"").append((String)ORACLE_HOME.getValue()).append("\\asp.net\\bin\\2.x\\Oracle.Web.dll\"").toString(), false, "%ORACLE_HOME%\\ODP.NET\\bin\\2.x\\OraProvCfg /action:gac /providerpath:\"%ORACLE_HOME%\\asp.net\\bin\\2.x\\Oracle.Web.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ODP.NET\\bin\\2.x\\OraProvCfg /action:ungac /providerpath:\"Oracle.Web,Version=2.111.7.0\"").toString(), false, "%ORACLE_HOME%\\ODP.NET\\bin\\2.x\\OraProvCfg /action:ungac /providerpath:\"Oracle.Web,Version=2.111.7.0\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Registers the PublisherPolicy assembly, taking OraProvCfg from ORACLE_HOME\ASP.NET\bin\2.x.
    * With "C:\oh" the provider path becomes
    * "C:\oh\asp.net\PublisherPolicy\2.x\Policy.2.111.Oracle.Web.dll".
    */
   void doActionP3Spawn69()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ASP.NET\\bin\\2.x\\OraProvCfg /action:gac /providerpath:\"").append((String)ORACLE_HOME.getValue()).append("\\asp.net\\PublisherPolicy\\2.x\\Policy.2.111.Oracle.Web.dll\"").toString(), false, "%ORACLE_HOME%\\ASP.NET\\bin\\2.x\\OraProvCfg /action:gac /providerpath:\"%ORACLE_HOME%\\asp.net\\PublisherPolicy\\2.x\\Policy.2.111.Oracle.Web.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ASP.NET\\bin\\2.x\\OraProvCfg /action:ungac /providerpath:\"Policy.2.111.Oracle.Web,Version=2.111.7.0\"").toString(), false, "%ORACLE_HOME%\\ASP.NET\\bin\\2.x\\OraProvCfg /action:ungac /providerpath:\"Policy.2.111.Oracle.Web,Version=2.111.7.0\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Registers the de resource assembly with PROD_HOME\bin\2.x\OraProvCfg.exe. With PROD_HOME
    * "C:\p" the command is "C:\p\bin\2.x\OraProvCfg.exe /action:gac
    * /providerpath:"C:\p\bin\2.x\Resources\de\Oracle.Web.resources.dll"".
    */
   void doActionP3Spawn71()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\de\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           // The ungac command identifies the assembly by name, version and Culture=de, all in one
           // quoted argument.
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=de\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=de\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The es counterpart of Spawn71, identical apart from the es folder and Culture=es.
    */
   void doActionP3Spawn75()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\es\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=es\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=es\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The fr counterpart, using Culture=fr.
    */
   void doActionP3Spawn79()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\fr\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=fr\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=fr\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The it counterpart, using Culture=it.
    */
   void doActionP3Spawn83()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\it\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=it\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=it\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The ja counterpart, using Culture=ja.
    */
   void doActionP3Spawn87()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\ja\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=ja\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=ja\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The ko counterpart, using Culture=ko.
    */
   void doActionP3Spawn91()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\ko\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=ko\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=ko\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The pt-BR counterpart, using Culture=pt-BR.
    */
   void doActionP3Spawn95()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\pt-BR\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=pt-BR\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=pt-BR\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The zh-CHS counterpart, using Culture=zh-CHS.
    */
   void doActionP3Spawn99()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\zh-CHS\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHS\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHS\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * The zh-CHT counterpart and the last OraProvCfg resource helper.
    */
   void doActionP3Spawn103()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"").append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\2.x\\Resources\\zh-CHT\\Oracle.Web.resources.dll\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHT\"").toString(), false, "%PROD_HOME%\\bin\\2.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.Web.resources,Version=2.111.7.0,Culture=zh-CHT\"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   void doActionP3Spawn107()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("installcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ASP.NET\\bin\\2.x\\OraProvCfg /action:config /product:aspnet /frameworkversion:v2.0.50727 /productversion:2.111.7.0 /component:all").toString(), false, "%ORACLE_HOME%\\ASP.NET\\bin\\2.x\\OraProvCfg /action:config /product:aspnet /frameworkversion:v2.0.50727 /productversion:2.111.7.0 /component:all");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("deinstallcommand", new StringBuffer().append((String)ORACLE_HOME.getValue()).append("\\ASP.NET\\bin\\2.x\\OraProvCfg /action:unconfig /product:aspnet /frameworkversion:v2.0.50727 /component:all").toString(), false, "%ORACLE_HOME%\\ASP.NET\\bin\\2.x\\OraProvCfg /action:unconfig /product:aspnet /frameworkversion:v2.0.50727 /component:all");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("WaitForCompletion",java.lang.Boolean.TRUE, false,"true");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];
         handlers[0] = new OiilExceptionDlg("InvalidInputException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("RuntimeException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);

         libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "Spawn",inputs,handlers, true, true, true);
   }

   /**
    * Asks the w32RegActions library to create
    * HKEY_LOCAL_MACHINE\Software\Wow6432Node\Microsoft\.NETFramework\v2.0.50727\AssemblyFoldersEx\ASP.Net;
    * stateChangeActions chooses it when b_isWin64 is true.
    */
   void doActionP3RegCreateKey112()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           // selectedNodes is given no value, through the two-argument constructor with null.
           Object obj = new OiilActionInputElement("selectedNodes",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE", false,"HKEY_LOCAL_MACHINE");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("SubKey","Software\\Wow6432Node\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net", false,"Software\\Wow6432Node\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net");
           inputs.addElement(obj);
         }

         // Seven handlers, one for each Create* exception name this action can report, each with
         // retry and continue enabled.
         OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];
         handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("CreatePermissionDeniedException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);
         handlers[2] = new OiilExceptionDlg("CreateSharingViolationException",null);
         ((OiilExceptionDlg)handlers[2]).setRetry(true);
         ((OiilExceptionDlg)handlers[2]).setContinue(true);
         handlers[3] = new OiilExceptionDlg("CreateKeyNotFoundException",null);
         ((OiilExceptionDlg)handlers[3]).setRetry(true);
         ((OiilExceptionDlg)handlers[3]).setContinue(true);
         handlers[4] = new OiilExceptionDlg("CreateWriteErrorException",null);
         ((OiilExceptionDlg)handlers[4]).setRetry(true);
         ((OiilExceptionDlg)handlers[4]).setContinue(true);
         handlers[5] = new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException",null);
         ((OiilExceptionDlg)handlers[5]).setRetry(true);
         ((OiilExceptionDlg)handlers[5]).setContinue(true);
         handlers[6] = new OiilExceptionDlg("CreateInvalidKeyException",null);
         ((OiilExceptionDlg)handlers[6]).setRetry(true);
         ((OiilExceptionDlg)handlers[6]).setContinue(true);

         // The id names the w32RegActions library, which both registry helper pairs use.
         libID = new OiiiLibraryID("w32RegActions",new OiiiVersion("10.2.0.1.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "RegCreateKey",inputs,handlers, true, true, true);
   }

   /**
    * Sets a value in the 64-bit subkey created just before. Its data is PROD_HOME plus
    * "\bin\2.x\", so with PROD_HOME "C:\p" the stored data is "C:\p\bin\2.x\", trailing backslash
    * included.
    */
   void doActionP3RegSetValue113()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(6);
         {
           Object obj = new OiilActionInputElement("selectedNodes",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE", false,"HKEY_LOCAL_MACHINE");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("SubKey","Software\\Wow6432Node\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net", false,"Software\\Wow6432Node\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("value","", false,"");
           inputs.addElement(obj);
         }
         {
           // The display argument keeps %PROD_HOME% unexpanded, while the value argument holds the
           // resolved folder.
           Object obj = new OiilActionInputElement("data", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\").toString(), false, "%PROD_HOME%\\bin\\2.x\\");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("updateType",null);
           inputs.addElement(obj);
         }

         // Six handlers, one fewer than the create step: there is no key-not-found name among
         // them.
         OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
         handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);
         handlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
         ((OiilExceptionDlg)handlers[2]).setRetry(true);
         ((OiilExceptionDlg)handlers[2]).setContinue(true);
         handlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
         ((OiilExceptionDlg)handlers[3]).setRetry(true);
         ((OiilExceptionDlg)handlers[3]).setContinue(true);
         handlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
         ((OiilExceptionDlg)handlers[4]).setRetry(true);
         ((OiilExceptionDlg)handlers[4]).setContinue(true);
         handlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
         ((OiilExceptionDlg)handlers[5]).setRetry(true);
         ((OiilExceptionDlg)handlers[5]).setContinue(true);

         libID = new OiiiLibraryID("w32RegActions",new OiiiVersion("10.2.0.1.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "RegSetValue",inputs,handlers, true, true, true);
   }

   /**
    * The 32-bit counterpart of the 64-bit create step. It creates the same
    * AssemblyFoldersEx\ASP.Net subkey under Software\Microsoft without Wow6432Node.
    */
   void doActionP3RegCreateKey115()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(3);
         {
           Object obj = new OiilActionInputElement("selectedNodes",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE", false,"HKEY_LOCAL_MACHINE");
           inputs.addElement(obj);
         }
         {
           // The only difference from the 64-bit create step is this subkey path.
           Object obj = new OiilActionInputElement("SubKey","Software\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net", false,"Software\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net");
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];
         handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("CreatePermissionDeniedException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);
         handlers[2] = new OiilExceptionDlg("CreateSharingViolationException",null);
         ((OiilExceptionDlg)handlers[2]).setRetry(true);
         ((OiilExceptionDlg)handlers[2]).setContinue(true);
         handlers[3] = new OiilExceptionDlg("CreateKeyNotFoundException",null);
         ((OiilExceptionDlg)handlers[3]).setRetry(true);
         ((OiilExceptionDlg)handlers[3]).setContinue(true);
         handlers[4] = new OiilExceptionDlg("CreateWriteErrorException",null);
         ((OiilExceptionDlg)handlers[4]).setRetry(true);
         ((OiilExceptionDlg)handlers[4]).setContinue(true);
         handlers[5] = new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException",null);
         ((OiilExceptionDlg)handlers[5]).setRetry(true);
         ((OiilExceptionDlg)handlers[5]).setContinue(true);
         handlers[6] = new OiilExceptionDlg("CreateInvalidKeyException",null);
         ((OiilExceptionDlg)handlers[6]).setRetry(true);
         ((OiilExceptionDlg)handlers[6]).setContinue(true);

         libID = new OiiiLibraryID("w32RegActions",new OiiiVersion("10.2.0.1.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "RegCreateKey",inputs,handlers, true, true, true);
   }

   /**
    * Writes PROD_HOME\bin\2.x\ into the 32-bit subkey, with the same inputs and handlers as the
    * 64-bit value step apart from the path.
    */
   void doActionP3RegSetValue116()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(6);
         {
           Object obj = new OiilActionInputElement("selectedNodes",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("Key","HKEY_LOCAL_MACHINE", false,"HKEY_LOCAL_MACHINE");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("SubKey","Software\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net", false,"Software\\Microsoft\\.NETFramework\\v2.0.50727\\AssemblyFoldersEx\\ASP.Net");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("value","", false,"");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("data", new StringBuffer().append((String)PROD_HOME.getValue()).append("\\bin\\2.x\\").toString(), false, "%PROD_HOME%\\bin\\2.x\\");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("updateType",null);
           inputs.addElement(obj);
         }

         OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
         handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
         ((OiilExceptionDlg)handlers[0]).setRetry(true);
         ((OiilExceptionDlg)handlers[0]).setContinue(true);
         handlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
         ((OiilExceptionDlg)handlers[1]).setRetry(true);
         ((OiilExceptionDlg)handlers[1]).setContinue(true);
         handlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
         ((OiilExceptionDlg)handlers[2]).setRetry(true);
         ((OiilExceptionDlg)handlers[2]).setContinue(true);
         handlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
         ((OiilExceptionDlg)handlers[3]).setRetry(true);
         ((OiilExceptionDlg)handlers[3]).setContinue(true);
         handlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
         ((OiilExceptionDlg)handlers[4]).setRetry(true);
         ((OiilExceptionDlg)handlers[4]).setContinue(true);
         handlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
         ((OiilExceptionDlg)handlers[5]).setRetry(true);
         ((OiilExceptionDlg)handlers[5]).setContinue(true);

         libID = new OiiiLibraryID("w32RegActions",new OiiiVersion("10.2.0.1.0"), codes, new OiiiVersion("0.0"));


         m_oCompActions.doAction(libID, "RegSetValue",inputs,handlers, true, true, true);
   }

   /**
    * Requests the fileActions library's createFile action for the readme, passing null
    * permissions, owner and group.
    */
   void doActionP3createFile120()
         throws OiifbCancelException,OiilActionException,OiisVarSettingException
   {
         Vector codes = new Vector(1);
         codes.addElement(new Integer(912));


         Vector inputs = new Vector(4);
         {
           // Both the value and the display argument hold the path with %ORACLE_HOME% unexpanded;
           // unlike the other helpers, nothing is read from the ORACLE_HOME variable here.
           Object obj = new OiilActionInputElement("source","%ORACLE_HOME%\\install\\readme.txt", false,"%ORACLE_HOME%\\install\\readme.txt");
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("permissions",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("owner",null);
           inputs.addElement(obj);
         }
         {
           Object obj = new OiilActionInputElement("group",null);
           inputs.addElement(obj);
         }

         // Six exception names, each mapped to an OiilExceptionContinue instead of an
         // OiilExceptionDlg, so no retry setting is made for this step.
         OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
         handlers[0] = new OiilExceptionContinue("IOException6");
         handlers[1] = new OiilExceptionContinue("SetFilePermissionException");
         handlers[2] = new OiilExceptionContinue("FilePermissionException");
         handlers[3] = new OiilExceptionContinue("ChangeOwnerGroupException");
         handlers[4] = new OiilExceptionContinue("ChangeOwnerException");
         handlers[5] = new OiilExceptionContinue("ChangeGroupException");

         libID = new OiiiLibraryID("fileActions",new OiiiVersion("10.2.0.4.0"), codes, new OiiiVersion("0.0"));


         // The trailing flags here are false, true, false, whereas every other helper in this
         // class passes true, true, true.
         m_oCompActions.doAction(libID, "createFile",inputs,handlers, false, true, false);
   }

}
