package Components.oracle.client.v11_1_0_7_0;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs the phase-two state change actions for this component. The two component variables it needs
 * are looked up once, when the object is built.
 */
public class CompInstallPhase2
{
   private OiisCompContext m_oCompContext;

   private CompActions m_oCompActions;

   private OiiiLibraryID libID = null;
   private Logger                            logger;
   private OiisVariable ORACLE_BASE;
   private OiisVariable s_bundleName;


   /**
    * Method: CompInstallPhase2
    * Constructor for the CompInstallPhase2 class
    * 
    * @param oCompContext AA OiisCompContext 
    * @param oCompActions AA CompActions
    */
   public CompInstallPhase2(OiisCompContext oCompContext, CompActions oCompActions)
   {
      // The context must be stored before initVariables runs, because that method reads both
      // variables from it.
      m_oCompContext = oCompContext;

      m_oCompActions = oCompActions;

      // Initialize logger reference
      logger = OiiolLogger.getOiiolLogger("OUI", null);

      // Runs after the logger is assigned, since initVariables logs its entry and exit.
      initVariables();
      initConstants();
   }

   /**
    * Method: initConstants
    * Hook for initializing class constants; currently only traces entry and exit.
    */

   public void initConstants()
   {
      String methodName = "initConstants";
      logger.entering(getClass().getName(), methodName);

      logger.exiting(getClass().getName(), methodName);
   }

   /**
    * Method: initVariables
    * Looks up the component variables used by this class.
    */

   public void initVariables() 
   {
      String methodName = "initVariables";
      logger.entering(getClass().getName(), methodName);

      ORACLE_BASE = m_oCompContext.getVariable("ORACLE_BASE");
      s_bundleName = m_oCompContext.getVariable("s_bundleName");

      logger.exiting(getClass().getName(), methodName);
   }

   /**
    * Method: stateChangeActions
    * method called to manage state change actions
    */
   public void stateChangeActions() throws OiifbCancelException, 
                                    OiilActionException, OiisVarSettingException
   {

      // Only delegates. Cancel, action and variable-setting exceptions pass straight through to
      // the caller.
      doCodeP3Block42();
   }

   /**
    * Method: doCodeP3Block42
    * method representing the functionality associated with the statechange id:  codeP3Block42
    * For bundles other than IC, registers ORACLE_BASE as an additional Oracle home property.
    */
   void doCodeP3Block42() throws OiifbCancelException, 
                               OiilActionException, OiisVarSettingException
   {
         String methodName = "doCodeP3Block42";

         logger.entering(getClass().getName(), methodName);
         // Each trace line echoes the script statement that follows it. Keep the text in step with
         // the code when either changes.
         OiiolTextLogger.appendText("Expression:     string s_OBProperty = \"\";", OiiolTextLogger.LOG_TRACE);
         String s_OBProperty;
         // Stays empty for the IC bundle, because the value is only read inside the branch below.
         s_OBProperty = "";
         OiiolTextLogger.appendText("Expression: //condition:FLOW_OBJECT2if(  ! strEqualsIgnoreCase(s_bundleName,    \"IC\") ){", OiiolTextLogger.LOG_TRACE);
         // The match ignores case, so "ic" also skips the step. The bundle name's value must be a
         // String, or the cast throws.
         if(  ! OiixFunctionOps.strEqualsIgnoreCase((String)s_bundleName.getValue(),    "IC") ){
               OiiolTextLogger.appendText("Expression:         s_OBProperty = getSystemProperty(\"oracle.installer.ORACLE_BASEvar\",\"ORACLE_BASE\");", OiiolTextLogger.LOG_TRACE);
               // The property name comes from oracle.installer.ORACLE_BASEvar, with "ORACLE_BASE"
               // passed as the second argument.
               s_OBProperty = OiixFunctionOps.getSystemProperty("oracle.installer.ORACLE_BASEvar","ORACLE_BASE");
               OiiolTextLogger.appendText("Expression:          setAdditionalOracleHomeProperty(s_OBProperty,ORACLE_BASE);", OiiolTextLogger.LOG_TRACE);
               // Whatever the property name is, the value registered is always the component's
               // ORACLE_BASE variable.
               OiixFunctionOps.setAdditionalOracleHomeProperty(s_OBProperty,(String)ORACLE_BASE.getValue());
            } // end if

         
         logger.exiting(getClass().getName(), methodName);

   }


}
